/*
 * Lists the nodes of one section and opens the right screen when a station is picked. onCreateView
 * inflates the list, binds a NodesListAdapter with this fragment as its station listener and fills
 * it synchronously from DataManager. onStationSelected first stops the radio service, then records
 * the station as the last one of its type in DataManager, starts the matching activity with the
 * stream or site address, and finally sends an analytics event and screen view.
 */
package com.mm.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.mm.activities.BrowserActivity;
import com.mm.adapters.NodesListAdapter;
import com.mm.data.DataManager;
import com.mm.data.model.Node;
import com.mm.data.model.Station;
import com.mm.diariosdeargentina.PlayTV;
import com.mm.diariosdeargentina.R;
import com.mm.diariosdeargentina.RadioPlayerActivity;
import com.mm.diariosdeargentina.RadioService;
import com.mm.interfaces.OnStationSelectedListener;

public class NodeListFragment extends SherlockFragment implements OnStationSelectedListener{

	private ListView listView;
	private NodesListAdapter adapter;
	private ProgressBar progressBar;
	private FrameLayout layout;
	private TextView textView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			View v = null;
			// With no parent container, no view is built and loading is skipped.
			if(container == null)
				return v;
			
			v = inflater.inflate(R.layout.stations_radio_list_item, container, false);
			listView = (ListView)v.findViewById(R.id.list);
			progressBar = (ProgressBar)v.findViewById(R.id.load);
			textView = (TextView)v.findViewById(R.id.empty);
			layout = (FrameLayout)v.findViewById(R.id.list_show);
			
			adapter = new NodesListAdapter(getActivity(), false);
			adapter.setOnStationSelectedListener(this);
			listView.setAdapter(adapter);
			
			loadNodesList();
			
			return v;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	private void loadNodesList(){
		if (adapter != null) {
			// The fragment needs an arguments bundle; if the "sectionId" key is absent, getInt
			// returns 0 and section 0 is loaded.
			int sectionId = getArguments().getInt("sectionId");
			Node[] nodes = DataManager.getInstance().getNodesBySection(sectionId);
			adapter.setNodesArray(nodes);
			// The empty message is shown on top, while the list container below is still made
			// visible.
			if (adapter.getCount() == 0) {
				textView.setText("No Stations Found");
				textView.setVisibility(View.VISIBLE);
			}
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onStationSelected(Station station) {
		
		// Any playing radio ends and the streaming flag is cleared before the new station opens,
		// even when that station is TV or a newspaper.
		stopRadio();
		// An unknown type hits the default branch, which opens nothing, yet the event is still
		// logged under "Newspaper".
		String eventCategory = "Newspaper";
		switch (station.getTYPE()) {
		case 1: // radio
			
			DataManager.getInstance().setLastRadio(station);
			
			Intent intent = new Intent(getActivity(), RadioPlayerActivity.class);
			intent.putExtra("url", station.getSTREAM_URL_ANDROID());
			intent.putExtra("stationName", station.getNAME());
			intent.putExtra("stationImage", station.getTHUMB_URL());
			startActivity(intent);
			
			eventCategory = "Radio";
			break;
		case 2: // TV
			DataManager.getInstance().setLastTVChannel(station);
			
			Intent tvintent = new Intent(getActivity(), PlayTV.class);
			tvintent.putExtra("url", station.getSTREAM_URL_ANDROID());
			getActivity().startActivity(tvintent);
			
			eventCategory = "TV";
			break;
		case 0: // newspaper
			DataManager.getInstance().setLastNespaper(station);
			
			Intent newspaperintent = new Intent(getActivity(), BrowserActivity.class);
			newspaperintent.putExtra("url", station.getSITE_URL_MOBILE());
			getActivity().startActivity(newspaperintent);
			eventCategory = "Newspaper";
			break;
		default:
			break;
		}
		// The event label joins the id and the name; for example, station 12 named "Radio X" gives
		// "12 - Radio X", with a value of 1.
		EasyTracker.getTracker().sendEvent(eventCategory, "Click", String.valueOf(station.getID()) + " - " + station.getNAME(), 1L);
		EasyTracker.getTracker().sendView(station.getNAME());
	}
	
	public void stopRadio(){
		Intent intent = new Intent(getActivity(), RadioService.class);
		getActivity().stopService(intent);
		DataManager.getInstance().setIsStreaming(false);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add("Menu 1a").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add("Menu 1b").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
	}
	
}
