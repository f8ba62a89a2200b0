/*
 * Lets the user pick a birth date and a date to check, sends both to
 * FortuneLoader.loadRenovationDay, and shows a trimmed part of the returned HTML in a WebView.
 * Touching either field opens a date picker and sets the shared pickerTarget. The single date-set
 * listener reads pickerTarget to decide which field to fill. The loader answers through
 * resultListener, whose type codes drive the progress dialog and deliver the page.
 */
package vn.ixrotix.xemboituvi.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.FortuneLoader;

import vn.ixrotix.chonngaytot.DateFormatter;
import vn.ixrotix.chonngaytot.R;
import vn.ixrotix.chonngaytot.ResultListener;

public class XemNgayNhamChucActivity extends BaseActivity {
	
	private EditText birthYearInput;
	private EditText viewDateInput;
	private WebView resultView;
	private Button submitButton;
	
	/**
	 * 0 sends a picked date to the birth field and 2 to the view-date field; any other value
	 * writes nowhere.
	 */
	private int pickerTarget = 0;
	
	private ResultListener resultListener = new ResultListener() {
		@Override
		public <T> void onResult(int type, T data) {
			Document origin;
			// 0 shows the progress dialog, 1 hides it, 3 delivers the result page
			switch (type) {
			case 0: progressDialog.show(); break;
			case 1: progressDialog.dismiss(); break;
			case 3: {
				progressDialog.dismiss();
				String html = (String) data;
				origin = Jsoup.parse(html);
				// This is taken before the removals below, but it stays in the same parsed tree,
				// so its html() reflects them.
				Element element = origin.select("form[id=frmXemNgay]").first();
				for (Element e: origin.select("div[class=ctrSelectDate]"))
					e.remove();
				Element note1 = origin.select("div[class=viewnote]").last();
				if (note1 != null)
					note1.remove();
				// Selecting again after the first removal finds what was the second-to-last note,
				// so with three notes only the first one stays.
				Element note2 = origin.select("div[class=viewnote]").last();
				if (note2 != null)
					note2.remove();
				Element tab = origin.select("div[class=pnltab]").first();
				if (tab != null)
					tab.remove();
				// A load error hid the view; a new result shows it again.
				resultView.setVisibility(View.VISIBLE);
				resultView.loadDataWithBaseURL(null, element.html(), "text/html", "UTF-8", null);
			}
			}
		}		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xem_ngay_khoi_cong);
		
		initViews();
		
		dateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// The Calendar starts from now, so the time of day is kept. monthOfYear and
				// Calendar.MONTH are both zero-based, so March arrives as 2 and is stored as 2.
				Calendar c = Calendar.getInstance();
				c.set(Calendar.DATE, dayOfMonth);
				c.set(Calendar.MONTH, monthOfYear);
				c.set(Calendar.YEAR, year);
				switch (pickerTarget) {
				case 0:
					birthYearInput.setText(DateFormatter.format(c)); break;
				case 2: viewDateInput.setText(DateFormatter.format(c));
				default: break;
				}
			}
		};
		
		nameView.setText("Xem Nga\u0300y Nh\u00e2\u0323m Ch\u01b0\u0301c");
		
		birthYearInput = (EditText) findViewById(R.id.edt_nam_sinh);
		viewDateInput = (EditText) findViewById(R.id.edt_ngay_xem);
		Calendar c = Calendar.getInstance();
		birthYearInput.setText(DateFormatter.format(c));
		viewDateInput.setText(DateFormatter.format(c));
		
		birthYearInput.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// The picker opens on the date already in the field.
				calendar = DateFormatter.parse(((TextView)v).getText().toString());
				// Setting pickerTarget after asking for the dialog still works, because the
				// date-set callback fires only once the user confirms. Returning false lets the
				// EditText handle the touch too.
				showDialog(1000);
				pickerTarget = 0;
				return false;
			}
		});
		
		viewDateInput.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				calendar = DateFormatter.parse(((TextView)v).getText().toString());
				showDialog(1001);
				pickerTarget = 2;
				return false;
			}
		});
		
		submitButton = (Button) findViewById(R.id.btn_xem_kq);
		
		resultView = (WebView) findViewById(R.id.tvContent);
		resultView.clearCache(true);
		resultView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Tapped links load in this same WebView instead of an outside browser; returning
				// true tells the WebView the app handled the load.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.setVisibility(View.GONE);
			}
			
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Both texts are trimmed before sending, and the trailing 5 is passed to the
				// loader as it is.
				FortuneLoader.loadRenovationDay(resultListener, 
						birthYearInput.getText().toString().trim(), 
						viewDateInput.getText().toString().trim(), 
						5);
			}
		});
	}
	
	
}
