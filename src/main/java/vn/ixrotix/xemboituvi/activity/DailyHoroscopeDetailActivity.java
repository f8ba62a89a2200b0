/*
 * Daily horoscope detail screen that reads the sign slug and menu item from the launching intent.
 * It titles the header with the item's name and asks FortuneLoader.loadDailyHoroscope for that
 * sign. The listener drives the shared progress dialog and shows the first div with class
 * inputThongtin from the returned page as styled text.
 */
package vn.ixrotix.xemboituvi.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.FortuneLoader;

import vn.ixrotix.chonngaytot.R;
import vn.ixrotix.chonngaytot.ResultListener;

public class DailyHoroscopeDetailActivity extends BaseActivity {
	private TextView contentView;
	/**
	 * The default is replaced in onCreate by the cung extra.
	 */
	private String sign = "bach-duong";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailydetail);
		
		initViews();
		
		contentView = (TextView) findViewById(R.id.tvContent);
		
		// Both extras are put by DailyHoroscopeActivity's item click.
		Bundle extras = getIntent().getExtras();
		sign = extras.getString("cung");
		HoroscopeItem item = (HoroscopeItem) extras.getSerializable("menu");
		
		nameView.setText("Tử vi hàng ngày cung " + item.getName());
		FortuneLoader.loadDailyHoroscope(resultListener, sign);
	}
	
	private ResultListener resultListener = new ResultListener() {		
		@SuppressWarnings("unchecked")
		@Override
		public <T> void onResult(int status, T arg1) {
			// status 0 shows the progress dialog, 1 hides it, 3 delivers the loaded page
			switch (status) {
			case 0:
				progressDialog.show();
				break;
			case 1:
				progressDialog.dismiss();
				break;
			case 3:
				progressDialog.dismiss();
				String data = (String) arg1;
				
				Document doc = Jsoup.parse(data);
				Element element = doc.select("div[class=inputThongtin]").first(); 
				contentView.setText(Html.fromHtml(element.html()));
				break;
			default:
				break;
			}
		}
	};
}
