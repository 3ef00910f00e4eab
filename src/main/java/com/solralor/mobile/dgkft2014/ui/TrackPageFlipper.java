/*
 * Shows a TracksFragment in a one-page pager whose tab is titled with the tracks string, with the
 * side drawer menu beside it. onCreate opens a DAO session, builds the page adapter, styles the
 * tab strip and builds the drawer through a side menu helper, then calls the footer banner with
 * false. onPostCreate syncs the drawer toggle, and any menu item toggles the drawer panel. From
 * API 14 on, a start while the lifecycle handler reports the app as not in the foreground shows
 * the splash dialog.
 */
package com.solralor.mobile.dgkft2014.ui;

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
import com.solralor.mobile.dgkft2014.ui.fragments.TracksFragment;

public class TrackPageFlipper extends SherlockFragmentActivity {

    private Context context = this;
    private ListView mDrawerList;
    private LinearLayout mMenuLayout;
    private DrawerLayout mDrawerLayout;
    private DaoMaster daoMaster = null;
    private DaoSession daoSession = null;
    private PersonDao personsDao = null;
    Person p;
    Fragment mFragment1;
    @Override
    protected void onStart() {
        super.onStart();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !ConferenceAppLifecycleHandler.isApplicationInForeground())
            Utils.showSplashDialog(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page_flipper);

        // DBHelper.getInstance supplies the DaoMaster, and each creation of this activity opens a
        // new session from it.
        daoMaster = DBHelper.getInstance(getApplicationContext());
        daoSession = daoMaster.newSession();
        personsDao = daoSession.getPersonDao();

        PageAdapter mPageAdapter = new PageAdapter(getSupportFragmentManager());
        ViewPager mViewPager = (ViewPager)findViewById(R.id.viewpager);
        PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.viewpager_title);
        // The indicator and text are white on a background colour parsed from a #RRGGBB string.
        pagerTabStrip.setTabIndicatorColor(Color.WHITE);
        pagerTabStrip.setTextColor(Color.WHITE);
        pagerTabStrip.setBackgroundColor(Color.parseColor("#da005f"));
        mViewPager.setAdapter(mPageAdapter);


        SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), this);
        mDrawerList = sideMenuHelper.getmDrawerList();
        mMenuLayout = sideMenuHelper.getmMenuLayout();
        // The drawer fields are kept because onOptionsItemSelected reads them after onCreate
        // returns.
        mDrawerLayout = sideMenuHelper.getmDrawerLayout();
        sideMenuHelper.createMenu();

        Utils.showFooterBanner(this, false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // A new helper is built only to reach the toggle; syncState runs after state restore so
        // the toggle icon matches the drawer's open state.
        SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), this);
        sideMenuHelper.getmDrawerToggle().syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This is not limited to home: every menu item toggles the drawer and returns true.
        if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
            mDrawerLayout.closeDrawer(mMenuLayout);
        } else
            mDrawerLayout.openDrawer(mMenuLayout);
        return true;
    }

    public class PageAdapter extends FragmentPagerAdapter {
        @Override
        public CharSequence getPageTitle(int position) {
            // Only position 0 has a title; any other position gets an empty string.
            String title = "";
            switch (position)
            {
                case 0:
                    title = getString(R.string.tracks);
                    break;
            }

            return title;
        }


        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int i) {
            Fragment fragment;
            // FragmentPagerAdapter calls this only when it has no fragment for a position, and
            // with a count of 1 only position 0 is requested.
            switch (i) {
                case 0:
                    fragment = new TracksFragment();
                    break;
                default:
                    fragment = null;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // One page, matching the single case in getItem and getPageTitle.
            return 1;
        }
    }
}
