/*
 * Lists stations whose images come from drawables numbered after the entries of the
 * tv_station_names array, and opens a player for the URL of a tapped row. The activity adds the
 * list fragment only into an empty container. The fragment starts loader 0 behind a progress bar.
 * The loader builds one drawable id per station name on a background thread and falls back to a
 * default drawable when a numbered one is missing. It caches that list and redelivers it whenever
 * loading starts, and the fragment passes each delivered list to its adapter.
 */
package com.mm.diariosdeargentina;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

	public class ShowStationList extends 	SherlockFragmentActivity {

		@Override
	    protected void onCreate(Bundle savedInstanceState) {			
	        super.onCreate(savedInstanceState);
	        
	        FragmentManager fm = getSupportFragmentManager();
	        // After recreation the fragment manager restores the earlier fragment into the
	        // container, so a new one is added only on a first start.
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
			
			private DrawableListAdapter mAdapter;
			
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
				
				// An empty list still goes to the adapter below; the message is an extra visible
				// label.
				if(data.size() == 0) {
					textView.setText("No Stations Found");
					textView.setVisibility(TextView.VISIBLE);
				}
				
				mAdapter.setData(data); 
					
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onLoaderReset(Loader<List<Integer>> loader) {
				
				// The adapter must not keep showing a list the loader has reset.
				mAdapter.setData(null);
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
						
				try {
					
					View rootView = inflater.inflate(R.layout.station_list, container, false);							

					listView = (ListView) rootView.findViewById(R.id.list);
					progressBar = (ProgressBar) rootView.findViewById(R.id.load);
					textView = (TextView) rootView.findViewById(R.id.empty);
					layout = (FrameLayout) rootView.findViewById(R.id.list_show);				
					
					mAdapter = new DrawableListAdapter(getActivity());	
					
					listView.setAdapter(mAdapter);
					
			        listView.setOnItemClickListener(this);
						
					progressBar.setVisibility(View.VISIBLE);
					layout.setVisibility(View.GONE);
					
					// An existing loader with id 0 for this fragment is reused, and its cached
					// result is delivered instead of a new one being created.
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
				
				// The tapped position indexes tv_station_urls, so the URL array must share the
				// order of the adapter rows.
				String url = getResources().getStringArray(R.array.tv_station_urls)[position];				
				
				Intent service = new Intent(getActivity(), RadioService.class);
			    // Stops any playing RadioService before another player starts.
			    getActivity().stopService(service);
				
				// stationType is set to 0 above, so PlayTV is started with the URL.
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
				
	            Resources rs = context.getResources();
	            int resID;
			
	            // Resource names are 1-based while the list is 0-based, so list index 0 holds the
	            // id for tv_station_1; the array length is read again on each pass.
	            for(int i = 1; i <= rs.getStringArray(R.array.tv_station_names).length; i++) {
	            					
					resID = rs.getIdentifier("tv_station_" + i , "drawable", context.getPackageName());
				
					// getIdentifier returns 0 when no drawable has that name. With three names and
					// only tv_station_1 and tv_station_3 present, the list is [tv_station_1,
					// tv_station_default, tv_station_3]. If the default drawable is also missing,
					// 0 is added.
					if (resID <= 0) { 
						resID = rs.getIdentifier("tv_station_default", "drawable", context.getPackageName());
					}
				
					stationImage.add(resID);
				}
	            
	            return stationImage;
			}
			
			@Override
			public void deliverResult(List<Integer> rImages) {
				
				// The result is kept so a later start can redeliver it; it reaches the callbacks
				// only while the loader is started.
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
				
				// Reloads on every start, even after the cached list was just delivered.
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
				
				// Cancels an in-flight load after the reset.
				onStopLoading();
			}
		
			protected void onReleaseResources(List<Integer> images) { }
		}
	}
