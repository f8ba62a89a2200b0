// Stand-in for the DateSlider library's AlternativeDateSlider: see DateSlider.
package com.dramall.app.widgets.DateSlider;

import android.content.Context;

import java.util.Calendar;

public class AlternativeDateSlider extends DateSlider {

	public AlternativeDateSlider(Context context, OnDateSetListener listener, Calendar initial,
			Calendar min, Calendar max) {
		super(context, listener, initial, min, max);
	}
}
