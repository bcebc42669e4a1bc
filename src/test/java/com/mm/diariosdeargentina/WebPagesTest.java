/*
 * Opens TwitterActivity and WebviewActivity and checks the url each one loads and how each reacts
 * to progress and load errors. Both expose their WebView and ProgressBar as static fields, which
 * the tests read after setup. WebviewActivity's url is set through its static setUrl before the
 * activity is built. The shared checker calls the chrome and view clients that each activity
 * installed on its WebView.
 */
package com.mm.diariosdeargentina;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Twitter page and the web page screens. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTest {

	/** The bar stays until the page reports 100, and a load error shows its description. */
	private static void checkProgressAndError(WebView webview, ProgressBar bar) {
		// At 60 the page stays hidden behind the bar; at 100 the bar goes GONE and the page turns
		// VISIBLE.
		shadowOf(webview).getWebChromeClient().onProgressChanged(webview, 60);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.INVISIBLE, webview.getVisibility());
		shadowOf(webview).getWebChromeClient().onProgressChanged(webview, 100);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.VISIBLE, webview.getVisibility());

		// Error code -2 and a failing url are passed along, but the toast shows only the
		// description.
		shadowOf(webview).getWebViewClient().onReceivedError(webview, -2, "net::ERR_NAME_NOT_RESOLVED", "http://x.example/");
		assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theTwitterPageLoadsTheAccountOfTheApp() {
		Robolectric.buildActivity(TwitterActivity.class).setup();

		assertEquals("http://mobile.twitter.com/diariosdeargentina", shadowOf(TwitterActivity.webview).getLastLoadedUrl());
		checkProgressAndError(TwitterActivity.webview, TwitterActivity.bar);
	}

	@Test
	public void theWebPageLoadsTheUrlThatWasSet() {
		WebviewActivity.setUrl("http://data-host.example/nota.html");
		Robolectric.buildActivity(WebviewActivity.class).setup();

		assertEquals("http://data-host.example/nota.html", shadowOf(WebviewActivity.webview).getLastLoadedUrl());
		checkProgressAndError(WebviewActivity.webview, WebviewActivity.bar);
	}
}
