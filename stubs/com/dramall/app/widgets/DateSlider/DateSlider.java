// Stand-in for the DateSlider library's dialog, written from the screens that call it: a plain
// date picker held between a first and a last date, with a button that hands the date on.
package com.dramall.app.widgets.DateSlider;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

public class DateSlider extends Dialog {

	public interface OnDateSetListener {
		void onDateSet(DateSlider view, Calendar selectedDate);
	}

	protected DateSlider(Context context, final OnDateSetListener listener, Calendar initial,
			Calendar min, Calendar max) {
		super(context);
		final DatePicker picker = new DatePicker(context);
		picker.setId(android.R.id.input);
		picker.setMinDate(min.getTimeInMillis());
		picker.setMaxDate(max.getTimeInMillis());
		picker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
				initial.get(Calendar.DAY_OF_MONTH));

		Button set = new Button(context);
		set.setId(android.R.id.button1);
		set.setText("OK");
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar selected = Calendar.getInstance();
				selected.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
				dismiss();
				if (listener != null) {
					listener.onDateSet(DateSlider.this, selected);
				}
			}
		});

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(picker);
		layout.addView(set);
		setContentView(layout);
	}
}
