/*
 * Takes a birth date from a date slider dialog and a sex choice, sends them to
 * FortuneLoader.loadLandFortune and shows the title and body blocks of the returned page as styled
 * text. onCreateDialog and dateListener supply and format the date, and the click handler builds
 * the request. resultListener toggles the progress dialog and fills the two TextViews.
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

public class XongdatActivity extends BaseActivity {

    private EditText edtNamSinh;
    private Button btnXemKq;
    private TextView tvTitle, tvContent;
    private RadioGroup radioSex;
    private RadioButton selectedSex;
    private String selectedYear = "2015";
    private int checkedSexId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xongdat);
        initViews();

        nameView.setText("Xem tu\u1ed5i x\u00f4ng \u0111\u1ea5t");
        edtNamSinh = (EditText) findViewById(R.id.edt_nam_sinh);
        // Starting text in the same dd-MM-yyyy layout that dateListener writes.
        edtNamSinh.setText("06-08-1989");
        edtNamSinh.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event requests dialog 0; Activity builds it via onCreateDialog once
                // and then reuses it, and returning false lets the field handle the touch too.
                showDialog(0);
                return false;
            }
        });

        btnXemKq = (Button) findViewById(R.id.btn_xem_kq);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        radioSex = (RadioGroup) findViewById(R.id.radioSex);

        btnXemKq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                checkedSexId = radioSex.getCheckedRadioButtonId();
                selectedSex = (RadioButton) findViewById(checkedSexId);
                // With no button checked the id is -1, the lookup gives null and the index is -1;
                // otherwise the index counts every child of the group.
                int indexSex = radioSex.indexOfChild(selectedSex) ;

                String YearCanChi = DateFormatter.getYearName(Integer.parseInt(selectedYear), XongdatActivity.this);
                // The date is sent untrimmed, exactly as the field shows it.
                FortuneLoader.loadLandFortune(resultListener, indexSex ,
                    edtNamSinh.getText().toString());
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
                    // A missing title block clears the title view instead of keeping an earlier
                    // reading.
                    Element div_title = doc.select("div[class=contentTitle]").first();
                    tvTitle.setText(div_title == null ? "" : Html.fromHtml(div_title.html()));

                    Element div_tuvi = doc.select("div[class=tuvi]").first();
                    // Html.fromHtml turns the inner markup of the first tuvi block into styled
                    // text.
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
            // MONTH is zero-based, hence the +1. Day and month get a leading zero below 10, so the
            // third day of the second month is written as "03-02-" followed by the year.
            int month = selectedDate.get(Calendar.MONTH) + 1;
            int year = selectedDate.get(Calendar.YEAR);

            String monthString = month < 10 ? "0" + month : "" + month;
            String dayString = day < 10 ? "0" + day : "" + day;
            edtNamSinh.setText(dayString + "-" + monthString + "-" + year);
        }

    };

}
