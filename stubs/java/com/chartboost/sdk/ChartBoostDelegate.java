/*
 * Stand-in for ChartBoost's delegate type (com.chartboost.sdk), which no registry serves: the two
 * callbacks the game overrides.
 */
package com.chartboost.sdk;

import android.view.View;

public interface ChartBoostDelegate {
	void didFailToLoadInterstitial();

	void didCloseInterstitial(View interstitialView);
}
