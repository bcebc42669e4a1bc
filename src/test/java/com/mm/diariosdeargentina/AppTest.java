/*
 * Shared base for Robolectric tests. Before each test it starts the data server stub and clears
 * DataManager's static instance by reflection; after each test it stops any replacement server.
 * Static helpers read the stub catalogue, open a parameter store, drive the app from the splash to
 * the tabs, tap stations and pump the main looper until a condition holds.
 */
package com.mm.diariosdeargentina;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.mm.data.BBDD;
import com.mm.data.BBDDParam;
import com.mm.data.DataManager;
import com.mm.data.WSApi;
import com.mm.data.model.JsonData;
import com.mm.views.NodeView;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.DataServer;

/**
 * Base of the app's tests: the data server stub runs, and each test starts with a new DataManager
 * on its own application.
 */
public abstract class AppTest {

	/**
	 * Static so the After hook can stop a server started from a static helper; null when no
	 * replacement is running.
	 */
	private static HttpServer replacement;

	@Before
	public void startServerAndResetData() throws Exception {
		DataServer.start();
		Field instance = DataManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The field is static, so the target object passed is null.
		instance.set(null, null);
	}

	@After
	public void stopReplacementServer() {
		if (replacement != null) {
			replacement.stop(0);
			replacement = null;
		}
	}

	/**
	 * Stops the data server stub; a status other than 0 puts a server on port 80 that answers
	 * every request with it. The next test starts the stub again.
	 */
	public static void replaceDataServer(final int status) throws Exception {
		Field server = DataServer.class.getDeclaredField("server");
		server.setAccessible(true);
		((HttpServer) server.get(null)).stop(0);
		server.set(null, null);
		if (status != 0) {
			// Binds port 80, which must be free, with a backlog of 0 that leaves the queue size to
			// the system.
			replacement = HttpServer.create(new InetSocketAddress(80), 0);
			replacement.createContext("/", ex -> {
				// A length of -1 sends the headers with no body, and the exchange is closed right
				// after.
				ex.sendResponseHeaders(status, -1);
				ex.close();
			});
			replacement.start();
		}
	}

	/** The stub's catalogue, read as the app reads the server's answer. */
	public static JsonData catalogue() throws Exception {
		// Read from the stubs folder relative to the working directory and decoded as UTF-8, so
		// accented names survive.
		return WSApi.JsonToList(new String(Files.readAllBytes(Paths.get("stubs", "server", "data.json")),
				StandardCharsets.UTF_8));
	}

	/** A parameter store on the app's database, as DataManager opens it. */
	public static BBDDParam newParam() {
		BBDD bbdd = new BBDD(RuntimeEnvironment.getApplication());
		bbdd.open();
		// Each call makes a new helper on the same database file name, so all stores share the
		// same rows.
		return new BBDDParam(bbdd.getLink(), RuntimeEnvironment.getApplication());
	}

	/** Starts the app at its splash and opens the tabs screen that the splash starts. */
	public static TabsFragmentActivity openTabs() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash may start the tabs only after its own work is done, so the looper is pumped
		// until an intent appears.
		Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
		return Robolectric.buildActivity(TabsFragmentActivity.class, next).setup().get();
	}

	/** Selects a tab and gives the row of one of its nodes. */
	public static NodeView nodeView(TabsFragmentActivity tabs, int tab, int node) {
		ActionBar actionBar = tabs.getSupportActionBar();
		actionBar.selectTab(actionBar.getTabAt(tab));
		// Selecting a tab queues the fragment transaction, and idling runs it so the list exists.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) tabs.findViewById(R.id.list);
		// getView is called directly, so the row is built fresh and not taken from the screen.
		return (NodeView) list.getAdapter().getView(node, null, list);
	}

	/** Taps a station in the strip of a node's row. */
	public static void tapStation(NodeView nodeView, int station) {
		// The strip's first child holds the station views, and the index picks one of them.
		ViewGroup strip = (ViewGroup) nodeView.findViewById(R.id.stationsList);
		((ViewGroup) strip.getChildAt(0)).getChildAt(station).performClick();
	}

	/** Runs the main looper until the check gives a value other than null or false. */
	public static <T> T await(Callable<T> check) throws Exception {
		// 200 rounds with a 25 ms sleep cap the wait at about five seconds, plus the looper work.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = check.call();
			// A check that returns FALSE keeps waiting; any other non-null value, even 0, ends the
			// wait.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(25);
		}
		fail("timed out");
		// Never reached, because fail throws; the line only satisfies the return type.
		return null;
	}
}
