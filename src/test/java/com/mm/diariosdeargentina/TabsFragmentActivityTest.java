/*
 * Checks the tabbed home screen built from DataManager's catalogue. The tests cover tab titles,
 * each node's name and station strip, the right arrow, and the empty text for a section without
 * nodes. They also cover what happens when the screen starts on a stale cache. The last two tests
 * cache a one-section catalogue through newParam() and then await the outcome. With the data
 * server working, the screen rebuilds four tabs. After replaceDataServer(0), the refresh fails,
 * the old tab stays and a not-internet toast shows.
 */
package com.mm.diariosdeargentina;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.mm.activities.BrowserActivity;
import com.mm.data.DataManager;
import com.mm.data.model.JsonData;
import com.mm.data.model.Section;
import com.mm.views.NodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsFragmentActivityTest extends AppTest {

	@Test
	public void eachTabListsItsNodesWithTheirStationsAndATapSelectsOne() throws Exception {
		TabsFragmentActivity tabs = openTabs();
		ActionBar actionBar = tabs.getSupportActionBar();
		assertEquals("Radios", actionBar.getTabAt(1).getText());
		assertEquals("TV", actionBar.getTabAt(2).getText());

		final NodeView nacionales = nodeView(tabs, 0, 0);
		assertEquals("Nacionales", ((TextView) nacionales.findViewById(R.id.node_name_textview)).getText());
		// Stations sit in the first child of the stationsList container; node 0 of tab 0 has five.
		final ViewGroup strip = (ViewGroup) ((ViewGroup) nacionales.findViewById(R.id.stationsList)).getChildAt(0);
		assertEquals(5, strip.getChildCount());
		assertEquals("El Diario", ((TextView) strip.getChildAt(1).findViewById(R.id.station_name)).getText());
		// Thumbnails arrive after the row is built, so the drawable is awaited.
		await(() -> ((ImageView) strip.getChildAt(1).findViewById(R.id.station_image)).getDrawable());

		// Tapping a newspaper opens BrowserActivity and records it as getLastNespaper's value.
		tapStation(nacionales, 1);
		assertEquals(BrowserActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		assertEquals("El Diario", DataManager.getInstance().getLastNespaper().getNAME());
	}

	@Test
	public void theRightArrowShowsOnlyPastFourStations() throws Exception {
		TabsFragmentActivity tabs = openTabs();
		// The arrow is VISIBLE for node 0, which has five stations, and INVISIBLE, still taking
		// its space, for node 1.
		assertEquals(View.VISIBLE, nodeView(tabs, 0, 0).findViewById(R.id.stations_right_arrow).getVisibility());
		assertEquals(View.INVISIBLE, nodeView(tabs, 0, 1).findViewById(R.id.stations_right_arrow).getVisibility());
	}

	@Test
	public void aSectionWithNoNodesShowsNoStationsFound() throws Exception {
		TabsFragmentActivity tabs = openTabs();
		// Tab 3 is the section with no nodes. The looper is drained so its fragment is attached
		// before the empty view is looked up.
		tabs.getSupportActionBar().selectTab(tabs.getSupportActionBar().getTabAt(3));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		TextView empty = (TextView) tabs.findViewById(R.id.empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("No Stations Found", empty.getText());
	}

	/** Caches a one-section catalogue without the date stamp, so the tabs need an update. */
	private static TabsFragmentActivity openTabsOnAStaleCache() throws Exception {
		JsonData cached = catalogue();
		cached.SECTIONS = new Section[] { cached.SECTIONS[3] };
		newParam().setJSONDATA(cached);
		return Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
	}

	@Test
	public void resumingWithAnUpdateNeededRebuildsTheTabsFromTheNewData() throws Exception {
		final TabsFragmentActivity tabs = openTabsOnAStaleCache();
		// The tab count is awaited because the refresh completes after setup; four tabs replace
		// the single Favoritos tab.
		await(() -> tabs.getSupportActionBar().getTabCount() == 4);
		assertEquals("Diarios", tabs.getSupportActionBar().getTabAt(0).getText());
	}

	@Test
	public void aFailedRefreshKeepsTheTabsAndShowsTheNotInternetToast() throws Exception {
		// After the data server is replaced, the refresh fails, the single cached tab survives and
		// the not-internet string shows as a toast.
		replaceDataServer(0);
		TabsFragmentActivity tabs = openTabsOnAStaleCache();
		String message = tabs.getString(R.string.not_internet);
		await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, tabs.getSupportActionBar().getTabCount());
		assertEquals("Favoritos", tabs.getSupportActionBar().getTabAt(0).getText());
	}
}
