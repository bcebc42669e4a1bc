/*
 * A tile for one station. onFinishInflate finds the name and image children, and loadWithStation
 * tags the view with its Station, sets the name and has Universal Image Loader load the thumbnail
 * URL into the image.
 */
package com.mm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.data.model.Station;
import com.mm.diariosdeargentina.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StationView extends RelativeLayout{
	
	private TextView station_name;
	public ImageView station_image;
	
	public StationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		station_name = (TextView)findViewById(R.id.station_name);
		station_image = (ImageView)findViewById(R.id.station_image);
	}
	
	public void prepareForReuse(){
		// Only the name is cleared; the image and tag keep the previous station until the next
		// loadWithStation.
		station_name.setText("");
	}
	
	public void loadWithStation(Station station){
		this.setTag(station);
		station_name.setText(station.getNAME());
		ImageLoader.getInstance().displayImage(station.getTHUMB_URL(), station_image);
	}
}
