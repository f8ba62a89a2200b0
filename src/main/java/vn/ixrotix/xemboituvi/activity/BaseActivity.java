/*
 * Base screen for the app's activities. onCreate hides the title bar and builds a shared
 * non-cancelable progress dialog, and initViews wires a header icon to back navigation. Subclasses
 * call setContentView after super.onCreate and before initViews, because the title feature has to
 * be requested before content is set, and the header views are looked up in the inflated layout.
 * Two date pickers are offered: pickDateClickListener writes the chosen date into the tapped view,
 * while onCreateDialog builds a picker from the calendar and dateSetListener fields.
 */
package vn.ixrotix.xemboituvi.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import vn.ixrotix.chonngaytot.DateFormatter;
import vn.ixrotix.chonngaytot.R;

public class BaseActivity extends Activity {

	protected TextView nameView;
	protected ImageView iconView;
	protected ProgressDialog progressDialog;
	protected Context context;
	
	protected final void initViews() {
		iconView = (ImageView) findViewById(R.id.imageViewIcon);
		nameView = (TextView) findViewById(R.id.textViewName);
		
		// The icon goes through onBackPressed, so a subclass override of it changes both the icon
		// tap and the system back key.
		iconView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		context = this;
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Đang tải");
		progressDialog.setCancelable(false);
		// The animation style is set on this dialog's window attributes, so it applies each time a
		// subclass shows the dialog from its result listener.
		progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
	}
	
	protected Calendar calendar;
	protected DatePickerDialog.OnDateSetListener dateSetListener;
	
	View.OnClickListener pickDateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View view) {
			final Calendar c = Calendar.getInstance();
			// The picker opens on today's date, and the tapped view must be a TextView because it
			// is cast to one when the date is set.
			new DatePickerDialog(BaseActivity.this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker picker, int year, int monthOfYear,
						int dayOfMonth) {
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					calendar.set(Calendar.MONTH, monthOfYear);
					calendar.set(Calendar.YEAR, year);
					// the clicked view shows the picked date
					((TextView)view).setText(DateFormatter.format(calendar));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
			.show();
		}
	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// A null calendar falls back to today, so the picker always has a start date.
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		return new DatePickerDialog(this, dateSetListener, 
				calendar.get(Calendar.YEAR), 
				calendar.get(Calendar.MONTH), 
				calendar.get(Calendar.DAY_OF_MONTH));
	}
}
