/*
 * Lets the user pick a birth year and a sex, then calls FortuneLoader.loadCoupleYearFortune with
 * the sex index, the year name from DateFormatter and the raw year. It shows the first matching
 * content div of the HTML reply. It uses the same layout and header text as Tuvi2015Activity but
 * loads only a banner ad, with no interstitial and no back-press handling.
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

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.FortuneLoader;

import vn.ixrotix.chonngaytot.DateFormatter;
import vn.ixrotix.chonngaytot.R;
import vn.ixrotix.chonngaytot.ResultListener;

public class Vanhan2015Activity extends BaseActivity {
	private Spinner birthYearSpinner;
	private Button viewResultButton;
	private TextView titleView, contentView;
	private RadioGroup sexGroup;
	private RadioButton selectedRadio;
	
	/**
	 * This default matches the spinner's first entry, 1946, until a selection is reported.
	 */
	String birthYear = "1946";
	private int checkedId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout is shared with Tuvi2015Activity, so the same view ids are looked up below.
		setContentView(R.layout.activity_tuvi2015);
		initViews();
		
		nameView.setText("Tử vi 2015");
		
		birthYearSpinner = (Spinner) findViewById(R.id.spn_nam_sinh);
		
		// The list covers 1946 through the current year inclusive, for example 79 entries in 2024.
		int upbound = Calendar.getInstance().get(Calendar.YEAR) + 1;
		int lowbound = 1946;
		
		List<String> list = new ArrayList<String>();
		for (int i = lowbound; i < upbound; i++) {
			list.add(i+"");
		}
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		birthYearSpinner.setAdapter(dataAdapter);
		
		birthYearSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				birthYear  = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		viewResultButton = (Button) findViewById(R.id.btn_xem_kq);
		
		titleView = (TextView) findViewById(R.id.tvTitle);
		contentView = (TextView) findViewById(R.id.tvContent);
		sexGroup = (RadioGroup) findViewById(R.id.radioSex);
		
		viewResultButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The sex index is the checked button's position among sexGroup's children, not
				// its view id.
				checkedId = sexGroup.getCheckedRadioButtonId();
		        selectedRadio = (RadioButton) findViewById(checkedId);
		        int selectedIndex = sexGroup.indexOfChild(selectedRadio);
		        
		        String canchi = DateFormatter.getYearName(Integer.parseInt(birthYear), Vanhan2015Activity.this);
		        // Both the year name and the year string are sent, unlike the lifetime request.
		        FortuneLoader.loadCoupleYearFortune(resultListener, selectedIndex, canchi, birthYear);
			}
		});
		
		AdView mAdView = (AdView) this.findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
	}
	
	private ResultListener resultListener = new ResultListener() {
		
		@Override
		public <T> void onResult(int key, T value) {
			// Key 0 opens the progress dialog, key 1 closes it, and key 3 closes it and renders
			// the page; other keys are ignored.
			switch (key) {
			case 0: // loading started
				progressDialog.show();
				break;
				
			case 1: // loading finished
				progressDialog.dismiss();
				break;
				
			case 3: // page received
				progressDialog.dismiss();
				
				String result = (String) value;
				Document doc = Jsoup.parse(result);
				
				// Only the first div with class body-boi-ngay-sinh-theo-bai is rendered into
				// contentView.
				Element div = doc.select("div[class=body-boi-ngay-sinh-theo-bai]").first();
				contentView.setText(Html.fromHtml(div.html()));
				break;
				
			default:
				break;
			}
		}
	};
}
