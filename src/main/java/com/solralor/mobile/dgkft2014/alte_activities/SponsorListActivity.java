/*
 * Shows the sponsor list inside layout_sponsors, with a side drawer menu that the home button
 * toggles. onCreate adds a SponsorsFragment whose sponsors are already fetched, then builds the
 * drawer with SideMenuHelper and keeps its views for the home handler. onPostCreate syncs the
 * drawer toggle after state restore.
 */
package com.solralor.mobile.dgkft2014.alte_activities;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.alte_fragments.SponsorsFragment;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;

public class SponsorListActivity extends SherlockFragmentActivity {

	private ListView mDrawerList;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mMenuLayout;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		SideMenuHelper sideMenu = new SideMenuHelper(getApplicationContext(),
				this);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		sideMenu.getmDrawerToggle().syncState();
	}

	/**
	 * Home opens a closed drawer and closes an open one; every item returns true as handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {

			if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
				mDrawerLayout.closeDrawer(mMenuLayout);
			} else {
				mDrawerLayout.openDrawer(mMenuLayout);
			}
		}
		return true;
	}

	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_sponsor_list);
		// retrieveSponsor runs before the fragment is added, so the data is ready when the
		// fragment builds its view.
		SponsorsFragment fg = new SponsorsFragment();
		fg.retrieveSponsor();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.layout_sponsors, fg).commit();
		// The stored drawer views are the ones onOptionsItemSelected acts on.
		SideMenuHelper sideMenu = new SideMenuHelper(getApplicationContext(),
				this);
		mDrawerList = sideMenu.getmDrawerList();
		mMenuLayout = sideMenu.getmMenuLayout();
		mDrawerLayout = sideMenu.getmDrawerLayout();
		sideMenu.createMenu();

	}

}
