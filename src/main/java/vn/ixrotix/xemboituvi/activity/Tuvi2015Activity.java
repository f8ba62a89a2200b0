/*
 * Collects a birth year and a sex choice, turns the year into a stem-branch label with getCanChi
 * and asks FortuneLoader for the year fortune. The spinner updates birthYear. The button reads the
 * checked radio button's position in sexGroup and passes it with the label and the year.
 * resultListener parses the HTML reply with Jsoup and shows one div of it. onCreate also loads a
 * banner and an interstitial ad, and onBackPressed may show the interstitial.
 */
package vn.ixrotix.xemboituvi.activity;

import android.content.Context;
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

import vn.devapps.xsmb1.AdUnitIds;
import vn.ixrotix.chonngaytot.R;
import vn.ixrotix.chonngaytot.ResultListener;

public class Tuvi2015Activity extends BaseActivity {
	/**
	 * It is static so that TuvitrondoiActivity can read it for its own interstitial.
	 */
	public static String adUnitId = "ca-app-pub-0000000000000000/0000000000";
	private Spinner birthYearSpinner;
	private Button viewResultButton;
	private TextView titleView, contentView;
	private RadioGroup sexGroup;
	private RadioButton selectedRadio;
	private InterstitialAd interstitialAd;
	
	String birthYear = "1946";
	private int checkedId = 0;
	
	/**
	 * The stem comes from the year's last digit (4 gives Giap, 0 gives Canh), and the branch comes
	 * from list_chi_new at (year - 1924) % 12. For 1984 that gives Giap plus the first array
	 * entry. The stem stays empty when year is 0 or less, and the branch index is non-negative
	 * only for years from 1924 on; the spinner here starts at 1946.
	 */
	public static String getCanChi(int year, Context con) {
		String can = "", chi = "";
		if(year > 0) {
			switch(year % 10) {
			case 4:
				can = "Giap";
				break;
			case 5:
				can = "At";
				break;
			case 6:
				can = "Binh";
				break;
			case 7:
				can = "Dinh";
				break;
			case 8:
				can = "Mau";
				break;
			case 9:
				can = "Ky";
				break;
			case 0:
				can = "Canh";
				break;
			case 1:
				can = "Tan";
				break;
			case 2:
				can = "Nhan";
				break;
			case 3:
				can = "Quy";
				break;
			}
		}
		
		// For example, 1946 gives (1946 - 1924) % 12 = 22 % 12 = 10.
		int YCHI = (year - 1924) % 12;
		String[] allChi = con.getResources().getStringArray(R.array.list_chi_new);
		// If the array is not longer than the index, chi stays empty and the label ends in a bare
		// hyphen.
		if(allChi != null && allChi.length > YCHI) 
			chi = allChi[YCHI];
		
		return can + "-" + chi;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// nextInt(3) yields 0, 1 or 2, so the ad is offered on about one back press in three, and
		// only if it has finished loading.
		Random random = new Random();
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
		
		setContentView(R.layout.activity_tuvi2015);
		initViews();
		
		nameView.setText("Tử vi 2015");
		
		birthYearSpinner = (Spinner) findViewById(R.id.spn_nam_sinh);
		
		// The +1 makes the exclusive loop bound include the current year, so in 2024 the list is
		// 1946..2024.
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
				// FortuneLoader receives the checked button's position among sexGroup's children,
				// not its view id, so the order of the buttons in the layout decides the value
				// sent.
				checkedId = sexGroup.getCheckedRadioButtonId();
		        selectedRadio = (RadioButton) findViewById(checkedId);
		        int selectedIndex = sexGroup.indexOfChild(selectedRadio);
		        
		        // This uses the class's own stem-branch label rather than
		        // DateFormatter.getYearName.
		        String canchi = getCanChi(Integer.parseInt(birthYear), Tuvi2015Activity.this);
		        FortuneLoader.loadYear2015Fortune(resultListener, selectedIndex, canchi, birthYear);
			}
		});
		
		AdView mAdView = (AdView) this.findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		
		// Loading starts here in onCreate so the ad can be ready by the time onBackPressed checks
		// isLoaded.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AdUnitIds.adUnitId);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
	
	private ResultListener resultListener = new ResultListener() {
		
		@Override
		public <T> void onResult(int key, T value) {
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
				
				// The first div with class body-boi-ngay-sinh-theo-bai becomes the content text.
				Element div = doc.select("div[class=body-boi-ngay-sinh-theo-bai]").first();
				contentView.setText(Html.fromHtml(div.html()));
				break;
				
			default:
				break;
			}
		}
	};
}
