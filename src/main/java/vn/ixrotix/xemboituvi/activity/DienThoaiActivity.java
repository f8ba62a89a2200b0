/*
 * Collects a phone number, a birth date and a sex choice, asks FortuneLoader for a phone-number
 * reading, and shows the HTML it returns. Touching the date field opens a date slider dialog, and
 * the slider's listener writes the picked date back into that field as dd-MM-yyyy. The button
 * handler reads the three inputs and passes resultListener to the loader. That listener drives the
 * shared progressDialog and fills tvTitle and tvContent from the reply.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dramall.app.widgets.DateSlider.AlternativeDateSlider;
import com.dramall.app.widgets.DateSlider.DateSlider;
import com.dramall.app.widgets.DateSlider.DateSlider.OnDateSetListener;

import java.util.Calendar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.FortuneLoader;

import vn.ixrotix.chonngaytot.DateFormatter;
import vn.ixrotix.chonngaytot.R;
import vn.ixrotix.chonngaytot.ResultListener;

public class DienThoaiActivity extends BaseActivity {
	private Button btnXemKq;
	private TextView tvContent;
	private TextView tvTitle;
	/**
	 * edtName's text is the last argument of loadPhoneNumberReading and must be at least ten
	 * characters long before any request is sent.
	 */
	private EditText edtName, edtNamSinh;
	private String year = "2015";

	private RadioGroup radioSex;
	private RadioButton selectedRadio;
	private int checkedId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sdt);
		initViews();
		nameView.setText("Xem số điện thoại");
		edtName = (EditText) findViewById(R.id.edt_name);

		edtNamSinh = (EditText) findViewById(R.id.edt_nam_sinh);
		edtNamSinh.setText("06-08-1989");
		// Returning false lets the EditText still handle the touch itself. Every MotionEvent of a
		// tap (down, moves, up) calls showDialog, but the Activity builds dialog id 0 only once
		// through onCreateDialog and reuses it afterwards.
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
		radioSex = (RadioGroup) findViewById(R.id.radioSex);
		btnXemKq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the last length test decides here: the text needs at least 10 characters,
				// otherwise the click does nothing and gives no feedback.
				if (edtName.getText() != null && edtName.getText().length() > 0 && edtName.getText().length() > 9) {
					checkedId = radioSex.getCheckedRadioButtonId();
					selectedRadio = (RadioButton) findViewById(checkedId);
					// When no radio button is checked the id is -1, findViewById returns null and
					// indexOfChild gives -1. Otherwise idx is the 0-based position of the checked
					// button.
					int idx = radioSex.indexOfChild(selectedRadio);
					String yearName = DateFormatter.getYearName(Integer.parseInt(year), DienThoaiActivity.this);
					// The date is sent as the field holds it, either the default text or the last
					// slider pick in dd-MM-yyyy form. The loader reports back only through
					// resultListener.
					FortuneLoader.loadPhoneNumberReading(resultListener, idx, edtNamSinh.getText().toString().trim(), edtName.getText()
							.toString().trim());
				}
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The slider spans 1 January 1900 up to the current moment. Calendar months count from 0,
		// so month 8 makes it open on 6 September 1990, and the fields left unset keep the current
		// time of day.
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
			// Calendar months start at 0, hence the +1. Example: 5 March 2001 gives day 5 and
			// month 3, each padded to two digits, so the field shows "05-03-2001".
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
	 * Flag 0 shows the progress dialog, flag 1 dismisses it, and flag 3 dismisses it and renders
	 * the reply. Any other flag is ignored. For flag 3, data must be the HTML page as a String.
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
				// The reply must contain a div whose class attribute is exactly tuvi; a missing
				// contentTitle div leaves the title empty. This selector compares the whole
				// attribute value, so it does not match one class among several.
				Element elContentTitle = document.select("div[class=contentTitle]").first();
				tvTitle.setText(elContentTitle == null ? "" : Html.fromHtml(elContentTitle.html()));

				Element elTuVi = document.select("div[class=tuvi]").first();
				// Html.fromHtml turns the div's inner HTML into styled text, so tags inside it
				// become formatting rather than literal markup.
				tvContent.setText(Html.fromHtml(elTuVi.html()));
				break;
			}
		}

	};
}
