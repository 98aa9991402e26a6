/*
 * Stand-in for Flurry's analytics SDK (com.flurry.android.FlurryAgent); the served one has no
 * onStartSession(Context, String). It logs the sessions it would send.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
		Log.i("FlurryAgent", "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i("FlurryAgent", "onEndSession");
	}
}
