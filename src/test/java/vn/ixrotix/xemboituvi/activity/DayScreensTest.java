/*
 * Robolectric tests for the fifteen day-choosing screens and their date picker. Each test fills
 * the date fields, presses the result button, and checks that the web view shows an address built
 * from those dates, prefixed with the request method. Thirteen screens share check and sends,
 * which expect the path category/viewDate/ngay-sinh/birthDate.htm. The good-hours and wedding
 * screens take other fields, so they build their expected paths by hand. useSites runs before
 * every test.
 */
package vn.ixrotix.xemboituvi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.ixrotix.xemboituvi.activity.Screens.*;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vn.ixrotix.chonngaytot.R;

/** Each day screen sends the dates entered under its own category and shows the result form. */
@RunWith(RobolectricTestRunner.class)
public class DayScreensTest {

	/**
	 * The shown result is expected to carry the request method and address, so this prefix plus a
	 * path pins down exactly what was fetched.
	 */
	private static final String SITE = "GET http://chonngaytot.com/web/";

	@Before
	public void sites() throws Exception {
		useSites();
	}

	/** Enters a birth date and a day to view, presses the button, and gives the form shown. */
	private static String check(Class<? extends BaseActivity> type) throws Exception {
		// setupActivity drives the screen through create, start and resume, so its fields exist
		// before typing.
		BaseActivity screen = Robolectric.setupActivity(type);
		type(screen, R.id.edt_nam_sinh, "14-02-1983");
		type(screen, R.id.edt_ngay_xem, "09-09-2030");
		press(screen);
		String shown = web(screen);
		// The form shown must contain neither ctrSelectDate nor pnltab markup.
		assertTrue(!shown.contains("ctrSelectDate") && !shown.contains("pnltab"));
		return shown;
	}

	private static void sends(Class<? extends BaseActivity> type, String category) throws Exception {
		// For example "xem-ngay-khai-truong" expects
		// ".../xem-ngay-khai-truong/09-09-2030/ngay-sinh/14-02-1983.htm", with the viewing date
		// before the birth date.
		assertTrue(check(type).contains(SITE + category + "/09-09-2030/ngay-sinh/14-02-1983.htm"));
	}

	@Test
	public void gioTot() throws Exception {
		XemNgayGioTotActivity screen = Robolectric.setupActivity(XemNgayGioTotActivity.class);
		type(screen, R.id.edt_nam_sinh, "14-02-1983");
		press(screen);
		// This screen takes only a birth date, so its path has no viewing date.
		assertTrue(web(screen).contains(SITE + "xem-ngay/14-02-1983.htm"));
	}

	@Test
	public void cuoi() throws Exception {
		XemNgayCuoiActivity screen = Robolectric.setupActivity(XemNgayCuoiActivity.class);
		type(screen, R.id.edt_nam_sinh, "14-02-1983");
		type(screen, R.id.edt_nam_sinh_chu_re, "01-12-1980");
		type(screen, R.id.edt_ngay_cuoi, "09-09-2030");
		press(screen);
		// The wedding date comes first, then the edt_nam_sinh date and the edt_nam_sinh_chu_re
		// date, in that order.
		assertTrue(web(screen).contains(SITE + "xem-ngay-cuoi/09-09-2030/ngay-sinh/14-02-1983/01-12-1980.htm"));
	}

	@Test
	public void khaiTruong() throws Exception {
		sends(XemNgayKhaiTruongActivity.class, "xem-ngay-khai-truong");
	}

	@Test
	public void khoiCong() throws Exception {
		sends(XemNgayKhoiCongActivity.class, "xem-ngay-khoi-cong");
	}

	@Test
	public void dongTho() throws Exception {
		sends(XemNgayDongThoActivity.class, "xem-ngay-dong-tho");
	}

	@Test
	public void doTran() throws Exception {
		sends(XemNgayDoTranActivity.class, "xem-ngay-do-tran");
	}

	@Test
	public void nhapTrach() throws Exception {
		sends(XemNgayNhapTrachActivity.class, "xem-ngay-nhap-trach");
	}

	@Test
	public void suaNha() throws Exception {
		sends(XemNgaySuaNhaActivity.class, "xem-ngay-sua-nha");
	}

	@Test
	public void datBep() throws Exception {
		// A category slug need not echo its class name: DatBep sends xem-ngay-lam-bep, and the
		// later screens differ likewise.
		sends(XemNgayDatBepActivity.class, "xem-ngay-lam-bep");
	}

	@Test
	public void keGiuong() throws Exception {
		sends(XemNgayKeGiuongActivity.class, "xem-ngay-lot-giuong");
	}

	@Test
	public void muaNha() throws Exception {
		sends(XemNgayMuaNhaActivity.class, "xem-ngay-mua-nha-dat");
	}

	@Test
	public void khaoDat() throws Exception {
		sends(XemNgayKhaoDatActivity.class, "xem-ngay-le-khao-dat");
	}

	@Test
	public void nhamChuc() throws Exception {
		sends(XemNgayNhamChucActivity.class, "xem-ngay-nhan-chuc");
	}

	@Test
	public void xuatHanh() throws Exception {
		sends(XemNgayXuatHanhActivity.class, "xem-ngay-xuat-hanh");
	}

	@Test
	public void chonCat() throws Exception {
		sends(XemNgayChonCatActivity.class, "xem-ngay-chon-cat");
	}

	@Test
	public void datePickerOpensAtTheFieldsDateAndFillsIt() throws Exception {
		XemNgayDatBepActivity screen = Robolectric.setupActivity(XemNgayDatBepActivity.class);
		type(screen, R.id.edt_ngay_xem, "15-06-2030");
		touch(screen, R.id.edt_ngay_xem);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker picker = dialog.getDatePicker();
		// DatePicker months are zero-based, so "15-06-2030" opens at month 5.
		assertEquals("2030-5-15", picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth());
		// updateDate(2031, 0, 2) is 2 January 2031, expected back in the field as "02-01-2031".
		picker.updateDate(2031, 0, 2);
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The field is read only after idle, once the work queued by the positive-button click has
		// had its turn.
		assertEquals("02-01-2031", text(screen, R.id.edt_ngay_xem));
	}
}
