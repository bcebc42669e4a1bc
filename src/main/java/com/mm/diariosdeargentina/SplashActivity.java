package com.mm.diariosdeargentina;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.mm.data.DataManager;
import com.mm.data.model.JsonData;
import com.mm.utils.AndroidUtils;
import com.mm.utils.CommonDialogFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen: after a 1 s delay it runs the initial data load, and only on SUCCESS does it open
 * TabsFragmentActivity.
 */
public class SplashActivity extends 	SherlockFragmentActivity implements CommonDialogFragment.CommonDialogListener {	

	/* *** TEXTVIEW LOADING MESSAGE *** */
	
	private TextView loadingTextView;
	
	private Timer timer;
		
	/* *** MESSAGES CODES *** */
	
	@SuppressWarnings("unused")
	private final int INITIAL_LOAD_STEP_USER_DATA = 0;
	private final int INITIAL_LOAD_STEP_BRADIOS = 1;
	private final int INITIAL_LOAD_STEP_RECOMMENDED_RADIOS = 2;
	private final int INITIAL_LOAD_STEP_STARTUP_NODES = 3;	
	
	/* *** METHODS *** */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash);
		
		this.getSupportActionBar().hide();
         
		loadingTextView = (TextView) findViewById(R.id.splash_textview);	
		
		// After 1000 ms the Timer's own background thread hands the task to the main thread, where
		// an AsyncTask must be started.
		timer = new Timer();
		timer.schedule( 
		        new TimerTask() {
		            @Override
		            public void run() {
		                runOnUiThread(new Runnable() {
		                    @Override
		                    public void run() {
		                        new InitialLoadTask().execute();
		                    }
		                });
		            }
		        }, 
		        1000 
		);							
	}	
	
	@Override
	protected void onNewIntent(Intent intent) { super.onNewIntent(intent); }
	
	@Override
	protected void onDestroy() {
		// A splash destroyed within the first second, as on rotation, starts no load of its own.
		timer.cancel();
		super.onDestroy();
	}
	
	// ==========================================================================	
	
	/* *** ASYNC TASK *** */ 
	
	private class InitialLoadTask extends AsyncTask<Void, Integer, UpdateResult> {		

		@Override
		protected UpdateResult doInBackground(Void... params) {
		
			UpdateResult resultCode = UpdateResult.SUCCESS;	
						
			// With no network, nothing is fetched and the result is OFFLINE.
			if(!AndroidUtils.isNetworkConnected(getApplication())) {
				
				resultCode = UpdateResult.OFFLINE;						
											
			} else {
				
				// Fetches only when DataManager reports that an update is needed; otherwise the
				// data already held counts as SUCCESS.
				if(DataManager.getInstance().needUpdate()) {							
				
					/* *** get data from json and save for application shared *** */
					JsonData data = DataManager.getInstance().GetServerData("AR");
										
					if(data != null) {
						
						DataManager.getInstance().setJSONDATA(data);
						
					} else {
						// A failed fetch is an ERROR only when no earlier data is held; older data
						// still gives SUCCESS.
						if(DataManager.getInstance().getJSONDATA() == null) 
							resultCode = UpdateResult.ERROR;								
					}
				} 
			}				
				
			return resultCode;			
		}		
		
		@Override
		protected void onProgressUpdate(Integer... values) {			
			super.onProgressUpdate(values);
			Integer step = values[0];
			switch (step) {		
				default:					
					break;
			}
			
		}
		
		@Override
		protected void onPreExecute() { super.onPreExecute(); }
		
		@Override
		protected void onPostExecute(UpdateResult result) {
			super.onPostExecute(result);				
			
			// Only SUCCESS leaves the splash. ERROR and OFFLINE keep it open, back presses are
			// ignored, and a dialog offers to retry the load or to leave.
			switch (result) {
			case SUCCESS:
				Intent intent = new Intent(SplashActivity.this, TabsFragmentActivity.class);	
				
				if (SplashActivity.this.getIntent().getExtras() != null) {
					// Forwards the launch extras to the tab activity.
					intent.putExtras(SplashActivity.this.getIntent().getExtras());
				}
				
				SplashActivity.this.startActivity(intent);
				// Finished so that pressing back from the tabs does not return here.
				SplashActivity.this.finish();
				break;
			default:
				showCommonDialog(getString(R.string.app_name), getString(R.string.not_internet),
						getString(R.string.exit), getString(R.string.retry));
				break;
			}
						
		}		
	}
	
	// ==========================================================================
	
	/* *** COMMON DIALOG BUILD AND CALLBACKS *** */
	
	/**
	 * Show a common dialog with the given title, body and button texts
	 */	
	public void showCommonDialog(String title, String body, String okButton, String cancelButton) {
		DialogFragment newFragment = new CommonDialogFragment();
		Bundle args = new Bundle();		
		
		args.putString("title", title);
		args.putString("body", body);		
		args.putString("okButton", okButton);
		args.putString("cancelButton", cancelButton);
		
		newFragment.setArguments(args);
		// Back does not close it, so the splash is never left without a way on.
		newFragment.setCancelable(false);
		
		try{
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(newFragment, null);	
			// Allows the commit after state has been saved; any failure is only logged.
			ft.commitAllowingStateLoss();
		}catch(Exception e){
			Log.d("error","Activity destroyed!");
		}
	}		
	
	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		finish();
	}
	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {	
		// Retries with a new task, because an AsyncTask instance can run only once.
		new InitialLoadTask().execute();		
	}	
	
	// ==========================================================================
	
	@Override
	public void onBackPressed() { return; }		
}
