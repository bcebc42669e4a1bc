/*
 * Shows one web page full screen. A caller stores the address through the static setUrl before
 * this activity starts, onCreate attaches a single WebviewFragment, and that fragment inflates the
 * layout, puts the web view and progress bar into static fields and loads the stored address. The
 * progress bar stays visible until the page reports full progress, when it is swapped for the web
 * view. Load errors appear as a short toast.
 */
package com.mm.diariosdeargentina;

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

public class WebviewActivity extends SherlockFragmentActivity {
	/**
	 * These static fields are shared by the activity and the nested fragment and are set in
	 * onCreateView, so they always point to the views of the most recently created fragment.
	 */
	static WebView webview;
	static ProgressBar bar;
	private static String url = null;
	
	/**
	 * Must be called before the fragment's view is created, because loadUrl reads this field only
	 * then. The value persists for later launches until it is replaced.
	 */
	protected static void setUrl(String url){
		WebviewActivity.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		// After a configuration change the fragment manager restores the existing fragment, so
		// adding one only when the content slot is empty avoids stacking a second copy.
		if (fm.findFragmentById(android.R.id.content) == null) {
			fm.beginTransaction().add(android.R.id.content, new WebviewFragment()).commit();
		}
	}
	
	public static class WebviewFragment extends SherlockFragment{
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Any failure while inflating or loading is printed, and the fragment is left with a
			// null view.
			try {
				View view = inflater.inflate(R.layout.activity_webview, container, false);
				webview = (WebView)view.findViewById(R.id.webView1);
				bar = (ProgressBar)view.findViewById(R.id.load);
				loadUrl();
				return view;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		public void loadUrl(){
			
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);

			// Prefer cached content and cap the app cache at 8 MB
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webSettings.setAppCacheMaxSize(1024*1024*8);

			final SherlockFragmentActivity activity = getSherlockActivity();
			
			webview.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progressValue) {
					// Only exactly 100 triggers the swap; smaller values leave the bar showing and
					// the web view in its layout state.
					if (progressValue == 100) {
						bar.setVisibility(View.GONE);
						webview.setVisibility(View.VISIBLE);
					}
				}
			});
			
			webview.setWebViewClient(new WebViewClient() {
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// The activity captured when the client was set supplies the toast context,
					// and description is the failure text from the web view.
					Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
				}
			});
			webview.loadUrl(WebviewActivity.url);
		}
	}
}
