/*
 * Checks the playback paths from the tab screen into RadioPlayerActivity, RadioService and PlayTV,
 * and how phone-state broadcasts stop and restart the radio. The tests share DataManager's
 * singleton state: the streaming flag, the pending-radio flag and the last radio. The helper
 * streaming() probes the streaming flag only indirectly, through the pending flag. Radio playback
 * is followed hop by hop: the tap's intent builds the player, the player's service intent builds
 * the service, and the service's private media player and notification are then inspected. Each
 * call test sends a broadcast and drains the main looper before asserting.
 */
package com.mm.diariosdeargentina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.mm.data.DataManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** The radio player and its service, the TV player, and the calls that pause the radio. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest extends AppTest {

	/**
	 * Radio Centro's stream url in the served catalogue. Both the player's service intent and the
	 * player restarted after a call must carry it.
	 */
	private static final String RADIO_CENTRO = "http://data-host.example/radio/centro.mp3";

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** True while DataManager counts a radio as streaming: only then can a radio be pending. */
	private static boolean streaming() {
		// Setting pending and reading it back shows whether DataManager kept it, which depends on
		// streaming. Clearing it afterwards means every probe leaves the pending flag false,
		// whatever it was before.
		DataManager.getInstance().setPendingRadioToPlay(true);
		boolean streaming = DataManager.getInstance().havePendingRadioToPlay();
		DataManager.getInstance().setPendingRadioToPlay(false);
		return streaming;
	}

	@Test
	public void aRadioTappedInItsTabPlaysThroughTheServiceUntilItIsDestroyed() throws Exception {
		TabsFragmentActivity tabs = openTabs();
		// Streaming is set before the tap so the asserts can see the tap clear it: streaming() is
		// false right after the tap and turns true only once the service plays.
		DataManager.getInstance().setIsStreaming(true);
		// Taps the first station of the first node in tab 1. The tap stops RadioService, records
		// the station as the last radio and starts the player.
		tapStation(nodeView(tabs, 1, 0), 0);
		assertEquals(RadioService.class.getName(), shadowOf(tabs).getNextStoppedService().getComponent().getClassName());
		assertFalse(streaming());
		assertEquals("Radio Centro", DataManager.getInstance().getLastRadio().getNAME());

		final RadioPlayerActivity player = Robolectric.buildActivity(RadioPlayerActivity.class,
				shadowOf(tabs).getNextStartedActivity()).setup().get();
		assertEquals("Radio Centro", ((TextView) player.findViewById(R.id.station_name)).getText());
		// The station image arrives later than setup, so the drawable is awaited before the
		// service intent is read.
		await(() -> ((ImageView) player.findViewById(R.id.station_image)).getDrawable());
		Intent play = shadowOf(player).getNextStartedService();
		assertEquals(RADIO_CENTRO, play.getStringExtra("url"));

		// The stream, as the host's media player would find it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RADIO_CENTRO), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// With the url registered at 1000 ms duration and zero preparation delay, create() and
		// startCommand(0, 1) deliver the intent as flags 0 and start id 1. The looper drain then
		// lets any posted preparation run so playback has begun.
		ServiceController<RadioService> service = Robolectric.buildService(RadioService.class, play).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The player is read from RadioService's private mPlayer field by reflection, so renaming
		// that field breaks this test.
		Field field = RadioService.class.getDeclaredField("mPlayer");
		field.setAccessible(true);
		MediaPlayer mediaPlayer = (MediaPlayer) field.get(service.get());
		assertTrue(mediaPlayer.isPlaying());
		// Notification id 12345 is present while the service plays and gone after destroy, as the
		// asserts on either side of destroy show.
		assertNotNull(shadowOf(notifications()).getNotification(12345));
		assertTrue(streaming());

		// Destroying the service must release the player (state END), cancel notification 12345
		// and clear the streaming mark.
		service.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
		assertNull(shadowOf(notifications()).getNotification(12345));
		assertFalse(streaming());
	}

	@Test
	public void aTvChannelTappedInItsTabPlaysItsStreamInTheVideoView() throws Exception {
		TabsFragmentActivity tabs = openTabs();
		// Tab 2 holds the TV channels; tapping its first one opens PlayTV rather than the radio
		// player.
		tapStation(nodeView(tabs, 2, 0), 0);

		PlayTV tv = Robolectric.buildActivity(PlayTV.class, shadowOf(tabs).getNextStartedActivity()).setup().get();

		// The VideoView is taken as the first child of the content frame, so PlayTV must set it
		// directly as its content.
		VideoView video = (VideoView) ((ViewGroup) tv.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://data-host.example/tv/canal1.m3u8", shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}

	/**
	 * Sends a phone-state broadcast with the given state and drains the main looper, so registered
	 * receivers have run before the caller asserts.
	 */
	private static void phoneState(String state) {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aCallStopsTheStreamingRadioAndItsEndRestartsTheLastRadioOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DataManager data = DataManager.getInstance();
		// Station 6 of the catalogue becomes the last radio; the url check after the restart
		// expects its stream to be RADIO_CENTRO.
		data.setJSONDATA(catalogue());
		data.setLastRadio(data.getJSONDATA().STATIONS[6]);
		data.setIsStreaming(true);
		// Posts notification 12345 by hand so the ringing state has one to cancel.
		notifications().notify(12345, new Notification.Builder(app, "radio").setSmallIcon(R.drawable.tv_station_default).build());

		// Ringing while streaming stops RadioService, cancels notification 12345 and marks the
		// radio as pending.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		assertEquals(RadioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(notifications()).getNotification(12345));
		assertTrue(data.havePendingRadioToPlay());

		// The first idle after ringing restarts the last radio through RadioPlayerActivity and
		// clears pending. The player built from that intent then asks its service for
		// RADIO_CENTRO.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(RadioPlayerActivity.class.getName(), restart.getComponent().getClassName());
		assertFalse(data.havePendingRadioToPlay());
		RadioPlayerActivity player = Robolectric.buildActivity(RadioPlayerActivity.class, restart).setup().get();
		assertEquals(RADIO_CENTRO, shadowOf(player).getNextStartedService().getStringExtra("url"));

		// A second idle finds nothing pending and starts nothing, so each call restarts the radio
		// only once.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void offhookChangesNothingAndRingingWithNothingStreamingLeavesNothingPending() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DataManager data = DataManager.getInstance();
		// Both flags are set first so the test can show that offhook neither stops a service nor
		// clears pending.
		data.setIsStreaming(true);
		data.setPendingRadioToPlay(true);

		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		assertNull(shadowOf(app).getNextStoppedService());
		assertTrue(data.havePendingRadioToPlay());

		// With streaming off, ringing leaves nothing pending, even though pending was true before.
		data.setIsStreaming(false);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		assertFalse(data.havePendingRadioToPlay());
	}
}
