// Stand-in for Google Mobile Ads' interstitial: nothing is ever loaded, so nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		// Fixed at false here, whereas the real class returns true once an ad has finished
		// loading.
		return false;
	}

	public void show() {
	}
}
