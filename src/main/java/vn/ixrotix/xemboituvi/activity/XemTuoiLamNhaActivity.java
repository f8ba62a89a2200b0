/*
 * Sends a birth date and a year picked from a spinner to FortuneLoader.loadHouseBuildingYearMatch
 * and shows part of the returned HTML page in a WebView. Touching the date field opens the date
 * dialog, and dateSetListener formats the picked date into the field. The spinner listener keeps
 * selectedYear current. resultListener toggles the progress dialog, strips blocks from the form
 * frmXemNgay and loads the form's remaining markup.
 */
package vn.ixrotix.xemboituvi.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import unnamed.FortuneLoader;

import vn.ixrotix.chonngaytot.DateFormatter;
import vn.ixrotix.chonngaytot.R;
import vn.ixrotix.chonngaytot.ResultListener;

public class XemTuoiLamNhaActivity extends BaseActivity {
    private EditText edtNamSinh;
    private Button btnXemKq;
    private Spinner spnNam;
    private WebView webContent;

    /**
     * Selects which field the picked date goes to; only 0, the birth date field, is handled.
     */
    private int pickerMode = 0;
    /**
     * Default until the spinner reports a selection; after that it only ever holds a spinner year
     * string.
     */
    String selectedYear = "2015";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xem_tuoi_lam_nha);
        initViews();
        spnNam = (Spinner) findViewById(R.id.spn_nam);

        // The month is zero-based on both sides, so it passes straight into Calendar.MONTH.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.DAY_OF_MONTH, day);
                newDate.set(Calendar.MONTH, month);
                newDate.set(Calendar.YEAR, year);

                switch (pickerMode) {

                    case 0:
                        edtNamSinh.setText(DateFormatter.format(newDate));
                        break;
                }
            }
        };

        nameView.setText("Xem Tu\u00f4\u0309i La\u0300m Nha\u0300");

        edtNamSinh = (EditText) findViewById(R.id.edt_nam_sinh);
        Calendar cal = Calendar.getInstance();
        edtNamSinh.setText(DateFormatter.format(cal));
        edtNamSinh.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Called for every touch event, down and up alike; returning false lets the
                // EditText still handle the touch.
                showDialog(999);
                pickerMode = 0;
                return false;
            }
        });

        btnXemKq = (Button) findViewById(R.id.btn_xem_kq);
        webContent = (WebView) findViewById(R.id.tvContent);
        webContent.clearCache(true);
        // Keeps clicked links inside this WebView by loading them itself and returning true;
        // onReceivedError hides the view until resultListener makes it visible again.
        webContent.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.setVisibility(View.GONE);

            }
        });

        btnXemKq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only two inputs go out here, the trimmed date text and the spinner year; no sex
                // index is sent.
                FortuneLoader.loadHouseBuildingYearMatch(resultListener, edtNamSinh.getText().toString().trim(), selectedYear);
            }
        });

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<String>();
        int start = 0;
        int displayYears = 20;
        // Builds 40 year strings from currentYear-20 to currentYear+19; start ends at 20, so for a
        // current year Y index 0 is Y-20 and the spinner opens on index 20, which is Y.
        for (int i = currentYear - displayYears; i < currentYear + displayYears; i++) {
            years.add("" + i);
            if (i < currentYear) {
                start++;
            }
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(XemTuoiLamNhaActivity.this, android.R.layout.simple_spinner_item, years);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnNam.setAdapter(dataAdapter);
        spnNam.setSelection(start);
        spnNam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedYear = parent.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private ResultListener resultListener = new ResultListener() {

        @Override
        public <T> void onResult(int mode, T data) {

            switch (mode) {
                // 0 shows the progress dialog, 1 dismisses it, and 3 brings the page as a String;
                // other modes do nothing.
                case 0:
                    progressDialog.show();
                    break;

                case 1:
                    progressDialog.dismiss();
                    break;

                case 3:
                    progressDialog.dismiss();
                    String html = (String) data;

                    Document doc = Jsoup.parse(html);
                    Element frmList = doc.select("form[id=frmXemNgay]").first();
                    {
                        {
                            // Date selector blocks are removed from the whole document, those
                            // inside the form included, before the form's markup is read.
                            Elements divs = doc.select("div[class=ctrSelectDate]");
                            for (Element div : divs) {
                                div.remove();
                            }
                        }
                        {
                            // Every viewnote block inside the form is removed, not only the last
                            // one.
                            Elements divs = frmList.select("div[class=viewnote]");
                            for (Element div : divs) {
                                div.remove();
                            }
                        }

                        // Only the first pnltab block is removed; the null check covers pages
                        // without one.
                        Element div_node = doc.select("div[class=pnltab]").first();
                        if (div_node != null)
                            div_node.remove();
                    }

                    // A load error hid the view; a new result shows it again.
                    webContent.setVisibility(View.VISIBLE);
                    // html() is the form's inner markup, so the form element itself is not shown;
                    // the exact-match selectors above miss elements that carry extra classes.
                    webContent.loadDataWithBaseURL(null, frmList.html(), "text/html", "UTF-8", null);
                    break;
            }
        }
    };
}
