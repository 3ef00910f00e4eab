/*
 * Runs the agenda screen, with one ViewPager page per conference day, each an AgendaFragment for
 * that day, beside a side menu drawer that opens on start. onCreate opens the database and
 * collects the distinct days of sessions with status 1. It then opens the pager at the page named
 * in the intent, shows any push message the intent carries, sends a cloud-message registration and
 * starts a background import once the stored update interval has passed. Picking a session opens
 * its detail screen for a result, and onActivityResult evaluates that result as a QR scan. The
 * action bar offers search, a manual update and the drawer toggle, and a second back press within
 * four seconds returns to the home screen.
 */
package com.solralor.mobile.dgkft2014.ui.sessions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.DataImporter;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.helper.dialogs.PushDialog;
import com.solralor.mobile.dgkft2014.ui.fragments.AgendaFragment;
import com.flurry.android.FlurryAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AgendaPageFlipper extends SherlockFragmentActivity implements
		AgendaFragment.OnSessionSelectedListener {

	/**
	 * Shared by the automatic update in onCreate and the update menu item.
	 */
	private DataImporter importer;
    private Activity activity = this;
    private Toast toast;
    /**
     * Zero means no back press yet, so the first press always shows the toast.
     */
    private long lastBackPressTime = 0;

	/** Default last-update timestamp when no update has been stored yet */
	private static final int timestamp = 1398323381;
	/** DAO Connect to database */
	private SessionEventDao sessionsDao;
	private DaoSession daoSession;
	private DaoMaster daoMaster;
	private List<SessionEvent> sessions;
	/**
	 * Distinct yyyy-MM-dd prefixes of session start dates in ascending order; the page count and
	 * page order come from this list.
	 */
	private List<String> days;
	private SessionEvent s;
	/**
	 * Page index taken from the intent's page extra, or 0 when there are no extras.
	 */
	private int current_page;
	private LinearLayout mMenuLayout;
	private ListView mDrawerList;
	private DrawerLayout mDrawerLayout;
	private String senderID;
    /**
     * Kept as a field so onNewIntent can move the pager that is already built.
     */
    private ViewPager mViewPager;
    private Context context = this;
    private Fragment mFragment1;

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when the existing instance receives a new intent. A missing page extra reads as 0,
        // so such an intent moves the pager to the first day.
        if (intent.getExtras() != null) {
            current_page = intent.getExtras().getInt("page");
            mViewPager.setCurrentItem(current_page,true);
            // setIntent makes later getIntent calls return this intent instead of the one that
            // started the activity.
            setIntent(intent);
            String message = intent.getStringExtra("notify");
            if (message != null) {
                Log.i("notified", message);
                PushDialog dialog = new PushDialog(this, message);
                dialog.setTitle("Received Notification");
                dialog.show();
            }

        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_page_flipper);
		/**
		 * Gets the bridge to the sessions database
		 */
		daoMaster = DBHelper.getInstance(getApplicationContext());
		daoSession = daoMaster.newSession();
		// The session queries in onCreate go through this DAO.
		sessionsDao = daoSession.getSessionEventDao();
		importer = new DataImporter(this, this);

		SideMenuHelper drawer = new SideMenuHelper(
				getApplicationContext(), this);
		mDrawerList = drawer.getmDrawerList();
		mMenuLayout = drawer.getmMenuLayout();
		mDrawerLayout = drawer.getmDrawerLayout();
		drawer.createMenu();

		if (getIntent().getExtras() != null)
			current_page = getIntent().getExtras().getInt("page", 0);
		else
			current_page = 0;

		PageAdapter mPageAdapter = new PageAdapter(
				((FragmentActivity) activity).getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.viewpager_title);
        pagerTabStrip.setTabIndicatorColor(Color.WHITE);
        pagerTabStrip.setTextColor(Color.WHITE);
        pagerTabStrip.setBackgroundColor(Color.parseColor("#da005f"));
        
		// Only sessions with status 1 are counted. Sorting by start date makes the day list below
		// come out in ascending order.
		sessions = sessionsDao
					.queryBuilder()
					.orderAsc(SessionEventDao.Properties.Start_date)
					.where(SessionEventDao.Properties.Status.eq(1))
					.list();
		days = new ArrayList<String>();
		for (SessionEvent s : sessions) {
			// The first ten characters are taken as the day, so a start date shorter than ten
			// characters throws. The contains check keeps each day once, in order of first
			// appearance.
			String tmp = s.getStart_date().substring(0, 10);
			if (!days.contains(tmp)) {
				days.add(tmp);
			}
		}	

		// days must be filled before setAdapter because getCount returns its size; with no active
		// sessions the pager has no pages.
		mViewPager.setAdapter(mPageAdapter);
		
		mViewPager.setCurrentItem(current_page);
		mViewPager.getAdapter().notifyDataSetChanged();
		// get push message from extras
		if (getIntent().getExtras() != null) {
			// A notify extra carries a push message, which is shown in a PushDialog.
			String message = getIntent().getStringExtra("notify");

			if (message != null) {
				Log.i("notified", message);
				PushDialog dialog = new PushDialog(this, message);
				dialog.setTitle("Received Notification");
				dialog.show();
			}
		}
		// Register app for cloud to device messages
		if (Utils.isConnected(context)) {
			senderID = "YOUR_GCM_SENDER_ID";
			// Sends a C2DM registration request as a service intent. It carries a broadcast
			// PendingIntent under app and the sender ID under sender, and is sent only when
			// Utils.isConnected reports a connection.
			Intent registrationIntent = new Intent(
					"com.google.android.c2dm.intent.REGISTER");
			registrationIntent.putExtra("app", PendingIntent.getBroadcast(
					context, 0, new Intent(), 0));
			registrationIntent.putExtra("sender", senderID);
			activity.startService(registrationIntent);
		}

		// Update data?
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		long lastUpdateStamp = prefs.getLong("last_update", timestamp);
		// Both stamps are in seconds since the epoch, which matches the unit of the stored
		// last_update.
		long currentStamp = System.currentTimeMillis() / 1000L;
		// Time to next update time in sec
		long triggerUpdate = Long.parseLong(PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("updates_interval", "1000"));
		// Example: a last_update of 5000 with an interval of 1000 gives 6000, so an import starts
		// once the current time passes 6000 seconds and the device is connected. An interval
		// preference that is not a whole number makes parseLong throw.
		long difStamp = lastUpdateStamp + triggerUpdate;
		if (currentStamp > difStamp) {
			Log.d("UPDATER", "time for update " + triggerUpdate);
			if (Utils.isConnected(context))
				importer.importDataInBackground();
		}

		/**
		 * Open drawer when started
		 */
		mDrawerLayout.openDrawer(mMenuLayout);
		Utils.showFooterBanner(activity,false);
	}

	/**
	 * This function executes when a user selects a session The method launches
	 * a new activity for the session
	 */
	@Override
	public void onSessionSelected(long id) {
		Intent i = new Intent(getApplicationContext(),
				SessionDetailsExpanded.class);
		// The id goes in as a long under SessionID. Request code 0 is what onActivityResult checks
		// before treating the result as a QR scan.
		i.putExtra("SessionID", id);
		// Use StartActivityForResult to allow a QR Code Scan in an altered
		// session
		this.startActivityForResult(i, 0);
	}

	/**
	 * Flurry analytics tracking
	 */
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (!ConferenceAppLifecycleHandler.isApplicationInForeground()) {
				Utils.showSplashDialog(context);
			}
		}
	}

	/**
	 * Flurry analytics
	 */
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

    /**
     * What to do when Scan Result Returns
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only request code 0 with RESULT_OK is evaluated; any other result is ignored.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Utils.evaluateQRScan(this, intent, daoSession );
            }
        }
    }

    /**
     * Keeps screens smaller than large in portrait orientation
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("orientation", "orientation changed");
        super.onConfigurationChanged(newConfig);

        // This callback runs only for changes the manifest declares as handled by the activity.
        // Screens below the large size class, meaning small and normal, are locked to portrait
        // when turned to landscape, and the lock stays for the rest of the activity's life.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int screen_size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screen_size < Configuration.SCREENLAYOUT_SIZE_LARGE)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Log.i("orientation", "orientation to portrait");
            }
        }


    }

	/**
	 * Code to include menu items in aciton bar
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	/**
	 * Code to react on aciton bar selections
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each path returns true, so every item counts as handled, including ones with no branch.
		if (item.getItemId() == R.id.search_menu) {
			onSearchRequested();
		} else if (item.getItemId() == R.id.update_menu) {

			if (Utils.isConnected(context)) {
				importer.importDataInBackground();
			} else {
				// When offline, the user is asked to open the Wi-Fi settings. Because the dialog
				// is not cancelable, it can be left only through its two buttons.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Offline Mode. Turn Wifi on?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										Intent intent = new Intent(
												Settings.ACTION_WIFI_SETTINGS);
										startActivityForResult(intent, 0);
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}

		} else {
			// The home button toggles the drawer between open and closed.
			if (item.getItemId() == android.R.id.home) {
				if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
					mDrawerLayout.closeDrawer(mMenuLayout);
				} else {
					mDrawerLayout.openDrawer(mMenuLayout);
				}
			}
		}
		return true;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		SideMenuHelper drawer = new SideMenuHelper(
				getApplicationContext(), this);
		drawer.getmDrawerToggle().syncState();
		// notifyDataSetChanged makes the pager read getCount and the page titles again.
		mViewPager.getAdapter().notifyDataSetChanged();
	}

	/**
	 * A second back press within four seconds goes to the home screen
	 */
	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms with nothing stored shows the toast and stores 10000. A
		// press at 12000 falls within 4000 ms and goes home, while a press at 15000 would show the
		// toast again.
		if (this.lastBackPressTime < System.currentTimeMillis() - 4000) {
			toast = Toast.makeText(this, "Press back again to close this app",
					Toast.LENGTH_LONG);
			toast.show();
			this.lastBackPressTime = System.currentTimeMillis();
		} else {
			if (toast != null) {
				toast.cancel();
			}
			// The home intent sends the task to the background; the activity itself is not
			// finished.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	public class PageAdapter extends FragmentPagerAdapter {

		public PageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Each page is built for the day at its index, so page order follows the ascending day
			// list.
			AgendaFragment fragment = new AgendaFragment();
			fragment.retrieveSessionsForDay(days.get(index));
			return fragment;

		}

		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			DateFormat formatter = DateFormat.getDateInstance(
					DateFormat.SHORT, Locale.getDefault());
			String dateSt = ((SimpleDateFormat) formatter).toLocalizedPattern();
			List<String> formattedDayTitles = new ArrayList<String>();
			// Every call formats all days and returns the one at position. Each yyyy-MM-dd string
			// becomes the weekday abbreviation in the default locale, then a space, then the
			// string itself.
			for (String st : days) {
				Date date;
				try {
					date = new SimpleDateFormat("yyyy-MM-dd",
							Locale.getDefault()).parse(st);
					SimpleDateFormat fmt = new SimpleDateFormat("EEE");
					String sDate = fmt.format(date);
					formattedDayTitles.add(sDate + " " + st);

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			return formattedDayTitles.get(position);
		}

	}
}
