/*
 * Shows one station's image and, for type 0, its description, then opens the matching player when
 * play is tapped. onCreate reads the station type, image id, index and name from the intent
 * extras. init picks the TV or radio setup by type, and both setups fill the url field that
 * onPlayClick later passes on. On destroy, the view tree is walked to detach background drawables
 * and remove children.
 */
package com.mm.diariosdeargentina;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;

public class TVDetail extends SherlockActivity {
	
	private ImageView imageView;
	private TextView stationDetailView;	
	
	private int imageResource;	
	private int stationType;
	private int stationId;

	private String stationName = null;
	private String url = null;
	
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be applied before super.onCreate and setContentView for the views to be
		// built with it.
		setTheme(TVActivity.theme);
		super.onCreate(savedInstanceState);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_tv_detail);
		
		Intent intent = getIntent();
		// Missing extras default to 0, so an intent without them shows a type 0 station at index
		// 0.
		stationType = intent.getIntExtra("station_type", 0);
		imageResource = intent.getIntExtra("station_image", 0);
		stationId = intent.getIntExtra("station_id", 0);
		
		stationName = intent.getStringExtra("station_name");		
		this.getSupportActionBar().setTitle(stationName);
		
		init();		
	}
	
	/**
	 * Initialize the activity elements
	 */	
	public void init(){	
		
		// A type other than 0 or 1 sets up nothing and leaves url null.
		if(stationType == 0){	
			tvDetail();
		}
		
		if(stationType == 1){				
			radioDetail();			
		}			
		
		displayAd();
	}	
	
	/**
	 * Initialize the activity elements
	 */
	
	public void tvDetail(){
		
		imageView = (ImageView) findViewById(R.id.stationImage);	
		stationDetailView = (TextView) findViewById(R.id.stationDescription);
		
		imageView.setImageResource(imageResource);				
		
	    String details[] = getResources().getStringArray(R.array.tv_station_detail);
		// stationId indexes both tv_station_detail and tv_station_urls, so the two arrays must
		// share order and length.
		stationDetailView.setText(details[stationId]);
		
		url = getResources().getStringArray(R.array.tv_station_urls)[stationId];
		
	}
	
	public void radioDetail(){
		
		imageView = (ImageView) findViewById(R.id.stationImage);	
		stationDetailView = (TextView) findViewById(R.id.stationDescription);	
		
		imageView.setImageResource(imageResource);		
		
		// As in the station lists, stationId indexes tv_station_urls for a radio too.
		url = getResources().getStringArray(R.array.tv_station_urls)[stationId];
	}	
	
	public void onPlayClick(View v){		
		
		if(stationType == 0){
			
			// Any radio playback is stopped before the TV player is started.
			stopRadio();
			
			Intent intent = new Intent(this, PlayTV.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
		
		if(stationType == 1){				
			
			stopRadio();
			
			Intent intent = new Intent(this, RadioPlayerActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("stationName", stationName);
			intent.putExtra("stationImage", imageResource);
			startActivity(intent);
		}
	}
	
	public void stopRadio(){
		
		Intent service = new Intent(this, RadioService.class);
	    stopService(service);		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	// No break follows, but with a single case the flow just continues to the
	        	// superclass call.
	        	finish();	           
	    }	
	    return super.onOptionsItemSelected(item);
	}
	
	public void displayAd(){
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unbindDrawables(findViewById(R.id.RootView));
		Runtime.getRuntime().gc();
	}
	
	/** Unbind drawables */
	private void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				// Children are walked before removeAllViews, so every nested background callback
				// is cleared first.
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
			// Any exception, including a null view when RootView is not found, is printed and ends
			// the walk.
			e.printStackTrace();
		}
	}
}
