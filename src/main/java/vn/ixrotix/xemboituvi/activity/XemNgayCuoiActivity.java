/*
 * Asks FortuneLoader for a wedding-day reading from two birth dates and a wedding date, then shows
 * a trimmed part of the returned HTML page in a WebView. The three date fields share the inherited
 * dateSetListener. Each touch listener parses its field into the inherited calendar, opens its own
 * dialog id, and sets dateFieldIndex to 0, 1 or 2, so onDateSet writes the picked date into the
 * matching field. The result button sends the three dates to FortuneLoader with resultListener.
 * That listener toggles the inherited progressDialog by result code and, on code 3, reduces the
 * page to the frmXemNgay form before loading it.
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

public class XemNgayCuoiActivity extends BaseActivity {

    private EditText partnerBirthDateEdit;
    private EditText birthDateEdit;
    private EditText weddingDateEdit;
    private Button resultButton;
    private WebView webView;
    /**
     * 0 selects birthDateEdit, 1 partnerBirthDateEdit and 2 weddingDateEdit; onDateSet ignores any
     * other value.
     */
    private int dateFieldIndex = 0;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xem_ngay_cuoi);
        initViews();

        // Assigned before the touch listeners that open the dialogs are attached.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picked year, month and day go into a fresh Calendar that keeps the current
                // time of day; DatePicker months are zero-based like Calendar's, so month is
                // copied unchanged.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.YEAR, year);
                switch (dateFieldIndex) {
                    case 0:
                        birthDateEdit.setText(DateFormatter.format(calendar));
                        break;
                    case 1:
                        partnerBirthDateEdit.setText(DateFormatter.format(calendar));
                        break;
                    case 2:
                        weddingDateEdit.setText(DateFormatter.format(calendar));
                        break;
                    default:
                        break;
                }
            }
        };

        nameView.setText("Xem Ngày Cưới, Nạp Tài");
        birthDateEdit = (EditText) findViewById(R.id.edt_nam_sinh);
        partnerBirthDateEdit = (EditText) findViewById(R.id.edt_nam_sinh_chu_re);
        weddingDateEdit = (EditText) findViewById(R.id.edt_ngay_cuoi);

        // All three fields start at today's date as formatted by DateFormatter.
        Calendar calendar = Calendar.getInstance();
        birthDateEdit.setText(DateFormatter.format(calendar));
        partnerBirthDateEdit.setText(DateFormatter.format(calendar));
        weddingDateEdit.setText(DateFormatter.format(calendar));
        birthDateEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // The field text is parsed into calendar before showDialog so the dialog can
                // read it. Ids 1000, 1001 and 1002 give each field its own dialog, because
                // Activity keeps one dialog per id.
                XemNgayCuoiActivity.this.calendar = DateFormatter.parse(((TextView) v).getText().toString());
                showDialog(1000);
                // The index is set after showDialog, which is enough because onDateSet runs only
                // once the user confirms a date.
                dateFieldIndex = 0;
                return false;
            }
        });
        partnerBirthDateEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                XemNgayCuoiActivity.this.calendar = DateFormatter.parse(((TextView) v).getText().toString());
                showDialog(1001);
                // Index 1 routes the picked date to partnerBirthDateEdit in onDateSet.
                dateFieldIndex = 1;
                return false;
            }
        });
        weddingDateEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                XemNgayCuoiActivity.this.calendar = DateFormatter.parse(((TextView) v).getText().toString());
                showDialog(1002);
                // Index 2 routes the picked date to weddingDateEdit in onDateSet.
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
                // Argument order is the user's birth date, the partner's birth date and the
                // wedding date, each trimmed; the fields are not checked first.
                FortuneLoader.loadWeddingDayFortune(resultListener, birthDateEdit.getText().toString().trim(),
                                                           partnerBirthDateEdit.getText().toString().trim(),
                                                           weddingDateEdit.getText().toString().trim());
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
                    // Every ctrSelectDate div is removed, whether or not it lies inside main.
                    Elements selectDate = document.select("div[class=ctrSelectDate]");
                    for (Element element : selectDate ) {
                        element.remove();
                    }
                    // The second last() finds the note before the one just removed. A page with
                    // fewer notes, or no pnltab div, still renders.
                    Element note1 = document.select("div[class=viewnote]").last();
                    if (note1 != null)
                        note1.remove();
                    Element note2 = document.select("div[class=viewnote]").last();
                    if (note2 != null)
                        note2.remove();

                    // Only the first pnltab div is removed, and only if it lies inside main does
                    // this change what is shown.
                    Element tab = document.select("div[class=pnltab]").first();
                    if (tab != null)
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
