/*
 * Unbound started service that plays one stream at a time: every start command releases the
 * current MediaPlayer and prepares a new one asynchronously. Playback starts only when preparation
 * ends, and only then is DataManager's streaming flag set and the ongoing notification shown;
 * onDestroy undoes all three. A failed setup calls stopSelf, which also leads to onDestroy.
 */
package com.mm.diariosdeargentina;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.mm.data.DataManager;

/**
 * Plays the stream of the "url" extra; notification 12345 shows and DataManager counts it as
 * streaming while it plays.
 */
public class RadioService extends Service {

	public static final int NOTIFICATION_ID = 12345;
	private static final String CHANNEL_ID = "radio";

	private MediaPlayer mPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Releasing first means a second start never leaves two players sounding.
		releasePlayer();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(intent.getStringExtra("url"));
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					DataManager.getInstance().setIsStreaming(true);
					showNotification();
				}
			});
			// Preparing asynchronously keeps the stream's network read off the main thread; the
			// listener above starts playback when it ends.
			mPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e("RadioService", "cannot play " + intent.getStringExtra("url"), e);
			stopSelf();
		}
		// If the system kills the process, the service is not recreated.
		return START_NOT_STICKY;
	}

	private void showNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.tv_station_default)
				.setContentTitle(getString(R.string.app_name))
				.setOngoing(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels exist only from Android O onward. Creating an existing channel again adds
			// nothing new, so it is done on every notification.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
					NotificationManager.IMPORTANCE_LOW));
			builder.setChannelId(CHANNEL_ID);
		}
		nm.notify(NOTIFICATION_ID, builder.build());
	}

	private void releasePlayer() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public void onDestroy() {
		releasePlayer();
		DataManager.getInstance().setIsStreaming(false);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		super.onDestroy();
	}
}
