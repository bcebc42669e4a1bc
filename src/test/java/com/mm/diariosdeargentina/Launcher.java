/*
 * Drives the app from its launcher intent to a printed dump of every tab. The splash is built with
 * a MAIN/LAUNCHER intent, and its next started intent is handed to a freshly built
 * TabsFragmentActivity. Each action-bar tab is then selected in turn. For each tab it prints the
 * title, then either the empty view's text or one line per node listing the names in that node's
 * station strip.
 */
package com.mm.diariosdeargentina;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would (the data server stub serving the catalogue), waits for the
 * tabs screen and prints what it shows. The default test run skips it; the README tells how to
 * run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher extends AppTest {

	@Test
	public void launch() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
		TabsFragmentActivity tabs = Robolectric.buildActivity(TabsFragmentActivity.class, next).setup().get();

		ActionBar actionBar = tabs.getSupportActionBar();
		for (int t = 0; t < actionBar.getTabCount(); t++) {
			actionBar.selectTab(actionBar.getTabAt(t));
			// Selecting a tab swaps fragments through posted work, so the main looper is drained
			// first; only then does the list found belong to the selected tab.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			System.out.println("[" + actionBar.getTabAt(t).getText() + "]");
			View content = tabs.findViewById(android.R.id.content);
			ListView list = (ListView) content.findViewById(R.id.list);
			ListAdapter adapter = list.getAdapter();
			if (adapter.getCount() == 0) {
				System.out.println("  " + ((TextView) content.findViewById(R.id.empty)).getText());
			}
			for (int i = 0; i < adapter.getCount(); i++) {
				// Passing no convertView inflates a fresh row, so it shows exactly what the
				// adapter binds for position i.
				View node = adapter.getView(i, null, list);
				StringBuilder line = new StringBuilder("  " + ((TextView) node.findViewById(R.id.node_name_textview)).getText() + ":");
				// The station views sit in the single child of the stationsList container. The
				// first name gets a space and later ones a comma, e.g. "  Nacionales: A, B".
				ViewGroup row = (ViewGroup) ((ViewGroup) node.findViewById(R.id.stationsList)).getChildAt(0);
				for (int s = 0; s < row.getChildCount(); s++) {
					line.append(s == 0 ? " " : ", ").append(((TextView) row.getChildAt(s).findViewById(R.id.station_name)).getText());
				}
				System.out.println(line);
			}
		}
	}
}
