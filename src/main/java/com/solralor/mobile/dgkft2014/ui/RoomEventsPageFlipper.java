/*
 * Lists the events of one room in a single-page pager whose tab title is the room's name. The
 * caller passes the room's row id as the "RoomID" extra, and the page adapter loads that Location
 * through the DAO session to title the page; the lone page is a RoomEventsFragment. When that
 * fragment reports a selected event, its id is sent as "SessionID" to the session details screen.
 * The side drawer, the footer banner, the toggle sync and the splash check on start are set up as
 * on the other menu screens.
 */
package com.solralor.mobile.dgkft2014.ui;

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
import com.solralor.mobile.Location;
import com.solralor.mobile.LocationDao;
import com.solralor.mobile.Person;
import com.solralor.mobile.PersonDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.fragments.RoomEventsFragment;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

public class RoomEventsPageFlipper extends SherlockFragmentActivity
        implements RoomEventsFragment.OnRoomEventSelectedListener {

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

        // The session must exist before the adapter is attached, because getPageTitle reads
        // daoSession when the tab strip asks for titles.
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
        // These fields are kept because onOptionsItemSelected needs them after onCreate returns.
        mDrawerList = sideMenuHelper.getmDrawerList();
        mMenuLayout = sideMenuHelper.getmMenuLayout();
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
        // Any menu item, not only home, toggles the drawer, and all are reported as handled.
        if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
            mDrawerLayout.closeDrawer(mMenuLayout);
        } else
            mDrawerLayout.openDrawer(mMenuLayout);
        return true;
    }

    @Override
    public void onRoomEventSelected(long id){
        // The event id travels as a long extra, and the details screen is started for a result
        // with request code 0.
        Intent intent = new Intent(getApplicationContext(), SessionDetailsExpanded.class);
        intent.putExtra("SessionID", id);
        startActivityForResult(intent,0);
    }

    public class PageAdapter extends FragmentPagerAdapter {
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles default to empty and only position 0 gets one. For example, RoomID 7 loads
            // the location with row id 7 and shows its name. The launching Intent must carry
            // extras, or getExtras returns null and this line throws, and the id must match a
            // stored location, or loc is null.
            String title = "";
            switch (position)
            {
                case 0:
                    LocationDao locDao = daoSession.getLocationDao();
                    long id = getIntent().getExtras().getLong("RoomID");
                    Location loc = locDao.loadByRowId(id);
                    title = loc.getName();
                    break;
            }
            return title;
        }

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int i) {
            // The pager asks only for positions below getCount, so with a count of 1 only the
            // RoomEventsFragment case is reached.
            Fragment fragment;
            switch (i) {
                case 0:
                    fragment = new RoomEventsFragment();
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
