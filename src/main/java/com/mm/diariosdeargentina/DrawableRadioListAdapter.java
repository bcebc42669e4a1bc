/*
 * Only passes its context to the parent; all counting and row building is inherited.
 */
package com.mm.diariosdeargentina;

import android.content.Context;

/**
 * The radio list's adapter; its rows are built as in DrawableListAdapter.
 */
public class DrawableRadioListAdapter extends DrawableListAdapter {

	public DrawableRadioListAdapter(Context context) {
		super(context);
	}
}
