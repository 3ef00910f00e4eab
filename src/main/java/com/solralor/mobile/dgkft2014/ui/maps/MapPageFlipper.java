/*
 * Hosts the list of maps in a ViewPager with a tab strip, alongside the app's side drawer menu.
 * onCreate opens a database session, styles the tab strip and sets a PageAdapter whose single page
 * is a MapsAllFragment titled with the maps string. The drawer helper is built in onCreate to
 * create the menu, and built again in onPostCreate to sync its toggle. Every options item toggles
 * the drawer.
 */
package com.solralor.mobile.dgkft2014.ui.maps;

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
import com.solralor.mobile.dgkft2014.ui.fragments.MapsAllFragment;

public class MapPageFlipper extends SherlockFragmentActivity {
	
	Fragment mFragment1;
	
	Person p;
	
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private PersonDao personsDao;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private LinearLayout mMenuLayout;
    private Context context = this;

    @Override
    protected void onStart() {
        super.onStart();
        // The splash dialog appears only on API 14 or higher and only when the app is not already
        // in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if(!ConferenceAppLifecycleHandler.isApplicationInForeground()) {
                Utils.showSplashDialog(context);
            }
    
        } 
            
    }
 
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.layout_page_flipper);

		// Preparing database stuff
        daoMaster = DBHelper.getInstance(getApplicationContext());

        // session creation
        daoSession = daoMaster.newSession();
        personsDao = daoSession.getPersonDao();

		PageAdapter mPageAdapter = new PageAdapter(getSupportFragmentManager());
		
		ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
		PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.viewpager_title);

		pagerTabStrip.setTabIndicatorColor(Color.WHITE);
		pagerTabStrip.setTextColor(Color.WHITE);
		pagerTabStrip.setBackgroundColor(Color.parseColor("#da005f"));

		mViewPager.setAdapter(mPageAdapter);



        /**
         * SIDE MENU CODE
         */

        SideMenuHelper sMH = new SideMenuHelper(getApplicationContext(), this);

        mDrawerList = sMH.getmDrawerList();
        mMenuLayout = sMH.getmMenuLayout();
        mDrawerLayout = sMH.getmDrawerLayout();

        sMH.createMenu();

        // Shows the footer banner with false as its second argument.
        Utils.showFooterBanner(this, false);

	}

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SideMenuHelper sMH = new SideMenuHelper(getApplicationContext(), this);
        sMH.getmDrawerToggle().syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike MapDetailActivity, this does not check the item id, so any item opens or closes
        // the drawer.
        if(mDrawerLayout.isDrawerOpen(mMenuLayout)){
            mDrawerLayout.closeDrawer(mMenuLayout);
        }else{
            mDrawerLayout.openDrawer(mMenuLayout);
        }
        return true;
    }


	/**
	 * A fixed adapter with one page.
	 */
	public class PageAdapter extends FragmentPagerAdapter{
		
		public PageAdapter(FragmentManager fm) {
			super(fm);
		}

		
		
		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			Fragment f;
			
			// Only position 0 creates a fragment. Because getCount returns 1, the pager never asks
			// for another position.
			switch (position) {
			case 0:
				f =	new MapsAllFragment();
				
				break;

			default:
				f = null;
				break;
			}
			return (f);
		}
		
		@Override
		public int getCount() {
			return(1);// We have 1 Fragment(s)
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions other than 0 get an empty title.
			String title = "";
			switch (position) {
			case 0:
				title = getString(R.string.maps);
				break;
			default:
				break;
			}
			return (title);
		}
		
	}	//End of adapter class
}	// End of activity
