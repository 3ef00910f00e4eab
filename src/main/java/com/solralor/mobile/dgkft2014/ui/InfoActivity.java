/*
 * A static information screen that adds only the shared side menu. onCreate inflates the layout
 * and builds the drawer through SideMenuHelper, onPostCreate syncs the drawer toggle, and any
 * options item toggles the drawer.
 */
package com.solralor.mobile.dgkft2014.ui;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;

public class InfoActivity extends SherlockFragmentActivity {

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private LinearLayout mMenuLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_screen);
		
		// The helper's drawer views are kept in fields because onOptionsItemSelected needs them.
		SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), this);
		mDrawerList = sideMenuHelper.getmDrawerList();
		mMenuLayout = sideMenuHelper.getmMenuLayout();
		mDrawerLayout = sideMenuHelper.getmDrawerLayout();
		
		sideMenuHelper.createMenu();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), this);
		sideMenuHelper.getmDrawerToggle().syncState();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every options item, not only home, toggles the drawer, and the method always reports it
		// handled.
		if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
    		mDrawerLayout.closeDrawer(mMenuLayout);
    	} else {
    		mDrawerLayout.openDrawer(mMenuLayout);
    	}

		return true;
	}
}
