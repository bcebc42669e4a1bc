/*
 * Supplies a list with one NodeView per entry of a Node array. setNodesArray swaps the array and
 * asks the list to redraw, and getView then reuses or inflates a row and hands it the shared
 * station listener and its node. A null array reads as an empty list.
 */
package com.mm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mm.data.model.Node;
import com.mm.diariosdeargentina.R;
import com.mm.interfaces.OnStationSelectedListener;
import com.mm.views.NodeView;

public class NodesListAdapter extends BaseAdapter {

	private Node[] nodesArray;
	private final Context context;
	private OnStationSelectedListener onStationSelectedListener;
	private boolean enableAddButton = false;

	public NodesListAdapter(Context context, boolean enableAddButton) {
		this.context = context;
		this.enableAddButton = enableAddButton;
	}

	public void setNodesArray(Node[] array) {
		nodesArray = array;
		notifyDataSetChanged();
	}

	public Node[] getNodesArray() {
		return nodesArray;
	}

	public void setOnStationSelectedListener(OnStationSelectedListener listener) {
		onStationSelectedListener = listener;
	}

	@Override
	public int getCount() {
		return nodesArray != null ? nodesArray.length : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A reused row arrives as convertView. Only a freshly inflated row needs the background
		// and the 5-pixel padding, while a reused one is cleared with prepareForReuse before it is
		// refilled.
		NodeView nodeView = (NodeView) convertView;
		if (nodeView == null) {
			LayoutInflater inflater = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			nodeView = (NodeView) inflater.inflate(R.layout.radios_node, null);
			nodeView.setBackgroundResource(R.drawable.node_view_bg);
			
			int pLeft = 5;
            int pTop = 5;
            int pRight = 5;
            int pBottom = 5;
            nodeView.setPadding(pLeft, pTop, pRight, pBottom);
            
		} else {
			nodeView.prepareForReuse();
		}

		Node node = (Node) getItem(position);

		// The listener is set on every call, so a listener changed after rows were built still
		// reaches reused rows when they are refilled.
		nodeView.setOnStationSelectedListener(onStationSelectedListener);
		nodeView.loadWithNode(node, context);
		
		return nodeView;
	}

	@Override
	public Object getItem(int position) {
		return nodesArray != null ? nodesArray[position] : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the node's own ID rather than its position, so ids follow the node if the
		// array is reordered.
		return nodesArray != null ? nodesArray[position].getID() : 0;
	}

}
