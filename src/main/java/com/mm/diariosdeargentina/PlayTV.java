/*
 * Builds a full-screen VideoView in code, points it at the intent's url extra and asks it to play
 * at once.
 */
package com.mm.diariosdeargentina;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Plays the stream of the "url" extra.
 */
public class PlayTV extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		// start is called before preparation ends; VideoView begins playing once the stream is
		// ready.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		videoView.start();
	}
}
