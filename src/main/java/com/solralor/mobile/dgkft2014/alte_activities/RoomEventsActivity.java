/*
 * Hosts the rooms layout with a side drawer menu and opens session details when RoomEventsFragment
 * reports a selected event. In onStart, it shows a splash dialog if the lifecycle handler says the
 * app is not in the foreground. Options for a current sessionEvent are offered only when that
 * field is set: add to calendar, mark as favorite and show its room on a map. The home button
 * toggles the drawer. onCreate opens a DAO session, builds the menu, and runs a start-date-ordered
 * session query whose lazy list it closes at once. onPostCreate syncs the drawer toggle.
 */
package com.solralor.mobile.dgkft2014.alte_activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Favorite;
import com.solralor.mobile.Location;
import com.solralor.mobile.LocationDao;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.EventCreatorForCalendar;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.fragments.RoomEventsFragment;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

import de.greenrobot.dao.query.LazyList;

public class RoomEventsActivity extends SherlockFragmentActivity implements
		RoomEventsFragment.OnRoomEventSelectedListener {

	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SessionEvent sessionEvent;
	private LazyList<SessionEvent> sessForLoc;
	private SessionEventDao sessionsDao;
	private Location loc;
	private LocationDao locDao;
	Fragment mFragment1;
	/**
	 * The activity itself, kept as a Context for the splash dialog.
	 */
	private Context context = this;
	private ListView mDrawerList;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mMenuLayout;

	@Override
	protected void onStart() {
		super.onStart();
		// The foreground state comes from a static check on ConferenceAppLifecycleHandler, so the
		// splash shows when the screen starts while that check reports the app as not in the
		// foreground.
		if (!ConferenceAppLifecycleHandler.isApplicationInForeground()) {
			Utils.showSplashDialog(context);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (sessionEvent != null) {
			Log.d("person", "person vorhanden");
			getSupportMenuInflater().inflate(R.menu.session_menu, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The calendar entry uses the session's title and outline, with empty strings for the last
		// two arguments.
		if (itemId == R.id.text) {
			EventCreatorForCalendar evCrea = new EventCreatorForCalendar(
					getApplicationContext(), sessionEvent);
			evCrea.createEventInCalendar(sessionEvent.getTitle(),
					sessionEvent.getOutline(), "", "");
		} else if (itemId == R.id.fav) {
			// The favorite reuses the session id and marks it with type 0. insertOrReplace means a
			// repeated tap overwrites the same row instead of adding one.
			Favorite fav = new Favorite();
			fav.setId(sessionEvent.getId());
			fav.setFav_type(0);
			daoSession.getFavoriteDao().insertOrReplace(fav);

		} else if (itemId == R.id.room) {
			// Utils uses the DAO session to find the session's coordinates and open the map.
			Utils.prepareMapWithCoordinates(this, daoSession, sessionEvent);
		} else if (itemId == android.R.id.home) {
			// Home toggles the drawer; the drawer fields are set in onCreate and must exist before
			// this runs.
			if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
				mDrawerLayout.closeDrawer(mMenuLayout);
			} else {
				mDrawerLayout.openDrawer(mMenuLayout);
			}

		}

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout_rooms);
		SideMenuHelper sideMenu = new SideMenuHelper(getApplicationContext(),
				this);
		mDrawerList = sideMenu.getmDrawerList();
		mMenuLayout = sideMenu.getmMenuLayout();
		mDrawerLayout = sideMenu.getmDrawerLayout();
		sideMenu.createMenu();
		// DBHelper returns the shared DaoMaster, and each activity opens its own session from it.
		daoMaster = DBHelper.getInstance(getApplicationContext());
		daoSession = daoMaster.newSession();
		sessionsDao = daoSession.getSessionEventDao();
		locDao = daoSession.getLocationDao();
		// listLazyUncached keeps an open cursor and loads entities on access without caching them.
		sessForLoc = sessionsDao
				.queryBuilder()
				.orderAsc(SessionEventDao.Properties.Start_date).listLazyUncached();
		// nothing reads the list, so its cursor is closed at once
		sessForLoc.close();

	}

	/**
	 * Opts into the options menu but adds no items of its own.
	 */
	public static class MenuFragment extends SherlockFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setHasOptionsMenu(true);
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		}
	}

	@Override
	public void onRoomEventSelected(long sessionID) {
		Intent intet = new Intent(getApplicationContext(),
				SessionDetailsExpanded.class);
		intet.putExtra("SessionID", sessionID);
		startActivityForResult(intet, 0);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		SideMenuHelper sideMenu = new SideMenuHelper(getApplicationContext(),
				this);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		sideMenu.getmDrawerToggle().syncState();
	}

}
