// Stand-in for Google Analytics v2's EasyTracker, which no registry serves: it hands out one
// Tracker that only logs.
package com.google.analytics.tracking.android;

public class EasyTracker {

	private static final Tracker tracker = new Tracker();

	public static Tracker getTracker() {
		return tracker;
	}
}
