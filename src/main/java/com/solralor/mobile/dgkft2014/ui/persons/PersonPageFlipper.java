/*
 * Lists people in a ViewPager with a single page, whose content is a PersonListFragment under a
 * styled tab strip, alongside the shared side drawer and a footer banner. The fragment reports a
 * selection through OnPersonSelectedListener. onPersonSelected then starts PersonDetailsExpanded
 * with the chosen id as the "PersonID" extra, which that activity reads in onCreate. Any options
 * item opens or closes the drawer.
 */
package com.solralor.mobile.dgkft2014.ui.persons;

import android.content.Context;
import android.content.Intent;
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
import com.solralor.mobile.dgkft2014.ui.fragments.PersonListFragment;

public class PersonPageFlipper extends SherlockFragmentActivity implements PersonListFragment.OnPersonSelectedListener {

    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private PersonDao personsDao;

    Person p;
    Fragment mFragment1;
    private Context context = this;

    private ListView mDrawerList;
    private LinearLayout mMenuLayout;
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onStart() {
        super.onStart();
        // On API 14 and above, the splash dialog appears on start whenever
        // ConferenceAppLifecycleHandler reports that the application is not in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            if (!ConferenceAppLifecycleHandler.isApplicationInForeground())
                Utils.showSplashDialog(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page_flipper);
        // ------------------------- INIT DB ----------------------
        daoMaster = DBHelper.getInstance(getApplicationContext());
        daoSession = daoMaster.newSession();
        personsDao = daoSession.getPersonDao();

        PageAdapter mPageAdapter = new PageAdapter(getSupportFragmentManager());

        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.viewpager_title);
        // The tab strip gets a white indicator and white text over a fixed background colour.
        pagerTabStrip.setTabIndicatorColor(Color.WHITE);
        pagerTabStrip.setTextColor(Color.WHITE);
        pagerTabStrip.setBackgroundColor(Color.parseColor("#da005f"));
        mViewPager.setAdapter(mPageAdapter);

        SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), this);

        // The drawer fields come from the helper and are read by onOptionsItemSelected, so that
        // method needs onCreate to have run.
        mDrawerList = sideMenuHelper.getmDrawerList();
        mMenuLayout = sideMenuHelper.getmMenuLayout();
        mDrawerLayout = sideMenuHelper.getmDrawerLayout();

        sideMenuHelper.createMenu();

        Utils.showFooterBanner(this,false);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), this);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        sideMenuHelper.getmDrawerToggle().syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is not checked, so every options item, not only home, toggles the drawer.
        if (mDrawerLayout.isDrawerOpen(mMenuLayout))
            mDrawerLayout.closeDrawer(mMenuLayout);
        else
            mDrawerLayout.openDrawer(mMenuLayout);

        return true;
    }

    @Override
    public void onPersonSelected(long id) {

        Intent intent = new Intent(this.getApplicationContext(), PersonDetailsExpanded.class);
        // The key and the long type must match what PersonDetailsExpanded reads with
        // getLong("PersonID"). A mismatch would give it id 0.
        intent.putExtra("PersonID", id);
        startActivityForResult(intent, 0);

    }

    /**
     * getCount returns 1, so the pager only asks for position 0. Other positions would get an
     * empty title and a null fragment. Adding a page means raising the count and adding a case to
     * both switches.
     */
    public class PageAdapter extends FragmentPagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {

            String title = "";

            switch (position) {
                case 0:
                    title = getString(R.string.people);
                    break;
            }
            return title;
        }

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter keeps the created fragment in the FragmentManager, so getItem
            // runs only when no fragment exists yet for that position.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new PersonListFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }


}
