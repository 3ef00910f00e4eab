/*
 * Drives the conference schedule screen: onCreate loads active sessions from the local database,
 * groups them into one page per conference day, and shows the pages in a ViewPager with a
 * session-type filter in the action bar. The static size flag is flipped by both onCreate and the
 * PageAdapter constructor, which runs afterwards, so the two steps must stay in that order. The
 * adapter's own scheduleFragments list is the one the pager pages, the filter callback and the
 * now-indicator menu item all read. Menu actions, scan results and push-notification intents reuse
 * the shared fields days, scheduleViewPager and importer. Reaching home means pressing back twice
 * within four seconds.
 */
package com.solralor.mobile.dgkft2014.ui.schedule;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
 * Hosts the day pages and also receives session taps from agenda fragments through
 * OnSessionSelectedListener, opening the session detail screen for the tapped id.
 */
public class SchedulerPageFlipper extends SherlockFragmentActivity implements AgendaFragment.OnSessionSelectedListener {

    /**
     * Orientation code passed unchanged to every ScheduleFragment when a day is prepared and when
     * the now indicator is drawn.
     */
    private static int ORIENTATION = 1;
    /**
     * Static, so it keeps its value across activity instances in the same process; each of
     * onCreate and the PageAdapter constructor reads it to choose fragment scales and then flips
     * it between 0 and 1.
     */
    private static int size = 1;

    /**
     * Selects the branch in the filter callback and in the PageAdapter constructor; while it is 0
     * the filter acts on the current ScheduleFragment.
     */
    private static int list = 0;

    /**
     * Fallback "last_update" value in seconds, used until the preference has been written.
     */
    private final static int timestamp = 1398323381;
    private int columnHeaderColor = Color.parseColor("#454545");
    private int columnHeaderTextColor = Color.parseColor("#4e4e59");
    /**
     * Background of the day tab strip; the text and indicator use columnHeaderTextColor.
     */
    private int contentColor = Color.parseColor("#f1f1f1");

    /**
     * Starts at 0, so the first back press is always older than the four-second window and shows
     * the warning toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Kept so a second back press can cancel the warning toast before leaving.
     */
    private Toast toast;

    @Override
    protected void onStart() {
        super.onStart();
        // Opens the analytics session that onStop closes, so the two calls pair up for each
        // visible period.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The splash dialog appears only from API level 14 up and only when the lifecycle
            // handler reports that the app is not already in the foreground, so moving between the
            // app's own screens does not show it again.
            if (!ConferenceAppLifecycleHandler.isApplicationInForeground()) {
                // Show splash
                Utils.showSplashDialog(context);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if(intent.getExtras() != null){
            // A missing "page" extra yields 0 from getInt, so a bundle without it jumps to the
            // first day.
            current_page = intent.getExtras().getInt("page");
            // Animates to the requested page on the already-built pager; this works because
            // onCreate ran earlier for the same instance.
            scheduleViewPager.setCurrentItem(current_page, true);

            // Replaces the stored intent so later getIntent calls see this delivery rather than
            // the one that created the activity.
            setIntent(intent);

            String message = intent.getStringExtra("notify");

            // Only intents carrying a "notify" text show the notification dialog; a page-only
            // intent just moves the pager.
            if (message != null) {
                Log.i("notified", message);
                PushDialog dialog = new PushDialog(this, message);

                dialog.setTitle("Received Notification");
                dialog.show();


            }
        }

    }

    private ViewPager    scheduleViewPager;
    private List<String> days;

    private DataImporter       importer;

    private DaoMaster          daoMaster;
    private DaoSession daoSession;
    private SessionEventDao    sessionsDao;

    private ScheduleFragment scheduleFragment;
    private ScheduleFragment currentscheduleFragment;
    private List<ScheduleFragment> scheduleFragments;
    private AgendaFragment agendaFragment;
    private List<AgendaFragment> agendaFragments;
    private String currentFilter;

    private Fragment         mFragment1;


    private List<SessionEvent> sessions;
    private List<EventType> sessionTypes;

    //DrawerLayout
    private DrawerLayout mDrawerLayout;
    private ListView     mDrawerList;
    private LinearLayout mMenuLayout;

    private SessionEvent s;

    private String senderID;

    private int current_page;
    private Context context = this;


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the drawer helper and findViewById calls below, which look
        // up views in it.
        setContentView(R.layout.layout_page_flipper);

        senderID = "YOUR_GCM_SENDER_ID";

        importer = new DataImporter(this, this);

        if(getIntent().getExtras() != null){
            // Opening from a notification or another screen can preselect a day page; without
            // extras the first page is used.
            current_page = getIntent().getExtras().getInt("page", 0);

        } else {
            current_page = 0;
        }
        // Called once for its side effect of creating the shared database holder before the drawer
        // helper is built; the DaoMaster is fetched again further down.
        DBHelper.getInstance(this.getApplicationContext());

        SideMenuHelper drawer = new SideMenuHelper(this.getApplicationContext(), this);

        mDrawerList = drawer.getmDrawerList();
        mMenuLayout = drawer.getmMenuLayout();
        mDrawerLayout = drawer.getmDrawerLayout();

        drawer.createMenu();

        daoMaster = DBHelper.getInstance(this.getApplicationContext());
        daoSession = daoMaster.newSession();
        sessionsDao = daoSession.getSessionEventDao();

        // Only sessions with status 1 are kept, sorted by start date ascending; the lazy uncached
        // list loads entities from the cursor as they are read.
        sessions = sessionsDao.queryBuilder().orderAsc(SessionEventDao.Properties.Start_date).where(SessionEventDao.Properties.Status
                .eq(1)).listLazyUncached();
        // Event types with status 1 become the filter choices; names containing "Poster" are left
        // out in the loop below.
        List<EventType> types = daoSession.getEventTypeDao().queryBuilder().where(EventTypeDao.Properties.Status.eq(1)).list();//deleting poster
        // from list
        sessionTypes = new ArrayList<EventType>();

        //prepopulate with "all" item for filter
        EventType type = new EventType();
        // A synthetic first entry at spinner position 0, so the real types start at position 1;
        // its name is what the filter callback passes on when it is chosen.
        type.setName("Filter by: All Sessiontypes");
        type.setColor_code("ffffff");

        sessionTypes.add(type);


        for(int i = 0; i< types.size(); i++){

            // The match is case-sensitive and on a substring, so any type whose name contains
            // "Poster" anywhere is left out.
            if (types.get(i).getName().contains("Poster")) {
                //do nothing
            } else {
                sessionTypes.add(types.get(i));





            }
        }

        days = new ArrayList<String>();


        String tmp;

        //get all (conference) days for which we have sessions
        for (SessionEvent event : sessions) {

            // The first ten characters of a start date in yyyy-MM-dd form are the day key; the
            // page title code parses the keys back with that same pattern.
            tmp = event.getStart_date().substring(0, 10);

            // Because sessions arrive sorted by start date, each new day is appended in first-seen
            // order and repeats are skipped, giving one entry per distinct day; three sessions on
            // two days yield two entries.
            if (days.contains(tmp)) {
            } else {
                days.add(tmp);
            }
        }

        scheduleFragments = new ArrayList<ScheduleFragment>();
        agendaFragments = new ArrayList<AgendaFragment>();
        //for each day prepare an agendaFragment
        for (String s : days) {
            // Builds one agenda fragment per day into agendaFragments; the pager below is filled
            // by PageAdapter, which builds its own fragment list.
            agendaFragment = new AgendaFragment();
            agendaFragment.retrieveSessionsForDay(s);
            agendaFragments.add(agendaFragment);

        }



        // With size at 1 this builds medium-rate, large-column fragments and sets size to 0; the
        // PageAdapter constructor then replaces scheduleFragments and, seeing 0, builds
        // medium-rate, medium-column fragments and sets size back to 1, so the pager shows the
        // medium/medium set.
        switch (size) {
            case 0:
                for (String s : days) {
                    scheduleFragment = new ScheduleFragment(RateScale.RATE_SMALL, ColumnScale.COLUMN_SMALL);
                    scheduleFragment.prepareScheduleForDay(s, currentFilter, ORIENTATION, RateScale.RATE_SMALL,
                            ColumnScale.COLUMN_SMALL);

                    scheduleFragments.add(scheduleFragment);
                }
                size = 1;
            break;
            case 1:
                for (String s : days) {
                    scheduleFragment = new ScheduleFragment(RateScale.RATE_MEDIUM, ColumnScale.COLUMN_LARGE);
                    scheduleFragment.prepareScheduleForDay(s, currentFilter, ORIENTATION, RateScale.RATE_MEDIUM,
                            ColumnScale.COLUMN_LARGE);

                    scheduleFragments.add(scheduleFragment);
                }
                size = 0;
            break;

        }

        // Handles a notification text delivered at launch, the same way onNewIntent handles one
        // delivered to a running activity.
        if (getIntent().getExtras() != null) {
            String message = getIntent().getStringExtra("notify");

            if (message != null) {
                Log.i("notified", message);
                PushDialog dialog = new PushDialog(this, message);

                dialog.setTitle("Received Notification");
                dialog.show();


            }
        }

        // Push registration is started only when a mobile or Wi-Fi network is connected or
        // connecting.
        if (isConnected()) {

            // The REGISTER intent carries a broadcast PendingIntent under "app" and the sender id
            // under "sender", and is sent with startService.
            Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
            intent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));

            intent.putExtra("sender", senderID);
            startService(intent);
        }

        // Constructing the adapter rebuilds scheduleFragments and flips size as described above,
        // so it must come after the fragment loop in this method.
        PageAdapter mPageAdapter = new PageAdapter(getSupportFragmentManager());

        scheduleViewPager = (ViewPager) findViewById(R.id.viewpager);


        /** Getting a reference to PagerTabStrip **/
        PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.viewpager_title);
        pagerTabStrip.setBackgroundColor(contentColor);
        pagerTabStrip.setTabIndicatorColor(columnHeaderTextColor);
        pagerTabStrip.setTextColor(columnHeaderTextColor);


        // ViewPager raises values below 1 to its default of 1, so neighbouring day pages stay
        // loaded.
        scheduleViewPager.setOffscreenPageLimit(0);
        scheduleViewPager.setDrawingCacheEnabled(false);

        scheduleViewPager.setAdapter(mPageAdapter);

        // Lists sessionTypes in the action-bar spinner; the position it reports to the callback
        // indexes that same list.
        final FilterArrayAdapter filterAdapter = new FilterArrayAdapter(this.getApplicationContext(), R.layout.sherlock_spinner_item,

                sessionTypes, this.getLayoutInflater());

        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);


        ActionBar.OnNavigationListener mOnNavigationListener = new ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int itemPosition, long itemId) {

                PageAdapter adapter = (PageAdapter) scheduleViewPager.getAdapter();

                // Only the case where list is 0 changes anything; otherwise the selection is
                // consumed without filtering.
                switch (list) {
                    case 0:
                       {
                        // Uses the fragment the adapter holds for the visible page, so only that
                        // day is filtered; other days keep their earlier state.
                        ScheduleFragment scheduleFragment = (ScheduleFragment) adapter.getItem(scheduleViewPager.getCurrentItem());

                        // Stored in the field so later preparation of schedule pages can receive
                        // the chosen type name.
                        currentFilter = sessionTypes.get(itemPosition).getName();
                        if(currentFilter !=null) {
                            scheduleFragment.filterSessionEventsByType(currentFilter, getApplicationContext());
                        }
                    }
                        break;
                }


                // Returning true marks the selection as handled in every case.
                return true;
            }
            };


        // Installing the callbacks makes the spinner report its initial selection to the listener,
        // which filters the current page.
        getSupportActionBar().setListNavigationCallbacks(filterAdapter, mOnNavigationListener);
        filterAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);


        // Set without animation after the adapter is attached, so the page from the launch intent
        // shows first.
        scheduleViewPager.setCurrentItem(current_page);


        scheduleViewPager.getAdapter().notifyDataSetChanged();

        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        // Seconds since the epoch of the last import; before any import the class constant is
        // used.
        long t = p.getLong("last_update", timestamp);

        // Converted to seconds so it can be compared with the stored value.
        long now = System.currentTimeMillis() / 1000;

        String sinterval = p.getString("updates_interval", "1000");

        // The interval preference must hold whole seconds; Long.parseLong throws
        // NumberFormatException for any other text.
        long interval = Long.parseLong(sinterval);

        // Example: last update at T with the default interval of 1000 makes the import run on any
        // launch later than T + 1000 seconds.
        long difference = t + interval;

        if (now > difference) {

            Log.d("UPDATER", "time for update " + (interval));
            if (isConnected()) {
                // The background import runs only when a network is up; when offline the check
                // repeats on the next launch.
                importer.importDataInBackground();
            }
        }

        //open drawer on launch
        mDrawerLayout.openDrawer(mMenuLayout);

        //show/hide banner
        Utils.showFooterBanner(this, false);
    }

    @Override
    public void onSessionSelected(long id) {


        Intent intent = new Intent(getApplicationContext(), SessionDetailsExpanded.class);
        intent.putExtra("SessionID", id);
        // Request code 0 is shared by every launch from this activity, so onActivityResult also
        // sees results returned from these screens.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the analytics session started in onStart.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every launch here uses request code 0, so any screen that returns RESULT_OK reaches the
        // scan handling, which reads the "SCAN_RESULT" text.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                intent.getStringExtra("SCAN_RESULT_FORMAT");

                // The raw scanned text is shown as a toast before it is checked.
                Toast.makeText(getApplicationContext(), contents, Toast.LENGTH_SHORT).show();

                Uri u = Uri.parse(contents);

                // The last path segment holds the record id; a final segment "42" gives id 42.
                String var = u.getLastPathSegment();

                // Handle successful scan
                if (contents != null && contents.startsWith("dgkft2014://")) {
                    try {
                        // A non-numeric last segment throws here and falls into the catch below,
                        // which shows "Not Found".
                        long id = Long.parseLong(var);
                        Log.d("QR", contents);
                        Log.d("QR", "id: " + id);

                        daoMaster = DBHelper.getInstance(getApplicationContext());
                        daoSession = daoMaster.newSession();
                        PersonDao personsDao = daoSession.getPersonDao();
                        SessionEventDao sessionDao = daoSession.getSessionEventDao();
                        PresentationEventDao presentationDao = daoSession.getPresentationEventDao();
                        ConfAbstractDao abstractDao = daoSession.getConfAbstractDao();


                        // Keywords are tested in the order session, person, abstract, presentation
                        // and the first match wins, so text containing both "session" and
                        // "presentation" opens a session; text with none of them does nothing.
                        if (contents.contains("session")) {
                            // The row id is checked first so that only existing records open a
                            // detail screen; a missing id shows "Not Found".
                            if (sessionDao.loadByRowId(id) != null) {
                                Intent i = new Intent(this, SessionDetailsExpanded.class);
                                i.putExtra("SessionID", id);
                                startActivityForResult(i, 0);
                            } else {
                                Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                            }
                        } else if (contents.contains("person")) {

                            if (personsDao.loadByRowId(id) != null) {
                                Intent i = new Intent(this, PersonDetailsExpanded.class);
                                i.putExtra("PersonID", id);
                                startActivityForResult(i, 0);

                            } else {
                                Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                            }
                        } else if (contents.contains("abstract")) {

                            if (abstractDao.loadByRowId(id) != null) {
                                Intent intent2 = new Intent(this, AbstractDetailActivity.class);
                                // The abstract screen takes the id under "AbsNo", while the other
                                // detail screens use their own extra keys.
                                intent2.putExtra("AbsNo", id);
                                startActivityForResult(intent2, 0);
                            } else {
                                Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                            }

                        } else if (contents.contains("presentation")) {

                            if (presentationDao.loadByRowId(id) != null) {
                                Intent intent1 = new Intent(this, PresentationDetailsExpanded.class);
                                intent1.putExtra("PresId", id);
                                startActivityForResult(intent1, 0);
                            } else {
                                Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                            }

                        }


                    } catch (NumberFormatException nfe) {

                        Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();

                    }


                } else {
                    Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                }



            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Refreshing the adapter, invalidating and forcing layout makes the pager redraw its pages
        // for the new configuration; this callback runs only for changes the activity is declared
        // to handle itself.
        scheduleViewPager.getAdapter().notifyDataSetChanged();
        scheduleViewPager.postInvalidate();
        scheduleViewPager.forceLayout();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.schedule_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The manual update runs the same background import as the launch check, but when offline
        // it asks instead.
        if (item.getItemId() == R.id.update_menu) {
            if (isConnected()) {

                importer.importDataInBackground();

            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The dialog cannot be dismissed by tapping outside, so the user must choose: Yes
                // opens Wi-Fi settings, No cancels.
                builder.setMessage("Offline Mode. Turn Wifi on?").setCancelable(false).setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivityForResult(i, 0);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            }


        } else if (item.getItemId() == android.R.id.home) {



            // The home button toggles the side drawer open or closed.
            if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
                mDrawerLayout.closeDrawer(mMenuLayout);
            } else {
                mDrawerLayout.openDrawer(mMenuLayout);
            }


        } else if (item.getItemId() == R.id.schedule_now) {

            PageAdapter adapter = (PageAdapter) scheduleViewPager.getAdapter();
            // Acts on the fragment held for the visible page, so only the current day shows the
            // now indicator.
            currentscheduleFragment = (ScheduleFragment) adapter.getItem(scheduleViewPager.getCurrentItem());
            currentscheduleFragment.showNowIndicator(ORIENTATION);

        }

        // Every menu item is reported as handled, including ones not matched above.
        return true;
    }

    /**
     * True when the mobile or Wi-Fi network is connected or still connecting; mobile is checked
     * first, and either one is enough.
     */
    public boolean isConnected() {

        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        //Wifi
        NetworkInfo.State wifi = null;
        try {
            // getNetworkInfo returns null for a network type the device lacks; the resulting
            // NullPointerException is caught and the state stays null, which counts as not
            // connected.
            wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        //Mobile
        NetworkInfo.State mobile = null;
        try {
            mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        boolean result;
        if ((mobile != null) && (((mobile == NetworkInfo.State.CONNECTED) || (mobile == NetworkInfo.State.CONNECTING)))) {
            result = true;                    // Mobile is connecting or connected

        } else if ((wifi != null) && (((wifi == NetworkInfo.State.CONNECTED) || (wifi == NetworkInfo.State.CONNECTING)))) {
            // Wifi is connecting or connected
            result = true;
        } else {
            result = false; // Neither is on/connecting
        }

        return result;

    }

    /**
     * Pages through per-day agenda fragments that it builds itself at construction, one per entry
     * in days.
     */
    public class ListPageAdapter extends FragmentPagerAdapter {

        List<AgendaFragment> fragments = null;

        public ListPageAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<AgendaFragment>();
            for (String s : days) {
                agendaFragment = new AgendaFragment();
                agendaFragment.retrieveSessionsForDay(s);
                fragments.add(agendaFragment);
            }
        }

        /**
         * Each fragment is removed in its own transaction before the list is emptied.
         */
        public void clearAll() {
            for (int i = 0; i < fragments.size(); i++) {
                getSupportFragmentManager().beginTransaction().remove(fragments.get(i)).commit();
            }
            fragments.clear();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            Date date = null;

            SimpleDateFormat sdf = ((SimpleDateFormat) formatter);
            sdf.toLocalizedPattern();

            List<String> formattedDayTitles = new ArrayList<String>();

            // Rebuilds every title on each call and returns the one at the requested position; a
            // day key such as yyyy-MM-dd becomes the short weekday name in the default locale, a
            // space, then the key itself.
            for (String st : days) {

                try {
                    date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(st);
                    SimpleDateFormat fmt = new SimpleDateFormat("EEE");
                    String s = fmt.format(date);
                    String full = s + " " + st;

                    formattedDayTitles.add(full);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            return formattedDayTitles.get(position);

        }

        @Override
        public Fragment getItem(int position) {

            // Also updates the activity's shared agendaFragment field.
            agendaFragment = fragments.get(position);
            return agendaFragment;
        }

        @Override
        public int getCount() {
            // The page count follows days, so the fragment list must hold one fragment per day.
            return days.size();
        }
    }

    /**
     * Pages through the schedule fragments; its constructor fills the activity's scheduleFragments
     * list, which is also read by the filter callback and the now menu item.
     */
    private class PageAdapter extends FragmentPagerAdapter {

        private void clearAll() {

            // Each fragment is removed in its own transaction before the list is emptied.
            for (int i = 0; i < scheduleFragments.size(); i++) {
                getSupportFragmentManager().beginTransaction().remove(scheduleFragments.get(i)).commit();
            }
            scheduleFragments.clear();
        }


        @Override
        public CharSequence getPageTitle(int position) {

            DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            Date date = null;

            SimpleDateFormat sdf = ((SimpleDateFormat) formatter);
            sdf.toLocalizedPattern();

            List<String> formattedDayTitles = new ArrayList<String>();

            for (String st : days) {

                try {
                    date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(st);
                    SimpleDateFormat fmt = new SimpleDateFormat("EEE");
                    String s = fmt.format(date);
                    String full = s + " " + st;

                    formattedDayTitles.add(full);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            return formattedDayTitles.get(position);

        }

        private PageAdapter(FragmentManager fm) {
            super(fm);

            // Replaces whatever onCreate put in scheduleFragments, so the pager pages only the
            // fragments built in this constructor.
            scheduleFragments = new ArrayList<ScheduleFragment>();

            // The list branch builds small fragments and resets list to 0; the size switch below
            // then appends another set for the same days.
            switch (list) {
                case 1:
                    Log.d("LIST_SCHEDULE", "was listadapter switched to scheduleadapter");

                    for (String s : days) {
                        scheduleFragment = new ScheduleFragment(RateScale.RATE_SMALL, ColumnScale.COLUMN_SMALL);
                        scheduleFragment.prepareScheduleForDay(s, currentFilter, ORIENTATION,
                                RateScale.RATE_SMALL, ColumnScale.COLUMN_SMALL);

                        scheduleFragments.add(scheduleFragment);
                    }
                    list = 0;
                break;

            }

            // The scale depends on the static size flag, and each branch flips it; after onCreate
            // has set it to 0 this builds medium-rate, medium-column fragments and sets it to 1.
            switch (size) {
                case 0:
                    for (String s : days) {


                        scheduleFragment = new ScheduleFragment(RateScale.RATE_MEDIUM, ColumnScale.COLUMN_MEDIUM);
                        scheduleFragment.prepareScheduleForDay(s, currentFilter, ORIENTATION,
                                RateScale.RATE_MEDIUM, ColumnScale.COLUMN_MEDIUM);

                        scheduleFragments.add(scheduleFragment);
                    }
                    size = 1;
                    break;
                case 1:
                    for (String s : days) {
                        scheduleFragment = new ScheduleFragment(RateScale.RATE_MEDIUM, ColumnScale.COLUMN_LARGE);
                        scheduleFragment.prepareScheduleForDay(s, currentFilter, ORIENTATION,
                                RateScale.RATE_MEDIUM, ColumnScale.COLUMN_LARGE);


                        scheduleFragments.add(scheduleFragment);
                    }

                    size = 0;
                    break;
            }

        }

        @Override
        public Fragment getItem(int position) {

            // An empty list yields a fresh unprepared ScheduleFragment instead of failing on get.
            if (scheduleFragments.size() > 0) {
                scheduleFragment = scheduleFragments.get(position);
            } else {
                scheduleFragment = new ScheduleFragment();
            }
            return scheduleFragment;
        }

        @Override
        public int getCount() {
            // Counted from days, like the title list, so positions match the fragments built per
            // day.
            return days.size();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        SideMenuHelper drawer = new SideMenuHelper(this.getApplicationContext(), this);
        drawer.getmDrawerToggle().syncState();

        // Refreshes the pager once creation has finished.
        scheduleViewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBackPressed()
    {
        // The first press, or a press more than 4000 ms after the last warning, shows the warning
        // and records the time; a press at 3 s goes home, while one at 5 s warns again.
        if(this.lastBackPressTime < System.currentTimeMillis() - 4000 ) {
            toast = Toast.makeText(this, "Press back again to close this app", Toast.LENGTH_LONG);
            toast.show();
            this.lastBackPressTime = System.currentTimeMillis();
        } else {
            if(toast != null) {
                toast.cancel();
            }
            // Launches the home screen in a new task instead of finishing, so this activity stays
            // in its task.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }

    }



}
