/*
 * Collects a birth-year date and a viewing date, passes both trimmed texts to
 * FortuneLoader.loadRoofingDay, and renders the result in a WebView. The layout is shared with the
 * other two-date screens. The two touch listeners load the inherited calendar from their field,
 * open dialog 1000 or 1001, and record the target in pickerTarget. The shared dateSetListener
 * writes the chosen date back to that field. statusListener drives the progress dialog for
 * statuses 0 and 1, and for status 3 strips selectors, notes and the tab panel from the page
 * before showing the inner HTML of the result form.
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

public class XemNgayDoTranActivity extends BaseActivity {
	private Button resultButton;
	private EditText birthYearInput;
	private EditText viewDateInput;
	private WebView resultWebView;

	/**
	 * Read by onDateSet when a date is confirmed. With 0 it fills birthYearInput, with 2 it fills
	 * viewDateInput, and any other value leaves both fields unchanged.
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
				// Only day, month and year are replaced, so the hour and minute stay those of now.
				// Because Calendar resolves set fields lazily, the order of these calls does not
				// matter.
				Calendar selDate = Calendar.getInstance();
				selDate.set(Calendar.DATE, dayOfMonth);
				// monthOfYear is zero-based like Calendar.MONTH, so a March pick arrives as 2 and
				// is stored as is.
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

		nameView.setText("Xem Nga\u0300y \u0110\u00f4\u0309 Tr\u00e2\u0300n L\u01a1\u0323p Ma\u0301i");
		birthYearInput = (EditText) findViewById(R.id.edt_nam_sinh);
		viewDateInput = (EditText) findViewById(R.id.edt_ngay_xem);

		Calendar todayDate = Calendar.getInstance();
		birthYearInput.setText(DateFormatter.format(todayDate));
		viewDateInput.setText(DateFormatter.format(todayDate));

		birthYearInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				calendar = DateFormatter.parse(((TextView) v).getText().toString());
				XemNgayDoTranActivity.this.showDialog(1000);
				pickerTarget = 0;
				// The unconsumed touch still reaches the EditText's own handling.
				return false;
			}
		});
		viewDateInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				calendar = DateFormatter.parse(((TextView) v).getText().toString());
				XemNgayDoTranActivity.this.showDialog(1001);
				pickerTarget = 2;
				return false;
			}
		});

		resultButton = (Button) findViewById(R.id.btn_xem_kq);
		resultWebView = (WebView) findViewById(R.id.tvContent);
		// Clears cached resources, including files on disk, before any result is shown.
		resultWebView.clearCache(true);
		resultWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading here keeps navigation inside this view rather than
				// handing the URL to another app.
				view.loadUrl(url);
				return true;
			}
		});

		resultButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unlike the renovation screens, this loader call takes no extra int argument.
				FortuneLoader.loadRoofingDay(statusListener, birthYearInput.getText().toString().trim(),
						viewDateInput.getText().toString().trim());
			}
		});
	}

	private ResultListener statusListener = new ResultListener() {
		@Override
		public <T> void onResult(int status, T rawData) {
			// Only 0, 1 and 3 are handled; any other status does nothing.
			switch (status) {
			case 0:
				progressDialog.show();
				break;
			case 1:
				progressDialog.dismiss();
				break;
			case 3:
				progressDialog.dismiss();

				// rawData must be a String for status 3, or this cast throws ClassCastException.
				String rawString = (String) rawData;

				// Keep only the result form, stripping the selectors and notes around it
				Document html = Jsoup.parse(rawString);
				// Taken first, but later removals inside the form still show in its html() because
				// jsoup edits the same tree.
				Element fortuneContent = html.select("form[id=frmXemNgay]").first();
				// Every exact-class match is removed, not just the first.
				for (Element e : html.select("div[class=ctrSelectDate]")) {
					e.remove();
				}

				// Two calls strip the last two viewnote blocks; if fewer exist, last() is null and
				// nothing more is removed.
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
				// Passes the form's inner HTML with a null base URL, so relative links resolve
				// against about:blank.
				resultWebView.loadDataWithBaseURL(null, fortuneContent.html(), "text/html", "UTF-8", null);
				break;
			}
		}
	};
}
