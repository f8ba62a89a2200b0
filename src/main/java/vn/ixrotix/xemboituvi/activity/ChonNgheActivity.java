/*
 * Career-choice screen. The user picks a birth date in a date slider dialog, and the result button
 * turns the dd-MM-yyyy text into a year name and asks FortuneLoader.loadCareerCompatibility for a
 * reading. The slider's listener writes the date back into the edit field in the same format the
 * button parses. The result listener drives the shared progress dialog and shows the first div
 * with class tuvi from the returned page.
 */
package vn.ixrotix.xemboituvi.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ChonNgheActivity extends BaseActivity {
	
	private TextView titleView;
	
	private EditText birthDateEdit;
	
	private Button resultButton;
	
	private TextView contentView;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongnhe);
		
		initViews();
		
		nameView.setText("Chọn nghề");
		
		birthDateEdit = (EditText) findViewById(R.id.edt_nam_sinh);

		// Preset in the dd-MM-yyyy form the result button expects.
		birthDateEdit.setText("06-08-1989");
		birthDateEdit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Activity.showDialog builds dialog 0 through onCreateDialog on first use and
				// reuses it later; returning false lets the field still handle the touch.
				showDialog(0);
				return false;
			}
		});
        
		resultButton = (Button) findViewById(R.id.btn_xem_kq);
        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (TextView) findViewById(R.id.tvContent);
        
        resultButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String age = birthDateEdit.getText().toString();
				String[] tokens = age.split("-");
				// For example, "06-08-1989" splits into [06, 08, 1989], giving year 1989. Text
				// without two dashes or a numeric year sends nothing.
				if (tokens.length < 3 || !tokens[2].matches("[0-9]{1,9}")) {
					return;
				}
				// The match allows at most nine digits, which keeps parseInt within int range.
				int year = Integer.parseInt(tokens[2]);
				
				String yearName = DateFormatter.getYearName(year, ChonNgheActivity.this);
				// The trimmed full date is sent along with the year name.
				FortuneLoader.loadCareerCompatibility(resultListener, age.trim(), yearName);
			}
		});
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar cal = Calendar.getInstance();
		Calendar maxDate = Calendar.getInstance();
		Calendar minDate = Calendar.getInstance();
		
		// Calendar months start at 0, so month 8 is September and this sets 6 September 1990;
		// fields that are not set keep the current time of day.
		minDate.set(Calendar.DAY_OF_MONTH, 6);
		minDate.set(Calendar.MONTH, 8);
		minDate.set(Calendar.YEAR, 1990);
		
		// Month 0 is January, giving 1 January 1900; the slider opens on today's date from cal.
		maxDate.set(Calendar.DAY_OF_MONTH, 1);
		maxDate.set(Calendar.MONTH, 0);
		maxDate.set(Calendar.YEAR, 1900);
		
		return new AlternativeDateSlider(this, dateSliderListener, minDate, maxDate, cal);
	}
	
	private DateSlider.OnDateSetListener dateSliderListener = new DateSlider.OnDateSetListener() {
		@Override
		public void onDateSet(DateSlider view, Calendar selectedDate) {
			int day = selectedDate.get(Calendar.DAY_OF_MONTH);
			// Adding 1 turns the zero-based month into a calendar month number, and single digits
			// get a leading zero, so 5 March 1990 becomes 05-03-1990.
			int month = selectedDate.get(Calendar.MONTH) + 1;
			int year = selectedDate.get(Calendar.YEAR);
			String monthString = month < 10 ? "0" + month : "" + month;
			String dayString = day < 10 ? "0" + day : "" + day;
			birthDateEdit.setText(dayString + "-" + monthString + "-" + year);
		}
	};
	
	@Override
		protected void onResume() {
			super.onResume();
		}
	
	private ResultListener resultListener = new ResultListener() {		
		@SuppressWarnings("unchecked")
		@Override
		public <T> void onResult(int status, T arg1) {
			
			// status 0 shows the progress dialog, 1 hides it, 3 delivers the loaded page
			switch (status) {
			case 0:
				progressDialog.show();
				break;
			case 1:
				progressDialog.dismiss();
				break;
			case 3:
				progressDialog.dismiss();
				String content = (String) arg1;
				
				Document doc = Jsoup.parse(content);
				// [class=tuvi] compares the whole class attribute value, so an element with
				// further classes would not match.
				Element element = doc.select("div[class=tuvi]").first(); 
				contentView.setText(Html.fromHtml(element.html()));
				break;
			default:
				break;
			}
		}
	};
}
