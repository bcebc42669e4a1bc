/*
 * Tests of the data layer against the app database and the data server stub. They cover the
 * defaults of an empty parameter store, storing a catalogue, mapping a node to its stations, and
 * the two server calls.
 */
package com.mm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.mm.data.model.JsonData;
import com.mm.data.model.Node;
import com.mm.data.model.Station;
import com.mm.diariosdeargentina.AppTest;
import com.mm.diariosdeargentina.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.DataServer;

@RunWith(RobolectricTestRunner.class)
public class DataTest extends AppTest {

	@Test
	public void anEmptyStoreReadsEmptyValuesAndADefaultCatalogue() {
		BBDDParam param = newParam();
		assertEquals("", param.getADUNIT_PLAYER());
		assertFalse(param.isAD_HOME_ACTIVATE());
		assertTrue(param.needUpdate());

		JsonData empty = param.getJsonData();
		// The fallback catalogue has no sections or stations but carries default ads: the resource
		// ad unit, detail ad on and player ad off.
		String defaultUnit = RuntimeEnvironment.getApplication().getString(R.string.admob_default_adunit);
		assertEquals(0, empty.SECTIONS.length);
		assertEquals(0, empty.STATIONS.length);
		assertEquals(defaultUnit, empty.PARAMETERS.getADUNIT_HOME());
		assertTrue(empty.PARAMETERS.isAD_DETAIL_ACTIVATE());
		assertFalse(empty.PARAMETERS.isAD_PLAYER_ACTIVATE());
	}

	@Test
	public void storedFlagsReadOnOnlyAsOneAndTheCatalogueRoundTrips() throws Exception {
		BBDDParam param = newParam();
		param.setJSONDATA(catalogue());
		assertTrue(param.isAD_DETAIL_ACTIVATE());
		assertFalse(param.isAD_INTER_ACTIVATE());
		assertEquals("ca-app-pub-0000000000000000/4444444444", param.getADUNIT_INTER());
		assertEquals("La Mañana", param.getJsonData().STATIONS[0].getNAME());
		// Storing a catalogue does not mark an update; only setDATE_LASTUPDATE below does, and
		// after it no update is needed.
		assertTrue(param.needUpdate());

		// The value 2 reads as off, which shows the check is equality with 1 and not a nonzero
		// test.
		param.setAD_DETAIL_ACTIVATE(2);
		assertFalse(param.isAD_DETAIL_ACTIVATE());
		param.setDATE_LASTUPDATE();
		assertFalse(param.needUpdate());
	}

	@Test
	public void stationsOfANodeFollowItsOrderAndSkipUnknownIds() throws Exception {
		DataManager.getInstance().setJSONDATA(catalogue());
		// No catalogue station has ID 99, and 11 comes before 10 to show that the node's order is
		// kept.
		Node node = new Gson().fromJson("{\"STATIONS\": [11, 99, 10]}", Node.class);

		ArrayList<Station> stations = DataManager.getInstance().getStationsByNode(node);

		assertEquals(2, stations.size());
		assertEquals("FM Ciudad", stations.get(0).getNAME());
		assertEquals("Radio Centro", stations.get(1).getNAME());
	}

	@Test
	public void serverDataIsTheCatalogueAndNullOnAnAnswerOtherThan200() throws Exception {
		WSApi api = new WSApi(RuntimeEnvironment.getApplication(), "");
		assertEquals("Diarios", api.GetServerData("AR").SECTIONS[0].getNAME());

		// With the stub stopped and a server answering 500 in its place, the call returns null
		// instead of throwing.
		replaceDataServer(500);
		assertNull(api.GetServerData("AR"));
	}

	@Test
	public void aLikeIsCountedForItsStation() throws Exception {
		WSApi api = new WSApi(RuntimeEnvironment.getApplication(), "");
		// Cleared first because the stub keeps its counts in a static map that outlives a single
		// test.
		DataServer.likes.remove("10");

		// Each call adds one to this station's count on the server.
		api.AddLike("10");
		assertEquals(Integer.valueOf(1), DataServer.likes.get("10"));
		api.AddLike("10");
		assertEquals(Integer.valueOf(2), DataServer.likes.get("10"));
	}
}
