/*
 * Builds ShowStationList, ShowRadioStationList and TVDetail directly and checks what they render
 * and what a tap or the play button starts. TV channels come from resource arrays: tv_station_urls
 * supplies the url each screen passes on, and tv_station_detail supplies the description. imageOf
 * identifies an ImageView's drawable by the resource it was created from. TVDetail gets its
 * station through intent extras, and station_type picks PlayTV (0) or RadioPlayerActivity (1).
 */
package com.mm.diariosdeargentina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The TV channel list, the radio list and the TV detail screen. */
@RunWith(RobolectricTestRunner.class)
public class StationScreensTest extends AppTest {

	private static int imageOf(View view, int imageId) {
		// Compares resource ids rather than pixels, using the id Robolectric records when a
		// drawable is created from a resource.
		return shadowOf(((ImageView) view.findViewById(imageId)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theTvListShowsEachChannelAndATapPlaysItsUrl() throws Exception {
		ShowStationList screen = Robolectric.buildActivity(ShowStationList.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.list);
		// The list fills after setup, so the count of three channels is awaited before any row is
		// read.
		await(() -> list.getAdapter().getCount() == 3);

		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Canal Dos", ((TextView) second.findViewById(R.id.station_name)).getText());
		// Channel 0 has its own image, while channel 1 falls back to tv_station_default.
		assertEquals(R.drawable.tv_station_1, imageOf(list.getAdapter().getView(0, null, list), R.id.station_image));
		assertEquals(R.drawable.tv_station_default, imageOf(second, R.id.station_image));

		// A click at position 1 and id 1 stops RadioService first, then starts PlayTV with the url
		// at index 1 of tv_station_urls.
		list.performItemClick(second, 1, 1);
		assertEquals(RadioService.class.getName(), shadowOf(screen).getNextStoppedService().getComponent().getClassName());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(PlayTV.class.getName(), next.getComponent().getClassName());
		assertEquals(screen.getResources().getStringArray(R.array.tv_station_urls)[1], next.getStringExtra("url"));
	}

	@Test
	public void theRadioListShowsNoStationsFound() throws Exception {
		ShowRadioStationList screen = Robolectric.buildActivity(ShowRadioStationList.class).setup().get();
		final TextView empty = (TextView) screen.findViewById(R.id.empty);
		// The radio list ends up empty, so the list's empty view is awaited until it turns
		// visible.
		await(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("No Stations Found", empty.getText());
	}

	private static TVDetail openDetail(int type) {
		// station_id 2 indexes the resource arrays, so the description and url come from index 2,
		// while the name and image come straight from the extras.
		Intent intent = new Intent().putExtra("station_type", type).putExtra("station_id", 2)
				.putExtra("station_image", R.drawable.tv_station_1).putExtra("station_name", "Canal Tres");
		return Robolectric.buildActivity(TVDetail.class, intent).setup().get();
	}

	@Test
	public void theTvDetailShowsTheChannelAndItsPlayButtonOpensPlayTV() throws Exception {
		TVDetail detail = openDetail(0);
		assertEquals(R.drawable.tv_station_1, imageOf(detail.getWindow().getDecorView(), R.id.stationImage));
		assertEquals(detail.getResources().getStringArray(R.array.tv_station_detail)[2],
				((TextView) detail.findViewById(R.id.stationDescription)).getText());

		// null is passed as the clicked view, and play still starts PlayTV with the url at index
		// 2.
		detail.onPlayClick(null);
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(PlayTV.class.getName(), next.getComponent().getClassName());
		assertEquals(detail.getResources().getStringArray(R.array.tv_station_urls)[2], next.getStringExtra("url"));
	}

	@Test
	public void aRadioDetailPlaysInTheRadioPlayerAndHomeClosesTheDetail() throws Exception {
		TVDetail detail = openDetail(1);
		detail.onPlayClick(null);
		Intent next = shadowOf(detail).getNextStartedActivity();
		// Type 1 routes to the radio player, which receives the name as stationName and the url at
		// index 2.
		assertEquals(RadioPlayerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Canal Tres", next.getStringExtra("stationName"));
		assertEquals(detail.getResources().getStringArray(R.array.tv_station_urls)[2], next.getStringExtra("url"));

		// The home (up) item finishes the detail screen.
		shadowOf(detail).clickMenuItem(android.R.id.home);
		assertTrue(detail.isFinishing());
	}
}
