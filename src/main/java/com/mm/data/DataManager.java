/*
 * Process-wide access point to the cached station data, the ad settings and the last chosen
 * station of each kind. getInstance lazily creates the singleton, and on every call it fills in
 * whichever of the database, parameter store or web client is still null. The database is
 * therefore opened once, and the parameter store shares its connection. Server data is fetched on
 * a background AsyncTask and handed to the public callback, which must be set before
 * loadInitialData runs.
 */
package com.mm.data;

import android.os.AsyncTask;

import com.mm.data.model.JsonData;
import com.mm.data.model.Node;
import com.mm.data.model.Station;
import com.mm.diariosdeargentina.MultimediosApp;
import com.mm.interfaces.DataCallback;

import java.util.ArrayList;

public class DataManager {

	private static DataManager instance = null;
	private WSApi api;
	private BBDD mBdd;
	private BBDDParam mParam;
	public DataCallback callback;
	public Station lastRadio;
	public Station lastNespaper;
	public Station lastTVChannel;
	private boolean bPendingRadioToPlay;
	boolean isStreaming;

	public static DataManager getInstance() {
		
		if(instance == null) {
			instance = new DataManager();
			instance.bPendingRadioToPlay = false;
		}

		if (instance.mBdd == null) {

			instance.mBdd = new BBDD(MultimediosApp.getInstance());
			instance.mBdd.open();
		}

		if (instance.mParam == null) {
			instance.mParam = new BBDDParam(instance.mBdd.getLink(),
					MultimediosApp.getInstance());
		}

		if (instance.api == null) {

			instance.api = new WSApi(MultimediosApp.getInstance(), "");
		}

		return instance;
	}

	/**
	 * Starts the download with the country code "AR" and returns at once. The result later reaches
	 * callback.onDataLoaded on the main thread.
	 */
	public void loadInitialData() {
		// Load from cache
		JsonData jsonData = mParam.getJsonData();

		// Load from server
		new RetrieveDataTask().execute("AR");
	}

	public JsonData getJSONDATA() {
		return instance.mParam.getJsonData();
	}

	/**
	 * Fetches on the calling thread, and any failure is swallowed and reported as null.
	 */
	public JsonData GetServerData(String Country) {

		JsonData returnInfo = null;

		try {
			returnInfo = api.GetServerData(Country);
		} catch (Exception e) {
		}

		return returnInfo;

	}

	/**
	 * Saving the data also stamps today's date, which makes needUpdate return false for the rest
	 * of the day.
	 */
	public void setJSONDATA(JsonData jsonData) {
		instance.mParam.setJSONDATA(jsonData);
		instance.mParam.setDATE_LASTUPDATE();
	}

	/**
	 * sectionID is used directly as an index into SECTIONS, so it must lie within that array's
	 * bounds. Each call re-parses the cached JSON.
	 */
	public Node[] getNodesBySection(int sectionID) {
		Node[] returnArray = mParam.getJsonData().SECTIONS[sectionID]
				.getNODES();
		return returnArray;
	}

	/**
	 * Keeps the order of the node's station IDs. An ID with no matching station is skipped, and a
	 * duplicate ID adds the same station again. The nested scan costs the number of IDs times the
	 * number of stations.
	 */
	public ArrayList<Station> getStationsByNode(Node node) {
		Station[] allStations = mParam.getJsonData().STATIONS;
		ArrayList<Station> returnArray = new ArrayList<Station>();

		int[] stationsArrayID = node.getSTATIONS();
		for (int id : stationsArrayID) {
			for (Station station : allStations) {
				if (id == station.getID()) {
					returnArray.add(station);
					break;
				}
			}
		}

		return returnArray;
	}

	public boolean isAdHomeEnabled() {
		return mParam.isAD_HOME_ACTIVATE();
	}

	public boolean isAdDetailEnabled() {
		return mParam.isAD_DETAIL_ACTIVATE();
	}

	public String getAdUnitHome() {
		return mParam.getADUNIT_HOME();
	}

	public String getAdUnitDetail() {
		return mParam.getADUNIT_DETAIL();
	}

	public Station getLastNespaper() {
		return lastNespaper;
	}

	public void setLastNespaper(Station lastNespaper) {
		this.lastNespaper = lastNespaper;
	}

	public Station getLastRadio() {
		return lastRadio;
	}

	public void setLastRadio(Station lastRadio) {
		this.lastRadio = lastRadio;
	}
	
	public Station getLastTVChannel(){
		return lastTVChannel;
	}
	
	public void setLastTVChannel(Station lastTVChannel) {
		this.lastTVChannel = lastTVChannel;
	}

	public boolean needUpdate() {
		return mParam.needUpdate();
	}

	class RetrieveDataTask extends AsyncTask<String, Void, JsonData> {

		private Exception exception;

		protected JsonData doInBackground(String... country) {
			try {
				return api.GetServerData(country[0]);
				} catch (Exception e) {
			    	this.exception = e;
			    }
			return null;
		}

		protected void onPostExecute(JsonData data)
		{
		    // Runs on the main thread after doInBackground. data is null when the fetch threw, and
		    // callback must not be null here.
		    DataManager.getInstance().callback.onDataLoaded(data);
		}
	}

	public boolean havePendingRadioToPlay() {
		return bPendingRadioToPlay;
	}

	public void setPendingRadioToPlay(boolean bPendingRadioToPlay) {
		// A pending radio is recorded only while streaming is on, so setIsStreaming(true) must
		// come first for a true value to stick.
		this.bPendingRadioToPlay = bPendingRadioToPlay && isStreaming;
	}

	public void setIsStreaming(boolean isStreaming) {
		this.isStreaming = isStreaming;
	}
}
