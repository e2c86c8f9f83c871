/*
 * Stand-in for Google Mobile Ads' interstitial (ad services are not rebuilt): no ad ever loads,
 * so isLoaded() stays false and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Always false, unlike the library.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
