/*
 * Lets the user pick a birth year and a construction start year, then asks FortuneLoader for the
 * house-building result for that pair and shows one section of the returned page. The two spinner
 * listeners store the chosen years as strings in birthYear and constructionYear. The button passes
 * both to FortuneLoader along with resultListener. The listener drives the progress dialog and, on
 * key 3, parses the HTML with Jsoup into contentView. onCreate must run first, because it wires
 * the views the listener writes to.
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
import android.widget.Spinner;
import android.widget.TextView;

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

public class TuoiXayNhaActivity extends BaseActivity {
	private Spinner birthYearSpinner, constructionYearSpinner;
	private Button viewResultButton;;
	private TextView titleView, contentView;
	
	/**
	 * These defaults hold until a spinner reports a selection; onCreate replaces constructionYear
	 * with the current year.
	 */
	String birthYear = "1934", constructionYear = "2015";
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_xaynha);
		initViews();
		
		nameView.setText("Tuổi xây nhà");
		
		birthYearSpinner = (Spinner) findViewById(R.id.spn_nam_sinh);
		constructionYearSpinner = (Spinner) findViewById(R.id.spn_nam_khoicong);
		
		int THIS_YEAR = Calendar.getInstance().get(Calendar.YEAR);
		// This matches the first entry of the construction-year spinner, which starts at
		// THIS_YEAR.
		constructionYear = THIS_YEAR + "";
		
		List<String> list = new ArrayList<String>();
		// Birth years run from 1934 up to THIS_YEAR - 1, so in 2024 the list is 1934..2023, which
		// is 90 entries.
		for (int i = 1934; i < THIS_YEAR; i++) {
			list.add(i+"");
		}
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		birthYearSpinner.setAdapter(dataAdapter);
		birthYearSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The items are the year strings built above, so toString gives the year as text.
				birthYear  = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		List<String> list2 = new ArrayList<String>();
		// This builds fifteen construction years starting at the current one; in 2024 that is
		// 2024..2038.
		for (int i = THIS_YEAR; i < (THIS_YEAR + 15); i++) {
			list2.add(i+"");
		}
		
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list2);
		dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		constructionYearSpinner.setAdapter(dataAdapter2);
		constructionYearSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				constructionYear = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		viewResultButton = (Button) findViewById(R.id.btn_xem_kq);
		
		titleView = (TextView) findViewById(R.id.tvTitle);
		contentView = (TextView) findViewById(R.id.tvContent);
		
		viewResultButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tuoi = DateFormatter.getYearName(Integer.parseInt(birthYear), TuoiXayNhaActivity.this);
				// Both years go in as strings straight from the spinners, and the outcome arrives
				// later through resultListener.
				FortuneLoader.loadHouseBuildingAge(resultListener, constructionYear, birthYear);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private ResultListener resultListener = new ResultListener() {
		
		@Override
		public <T> void onResult(int key, T value) {
			// Key 0 starts a load and key 1 ends it, while key 3 carries the fetched page as a
			// String; any other key is ignored.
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
				
				// Only the first div whose class attribute equals tuvi is shown, and Html.fromHtml
				// turns its inner HTML into styled text.
				Element div = doc.select("div[class=tuvi]").first();
				contentView.setText(Html.fromHtml(div.html()));
				break;
				
			default:
				break;
			}
		}
	};
}
