/*
 * Callbacks through which a loader reports loaded data, a later update, or a loading failure.
 */
package com.mm.interfaces;

import com.mm.data.model.JsonData;

public interface DataCallback {
	public void onDataLoaded(JsonData data);
	public void onDataUpdated();
	public void onDataLoadingError();
}
