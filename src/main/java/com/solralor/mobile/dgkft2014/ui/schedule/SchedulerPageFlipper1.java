/*
 * Shows the conference schedule as one swipeable page per distinct day of active sessions.
 * onCreate loads the sessions and event types and derives the day list. It then builds one
 * schedule fragment per day into the shared scheduleFragments list, which PageAdapter rebuilds and
 * serves to the ViewPager. An action-bar spinner of event types filters the fragment on the
 * current page. The static size and list fields persist across instances, and every adapter build
 * flips size, so the column scale of a new build depends on the builds before it. The activity
 * also routes scanned codes to detail screens, runs a background import when the update interval
 * has passed, and needs a second back press within four seconds to leave.
 */
package com.solralor.mobile.dgkft2014.ui.schedule;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.solralor.mobile.ConfAbstractDao;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.EventType;
import com.solralor.mobile.EventTypeDao;
import com.solralor.mobile.PersonDao;
import com.solralor.mobile.PresentationEventDao;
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
import com.solralor.mobile.dgkft2014.ui.persons.PersonDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.presentations.AbstractDetailActivity;
import com.solralor.mobile.dgkft2014.ui.presentations.PresentationDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;
import com.flurry.android.FlurryAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the agenda listener so an AgendaFragment can report a tapped session, which opens its
 * detail screen.
 */
public class SchedulerPageFlipper1 extends SherlockFragmentActivity implements AgendaFragment.OnSessionSelectedListener{

	private ListView mDrawerList;
	private LinearLayout mMenuLayout;
	private DrawerLayout mDrawerLayout;
	/**
	 * Default for the "last_update" preference, in seconds since the epoch, because onCreate
	 * compares it with currentTimeMillis divided by 1000.
	 */
	private static final int timestamp = 1398323381;
	private Fragment mFragment1;
	private DataImporter importer;
	/**
	 * Stays null until the spinner reports a selection, so the fragments built during onCreate get
	 * a null filter.
	 */
	private String currentFilter;
	private ViewPager scheduleViewPager;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SessionEventDao sessionsDao;
	private List<SessionEvent> sessions;
	private List<EventType> sessionTypes;
	private CopyOfScheduleFragment scheduleFragment;
	private CopyOfScheduleFragment currentscheduleFragment;
	private Toast toast;
	private List<String> days;
	private String senderID;
	private SessionEvent s;
	private AgendaFragment agendaFragment;
	/**
	 * Page index taken from the "page" extra; getInt falls back to 0 when the extra is absent.
	 */
	private int current_page;
	
	/**
	 * Static values outlive the activity. ORIENTATION is passed to every fragment, size toggles
	 * between 0 and 1 on each build, and list selects the spinner branch.
	 */
	private static int ORIENTATION = 1;
	private static int size = 1;
	private static int list = 0;
	
	// now stores all our fragments
	private List<CopyOfScheduleFragment> scheduleFragments;
	/**
	 * Filled with one AgendaFragment per day in onCreate.
	 */
	private List<AgendaFragment> agendaFragments;
	
	
	private int columnHeaderColor = Color.parseColor("#454545"); // 454545 
	private int columnHeaderTextColor = Color.parseColor("#4e4e59"); // 4e4e59
	private int contentColor = Color.parseColor("#f1f1f1");
	
	/**
	 * Time of the last toast-showing back press in milliseconds; starting at 0 means the first
	 * press always shows the toast.
	 */
	private long lastBackPressTime = 0;
	private Context context = this;

	protected void onStart() {
		super.onStart();
		// Starts the analytics session that onStop closes with onEndSession, so the two calls stay
		// paired across start and stop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
        {//On API 14 (Ice Cream) and above: if the app is not in the foreground, show a splash.
        	 if (ConferenceAppLifecycleHandler.isApplicationInForeground() != true)
             {
        		 Utils.showSplashDialog(context);
             }//if
        }//if
	}
	
	
	/**
	 * Runs when an existing instance receives a new intent. It moves to the requested page (0 if
	 * "page" is missing), stores the intent so later getIntent calls see it, and shows the push
	 * dialog when a "notify" text is present.
	 */
	protected void onNewIntent (Intent intent){
		if (intent.getExtras() != null){
			current_page = intent.getExtras().getInt("page");
			scheduleViewPager.setCurrentItem(current_page, true);
			setIntent(intent);
			String message = intent.getStringExtra("notify");
			if(message !=null){
				Log.i("notified", message);
				PushDialog dialog = new PushDialog(this,message);
				dialog.setTitle("Received Notification");
				dialog.show();
			}
		}
	}
	
	
	/**
	 * Order matters here: days must be derived before any fragment or adapter is built, and
	 * scheduleViewPager is assigned only after the PageAdapter exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_page_flipper);
		
		this.senderID = "YOUR_GCM_SENDER_ID";		
		
		// Created first so the update check at the end of onCreate and the update menu item can
		// both use it.
		importer = new DataImporter(this, this);
		if (getIntent().getExtras() != null){
		current_page = getIntent().getExtras().getInt("page",0);
		} else {
		current_page = 0;
		}

		//Initialize DB
		DBHelper.getInstance(this.getApplicationContext());

		//Side Navigation
		   SideMenuHelper smh  = new SideMenuHelper(getApplicationContext(), this);
		   // The drawer fields taken from the helper are used later by onOptionsItemSelected and
		   // at the end of onCreate to open and close the menu.
		   mDrawerList          = smh.getmDrawerList(); 
		   mMenuLayout          = smh.getmMenuLayout();
		   mDrawerLayout        = smh.getmDrawerLayout(); 
		   smh.createMenu();

		daoMaster = DBHelper.getInstance(this.getApplicationContext());
		daoSession = daoMaster.newSession();
		sessionsDao = daoSession.getSessionEventDao();
		// Keeps only sessions with status 1, sorted by ascending start date, so the day tabs
		// derived below come out in chronological order.
		sessions = sessionsDao.queryBuilder().orderAsc(SessionEventDao.Properties.Start_date).where(SessionEventDao.Properties.Status.eq(1)).list();
		List<EventType> sessionTypes_temp = daoSession.getEventTypeDao().queryBuilder().where(EventTypeDao.Properties.Status.eq(1)).list();
		sessionTypes = new ArrayList<EventType>();
		
		//Initiate Spinner Filter for the Schedule
		EventType type = new EventType();
		// Adds a synthetic first entry so spinner position 0 means all types. Its name becomes the
		// filter string when it is picked.
		type.setName("Filter by: All Sessiontypes");
		type.setColor_code("ffffff");
		sessionTypes.add(type);
		for (int i=0; i<sessionTypes_temp.size(); i++) {
			
			// Drops types whose name contains "Poster". For example, types [A, Poster X, B] become
			// spinner entries [All, A, B], so position 2 selects B.
			if (!sessionTypes_temp.get(i).getName().contains("Poster")) 
			{
				sessionTypes.add(sessionTypes_temp.get(i));
			}
			 
		}
		
		//Create Tabs for Days
		days = new ArrayList<String>();
		// The first ten characters of the start date form the day key: "2014-05-08 09:00" gives
		// "2014-05-08". Because the sessions are sorted, the contains check keeps each day once,
		// in order.
		for (SessionEvent ses : sessions) {
			String tmp = ses.getStart_date().substring(0, 10);
			if(!days.contains(tmp)) {
				days.add(tmp);
			}
		}
		
		scheduleFragments = new ArrayList<CopyOfScheduleFragment>();

		   agendaFragments = new ArrayList<AgendaFragment>();
		
		for(String day:this.days) {
			   agendaFragment = new AgendaFragment();
			   agendaFragment.retrieveSessionsForDay(day);
			   agendaFragments.add(agendaFragment);
		}
				
				 // Case 1 builds MEDIUM/LARGE fragments and sets size to 0. The PageAdapter
				 // constructor then replaces this list and, with size 0, builds MEDIUM/MEDIUM
				 // fragments and sets size back to 1. On a fresh start, the pager therefore shows
				 // MEDIUM/MEDIUM fragments.
				 switch (size) {
				 case 0 : 	for(String day:this.days) {
				   scheduleFragment = new CopyOfScheduleFragment(RateScale.RATE_SMALL,ColumnScale.COLUMN_SMALL);
				   scheduleFragment.prepareScheduleForDay(day, currentFilter, ORIENTATION,RateScale.RATE_SMALL,ColumnScale.COLUMN_SMALL);
				   scheduleFragments.add(scheduleFragment);
				   }
				size = 1;
				
				break;
				 
				case 1 : 	for(String day:this.days) {
				   scheduleFragment = new CopyOfScheduleFragment(RateScale.RATE_MEDIUM,ColumnScale.COLUMN_LARGE);
				   scheduleFragment.prepareScheduleForDay(day, currentFilter, ORIENTATION,RateScale.RATE_MEDIUM,ColumnScale.COLUMN_LARGE);
				   scheduleFragments.add(scheduleFragment);
				   }
				size = 0;
                 break;
				
				 
			    }
		
		//Notifier
		if(getIntent().getExtras() != null){
		// Same notification handling as onNewIntent, for an intent that launches a new instance.
		String message = getIntent().getStringExtra("notify");
		if(message !=null){
			Log.i("notified", message);
			PushDialog dialog = new PushDialog(this,message);
			dialog.setTitle("Received Notification");
			dialog.show();
		}
		}
		
		/* Checking if a network is available, in order to try a registration against Google */
		
	    if (isConnected()) 
	    {
		    // Intent for registration at google.
		    Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		    // The registration request carries a broadcast PendingIntent that identifies this app,
		    // plus the sender id. It is sent only when isConnected reports a network.
		    registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0)); 
		    registrationIntent.putExtra("sender", senderID);
	
		    // Start the service
			startService(registrationIntent);
	    }

		// The constructor replaces scheduleFragments and flips size again, so the fragments built
		// above are not the ones the pager serves.
		PageAdapter mPageAdapter = new PageAdapter(getSupportFragmentManager());
   
		//Initiate ViewPager for Day Tabs
		scheduleViewPager =(ViewPager) findViewById(R.id.viewpager);
		
		// Style the title strip
		PagerTabStrip mPagerTabStrip = (PagerTabStrip)findViewById(R.id.viewpager_title);
		// The tab strip uses the light content colour as its background and the header text colour
		// for both the indicator and the labels.
		mPagerTabStrip.setBackgroundColor(this.contentColor);
		mPagerTabStrip.setTabIndicatorColor(this.columnHeaderTextColor);
		mPagerTabStrip.setTextColor(this.columnHeaderTextColor);
		
		// The support ViewPager raises an offscreen limit below 1 to its default of 1.
		scheduleViewPager.setOffscreenPageLimit(0);
		scheduleViewPager.setDrawingCacheEnabled(false);
		scheduleViewPager.setAdapter(mPageAdapter);
		
		// The adapter wraps sessionTypes itself, so a spinner position is also an index into
		// sessionTypes.
		FilterArrayAdapter filterSpinnerAdapter = new FilterArrayAdapter(this.getApplicationContext(), R.layout.sherlock_spinner_item, sessionTypes, this.getLayoutInflater());
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		
		// Filter for Spinner, to get the current selected value
		ActionBar.OnNavigationListener mOnNavigationListener = new ActionBar.OnNavigationListener() 
		{
			// While list is 0, this takes the stored fragment for the visible page from getItem
			// and applies the chosen type name as a filter. Any other value of list ignores the
			// selection.
			@Override
			public boolean onNavigationItemSelected(int itemPosition, long itemId) 
			{	
				PageAdapter dynamicAdapter = (PageAdapter) scheduleViewPager.getAdapter();

				switch (list) {
				case 0 : 	
						
						CopyOfScheduleFragment fragment = (CopyOfScheduleFragment) dynamicAdapter.getItem(scheduleViewPager.getCurrentItem());
						
						currentFilter = sessionTypes.get(itemPosition).getName();
						if (currentFilter != null)
						{
								fragment.filterSessionEventsByType(currentFilter, getApplicationContext() );
						}
												
						break;
				}
				return true;
			}
		};

		
		getSupportActionBar().setListNavigationCallbacks(filterSpinnerAdapter, mOnNavigationListener );	

		filterSpinnerAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		
		   // The page is selected before the data-change notification, so the pager opens on the
		   // page that the intent asked for.
		   scheduleViewPager.setCurrentItem(current_page);
		   scheduleViewPager.getAdapter().notifyDataSetChanged();
			
	    // check for new updates
			long timestamp = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getLong("last_update", SchedulerPageFlipper1.timestamp);
			// The local timestamp shadows the static field, which is why the default is qualified
			// with the class name. Both the stored time and the "updates_interval" value are
			// seconds. For example, last_update 5000 plus interval 1000 gives a trigger of 6000,
			// so an import starts once the current time passes 6000 and a network is up. A
			// non-numeric interval makes parseLong throw.
			long currTimestamp = System.currentTimeMillis() / 1000l;
			long timeTrigger = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getString("updates_interval", "1000"));
			long triggerTime = timestamp + timeTrigger;   
			if(currTimestamp > triggerTime) 
			{	 	
				Log.d("UPDATER", "time for update "+timeTrigger);
			    if (isConnected()) 
			    {
					importer.importDataInBackground();
			    } 
			}	
			
	    // The side menu is opened on every creation, including after a recreation.
	    this.mDrawerLayout.openDrawer(mMenuLayout);		
	    Utils.showFooterBanner(this,false);
	}

	/**
	 * Uses request code 0, the same code the scan branch in onActivityResult checks.
	 */
	public void onSessionSelected(long sessionId) {
		Intent intent = new Intent(this.getApplicationContext(), SessionDetailsExpanded.class);
		intent.putExtra("SessionID", sessionId);
		startActivityForResult(intent, 0);
	}

@Override
protected void onStop (){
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

	// handle barcode scan results
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 0 with RESULT_OK is handled; other results are ignored.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
				  
				Toast.makeText(getApplicationContext(), contents, Toast.LENGTH_SHORT).show();

				Uri uri = Uri.parse(contents);
				String data = uri.getLastPathSegment();
				
				// Anything that is not under the app's own scheme, or whose id does not parse as a
				// long, ends in a "Not Found" toast.
				if(contents != null && contents.startsWith("dgkft2014://")) {
					try {
						long id = Long.parseLong(data);
						Log.d("QR", contents);
						Log.d("QR", "id: "+id);
						
						// Replaces the activity's daoMaster and daoSession fields with a fresh
						// session before the lookups.
						daoMaster = DBHelper.getInstance(this.getApplicationContext());					
						daoSession = daoMaster.newSession();
						PersonDao personsDao = daoSession.getPersonDao();
						SessionEventDao sessionDao = daoSession.getSessionEventDao();
						PresentationEventDao presentationDao = daoSession.getPresentationEventDao();
						ConfAbstractDao abstractDao = daoSession.getConfAbstractDao();
						
						// The contains checks run in a fixed order and the first match wins, so
						// text that contains both "session" and "person" opens the session. Each
						// detail screen expects its own extra key.
						if(contents.contains("session")) {
							
							if(sessionDao.loadByRowId(id) != null) {
								Intent i = new Intent(this, SessionDetailsExpanded.class);
								i.putExtra("SessionID", id);
								startActivityForResult(i, 0);
							}
							else {
								Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
							}
						}
						
						else if(contents.contains("person")) {
							if(personsDao.loadByRowId(id) != null) {
								Intent i = new Intent(this, PersonDetailsExpanded.class);
								i.putExtra("PersonID", id);
								startActivityForResult(i, 0);
							}
							else {
								Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
							}
						}
						
						else if(contents.contains("abstract")) {
							if(abstractDao.loadByRowId(id) != null) {
								Intent i = new Intent(this, AbstractDetailActivity.class);
								i.putExtra("AbsNo", id);
								startActivityForResult(i, 0);
							}
							else {
								Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
							}
						}
						
						else if(contents.contains("presentation")) {
							if(presentationDao.loadByRowId(id) != null) {
								Intent i = new Intent(this, PresentationDetailsExpanded.class);
								i.putExtra("PresId", id);
								startActivityForResult(i, 0);
							}
							else {
								Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
							}
						}
					} 
					catch(NumberFormatException e) {
						Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
					}
				}
				else {
					Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}    


	/**
	 * Alternative pager adapter that serves one AgendaFragment per day. Each fragment it builds is
	 * also written to the activity's agendaFragment field, which ends up holding the last day's
	 * fragment.
	 */
	public class ListPageAdapter extends FragmentPagerAdapter
    {
		List<AgendaFragment> fragments = null;
		
		public ListPageAdapter (FragmentManager fm)
		{ 
			super(fm);
			
			fragments = new ArrayList<AgendaFragment>();
			
			for(String day:days) {
				   agendaFragment = new AgendaFragment();
				   agendaFragment.retrieveSessionsForDay(day);
				   fragments.add(agendaFragment);
				   }
		}
		/**
		 * Removes each fragment from the manager in its own transaction, then empties the list.
		 */
		public void clearAll() {
			   for (int i = 0; i < fragments.size(); i++) 
			   {
			    getSupportFragmentManager().beginTransaction().remove(fragments.get(i)).commit();
			   }
			   fragments.clear();
			  }
		 
		  
		/**
		 * Rebuilds every title on each call. Each yyyy-MM-dd day gets an abbreviated weekday
		 * prefix in the default locale, so "2014-05-08" becomes "Thu 2014-05-08" in English.
		 */
		@Override
		public CharSequence getPageTitle(int position) 
		{
			java.text.DateFormat df = DateFormat.getDateInstance(
				DateFormat.SHORT, Locale.getDefault());
			String localPattern = ((SimpleDateFormat) df).toLocalizedPattern();
		
			List<String> tmp = new ArrayList<String>();
			for(String st : days) {
				try {
				Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(st);
				SimpleDateFormat fmt = new SimpleDateFormat("EEE");
				String dayt = fmt.format(date);
				tmp.add(dayt+" "+st);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			return tmp.get(position);
		}
		
		/**
		 * Returns the prebuilt fragment for the position and also stores it in the activity's
		 * agendaFragment field.
		 */
		@Override
		public Fragment getItem(int position) 
		{

			agendaFragment = fragments.get(position);
		    	return agendaFragment;
		}
		
		/**
		 * One page per derived day, so an empty session table yields no pages.
		 */
		public int getCount() 
		{
			return days.size();
		}
   
    }

	
/**
 * Serves the schedule fragments kept in the activity's scheduleFragments list, one per day. The
 * spinner listener and the now menu item read the visible fragment through getItem.
 */
private class PageAdapter extends FragmentPagerAdapter
{
	/**
	 * Removes each schedule fragment from the manager in its own commit, then empties the shared
	 * list that getItem reads.
	 */
	private void clearAll() {
		   for (int i = 0; i < scheduleFragments.size(); i++) 
		   {
		    getSupportFragmentManager().beginTransaction().remove(scheduleFragments.get(i)).commit();
		   }
		   scheduleFragments.clear();
		  }
	  
	/**
	 * Produces the same weekday-plus-date titles as ListPageAdapter.
	 */
	@Override
	public CharSequence getPageTitle(int position) 
	{
		java.text.DateFormat df = DateFormat.getDateInstance(
			DateFormat.SHORT, Locale.getDefault());
		String localPattern = ((SimpleDateFormat) df).toLocalizedPattern();

		List<String> tmp = new ArrayList<String>();
		for(String st : days) {
			try {
			Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(st);
			SimpleDateFormat fmt = new SimpleDateFormat("EEE");
			String dayt = fmt.format(date);
			tmp.add(dayt+" "+st);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return tmp.get(position);
	}
	
	/**
	 * Each construction replaces the shared list. When list is 1, SMALL fragments for each day
	 * come first and list is reset to 0. The size switch then appends its own set for each day.
	 * Because getCount is the number of days, the positions map to the first set in the list.
	 */
	private PageAdapter(FragmentManager fm)
	{ 
		super(fm);
		
		scheduleFragments = new ArrayList<CopyOfScheduleFragment>();
		 switch (list) {
		 case 1 :
		    		
		    	   Log.d("LIST_SCHEDULE","was listadapter switched to scheduleadapter");
					    	for(String day:days) {
					 		   scheduleFragment = new CopyOfScheduleFragment(RateScale.RATE_SMALL,ColumnScale.COLUMN_SMALL);
					 		   scheduleFragment.prepareScheduleForDay(day, currentFilter, ORIENTATION,RateScale.RATE_SMALL,ColumnScale.COLUMN_SMALL);
					 		   scheduleFragments.add(scheduleFragment);
					 		   }
					 
					    	SchedulerPageFlipper1.list = 0;
		    		
		 	default: 
		 	
		 }
		 
		// Size 0 builds MEDIUM/MEDIUM fragments and sets size to 1; size 1 builds MEDIUM/LARGE
		// fragments and sets size to 0.
		switch (size) {
		case 0:
			
		 	for(String day:days) {
		   scheduleFragment = new CopyOfScheduleFragment(RateScale.RATE_MEDIUM,ColumnScale.COLUMN_MEDIUM);
		   scheduleFragment.prepareScheduleForDay(day, currentFilter, ORIENTATION,RateScale.RATE_MEDIUM,ColumnScale.COLUMN_MEDIUM);
		   scheduleFragments.add(scheduleFragment);
		   }
		SchedulerPageFlipper1.size = 1;
		
		break;
		 
		case 1:
		    	for(String day:days) {
		 		   scheduleFragment = new CopyOfScheduleFragment(RateScale.RATE_MEDIUM,ColumnScale.COLUMN_LARGE);
		 		   scheduleFragment.prepareScheduleForDay(day, currentFilter, ORIENTATION,RateScale.RATE_MEDIUM,ColumnScale.COLUMN_LARGE);
		 		   scheduleFragments.add(scheduleFragment);
		 		   }
		 
		    	SchedulerPageFlipper1.size = 0;
		default: 
   }
	}

	/**
	 * Direct calls return the same stored instance, which lets the filter and now actions reach
	 * the fragment the pager already holds for that position.
	 */
	@Override
	public Fragment getItem(int position)
	{

		if (scheduleFragments.size() > 0) { // fall back to an empty fragment if none were built
		   scheduleFragment = scheduleFragments.get(position);
		} else {
			 scheduleFragment = new CopyOfScheduleFragment();
		}
	    	return scheduleFragment;
	}

	/**
	 * Matches the number of day tabs built in onCreate.
	 */
	public int getCount()
	{
		return days.size();
	}
}

	/**
	 * Refreshes the adapter and requests a redraw and relayout of the pager after a configuration
	 * change the activity receives.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		  
		this.scheduleViewPager.getAdapter().notifyDataSetChanged();
		this.scheduleViewPager.postInvalidate();
	    this.scheduleViewPager.forceLayout();
	} 
	
	// Inflate the action bar menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the schedule menu, which contains the update and now items handled below.
		getSupportMenuInflater().inflate(R.menu.schedule_menu, menu);
	    return true;
	}
	
	// Handle the action bar items
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
	
		// Update runs the background import when a network is up. Otherwise it shows a dialog that
		// can only be closed through its buttons, offering the Wi-Fi settings screen.
		if (item.getItemId() == R.id.update_menu) {
			if (isConnected()) {
						importer.importDataInBackground();
			} else {
			    AlertDialog.Builder builder = new AlertDialog.Builder(this );
			    builder.setMessage("Offline Mode. Turn Wifi on?")
			           .setCancelable(false)
			           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
				           Intent wifiOptionsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				           startActivityForResult(wifiOptionsIntent, 0);
				        }
				   })
			    .setNegativeButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
			           dialog.cancel();
			    }
			   });
			  AlertDialog alert = builder.create();
			  alert.show();
			  }
		} else if (item.getItemId() == android.R.id.home) {
			// The home button toggles the side menu between open and closed.
			if (this.mDrawerLayout.isDrawerOpen(this.mMenuLayout)){
				this.mDrawerLayout.closeDrawer(this.mMenuLayout);
			} else {
				this.mDrawerLayout.openDrawer(this.mMenuLayout);
			}
		} else if (item.getItemId() == R.id.schedule_now) {

			// Shows the now indicator on the fragment of the visible page, using the shared
			// ORIENTATION value.
			PageAdapter dynamicAdapter = (PageAdapter) scheduleViewPager.getAdapter();
			
			// get the current Day/ Schedule Fragment
			currentscheduleFragment = (CopyOfScheduleFragment) dynamicAdapter.getItem(scheduleViewPager.getCurrentItem());

			
			// Show the now indicator
			currentscheduleFragment.showNowIndicator(ORIENTATION);
			
		}	 
		// Returns true for every item, including ids not matched above.
		return true;
	}
	
	/**
	 * Checks the mobile state first, then Wi-Fi. CONNECTED and CONNECTING both count as online.
	 */
	public boolean isConnected()
	{
		         ConnectivityManager conman;

		    conman = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			android.net.NetworkInfo.State mobile = null;
			android.net.NetworkInfo.State wifi = null;
			// getNetworkInfo can return null for a network type the device lacks. The resulting
			// exception is caught, the state stays null, and that network counts as offline.
			try {
				mobile = conman.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			} catch (NullPointerException ex) {
				ex.printStackTrace();
			}

			try {
				wifi = conman.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			} catch (NullPointerException ex) {
				ex.printStackTrace();
			}
			
					
			if (mobile != null && (mobile == android.net.NetworkInfo.State.CONNECTED || mobile == android.net.NetworkInfo.State.CONNECTING)) {
					return true;
			} else if (wifi != null && (wifi == android.net.NetworkInfo.State.CONNECTED || wifi == android.net.NetworkInfo.State.CONNECTING)) {
					return true;
			}

			return false;
	}
	
			   /**
			    * Syncs the drawer toggle indicator once the activity's state is restored, then
			    * refreshes the pager adapter.
			    */
			   protected void onPostCreate(Bundle savedInstanceState) {
			
			super.onPostCreate(savedInstanceState);
	         SideMenuHelper smh  = new SideMenuHelper(this.getApplicationContext(), this);
	         smh.getmDrawerToggle().syncState();
			
			this.scheduleViewPager.getAdapter().notifyDataSetChanged();
			   }



			   /**
			    * Uses a four-second window. A press at 10000 ms shows the toast and records 10000;
			    * a press at 12000 ms starts the home screen; a press at 15000 ms shows the toast
			    * again. The activity is not finished, only covered by the home screen.
			    */
			   @Override
			   public void onBackPressed()
			   {
			   	if (lastBackPressTime < System.currentTimeMillis() - 4000) {  
			   		toast = Toast.makeText(this, "Press back again to close this app", Toast.LENGTH_LONG);
			   		toast.show();
			   		lastBackPressTime = System.currentTimeMillis();
			   	} else {
			   		if (toast != null) {
			   			toast.cancel();
			   		}
			   		Intent intent = new Intent(Intent.ACTION_MAIN);  
			   		   intent.addCategory(Intent.CATEGORY_HOME);  
			   		   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				    startActivity(intent);
			   		}
			   }

			
	
}
