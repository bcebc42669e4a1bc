/*
 * Adds no behaviour; its static theme field can be read or changed anywhere in the app.
 */
package com.mm.diariosdeargentina;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Holds the theme of the TV screens.
 */
public class TVActivity extends SherlockActivity {
	public static int theme = R.style.Theme_Sherlock;
}
