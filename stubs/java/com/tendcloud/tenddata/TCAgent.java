/*
 * Stand-in for TalkingData's analytics SDK (com.tendcloud.tenddata.TCAgent), which no registry
 * serves. It logs the events and sessions it would send.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
	public static void onEvent(Context context, String eventId) {
		Log.i("TCAgent", "onEvent " + eventId);
	}

	public static void onPause(Context context) {
		Log.i("TCAgent", "onPause");
	}

	public static void onResume(Context context) {
		Log.i("TCAgent", "onResume");
	}
}
