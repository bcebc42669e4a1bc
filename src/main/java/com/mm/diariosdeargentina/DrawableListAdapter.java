/*
 * Backs a list with the drawable IDs passed to setData. Each row inflates station_view and shows
 * the drawable and the name from the string array at the same index. Until setData is called the
 * count is 0, so the list shows nothing.
 */
package com.mm.diariosdeargentina;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a drawable id and the tv_station_names entry at the same position.
 */
public class DrawableListAdapter extends BaseAdapter {

	private final Context context;
	private List<Integer> data;

	public DrawableListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<Integer> data) {
		this.data = data;
	}

	public String getStationName(int position) {
		// Reads the array again on every call; it needs at least as many entries as data, or the
		// index throws.
		return context.getResources().getStringArray(R.array.tv_station_names)[position];
	}

	public int getImageResource(int position) {
		return data.get(position);
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and both its text and its image are always set again, so no
		// stale content stays.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.station_view, parent, false);
		((TextView) view.findViewById(R.id.station_name)).setText(getStationName(position));
		((ImageView) view.findViewById(R.id.station_image)).setImageResource(getImageResource(position));
		return view;
	}
}
