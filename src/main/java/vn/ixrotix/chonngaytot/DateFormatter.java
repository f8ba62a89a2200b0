package vn.ixrotix.chonngaytot;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import vn.ixrotix.xemboituvi.activity.Tuvi2015Activity;

/**
 * Dates in the dd-MM-yyyy form that the date fields show and the loader puts in its addresses.
 */
public final class DateFormatter {

	private static final String PATTERN = "dd-MM-yyyy";

	public static String format(Calendar calendar) {
		// Locale.US keeps the digits ASCII whatever the device's locale.
		return new SimpleDateFormat(PATTERN, Locale.US).format(calendar.getTime());
	}

	/**
	 * Reads a dd-MM-yyyy date back; text that is no date gives null.
	 */
	public static Calendar parse(String text) {
		SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
		// Non-lenient parsing rejects "32-13-2030" instead of rolling it over into a later month.
		format.setLenient(false);
		try {
			Calendar calendar = Calendar.getInstance();
			// The time of day is midnight in the default time zone.
			calendar.setTime(format.parse(text));
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The year's can-chi name, such as "Binh-Tuat" for 1946.
	 */
	public static String getYearName(int year, Context context) {
		return Tuvi2015Activity.getCanChi(year, context);
	}
}
