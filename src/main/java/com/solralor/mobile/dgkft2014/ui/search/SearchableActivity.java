package com.solralor.mobile.dgkft2014.ui.search;

import android.app.SearchManager;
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.fragments.SearchFragment;

/**
 * Receives the search intent (Intent.ACTION_SEARCH with SearchManager.QUERY) and shows the
 * SearchFragment, which counts the matches per category for the query. Tapping a category opens
 * SearchResultPageFlipper with the "searchTerm" and "searchType" extras. Started without a query
 * (from the side menu), it opens the search dialog.
 */
public class SearchableActivity extends SherlockFragmentActivity implements
		SearchFragment.OnSearchSelectedListener {

	private LinearLayout mMenuLayout;
	private ListView mDrawerList;
	private DrawerLayout mDrawerLayout;
	/**
	 * Set by the pager's getItem and null until that page is created.
	 */
	private SearchFragment mFragment1;
	private Context context = this;
	/** The query of the latest search intent; empty until one arrives. */
	private String query = "";
	/** Set when a query has arrived that the fragment has not searched for yet. */
	private boolean searchPending = false;


	@Override
	protected void onStart() {
		super.onStart();
		// Shows the splash dialog on ICS and later when the app was not in the foreground.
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
		mDrawerLayout = drawer.getmDrawerLayout();
		drawer.createMenu();

		Utils.showFooterBanner(this, false);

		if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
			// The pager may not have built the fragment yet, so the query can wait in
			// searchPending until finishUpdate.
			handleIntent(getIntent());
		} else {
			// started without a query: let the user enter one
			onSearchRequested();
		}
	}


	/**
	 * The activity is singleTop, so a search started from here arrives as a new intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls then see this search rather than the one that started the
		// activity.
		setIntent(intent);
		handleIntent(intent);
	}


	/**
	 * Takes the query from a search intent. The fragment searches at once when its view exists;
	 * otherwise the search runs as soon as the pager has attached it.
	 */
	private void handleIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String q = intent.getStringExtra(SearchManager.QUERY);
			// A search intent without query text searches for the empty string.
			query = (q != null) ? q : "";
			searchPending = true;
			runPendingSearch();
		}
	}


	private void runPendingSearch() {
		if (searchPending && mFragment1 != null && mFragment1.getView() != null) {
			// Cleared first, so each query is searched once even though finishUpdate calls this
			// after every pager update.
			searchPending = false;
			mFragment1.setQuery(query);
			mFragment1.startSearch(query);
		}
	}


	@Override
	public void onSearchSelected(String query, int type) {
		Intent intent = new Intent(getApplicationContext(), SearchResultPageFlipper.class);
		intent.putExtra("searchTerm", query);
		// type is the category the user tapped in the fragment.
		intent.putExtra("searchType", type);
		startActivityForResult(intent, 0);
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// A fresh helper is built here only to sync the drawer toggle's indicator after restore.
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
		return true;
	}


	private class PageAdapter extends FragmentPagerAdapter {

		private PageAdapter(FragmentManager fm) {
			super(fm);
		}


		@Override
		public Fragment getItem(int index) {
			// Each call makes a new fragment and replaces mFragment1, so a pending search goes to
			// the newest one. It starts with the current query.
			mFragment1 = new SearchFragment();
			mFragment1.setQuery(query);
			return mFragment1;
		}


		/**
		 * The pager attaches its pages here, so afterwards the fragment's checkboxes and list
		 * exist and a query that arrived before can be searched.
		 */
		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			runPendingSearch();
		}


		@Override
		public int getCount() {
			// A single page, so getItem always builds the search fragment.
			return 1;
		}


		@Override
		public CharSequence getPageTitle(int position) {
			String fragmentTitle = "";
			switch (position) {
				case 0:
					fragmentTitle = getString(R.string.search_hint);
					break;
			}
			return fragmentTitle;
		}

	}

}
