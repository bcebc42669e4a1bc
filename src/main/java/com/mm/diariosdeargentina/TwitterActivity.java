/*
 * Shows a mobile Twitter profile page in a WebView inside a fragment. The activity adds the
 * fragment only once. The fragment inflates its layout, stores the WebView, progress bar and URL
 * in static fields of the activity class, and loadUrl configures the WebView and loads the page.
 * The bar stays until the page reports full progress, and load errors appear as short toasts.
 */
package com.mm.diariosdeargentina;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

public class TwitterActivity extends  SherlockFragmentActivity {

	/**
	 * These static fields are shared by all instances and rewritten in each onCreateView; loadUrl
	 * and the WebView callbacks read them.
	 */
	private static String url;		
	static WebView webview;
	static ProgressBar bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentById(android.R.id.content) == null) {
			fm.beginTransaction().add(android.R.id.content, new WebviewFragment()).commit();
		}
	}
				
	@SuppressWarnings("javadoc")
	public static class WebviewFragment extends SherlockFragment {
			
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {		
			super.onActivityCreated(savedInstanceState);			
	
		}		
					
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
					
			try {				
				View rootView = inflater.inflate(R.layout.activity_webview, container, false);							
				webview = (WebView) rootView.findViewById(R.id.webView1);			
				bar = (ProgressBar) rootView.findViewById(R.id.load);		
								
				// The profile path is the twitter_id string resource appended to the mobile site
				// root.
				url = "http://mobile.twitter.com/" + getResources().getString(R.string.twitter_id);	
				
				loadUrl();					
				
				return rootView;
				
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
							
		}	
		
		@SuppressLint("SetJavaScriptEnabled")
		private void loadUrl() {					
		
			WebSettings webSettings = webview.getSettings();
			
			webSettings.setJavaScriptEnabled(true); 		// Enable Javascript
			webSettings.setDomStorageEnabled(true); 		// Enable DOM storage
		
			// Cached pages are used when present, even if stale, and the network is used only when
			// nothing is cached.
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);	// Use cached content when available, else the network
			webSettings.setAppCacheMaxSize(8*1024*1024);	// Cache size limit 
			
			final SherlockFragmentActivity activity = getSherlockActivity();
			
			/** Set WebChromeClient and WebViewClient */
			webview.setWebChromeClient(new WebChromeClient() {
			
				@Override
				public void onProgressChanged(WebView view, int progress) {
										
					// Only progress 100 hides the bar and shows the page; earlier values change
					// nothing.
					if(progress==100) {
						bar.setVisibility(View.GONE);
						webview.setVisibility(View.VISIBLE);						
					}	
				}
			});
			
			webview.setWebViewClient(new WebViewClient() {			
				@Override
				public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
						
					// The activity captured before the clients were set supplies the toast's
					// context, and description is the WebView's error text.
					Toast.makeText(activity, description ,Toast.LENGTH_SHORT).show();						
						
				}
			});	
			    
			webview.loadUrl(url);		
		}
	}	
}
