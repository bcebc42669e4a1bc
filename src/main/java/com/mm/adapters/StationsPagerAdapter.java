/*
 * Feeds a ViewPager that shows several stations side by side. Each page is a StationView for one
 * Station, sized to 1/visibleRadios of the pager width, and a tap on a page reports that station
 * to the shared listener. When there are fewer stations than visible slots, the count is padded
 * with blank views so the row still fills the width. setVisibleRadios should be given a positive
 * value before pages are laid out, since each page width is 1 divided by it.
 */
package com.mm.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.data.model.Station;
import com.mm.diariosdeargentina.R;
import com.mm.interfaces.OnStationSelectedListener;
import com.mm.views.StationView;

public class StationsPagerAdapter extends PagerAdapter {

	private Station[] stationsArray;
	private final Context context;
	private OnStationSelectedListener onStationSelectedListener;
	private int visibleRadios;

	public StationsPagerAdapter(Context context) {
		this.context = context;
	}

	public void setstationsArray(Station[] array) {
		stationsArray = array;
		notifyDataSetChanged();
	}

	public void setOnStationSelectedListener(OnStationSelectedListener listener) {
		onStationSelectedListener = listener;
	}

	@Override
	public float getPageWidth(int position) {
		// E.g. visibleRadios 3 gives each page about 0.333 of the pager width.
		return 1f / this.visibleRadios;
	}

	public void setVisibleRadios(int visibleRadios) {
		this.visibleRadios = visibleRadios;
	}

	@Override
	public int getCount() {
		if (stationsArray != null) {
			// E.g. 2 stations with 4 visible slots gives a count of 4, and positions 2 and 3
			// become blank views.
			return stationsArray.length < visibleRadios ? visibleRadios
					: stationsArray.length;
		} else {
			return 0;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison pairs
		// each page with its key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		// Padding positions past the array get a plain empty View, which is returned without being
		// added to the container.
		if (position > stationsArray.length - 1) {
			view = new View(context);
		} else {
			Station station = stationsArray[position];

			LayoutInflater inflater = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

			StationView stationView = (StationView) inflater.inflate(
					R.layout.station_view, null);
			view = stationView;
			// The station is stored as the view's tag, so the click handler reads it back from
			// whichever view was tapped.
			stationView.setTag(station);
			stationView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Station station = (Station) v.getTag();
					if (onStationSelectedListener != null) {
						onStationSelectedListener.onStationSelected(station);
					}
				}
			});
			stationView.loadWithStation(station);
			container.addView(view);
		}

		return view;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

}
