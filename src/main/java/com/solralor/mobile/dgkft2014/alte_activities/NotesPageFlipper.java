/*
 * Shows the user's saved favorites as three swipeable pages (events, people and abstracts) in a
 * ViewPager with a white tab strip. The inner PageAdapter creates each page's fragment and its
 * title from the same position index, and getCount caps the index range. As the agenda's session
 * listener, the activity opens the detail screen for any session a page reports as selected.
 */
package com.solralor.mobile.dgkft2014.alte_activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.alte_fragments.FavoriteAbstractsFragment;
import com.solralor.mobile.dgkft2014.alte_fragments.FavoriteEventsFragment;
import com.solralor.mobile.dgkft2014.alte_fragments.FavoritePersonsFragment;
import com.solralor.mobile.dgkft2014.ui.fragments.AgendaFragment;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

import java.util.List;

public class NotesPageFlipper extends SherlockFragmentActivity implements AgendaFragment.OnSessionSelectedListener {
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SessionEventDao sessionsDao;
	private List<SessionEvent> sessions;
	Fragment mFragment1;
	List<String> days;
	SessionEvent session;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_page_flipper);
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayUseLogoEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		// The adapter uses the support fragment manager, so pages are support fragments kept and
		// restored by that manager.
		PageAdapter mPageAdapter = new PageAdapter(getSupportFragmentManager());
		ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
		PagerTabStrip mPagerTabStrip = (PagerTabStrip) findViewById(R.id.viewpager_title);
		// White indicator and text set the tab strip's look; the titles themselves come from
		// PageAdapter.getPageTitle.
		mPagerTabStrip.setTabIndicatorColor(Color.WHITE);
		mPagerTabStrip.setTextColor(Color.WHITE);
		mViewPager.setAdapter(mPageAdapter);

	}

	/**
	 * Called by a fragment when a session is tapped; the id goes to SessionDetailsExpanded under
	 * the "SessionID" extra key with request code 0.
	 */
	@Override
	public void onSessionSelected(long sessionID) {
		Intent intet = new Intent(getApplicationContext(),
				SessionDetailsExpanded.class);
		intet.putExtra("SessionID", sessionID);
		startActivityForResult(intet, 0);
	}

	public class PageAdapter extends FragmentPagerAdapter {

		public PageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fr = null;
			switch (position) {
			case 0:
				fr = new FavoriteEventsFragment();
				break;
			case 1:
				FavoritePersonsFragment personFragment = new FavoritePersonsFragment();
				// Favorites are loaded when the fragment is created, before the pager attaches it.
				personFragment.retrieveFavorites();
				fr = personFragment;
				break;
			case 2:
				FavoriteAbstractsFragment abstractFragment = new FavoriteAbstractsFragment();
				abstractFragment.retrieveFavorites();
				fr = abstractFragment;
				break;

			default:
				break;
			}
			return fr;
		}

		@Override
		public int getCount() {
			// This must stay equal to the number of cases in getItem and getPageTitle; a larger
			// count would reach the null fragment.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = "";
			switch (position) {
			case 0:
				title = NotesPageFlipper.this.getString(R.string.events);
				break;

			case 1:
				title = NotesPageFlipper.this.getString(R.string.people);
				break;
			case 2:
				title = NotesPageFlipper.this.getString(R.string.cat_abstract);
				break;
			default:
				break;
			}
			return title;
		}

	}

}
