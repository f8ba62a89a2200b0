/*
 * Handles a one-field screen: the user picks a date into birthYearInput, the trimmed text goes to
 * FortuneLoader.loadDayFortune, and the result page is trimmed and shown in a WebView. With only
 * one input, dateSetListener always writes that field and no pickerTarget is kept. statusListener
 * shows and dismisses the progress dialog for statuses 0 and 1. On status 3 it drops the first
 * date selector, the last viewxuathanh panel and the first tab panel, then loads the inner HTML of
 * the result form.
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

import java.util.Calendar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.FortuneLoader;

import vn.ixrotix.chonngaytot.DateFormatter;
import vn.ixrotix.chonngaytot.R;
import vn.ixrotix.chonngaytot.ResultListener;

public class XemNgayGioTotActivity extends BaseActivity {
	private EditText birthYearInput;
	private Button resultButton;
	private WebView resultWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses its own layout, unlike the two-date screens, which share one.
		setContentView(R.layout.activity_xem_ngay_gio_tot);

		this.initViews();
		dateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The time of day stays as now; day, month and year are set lazily, so the order
				// of the calls causes no rollover.
				Calendar selDate = Calendar.getInstance();
				selDate.set(Calendar.DATE, dayOfMonth);
				// monthOfYear is zero-based like Calendar.MONTH, so March comes in as 2 and is
				// stored unchanged.
				selDate.set(Calendar.MONTH, monthOfYear);
				selDate.set(Calendar.YEAR, year);
				// Every confirmed date goes to this field, since it is the only input on the
				// screen.
				birthYearInput.setText(DateFormatter.format(selDate));
			}
		};

		nameView.setText("Xem Nga\u0300y Gi\u01a1\u0300 T\u00f4\u0301t");
		birthYearInput = (EditText) findViewById(R.id.edt_nam_sinh);
		
		Calendar todayDate = Calendar.getInstance();
		// Pre-filled with today's date so a result can be requested without opening the picker.
		birthYearInput.setText(DateFormatter.format(todayDate));
		
		birthYearInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Unlike the two-field screens, calendar is not seeded here, so the dialog
				// opens with whatever it held before.
				XemNgayGioTotActivity.this.showDialog(999);
				// False leaves the touch unconsumed for the EditText.
				return false;
			}
		});
		
		resultButton = (Button) findViewById(R.id.btn_xem_kq);
		resultWebView = (WebView) findViewById(R.id.tvContent);
		// Drops cached content, including disk files, before the first load.
		resultWebView.clearCache(true);
		resultWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.setVisibility(View.GONE);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps link navigation inside this WebView by loading the URL here and returning
				// true.
				view.loadUrl(url);
				return true;
			}
		});
		
		resultButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FortuneLoader.loadDayFortune(statusListener, birthYearInput.getText().toString().trim());
			}
		});
	}

	private ResultListener statusListener = new ResultListener() {
		@Override
		public <T> void onResult(int status, T rawData) {
			// Only statuses 0, 1 and 3 act; any other value is ignored.
			switch (status) {
			case 0:
				progressDialog.show();
				break;
			case 1:
				progressDialog.dismiss();
				break;
			case 3:
				progressDialog.dismiss();

				// For status 3 rawData must be a String, or the cast throws ClassCastException.
				String rawString = (String) rawData;
				
				// Keep only the result form, stripping the selector and extra panels
				Document html = Jsoup.parse(rawString);
				// Selected before the removals, which still appear in its html() because jsoup
				// elements belong to one live tree.
				Element fortuneContent = html.select("form[id=frmXemNgay]").first();
				// Only the first date selector is removed, and only the last viewxuathanh panel; a
				// missing one gives null and is skipped.
				Element selector = html.select("div[class=ctrSelectDate]").first();
				if (selector != null)
					selector.remove();
				Element panel = html.select("div[class=viewxuathanh]").last();
				if (panel != null)
					panel.remove();
				Element tab = html.select("div[class=pnltab]").first();
				if (tab != null)
					tab.remove();
				// A load error hid the view; a new result shows it again.
				resultWebView.setVisibility(View.VISIBLE);
				// Loads only the form's inner markup. A null base URL leaves relative links
				// resolving against about:blank.
				resultWebView.loadDataWithBaseURL(null, fortuneContent.html(), "text/html", "UTF-8", null);
				break;
			}
		}
	};
}
