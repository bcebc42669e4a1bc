// Stand-in for Google Analytics v2's Tracker: it sends nothing and only logs what it is given.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	private static final String TAG = "Tracker";

	public void sendEvent(String category, String action, String label, Long value) {
		Log.d(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void sendView(String screen) {
		Log.d(TAG, "view " + screen);
	}
}
