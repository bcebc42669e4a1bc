/*
 * Robolectric tests of BrowserActivity on the stub catalogue, whose first station has both a
 * mobile site and a regular site. They check the start URL reached through the tabs, the menu
 * items by ID (1 site type, 2 share, 3 reload, 4 back, 5 forward), link handling in the WebView
 * client, and whether the detail ad is placed.
 */
package com.mm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.mm.data.DataManager;
import com.mm.diariosdeargentina.AppTest;
import com.mm.diariosdeargentina.R;
import com.mm.diariosdeargentina.TabsFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest extends AppTest {

	private static final String MOBILE = "http://m.lamanana.example/";
	private static final String REGULAR = "http://www.lamanana.example/";

	/** Opens the browser on the first newspaper, La Mañana, stored as the last one. */
	private static BrowserActivity openBrowser() throws Exception {
		DataManager.getInstance().setJSONDATA(catalogue());
		DataManager.getInstance().setLastNespaper(DataManager.getInstance().getJSONDATA().STATIONS[0]);
		// The activity is built with no intent, so it depends on the catalogue and the last
		// newspaper set just above.
		return Robolectric.buildActivity(BrowserActivity.class).setup().get();
	}

	private static String lastLoadedUrl(BrowserActivity browser) {
		return shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/** Prepares the options menu, as the window does after each invalidate, and gives the site-type icon. */
	private static int siteTypeIcon(BrowserActivity browser) {
		Menu menu = new RoboMenu(browser);
		browser.onCreateOptionsMenu(menu);
		browser.onPrepareOptionsMenu(menu);
		// Icons are compared by the drawable resource they were created from.
		return shadowOf(menu.findItem(1).getIcon()).getCreatedFromResId();
	}

	@Test
	public void aNewspaperTappedInItsTabOpensOnItsPreferredUrl() throws Exception {
		TabsFragmentActivity tabs = openTabs();
		// Tab 0, node 0, station 0 is the first newspaper, whose preferred URL is the mobile one.
		tapStation(nodeView(tabs, 0, 0), 0);
		Intent next = shadowOf(tabs).getNextStartedActivity();

		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();

		assertEquals(MOBILE, lastLoadedUrl(browser));
	}

	@Test
	public void theSiteTypeItemSwitchesUrlAndIconAndBackAndForwardFollowTheHistory() throws Exception {
		BrowserActivity browser = openBrowser();
		WebView webView = (WebView) browser.findViewById(R.id.webview);
		// On the mobile site the icon offers the regular site, and each click switches both the
		// URL and the icon.
		assertEquals(R.drawable.ic_website, siteTypeIcon(browser));

		shadowOf(browser).clickMenuItem(1);
		assertEquals(REGULAR, lastLoadedUrl(browser));
		assertEquals(R.drawable.ic_mobile, siteTypeIcon(browser));
		shadowOf(browser).clickMenuItem(1);
		assertEquals(MOBILE, lastLoadedUrl(browser));
		assertEquals(R.drawable.ic_website, siteTypeIcon(browser));

		// The pages that the WebView went through, as its engine records them.
		shadowOf(webView).pushEntryToHistory(MOBILE);
		shadowOf(webView).pushEntryToHistory(REGULAR);

		// With the two entries pushed, back from the second reaches the first and forward returns
		// to the second.
		shadowOf(browser).clickMenuItem(4);
		assertEquals(MOBILE, webView.getUrl());
		shadowOf(browser).clickMenuItem(5);
		assertEquals(REGULAR, webView.getUrl());
	}

	@Test
	public void aLinkThatIsNoWebPageGoesToItsAppAndNewWindowsOpenInTheView() throws Exception {
		BrowserActivity browser = openBrowser();
		WebView webView = (WebView) browser.findViewById(R.id.webview);
		// With multiple-window support off, links that ask for a new window load in this same
		// view.
		assertFalse(webView.getSettings().supportMultipleWindows());

		WebViewClient client = shadowOf(webView).getWebViewClient();
		// True means the client handled the link itself: a non-web scheme is sent out as a VIEW
		// intent and the page stays where it was.
		assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:redaccion@lamanana.example"));
		Intent mail = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:redaccion@lamanana.example", mail.getDataString());
		assertEquals(MOBILE, lastLoadedUrl(browser));
		// A web URL is also handled by the client, but it loads in the same view.
		assertTrue(client.shouldOverrideUrlLoading(webView, REGULAR));
		assertEquals(REGULAR, lastLoadedUrl(browser));
	}

	@Test
	public void reloadLoadsTheChosenStationUrlAgain() throws Exception {
		BrowserActivity browser = openBrowser();
		((WebView) browser.findViewById(R.id.webview)).loadUrl(MOBILE + "nota");

		// A different page is loaded first, so the test shows that reload goes back to the
		// station's URL and not to the current page.
		shadowOf(browser).clickMenuItem(3);

		assertEquals(MOBILE, lastLoadedUrl(browser));
	}

	@Test
	public void shareOpensAChooserWithThePageAndShareOnWATargetsWhatsApp() throws Exception {
		BrowserActivity browser = openBrowser();
		// Both share paths send the title string, a space and the current page URL.
		String text = browser.getString(R.string.TITULO_SHARE_WHATSAPP) + " " + MOBILE;

		shadowOf(browser).clickMenuItem(2);
		Intent chooser = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(text, shared.getStringExtra(Intent.EXTRA_TEXT));

		// The targeted share also arrives wrapped in a chooser; the package is set on the inner
		// intent.
		browser.shareOnWA(null);
		shared = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", shared.getPackage());
		assertEquals(text, shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theDetailAdFollowsTheCatalogue() throws Exception {
		LinearLayout ads = (LinearLayout) openBrowser().findViewById(R.id.ad_container);
		assertTrue(ads.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, ads.getVisibility());

		// Any stored switch value other than 1 reads as off. The store is shared, so the next
		// browser built reads this value.
		newParam().setAD_DETAIL_ACTIVATE(0);
		ads = (LinearLayout) Robolectric.buildActivity(BrowserActivity.class).setup().get().findViewById(R.id.ad_container);
		assertEquals(0, ads.getChildCount());
		// With the ad off, the container holds no child and is invisible and sized 0 by 0, so it
		// takes no room.
		assertEquals(View.INVISIBLE, ads.getVisibility());
		assertEquals(0, ads.getLayoutParams().width);
		assertEquals(0, ads.getLayoutParams().height);
	}
}
