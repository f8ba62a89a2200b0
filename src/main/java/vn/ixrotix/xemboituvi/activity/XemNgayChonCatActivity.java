/*
 * Asks FortuneLoader for a reading on a chosen day from a birth date and a viewing date, then
 * shows a trimmed part of the returned HTML page in a WebView. Two date fields share the inherited
 * dateSetListener. Each touch listener parses its field into the inherited calendar, opens its own
 * dialog id, and records in dateFieldIndex which field onDateSet should write. The result button
 * sends both dates to FortuneLoader with resultListener. That listener toggles the inherited
 * progressDialog by result code and, on code 3, strips the page down to the frmXemNgay form before
 * loading it.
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
import org.jsoup.select.Elements;

import unnamed.FortuneLoader;

import vn.ixrotix.chonngaytot.DateFormatter;
import vn.ixrotix.chonngaytot.R;
import vn.ixrotix.chonngaytot.ResultListener;

public class XemNgayChonCatActivity extends BaseActivity {

    private EditText birthDateEdit;
    private EditText viewDateEdit;
    private Button resultButton;
    private WebView webView;
    /**
     * 0 selects the birth-date field and 2 the viewing-date field; onDateSet ignores any other
     * value.
     */
    private int dateFieldIndex = 0;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xem_ngay_khoi_cong);
        initViews();

        // Assigned before the touch listeners that open the dialogs are attached.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picked year, month and day go into a fresh Calendar that keeps the current
                // time of day; DatePicker months are zero-based like Calendar's, so month needs no
                // shift.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.YEAR, year);
                switch (dateFieldIndex) {
                    case 0:
                        birthDateEdit.setText(DateFormatter.format(calendar));
                        break;
                    case 2:
                        viewDateEdit.setText(DateFormatter.format(calendar));
                        break;
                    default:
                        break;
                }
            }
        };

        nameView.setText("Xem Ngày Chôn Cất");
        birthDateEdit = (EditText) findViewById(R.id.edt_nam_sinh);
        viewDateEdit = (EditText) findViewById(R.id.edt_ngay_xem);

        // Both fields start at today's date as formatted by DateFormatter.
        Calendar calendar = Calendar.getInstance();
        birthDateEdit.setText(DateFormatter.format(calendar));
        viewDateEdit.setText(DateFormatter.format(calendar));
        birthDateEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // The field's current text is parsed into calendar before showDialog, so
                // calendar holds this field's date when the dialog is built. Each field uses its
                // own dialog id, 1000 or 1001, because Activity keeps one dialog per id.
                XemNgayChonCatActivity.this.calendar = DateFormatter.parse(((TextView) v).getText().toString());
                showDialog(1000);
                // The index is set after showDialog, which is enough because onDateSet runs only
                // once the user confirms a date.
                dateFieldIndex = 0;
                return false;
            }
        });
        viewDateEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                XemNgayChonCatActivity.this.calendar = DateFormatter.parse(((TextView) v).getText().toString());
                showDialog(1001);
                // Index 2 routes the picked date to viewDateEdit in onDateSet.
                dateFieldIndex = 2;
                return false;
            }
        });

        resultButton = (Button) findViewById(R.id.btn_xem_kq);
        webView = (WebView) findViewById(R.id.tvContent);
        // Drops cached resources, disk files included, before any result is shown.
        webView.clearCache(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed load takes the broken page off the screen.
                view.setVisibility(View.GONE);
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Links open in this same WebView; returning true keeps the system from handing
                // them to another app.
                return true;
            }
        });
        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Both dates are sent as trimmed text together with the literal 7, with no check
                // on the fields.
                FortuneLoader.loadRenovationDay(resultListener, birthDateEdit.getText().toString().trim(),
                                                                            viewDateEdit.getText().toString().trim(), 7);
            }
        });
    }

    private ResultListener resultListener = new ResultListener() {
        @Override
        public <T> void onResult(int resultType, T result) {
            // Codes 0 and 1 only toggle progressDialog; code 3 dismisses it and renders; any other
            // code is ignored.
            switch (resultType) {
                case 0:
                    progressDialog.show();
                    break;
                case 1:
                    progressDialog.dismiss();
                    break;
                case 3:
                    progressDialog.dismiss();
                    String htmlResult = (String) result;
                    Document document = Jsoup.parse(htmlResult);

                    // main is a node inside document, so the removals below, all made through
                    // document, change what main.html() returns.
                    Element main = document.select("form[id=frmXemNgay]").first();
                    Elements selectDate = document.select("div[class=ctrSelectDate]");
                    for (Element element : selectDate ) {
                        element.remove();
                    }
                    // last() takes the final viewnote div anywhere in the page, and the second
                    // select runs after the first removal, so the last two are dropped: with three
                    // such divs only the first stays; with one, note2 is null and is skipped.
                    Element note1 = document.select("div[class=viewnote]").last();
                    if(note1 != null)
                    note1.remove();

                    Element note2 = document.select("div[class=viewnote]").last();
                    if(note2 != null)
                        note2.remove();

                    Element tab = document.select("div[class=pnltab]").first();
                    if(tab != null)
                        tab.remove();

                    // A load error hid the view; a new result shows it again.
                    webView.setVisibility(View.VISIBLE);
                    // Only the form's inner HTML is loaded, as UTF-8 text with no base URL.
                    webView.loadDataWithBaseURL(null, main.html(), "text/html", "UTF-8", null);
                    break;
                default:
                    break;
            }
        }
    };
}
