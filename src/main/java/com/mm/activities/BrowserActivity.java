/*
 * Shows the current station's site in a WebView, with a progress bar, back/forward buttons and
 * action-bar items that follow the page history. onCreate takes the last station from DataManager
 * and loads its preferred URL. It wires a WebViewClient whose onPageFinished refreshes button
 * visibility and invalidates the options menu, so onPrepareOptionsMenu rebuilds the items from the
 * WebView's state. urlToLoad is shared by the menu actions: reload loads it again, changeSiteType
 * swaps it between the station's mobile and regular URLs, and the site-type icon is picked by
 * comparing it to the mobile URL. A banner ad is created when DataManager enables it, then paused,
 * resumed and destroyed with the activity, and the screen is kept on while the activity is
 * resumed.
 */
package com.mm.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mm.data.DataManager;
import com.mm.data.model.Station;
import com.mm.utils.AndroidUtils;

public class BrowserActivity extends SherlockActivity
{

    /**
     * Item ids used both by menu.add in onPrepareOptionsMenu and by the switch in
     * onOptionsItemSelected, where MENU_ITEM_HOME shares a case with android.R.id.home.
     */
    private final static int MENU_ITEM_HOME = 0;
    private final static int MENU_ITEM_SITETYPE = 1;
    private final static int MENU_ITEM_SHARE = 2;
    private final static int MENU_ITEM_RELOAD = 3;
    private final static int MENU_ITEM_BACK = 4;
    private final static int MENU_ITEM_FOWARD = 5;
    public static int THEME = R.style.Theme_Sherlock;
    HorizontalScrollView botoneraContainer;
    /**
     * Set once in onCreate. onCreate, onPrepareOptionsMenu and changeSiteType all dereference it
     * without a null check.
     */
    private Station currentStation;
    /**
     * The URL last requested by onCreate or changeSiteType. Links followed inside the page do not
     * change it, so reload goes back to this URL rather than to the page being viewed.
     */
    public String urlToLoad;
    private static int currentSiteType = com.mm.diariosdeargentina.R.drawable.ic_mobile;
    private WebView webView;
    private ProgressBar Pbar;
    private Button btnGoBack;
    private Button btnGoForward;
    private final String currentURL = "";
    private final boolean displayAd = false;
    LinearLayout AdContainer;
    private LinearLayout loading;
    private TextView loadingHint;
	private AdView adView;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        boolean canRotate = false;
        if (!canRotate) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(com.mm.diariosdeargentina.R.layout.activity_browser);

        btnGoBack = (Button) findViewById(com.mm.diariosdeargentina.R.id.btn_goback);
        btnGoForward = (Button) findViewById(com.mm.diariosdeargentina.R.id.btn_goforward);
        Pbar = (ProgressBar) findViewById(com.mm.diariosdeargentina.R.id.progress_bar);
        botoneraContainer = (HorizontalScrollView) findViewById(com.mm.diariosdeargentina.R.id.botonera);
        webView = (WebView) findViewById(com.mm.diariosdeargentina.R.id.webview);
        // The station must be non-null, because getPreferredSiteURL is called on it on the next
        // line.
        currentStation = DataManager.getInstance().getLastNespaper();
        urlToLoad = currentStation.getPreferredSiteURL();

        loadButtons();

        webView.getSettings().setBuiltInZoomControls(true);

        webView.getSettings().setJavaScriptEnabled(true);

        // No onCreateWindow is given, so links that target a new window open in this view.
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.setWebViewClient(new WebViewClient()
        {
            // Together these let onPageFinished tell a redirect hop apart from the end of a real
            // load. loadingFinished is false while a page is loading, and redirect marks a new URL
            // that arrived before the last load ended.
            private boolean loadingFinished = true;
            private boolean redirect = false;
            private final boolean localAdsLoaded = false;

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String urlNewString)
            {

                // A link that is no web page (mail, phone, an app's scheme) goes to the app that
                // handles it.
                if (!URLUtil.isNetworkUrl(urlNewString))
                {
                    try
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString)));
                    }
                    catch (final ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    return true;
                }

                // Below 3.0 the method returns false, so the WebView loads the URL itself and the
                // redirect flags are not updated.
                if (!AndroidUtils.isHoneycombOrHigher())
                { // Android version is lower than 3.0
                    return false;
                }

                // A new URL that arrives while a load is still running is treated as a redirect of
                // that load.
                if (!loadingFinished)
                {
                    redirect = true;
                }

                loadingFinished = false;
                // Loading here and returning true keeps the navigation inside this WebView.
                view.loadUrl(urlNewString);
                return true;
            }

            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                loadingFinished = false;
            }

            @Override
            public void onPageFinished(final WebView view, final String url)
            {
                // Trace of page A redirecting to B. shouldOverrideUrlLoading(B) runs while
                // loadingFinished is false, so redirect becomes true. onPageFinished(A) leaves
                // loadingFinished false and clears redirect. onPageFinished(B) then sets
                // loadingFinished to true.
                if (!redirect)
                {
                    loadingFinished = true;
                }

                if (!loadingFinished || redirect)
                {
                    redirect = false;
                }
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the other
                // controls do not shift as the history changes.
                if (webView.canGoBack())
                {
                    btnGoBack.setVisibility(View.VISIBLE);
                }
                else
                {
                    btnGoBack.setVisibility(View.INVISIBLE);
                }
                if (webView.canGoForward())
                {
                    btnGoForward.setVisibility(View.VISIBLE);
                }
                else
                {
                    btnGoForward.setVisibility(View.INVISIBLE);
                }
                // Triggers onPrepareOptionsMenu so the back and forward action items match the new
                // history.
                supportInvalidateOptionsMenu();
            }

        });

        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(final WebView view, final int progress)
            {
                // The bar is made visible again when a new load reports less than 100 after it was
                // hidden. For example, 10 shows it at 10, and 100 sets the value and then hides
                // it.
                if (progress < 100 && Pbar.getVisibility() == View.GONE)
                {
                    Pbar.setVisibility(View.VISIBLE);
                }

                Pbar.setProgress(progress);
                if (progress == 100)
                {
                    Pbar.setVisibility(View.GONE);
                }
            }
        });
        // The first load is started only after both clients are set, so its callbacks reach them.
        webView.loadUrl(urlToLoad);

        // With the flag set to false the button strip is always GONE, which leaves the action-bar
        // items as the only way to navigate.
        boolean botoneraVisible = false;
        if (botoneraVisible)
        {
            botoneraContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            botoneraContainer.setVisibility(View.GONE);
        }

        // AdContainer must be assigned before displayAd, because the ad listener adds the banner
        // to it.
        AdContainer = (LinearLayout) findViewById(com.mm.diariosdeargentina.R.id.ad_container);
        displayAd();

        loading = (LinearLayout) findViewById(com.mm.diariosdeargentina.R.id.loading_layout_ref);
        loadingHint = (TextView) loading.findViewById(com.mm.diariosdeargentina.R.id.loading_hint);

    }

	/**
	 * When ads are enabled, any earlier banner is destroyed and a smart banner is built with the
	 * unit id from DataManager. It is added to the container, and a request is started. When ads
	 * are disabled, the container is collapsed instead.
	 */
	public void displayAd() {
		if (DataManager.getInstance().isAdDetailEnabled()) {
			// Display Ad in Background.
			try {
				if (adView != null) {
					adView.destroy();
				}

				// Create the adView
				 adView = new AdView(this);
				 adView.setAdUnitId(DataManager.getInstance().getAdUnitDetail());
				 adView.setAdSize(AdSize.SMART_BANNER);

				adView.setBackgroundColor(Color.TRANSPARENT);
				AdContainer.addView(adView);

				adView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.CENTER_HORIZONTAL);
						// adView already became a child of the container when it was added above.
						// Adding it again without first removing it would throw
						// IllegalStateException, because a view can have only one parent.
						AdContainer.removeAllViews();
						AdContainer.addView(adView, params);
						AdContainer.setVisibility(View.VISIBLE);

					}

					@Override
					public void onAdFailedToLoad(final int errorcode) {
						// The container is shown even when no ad loaded.
						AdContainer.setVisibility(View.VISIBLE);

					}
				});
				// Start loading the ad in the background.
				final AdRequest	request=new AdRequest.Builder().build();
				adView.loadAd(request);
			} catch (final OutOfMemoryError e) {
				// Failures are printed and the activity goes on without an ad.
				e.printStackTrace();
			} catch (final Exception e) {
				e.printStackTrace();
			}

		}
		else{

			final LinearLayout layout = (LinearLayout) findViewById(com.mm.diariosdeargentina.R.id.ad_container);
			// A 0x0 size keeps the hidden container from taking any space in the layout.
			layout.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
			layout.setVisibility(View.INVISIBLE);

		}
	}

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Does nothing when there is no history to go back to. goForwardOnClick below follows the same
     * rule.
     */
    public void goBackOnClick(final View v)
    {
        if (webView.canGoBack())
        {
            webView.goBack();
        }
    }

    public void goForwardOnClick(final View v)
    {
        if (webView.canGoForward())
        {
            webView.goForward();
        }
    }

    @SuppressWarnings("deprecation")
    private void loadButtons()
    {
    }

    @Override
    public void onResume()
    {
        // The screen stays on only while the activity is in the foreground. onPause clears the
        // flag again.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (adView!=null){
			// The banner is paused in onPause and resumed here, so it runs only while the activity
			// is visible.
			adView.resume();
		}
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onPause()
    {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (adView!=null){
			adView.pause();
		}
        super.onPause();
    }

    @Override public void onDestroy()
    { // before we leave, destroy the adView
        // to return resources to the system

        if (adView != null)
        {
            // The banner is destroyed before super.onDestroy, while the activity is still alive.
            adView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Builds the same text as share(): a title string, a space and the current page URL.
     * setPackage limits the intent to one app, and it is shown through a chooser.
     */
    public void shareOnWA(final View v)
    {
        final Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");
        final String text = getResources().getString(com.mm.diariosdeargentina.R.string.TITULO_SHARE_WHATSAPP) + " " + webView.getUrl();

        waIntent.setPackage("com.whatsapp");

        if (waIntent != null)
        {
            waIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(waIntent, "Share with"));

        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean onCreateOptionsMenu(final Menu menu)
    {

        return true;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean onPrepareOptionsMenu(final Menu menu)
    {

        // This method runs each time the menu is invalidated, so each item is looked up by id and
        // added only when absent, which keeps items from being added twice.
        MenuItem mh = menu.findItem(MENU_ITEM_BACK);
        if (mh == null)
            mh = menu.add(0, MENU_ITEM_BACK, 0, "goback");
        MenuItem msb = menu.findItem(MENU_ITEM_SITETYPE);
        if (msb == null)
            msb = menu.add(0, MENU_ITEM_SITETYPE, 0, "sitetipe");

        MenuItem msh = menu.findItem(MENU_ITEM_SHARE);
        if (msh == null)
            msh = menu.add(0, MENU_ITEM_SHARE, 0, "share");


        MenuItem mrl = menu.findItem(MENU_ITEM_RELOAD);
        if (mrl == null)
            mrl = menu.add(0, MENU_ITEM_RELOAD, 0, "reload");


        // The icon shows the version the tap will switch to. If urlToLoad differs from the mobile
        // URL, the mobile icon is shown. If it matches, or is null, the website icon is shown.
        if (urlToLoad != null
            && !urlToLoad.equalsIgnoreCase(currentStation.getSITE_URL_MOBILE()))
            msb.setIcon(com.mm.diariosdeargentina.R.drawable.ic_mobile);
        else
            msb.setIcon(com.mm.diariosdeargentina.R.drawable.ic_website);



        MenuItem mf = menu.findItem(MENU_ITEM_FOWARD);
        if (mf == null)
            mf = menu.add(0, MENU_ITEM_FOWARD, 0, "goback");


        // The site-type item is pinned to the bar only when the station has both URLs to switch
        // between.
        if (currentStation.getSITE_URL_MOBILE() != null &&
            currentStation.getSITE_URL() != null)
            msb.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        else
            msb.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);


        msh.setIcon(com.mm.diariosdeargentina.R.drawable.ic_action_share);
        msh.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mrl.setIcon(com.mm.diariosdeargentina.R.drawable.ic_action_refresh);
        mrl.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        mh.setIcon(com.mm.diariosdeargentina.R.drawable.ic_action_previous_item);
        // The back and forward items are pinned to the bar only while the WebView has history in
        // that direction.
        if (webView.canGoBack())
            mh.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        else
            mh.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        mf.setIcon(com.mm.diariosdeargentina.R.drawable.ic_action_next_item);
        if (webView.canGoForward())
            mf.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        else
            mf.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // Ids that are not handled here return false, so the framework can deal with them.
        switch (item.getItemId())
        {
            case MENU_ITEM_HOME:
            case android.R.id.home:
                finish();
                return true;
            case MENU_ITEM_SHARE:

                share();

                return true;
            case MENU_ITEM_FOWARD:
                webView.goForward();
                return true;
            case MENU_ITEM_RELOAD:

                reload();

                return true;
            case MENU_ITEM_SITETYPE:

                changeSiteType();
                return true;
            case MENU_ITEM_BACK:

                webView.goBack();
                return true;
        }
        return false;
    }

    private void reload(){
        // Loads the requested URL, not webView.getUrl(), so after following links it returns to
        // the starting page.
        webView.loadUrl(urlToLoad);
    }
    private void changeSiteType()
    {
        // This toggles between the two station URLs. A non-mobile URL switches to the mobile one
        // when the station has one, and the mobile one switches to the regular one. If urlToLoad
        // is null, the regular URL is loaded.
        if (urlToLoad != null && currentStation.getSITE_URL_MOBILE() != null
            && !urlToLoad.equalsIgnoreCase(currentStation.getSITE_URL_MOBILE()))

            urlToLoad = currentStation.getSITE_URL_MOBILE();

        else
            urlToLoad = currentStation.getSITE_URL();

        webView.loadUrl(urlToLoad);
        // Rebuilds the menu so the site-type icon matches the new urlToLoad.
        supportInvalidateOptionsMenu();
    }

    /**
     * Shares the current page URL through the system chooser with any app that accepts plain text,
     * then records a Share event that carries the URL and a value of 1.
     */
    public void share()
    {
        final String textToShare = getResources().getString(com.mm.diariosdeargentina.R.string.TITULO_SHARE_WHATSAPP) + " " + webView.getUrl();

        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
        sendIntent.setType("text/plain");
        final String chooserTitle = "Compartir usando";
        startActivity(Intent.createChooser(sendIntent, chooserTitle));

        //Register on GA
        EasyTracker.getTracker().sendEvent("Share", "NewspaperUrl", webView.getUrl(), 1L);

    }

}
