/*
 * Shows the exhibition locations list as the only page of a ViewPager, with a titled tab strip
 * above it and a side drawer menu. onCreate builds the pager and the drawer and keeps the drawer
 * views that onOptionsItemSelected later uses to open or close the menu. onPostCreate then syncs
 * the drawer toggle. On API 14 and up, onStart shows a splash dialog whenever the app returns from
 * the background.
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
import com.solralor.mobile.dgkft2014.ui.fragments.ExhibitionLocationsFragment;

public class ExhibitionLocationListActivity extends SherlockFragmentActivity{

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private LinearLayout mMenuLayout;
	
	ViewPager mViewPager;
	
	/**
	 * Holds the activity itself; onStart passes it to the splash dialog.
	 */
	private Context context = ExhibitionLocationListActivity.this;

	@Override
	protected void onStart() {
		super.onStart();

		// Below API 14 no splash is shown, whatever the foreground state.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (!ConferenceAppLifecycleHandler.isApplicationInForeground()) {
				Utils.showSplashDialog(context);
			}
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// A fresh SideMenuHelper is built only to reach its toggle; onPostCreate runs after state
		// is restored, so syncState makes the indicator match the drawer's real open or closed
		// state.
		SideMenuHelper drawer = new SideMenuHelper(getApplicationContext(), ExhibitionLocationListActivity.this);
		drawer.getmDrawerToggle().syncState();

	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item toggles the drawer, yet true is returned for every item, so each
        // selection counts as handled.
        if (item.getItemId() == android.R.id.home) {
        	// These fields are set in onCreate, which runs before any menu event can arrive.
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
		

		PageAdapter mPageAdapter = new PageAdapter(getSupportFragmentManager());
		
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		
		PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.viewpager_title);
		pagerTabStrip.setTabIndicatorColor(Color.WHITE);
		pagerTabStrip.setTextColor(Color.WHITE);
		pagerTabStrip.setBackgroundColor(Color.parseColor("#da005f"));
		
		mViewPager.setAdapter(mPageAdapter);

		FragmentManager frgmgr = getSupportFragmentManager();
		
		// The drawer views are read before createMenu builds the menu; they are kept for
		// onOptionsItemSelected.
		SideMenuHelper drawer = new SideMenuHelper(getApplicationContext(), this);
		mDrawerList = drawer.getmDrawerList();
		mMenuLayout = drawer.getmMenuLayout();
		mDrawerLayout = drawer.getmDrawerLayout();
		
		drawer.createMenu();
		
		Utils.showFooterBanner(ExhibitionLocationListActivity.this, false);
	}

	
	/**
	 * Exposes exactly one page, and every position gets the exhibitions title.
	 */
	public class PageAdapter extends FragmentPagerAdapter {
		@Override
		public CharSequence getPageTitle(int position) {

			return getString(R.string.exhibitions);
		}

		public PageAdapter(FragmentManager fm) {
			super(fm);
		}

		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment for the page exists yet in the
			// manager, and retrieveExhibtion runs on each new instance before it is handed over.
			ExhibitionLocationsFragment e = new ExhibitionLocationsFragment();
			e.retrieveExhibtion();
			return e;
		}

		@Override
		public int getCount() {
			return 1;
		}
	}
}
