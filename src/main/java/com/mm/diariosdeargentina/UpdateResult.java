package com.mm.diariosdeargentina;

/**
 * <p>
 * Result codes for the initial data load
 * </p>
 * <ul>
 * <li>SUCCESS: init operation finished successfully</li>
 * <li>ERROR: a problem prevented the init to be finished</li>
 * <li>OFFLINE: no network connection available. Can't retrieve initial data</li>
 * <li>CANCELLED: initial loading cancelled</li>
 * </ul>
 */
enum UpdateResult {
	/**
	 * onPostExecute navigates only on SUCCESS; every other value leaves the splash screen open.
	 */
	SUCCESS, ERROR, OFFLINE, CANCELLED
}
