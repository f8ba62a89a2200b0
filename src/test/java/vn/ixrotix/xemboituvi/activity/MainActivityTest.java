/*
 * Opens the launcher under Robolectric and clicks every grid entry and every day-list row in turn.
 * It checks that each click starts the expected activity class, and that the started activity sets
 * up without finishing. GRID and DAYS hold class-name stems in launcher order, so reordering
 * MainActivity's arrays or the list adapter's rows fails here.
 */
package vn.ixrotix.xemboituvi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.ixrotix.chonngaytot.R;

/** The start: the launcher opens, and every grid entry and list row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String[] GRID = { "DailyHoroscope", "BoiBai", "ChonNghe", "DienThoai",
			"HuongLamNha", "NgaySinh", "SinhCon", "TuoiXayNha", "Tuvi2015", "Tuvitrondoi", "Vanhan2015",
			"Vanhan", "XemHuongLamNha", "XemSaoChieuMenh", "XemTen", "XemTuoiLamNha", "Xongdat" };

	private static final String[] DAYS = { "GioTot", "Cuoi", "KhaiTruong", "KhoiCong", "DongTho",
			"DoTran", "NhapTrach", "SuaNha", "DatBep", "KeGiuong", "MuaNha", "KhaoDat", "NhamChuc",
			"XuatHanh", "ChonCat" };

	@Test
	public void everyEntryOpensItsScreen() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("Bói toán", main.nameView.getText().toString());

		GridView grid = (GridView) main.findViewById(R.id.grvMenu);
		// The count is checked first, so a missing or extra entry fails before the index loop.
		assertEquals(GRID.length, grid.getAdapter().getCount());
		for (int i = 0; i < GRID.length; i++) {
			// A null view is enough, since the grid's listener uses only the position.
			grid.performItemClick(null, i, i);
			opens(main, GRID[i] + "Activity");
		}

		ListAdapter days = ((ListView) main.findViewById(R.id.lvNgayTot)).getAdapter();
		assertEquals(DAYS.length, days.getCount());
		for (int i = 0; i < DAYS.length; i++) {
			// Clicks the row view itself, so the start must come from a handler on that row rather
			// than from the ListView's item listener.
			days.getView(i, null, null).performClick();
			opens(main, "XemNgay" + DAYS[i] + "Activity");
		}
	}

	@SuppressWarnings("unchecked")
	private static void opens(MainActivity main, String screen) throws Exception {
		// getNextStartedActivity takes the intents in start order, so each click is matched with
		// its own intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Drops everything up to the last dot, for example ".activity.XemNgayCuoiActivity" becomes
		// "XemNgayCuoiActivity".
		assertEquals(screen, intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// Building with the same intent hands the screen whatever extras it reads at start.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// A screen that rejects its intent and finishes during setup fails here.
		assertFalse(activity.isFinishing());
	}
}
