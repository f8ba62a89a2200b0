/*
 * Takes a birth date, a year from a spinner and a sex index, asks FortuneLoader.loadStarDestiny
 * for a reading, and shows part of the returned HTML page in a WebView. A touch on the date field
 * opens the date dialog, and the shared dateSetListener writes the chosen date back through
 * DateFormatter. The spinner keeps selectedYear current. resultListener receives the progress
 * modes and the page, strips blocks out of the form frmXemNgay and loads the form's remaining
 * markup.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class XemSaoChieuMenhActivity extends BaseActivity {

    private EditText edtNamSinh;
    private Button btnXemKq;
    private Spinner spnNam;
    private WebView webContent;

    /**
     * Tells dateSetListener which field the picked date belongs to; 0, the birth date field, is
     * the only case handled.
     */
    private int pickerMode = 0;

    private RadioGroup radioSex;
    private RadioButton selectedSex;
    private int checkedSexId = 0;
    /**
     * Holds this initial text until the spinner reports a selection; after that it is always one
     * of the spinner's year strings.
     */
    String selectedYear = "2015";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xem_sao_chieu_menh);
        initViews();
        spnNam = (Spinner) findViewById(R.id.spn_nam);
        radioSex = (RadioGroup) findViewById(R.id.radioSex);

        // Replaces the inherited dateSetListener field; the month arrives zero-based, as
        // Calendar.MONTH expects, so it is set unchanged.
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

        nameView.setText("Xem Sao Chi\u00ea\u0301u M\u00ea\u0323nh");

        edtNamSinh = (EditText) findViewById(R.id.edt_nam_sinh);
        Calendar cal = Calendar.getInstance();
        edtNamSinh.setText(DateFormatter.format(cal));
        edtNamSinh.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch event the field gets, not only a tap; returning false leaves
                // the event to the EditText as well.
                showDialog(999);
                pickerMode = 0;
                return false;
            }
        });

        btnXemKq = (Button) findViewById(R.id.btn_xem_kq);
        webContent = (WebView) findViewById(R.id.tvContent);
        webContent.clearCache(true);
        // Links inside the page open in this same WebView instead of another app. After a load
        // error the view is hidden until the next result shows it.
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
                // With no button checked the id is -1, findViewById gives null and indexOfChild
                // then gives -1, which is sent as is; otherwise the index counts every child of
                // the group in layout order.
                checkedSexId = radioSex.getCheckedRadioButtonId();
                selectedSex = (RadioButton) findViewById(checkedSexId);
                int indexSex = radioSex.indexOfChild(selectedSex);
                // The date goes as trimmed field text in the DateFormatter layout, and the year as
                // the spinner string.
                FortuneLoader.loadStarDestiny(resultListener, edtNamSinh.getText().toString().trim(), selectedYear, indexSex);
            }
        });

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<String>();
        int start = 0;
        int displayYears = 20;
        // Builds 40 year strings from currentYear-20 up to currentYear+19; start counts the 20
        // years below the current one, so for a current year Y index 0 is Y-20 and
        // setSelection(start) lands on index 20, which is Y.
        for (int i = currentYear - displayYears; i < currentYear + displayYears; i++) {
            years.add("" + i);
            if (i < currentYear) {
                start++;
            }
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(XemSaoChieuMenhActivity.this, android.R.layout.simple_spinner_item, years);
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

            // Mode 0 shows the progress dialog, 1 dismisses it, and 3 carries the page HTML; other
            // modes are ignored.
            switch (mode) {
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
                    // These attribute selectors match only when the whole id or class attribute
                    // equals the given text, so an element with extra classes is not matched.
                    Element frmList = doc.select("form[id=frmXemNgay]").first();
                    {
                        {
                            // Searches the whole document, so date selector blocks inside the form
                            // go too; removing them from the tree changes what frmList.html()
                            // later returns.
                            Elements divs = doc.select("div[class=ctrSelectDate]");
                            for (Element div : divs) {
                                div.remove();
                            }
                        }
                        Elements viewNotes = frmList.select("div[class=viewnote]");
                        // Only the last viewnote block inside the form is dropped; earlier ones
                        // stay in the shown markup.
                        if (!viewNotes.isEmpty())
                            viewNotes.last().remove();

                        Element div_node = doc.select("div[class=pnltab]").first();
                        if (div_node != null)
                            div_node.remove();
                    }

                    // A load error hid the view; a new result shows it again.
                    webContent.setVisibility(View.VISIBLE);
                    // html() gives the form's inner markup without the form tag itself; with a
                    // null base URL, relative links resolve against about:blank.
                    webContent.loadDataWithBaseURL(null, frmList.html(), "text/html", "UTF-8", null);
                    break;
            }
        }
    };

}
