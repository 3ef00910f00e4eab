/*
 * Hosts four pages in a ViewPager with a white-on-colour tab strip, and attaches the side menu
 * drawer built by SideMenuHelper. onCreate builds the pager and keeps the drawer's views in
 * fields. onOptionsItemSelected later uses those fields to open or close the drawer, so it relies
 * on onCreate having run first. The inner PageAdapter creates one fragment per index: three
 * favourites lists, each keyed by a type code, and one notes list.
 */
package com.solralor.mobile.dgkft2014.ui.favorites;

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
import com.solralor.mobile.dgkft2014.ui.fragments.FavoritesFragment;
import com.solralor.mobile.dgkft2014.ui.fragments.NotesFragment;

/**
 * Favourites screen: one page each for the favourite events (sessions and presentations), persons
 * and abstracts, and a page listing what carries a note, with the side menu drawer.
 */
public class FavoritesPageFlipper extends SherlockFragmentActivity {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private LinearLayout mMenuLayout;
    /**
     * Initialised with the activity itself, so it is an activity context, not the application
     * context.
     */
    private Context context = this;


    @Override
    protected void onStart() {
        super.onStart();
        // Shows the splash dialog if the app was not in the foreground. Does not run for pre-ICS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (!ConferenceAppLifecycleHandler.isApplicationInForeground()) {
                Utils.showSplashDialog(context);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the pager, tab strip and drawer views are looked up below, since
        // findViewById searches this content.
        setContentView(R.layout.layout_page_flipper);
        ActionBar bar = getSupportActionBar();
        bar.setDisplayUseLogoEnabled(true);
        bar.setDisplayShowHomeEnabled(true);
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        bar.setHomeButtonEnabled(true);
        PageAdapter mPageAdapter = new PageAdapter(getSupportFragmentManager());
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.viewpager_title);
        pagerTabStrip.setTabIndicatorColor(Color.WHITE);
        pagerTabStrip.setTextColor(Color.WHITE);
        pagerTabStrip.setBackgroundColor(Color.parseColor("#da005f"));
        mViewPager.setAdapter(mPageAdapter);

        SideMenuHelper drawer = new SideMenuHelper(
                getApplicationContext(), this);
        mDrawerList = drawer.getmDrawerList();
        mMenuLayout = drawer.getmMenuLayout();
        // The drawer layout and the menu layout stored here are the pair that
        // onOptionsItemSelected opens and closes.
        mDrawerLayout = drawer.getmDrawerLayout();
        drawer.createMenu();

        Utils.showFooterBanner(this, false);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // A fresh helper is built here only to sync the drawer toggle's indicator.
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
        // Returning true marks every item as handled, so no further handler receives it.
        return true;
    }


    /**
     * One page per favourite type, as FavoritesFragment knows them: 0 sessions and presentations,
     * 2 persons, 5 abstracts; the last page is the notes list.
     */
    public class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // The notes page is checked before any FavoritesFragment is built, so it never gets a
            // favourites type.
            if (index == 3) {
                return new NotesFragment();
            }
            FavoritesFragment fragment = new FavoritesFragment();
            // The type is set right after construction, before the pager attaches the fragment.
            // For example, the second page (index 1) gets retrieveFavorites(2).
            switch (index) {
                case 0:
                    fragment.retrieveFavorites(0);
                    break;
                case 1:
                    fragment.retrieveFavorites(2);
                    break;
                case 2:
                    fragment.retrieveFavorites(5);
                    break;
            }
            // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment
            // for that position, so swiping back does not rebuild a page.
            return fragment;
        }


        @Override
        public int getCount() {
            // Must match the indexes that getItem and getPageTitle handle, which are 0 to 3.
            return 4;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // An index outside 0 to 3 falls through the switch and leaves the title empty.
            String fragmentTitle = "";
            switch (position) {
                case 0:
                    fragmentTitle = getString(R.string.events);
                    break;
                case 1:
                    fragmentTitle = getString(R.string.people);
                    break;
                case 2:
                    fragmentTitle = getString(R.string.cat_abstract);
                    break;
                case 3:
                    fragmentTitle = getString(R.string.cat_notes);
                    break;
            }
            return fragmentTitle;
        }
    }

}
