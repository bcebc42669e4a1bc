/*
 * Fills station_view with a name and an image, then gives the stream URL to RadioService, which
 * does the playing. Extras of any kind switch all three values to the extras, so a missing key
 * gives null rather than the last radio's value.
 */
package com.mm.diariosdeargentina;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.mm.data.DataManager;
import com.mm.data.model.Station;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the radio's name and image and plays its stream through RadioService. Without extras it
 * plays the last radio.
 */
public class RadioPlayerActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_view);

		Bundle extras = getIntent().getExtras();
		// Fetched before the extras check but used only when there are no extras, and in that case
		// it must not be null.
		Station lastRadio = DataManager.getInstance().getLastRadio();
		String url = extras != null ? extras.getString("url") : lastRadio.getSTREAM_URL_ANDROID();
		String name = extras != null ? extras.getString("stationName") : lastRadio.getNAME();
		// A URL from the catalogue, or a drawable id from the older station screens.
		Object image = extras != null ? extras.get("stationImage") : lastRadio.getTHUMB_URL();

		((TextView) findViewById(R.id.station_name)).setText(name);
		ImageView imageView = (ImageView) findViewById(R.id.station_image);
		// An Integer is a resource ID. Any other value goes to ImageLoader as a URL string, so a
		// value of another type throws on the cast.
		if (image instanceof Integer) {
			imageView.setImageResource((Integer) image);
		} else {
			ImageLoader.getInstance().displayImage((String) image, imageView);
		}

		Intent service = new Intent(this, RadioService.class);
		service.putExtra("url", url);
		// Each start command makes the service drop its current player and play this URL instead.
		startService(service);
	}
}
