// Stand-in for the ad unit ids kept outside this project: a test unit id, as no ad is served.
package vn.devapps.xsmb1;

public final class AdUnitIds {
	public static String adUnitId = "ca-app-pub-0000000000000000/0000000000";
}
