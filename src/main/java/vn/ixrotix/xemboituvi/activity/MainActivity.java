/*
 * Builds the launcher screen with two parts. The first is a grid with one entry per reading
 * screen, where tapping an entry starts the Activity at the same index in SCREENS. The second is a
 * list of day-choosing titles handed to TitleListAdapter, which decides what each row opens.
 */
package vn.ixrotix.xemboituvi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;

import vn.ixrotix.chonngaytot.R;

/**
 * Launcher: a grid of the reading screens and, below it, the list of day screens.
 */
public class MainActivity extends BaseActivity {

	/**
	 * Index-aligned with SCREEN_NAMES: grid position i shows SCREEN_NAMES[i] and opens SCREENS[i],
	 * so both arrays must keep the same order and length, seventeen each.
	 */
	private static final Class<?>[] SCREENS = { DailyHoroscopeActivity.class, BoiBaiActivity.class,
			ChonNgheActivity.class, DienThoaiActivity.class, HuongLamNhaActivity.class,
			NgaySinhActivity.class, SinhConActivity.class, TuoiXayNhaActivity.class,
			Tuvi2015Activity.class, TuvitrondoiActivity.class, Vanhan2015Activity.class,
			VanhanActivity.class, XemHuongLamNhaActivity.class, XemSaoChieuMenhActivity.class,
			XemTenActivity.class, XemTuoiLamNhaActivity.class, XongdatActivity.class };

	private static final String[] SCREEN_NAMES = { "12 cung hoàng đạo", "Bói bài tây", "Chọn nghề",
			"Xem số điện thoại", "Hướng làm nhà", "Bói ngày sinh", "Chọn năm sinh con", "Tuổi xây nhà",
			"Tử vi 2015", "Tử vi trọn đời", "Vận hạn 2015", "Xem vận hạn", "Xem Hướng Làm Nhà",
			"Xem Sao Chiếu Mệnh", "Xem tên", "Xem Tuổi Làm Nhà", "Xem tuổi xông đất" };

	/** In the order of TitleListAdapter's switch. */
	private static final String[] DAY_TITLES = { "Giờ Tốt", "Cưới", "Khai Trương", "Khởi Công",
			"Động Thổ", "Đổ Trần", "Nhập Trạch", "Sửa Nhà", "Đặt Bếp", "Kê Giường", "Mua Nhà",
			"Khao Đất", "Nhậm Chức", "Xuất Hành", "Chôn Cất" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();

		// nameView is reached only after initViews has run on the inflated layout.
		nameView.setText("Bói toán");

		ArrayList<HoroscopeItem> menus = new ArrayList<HoroscopeItem>();
		for (String name : SCREEN_NAMES) {
			// Every entry shares the launcher icon and has no day range or sign; here the items
			// only label and launch.
			menus.add(new HoroscopeItem(R.drawable.ic_launcher, name, null, null));
		}
		GridView menuGrid = (GridView) findViewById(R.id.grvMenu);
		menuGrid.setAdapter(new HoroscopeGridAdapter(this, menus));
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes SCREENS directly; for example the fourth entry, position 3,
				// opens DienThoaiActivity.
				startActivity(new Intent(MainActivity.this, SCREENS[position]));
			}
		});

		ArrayList<TitleEntity> titles = new ArrayList<TitleEntity>();
		for (String title : DAY_TITLES) {
			// Only the titles are passed in, so which screen a row opens rests on its position in
			// DAY_TITLES matching the adapter.
			titles.add(new TitleEntity(title));
		}
		ListView dayList = (ListView) findViewById(R.id.lvNgayTot);
		dayList.setAdapter(new TitleListAdapter(this, titles));
	}
}
