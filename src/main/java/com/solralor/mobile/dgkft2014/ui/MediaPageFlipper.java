/*
 * Hosts a one-page tab pager that shows the media fragment, together with the shared side drawer
 * and a footer banner. onStart may show the splash dialog, and onCreate wires the pager, its tab
 * strip, the drawer and the footer. Any options item toggles the drawer, and the inner adapter
 * supplies the page fragment and title for each position.
 */
package com.solralor.mobile.dgkft2014.ui;

import android.content.Context;
import android.graphics.Color;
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
import com.solralor.mobile.dgkft2014.ui.fragments.MediaFragment;

public class MediaPageFlipper extends SherlockFragmentActivity {
	
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	
	private PersonDao personsDao;
	Person p;
	Fragment mFragment1;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private LinearLayout mMenuLayout;
	
	private Context context = this;
	
	@Override
	protected void onStart() {
		super.onStart();

		// Shows the splash only when ConferenceAppLifecycleHandler reports the app is not in the
		// foreground. Unlike the login screen, no API level check comes first.
		if (!ConferenceAppLifecycleHandler.isApplicationInForeground()) {
			Utils.showSplashDialog(context);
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
        pagerTabStrip.setBackgroundColor(Color.parseColor("#da005f"));
        // The adapter is attached after the tab strip is styled; the strip takes its tab titles
        // from the adapter's getPageTitle.
        mViewPager.setAdapter(mPageAdapter);
        
        SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), this);
		mDrawerList = sideMenuHelper.getmDrawerList();
		mMenuLayout = sideMenuHelper.getmMenuLayout();
		mDrawerLayout = sideMenuHelper.getmDrawerLayout();
		
		sideMenuHelper.createMenu();
		Utils.showFooterBanner(this, false);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), this);
		sideMenuHelper.getmDrawerToggle().syncState();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any options item toggles the drawer between open and closed.
		if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
    		mDrawerLayout.closeDrawer(mMenuLayout);
    	} else {
    		mDrawerLayout.openDrawer(mMenuLayout);
    	}

		return true;
	}
	
    /**
     * FragmentPagerAdapter keeps created fragments in the fragment manager and calls getItem only
     * for positions it has not yet created.
     */
    public class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(FragmentManager fm) {
           super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
           
        	Fragment frag = null;
        	
           // Only position 0 has a page. Any other position returns null, but a count of 1 means
           // the pager never requests another position.
           switch(pos) {
           case 0 : frag = new MediaFragment();
        	   		break;
           }
           
           return frag;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle; raising it without adding cases
            // makes getItem return null for the new position.
            return 1;
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
        	String title = "";
        	
        	// A position without a case gets an empty title.
        	switch (position) {
        	case 0:
        		title = "Media"; break;
        	}
        	
        	return title;
        }
     }
}
