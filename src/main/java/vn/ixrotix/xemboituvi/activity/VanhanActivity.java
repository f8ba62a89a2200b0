/*
 * Collects a name, a birth date, a sex choice and a target year, asks FortuneLoader for a detailed
 * yearly reading, and shows two parts of the returned HTML page in text views. Touching the
 * birth-date field opens the slider dialog built in onCreateDialog. Its dateSliderListener writes
 * the chosen date back as day-month-year text, and the spinner listener keeps selectedYear in step
 * with the chosen entry. The result button passes these values to FortuneLoader together with
 * resultListener. That listener shows or dismisses the inherited progressDialog by result code
 * and, on code 3, parses the page with Jsoup.
 */
package vn.ixrotix.xemboituvi.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dramall.app.widgets.DateSlider.AlternativeDateSlider;
import com.dramall.app.widgets.DateSlider.DateSlider;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.FortuneLoader;

import vn.ixrotix.chonngaytot.DateFormatter;
import vn.ixrotix.chonngaytot.R;
import vn.ixrotix.chonngaytot.ResultListener;

public class VanhanActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText birthDateEdit;
    private Spinner yearSpinner;
    private Button resultButton;
    private TextView titleView;
    private TextView contentView;
    private RadioGroup sexGroup;
    private RadioButton sexButton;
    /**
     * Starts as the first spinner entry, so a click before any selection still sends a year; each
     * selection overwrites it.
     */
    String selectedYear = "2015";
    private int sexButtonId = 0;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vanhan);
        initViews();
        nameView.setText("Xem vận hạn");

        yearSpinner = (Spinner) findViewById(R.id.spn_nam);
        nameEdit = (EditText) findViewById(R.id.edt_name);
        birthDateEdit = (EditText) findViewById(R.id.edt_nam_sinh);
        // Default text in the same dd-MM-yyyy shape that dateSliderListener writes, so the loader
        // receives one format either way.
        birthDateEdit.setText("06-08-1989");
        birthDateEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // The handler runs on every touch event, but Activity builds dialog 0 through
                // onCreateDialog only once and shows that same instance afterwards; returning
                // false lets the EditText handle the touch too.
                showDialog(0);
                return false;
            }
        });

        //create year list
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int startingYear = 2015;
        // endingYear is exclusive: with a current year Y the loop adds 2015 through Y+4, which is
        // Y-2010 entries.
        int endingYear = currentYear + 5;

        List<String> listItems = new ArrayList<>();
        for (int i = startingYear; i < endingYear; i++) {
            listItems.add(String.valueOf(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item,listItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(adapter);
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // The item text is stored as is and parsed with Integer.parseInt at click time.
                selectedYear = adapter.getItemAtPosition(position).toString();
            }
            @Override public void onNothingSelected(AdapterView<?> arg0) {}
        });

        resultButton = (Button) findViewById(R.id.btn_xem_kq);
        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (TextView) findViewById(R.id.tvContent);
        sexGroup = (RadioGroup) findViewById(R.id.radioSex);
        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // An empty name ends the click with nothing loaded; the sex, year and date inputs
                // are not checked.
                if(nameEdit.getText() != null && nameEdit.getText().length() > 0) {
                    // get selected radio button from radioGroup
                    sexButtonId = sexGroup.getCheckedRadioButtonId();

                    // find the radiobutton by returned id
                    sexButton = (RadioButton) findViewById(sexButtonId);
                    // indexOfChild counts every child of the group, so sexIndex is the checked
                    // button's position among all children; with nothing checked the id is -1,
                    // findViewById gives null and sexIndex is -1.
                    int sexIndex = sexGroup.indexOfChild(sexButton);
                    DateFormatter.getYearName(Integer.parseInt(selectedYear), VanhanActivity.this);

                    // Each space becomes a hyphen after trimming, so "ab cd" is sent as "ab-cd"
                    // and a double inner space gives two hyphens.
                    String name = nameEdit.getText().toString().trim().replace(" ", "-");
                    FortuneLoader.loadYearFortuneDetailed(resultListener, sexIndex, name, selectedYear, birthDateEdit.getText().toString());
                }
            }
        });

        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView)this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override protected Dialog onCreateDialog(int id) {
        Calendar currentDate = Calendar.getInstance();
        Calendar minDate, maxDate;
        // maxDate is the same object as currentDate, so the slider's upper bound is the moment
        // this dialog is first created.
        maxDate = currentDate;

        minDate = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        // Calendar months start at 0, so MONTH 8 here and MONTH 0 below are the ninth and the
        // first month.
        cal.set(Calendar.DAY_OF_MONTH, 6);
        cal.set(Calendar.MONTH, 8);
        cal.set(Calendar.YEAR, 1990);
        // minDate keeps the current time of day but moves to the first day of 1900, the slider's
        // lower bound.
        minDate.set(Calendar.DAY_OF_MONTH, 1);
        minDate.set(Calendar.MONTH, 0);
        minDate.set(Calendar.YEAR, 1900);
        return new AlternativeDateSlider(this, dateSliderListener, cal, minDate, maxDate);
    }

    private DateSlider.OnDateSetListener dateSliderListener = new DateSlider.OnDateSetListener() {
        @Override public void onDateSet(DateSlider view, Calendar selectedDate) {
            int day = selectedDate.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, hence the +1; a day or month below 10 gets a leading
            // zero, so day 5 with MONTH 2 becomes "05-03-" followed by the year.
            int month = selectedDate.get(Calendar.MONTH) + 1;
            int year = selectedDate.get(Calendar.YEAR);

            String tempMonth = month < 10 ? "0" + month : String.valueOf(month);
            String tempDay = day < 10 ? "0" + day : String.valueOf(day);

            birthDateEdit.setText(tempDay + "-" + tempMonth + "-" + year);
        }
    };

    private ResultListener resultListener = new ResultListener() {
        @Override
        public <T> void onResult(int resultType, T result) {
            // Codes 0 and 1 only toggle progressDialog; code 3 also dismisses it and renders the
            // page; any other code, 2 included, is ignored.
            switch (resultType) {
                case 0:
                    progressDialog.show();
                    break;
                case 1:
                    progressDialog.dismiss();
                    break;
                case 3:
                    progressDialog.dismiss();
                    // Under code 3 the result is treated as the page's HTML string.
                    String htmlResult = (String) result;
                    Document document = Jsoup.parse(htmlResult);

                    // Only the first contentTitle div and the first tuvi div are shown, and the
                    // page must contain the tuvi div; without a title the title stays empty.
                    // Html.fromHtml keeps basic markup in the TextViews.
                    Element elements = document.select("div[class=contentTitle]").first();
                    titleView.setText(elements == null ? "" : Html.fromHtml(elements.html()));

                    Element element = document.select("div[class=tuvi]").first();
                    contentView.setText(Html.fromHtml(element.html()));
                    break;
                default:
                    break;
            }
        }
    };

}
