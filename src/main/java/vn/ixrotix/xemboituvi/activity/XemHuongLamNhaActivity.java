/*
 * Asks FortuneLoader for a house-facing reading from a birth date and a sex choice, then shows a
 * trimmed part of the returned HTML page in a WebView. onCreate assigns the inherited
 * dateSetListener, which writes a picked date back into the birth-date field through
 * DateFormatter, and makes a touch on that field open dialog 999. The result button sends the
 * trimmed field text and the sex index to FortuneLoader with resultListener. That listener toggles
 * the inherited progressDialog by result code and, on code 3, cuts the page down to the frmXemNgay
 * form before loading it into the WebView.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Calendar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import unnamed.FortuneLoader;

import vn.ixrotix.chonngaytot.DateFormatter;
import vn.ixrotix.chonngaytot.R;
import vn.ixrotix.chonngaytot.ResultListener;

public class XemHuongLamNhaActivity extends BaseActivity {

    private EditText birthDateEdit;
    private Button resultButton;
    private WebView webView;
    private RadioButton sexButton;
    private RadioGroup sexGroup;

    /**
     * Chooses which field onDateSet writes; only 0 is ever assigned in this class, so the
     * birth-date field is the only target.
     */
    private int dateFieldIndex = 0;
    private int sexButtonId = 0;
    /**
     * Nothing in this class reads or changes this value.
     */
    private String selectedYear = "2015";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xem_huong_lam_nha);
        initViews();

        sexGroup = (RadioGroup) findViewById(R.id.radioSex);
        // Assigned before any touch listener that calls showDialog is attached.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override public void onDateSet(DatePicker view, int year, int month, int day) {
                // A fresh Calendar takes the picked year, month and day but keeps the current time
                // of day; DatePicker months are zero-based like Calendar's, so month is copied
                // unchanged.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.YEAR, year);
                switch (dateFieldIndex) {
                    case 0:
                        birthDateEdit.setText(DateFormatter.format(calendar));
                        break;
                    default:
                        break;
                }
            }
        };

        nameView.setText("Xem Hướng Làm Nhà");
        birthDateEdit = (EditText) findViewById(R.id.edt_nam_sinh);

        Calendar calendar = Calendar.getInstance();
        // The field starts at today's date as formatted by DateFormatter.
        birthDateEdit.setText(DateFormatter.format(calendar));
        birthDateEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                showDialog(999);
                // Setting the index after showDialog is enough, because onDateSet runs only later,
                // when the user confirms a date.
                dateFieldIndex = 0;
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
                // get selected radio button from radioGroup
                sexButtonId = sexGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                sexButton = (RadioButton) findViewById(sexButtonId);
                // indexOfChild counts every child of the group; with nothing checked the id is -1,
                // findViewById gives null and sexIndex is -1.
                int sexIndex = sexGroup.indexOfChild(sexButton);
                // There is no input check, so every click starts a load with whatever the field
                // holds.
                FortuneLoader.loadHouseFacing(resultListener, birthDateEdit.getText().toString().trim(), sexIndex);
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

                    // Only main is rendered. The selectDate removals are document-wide and the
                    // viewnote removals are limited to main; a page with no pnltab div still
                    // renders.
                    Element main = document.select("form[id=frmXemNgay]").first();
                    // main is a node inside document, so removals made through document still
                    // change what main.html() returns later.
                    Elements selectDate = document.select("div[class=ctrSelectDate]");
                    for (Element element : selectDate ) {
                        element.remove();
                    }
                    Elements note = main.select("div[class=viewnote]");
                    for (Element element : note ) {
                        element.remove();
                    }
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
