/*
 * Shows a list of stations in a fragment and opens a player for the URL of a tapped row. The
 * activity adds the list fragment only when the content container is empty. The fragment shows a
 * progress bar and starts loader 0. When the loader delivers its list of image resource ids, the
 * fragment hides the bar, shows the list area and hands the list to the adapter. The loader keeps
 * its last result and redelivers it each time loading starts, then loads again; its background
 * step returns an empty list, so the empty-list message is shown.
 */
package com.mm.diariosdeargentina;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import java.util.ArrayList;
import java.util.List;

public class ShowRadioStationList extends 	SherlockFragmentActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {			
        super.onCreate(savedInstanceState);
        
        FragmentManager fm = getSupportFragmentManager();
        // A fragment restored by the fragment manager after recreation already fills the
        // container, and adding another would stack two lists.
        if (fm.findFragmentById(android.R.id.content) == null) {
        	AppListFragment list = new AppListFragment();
            fm.beginTransaction().add(android.R.id.content,list).commit();
        }
    }

    @Override
    protected void onDestroy() {			
       try {			
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}	    	
    }
	@SuppressWarnings({ "javadoc", "deprecation" })
	public static class AppListFragment extends SherlockFragment 
						implements LoaderManager.LoaderCallbacks<List<Integer>>, 
						AdapterView.OnItemClickListener {
		
		private DrawableRadioListAdapter mAdapter;
		
		private ListView listView;		private ProgressBar progressBar;
		private FrameLayout layout;		private TextView textView;
		   	
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {		
			super.onActivityCreated(savedInstanceState);
					
	     	getActivity().setTitle(getResources().getString(R.string.app_name));
	        
	        setHasOptionsMenu(true); 			
	        
		}
	
		@Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {						
	    }
		
		@Override
		public Loader<List<Integer>> onCreateLoader(int id, Bundle args) {			
			return new StationListLoader(getActivity());
		}

		@Override
		public void onLoadFinished(Loader<List<Integer>> loader, List<Integer> data) {
		
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			
			// An empty list still reaches the adapter below; this only adds a visible label.
			if(data.size() == 0) {
				textView.setText("No Stations Found");
				textView.setVisibility(TextView.VISIBLE);
			}
			
			mAdapter.setData(data); 
				
			mAdapter.notifyDataSetChanged();		
		}

		@Override
		public void onLoaderReset(Loader<List<Integer>> loader) {
			
			// Clearing the adapter drops its reference to the list the loader delivered, which is
			// no longer valid after a reset.
			mAdapter.setData(null);
			mAdapter.notifyDataSetChanged();
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {					
					
			try {												
				View rootView = inflater.inflate(R.layout.stations_radio_list_item, container, false);	

				listView = (ListView) rootView.findViewById(R.id.list);
				progressBar = (ProgressBar) rootView.findViewById(R.id.load);
				textView = (TextView) rootView.findViewById(R.id.empty);
				layout = (FrameLayout) rootView.findViewById(R.id.list_show);				
				
				mAdapter = new DrawableRadioListAdapter(getActivity());	
					
				listView.setAdapter(mAdapter);			
				
				listView.setOnItemClickListener(this); 		
				
				progressBar.setVisibility(View.VISIBLE);
				layout.setVisibility(View.GONE);
				
				// Loader id 0 with no arguments; if this fragment already has a loader with id 0,
				// it is reused rather than created through onCreateLoader.
				getLoaderManager().initLoader(0, null, this);
				
				return rootView;		
				
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}									
		}
		
		@Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {														
			
			int stationType = 0;
			
			// The row position indexes the URL array directly, so row n has to line up with URL n.
			String url = getResources().getStringArray(R.array.tv_station_urls)[position];
			
			Intent service = new Intent(getActivity(), RadioService.class);
		    // Any running RadioService is stopped before a player is started, so the two playbacks
		    // do not overlap.
		    getActivity().stopService(service);
			
			// stationType is fixed at 0 above, so this branch runs and PlayTV receives the URL.
			if(stationType == 0) {
				Intent intent = new Intent(getActivity(), PlayTV.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
			
			if(stationType == 1) {
				Intent intent = new Intent(getActivity(), RadioPlayerActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("stationName", mAdapter.getStationName(position));
				intent.putExtra("stationImage", mAdapter.getImageResource(position));
				getActivity().startActivity(intent);
			}
					
	    }		
		
	}
	

	
	public static class StationListLoader extends AsyncTaskLoader<List<Integer>> {
	
		Context context;
		private List<Integer> stationsImage;
		
		public StationListLoader(Context context) {
			super(context);		
			this.context = context;
		}
		
		@Override
		public List<Integer> loadInBackground() {	
			
			List<Integer> stationImage = new ArrayList<Integer>();
			
            return stationImage;
		}
		
		@Override
		public void deliverResult(List<Integer> rImages) {
			
			// The result is cached even while the loader is stopped, so onStartLoading can hand it
			// back later; it goes on to the callbacks only while started.
			stationsImage = rImages;
			
			if(isStarted()) {
				super.deliverResult(rImages);
			}
		}
		
		@Override
		protected void onStartLoading() {
			
			if(stationsImage != null) {
				deliverResult(stationsImage);
			}
			
			// A fresh background load runs on every start, even right after the cached list was
			// delivered.
			forceLoad();
		}
		
		@Override
		protected void onStopLoading() {
			cancelLoad();
		}
		
		@Override
		public void onCanceled(List<Integer> images) {
			super.onCanceled(images);
		}
		
		@Override
		protected void onReset() {			
			super.onReset();
			
			// Cancels any load still running once the loader has been reset.
			onStopLoading();
		}
	
		protected void onReleaseResources(List<Integer> images) { }
	}
}
