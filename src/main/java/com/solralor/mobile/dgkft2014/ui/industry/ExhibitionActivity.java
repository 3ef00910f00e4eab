/*
 * Shows the exhibitions list as the only page of a swipeable pager, under a styled title strip,
 * together with the shared side drawer and a footer banner. onCreate binds a one-page adapter that
 * builds an ExhibitionsFragment and calls retrieveExhibtion on it. It then builds the drawer
 * through SideMenuHelper and caches its layout views. onPostCreate syncs a drawer toggle, and
 * onOptionsItemSelected uses the cached views to open or close the drawer when the home item is
 * pressed. onStart shows a splash dialog on API 14 and above whenever
 * ConferenceAppLifecycleHandler reports the app is not in the foreground.
 */
package com.solralor.mobile.dgkft2014.ui.industry;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.fragments.ExhibitionsFragment;

public class ExhibitionActivity extends SherlockFragmentActivity{

	
	/**
	 * Pager for the single exhibitions page; it is assigned in onCreate before the adapter is
	 * attached.
	 */
	ViewPager		    mViewPager;
	private ListView	mDrawerList;
	/**
	 * Both drawer views come from SideMenuHelper in onCreate, and onOptionsItemSelected
	 * dereferences them, so it relies on onCreate having run.
	 */
	private DrawerLayout	mDrawerLayout;
	private LinearLayout	mMenuLayout;
	private Context context = this;

	@Override
	protected void onStart() {
		super.onStart();
		// The foreground check runs only on ICE_CREAM_SANDWICH (API 14) or later, so older devices
		// never get the splash dialog from here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Check if application is in foreground or not
			if (!ConferenceAppLifecycleHandler.isApplicationInForeground()) {
				Utils.showSplashDialog(context);
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// A fresh SideMenuHelper is built just to reach the drawer toggle; syncState is called
		// after super.onPostCreate so that restored drawer state is already applied.
		SideMenuHelper drawer = new SideMenuHelper(
				getApplicationContext(), this);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawer.getmDrawerToggle().syncState();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item toggles the drawer, yet every item returns true and is reported as
		// consumed.
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
				mDrawerLayout.closeDrawer(mMenuLayout);
			} else {
				mDrawerLayout.openDrawer(mMenuLayout);
			}
		}

		return true;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_page_flipper);
		
		
    	PageAdapter mPageAdapter = new  PageAdapter(getSupportFragmentManager());    	
    	mViewPager = (ViewPager)findViewById(R.id.viewpager );
    	
    	    	
    	//Changing layout properties of PagerTabStrip
        PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.viewpager_title);
        pagerTabStrip.setTabIndicatorColor(Color.WHITE);
        pagerTabStrip.setTextColor(Color.WHITE);
        // Color.parseColor throws IllegalArgumentException for a malformed color string, so this
        // literal must stay a valid hex color.
        pagerTabStrip.setBackgroundColor(Color.parseColor("#da005f") );
        mViewPager.setAdapter(mPageAdapter);
        
                
        getSupportFragmentManager();
 
		// The drawer views are cached before createMenu fills the menu, because the home-button
		// handler needs them later.
		SideMenuHelper drawer = new SideMenuHelper(getApplicationContext(), this);
		mDrawerList = drawer.getmDrawerList();
		mMenuLayout = drawer.getmMenuLayout();
		mDrawerLayout = drawer.getmDrawerLayout();
		drawer.createMenu();
		
		
		Utils.showFooterBanner(this, false);
	}
	

	 /**
	  * Non-static inner class, so getPageTitle can call the activity's getString.
	  */
	 public class PageAdapter extends FragmentPagerAdapter {

	    	public PageAdapter(FragmentManager fm) {
				super(fm);
				
			}
	    	// Returns the fragment to display for that page
	    	@Override
	    	public Fragment getItem(int position) {
	    		// FragmentPagerAdapter calls getItem only when no fragment for that position is
	    		// held by the FragmentManager yet. The position is ignored, and each new fragment
	    		// has retrieveExhibtion called before it is returned.
	    		ExhibitionsFragment fg =new ExhibitionsFragment();
	    		fg.retrieveExhibtion();
	    		return fg;
	    		
	    	}

	    	//Returns the number of pages
	    	@Override
	    	public int getCount() {
	    		//Number of tabs in the program
	    		return 1;
	    	}

	    	@Override
	    	public CharSequence getPageTitle(int position) {
	    		// Every position gets the same title, the exhibitions string resource; with
	    		// getCount at 1 only position 0 is asked.
	    		return getString(R.string.exhibitions	);
	    	}
	}

}
