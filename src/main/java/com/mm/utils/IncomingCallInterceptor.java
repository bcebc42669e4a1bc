/*
 * Pauses radio playback during phone calls. On a ringing state it stops RadioService, removes its
 * notification and sets a pending-radio mark in DataManager. When the phone returns to idle with
 * that mark set, it clears the mark and, if a last radio is recorded, reopens RadioPlayerActivity
 * and logs analytics. The off-hook state changes nothing, so the mark survives an answered call
 * until the call ends.
 */
package com.mm.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.mm.data.DataManager;
import com.mm.diariosdeargentina.MultimediosApp;
import com.mm.diariosdeargentina.RadioPlayerActivity;
import com.mm.diariosdeargentina.RadioService;

public class IncomingCallInterceptor extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		String message = "Phone state changed to " + stateStr;

		if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateStr)) {			
			String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			message += ". Incoming number is " + number;
			
			Intent i = new Intent(MultimediosApp.getInstance(), RadioService.class);
	    	MultimediosApp.getInstance().stopService(i);
	    	
	    	clearNotification();
	    	
	    	// The mark is set on every ring, whether or not the radio was playing, so the idle
	    	// branch reopens the player for the last radio after any ringing call.
	    	DataManager.getInstance().setPendingRadioToPlay(true);
			
		}else if(TelephonyManager.EXTRA_STATE_IDLE.equals(stateStr)){
			if(DataManager.getInstance().havePendingRadioToPlay()){
				// The mark is cleared before restarting, so a repeated idle broadcast does not
				// launch the player again.
				DataManager.getInstance().setPendingRadioToPlay(false);
				if(DataManager.getInstance().getLastRadio() != null){
					Intent i = new Intent(MultimediosApp.getInstance(), RadioPlayerActivity.class);
					// A new-task flag is needed when an activity is started from a non-activity
					// context such as the application.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MultimediosApp.getInstance().startActivity(i);
					
					EasyTracker.getTracker().sendEvent("Radio", "restart after call", String.valueOf(DataManager.getInstance().getLastRadio().getID()) + " - " + DataManager.getInstance().getLastRadio().getNAME(), 1L);
					EasyTracker.getTracker().sendView(DataManager.getInstance().getLastRadio().getNAME());
				    
				}
			}
		}
	}
	
	public void clearNotification(){
		NotificationManager notificationManager = (NotificationManager) MultimediosApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		// This removes only the notification that RadioService posts.
		notificationManager.cancel(RadioService.NOTIFICATION_ID);
	}

}
