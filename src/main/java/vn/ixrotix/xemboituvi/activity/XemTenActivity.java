/*
 * Collects a name, a birth date from a date slider dialog and a sex choice. On a click with a
 * non-empty name it calls FortuneLoader with resultListener as the callback. resultListener
 * toggles the progress dialog and, for the page result, copies the contentTitle and tuvi blocks
 * into the two TextViews. dateListener fills the date field in dd-MM-yyyy form, the same form as
 * its starting text.
 */
package vn.ixrotix.xemboituvi.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dramall.app.widgets.DateSlider.AlternativeDateSlider;
import com.dramall.app.widgets.DateSlider.DateSlider;

import java.util.Calendar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.FortuneLoader;

import vn.ixrotix.chonngaytot.DateFormatter;
import vn.ixrotix.chonngaytot.R;
import vn.ixrotix.chonngaytot.ResultListener;

/**
 * Screen that sends a sex index, the birth date text and the trimmed name, with its spaces as
 * hyphens, to FortuneLoader.loadBirthdayCardReading. It shows the title and body of the reply as
 * styled text.
 */
public class XemTenActivity extends BaseActivity {

    private EditText edtName;
    private EditText edtBirthDate;
    private Button btnXemKq;
    private TextView tvTitle, tvContent;
    private TimePicker timePicker;
    private RadioGroup radioSex;
    private RadioButton selectedSex;
    private String selectedYear = "2015";
    private int checkedSexId = 0;
    private int hour = 10, minute = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xemten);

        initViews();

        nameView.setText("Xem t\u00ean");
        edtName = (EditText) findViewById(R.id.edt_name);

        edtBirthDate = (EditText) findViewById(R.id.edt_nam_sinh);
        edtBirthDate.setText("06-08-1989");

        edtBirthDate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event requests dialog 0; Activity builds it through onCreateDialog the
                // first time and reuses it after that, and returning false lets the EditText
                // handle the touch too.
                showDialog(0);
                return false;
            }
        });

        btnXemKq = (Button) findViewById(R.id.btn_xem_kq);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        radioSex = (RadioGroup) findViewById(R.id.radioSex);

        timePicker = (TimePicker) findViewById(R.id.timePicker);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        btnXemKq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The check runs on the untrimmed text, so a field of only spaces passes and sends
                // an empty name after trimming.
                if (edtName.getText() != null && edtName.getText().length() > 0) {
                    checkedSexId = radioSex.getCheckedRadioButtonId();
                    selectedSex = (RadioButton) findViewById(checkedSexId);
                    // Gives -1 when no button is checked, since findViewById(-1) returns null.
                    int indexSex = radioSex.indexOfChild(selectedSex);

                    String YearCanChi = DateFormatter.getYearName(Integer.parseInt(selectedYear), XemTenActivity.this);

                    // Trimming first keeps outer spaces from becoming hyphens; each inner space
                    // turns into a hyphen, so "ab  cd" becomes "ab--cd".
                    String name = edtName.getText().toString().trim().replace(" ", "-");

                    FortuneLoader.loadBirthdayCardReading(resultListener, indexSex, edtBirthDate.getText().toString().trim(), name);
                }
            }
        });

    }

    private ResultListener resultListener = new ResultListener() {

        @Override
        public <T> void onResult(int mode, T data) {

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
                    Element div_title = doc.select("div[class=contentTitle]").first();
                    // The title block is optional: when it is absent the title view is cleared
                    // rather than left showing an earlier result.
                    tvTitle.setText(div_title == null ? "" : Html.fromHtml(div_title.html()));

                    Element div_tuvi = doc.select("div[class=tuvi]").first();
                    // Html.fromHtml turns the block's inner markup into styled text for the
                    // TextView.
                    tvContent.setText(Html.fromHtml(div_tuvi.html()));

                    break;
            }
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar activeDate = Calendar.getInstance();
        Calendar mininumDate = Calendar.getInstance();
        Calendar maximumDate = Calendar.getInstance();
        maximumDate.set(Calendar.DAY_OF_MONTH, 06);
        maximumDate.set(Calendar.MONTH, 8);
        maximumDate.set(Calendar.YEAR, 1990);

        mininumDate.set(Calendar.DAY_OF_MONTH, 1);
        mininumDate.set(Calendar.MONTH, 0);
        mininumDate.set(Calendar.YEAR, 1900);

        return new AlternativeDateSlider(this, dateListener, maximumDate, mininumDate, activeDate);

    }

    private DateSlider.OnDateSetListener dateListener = new DateSlider.OnDateSetListener() {
        public void onDateSet(DateSlider view, Calendar selectedDate) {
            // update textview
            int day = selectedDate.get(Calendar.DAY_OF_MONTH);
            // MONTH is zero-based, hence the +1; day 5 of the third month gives MONTH 2, which
            // becomes month 3 and is written as "05-03-" followed by the year.
            int month = selectedDate.get(Calendar.MONTH) + 1;
            int year = selectedDate.get(Calendar.YEAR);

            String monthString = month < 10 ? "0" + month : "" + month;
            String dayString = day < 10 ? "0" + day : "" + day;
            edtBirthDate.setText(dayString + "-" + monthString + "-" + year);
        }
    };

}
