/*
 * Shows the sponsor exhibitions list as the only page of a ViewPager under a titled tab strip,
 * next to a side drawer menu. onCreate opens a DaoSession, builds the pager and the drawer, and
 * keeps the drawer views that onOptionsItemSelected uses to open or close the menu. onPostCreate
 * syncs the drawer toggle afterwards. On API 14 and up, onStart shows a splash dialog when the app
 * comes back from the background.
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
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Person;
import com.solralor.mobile.PersonDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.fragments.SponsorExhibitionsFragment;

public class SponsorPageFlipper extends SherlockFragmentActivity{

	Fragment mFragment1;
	
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private PersonDao personsDao;
	Person p;
	
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private LinearLayout mMenuLayout;
	
	/**
	 * Holds the activity itself for the splash dialog in onStart.
	 */
	private Context context = SponsorPageFlipper.this;
	
	@Override
	protected void onStart() {
		super.onStart();

		// Below API 14 the splash is never shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (!ConferenceAppLifecycleHandler.isApplicationInForeground()) {
				Utils.showSplashDialog(context);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_page_flipper);
		
		daoMaster = DBHelper.getInstance(getApplicationContext());
		daoSession = daoMaster.newSession();
		personsDao = daoSession.getPersonDao();
		
		
		PageAdapter mPageAdapter = new PageAdapter(getSupportFragmentManager());
		
		ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
		
		PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.viewpager_title);
		pagerTabStrip.setTabIndicatorColor(Color.WHITE);
		pagerTabStrip.setTextColor(Color.WHITE);
		// The tab strip gets white text and indicator on a fixed background color.
		pagerTabStrip.setBackgroundColor(Color.parseColor("#da005f"));
		
		mViewPager.setAdapter(mPageAdapter);
		
		// The drawer views are read before createMenu builds the menu and are kept for
		// onOptionsItemSelected.
		SideMenuHelper drawer = new SideMenuHelper(getApplicationContext(), this);
		mDrawerList = drawer.getmDrawerList();
		mMenuLayout = drawer.getmMenuLayout();
		mDrawerLayout = drawer.getmDrawerLayout();
		
		drawer.createMenu();

		Utils.showFooterBanner(SponsorPageFlipper.this, false);
	}
	
	/**
	 * One page only, so the pager asks only for position 0.
	 */
	public class PageAdapter extends FragmentPagerAdapter  {
	
		@Override
		public CharSequence getPageTitle(int position) {
			// Position 0 gets the sponsors title; any other position would get an empty string.
			String title = "";
			switch (position) {
			case 0:
				title = getString(R.string.sponsors);
				break;

			default:
				break;
			}
			return title;
		}
	
		public PageAdapter(FragmentManager fm) {
			super(fm);
		
		}
	
		/**
		 * Position 0 yields a new SponsorExhibitionsFragment with retrieveExhibtion already
		 * called; other positions yield null, and getCount of 1 keeps the pager from requesting
		 * them.
		 */
		public Fragment getItem(int position) {
	
			Fragment fragment;
	
			switch (position) {
			case 0:
				
				SponsorExhibitionsFragment e = new SponsorExhibitionsFragment();
				e.retrieveExhibtion();
				return e;
				
			default:
				fragment = null;
				break;
			}
			return fragment;

		}
	
		@Override
		public int getCount() {
			return 1;
		}
	}

	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// A new helper is built here only to reach its toggle, and syncState aligns the indicator
		// with the restored drawer state.
		SideMenuHelper drawer = new SideMenuHelper(getApplicationContext(), this);
		drawer.getmDrawerToggle().syncState();

	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is not checked, so every selected menu item toggles the drawer and is
        // reported as handled.
        if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
        	mDrawerLayout.closeDrawer(mMenuLayout);
        } else {
        	mDrawerLayout.openDrawer(mMenuLayout);
        }
        
        return true;
    }
}
