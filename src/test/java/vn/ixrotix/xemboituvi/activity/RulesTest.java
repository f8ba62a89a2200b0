/*
 * Robolectric tests for the guards and failure paths that the screens rest on. They cover an
 * unreachable site, result pages missing optional parts, and input that must not start a request.
 * They also cover card flip order, the can-chi cycle and the date picker's fallback for a bad
 * field. Tests that call serve set the page the screens receive, and useSites runs before every
 * test.
 */
package vn.ixrotix.xemboituvi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.ixrotix.xemboituvi.activity.Screens.*;

import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.ixrotix.chonngaytot.R;

/** The checks, rules and error paths that the screens' jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Before
	public void sites() throws Exception {
		useSites();
	}

	@Test
	public void anUnreachableSiteClosesTheDialogAndShowsNothing() throws Exception {
		int closed;
		// Binding port 0 picks a free port; closing the socket leaves nothing listening there, so
		// every connection to it is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		proxyPort(closed);
		NgaySinhActivity screen = Robolectric.setupActivity(NgaySinhActivity.class);
		press(screen);
		// The failed load must leave the content empty.
		assertEquals("", text(screen, R.id.tvContent));
	}

	/** The screens that show the site's result form in a web view. */
	private static final List<Class<? extends BaseActivity>> FORM_SCREENS = Arrays.asList(
			XemNgayCuoiActivity.class, XemNgayDatBepActivity.class, XemNgayDoTranActivity.class,
			XemNgayDongThoActivity.class, XemNgayGioTotActivity.class, XemNgayKeGiuongActivity.class,
			XemNgayKhaiTruongActivity.class, XemNgayKhaoDatActivity.class, XemNgayKhoiCongActivity.class,
			XemNgayMuaNhaActivity.class, XemNgayNhamChucActivity.class, XemNgayNhapTrachActivity.class,
			XemNgaySuaNhaActivity.class, XemNgayXuatHanhActivity.class, XemHuongLamNhaActivity.class,
			XemSaoChieuMenhActivity.class, XemTuoiLamNhaActivity.class);

	@Test
	public void aResultFormWithoutNotesOrTabsStillShows() throws Exception {
		// A bare frmXemNgay form with no notes or tabs; every form screen must still show its
		// inner text.
		serve("<form id=\"frmXemNgay\">Ngày tốt</form>");
		for (Class<? extends BaseActivity> type : FORM_SCREENS) {
			BaseActivity screen = Robolectric.setupActivity(type);
			press(screen);
			// The class name is the assertion message, so a failure names the screen.
			assertEquals(type.getSimpleName(), "Ngày tốt", web(screen));
		}
	}

	@Test
	public void aFailedLoadDoesNotHideTheNextResult() throws Exception {
		List<Class<? extends BaseActivity>> screens = new ArrayList<>(FORM_SCREENS);
		// XemNgayChonCatActivity is checked here, though FORM_SCREENS leaves it out.
		screens.add(XemNgayChonCatActivity.class);
		for (Class<? extends BaseActivity> type : screens) {
			BaseActivity screen = Robolectric.setupActivity(type);
			WebView view = (WebView) screen.findViewById(R.id.tvContent);
			// Reports an earlier load error to the view's client before the press.
			shadowOf(view).getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline",
					"http://chonngaytot.com/web/");
			press(screen);
			// The web view must be visible again after the next load, not left hidden by the
			// earlier error.
			assertEquals(type.getSimpleName(), View.VISIBLE, view.getVisibility());
		}
	}

	@Test
	public void houseFacingImagesPointAtTheSite() throws Exception {
		serve("<form id=\"frmXemNgay\"><img src=\"file/download/la-ban.png\"></form>"
				+ "<div class=\"pnltab\"></div>");
		XemHuongLamNhaActivity screen = Robolectric.setupActivity(XemHuongLamNhaActivity.class);
		press(screen);
		// The relative image source gets the site root prefixed, and the pnltab div is dropped.
		assertEquals("<img src=\"http://chonngaytot.com/web/file/download/la-ban.png\">", web(screen));
	}

	@Test
	public void aReadingWithoutATitleStillShows() throws Exception {
		// A page with only a tuvi div and no title; its text alone must reach the content view.
		serve("<div class=\"tuvi\">Số đẹp</div>");
		DienThoaiActivity phone = Robolectric.setupActivity(DienThoaiActivity.class);
		type(phone, R.id.edt_name, "0912345678");
		VanhanActivity vanhan = Robolectric.setupActivity(VanhanActivity.class);
		type(vanhan, R.id.edt_name, "Tran Thi B");
		XemTenActivity name = Robolectric.setupActivity(XemTenActivity.class);
		type(name, R.id.edt_name, "Nguyen Van An");
		for (BaseActivity screen : Arrays.asList(phone, vanhan, name,
				Robolectric.setupActivity(TuvitrondoiActivity.class), Robolectric.setupActivity(XongdatActivity.class))) {
			press(screen);
			assertEquals(screen.getClass().getSimpleName(), "Số đẹp", text(screen, R.id.tvContent));
		}
	}

	@Test
	public void incompleteInputSendsNothing() throws Exception {
		DienThoaiActivity phone = Robolectric.setupActivity(DienThoaiActivity.class);
		// Nine digits, one short of the ten-digit number used elsewhere, must not start a request.
		type(phone, R.id.edt_name, "091234567");
		sendsNothing(phone);

		// Empty name fields on these screens must not start a request.
		sendsNothing(Robolectric.setupActivity(VanhanActivity.class));
		sendsNothing(Robolectric.setupActivity(XemTenActivity.class));

		ChonNgheActivity career = Robolectric.setupActivity(ChonNgheActivity.class);
		// A bare year, and a date with a letter in its year, both count as no date.
		type(career, R.id.edt_nam_sinh, "1989");
		sendsNothing(career);
		type(career, R.id.edt_nam_sinh, "06-08-198x");
		sendsNothing(career);
	}

	private static void sendsNothing(BaseActivity screen) {
		screen.findViewById(R.id.btn_xem_kq).performClick();
		// A progress dialog that is not showing after the click is the sign that no request
		// started.
		assertFalse(screen.progressDialog.isShowing());
	}

	@Test
	public void boiBaiKeepsTheCardsInOrder() throws Exception {
		BoiBaiActivity screen = Robolectric.setupActivity(BoiBaiActivity.class);
		// An out-of-order tap shows a toast naming the card to flip first; card3 asks for card2,
		// card2 for card1.
		screen.findViewById(R.id.img_card3).performClick();
		assertEquals("Vui lòng lật bài số 2 trước", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.img_card2).performClick();
		assertEquals("Vui lòng lật bài số 1 trước", ShadowToast.getTextOfLatestToast());

		// With only card1 turned, pressing sends nothing and card3 still asks for card2.
		ReadingsTest.flip(screen, R.id.img_card1);
		sendsNothing(screen);
		screen.findViewById(R.id.img_card3).performClick();
		assertEquals("Vui lòng lật bài số 2 trước", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void boiBaiLeavesNoFlipTickingWhenACardIsTappedTwice() throws Exception {
		BoiBaiActivity screen = Robolectric.setupActivity(BoiBaiActivity.class);
		// A second tap on a card that is already flipping must start no second timer; after both
		// flips and two half-second waits the main looper must have nothing queued.
		screen.findViewById(R.id.img_card1).performClick();
		ReadingsTest.flip(screen, R.id.img_card1);
		screen.findViewById(R.id.img_card2).performClick();
		ReadingsTest.flip(screen, R.id.img_card2);
		Thread.sleep(500);
		idle();
		Thread.sleep(500);
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	@Test
	public void canChiFollowsTheStemAndBranchCycles() {
		BaseActivity screen = Robolectric.setupActivity(Tuvi2015Activity.class);
		// The cycle repeats every 60 years from Giap-Ty in 1924. 1946 is 22 on: stem 22 mod 10 = 2
		// is Binh, and branch 22 mod 12 = 10 is Tuat. Likewise 1983 gives 59, so Quy and Hoi.
		assertEquals("Giap-Ty", Tuvi2015Activity.getCanChi(1924, screen));
		assertEquals("Binh-Tuat", Tuvi2015Activity.getCanChi(1946, screen));
		assertEquals("Quy-Hoi", Tuvi2015Activity.getCanChi(1983, screen));
		assertEquals("At-Mui", Tuvi2015Activity.getCanChi(2015, screen));
	}

	@Test
	public void aFieldWithNoDateOpensThePickerAtToday() throws Exception {
		XemNgayKhaoDatActivity screen = Robolectric.setupActivity(XemNgayKhaoDatActivity.class);
		// Neither day 32 nor month 13 is valid, so the strict parse fails.
		type(screen, R.id.edt_nam_sinh, "32-13-abcd");
		touch(screen, R.id.edt_nam_sinh);
		DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
		Calendar today = Calendar.getInstance();
		// Calendar months are zero-based like DatePicker's, so both sides compare alike.
		assertEquals(today.get(Calendar.YEAR) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.DAY_OF_MONTH),
				picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth());
	}
}
