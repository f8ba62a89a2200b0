/*
 * Shows a lifetime fortune for a chosen birth year and sex. The spinner keeps birthYear. The
 * button converts it with DateFormatter.getYearName and passes that name and the sex index to
 * FortuneLoader.loadLifeFortune. resultListener fills both the title and the content views from
 * the returned HTML. onCreate loads a banner and an interstitial ad, and the interstitial reuses
 * the unit id held by Tuvi2015Activity.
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
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.FortuneLoader;

import vn.ixrotix.chonngaytot.DateFormatter;
import vn.ixrotix.chonngaytot.R;
import vn.ixrotix.chonngaytot.ResultListener;

public class TuvitrondoiActivity extends BaseActivity {
	private Spinner birthYearSpinner;
	private Button viewResultButton;
	private TextView titleView, contentView;
	private RadioGroup sexGroup;
	private RadioButton selectedRadio;
	private InterstitialAd interstitialAd;
	
	/**
	 * This matches the spinner's first entry, since the list below starts at 1924.
	 */
	String birthYear = "1924";
	private int checkedId = 0;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Random random = new Random();
		// A draw of 0..2 is made, and only a draw of 1 with a loaded ad shows it, roughly one back
		// press in three.
		int next = random.nextInt(3);
		if(next == 1) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_tuvitrondoi);
		initViews();
		
		nameView.setText("Tử vi trọn đời");
		
		birthYearSpinner = (Spinner) findViewById(R.id.spn_nam_sinh);
		
		// With the +1 the exclusive bound covers 1924 through the current year inclusive.
		int upbound = Calendar.getInstance().get(Calendar.YEAR) + 1;
		int lowbound = 1924;
		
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
				// The value sent is the checked button's child index in sexGroup, so the order of
				// the buttons in the layout defines it.
				checkedId = sexGroup.getCheckedRadioButtonId();
		        selectedRadio = (RadioButton) findViewById(checkedId);
		        int selectedIndex = sexGroup.indexOfChild(selectedRadio);
		        
		        // Only the year name and the sex index are sent; the numeric year itself is not
		        // passed to loadLifeFortune.
		        String canchi = DateFormatter.getYearName(Integer.parseInt(birthYear), TuvitrondoiActivity.this);
		        FortuneLoader.loadLifeFortune(resultListener, selectedIndex, canchi);
			}
		});
		
		AdView mAdView = (AdView) this.findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(Tuvi2015Activity.adUnitId);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
	
	private ResultListener resultListener = new ResultListener() {
		
		@Override
		public <T> void onResult(int key, T value) {
			// Key 0 shows the dialog and key 1 hides it, while key 3 delivers the page HTML; other
			// keys do nothing.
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
				
				// If the page has no contentTitle div, titleView is set to an empty string.
				Element title = doc.select("div[class=contentTitle]").first();
				titleView.setText(title == null ? "" : Html.fromHtml(title.html()));
				
				// The body text comes from the first div whose class equals tuvi.
				Element div = doc.select("div[class=tuvi]").first();
				contentView.setText(Html.fromHtml(div.html()));
				break;
				
			default:
				break;
			}
		}
	};
}
