/*
 * Hosts a one-page ViewPager whose only page is a list fragment of abstracts, titled on a colored
 * tab strip, next to the shared side drawer. onCreate opens a database session, attaches the
 * adapter to the pager, styles the strip, builds the drawer and shows the footer banner.
 * onPostCreate then syncs the drawer toggle, and every options item toggles the drawer open or
 * closed.
 */
package com.solralor.mobile.dgkft2014.ui.presentations;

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
import com.solralor.mobile.dgkft2014.ui.fragments.AbstractListFragment;

public class AbstractPageFlipper extends SherlockFragmentActivity {
	
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private PersonDao	personsDao;
	Person											p;

	
	private DrawerLayout	mDrawerLayout;
	private ListView				mDrawerList;
	private LinearLayout		mMenuLayout;

	Fragment											mFragment1;
	private Context										context	= this;

	/**
	 * Serves exactly one page. The pager calls getItem only when its fragment manager holds no
	 * fragment for that position, so the list is fetched through retrieveList each time a new
	 * fragment is created, before it is handed back.
	 */
	public class PageAdapter extends FragmentPagerAdapter {

		public PageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int page) {
			AbstractListFragment pageFragment = new AbstractListFragment();
			pageFragment.retrieveList();
			return pageFragment;
		}

		@Override
		public int getCount() {
			return 1;
		}

		/**
		 * Position 0 gets the abstracts category string and any other position yields an empty
		 * title; with a count of 1, only position 0 is ever shown.
		 */
		@Override
		public CharSequence getPageTitle(int page) {
			String title = "";
			switch (page) {
			case 0:
				title = getString(R.string.cat_abstract);
				break;
			}
			return title;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// show the splash screen when the app returns from the background
		if ( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) 
			&& (!ConferenceAppLifecycleHandler
				.isApplicationInForeground() )
)
			Utils.showSplashDialog(context);
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.layout_page_flipper );

		daoMaster = DBHelper.getInstance(getApplicationContext());
		daoSession = daoMaster.newSession();
		personsDao = daoSession.getPersonDao();

		PageAdapter mPageAdapter = new PageAdapter(getSupportFragmentManager());

		ViewPager mViewPager = (ViewPager) findViewById( R.id.viewpager );

		// Indicator and text are drawn white over a fixed background color.
		PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.viewpager_title);
		pagerTabStrip.setTabIndicatorColor(Color.WHITE);
		pagerTabStrip.setTextColor(Color.WHITE);
		pagerTabStrip.setBackgroundColor(Color.parseColor("#da005f"));

		// connect the adapter with the pager
		mViewPager.setAdapter( mPageAdapter );

		// create side menu
		SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), AbstractPageFlipper.this);
		mDrawerList = sideMenuHelper.getmDrawerList();
		mMenuLayout = sideMenuHelper.getmMenuLayout();
		mDrawerLayout = sideMenuHelper.getmDrawerLayout();
		sideMenuHelper.createMenu();

		Utils.showFooterBanner(this, false);
	}

	/**
	 * A new helper is built just to reach the drawer toggle and sync its indicator with the drawer
	 * state once the activity is set up.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), AbstractPageFlipper.this);
		sideMenuHelper.getmDrawerToggle().syncState();
	}
	
	/**
	 * Every item, not only home, opens a closed drawer or closes an open one, and true is always
	 * returned so the event counts as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(mDrawerLayout.isDrawerOpen(mMenuLayout)){
			mDrawerLayout.closeDrawer(mMenuLayout);
		}else{
			mDrawerLayout.openDrawer(mMenuLayout);
		}
		return true;
	}

}
