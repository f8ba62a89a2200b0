/*
 * Zodiac menu screen that builds a fixed list of twelve HoroscopeItem entries and shows them in a
 * grid through HoroscopeGridAdapter. A tap opens DailyHoroscopeDetailActivity. The item's sign
 * slug travels as the cung extra and the whole item as menu, and the detail screen reads them back
 * for its request and its title.
 */
package vn.ixrotix.xemboituvi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import vn.ixrotix.chonngaytot.R;

public class DailyHoroscopeActivity extends BaseActivity {
	private GridView menuGrid;
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailyhoroscope);
		
		initViews();

		nameView.setText("12 cung hoàng đạo");
		
		menuGrid = (GridView) findViewById(R.id.grvMenu);
		ArrayList<HoroscopeItem> menus = new ArrayList<HoroscopeItem>();
		
		// Each entry holds an icon, a display name, a day/month range and the slug sent to the
		// loader; the list order sets the grid order.
		menus.add(new HoroscopeItem(R.drawable.ic_aries, "Bạch Dương", "21/3-19/4", "bach-duong"));
		menus.add(new HoroscopeItem(R.drawable.ic_taurus, "Kim Ngưu", "20/4-20/5", "kim-nguu"));
		menus.add(new HoroscopeItem(R.drawable.ic_gemini, "Song Tử", "21/5-21/6", "song-tu"));
		menus.add(new HoroscopeItem(R.drawable.ic_cancer, "Cự Giải", "22/6-22/7", "cu-giai"));
		menus.add(new HoroscopeItem(R.drawable.ic_leo, "Sư Tử", "23/7-22/8", "su-tu"));
		menus.add(new HoroscopeItem(R.drawable.ic_virgo, "Xử Nữ", "23/8-22/9", "xu-nu"));
		menus.add(new HoroscopeItem(R.drawable.ic_libra, "Thiên Bình", "23/9-23/10", "thien-binh"));
		menus.add(new HoroscopeItem(R.drawable.ic_scorpio, "Hổ Cáp", "24/10-21/11", "ho-cap"));
		menus.add(new HoroscopeItem(R.drawable.ic_sagittarius, "Nhân Mã", "22/11-21/12", "nhan-ma"));
		menus.add(new HoroscopeItem(R.drawable.ic_capricorn, "Ma Kết", "22/12-19/1", "ma-ket"));
		menus.add(new HoroscopeItem(R.drawable.ic_aquarius, "Bảo Bình", "20/1-18/2", "bao-binh"));
		menus.add(new HoroscopeItem(R.drawable.ic_pisces, "Song Ngư", "19/2-20/3", "song-ngu"));
		
		HoroscopeGridAdapter menuAdapter = new HoroscopeGridAdapter(this, menus);
		menuGrid.setAdapter(menuAdapter);
		
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DailyHoroscopeActivity.this, DailyHoroscopeDetailActivity.class);
				// The cast relies on the adapter returning the HoroscopeItem at that position.
				HoroscopeItem item = (HoroscopeItem) parent.getItemAtPosition(position);
				intent.putExtra("cung", item.getSign());
				// The detail screen reads this back with getSerializable, so the item travels as a
				// Serializable extra.
				intent.putExtra("menu", item);
				startActivity(intent);
			}
		});
	}
	
	@Override
		protected void onResume() {
			super.onResume();
		}
}
