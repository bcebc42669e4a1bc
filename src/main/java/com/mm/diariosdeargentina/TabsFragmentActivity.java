/*
 * Builds one tab per catalogue section from DataManager's current data. On resume it registers
 * itself as DataManager's callback and asks for a reload when an update is due. A load that
 * returns data stores it and rebuilds the tabs; a null load shows the no-internet toast and keeps
 * the old tabs.
 */
package com.mm.diariosdeargentina;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.mm.data.DataManager;
import com.mm.data.model.JsonData;
import com.mm.data.model.Section;
import com.mm.fragments.NodeListFragment;
import com.mm.interfaces.DataCallback;

/**
 * One action bar tab per section of the catalogue; the selected tab shows the section's nodes.
 */
public class TabsFragmentActivity extends SherlockFragmentActivity implements DataCallback, ActionBar.TabListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		buildTabs();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set before loadInitialData so the load's result reaches this activity and not an earlier
		// one.
		DataManager.getInstance().callback = this;
		if (DataManager.getInstance().needUpdate()) {
			DataManager.getInstance().loadInitialData();
		}
	}

	private void buildTabs() {
		ActionBar actionBar = getSupportActionBar();
		// Cleared first so a rebuild after a reload does not add the same tabs twice.
		actionBar.removeAllTabs();
		// getJSONDATA must not be null here, because onCreate builds the tabs before any reload
		// can run.
		for (Section section : DataManager.getInstance().getJSONDATA().SECTIONS) {
			actionBar.addTab(actionBar.newTab().setText(section.getNAME()).setTabListener(this));
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		NodeListFragment fragment = new NodeListFragment();
		Bundle args = new Bundle();
		// The tab position is passed as the section index, so tabs must stay in SECTIONS order,
		// which buildTabs keeps.
		args.putInt("sectionId", tab.getPosition());
		fragment.setArguments(args);
		// The fragment takes over the whole content area; the action bar commits the transaction,
		// not this method.
		ft.replace(android.R.id.content, fragment);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onDataLoaded(JsonData data) {
		if (data == null) {
			onDataLoadingError();
		} else {
			DataManager.getInstance().setJSONDATA(data);
			onDataUpdated();
		}
	}

	@Override
	public void onDataUpdated() {
		buildTabs();
	}

	@Override
	public void onDataLoadingError() {
		Toast.makeText(this, R.string.not_internet, Toast.LENGTH_SHORT).show();
	}
}
