/*
 * Keeps a static handle to itself, set in onCreate, so code without a Context can reach the
 * application. ImageLoader gets its default configuration here, before any activity shows an
 * image.
 */
package com.mm.diariosdeargentina;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: gives the data layer its context and sets up the image loader.
 */
public class MultimediosApp extends Application {

	private static MultimediosApp instance;

	public static MultimediosApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
