/*
 * Hosts a two-page pager with a coloured tab strip and the side menu drawer. Page 0 is a
 * SocialMediaFragment and page 1 a TwitterFragment. onCreate builds the action bar, pager and
 * drawer and keeps the drawer layout and its menu panel. The home button then uses these to toggle
 * the menu. onPostCreate syncs the drawer toggle. Each time the activity starts on ICS or later
 * while the app was not in the foreground, a splash dialog is shown.
 */
package com.solralor.mobile.dgkft2014.ui.general;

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

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.fragments.SocialMediaFragment;
import com.solralor.mobile.dgkft2014.ui.fragments.TwitterFragment;

public class SocialPageFlipper extends SherlockFragmentActivity {


	/**
	 * The activity itself, handed to the splash dialog.
	 */
	private Context context = this;
	private ListView mDrawerList;
	private DrawerLayout mDrawerLayout;
	/**
	 * The drawer panel toggled by the home button. It is set in onCreate, before any menu item can
	 * arrive.
	 */
	private LinearLayout mMenuLayout;
	
	

	@Override
	protected void onStart() {
		super.onStart();
		//Shows the splash dialog if the app was not in the foreground. Does not run for pre-ICS
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	    	if (!ConferenceAppLifecycleHandler.isApplicationInForeground()) {
	    		Utils.showSplashDialog(context); 
	    	}
	    }
	}

	@Override
	   public boolean onOptionsItemSelected(MenuItem item) {
	    	
	    	// Only home toggles the drawer: it closes the panel when open and opens it otherwise.
	    	// Every other item is ignored but still reported as handled.
	    	switch (item.getItemId()) {
	        case android.R.id.home:
	        	
	        	if (mDrawerLayout.isDrawerOpen(mMenuLayout))
	    	       	mDrawerLayout.closeDrawer(mMenuLayout);
		       	else
		        	mDrawerLayout.openDrawer(mMenuLayout);
	        	break;
	    }
	    return true;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_page_flipper);

		ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayUseLogoEnabled(true);
        actionbar.setDisplayShowHomeEnabled(true);

        actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionbar.setHomeButtonEnabled(true);

		// FragmentPagerAdapter calls getItem once per position while no fragment is attached
		// there. Later visits reuse the existing fragment.
		PageAdapter mPageAdapter = new PageAdapter(getSupportFragmentManager());

		ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
		PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.viewpager_title);
		pagerTabStrip.setTabIndicatorColor(Color.WHITE);
		pagerTabStrip.setTextColor(Color.WHITE);
		pagerTabStrip.setBackgroundColor(Color.parseColor("#da005f"));
		mViewPager.setAdapter(mPageAdapter);
    	
		//Side navigation menu
        SideMenuHelper drawer = new SideMenuHelper(getApplicationContext(), this); 
        // The drawer references are taken from the helper before createMenu builds the menu.
        mDrawerList = drawer.getmDrawerList();
        mDrawerLayout = drawer.getmDrawerLayout();
        mMenuLayout = drawer.getmMenuLayout();
        drawer.createMenu();

	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	    super.onPostCreate(savedInstanceState);
	    // A separate helper supplies the toggle. Syncing it after restore makes the home indicator
	    // match whether the drawer is open.
	    SideMenuHelper drawer = new SideMenuHelper(getApplicationContext(), this); 
	    drawer.getmDrawerToggle().syncState(); 
	}
	
	
	/**
	 * An inner class, so the titles can use the activity's getString.
	 */
	public class PageAdapter extends FragmentPagerAdapter {

		public PageAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position){
		
		SocialMediaFragment fragmentGen;
	    switch(position) {
	    case 0:
	    	fragmentGen = new SocialMediaFragment();
	    	// The social page retrieves its data before being returned, while the Twitter page at
	    	// position 1 is created with no setup call.
	    	fragmentGen.retrieveGeneralInfo();
	    	return fragmentGen;	    	
	    case 1:
	    	return new TwitterFragment();
	    default:
	    	return null;
	    }

	    }
		@Override
		public int getCount() {
			// Two pages match cases 0 and 1 in getItem and getPageTitle. Raising this count
			// without adding a case would hand the pager a null page.
			return 2;
		}

		@Override
	    public CharSequence getPageTitle(int position)
	    {
			// Returned as the title for any position beyond 1.
			String tabtitle = "";
	         switch (position)
	         {
	         case 0:
	             return tabtitle = getString(R.string.social);
	         case 1:
	             return tabtitle = getString(R.string.twitter);
	         default:
	             return tabtitle;
	         }
	    }
		
	}


	
	
	
}
