/*
 * Takes a birth date, requests a birthday reading from FortuneLoader, and shows the about and
 * so_ct sections of the HTML reply. Touching the date field opens a slider dialog, whose listener
 * writes the chosen date back into the field as dd-MM-yyyy. The button sends that text exactly as
 * the field holds it.
 */
package vn.ixrotix.xemboituvi.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dramall.app.widgets.DateSlider.AlternativeDateSlider;
import com.dramall.app.widgets.DateSlider.DateSlider;
import com.dramall.app.widgets.DateSlider.DateSlider.OnDateSetListener;

import java.util.Calendar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.FortuneLoader;

import vn.ixrotix.chonngaytot.R;
import vn.ixrotix.chonngaytot.ResultListener;

public class NgaySinhActivity extends BaseActivity {
	private Button btnXemKq;
	private TextView tvContent;
	private TextView tvTitle;
	private EditText edtNamSinh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ngaysinh);
		initViews();
		nameView.setText("Bói ngày sinh");
		edtNamSinh = (EditText) findViewById(R.id.edt_nam_sinh);
		edtNamSinh.setText("06-08-1989");
		// Returning false keeps the normal EditText touch handling. The managed dialog with id 0
		// is built once by onCreateDialog and reused on later touches.
		edtNamSinh.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(0);
				return false;
			}
		});
		btnXemKq = (Button) findViewById(R.id.btn_xem_kq);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvContent = (TextView) findViewById(R.id.tvContent);
		btnXemKq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// No format check happens here: whatever the field holds, trimmed, is sent.
				FortuneLoader.loadBirthdayReading(resultListener, edtNamSinh.getText().toString().trim());
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The range runs from 1 January 1900 up to now. Month index 8 is September because
		// Calendar months are 0-based, so the slider opens on 6 September 1990.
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
			// Example: 9 November 1995 has MONTH 10, which becomes 11. Day 9 is padded to "09", so
			// the field shows "09-11-1995".
			int month = selectedDate.get(Calendar.MONTH) + 1;
			int y = selectedDate.get(Calendar.YEAR);
			String mon = "";
			String dt = "";
			if (month < 10) {
				mon = "0" + month;
			} else
				mon = month + "";

			if (day < 10)
				dt = "0" + day;
			else
				dt = day + "";

			edtNamSinh.setText(dt + "-" + mon + "-" + y);
		}
	};

	/**
	 * Flag 0 shows the progress dialog and flag 1 hides it. Flag 3 hides it and renders data,
	 * which must be the HTML reply as a String. Other flags are ignored.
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
				Element el = document.select("div[class=about]").first();
				Element elso = document.select("div[class=so_ct]").first();
				// el contributes only its inner HTML. elso is concatenated as an Element, and its
				// string form is its outer HTML, which includes the so_ct div tag itself.
				tvContent.setText(Html.fromHtml("<br><strong>Tổng quan:</strong><br>" + el.html() + elso));
				break;
			}
		}

	};
}
