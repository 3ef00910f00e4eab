/*
 * Shows a screen from a fixed layout with the shared side drawer menu and no other behaviour of
 * its own. onCreate builds the drawer through a side menu helper and keeps its layout and menu
 * panel for later use. onPostCreate syncs the drawer toggle, and the home button opens or closes
 * the panel.
 */
package com.solralor.mobile.dgkft2014.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;

public class NowActivity extends SherlockFragmentActivity {
    private Context context = this;
    private ListView mDrawerList;
    private LinearLayout mMenuLayout;
    private DrawerLayout mDrawerLayout;
    @Override
    protected void onStart() {
        super.onStart();
        // Below API 14 the splash is never shown; from API 14 on it appears only when the
        // lifecycle handler reports the app as not in the foreground.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !ConferenceAppLifecycleHandler.isApplicationInForeground())
            Utils.showSplashDialog(context);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // A second helper is built here only to reach the drawer toggle, because the helper from
        // onCreate is not kept.
        SideMenuHelper menu = new SideMenuHelper(getApplicationContext(), this);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        menu.getmDrawerToggle().syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button toggles the drawer, yet every item returns true, so each selection
        // counts as handled.
        if(item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
                mDrawerLayout.closeDrawer(mMenuLayout);
            } else
                mDrawerLayout.openDrawer(mMenuLayout);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_now_layout);

        // The drawer fields must be set here because onOptionsItemSelected reads them; createMenu
        // then fills the menu.
        SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), this);
        mDrawerList = sideMenuHelper.getmDrawerList();
        mMenuLayout = sideMenuHelper.getmMenuLayout();
        mDrawerLayout = sideMenuHelper.getmDrawerLayout();
        sideMenuHelper.createMenu();
    }
}
