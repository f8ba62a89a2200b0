/*
 * Collects a birth date and a chosen day, sends them to FortuneLoader.loadConstructionStartDay,
 * and shows the reply inside a WebView. Touching a date field parses its text into the inherited
 * calendar, opens a picker dialog with id 1000 or 1001, and stores in flagDate which field
 * onDateSet later fills. resultCallback reacts to status codes: 0 and 1 show and dismiss the
 * inherited progress dialog, while 3 cleans the page with Jsoup and loads the form's markup into
 * resultWebView. A WebView load error hides the view until the next status-3 result shows it.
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

public class XemNgayKhoiCongActivity extends BaseActivity {

    private EditText birthDateEdt;
    private EditText chonNgayXemEdt;
    private Button xemKetQuaBtn;
    /**
     * Picker target: 0 means the birth date field, 2 the chosen day; other values leave both
     * fields unchanged.
     */
    private int flagDate = 0;
    private WebView resultWebView;

    /**
     * callback called when the content is loaded from server to display
     */
    private ResultListener resultCallback = new ResultListener() {
        // Assigned at construction, while resultWebView is still null; it is only given to the
        // loader from the click handler, after onCreate has run.
        @SuppressWarnings("unchecked")
        @Override
        public <T> void onResult(int status, T result) {
            // Statuses other than 0, 1 and 3 hit default and do nothing; only 3 casts result to a
            // String.
            switch (status) {
                case 0:
                    progressDialog.show();
                    break;
                case 1:
                    progressDialog.dismiss();
                    break;

                case 3:
                    progressDialog.dismiss();
                    String content = (String) result;
                    // Jsoup parser
                    Document doc = Jsoup.parse(content);
                    // Because the removals below edit the document this form belongs to, its
                    // html() no longer contains any removed pieces that were inside it.
                    Element table = doc.select("form[id=frmXemNgay]").first();
                    for (Element div : doc.select("div[class=ctrSelectDate]"))
                        div.remove();
                    // Removes the final two viewnote divs; when fewer than two exist, last()
                    // returns null and that removal is skipped.
                    Element note1 = doc.select("div[class=viewnote]").last();
                    if (note1 != null)
                        note1.remove();
                    Element note2 = doc.select("div[class=viewnote]").last();
                    if (note2 != null)
                        note2.remove();
                    // A page with no pnltab div still renders.
                    Element tab = doc.select("div[class=pnltab]").first();
                    if (tab != null)
                        tab.remove();
                    // A load error hid the view; a new result shows it again.
                    resultWebView.setVisibility(View.VISIBLE);
                    // The form's inner markup, not including the form tag, is loaded as UTF-8 HTML
                    // with a null base URL.
                    resultWebView.loadDataWithBaseURL(null, table.html(), "text/html",
                            "UTF-8", null);
                    break;
                default:
                    break;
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
                // Keeps the current time of day and replaces only the date; DatePicker and
                // Calendar both count months from 0, so March is 2 in both.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.DATE, dayOfMonth);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.YEAR, year);

                switch (flagDate) {
                    case 0:
                        birthDateEdt.setText(DateFormatter.format(c));
                        break;
                    case 2:
                        chonNgayXemEdt.setText(DateFormatter.format(c));
                        break;

                    default:
                        break;
                }

            }
        };

        nameView.setText("Xem Nga\u0300y Kh\u01a1\u0309i C\u00f4ng, X\u00e2y D\u01b0\u0323ng");

        birthDateEdt = (EditText) findViewById(R.id.edt_nam_sinh);
        chonNgayXemEdt = (EditText) findViewById(R.id.edt_ngay_xem);

        Calendar currentCal = Calendar.getInstance();
        // Starting both fields at today's formatted date gives DateFormatter.parse valid text on
        // the first touch.
        birthDateEdt.setText(DateFormatter.format(currentCal));
        chonNgayXemEdt.setText(DateFormatter.format(currentCal));

        birthDateEdt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touched field's text becomes the picker's starting date.
                calendar = DateFormatter.parse(((TextView) v).getText().toString());
                showDialog(1000);
                // Written after showDialog but before any date can be chosen, so onDateSet fills
                // this field.
                flagDate = 0;
                // Returning false keeps the EditText's own touch handling; down and up events of
                // one tap both run this handler.
                return false;
            }
        });

        chonNgayXemEdt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                calendar = DateFormatter.parse(((TextView) v).getText().toString());
                showDialog(1001);
                flagDate = 2;
                return false;
            }
        });

        xemKetQuaBtn = (Button) findViewById(R.id.btn_xem_kq);
        resultWebView = (WebView) findViewById(R.id.tvContent);
        // true clears disk-cached files too, not only the memory cache.
        resultWebView.clearCache(true);
        resultWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error hides the result view until the next result shows it.
                view.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this view and returns true, so navigation never leaves the
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });

        xemKetQuaBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike loadRenovationDay in the other two screens, this call takes no extra
                // number, only the callback and the two trimmed texts.
                FortuneLoader
                        .loadConstructionStartDay(
                                resultCallback, birthDateEdt
                                        .getText().toString().trim(), chonNgayXemEdt
                                        .getText().toString().trim());
            }
        });

    }
}
