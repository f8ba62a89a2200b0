/*
 * Robolectric tests for the reading screens, from entered fields or spinner choices to the text
 * shown after the result button. Each expected string is the request line, method then address, so
 * the tests fix how each screen builds its address. Dates stay dd-MM-yyyy, a year is followed by
 * its can-chi name, sex becomes a word, and typed names are trimmed and hyphenated. flip is shared
 * with RulesTest for waiting out a card's animation. useSites runs before every test.
 */
package vn.ixrotix.xemboituvi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.ixrotix.xemboituvi.activity.Screens.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.GridView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vn.ixrotix.chonngaytot.R;

/** Each reading screen, from the user's input to what it shows. */
@RunWith(RobolectricTestRunner.class)
public class ReadingsTest {

	/**
	 * Prefix of the expected line for screens that ask this site by GET; screens that POST spell
	 * out the full line.
	 */
	private static final String WAP = "GET http://lichvansu.wap.vn/";
	/**
	 * Read once at class load; later years are chosen as YEAR + 1 or YEAR + 2, so the chosen
	 * values follow the calendar.
	 */
	private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

	@Before
	public void sites() throws Exception {
		useSites();
	}

	@Test
	public void dailyHoroscopeShowsTheChosenSign() throws Exception {
		DailyHoroscopeActivity grid = Robolectric.setupActivity(DailyHoroscopeActivity.class);
		((GridView) grid.findViewById(R.id.grvMenu)).performItemClick(null, 3, 3);
		// The grid starts the detail screen; replaying its intent builds that screen with the
		// chosen item.
		Intent intent = shadowOf(grid).getNextStartedActivity();
		DailyHoroscopeDetailActivity detail = Robolectric.buildActivity(DailyHoroscopeDetailActivity.class, intent).setup().get();
		// The detail screen loads as it starts, so the test waits before reading its title and
		// content.
		await(detail);
		assertEquals("Tử vi hàng ngày cung Cự Giải", detail.nameView.getText().toString());
		assertTrue(text(detail, R.id.tvContent).contains(
				"POST http://lichvansu.wap.vn/tu-vi-hang-ngay-12-cung-hoang-dao-cu-giai.html"));
	}

	@Test
	public void boiBaiReadsTheThreeFlippedCards() throws Exception {
		BoiBaiActivity screen = Robolectric.setupActivity(BoiBaiActivity.class);
		flip(screen, R.id.img_card1);
		flip(screen, R.id.img_card2);
		flip(screen, R.id.img_card3);
		press(screen);
		// The three card image addresses go in as fields hdLabai1 to hdLabai3, each the site root
		// followed by that card's settled path.
		assertTrue(text(screen, R.id.tvContent).contains("POST http://lichvansu.wap.vn/boi-bai.html?action=ok"
				+ "&hdLabai1=http://lichvansu.wap.vn/" + screen.card1Path
				+ "&hdLabai2=http://lichvansu.wap.vn/" + screen.card2Path
				+ "&hdLabai3=http://lichvansu.wap.vn/" + screen.card3Path));
		// The third card's path must name a rank from 1 or 7 to 13 and a suit letter from C, R, N
		// or B, as a PNG under images/BaiTay.
		assertTrue(screen.card3Path.matches("images/BaiTay/(1|7|8|9|10|11|12|13)[CRNB]\\.png"));
	}

	/** Flips a card and waits the ten ticks until it settles. */
	static void flip(BoiBaiActivity screen, int card) throws InterruptedException {
		screen.findViewById(card).performClick();
		// A ten-second wall-clock cap stops the wait if a card never settles.
		long end = System.currentTimeMillis() + 10000;
		// A null path means the card is still flipping; each pass sleeps 20 ms and runs the main
		// looper so the flip's ticks advance.
		while (settled(screen, card) == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
		}
	}

	private static String settled(BoiBaiActivity screen, int card) {
		// Any id other than the first two cards maps to card3Path.
		return card == R.id.img_card1 ? screen.card1Path : card == R.id.img_card2 ? screen.card2Path : screen.card3Path;
	}

	@Test
	public void chonNgheSendsTheBirthDateAndItsYearName() throws Exception {
		ChonNgheActivity screen = Robolectric.setupActivity(ChonNgheActivity.class);
		type(screen, R.id.edt_nam_sinh, "15-03-1985");
		press(screen);
		// The birth date is followed by its year's can-chi name: 1985 gives At-Suu.
		assertTrue(text(screen, R.id.tvContent).contains(WAP + "xem-nghe-nghiep-hop-tuoi-cho-nguoi-sinh-ngay-15-03-1985-At-Suu.html"));
	}

	@Test
	public void dienThoaiReadsThePhoneNumber() throws Exception {
		DienThoaiActivity screen = Robolectric.setupActivity(DienThoaiActivity.class);
		type(screen, R.id.edt_name, "0912345678");
		type(screen, R.id.edt_nam_sinh, "21-07-1991");
		female(screen);
		press(screen);
		// Sex, then date, then number; the same address must appear in both the title and the
		// content.
		String address = WAP + "xem-boi-so-dien-thoai-nu-21-07-1991-0912345678.html";
		assertTrue(text(screen, R.id.tvTitle).contains(address));
		assertTrue(text(screen, R.id.tvContent).contains(address));
	}

	@Test
	public void huongLamNhaSendsYearAndDirection() throws Exception {
		HuongLamNhaActivity screen = Robolectric.setupActivity(HuongLamNhaActivity.class);
		choose(screen, R.id.spn_nam_sinh, "1980");
		choose(screen, R.id.spn_huong_nha, "Tây Bắc");
		female(screen);
		press(screen);
		// The direction "Tây Bắc" is sent unaccented and hyphenated as Tay-Bac, after the year
		// 1980 and its name Canh-Than.
		assertTrue(text(screen, R.id.tvContent).contains(
				"POST http://lichvansu.wap.vn/phong-thuy-xem-huong-lam-nha-cho-nu-1980-Canh-Than-huong-Tay-Bac.html"));
	}

	@Test
	public void ngaySinhShowsTheBirthdayReading() throws Exception {
		NgaySinhActivity screen = Robolectric.setupActivity(NgaySinhActivity.class);
		type(screen, R.id.edt_nam_sinh, "20-11-1975");
		press(screen);
		String shown = text(screen, R.id.tvContent);
		assertTrue(shown.contains("Tổng quan:"));
		// With limit -1 split keeps trailing empties, so the piece count minus one is the number
		// of times the address occurs: exactly two.
		assertEquals(2, shown.split(WAP + "xem-boi-ngay-sinh-20-11-1975.html", -1).length - 1);
	}

	@Test
	public void sinhConSendsTheThreeYears() throws Exception {
		SinhConActivity screen = Robolectric.setupActivity(SinhConActivity.class);
		choose(screen, R.id.spn_nam_cha, "1970");
		choose(screen, R.id.spn_nam_me, "1972");
		choose(screen, R.id.spn_nam_con, "1995");
		press(screen);
		assertTrue(text(screen, R.id.tvContent).contains(WAP + "chon-nam-sinh-con-tuoi-bo-1970-tuoi-me-1972-tuoi-con-1995.html"));
	}

	@Test
	public void tuoiXayNhaSendsBuildingAndBirthYear() throws Exception {
		TuoiXayNhaActivity screen = Robolectric.setupActivity(TuoiXayNhaActivity.class);
		choose(screen, R.id.spn_nam_sinh, "1960");
		choose(screen, R.id.spn_nam_khoicong, String.valueOf(YEAR + 2));
		press(screen);
		// The start-of-building year comes before the birth year in this path, the opposite order
		// from the spinners' labels.
		assertTrue(text(screen, R.id.tvContent).contains("POST http://lichvansu.wap.vn/phong-thuy-xem-tuoi-xay-nha-nam-"
				+ (YEAR + 2) + "-cho-nguoi-sinh-nam-1960.html"));
	}

	@Test
	public void tuvi2015SendsCanChiYearAndSex() throws Exception {
		Tuvi2015Activity screen = Robolectric.setupActivity(Tuvi2015Activity.class);
		choose(screen, R.id.spn_nam_sinh, "1990");
		female(screen);
		press(screen);
		// This screen asks a different site by GET, sending the can-chi name, then the year, then
		// the sex word with "mang".
		assertTrue(text(screen, R.id.tvContent).contains("GET http://vansu.net/xem-tu-vi-nam-2015-Canh-Ngo-1990-nu-mang.html"));
	}

	@Test
	public void tuvitrondoiSendsTheYearName() throws Exception {
		TuvitrondoiActivity screen = Robolectric.setupActivity(TuvitrondoiActivity.class);
		choose(screen, R.id.spn_nam_sinh, "1950");
		press(screen);
		String address = WAP + "xem-tu-vi-tron-doi-nam-gioi-tuoi-Canh-Dan.html";
		assertTrue(text(screen, R.id.tvTitle).contains(address));
		assertTrue(text(screen, R.id.tvContent).contains(address));
	}

	@Test
	public void vanhan2015SendsYearNameAndYear() throws Exception {
		Vanhan2015Activity screen = Robolectric.setupActivity(Vanhan2015Activity.class);
		choose(screen, R.id.spn_nam_sinh, "1988");
		female(screen);
		press(screen);
		assertTrue(text(screen, R.id.tvContent).contains("GET http://vansu.net/xem-van-han-nam-2015-cho-Nu-gioi-Mau-Thin-1988.html"));
	}

	@Test
	public void vanhanSendsNameYearAndBirthDate() throws Exception {
		VanhanActivity screen = Robolectric.setupActivity(VanhanActivity.class);
		// Outer spaces are dropped and inner ones become hyphens: " Tran Thi B " is sent as
		// Tran-Thi-B.
		type(screen, R.id.edt_name, " Tran Thi B ");
		type(screen, R.id.edt_nam_sinh, "01-02-1990");
		choose(screen, R.id.spn_nam, "2018");
		female(screen);
		press(screen);
		String address = WAP + "xem-van-han-nam-2018-nu-gioi-Tran-Thi-B-01-02-1990.html";
		assertTrue(text(screen, R.id.tvTitle).contains(address));
		assertTrue(text(screen, R.id.tvContent).contains(address));
	}

	@Test
	public void xemHuongLamNhaShowsTheResultForm() throws Exception {
		XemHuongLamNhaActivity screen = Robolectric.setupActivity(XemHuongLamNhaActivity.class);
		type(screen, R.id.edt_nam_sinh, "10-10-1980");
		female(screen);
		press(screen);
		assertTrue(web(screen).contains("GET http://chonngaytot.com/web/xem-huong-nha/Nu/ngay-sinh/10-10-1980.htm"));
		// The shown form must not contain viewnote markup.
		assertTrue(!web(screen).contains("viewnote"));
	}

	@Test
	public void xemSaoChieuMenhSendsDateYearAndSex() throws Exception {
		XemSaoChieuMenhActivity screen = Robolectric.setupActivity(XemSaoChieuMenhActivity.class);
		type(screen, R.id.edt_nam_sinh, "05-05-1985");
		choose(screen, R.id.spn_nam, String.valueOf(YEAR + 1));
		press(screen);
		// No sex is chosen here, so the path ends in Nam.
		assertTrue(web(screen).contains("GET http://chonngaytot.com/web/xem-sao-chieu-menh/" + (YEAR + 1) + "/ngay-sinh/05-05-1985/Nam.htm"));
	}

	@Test
	public void xemTenSendsTheWholeNameHyphenated() throws Exception {
		XemTenActivity screen = Robolectric.setupActivity(XemTenActivity.class);
		type(screen, R.id.edt_name, "Nguyen Van An");
		type(screen, R.id.edt_nam_sinh, "06-08-1989");
		female(screen);
		press(screen);
		// The whole name is hyphenated word by word and comes last, after the sex and the birth
		// date.
		String address = WAP + "xem-boi-nu-sinhngay-06-08-1989-Nguyen-Van-An.html";
		assertTrue(text(screen, R.id.tvTitle).contains(address));
		assertTrue(text(screen, R.id.tvContent).contains(address));
	}

	@Test
	public void xemTuoiLamNhaSendsDateAndYear() throws Exception {
		XemTuoiLamNhaActivity screen = Robolectric.setupActivity(XemTuoiLamNhaActivity.class);
		type(screen, R.id.edt_nam_sinh, "12-12-1970");
		choose(screen, R.id.spn_nam, String.valueOf(YEAR + 2));
		press(screen);
		assertTrue(web(screen).contains("GET http://chonngaytot.com/web/xem-tuoi-lam-nha/" + (YEAR + 2) + "/ngay-sinh/12-12-1970.htm"));
	}

	@Test
	public void xongdatSendsSexAndBirthDate() throws Exception {
		XongdatActivity screen = Robolectric.setupActivity(XongdatActivity.class);
		type(screen, R.id.edt_nam_sinh, "03-04-1992");
		female(screen);
		press(screen);
		// The year in this path is 2014, whatever the current date.
		assertTrue(text(screen, R.id.tvContent).contains(WAP + "xem-tuoi-xong-dat-nam-2014-nu-gioi-03-04-1992.html"));
	}

	@Test
	public void dateSliderOpensAtItsStartAndFillsTheField() throws Exception {
		NgaySinhActivity screen = Robolectric.setupActivity(NgaySinhActivity.class);
		touch(screen, R.id.edt_nam_sinh);
		Dialog slider = ShadowDialog.getLatestDialog();
		// The slider's picker is reached by android.R.id.input and confirmed with
		// android.R.id.button1.
		DatePicker picker = (DatePicker) slider.findViewById(android.R.id.input);
		// Opens at 6 September 1990: year 1990, zero-based month 8, day 6.
		assertEquals("1990-8-6", picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth());
		// updateDate(1975, 10, 3) is 3 November 1975; the field is read right after the click,
		// with no idle, as "03-11-1975".
		picker.updateDate(1975, 10, 3);
		slider.findViewById(android.R.id.button1).performClick();
		assertEquals("03-11-1975", text(screen, R.id.edt_nam_sinh));
	}
}
