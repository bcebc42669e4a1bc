/*
 * Receives the station a user picked; NodeView raises it and NodeListFragment handles it.
 */
package com.mm.interfaces;

import com.mm.data.model.Station;

public interface OnStationSelectedListener{
	public void onStationSelected(Station station);
}
