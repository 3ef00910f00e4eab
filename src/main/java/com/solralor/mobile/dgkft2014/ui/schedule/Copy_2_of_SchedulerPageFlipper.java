/*
 * Shows a schedule of active conference sessions as a swipeable pager with one page per conference
 * day, plus a side drawer and an action-bar spinner that filters the visible page by event type.
 * onCreate loads sessions with status 1 in ascending start-date order and derives the distinct
 * yyyy-MM-dd days from them. PageAdapter builds one schedule fragment per day, and the static
 * fields size and list choose the scales used at each build. The activity also shows
 * push-notification dialogs from the "notify" extra, registers for C2DM and starts a background
 * data import when online. Scan results that it receives are routed to session, person, abstract
 * or presentation detail screens.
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
import com.actionbarsherlock.view.MenuInflater;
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
 * Receives agenda taps through OnSessionSelectedListener; every sub-activity it starts uses
 * request code 0, so all of their results enter onActivityResult.
 */
public class Copy_2_of_SchedulerPageFlipper extends SherlockFragmentActivity implements AgendaFragment.OnSessionSelectedListener {


    /**
     * Time of the last back press in milliseconds; starting at 0 means the first press always
     * falls outside the four-second window.
     */
    long lastBackPressTime = 0;// last back button press
    /**
     * Kept so that a second back press can cancel the hint toast still showing from the first.
     */
    Toast toast;

    private ViewPager scheduleViewPager;

    /**
     * Day-ordered schedule fragments; index i belongs to days.get(i), and PageAdapter replaces
     * this list when it is constructed.
     */
    private List<CopyOfScheduleFragment> scheduleFragments;
    /**
     * scheduleFragment is scratch storage that each build loop and PageAdapter.getItem overwrite;
     * currentscheduleFragment holds the page targeted by the schedule_now menu item.
     */
    private CopyOfScheduleFragment scheduleFragment, currentscheduleFragment;
    private AgendaFragment agendaFragment;
    private List<AgendaFragment> agendaFragments;

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SessionEventDao sessionsDao;

    private List<EventType> sessionTypes;

    private List<SessionEvent> sessions;
    private List<String> days;
    private int columnHeaderColor = Color.parseColor("#454545");//columnheader
    /**
     * Used for both the tab indicator and the tab titles of the PagerTabStrip, while contentColor
     * is used as the strip background.
     */
    private int columnHeaderTextColor = Color.parseColor("#4e4e59");//tab indicator & text
    private int contentColor = Color.parseColor("#f1f1f1");//tab strip background
    /**
     * Event-type name last chosen in the spinner; it stays null until a selection is made, so
     * fragments built in onCreate receive null.
     */
    private String currentFilter;
    /**
     * Page index to open, read from the "page" extra; it defaults to 0 when there are no extras.
     */
    private int current_page;
    private String senderID;


    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private LinearLayout mMenuLayout;
    /**
     * Default for the "last_update" preference, in seconds, so that the update check has a base
     * before any import has stored its own value.
     */
    private static final int timestamp = 1398323381;

    private DataImporter importer;
    /**
     * Passed unchanged to every prepareScheduleForDay and showNowIndicator call.
     */
    private static int ORIENTATION = 1;
    /**
     * Static, so it survives across instances of this activity; every fragment build reads it and
     * flips it between 0 and 1.
     */
    private static int size = 1;
    /**
     * Static switch checked by PageAdapter and by the spinner callback; the filter applies only
     * while it is 0, and the adapter resets it to 0 after a case-1 build.
     */
    private static int list = 0;
    private Fragment mFragment1;

    private SessionEvent s;
    /**
     * Captured when the instance is created and used by onStart for the splash dialog.
     */
    private Context context = this;


    @Override
    protected void onStart() {
        super.onStart();
        // Opens the analytics session that onStop closes with onEndSession, so the two calls must
        // stay paired.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        // On API 14 and later the splash dialog is shown only when the lifecycle handler reports
        // that the app is not in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            boolean inForeground = ConferenceAppLifecycleHandler.isApplicationInForeground();
            if (!inForeground) {
                Utils.showSplashDialog(context);
            }
        }
    }


    protected void onNewIntent(Intent intent) {
        // Intents without extras are ignored entirely, including page changes; a missing "page"
        // key makes getInt return 0, so the pager jumps to the first day.
        if (intent.getExtras() != null) {
            current_page = intent.getExtras().getInt("page");
            scheduleViewPager.setCurrentItem(current_page, true);
            // Replaces the stored intent so that a later getIntent returns this one rather than
            // the launch intent.
            setIntent(intent);

            //check if a push notification was tapped and opened via intent from phone
            String msg = intent.getStringExtra("notify");
            // A non-null "notify" extra means the activity was opened from a tapped push
            // notification, and its text is shown in a PushDialog.
            if (!(msg == null)) {
            Log.i("notified", msg);
            PushDialog dialog = new PushDialog(this, msg);
            dialog.setTitle("Received Notification");
            dialog.show();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page_flipper);
        senderID = "YOUR_GCM_SENDER_ID";

        // The importer is created once here, and both the automatic update check and the update
        // menu item reuse it.
        importer = new DataImporter(this, Copy_2_of_SchedulerPageFlipper.this);

        // A relaunch can target a specific day page through the "page" extra.
        if (getIntent().getExtras() != null) {
            current_page = getIntent().getExtras().getInt("page", 0);
        } else {
            current_page = 0;
        }

        DBHelper.getInstance(getApplicationContext());

        SideMenuHelper drawer = new SideMenuHelper(getApplicationContext(), Copy_2_of_SchedulerPageFlipper.this);
        mDrawerList = drawer.getmDrawerList();
        mMenuLayout = drawer.getmMenuLayout();
        mDrawerLayout = drawer.getmDrawerLayout();
        drawer.createMenu();

        // The DaoMaster comes from the same DBHelper singleton that was initialised above with the
        // application context.
        daoMaster = DBHelper.getInstance(getApplicationContext());
        daoSession = daoMaster.newSession();
        sessionsDao = daoSession.getSessionEventDao();

        // Only sessions with status 1 are loaded.
        sessions = sessionsDao.queryBuilder().orderAsc(SessionEventDao.Properties.Start_date).where(SessionEventDao.Properties.Status.eq(1)).list();

        // Only event types with status 1 are offered as filters.
        List<EventType> tmptypes = daoSession.getEventTypeDao().queryBuilder().where(EventTypeDao.Properties.Status.eq(1)).list();
        sessionTypes = new ArrayList<EventType>();

        // A pseudo type at index 0 stands for all types, so that spinner positions map one-to-one
        // to sessionTypes indexes; selecting it passes its display name to the filter.
        EventType filter = new EventType();
        filter.setName("Filter by: All Sessiontypes");
        filter.setColor_code("ffffff");
        sessionTypes.add(filter);

        for (int i = 0; i < tmptypes.size(); i++) {
            // Any type whose name contains "Poster" is left out of the filter spinner.
            if (!tmptypes.get(i).getName().contains("Poster")) {
                sessionTypes.add(tmptypes.get(i));
            }
        }

        // collect the distinct days (yyyy-MM-dd) of all sessions
        days = new ArrayList<String>();
        for (SessionEvent event : sessions) {
            // The first ten characters of start_date are taken as the day key, so a start date of
            // the form yyyy-MM-dd hh:mm yields yyyy-MM-dd; a value shorter than ten characters
            // makes substring throw. Because sessions are sorted by start date, days appear in
            // that sort order.
            String tmp = event.getStart_date().substring(0, 10);
            if (!days.contains(tmp)) {
                days.add(tmp);
            }
        }
        scheduleFragments = new ArrayList<CopyOfScheduleFragment>();
        agendaFragments = new ArrayList<AgendaFragment>();


        // One agenda fragment per day is prepared and kept in agendaFragments; the pager adapter
        // set below takes its pages from scheduleFragments instead.
        for (String d : days) {
            agendaFragment = new AgendaFragment();
            agendaFragment.retrieveSessionsForDay(d);
            agendaFragments.add(agendaFragment);
        }

        // With size at its initial 1, case 1 builds MEDIUM/LARGE fragments and sets size to 0. The
        // PageAdapter constructor then discards that list and, seeing size 0, builds MEDIUM/MEDIUM
        // fragments and sets size back to 1, so those are the fragments the pager shows.
        switch (Copy_2_of_SchedulerPageFlipper.size) {
            case 0:
                for (String d : days) {
                    scheduleFragment = new CopyOfScheduleFragment(RateScale.RATE_SMALL, ColumnScale.COLUMN_SMALL);
                    scheduleFragment.prepareScheduleForDay(d, currentFilter, Copy_2_of_SchedulerPageFlipper.ORIENTATION, RateScale.RATE_SMALL, ColumnScale.COLUMN_SMALL);
                    scheduleFragments.add(scheduleFragment);
                }
                Copy_2_of_SchedulerPageFlipper.size = 1;
                break;
            case 1:
                for (String d : days) {
                    scheduleFragment = new CopyOfScheduleFragment(RateScale.RATE_MEDIUM, ColumnScale.COLUMN_LARGE);
                    scheduleFragment.prepareScheduleForDay(d, currentFilter, Copy_2_of_SchedulerPageFlipper.ORIENTATION, RateScale.RATE_MEDIUM, ColumnScale.COLUMN_LARGE);
                    scheduleFragments.add(scheduleFragment);
                }
                Copy_2_of_SchedulerPageFlipper.size = 0;
                break;
        }

        //test for push notification
        if (!(getIntent().getExtras() == null)) {

        // Same notification handling as onNewIntent, applied to the launch intent.
        String msg = getIntent().getStringExtra("notify");
        if (!(msg == null)) {
            Log.i("notified", msg);
            PushDialog dialog = new PushDialog(this, msg);
            dialog.setTitle("Received Notification");
            dialog.show();
        }
        }


        // C2DM registration sends the sender ID with a PendingIntent that identifies the app; it
        // runs on every creation, but only while a network is connected or connecting.
        if (isConnected()) {
            Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
            registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0)); // boilerplate
            registrationIntent.putExtra("sender", senderID);
            startService(registrationIntent);
        }

        // The constructor rebuilds scheduleFragments from days, so it must run after days is
        // filled.
        PageAdapter mPageAdapter = new PageAdapter(getSupportFragmentManager());
        scheduleViewPager = (ViewPager) findViewById(R.id.viewpager);
        PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.viewpager_title);
        pagerTabStrip.setBackgroundColor(contentColor);
        pagerTabStrip.setTabIndicatorColor(columnHeaderTextColor);
        pagerTabStrip.setTextColor(columnHeaderTextColor);
        scheduleViewPager.setOffscreenPageLimit(0);
        scheduleViewPager.setDrawingCacheEnabled(false);
        scheduleViewPager.setAdapter(mPageAdapter);


        //session type filter
        FilterArrayAdapter adapter = new FilterArrayAdapter(getApplicationContext(), R.layout.sherlock_spinner_item, sessionTypes, getLayoutInflater());
        ActionBar.OnNavigationListener callback;

        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        // Filtering is applied to the fragment object held in scheduleFragments for the current
        // page, taken through adapter.getItem rather than looked up in the FragmentManager.
        callback = new ActionBar.OnNavigationListener() {

            @Override
            public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                PageAdapter adapter = (PageAdapter) scheduleViewPager.getAdapter();

                // When list is not 0, the selection is accepted but nothing is filtered.
                switch (list) {
                    case 0:
                        CopyOfScheduleFragment currentscheduleFragment = (CopyOfScheduleFragment) adapter.getItem(scheduleViewPager.getCurrentItem());
                        // itemPosition indexes sessionTypes directly, which works because the
                        // adapter is built from that same list with the pseudo type at position 0.
                        currentFilter = sessionTypes.get(itemPosition).getName();

                        if (currentFilter != null) {
                            currentscheduleFragment.filterSessionEventsByType(currentFilter, getApplicationContext());
                        }

                        break;
                    default:
                        break;
                }

                return true;
            }
        };

        getSupportActionBar().setListNavigationCallbacks(adapter, callback);
        adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);


        // Jumps without animation to the page requested at launch; an index beyond the last day is
        // limited by ViewPager.
        scheduleViewPager.setCurrentItem(current_page);
        scheduleViewPager.getAdapter().notifyDataSetChanged();

        // check for update
        long lastUpdate = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getLong("last_update", timestamp);
        // Converted to seconds to match the stored last_update value and the interval.
        long currentTime = System.currentTimeMillis() / 1000L;
        // The interval preference is stored as a string and parsed as seconds, with 1000 as the
        // default; a non-numeric value makes parseLong throw NumberFormatException.
        long compareTime = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("updates_interval", "1000"));
        // Next due time. With lastUpdate = L and the default interval, an import starts once the
        // current time passes L + 1000 seconds.
        long diff = lastUpdate + compareTime;

        // An update is only attempted when online, and nothing is retried later in this method
        // when offline.
        if (currentTime > diff) {
            Log.d("UPDATER", "time for update " + compareTime);

            // check if online
            if (isConnected()) {
                importer.importDataInBackground();
            }
            // otherwise do nothing
        }

        // The side menu starts open on every creation of this activity.
        mDrawerLayout.openDrawer(mMenuLayout);
        Utils.showFooterBanner(this, false);
    }

    /**
     * Opens the session detail screen for the agenda item's row id under the "SessionID" extra.
     */
    public void onSessionSelected(long id) {
        Intent intent = new Intent(getApplicationContext(), SessionDetailsExpanded.class);
        intent.putExtra("SessionID", id);
        // Request code 0 makes the detail screen's result go through the scan-result branch of
        // onActivityResult.
        startActivityForResult(intent,0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the analytics session that onStart opened.
        FlurryAgent.onEndSession(this);
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles only request code 0 with RESULT_OK, and expects the "SCAN_RESULT" extra that holds
     * the scanned text. The text is first shown as a toast, then routed by URI to a detail screen.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                String format = intent.getStringExtra("SCAN_RESULT_FORMAT");

                Toast.makeText(getApplicationContext(), contents, Toast.LENGTH_SHORT).show();

                // Handle successful scan
                Uri uri = Uri.parse(contents);
                String lastSegment = uri.getLastPathSegment();
                long id;

                if (contents != null && contents.startsWith("dgkft2014://")) {
                    try {
                        // A missing or non-numeric last segment throws NumberFormatException,
                        // which is caught below and shown as "Not Found".
                        id = Long.parseLong(lastSegment);
                        Log.d("QR", contents);
                        Log.d("QR", "id: " + id);

                        // A fresh DAO session is opened here so that all four entity types can be
                        // checked by row id.
                        daoMaster = DBHelper.getInstance(getApplicationContext());
                        daoSession = daoMaster.newSession();
                        PersonDao personsDao = daoSession.getPersonDao();
                        SessionEventDao sessionDao = daoSession.getSessionEventDao();
                        PresentationEventDao presentationDao = daoSession.getPresentationEventDao();
                        ConfAbstractDao abstractDao = daoSession.getConfAbstractDao();

                        // The keywords are matched anywhere in the whole string and tested in the
                        // order session, person, abstract, presentation, so the first match wins.
                        // Content that matches none of them opens nothing and shows no toast.
                        if (contents.contains("session")) {
                            if (sessionDao.loadByRowId(id) != null) {
                                Intent session = new Intent(this, SessionDetailsExpanded.class);
                                session.putExtra("SessionID", id);
                                startActivityForResult(session,0);
                            } else {
                                Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                            }
                        } else if (contents.contains("person")) {
                            if (personsDao.loadByRowId(id) != null) {
                                Intent person = new Intent(this, PersonDetailsExpanded.class);
                                person.putExtra("PersonID", id);
                                startActivityForResult(person,0);
                            } else {
                                Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                            }
                        } else if (contents.contains("abstract")) {
                            if (abstractDao.loadByRowId(id) != null) {
                                Intent abstracts = new Intent(this, AbstractDetailActivity.class);
                                abstracts.putExtra("AbsNo", id);
                                startActivityForResult(abstracts,0);
                            } else {
                                Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                            }
                        } else if (contents.contains("presentation")) {
                            if (presentationDao.loadByRowId(id) != null) {
                                Intent presentation = new Intent(this, PresentationDetailsExpanded.class);
                                presentation.putExtra("PresId", id);
                                startActivityForResult(presentation,0);
                            } else {
                                Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (NumberFormatException e) {
                        // Reached when the last path segment does not parse as a long.
                        Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                }


            }
        }
    }

    /**
     * Forces the pager to re-query its adapter and lay itself out again after the configuration
     * change; the existing fragments are kept.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        scheduleViewPager.getAdapter().notifyDataSetChanged();
        scheduleViewPager.postInvalidate();
        scheduleViewPager.forceLayout();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.schedule_menu, menu);
        return true;
    }

    /**
     * Always returns true, so every item, including ones not matched below, is reported as
     * handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.update_menu) {

            // The update item starts the same background import that the timed check in onCreate
            // uses.
            if (isConnected()) {
                importer.importDataInBackground();
            } else {
                // The dialog cannot be dismissed with back or an outside tap; "Yes" opens the
                // system Wi-Fi settings and "No" cancels it.
                final AlertDialog.Builder builder = new AlertDialog.Builder(Copy_2_of_SchedulerPageFlipper.this);
                builder.setMessage("Offline Mode. Turn Wifi on?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                // Started with request code 0, so its result also goes through
                                // onActivityResult.
                                Intent wifiOptionsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivityForResult(wifiOptionsIntent, 0);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                dialog.cancel();
                            }
                        });

                final AlertDialog alert = builder.create();
                alert.show();
            }
        } else if (item.getItemId() == android.R.id.home) {

            // the app icon in the action bar toggles the side menu
            if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
                mDrawerLayout.closeDrawer(mMenuLayout);
            } else {
                mDrawerLayout.openDrawer(mMenuLayout);
            }
        } else if (item.getItemId() == R.id.schedule_now) {
            // Asks the fragment in the list at the current position to show the current-time
            // indicator.
            PageAdapter adapter = (PageAdapter) scheduleViewPager.getAdapter();
            currentscheduleFragment = (CopyOfScheduleFragment) adapter.getItem(scheduleViewPager.getCurrentItem());
            currentscheduleFragment.showNowIndicator(ORIENTATION);
        }
        return true;
    }

    /**
     * Returns true when either the mobile or the Wi-Fi network is CONNECTED or CONNECTING; both of
     * the other states, and a missing network type, count as offline.
     */
    public boolean isConnected() {
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State mobile = null;
        NetworkInfo.State wifi = null;
        try {
            // getNetworkInfo returns null for a network type the device lacks, and the resulting
            // NullPointerException is caught so that the state stays null.
            mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState(); // mobile
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        try {
            wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState(); // wifi
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        boolean isconnected;
        // Mobile is checked first, but either network alone is enough to report a connection.
        if (mobile != null && (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)) {
            isconnected = true;
        } else if (wifi != null && (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)) {
            isconnected = true;
        } else {
            isconnected = false;
        }

        return isconnected;
    }

    /**
     * Runs after onCreate and any state restore.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // A new SideMenuHelper is created here just to sync the drawer toggle's indicator with the
        // drawer's restored open or closed state.
        SideMenuHelper drawer = new SideMenuHelper(getApplicationContext(), Copy_2_of_SchedulerPageFlipper.this);
        drawer.getmDrawerToggle().syncState();

        // Refreshes the pager once creation has fully finished.
        scheduleViewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * A first press shows a hint; a second press within four seconds sends the user to the home
     * screen rather than finishing the activity, so it stays in its task.
     */
    public void onBackPressed() {
        // Example: a press at 10000 ms followed by one at 12500 ms goes home, because 10000 is not
        // below 8500; a second press at 15000 ms shows the hint again, because 10000 is below
        // 11000.
        if (this.lastBackPressTime < System.currentTimeMillis() - 4000) {
            toast = Toast.makeText(this, "Press back again to close this app", Toast.LENGTH_LONG);
            toast.show();
            this.lastBackPressTime = System.currentTimeMillis();
        } else {
            if (toast != null) {
                toast.cancel();
            }
            // FLAG_ACTIVITY_NEW_TASK is needed to start the launcher as its own task.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
    }

    /////////////////////////////////////////
    //////// PageAdapter                //////
    ////////////////////////////////////////

    private class PageAdapter extends FragmentPagerAdapter {
        /**
         * Builds one fragment per entry in days, so days must be filled before construction. It
         * writes the outer scheduleFragments and scheduleFragment fields and flips the static size
         * and list values.
         */
        private PageAdapter(FragmentManager fm) {

            super(fm);
            // Replaces the list filled in onCreate, so only fragments built below reach the pager.
            scheduleFragments = new ArrayList<CopyOfScheduleFragment>();

            // When list is 1, small-scale fragments are added first, and the size switch below
            // appends another full set, so the list then holds two fragments per day while
            // getCount reports one page per day.
            switch (Copy_2_of_SchedulerPageFlipper.list) {
                case 1:
                    Log.d("LIST_SCHEDULE", "was listadapter switched to scheduleadapter");
                    for (String d : days) {
                        scheduleFragment = new CopyOfScheduleFragment(RateScale.RATE_SMALL, ColumnScale.COLUMN_SMALL);
                        scheduleFragment.prepareScheduleForDay(d, currentFilter, Copy_2_of_SchedulerPageFlipper.ORIENTATION, RateScale.RATE_SMALL, ColumnScale.COLUMN_SMALL);
                        scheduleFragments.add(scheduleFragment);
                    }
                    Copy_2_of_SchedulerPageFlipper.list = 0;
                    break;
            }

            // size 0 builds MEDIUM/MEDIUM fragments and size 1 builds MEDIUM/LARGE ones; each case
            // flips size, so consecutive builds alternate between the two.
            switch (Copy_2_of_SchedulerPageFlipper.size) {
                case 0:
                    for (String d : days) {
                        scheduleFragment = new CopyOfScheduleFragment(RateScale.RATE_MEDIUM, ColumnScale.COLUMN_MEDIUM);
                        scheduleFragment.prepareScheduleForDay(d, currentFilter, Copy_2_of_SchedulerPageFlipper.ORIENTATION, RateScale.RATE_MEDIUM, ColumnScale.COLUMN_MEDIUM);
                        scheduleFragments.add(scheduleFragment);
                    }
                    Copy_2_of_SchedulerPageFlipper.size = 1;

                    break;
                case 1:
                    for (String d : days) {
                        scheduleFragment = new CopyOfScheduleFragment(RateScale.RATE_MEDIUM, ColumnScale.COLUMN_LARGE);
                        scheduleFragment.prepareScheduleForDay(d, currentFilter, Copy_2_of_SchedulerPageFlipper.ORIENTATION, RateScale.RATE_MEDIUM, ColumnScale.COLUMN_LARGE);
                        scheduleFragments.add(scheduleFragment);
                    }
                    Copy_2_of_SchedulerPageFlipper.size = 0;
                    break;
            }
        }

        /**
         * Returns the prebuilt fragment for the page; when the list is empty, an unconfigured
         * fragment is returned instead.
         */
        @Override
        public Fragment getItem(int position) {
            if (scheduleFragments.size() > 0) {
                scheduleFragment = scheduleFragments.get(position);
            } else {
                scheduleFragment = new CopyOfScheduleFragment();
            }
            return scheduleFragment;
        }

        /**
         * The page count follows days, not the fragment list.
         */
        @Override
        public int getCount() {
            return days.size();
        }

        /**
         * Rebuilds the full title list on each call and returns the entry for the position; each
         * title is the abbreviated weekday followed by the raw yyyy-MM-dd day string.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            String pattern = ((SimpleDateFormat) formatter).toLocalizedPattern();
            List<String> formattedDayTitles = new ArrayList<String>();

            for (String st : days) {
                try {

                    // Parses the day key in the same yyyy-MM-dd form that onCreate cut from
                    // start_date.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date date = null;
                    date = df.parse(st);
                    // "EEE" gives the short weekday name in the default locale.
                    SimpleDateFormat fmt = new SimpleDateFormat("EEE");
                    String dayOfWeek = fmt.format(date);

                    formattedDayTitles.add(dayOfWeek + " " + st);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            return formattedDayTitles.get(position);
        }
        /**
         * Removes each fragment from the FragmentManager in its own committed transaction, then
         * empties the list, so getItem falls back to blank fragments until the list is rebuilt.
         */
        private void clearAll()
        {
            for(int i = 0;i<scheduleFragments.size();i++)
            {
                getSupportFragmentManager().beginTransaction().remove(scheduleFragments.get(i)).commit();
            }
            scheduleFragments.clear();

        }
    }

    /**
     * Alternative pager adapter that shows one agenda list per day; its page titles match
     * PageAdapter's.
     */
    public class ListPageAdapter extends FragmentPagerAdapter {

        List<AgendaFragment> fragments = null;

        /**
         * Builds its own agenda fragments from days, separate from the agendaFragments list built
         * in onCreate, and overwrites the outer agendaFragment field along the way.
         */
        public ListPageAdapter(FragmentManager fm) {
            super(fm);

            fragments = new ArrayList<AgendaFragment>();
            for (String d : days) {
                agendaFragment = new AgendaFragment();
                agendaFragment.retrieveSessionsForDay(d);
                fragments.add(agendaFragment);
           }

        }
        /**
         * Same removal pattern as PageAdapter.clearAll, applied to the agenda fragments.
         */
        public void clearAll()
        {
            for(int i = 0;i<fragments.size();i++)
            {
                getSupportFragmentManager().beginTransaction().remove(fragments.get(i)).commit();
            }
            fragments.clear();
        }

        /**
         * Same title scheme as PageAdapter: the short weekday name, a space, then the yyyy-MM-dd
         * day.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            String pattern = ((SimpleDateFormat) formatter).toLocalizedPattern();
            List<String> formattedDayTitles = new ArrayList<String>();

            for (String st : days) {
                try {

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date date = null;
                    date = df.parse(st);
                    SimpleDateFormat fmt = new SimpleDateFormat("EEE");
                    String dayOfWeek = fmt.format(date);

                    formattedDayTitles.add(dayOfWeek + " " + st);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            return formattedDayTitles.get(position);
        }

        /**
         * Returns the agenda fragment built for this day position, with no fallback for an empty
         * list.
         */
        @Override
        public Fragment getItem(int position) {
            agendaFragment = fragments.get(position);
            return agendaFragment;
        }

        @Override
        public int getCount() {
            return days.size();
        }


    }


}
