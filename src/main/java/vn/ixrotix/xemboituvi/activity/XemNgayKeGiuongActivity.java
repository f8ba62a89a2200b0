/*
 * Reads a birth-year date and a viewing date and calls FortuneLoader.loadRenovationDay with the
 * constant 2. It then displays the pruned reply in a WebView, using the layout shared with the
 * other two-date screens. Each field's touch listener loads the inherited calendar from that
 * field, opens its own dialog id and sets pickerTarget. The single dateSetListener routes the
 * chosen date by that value. statusListener maps status 0 to showing and 1 to dismissing the
 * progress dialog. Status 3 parses the HTML, removes selectors, two trailing notes and the first
 * tab panel, and loads the form's inner HTML.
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

public class XemNgayKeGiuongActivity extends BaseActivity {
	private Button resultButton;
	private EditText birthYearInput;
	private EditText viewDateInput;
	private WebView resultWebView;

	/**
	 * Routes confirmed dates: 0 means birthYearInput and 2 means viewDateInput. onDateSet writes
	 * nothing for other values.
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
				// Keeps the current time of day and replaces only the date fields. These are
				// resolved together on the next read, so the call order is irrelevant.
				Calendar selDate = Calendar.getInstance();
				selDate.set(Calendar.DATE, dayOfMonth);
				// Calendar.MONTH and monthOfYear are both zero-based, so a March pick is stored as
				// 2.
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

		nameView.setText("Xem Nga\u0300y K\u00ea Gi\u01b0\u01a1\u0300ng");
		birthYearInput = (EditText) findViewById(R.id.edt_nam_sinh);
		viewDateInput = (EditText) findViewById(R.id.edt_ngay_xem);

		Calendar todayDate = Calendar.getInstance();
		// Both fields start at today's date, formatted by DateFormatter.
		birthYearInput.setText(DateFormatter.format(todayDate));
		viewDateInput.setText(DateFormatter.format(todayDate));

		birthYearInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				calendar = DateFormatter.parse(((TextView) v).getText().toString());
				XemNgayKeGiuongActivity.this.showDialog(1000);
				// Set after showDialog; that is still in time, because onDateSet fires only on the
				// user's later confirmation.
				pickerTarget = 0;
				// Returning false lets the EditText handle the touch too.
				return false;
			}
		});
		viewDateInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				calendar = DateFormatter.parse(((TextView) v).getText().toString());
				XemNgayKeGiuongActivity.this.showDialog(1001);
				pickerTarget = 2;
				return false;
			}
		});

		resultButton = (Button) findViewById(R.id.btn_xem_kq);
		resultWebView = (WebView) findViewById(R.id.tvContent);
		// Clears the WebView cache, disk files included, once at creation.
		resultWebView.clearCache(true);
		resultWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the link here and returns true, so navigation stays in this view.
				view.loadUrl(url);
				return true;
			}
		});

		resultButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shares the loader method with XemNgayDatBepActivity, which passes 1 in place of
				// 2.
				FortuneLoader.loadRenovationDay(statusListener, birthYearInput.getText().toString().trim(),
						viewDateInput.getText().toString().trim(), 2);
			}
		});
	}

	private ResultListener statusListener = new ResultListener() {
		@Override
		public <T> void onResult(int status, T rawData) {
			// Any status other than 0, 1 or 3 is ignored.
			switch (status) {
			case 0:
				progressDialog.show();
				break;
			case 1:
				progressDialog.dismiss();
				break;
			case 3:
				progressDialog.dismiss();

				// Status 3 expects rawData to be a String; another type makes this cast throw
				// ClassCastException.
				String rawString = (String) rawData;

				// Keep only the result form, stripping the selectors and notes around it
				Document html = Jsoup.parse(rawString);
				// Because jsoup elements are live, the removals below still change what this
				// form's html() returns.
				Element fortuneContent = html.select("form[id=frmXemNgay]").first();
				for (Element e : html.select("div[class=ctrSelectDate]")) {
					e.remove();
				}

				// Drops the last two viewnote blocks; with fewer, last() is null and is skipped.
				Element note1 = html.select("div[class=viewnote]").last();
				if (note1 != null)
					note1.remove();
				// Runs after the first removal, so from notes A, B and C it takes C, then B, and A
				// stays.
				Element note2 = html.select("div[class=viewnote]").last();
				if (note2 != null)
					note2.remove();
				Element tab = html.select("div[class=pnltab]").first();
				if (tab != null)
					tab.remove();
				// A load error hid the view; a new result shows it again.
				resultWebView.setVisibility(View.VISIBLE);
				// Passes only the form's inner markup; the null base URL makes relative links
				// resolve against about:blank.
				resultWebView.loadDataWithBaseURL(null, fortuneContent.html(), "text/html", "UTF-8", null);
				break;
			}
		}
	};
}
