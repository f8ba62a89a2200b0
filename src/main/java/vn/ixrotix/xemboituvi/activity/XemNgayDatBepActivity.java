/*
 * Lets the user choose two dates, sends them to FortuneLoader.loadRenovationDay with the constant
 * 1, and shows the returned page in a WebView. Each touch listener sets pickerTarget and loads the
 * inherited calendar from its field before opening a dialog, and the shared dateSetListener uses
 * pickerTarget to decide which field gets the chosen date. statusListener turns loader statuses
 * into progress-dialog changes and, on status 3, prunes the HTML with jsoup and loads the form's
 * contents. The WebView's client hides the view on load errors and keeps followed links inside it.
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

public class XemNgayDatBepActivity extends BaseActivity {
	private Button resultButton;
	private EditText birthYearInput;
	private EditText viewDateInput;
	private WebView resultWebView;

	/**
	 * Chooses which input the next picked date fills: 0 for birthYearInput, 2 for viewDateInput.
	 * Any other value makes onDateSet write nothing.
	 */
	private int pickerTarget = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xem_ngay_khoi_cong);
		this.initViews();

		dateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Starts from now and overwrites only day, month and year, so the time of day
				// stays current. set() only records fields, which are resolved together on the
				// next read, so this order of calls causes no intermediate rollover.
				Calendar selDate = Calendar.getInstance();
				selDate.set(Calendar.DATE, dayOfMonth);
				selDate.set(Calendar.MONTH, monthOfYear);
				selDate.set(Calendar.YEAR, year);

				switch (pickerTarget) {
				case 0:
					birthYearInput.setText(DateFormatter.format(selDate));
					break;
				case 2:
					viewDateInput.setText(DateFormatter.format(selDate));
					break;
				}
			}
		};

		nameView.setText("Xem Nga\u0300y \u0110\u0103\u0323t B\u00ea\u0301p");
		birthYearInput = (EditText) findViewById(R.id.edt_nam_sinh);
		viewDateInput = (EditText) findViewById(R.id.edt_ngay_xem);

		Calendar todayDate = Calendar.getInstance();
		birthYearInput.setText(DateFormatter.format(todayDate));
		viewDateInput.setText(DateFormatter.format(todayDate));

		birthYearInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Seeds the picker with the field's current text.
				calendar = DateFormatter.parse(((TextView) v).getText().toString());
				XemNgayDatBepActivity.this.showDialog(1000);
				// Set after showDialog, but it is read only once the user confirms a date, so the
				// dialog still fills this field.
				pickerTarget = 0;
				// Returning false leaves the touch unconsumed, so the EditText still handles it
				// normally.
				return false;
			}
		});
		viewDateInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				calendar = DateFormatter.parse(((TextView) v).getText().toString());
				XemNgayDatBepActivity.this.showDialog(1001);
				pickerTarget = 2;
				return false;
			}
		});

		resultButton = (Button) findViewById(R.id.btn_xem_kq);
		resultWebView = (WebView) findViewById(R.id.tvContent);
		resultWebView.clearCache(true);
		resultWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every followed link in this same WebView; returning true tells the system
				// the app has handled it.
				view.loadUrl(url);
				return true;
			}
		});

		resultButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// XemNgayKeGiuongActivity makes the same loader call and differs only by passing 2
				// instead of 1.
				FortuneLoader.loadRenovationDay(statusListener, birthYearInput.getText().toString().trim(),
						viewDateInput.getText().toString().trim(), 1);
			}
		});
	}

	private ResultListener statusListener = new ResultListener() {
		@Override
		public <T> void onResult(int status, T rawData) {
			// Statuses other than 0, 1 and 3 match no case and are ignored.
			switch (status) {
			case 0:
				progressDialog.show();
				break;
			case 1:
				progressDialog.dismiss();
				break;
			case 3:
				progressDialog.dismiss();

				String rawString = (String) rawData;

				// Keep only the result form, stripping the selectors and notes around it
				Document html = Jsoup.parse(rawString);
				// Selected before the removals. jsoup elements are live, so html() below reflects
				// everything removed from inside the form.
				Element fortuneContent = html.select("form[id=frmXemNgay]").first();
				for (Element e : html.select("div[class=ctrSelectDate]")) {
					e.remove();
				}

				// Removes the last two viewnote blocks, one per call; with fewer than two, last()
				// returns null and that removal is skipped.
				Element note1 = html.select("div[class=viewnote]").last();
				if (note1 != null)
					note1.remove();
				Element note2 = html.select("div[class=viewnote]").last();
				if (note2 != null)
					note2.remove();
				Element tab = html.select("div[class=pnltab]").first();
				if (tab != null)
					tab.remove();
				// A load error hid the view; a new result shows it again.
				resultWebView.setVisibility(View.VISIBLE);
				// html() returns the form's inner markup without the form tag itself; with a null
				// base URL, relative links resolve against about:blank.
				resultWebView.loadDataWithBaseURL(null, fortuneContent.html(), "text/html", "UTF-8", null);
				break;
			}
		}
	};
}
