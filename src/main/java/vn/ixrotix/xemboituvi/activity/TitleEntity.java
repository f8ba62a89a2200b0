/*
 * Holds one title string, set once in the constructor and read back as a list row label.
 */
package vn.ixrotix.xemboituvi.activity;

public final class TitleEntity {
	private String title;

	public TitleEntity(String title) {
		super();
		this.title = title;
	}
	
	public final String getTitle() {
		return title;
	}

	
	@Override
	public final String toString() {
		return "NgayTotEntity [title=" + title + "]";
	}
	
	
}
