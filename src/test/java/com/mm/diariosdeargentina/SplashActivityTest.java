/*
 * Exercises the paths from SplashActivity into the tabs. With the network up, the splash fetches
 * the catalogue into DataManager and starts TabsFragmentActivity, which shows one tab per section.
 * With a cached one-section catalogue, the tabs show just that section. With no active network,
 * the splash stays and shows a non-cancelable not-internet dialog whose buttons finish it or retry
 * the load. The intents the splash starts are taken through await, whose result is the intent
 * itself.
 */
package com.mm.diariosdeargentina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.mm.data.DataManager;
import com.mm.data.model.JsonData;
import com.mm.data.model.Section;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTest {

	@Test
	public void firstLoadFetchesAndStoresTheCatalogueAndOpensOneTabPerSection() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = await(() -> shadowOf(splash).getNextStartedActivity());

		assertEquals(TabsFragmentActivity.class.getName(), next.getComponent().getClassName());
		DataManager data = DataManager.getInstance();
		// needUpdate() is false right after the fetch, so a just-loaded catalogue counts as
		// current.
		assertFalse(data.needUpdate());
		// These values come from the catalogue the data server returns, so changing data.json
		// means changing these asserts.
		assertEquals(10, data.getJSONDATA().STATIONS.length);
		assertEquals(true, data.isAdDetailEnabled());
		assertEquals(false, data.isAdHomeEnabled());
		assertEquals("ca-app-pub-0000000000000000/2222222222", data.getAdUnitDetail());
		TabsFragmentActivity tabs = Robolectric.buildActivity(TabsFragmentActivity.class, next).setup().get();
		// Four sections give four tabs, the first titled Diarios.
		assertEquals(4, tabs.getSupportActionBar().getTabCount());
		assertEquals("Diarios", tabs.getSupportActionBar().getTabAt(0).getText());
	}

	@Test
	public void updatedTodayTheTabsOpenFromTheCacheWithoutAFetch() throws Exception {
		JsonData cached = catalogue();
		// Only the fourth section is kept, so a single Favoritos tab shows the tabs came from this
		// cached object; a fresh fetch would give four.
		cached.SECTIONS = new Section[] { cached.SECTIONS[3] };
		DataManager.getInstance().setJSONDATA(cached);

		TabsFragmentActivity tabs = openTabs();

		assertEquals(1, tabs.getSupportActionBar().getTabCount());
		assertEquals("Favoritos", tabs.getSupportActionBar().getTabAt(0).getText());
	}

	@Test
	public void offlineTheSplashStaysAndItsDialogRetriesTheLoad() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Removing the active network makes the splash refuse to load. The original NetworkInfo is
		// kept so it can be restored before the retry.
		shadowOf(cm).setActiveNetworkInfo(null);
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// While the dialog shows, no activity has started and the splash is not finishing.
		AlertDialog dialog = (AlertDialog) await(() -> ShadowDialog.getLatestDialog());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
		assertEquals(splash.getString(R.string.not_internet), shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		// The positive button of this dialog finishes the splash.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());

		// showCommonDialog takes title, message, positive label and negative label in that order,
		// as the asserts below show.
		splash.showCommonDialog("Sin conexión", "Revise su red", "Aceptar", "Reintentar");
		shadowOf(Looper.getMainLooper()).idle();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Sin conexión", shadowOf(dialog).getTitle());
		assertEquals("Revise su red", shadowOf(dialog).getMessage());
		assertEquals("Aceptar", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// The network is restored before the negative (retry) click, so the repeated load succeeds
		// and starts the tabs.
		shadowOf(cm).setActiveNetworkInfo(network);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
		assertEquals(TabsFragmentActivity.class.getName(), next.getComponent().getClassName());
	}
}
