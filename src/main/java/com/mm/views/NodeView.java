/*
 * Row view for one node, showing its name, a horizontal strip of its stations and scroll arrows.
 * onFinishInflate binds the children once the XML is inflated and builds both arrow images from
 * one drawable. loadWithNode fills the strip from DataManager, and each tap forwards the Station
 * stored in the tapped item view's tag to the listener. loadWithNode must run before
 * prepareForReuse, because the adapter is created there.
 */
package com.mm.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.adapters.StationsListAdapter;
import com.mm.data.DataManager;
import com.mm.data.model.Node;
import com.mm.data.model.Station;
import com.mm.diariosdeargentina.R;
import com.mm.interfaces.OnStationSelectedListener;

import java.util.ArrayList;

public class NodeView extends LinearLayout implements AdapterView.OnItemClickListener{

	private TextView nameTextView;
	private TextView descriptionTextView;
	private HorizontalListView stationsList;
	private StationsListAdapter stationsListAdapter;
	private ImageView leftArrowImageView;
	private ImageView rightArrowImageView;
	private OnStationSelectedListener onStationSelectedListener;
	/**
	 * This is the number of station tiles assumed to fit in the strip; only a node with more
	 * stations shows the right arrow.
	 */
	private final int VISIBLE_RADIO_VIEWS = 4;
	
	public NodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnStationSelectedListener(
			OnStationSelectedListener onStationSelectedListener) {
		this.onStationSelectedListener = onStationSelectedListener;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		nameTextView = (TextView) findViewById(R.id.node_name_textview);
		descriptionTextView = (TextView) findViewById(R.id.node_descrption_textview);
		leftArrowImageView = (ImageView) findViewById(R.id.stations_left_arrow);
		rightArrowImageView = (ImageView) findViewById(R.id.stations_right_arrow);
		stationsList = (HorizontalListView) findViewById(R.id.stationsList);
		
		leftArrowImageView.setVisibility(INVISIBLE);
		rightArrowImageView.setVisibility(INVISIBLE);
		
		// The selected state lets a marquee-configured TextView scroll long text.
		descriptionTextView.setSelected(true);
		BitmapDrawable bmp = (BitmapDrawable) getResources().getDrawable(R.drawable.common_arrowgray);
	    Bitmap rightArrow = bmp.getBitmap();
	    
	    // Mirror the right arrow horizontally to get the left one
	    Matrix matrix = new Matrix();
	    matrix.preScale(-1.0f, 1.0f);
	    // Filtering is on and the size is unchanged, so the left arrow matches the right one pixel
	    // for pixel apart from the flip.
	    Bitmap leftArrow = Bitmap.createBitmap(rightArrow, 0, 0, rightArrow.getWidth(), rightArrow.getHeight(), matrix, true);
	    
	    leftArrowImageView.setImageBitmap(leftArrow);
	    rightArrowImageView.setImageBitmap(rightArrow);
		
	}
	
	/**
	 * stationsListAdapter is null until loadWithNode has run once, so calling this earlier fails.
	 */
	public void prepareForReuse(){
		nameTextView.setText("");
		descriptionTextView.setText("");
		stationsListAdapter.clear();
		
	}
	
	public void loadWithNode(Node node, Context context){
		
		nameTextView.setText(node.getNAME());
		
		ArrayList<Station> nodeStations = DataManager.getInstance().getStationsByNode(node);
		
		// A fresh adapter is created on each call and replaces the one that prepareForReuse
		// cleared.
		stationsListAdapter = new StationsListAdapter(getContext(), nodeStations);
		stationsList.setAdapter(stationsListAdapter);
		stationsList.setOnItemClickListener(this);
		
		leftArrowImageView.setVisibility(INVISIBLE);
		
		// The count comes from node.getSTATIONS(), not from the list DataManager returned; for
		// example, 4 stations hide the right arrow and 5 show it.
		if(node.getSTATIONS().length <= VISIBLE_RADIO_VIEWS){
			rightArrowImageView.setVisibility(INVISIBLE);
		
		}else
			rightArrowImageView.setVisibility(VISIBLE);
			
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(onStationSelectedListener != null){
			// This relies on the item view's tag holding a Station, as StationView.loadWithStation
			// sets it; without a listener the tap is ignored.
			onStationSelectedListener.onStationSelected((Station)view.getTag());
		}
	}
	
}
