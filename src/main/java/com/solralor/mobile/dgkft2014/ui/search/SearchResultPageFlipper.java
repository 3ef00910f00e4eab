/*
 * Shows search results for one term in a one-page ViewPager beside the side menu drawer. onCreate
 * reads the search term and type from the launching intent's extras and then builds the pager. Its
 * adapter hands both values to a new SearchResultFragment and shows the term in quotes as the page
 * title. The drawer layout and menu panel come from SideMenuHelper and are opened or closed in
 * onOptionsItemSelected. onStart shows a splash dialog on Android 4.0 and newer when the
 * application is not in the foreground, and onPostCreate syncs the drawer toggle.
 */
package com.solralor.mobile.dgkft2014.ui.search;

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
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.fragments.SearchResultFragment;

public class SearchResultPageFlipper extends SherlockFragmentActivity {

    private LinearLayout mMenuLayout;
    private ListView mDrawerList;
    private DrawerLayout mDrawerLayout;
    /**
     * Holds the fragment most recently built by the adapter's getItem.
     */
    private Fragment mFragment1;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private int type;
    /**
     * Set from the intent before the adapter is attached, because getItem and getPageTitle both
     * read term, and getItem also reads type.
     */
    private String term = "";
    private Context context = this;


    @Override
    protected void onStart() {
        super.onStart();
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

        // The activity must be started with extras; without them getExtras returns null and this
        // line throws. A missing searchType reads as 0.
        term = getIntent().getExtras().getString("searchTerm");
        type = getIntent().getExtras().getInt("searchType");


        // DBHelper supplies the DaoMaster from the application context, and this activity opens
        // its own session from it.
        daoMaster = DBHelper.getInstance(getApplicationContext());

        daoSession = daoMaster.newSession();

        PageAdapter mPageAdapter = new PageAdapter(getSupportFragmentManager());
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.viewpager_title);
        pagerTabStrip.setTabIndicatorColor(Color.WHITE);
        pagerTabStrip.setTextColor(Color.WHITE);
        pagerTabStrip.setBackgroundColor(Color.parseColor("#da005f"));
        // setAdapter comes after term and type are read, so the first getItem call already sees
        // them.
        mViewPager.setAdapter(mPageAdapter);

        SideMenuHelper drawer = new SideMenuHelper(
                getApplicationContext(), this);
        mDrawerList = drawer.getmDrawerList();
        mMenuLayout = drawer.getmMenuLayout();
        mDrawerLayout = drawer.getmDrawerLayout();
        drawer.createMenu();

        Utils.showFooterBanner(this,false);

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // A second helper is built only to reach its drawer toggle, whose indicator is synced once
        // the restored state is in place.
        SideMenuHelper drawer = new SideMenuHelper(
                getApplicationContext(), this);
        drawer.getmDrawerToggle().syncState();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any action bar item toggles the side menu
        if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
            mDrawerLayout.closeDrawer(mMenuLayout);
        } else {
            mDrawerLayout.openDrawer(mMenuLayout);
        }
        // Returning true consumes every item.
        return true;
    }



    private class PageAdapter extends FragmentPagerAdapter {

        private PageAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int index) {
            // The index is not used, because getCount allows one page only. The fragment is built
            // only when the fragment manager has none stored for that position.
            mFragment1 = new SearchResultFragment();
            ((SearchResultFragment) mFragment1).retrieveSearchTerm(term, type);
            return mFragment1;
        }


        @Override
        public int getCount() {
            return 1;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            String fragmentTitle = "";
            switch (position) {
                case 0:
                    // Example: for the term heart, the title is the search_result string followed
                    // by "heart" in double quotes. Any other position gets an empty title.
                    fragmentTitle = getString(R.string.search_result) + "\"" + term +"\"";
                    break;
            }

            return fragmentTitle;
        }

    }

}
