/*
 * Drives the app through Robolectric from a fresh start and checks the agenda screens against the
 * data that the server import delivers: the per-day agenda list and its session details, the
 * room-by-hour schedule grid with its type filter, and the list of sessions running now. Each test
 * gets a started agenda from AppHost, follows intents from screen to screen with
 * getNextStartedActivity and relaunches them. Several tests first rewrite session dates or
 * statuses through the DAO, so the screens launched afterwards read the changed rows.
 */
package com.solralor.mobile.dgkft2014;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.data_structure.ActionItem;
import com.solralor.mobile.dgkft2014.ui.NowActivity;
import com.solralor.mobile.dgkft2014.ui.presentations.PresentationDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.schedule.ScheduleFragment;
import com.solralor.mobile.dgkft2014.ui.schedule.SchedulerPageFlipper;
import com.solralor.mobile.dgkft2014.ui.sessions.AgendaPageFlipper;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agenda and session details, the schedule grid with its filter, and now. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgendaJobTest {

    @Before
    public void setUp() throws Exception {
        // Must run before startApp: it clears the database singletons and the login flag, so every
        // test imports the data anew and sees no edits from an earlier test.
        AppHost.reset();
    }

    @Test
    public void agendaDayOpensSessionDetailsWithItsActions() throws Exception {
        Activity agenda = AppHost.startApp();
        // show also writes a PNG of the screen, and the texts it returns include the pager titles
        // of both days.
        List<String> texts = AppHost.show("agenda-day1", agenda.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Thu 2014-05-22", "Fri 2014-05-23")));
        // the first page holds the first day's sessions by start time
        ExpandableListView list = (ExpandableListView) agenda.findViewById(R.id.expandableListView1);
        // The order follows the list's visible children: a time group header, then each session's
        // code, title, room with times and type, with S02 and S03 sharing the 11:00 group.
        List<String> day1 = AppHost.texts(list);
        assertEquals(Arrays.asList("09:00", "S01", "Opening and Keynote: Rhythm of the Heart", "Hall A, 09:00-10:30",
                "Keynote", "11:00", "S02", "Cell Signalling in Cardiac Tissue", "Room B, 11:00-12:30", "Symposium",
                "S03", "Hands-on Echo Workshop", "Room C, 11:00-12:30", "Workshop"), day1);

        // a tap on the second time group's first session (S02)
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        // Group 1 is the 11:00 header and child 0 is its first session; the flat position counts
        // headers and expanded children together, so with both groups open it is 3 (09:00, S01,
        // 11:00, then S02).
        list.performItemClick(list.getExpandableListAdapter().getChildView(1, 0, false, null, list), flat,
                list.getItemIdAtPosition(flat));
        // No real activity starts; the shadow records the intent, which carries the session id as
        // a long extra.
        Intent open = shadowOf(agenda).getNextStartedActivity();
        assertEquals(SessionDetailsExpanded.class.getName(), open.getComponent().getClassName());
        // 102 is S02's id, the same value that the grid later uses as the box tag.
        assertEquals(102L, open.getLongExtra("SessionID", -1));

        // launch builds the activity that the intent names with that intent, so the details screen
        // reads SessionID as it would after a real start.
        Activity details = AppHost.launch(open);
        AppHost.show("session-details", details.getWindow().getDecorView());
        ListView rows = (ListView) details.findViewById(R.id.listView1);
        // rowTexts builds every row through the adapter, so rows outside the visible area count
        // too.
        List<String> all = rowTexts(rows);
        assertTrue(all.toString(), all.containsAll(Arrays.asList("Cell Signalling in Cardiac Tissue", "Room B",
                "Chair", "Prof. Eva Sandoval", "[P02] - Calcium Waves in Model Cells",
                "[P03] - Signal Noise and Arrhythmia", "Share this session", "Add to calendar", "Notes")));
        // Only the end of the time row is matched, whatever text comes before the times.
        assertTrue(all.toString(), all.stream().anyMatch(t -> t.endsWith("11:00 - 12:30")));
        // favourite is offered in the action bar
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(details);
        // Calling onCreatePanelMenu with a detached menu inflates the options menu without showing
        // an action bar, so its items can be looked up by id.
        details.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
        assertNotNull(menu.findItem(R.id.fav));

        // add to the calendar: the calendar's insert screen with the session's title, room and times
        clickAction(details, rows, 1);
        // Action id 1 is the calendar entry, and its intent goes to the calendar's insert screen,
        // not to another app screen.
        Intent calendar = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals("Cell Signalling in Cardiac Tissue", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Room B", calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        assertEquals(1400749200000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0)); // 09:00 UTC
        // The end lies 5,400,000 ms (90 minutes) after the begin, and the begin's 09:00 UTC is
        // 11:00 at the stored +0200 offset, so the pair spans the session's 11:00-12:30.
        assertEquals(1400754600000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        // share: a chooser around a text share of the session's title
        clickAction(details, rows, 0);
        // Action id 0 is share; the send intent is wrapped in a chooser, so it is read back from
        // the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Cell Signalling in Cardiac Tissue", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Cell Signalling in Cardiac Tissue", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // a presentation opens its details (where it is rated)
        int pos = positionOf(rows, o -> o instanceof com.solralor.mobile.PresentationEvent);
        // The first PresentationEvent row is P02, id 202; the click passes no view, so only the
        // position selects the row.
        rows.performItemClick(null, pos, 0);
        Intent pres = shadowOf(details).getNextStartedActivity();
        assertEquals(PresentationDetailsExpanded.class.getName(), pres.getComponent().getClassName());
        assertEquals(202L, pres.getLongExtra("PresId", -1));
    }

    @Test
    public void scheduleGridPlacesSessionsByRoomAndTimeAndFilters() throws Exception {
        Activity agenda = AppHost.startApp();
        // openMenu taps the drawer entry and returns the started intent without launching it.
        Intent intent = AppHost.openMenu(agenda, "Calendar");
        assertEquals(SchedulerPageFlipper.class.getName(), intent.getComponent().getClassName());
        // The cast gives access to getSupportActionBar, through which the filter is driven below.
        SherlockFragmentActivity grid = (SherlockFragmentActivity) AppHost.launch(intent);
        List<String> texts = AppHost.show("schedule-grid", grid.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Thu 2014-05-22", "Fri 2014-05-23",
                "Hall A", "Room B", "Room C", "09:00", "12:00", "Cell Signalling in Cardiac Tissue", "11:00-12:30",
                "Filter by: All Sessiontypes")));

        // columns follow the rooms, rows the hours from the day's first session (09:00), 100 dp an hour
        float dp = grid.getResources().getDisplayMetrics().density;
        // Boxes are found by their session id as tag, and the density turns the dp distances into
        // the pixel margins that the grid sets.
        View s101 = grid.getWindow().getDecorView().findViewWithTag("101");
        View s102 = grid.getWindow().getDecorView().findViewWithTag("102");
        View s103 = grid.getWindow().getDecorView().findViewWithTag("103");
        // Each box sits in its room's column, and all columns share one parent, so their indices
        // give the room order Hall A, Room B, Room C.
        ViewGroup columns = (ViewGroup) s101.getParent().getParent();
        assertEquals(0, columns.indexOfChild((View) s101.getParent()));
        assertEquals(1, columns.indexOfChild((View) s102.getParent()));
        assertEquals(2, columns.indexOfChild((View) s103.getParent()));
        // The first session's box starts 1 px below its column top, and later boxes carry the same
        // 1 px.
        assertEquals(1, top(s101));
        // Two hours at 100 dp each give 200 dp; at a density of 1 that is 200 px, plus the 1 px
        // offset makes 201.
        assertEquals((int) (200 * dp) + 1, top(s102)); // 11:00, two hours below 09:00
        // S02 and S03 both start at 11:00, so their tops match even though they sit in different
        // columns.
        assertEquals(top(s102), top(s103));
        assertEquals((int) (150 * dp), s101.getLayoutParams().height); // 09:00-10:30

        // a tap opens the session
        s102.performClick();
        // A tap on the grid box starts the same details intent as the agenda list does.
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(SessionDetailsExpanded.class.getName(), open.getComponent().getClassName());
        assertEquals(102L, open.getLongExtra("SessionID", -1));

        // the filter (All, Keynote, Symposium, Workshop) fades the other types and makes them untappable
        grid.getSupportActionBar().setSelectedNavigationItem(2);
        // Index 2 is Symposium; idling runs any work the selection queued on the main thread
        // before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // S02 is the Symposium and stays opaque, S01 (Keynote) fades to 0.2 alpha, and S03
        // (Workshop) stops taking taps.
        assertEquals(1f, s102.getAlpha(), 0.001);
        assertEquals(0.2f, s101.getAlpha(), 0.001);
        assertFalse(s103.isClickable());
        // Index 0 is All, which restores full alpha and clickability for every type.
        grid.getSupportActionBar().setSelectedNavigationItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, s101.getAlpha(), 0.001);
        assertTrue(s103.isClickable());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void scheduleGridFitsAHighDensityScreenAndIsBuiltAgainForADay() throws Exception {
        // The xhdpi qualifier gives a density of 2, which doubles every dp distance in the grid.
        Activity agenda = AppHost.startApp();
        SessionEventDao dao = AppHost.session().getSessionEventDao();
        SessionEvent s107 = dao.load(107L); // a third day, 2014-05-24, with one session in Hall A
        // Status 1 makes session 107 visible, which adds its day as a third page of the grid's
        // pager.
        s107.setStatus(1);
        dao.update(s107);
        // The grid is launched after the update, so it reads 107 with its new status.
        SherlockFragmentActivity grid = (SherlockFragmentActivity) AppHost.launch(AppHost.openMenu(agenda, "Calendar"));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) grid.findViewById(R.id.viewpager);
        // Page 0 holds the first day, 2014-05-22.
        ScheduleFragment day1 = (ScheduleFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // at 2x the content scroller keeps to the screen, and a title to its session's box
        assertTrue(day1.getView().findViewById(R.id.scheduleScroll).getLayoutParams().width
                <= grid.getResources().getDisplayMetrics().widthPixels);
        // The scroller's width was compared with the screen pixels; here S01's title has a maximum
        // height below its box height (150 dp, 300 px at 2x), so the text stays inside the box.
        View s101 = day1.getView().findViewWithTag("101");
        assertTrue(((TextView) s101.findViewById(R.id.sess_title)).getMaxHeight() < s101.getLayoutParams().height);
        // leaving the first day for the third and coming back builds its grid once more: each session once
        pager.setCurrentItem(2, false);
        // Page 2 lies two pages away, beyond the pager's default limit of one neighbour kept off
        // screen, so page 0's view can be dropped; returning builds its grid again.
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one S01 shows that the rebuild replaced the old boxes instead of adding a second
        // set.
        assertEquals(1, java.util.Collections.frequency(AppHost.texts(day1.getView()), "S01"));
        // built again for another day while shown
        day1.prepareScheduleForDay("2014-05-23", "", 1);
        // The same fragment is rebuilt for 2014-05-23 while on screen, so the second day's Imaging
        // Advances appears and the first day's workshop is gone.
        List<String> texts = AppHost.texts(day1.getView());
        assertTrue(texts.toString(), texts.contains("Imaging Advances") && !texts.contains("Hands-on Echo Workshop"));
    }

    @Test
    public void nowListsWhatRunsAtTheCurrentTime() throws Exception {
        Activity agenda = AppHost.startApp();
        Intent intent = AppHost.openMenu(agenda, "Now");
        assertEquals(NowActivity.class.getName(), intent.getComponent().getClassName());
        // the conference lies in 2014: nothing runs now, the list is empty
        Activity now = AppHost.launch(intent);
        // All stored dates fall in 2014, long before the wall clock, so no session runs now.
        assertEquals(0, ((ListView) now.findViewById(android.R.id.list)).getAdapter().getCount());

        // move sessions around the clock the code reads (the wall clock against the stored dates)
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        // Dates are stored as ISO strings with a +0200 offset; a window from yesterday 00:00 to
        // tomorrow 23:59:59 is more than two days wide around today, so it holds the current
        // instant in any zone.
        String yesterday = today.minusDays(1) + "T00:00:00+0200";
        String tomorrow = today.plusDays(1) + "T23:59:59+0200";
        move(105, yesterday, tomorrow);                       // runs now
        move(106, yesterday, tomorrow);                       // runs now, without presentations below
        move(104, today.minusDays(3) + "T09:00:00+0200", yesterday);   // over
        move(103, today.plusDays(2) + "T09:00:00+0200", today.plusDays(3) + "T09:00:00+0200"); // to come
        // The presentation is removed before the relaunch, so the Now screen reads session 106
        // without it.
        AppHost.session().getPresentationEventDao().deleteByKey(208L);

        // A new launch is needed because the first Now screen built its list from the old dates.
        now = AppHost.launch(intent);
        List<String> texts = AppHost.show("now", now.getWindow().getDecorView());
        ListView list = (ListView) now.findViewById(android.R.id.list);
        // Only 105 and 106 span the current instant: 104 ended yesterday and 103 starts in two
        // days.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Young Investigators Session",
                "Data Analysis Workshop")));
        assertFalse(texts.contains("Imaging Advances"));
        assertFalse(texts.contains("Hands-on Echo Workshop"));

        // a session with presentations opens its details; one without shows a hint
        int at = ((SessionEvent) list.getAdapter().getItem(0)).getId() == 105L ? 0 : 1;
        // The order of the two running sessions is not fixed here, so at holds the position of 105
        // and 1 - at that of 106.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        Intent open = shadowOf(now).getNextStartedActivity();
        assertEquals(SessionDetailsExpanded.class.getName(), open.getComponent().getClassName());
        assertEquals(105L, open.getLongExtra("SessionID", -1));
        list.performItemClick(list.getAdapter().getView(1 - at, null, list), 1 - at, 1 - at);
        // Session 106 has no presentations, so its click starts nothing and shows a toast instead.
        assertNull(shadowOf(now).getNextStartedActivity());
        assertEquals("no details", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nowFindsWhatRunsJustAfterMidnight() throws Exception {
        Activity agenda = AppHost.startApp();
        // a device time zone in which the wall clock reads about 00:30 now
        TimeZone zone = TimeZone.getDefault();
        // Epoch millis count from UTC midnight, so this is the UTC minute of the day, in 0..1439.
        long minuteOfDay = System.currentTimeMillis() / 60000 % (24 * 60);
        // The offset in minutes lies in -720..719 and makes the local minute of the day 30; at
        // 10:00 UTC (600) it is floorMod(150, 1440) - 720 = -570, that is UTC-9:30, and the wall
        // clock reads 00:30.
        long offset = Math.floorMod(30 - minuteOfDay + 12 * 60, 24 * 60) - 12 * 60;
        // A fixed-offset zone without daylight saving keeps the half past midnight steady; the
        // finally block restores the default zone for later tests.
        TimeZone.setDefault(new SimpleTimeZone((int) offset * 60000, "half past midnight"));
        try {
            // the stored times are the conference's (+0200): its current hour runs now, the
            // device's half past midnight only where the two clocks agree
            SimpleDateFormat conference = new SimpleDateFormat("yyyy-MM-dd'T'HH");
            conference.setTimeZone(TimeZone.getTimeZone("GMT+02:00"));
            // hour is the current hour at +0200, while today is the date under the shifted device
            // zone.
            String hour = conference.format(new Date());
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // Session 105 covers the whole current conference hour, so it must be found whatever
            // the device zone.
            move(105, hour + ":00:00+0200", hour + ":59:59+0200");
            // Session 106 covers the device date's first hour, but written with +0200 times.
            move(106, today + "T00:00:00+0200", today + "T00:59:59+0200");
            Activity now = AppHost.launch(AppHost.openMenu(agenda, "Now"));
            ListAdapter found = ((ListView) now.findViewById(android.R.id.list)).getAdapter();
            List<Long> ids = new ArrayList<Long>();
            for (int i = 0; i < found.getCount(); i++) {
                ids.add(((SessionEvent) found.getItem(i)).getId());
            }
            assertTrue(ids.toString(), ids.contains(105L));
            // 106 is expected exactly when the conference clock also reads hour 00 of the same
            // date; otherwise its +0200 window does not hold now.
            assertEquals(ids.toString(), hour.equals(today + "T00"), ids.contains(106L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void onlySessionsWithStatusOneReachDaysAgendaGridAndNow() throws Exception {
        Activity agenda = AppHost.startApp();
        // session 107 (status 0) is the only one on 2014-05-24: no such day anywhere
        assertEquals(2, ((android.support.v4.view.ViewPager) agenda.findViewById(R.id.viewpager))
                .getAdapter().getCount());
        // Two pages mean the agenda leaves out the day whose only session has status 0, and no
        // text names that date.
        assertFalse(AppHost.texts(agenda).toString().contains("2014-05-24"));

        // withdraw a session of the first day and let session 107 run now
        SessionEventDao dao = AppHost.session().getSessionEventDao();
        // Status 0 should hide 103 (the Hands-on Echo Workshop) from every screen while its row
        // stays in the table.
        SessionEvent s103 = dao.load(103L);
        s103.setStatus(0);
        dao.update(s103);
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        // 107 now spans the current instant but keeps status 0, so the Now list must stay empty.
        move(107, today.minusDays(1) + "T00:00:00+0200", today.plusDays(1) + "T23:59:59+0200");

        // The agenda is built directly, without the splash and import, so it reads the rows as
        // changed here.
        Activity again = Robolectric.buildActivity(AgendaPageFlipper.class).setup().get();
        List<String> texts = AppHost.texts(again);
        assertTrue(texts.contains("Cell Signalling in Cardiac Tissue"));
        assertFalse(texts.contains("Hands-on Echo Workshop"));
        Activity grid = AppHost.launch(AppHost.openMenu(again, "Calendar"));
        // The grid leaves out box 103, while 102 from the same day stays.
        assertNull(grid.getWindow().getDecorView().findViewWithTag("103"));
        assertNotNull(grid.getWindow().getDecorView().findViewWithTag("102"));
        assertFalse(AppHost.texts(grid).contains("Hands-on Echo Workshop"));
        Activity now = AppHost.launch(AppHost.openMenu(again, "Now"));
        // The list is empty although 107 spans now, because its status 0 keeps it out.
        assertEquals(0, ((ListView) now.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    private static int top(View v) {
        // The grid places boxes by top margin in a RelativeLayout, so the margin is the vertical
        // position; boxes with other layout params fail the cast.
        return ((RelativeLayout.LayoutParams) v.getLayoutParams()).topMargin;
    }

    private static void move(long id, String start, String end) {
        // Loads the row, replaces only its start and end strings and writes it back; for an
        // unknown id greenDAO's load returns null and the setter throws.
        SessionEventDao dao = AppHost.session().getSessionEventDao();
        SessionEvent s = dao.load(id);
        s.setStart_date(start);
        s.setEnd_date(end);
        dao.update(s);
    }

    /** The texts of every row of a list, laid out or not. */
    private static List<String> rowTexts(ListView list) {
        // Each row is built fresh, with no recycled view, and its visible texts are added in
        // adapter order.
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.addAll(AppHost.texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    private static int positionOf(ListView list, java.util.function.Predicate<Object> which) {
        // The first matching row wins, and the predicate tests the adapter's data object, not the
        // row view.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (which.test(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        // A missing row fails the test rather than returning a position.
        throw new AssertionError("no such row");
    }

    private static void clickAction(Activity details, ListView rows, int actionId) {
        // Action rows are ActionItems matched by id: 0 is share and 1 is add to calendar, as used
        // above.
        int pos = positionOf(rows, o -> o instanceof ActionItem && ((ActionItem) o).getId() == actionId);
        // A built row view and its position reach the list's item click listener as a real tap
        // would.
        rows.performItemClick(rows.getAdapter().getView(pos, null, rows), pos, 0);
    }
}
