/*
 * Lets the user pick the father's, mother's and child's birth years, requests a match reading from
 * FortuneLoader, and shows the tuvi div of the HTML reply. Three spinner listeners keep namCha,
 * namMe and namCon current, and the button sends all three. A date slider dialog and its listener
 * are also defined, with the same bounds as the other screens.
 */
package vn.ixrotix.xemboituvi.activity;

import android.app.Dialog;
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

import com.dramall.app.widgets.DateSlider.AlternativeDateSlider;
import com.dramall.app.widgets.DateSlider.DateSlider;
import com.dramall.app.widgets.DateSlider.DateSlider.OnDateSetListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.FortuneLoader;

import vn.ixrotix.chonngaytot.R;
import vn.ixrotix.chonngaytot.ResultListener;

public class SinhConActivity extends BaseActivity {
	private Button btnXemKq;
	private TextView tvContent;
	private TextView tvTitle;
	private Spinner spnNamCha, spnNamMe, spnNamCon;
	/**
	 * These are the defaults until a spinner reports a selection. Each is then replaced by the
	 * string of the selected item.
	 */
	String namCha = "1960", namMe = "1960", namCon = "1980";

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sinh_con);
		initViews();
		nameView.setText("Chọn năm sinh con");
		spnNamCha = (Spinner) findViewById(R.id.spn_nam_cha);
		spnNamMe = (Spinner) findViewById(R.id.spn_nam_me);
		spnNamCon = (Spinner) findViewById(R.id.spn_nam_con);
		int endYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
		List list = new ArrayList();
		// Parent years run from 1960 through the current year, because endYear is one past it and
		// the loop bound is exclusive.
		for (int year = 1960; year < endYear; year++) {
			list.add(year + "");
		}
		ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// One adapter backs both parent spinners. They share the item list, but each keeps its own
		// selection.
		spnNamCha.setAdapter(dataAdapter);
		spnNamCha.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long arg3) {
				namCha = adapter.getItemAtPosition(position) + "";
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		spnNamMe.setAdapter(dataAdapter);
		spnNamMe.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long arg3) {
				namMe = adapter.getItemAtPosition(position) + "";
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		List listCon = new ArrayList();
		// The child's list starts later, at 1980, and ends at the same current year.
		for (int year = 1980; year < endYear; year++) {
			listCon.add(year + "");
		}
		ArrayAdapter dataAdapterCon = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listCon);
		dataAdapterCon.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnNamCon.setAdapter(dataAdapterCon);
		spnNamCon.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long arg3) {
				namCon = adapter.getItemAtPosition(position) + "";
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
				// The three years go to the loader as strings in father, mother, child order, and
				// the result arrives through resultListener.
				FortuneLoader.loadChildBirthYearMatch(resultListener, namCha, namMe, namCon);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The slider would span 1 January 1900 to now. It would open on 6 September 1990, since
		// Calendar months count from 0.
		Calendar maxCalendar = Calendar.getInstance();
		Calendar date = Calendar.getInstance();
		date.set(Calendar.DAY_OF_MONTH, 6);
		date.set(Calendar.MONTH, 8);
		date.set(Calendar.YEAR, 1990);
		Calendar minCalendar = Calendar.getInstance();
		minCalendar.set(Calendar.DAY_OF_MONTH, 1);
		minCalendar.set(Calendar.MONTH, 0);
		minCalendar.set(Calendar.YEAR, 1900);
		return new AlternativeDateSlider(this, dateSliderListener, date, minCalendar, maxCalendar);
	}

	private OnDateSetListener dateSliderListener = new OnDateSetListener() {

		@Override
		public void onDateSet(DateSlider view, Calendar selectedDate) {
			int day = selectedDate.get(Calendar.DAY_OF_MONTH);
			// The 0-based Calendar month is shifted by one before it is turned into a string.
			int month = selectedDate.get(Calendar.MONTH) + 1;
			int y = selectedDate.get(Calendar.YEAR);
			String mon = "";
			String dt = "";
			if (month < 9) {
				mon = "0" + month;
			} else
				mon = month + "";

			if (day < 9)
				dt = "0" + day;
			else
				dt = day + "";

		}
	};

	/**
	 * Flag 0 shows the progress dialog and flag 1 hides it. Flag 3 hides it, parses data as an
	 * HTML String and renders the first div whose class is exactly tuvi into tvContent. Other
	 * flags are ignored.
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
