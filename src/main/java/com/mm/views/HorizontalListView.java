/*
 * Puts one LinearLayout inside a HorizontalScrollView and fills it with every adapter view at
 * once, with no recycling. Each change to the adapter's data rebuilds the whole row and scrolls
 * back to the start.
 */
package com.mm.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of the adapter's views. A tap on one calls the
 * OnItemClickListener with that view and its position.
 */
public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout mRow;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClicked;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRow = new LinearLayout(context);
		// The row is the scroll view's only child, since HorizontalScrollView accepts just one.
		addView(mRow);
	}

	/**
	 * The adapter must not be null, because its observer is registered right away.
	 */
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		// The old adapter's observer is removed first, so only the current adapter's changes
		// trigger fillRow.
		mAdapter.registerDataSetObserver(mDataObserver);
		fillRow();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClicked = listener;
	}

	private void fillRow() {
		mRow.removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			View child = mAdapter.getView(i, null, mRow);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClicked != null) {
						// No AdapterView exists here, so the listener gets null as its parent;
						// each child keeps its own captured position.
						mOnItemClicked.onItemClick(null, v, position, mAdapter.getItemId(position));
					}
				}
			});
			mRow.addView(child);
		}
		scrollTo(0, 0);
	}
}
