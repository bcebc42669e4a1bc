/*
 * Backs a list with an ArrayAdapter over Station objects. Each row is a StationView, either reused
 * or inflated from the station_view layout, and is filled by loadWithStation.
 */
package com.mm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.mm.data.model.Station;
import com.mm.diariosdeargentina.R;
import com.mm.views.StationView;

import java.util.ArrayList;

public class StationsListAdapter extends ArrayAdapter<Station> {

	public StationsListAdapter(Context context, ArrayList<Station> stations) {
		// The layout resource 0 is passed because getView inflates its own layout.
		super(context, 0, stations);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		StationView stationView = (StationView) convertView;
		Station station = getItem(position);

		if (stationView == null) {
			stationView = (StationView) LayoutInflater.from(getContext())
					.inflate(R.layout.station_view, parent, false);
		}

		stationView.loadWithStation(station);

		return stationView;
	}

}
