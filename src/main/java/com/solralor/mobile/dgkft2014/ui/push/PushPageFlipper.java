/*
 * Shows push messages in a one-page ViewPager with a pink tab strip, beside a side menu drawer.
 * onCreate sets up the action bar and the pager with its adapter. It also takes the drawer layout
 * and its menu panel from SideMenuHelper, and onOptionsItemSelected later opens or closes that
 * panel. onStart shows a splash dialog on Android 4.0 and newer when the application is not in the
 * foreground, and onPostCreate syncs the drawer toggle after the activity state has been restored.
 */
package com.solralor.mobile.dgkft2014.ui.push;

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
import com.solralor.mobile.dgkft2014.ui.fragments.PushMailFragment;

public class PushPageFlipper extends SherlockFragmentActivity {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private LinearLayout mMenuLayout;
    private Context context = this;


    @Override
    protected void onStart() {
        super.onStart();
        // The splash check runs only on API 14 (Ice Cream Sandwich) and above, so older devices
        // never get the dialog.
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
        // Attaching the adapter makes the pager ask getCount and then getItem(0), which is where
        // the push mail fragment gets built.
        mViewPager.setAdapter(mPageAdapter);

        SideMenuHelper drawer = new SideMenuHelper(
                getApplicationContext(), this);
        // The drawer views are read from the helper before createMenu runs. The layout and menu
        // panel are kept in fields because onOptionsItemSelected needs them later.
        mDrawerList = drawer.getmDrawerList();
        mMenuLayout = drawer.getmMenuLayout();
        mDrawerLayout = drawer.getmDrawerLayout();
        drawer.createMenu();

        Utils.showFooterBanner(this,false);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // A second helper is built here only to reach its drawer toggle. syncState runs in
        // onPostCreate so the toggle's indicator matches the drawer state that was restored.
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
        // Returning true marks every item, home included, as handled.
        return true;
    }


    public class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            Fragment fragment = null;
            switch (index) {
                case 0:
                    // retrievePushMail is called on the new fragment before the pager attaches it.
                    fragment = new PushMailFragment();
                    ((PushMailFragment) fragment).retrievePushMail();
                    break;
            }
            return fragment;

        }


        @Override
        public int getCount() {
            // A single page; raising this count needs matching cases in getItem and getPageTitle.
            return 1;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets an empty title.
            String fragmentTitle = "";
            switch (position) {
                case 0:
                    fragmentTitle = getString(R.string.cat_push);
                    break;
            }
            return fragmentTitle;
        }
    }

}
