/*
 * Lets the user pick a birth year, a house direction and a sex, then requests a house-orientation
 * reading from FortuneLoader and shows the tuvi div of the HTML reply. Spinner listeners keep
 * birthYear and direction current. The button handler reads them together with the checked radio
 * index and also derives a year name through DateFormatter. onCreate also starts loading an
 * interstitial ad that onBackPressed may show.
 */
package vn.ixrotix.xemboituvi.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.FortuneLoader;

import vn.devapps.xsmb1.AdUnitIds;
import vn.ixrotix.chonngaytot.DateFormatter;
import vn.ixrotix.chonngaytot.R;
import vn.ixrotix.chonngaytot.ResultListener;

public class HuongLamNhaActivity extends BaseActivity {
	private Button btnXemKq;
	private TextView tvContent;
	private TextView tvTitle;
	private Spinner spnNamSinh, spnHuongNha;
	private RadioGroup radioSex;
	private RadioButton selectedRadio;
	private int checkedId = 0;
	/**
	 * The spinner listeners overwrite both fields, and whatever they hold at click time is what
	 * gets sent.
	 */
	String birthYear = "1935", direction = "Dong";
	private InterstitialAd interstitialAd;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Random ran = new Random();
		int rd = ran.nextInt(3);
		if (rd == 1 && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huongnha);
		initViews();
		nameView.setText("Hướng làm nhà");
		spnNamSinh = (Spinner) findViewById(R.id.spn_nam_sinh);
		spnHuongNha = (Spinner) findViewById(R.id.spn_huong_nha);

		radioSex = (RadioGroup) findViewById(R.id.radioSex);

		// endYear is one past the current year and the loop stops before it, so the list runs from
		// 1935 through the current year inclusive. For a current year N it holds N - 1934 entries.
		int endYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
		direction = endYear + "";
		List list = new ArrayList();

		for (int year = 1935; year < endYear; year++) {
			list.add(year + "");
		}
		ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnNamSinh.setAdapter(dataAdapter);
		spnNamSinh.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long arg3) {
				// The items are the digit strings built above, so birthYear always parses as an
				// int in the click handler.
				birthYear = adapter.getItemAtPosition(position) + "";
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		spnHuongNha.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long arg3) {
				// Positions 0 to 7 map to the direction codes sent to the loader. Any other
				// position leaves direction unchanged.
				switch (position) {
				case 0:
					direction = "Dong";
					break;
				case 1:
					direction = "Dong-Bac";
					break;
				case 2:
					direction = "Dong-Nam";
					break;
				case 3:
					direction = "Tay";
					break;
				case 4:
					direction = "Tay-Bac";
					break;
				case 5:
					direction = "Tay-Nam";
					break;
				case 6:
					direction = "Nam";
					break;
				case 7:
					direction = "Bac";
					break;

				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		btnXemKq = (Button) findViewById(R.id.btn_xem_kq);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvContent = (TextView) findViewById(R.id.tvContent);
		btnXemKq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkedId = radioSex.getCheckedRadioButtonId();
				selectedRadio = (RadioButton) findViewById(checkedId);
				// idx is the checked button's 0-based position in radioSex. It is -1 when none is
				// checked, because the id is then -1 and the lookup returns null.
				int idx = radioSex.indexOfChild(selectedRadio);
				String yearName = DateFormatter.getYearName(Integer.parseInt(birthYear), HuongLamNhaActivity.this);
				FortuneLoader.loadHouseOrientation(resultListener, idx, direction, birthYear, yearName);
			}
		});
		// Loading starts here and finishes asynchronously. Until it does, isLoaded stays false and
		// onBackPressed shows nothing.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AdUnitIds.adUnitId);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Flag 0 shows the progress dialog and flag 1 hides it. Flag 3 hides it and renders data,
	 * which must be an HTML String. Other flags are ignored. Only tvContent is filled; tvTitle
	 * keeps its layout text.
	 */
	private ResultListener resultListener = new ResultListener() {

		@SuppressWarnings("unchecked")
		@Override
		public <T> void onResult(int flag, T data) {
			switch (flag) {
			case 0:
				progressDialog.show();
				break;
			case 1:
				progressDialog.dismiss();
				break;
			case 3:
				progressDialog.dismiss();
				String text = (String) data;
				Document document = Jsoup.parse(text);
				Element elTuVi = document.select("div[class=tuvi]").first();
				tvContent.setText(Html.fromHtml(elTuVi.html()));
				break;
			}
		}

	};
}
