/*
 * Stand-in for ChartBoost's ad SDK (com.chartboost.sdk), which no registry serves. There is no ad
 * network here: showInterstitial tells the delegate that the interstitial failed to load, so the
 * game's banner path runs. Only the members the game calls.
 */
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

public class ChartBoost {
	private static ChartBoost sharedChartBoost = null;

	private ChartBoostDelegate delegate = null;
	private String appId = null;

	public static ChartBoost getSharedChartBoost(Context context) {
		if (sharedChartBoost == null) {
			sharedChartBoost = new ChartBoost();
		}
		return sharedChartBoost;
	}

	public void setDelegate(ChartBoostDelegate delegate) {
		this.delegate = delegate;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppSignature(String appSignature) {
	}

	public void install() {
		Log.i("ChartBoost", "install " + appId);
	}

	public void showInterstitial() {
		Log.i("ChartBoost", "showInterstitial: no ad network, the interstitial failed to load");
		if (delegate != null) {
			delegate.didFailToLoadInterstitial();
		}
	}
}
