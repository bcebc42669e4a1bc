package com.mm.diariosdeargentina;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mm.data.DataManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;

import server.DataServer;

/**
 * Base of the app's tests: the data server stub runs, and each test starts with a new DataManager
 * on its own application.
 */
public abstract class AppTest {

	@Before
	public void startServerAndResetData() throws Exception {
		DataServer.start();
		Field instance = DataManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the main looper until the check gives a value other than null or false. */
	public static <T> T await(Callable<T> check) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = check.call();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(25);
		}
		fail("timed out");
		return null;
	}
}
