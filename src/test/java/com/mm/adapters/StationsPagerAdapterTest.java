/*
 * Checks that StationsPagerAdapter pads a two-station list up to a visible count of four, and that
 * tapping a page reports that page's own station.
 */
package com.mm.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mm.data.model.Station;
import com.mm.diariosdeargentina.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StationsPagerAdapterTest extends AppTest {

	@Test
	public void aShortListIsPaddedToTheVisibleCountAndATapSelectsItsStation() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Two radios from the stub catalogue, fewer than the visible count set below.
		Station[] stations = { catalogue().STATIONS[6], catalogue().STATIONS[7] };
		final List<Station> selected = new ArrayList<Station>();
		StationsPagerAdapter adapter = new StationsPagerAdapter(activity);
		adapter.setVisibleRadios(4);
		adapter.setstationsArray(stations);
		adapter.setOnStationSelectedListener(station -> selected.add(station));
		ViewPager pager = new ViewPager(activity);
		pager.setAdapter(adapter);
		activity.setContentView(pager);
		// Measuring and laying out the pager makes it create its page views, which the child
		// checks below need.
		pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 400, 100);

		assertEquals(4, adapter.getCount());
		// The count includes the padding, while the pager holds only two child views at this size.
		assertEquals(2, pager.getChildCount());
		// The second child is tapped, so the listener must receive that exact station object.
		pager.getChildAt(1).performClick();
		assertEquals(1, selected.size());
		assertSame(stations[1], selected.get(0));
	}
}
