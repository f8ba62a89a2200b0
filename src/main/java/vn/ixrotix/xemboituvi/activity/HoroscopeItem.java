package vn.ixrotix.xemboituvi.activity;

import java.io.Serializable;

/**
 * One grid entry: its icon, name, an optional day range and the sign slug sent to the loader.
 */
public final class HoroscopeItem implements Serializable {
	/**
	 * A fixed value keeps serialized items readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private int iconResId;
	private String name;
	private String day;
	private String sign;

	/**
	 * day and sign may be null; the launcher passes null for both.
	 */
	public HoroscopeItem(int iconResId, String name, String day, String sign) {
		this.iconResId = iconResId;
		this.name = name;
		this.day = day;
		this.sign = sign;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getName() {
		return name;
	}

	public String getDay() {
		return day;
	}

	public String getSign() {
		return sign;
	}
}
