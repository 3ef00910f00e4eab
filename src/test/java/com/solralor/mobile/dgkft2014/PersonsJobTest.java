/*
 * Robolectric tests that drive the conference app's side-menu screens and check what they show and
 * which screen each tap starts. Each test begins with start(), which runs the app and its import
 * and clears the queue of started activities. It then chains launches with taps on list rows and
 * asserts on the texts of the new screen or on the extras of the intent the tap started. Some
 * tests write rows into the AppHost session's tables, or download media files into the app's media
 * folder, before they launch a screen. This makes the same screen show different results, such as
 * a map with or without its image, or an abstract under embargo.
 */
package com.solralor.mobile.dgkft2014;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solralor.mobile.ConfSetting;
import com.solralor.mobile.MenuLink;
import com.solralor.mobile.Person;
import com.solralor.mobile.PresentationEvent;
import com.solralor.mobile.dgkft2014.helper.ContactCreator;
import com.solralor.mobile.dgkft2014.helper.FileGrabberTask;
import com.solralor.mobile.dgkft2014.ui.RoomEventsPageFlipper;
import com.solralor.mobile.dgkft2014.ui.maps.MapDetailActivity;
import com.solralor.mobile.dgkft2014.ui.presentations.AbstractDetailActivity;
import com.solralor.mobile.dgkft2014.ui.presentations.PresentationDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.sessions.AgendaPageFlipper;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Presentations, persons, abstracts, maps and tracks from the side menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonsJobTest {

    /**
     * The agenda screen from the last start(). Tests use it as the context for intents they build
     * themselves and for opening further menus. It is null until start() runs.
     */
    private Activity agenda;

    /**
     * Runs before each test, so every test begins from the state AppHost.reset leaves.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /** The whole start and import; returns the agenda with no start left over from it. */
    private Activity start() throws Exception {
        agenda = AppHost.startApp();
        // getNextStartedActivity removes and returns the oldest queued start. Draining the queue
        // here means the next call after a tap returns that tap's start and not one left over from
        // the import.
        while (shadowOf(agenda).getNextStartedActivity() != null) {
            // earlier starts are not the taps of these tests
        }
        return agenda;
    }

    /** Taps the row of a list that shows the text; returns the activity it starts, or null. */
    private static Intent tap(Activity activity, ListView list, String text) {
        // Rows come from the adapter and not from the laid-out children, so rows scrolled out of
        // sight are found too. For an ExpandableListView the adapter lists only groups and the
        // children of expanded groups, so a child row must be expanded before it can be tapped.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time.
            View row = adapter.getView(i, null, list);
            if (AppHost.texts(row).contains(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                // Runs the work the click posted to the main looper. Without it the start could
                // still be pending when the queue is read.
                shadowOf(Looper.getMainLooper()).idle();
                // Returns null when the click starts nothing, for example when it only shows a
                // toast.
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        // Only the first matching row is tapped; with no match the test fails here.
        throw new AssertionError("no row " + text);
    }

    /** The texts of all rows of a list, also those scrolled out of sight. */
    private static String rowTexts(ListView list) {
        List<String> all = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            all.addAll(AppHost.texts(list.getAdapter().getView(i, null, list)));
        }
        // The texts are joined in List.toString form, "[a, b]". Callers check them with contains,
        // which matches substrings of any row.
        return all.toString();
    }

    /**
     * Passes the name and the window's view tree to AppHost.show. It fails with the full list of
     * texts when any expected text is missing, and returns the texts so a caller can also assert
     * what is absent.
     */
    private static List<String> shows(String name, Activity activity, String... expected) throws Exception {
        List<String> texts = AppHost.show(name, activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(expected)));
        return texts;
    }

    /** Gets a media file of the stand-in server into the app's media folder, as the app's download does. */
    private static File download(String name) throws Exception {
        // The target is the "medias" folder under the app's external directory, where the abstract
        // and map screens look for files.
        final File file = new File(FileGrabberTask.getExternalAppDirectory(RuntimeEnvironment.getApplication()), "medias/" + name);
        new FileGrabberTask(RuntimeEnvironment.getApplication()).execute("http://data.dgkft2014-conference.example/media/" + name);
        // A length of 0 covers both a missing file and one not yet written, so the wait ends only
        // once bytes have arrived.
        AppHost.idleUntil("the download of " + name, () -> file.length() > 0);
        return file;
    }

    @Test
    public void presentationListAndDetails() throws Exception {
        Activity list = AppHost.launch(AppHost.openMenu(start(), "Presentations"));
        shows("presentations", list, "[P02] - Calcium Waves in Model Cells", "11:00-11:45 [Castellan]");
        Activity details = AppHost.launch(tap(list, (ListView) list.findViewById(R.id.presentation_list),
                "[P02] - Calcium Waves in Model Cells"));
        shows("presentation", details, "P02 - Calcium Waves in Model Cells", "Room B", "Speaker",
                "Dr. Bruno Castellan", "Cell Signalling in Cardiac Tissue");
        ListView rows = (ListView) details.findViewById(R.id.listView1);
        // getLongExtra defaults to 0, so a tap that starts a screen without this extra fails the
        // assertion instead of throwing.
        assertEquals(302L, tap(details, rows, "Dr. Bruno Castellan").getLongExtra("PersonID", 0));
        assertEquals(102L, tap(details, rows, "Cell Signalling in Cardiac Tissue").getLongExtra("SessionID", 0));
        Intent abs = tap(details, rows, "Show abstract");
        assertEquals(AbstractDetailActivity.class.getName(), abs.getComponent().getClassName());
        assertEquals(401L, abs.getLongExtra("AbsNo", 0));
        // The started intent carries the ACTION_SEND intent under EXTRA_INTENT, as a chooser does;
        // the asserts below read that inner intent.
        Intent share = tap(details, rows, "Share this presentation").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Calcium Waves in Model Cells", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Calcium Waves in Model Cells", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void personListDetailsAndSaveAsContact() throws Exception {
        Activity flipper = AppHost.launch(AppHost.openMenu(start(), "Persons"));
        ExpandableListView groups = (ExpandableListView) flipper.findViewById(R.id.expandableListView1);
        // Group index 2 is expanded so its person rows enter the adapter and tap can find them.
        groups.expandGroup(2);
        // Lets the expansion reach the list before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        shows("persons", flipper, "A (0)", "C (1)", "Dr. Bruno Castellan", "Institute of Heart Physiology");
        Intent open = tap(flipper, groups, "Dr. Bruno Castellan");
        assertEquals(302L, open.getLongExtra("PersonID", 0));
        Activity person = AppHost.launch(open);
        shows("person", person, "Dr. Bruno Castellan", "Institute of Heart Physiology", "Riverton");
        ListView rows = (ListView) person.findViewById(R.id.listView1);
        // contact, the session he chairs, his talks and his vita
        String joined = rowTexts(rows);
        for (String part : new String[] {"bruno.castellan@example.org", "Data Analysis Workshop", "Chair",
                "[P02] - Calcium Waves in Model Cells", "[P08] - Statistics for Small Cohorts",
                "Bruno Castellan works on cardiac research at Institute of Heart Physiology."}) {
            assertTrue(part + " in " + joined, joined.contains(part));
        }
        assertEquals(208L, tap(person, rows, "[P08] - Statistics for Small Cohorts").getLongExtra("PresId", 0));
        Intent share = tap(person, rows, "Share this person").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Dr. Bruno Castellan", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Dr. Bruno Castellan", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // Saving a contact starts no activity, so the tap returns null; the result is reported by
        // toast.
        assertNull(tap(person, rows, "Save as contact"));
        assertEquals("Contact saved: Bruno Castellan", ShadowToast.getTextOfLatestToast());
        // raw contact, name, mail, phone, web, organisation, address and photo
        List<ContentProviderOperation> ops = shadowOf(person.getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY);
        assertEquals(ops.toString(), 8, ops.size());
        assertTrue(ops.get(0).toString().contains("raw_contacts"));
        // These are ContactsContract data columns. For a structured name, data1 is the display
        // name, data2 the given name and data3 the family name. For an email and an organisation,
        // data1 is the address and the company. For a postal address, data7 is the city.
        for (String value : new String[] {"data1=Bruno Castellan", "data2=Bruno", "data3=Castellan",
                "data1=bruno.castellan@example.org", "data1=Institute of Heart Physiology", "data7=Riverton"}) {
            assertTrue(value, ops.toString().contains(value));
        }
    }

    @Test
    public void abstractListAndTextWithItsFigure() throws Exception {
        Activity list = AppHost.launch(AppHost.openMenu(start(), "Abstracts"));
        shows("abstracts", list, "[P02] - Calcium Waves in Model Cells", "Speaker: Bruno Castellan, Exampleland",
                "[P05] - Three-Dimensional Views of the Valve");
        Activity details = AppHost.launch(tap(list, (ListView) list.findViewById(R.id.abslist),
                "[P02] - Calcium Waves in Model Cells"));
        WebView page = (WebView) details.findViewById(R.id.abstractviewer);
        // The abstract is loaded as HTML with a base URL; the shadow keeps the data and base URL
        // of the last such load.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>[P02] - Calcium Waves in Model Cells</h1>")
                && html.contains("<h2>B. Castellan, E. Sandoval</h2>")
                && html.contains("is studied in a made-up cohort.") && html.contains("<img src=\"abstract401-figure1.png\">"));
        // the figure is read from the media folder; while it is missing the screen offers its download
        File medias = new File(FileGrabberTask.getExternalAppDirectory(details), "medias");
        // The trailing slash makes the relative img source abstract401-figure1.png resolve to a
        // file inside the media folder.
        assertEquals("file://" + medias.getCanonicalPath() + "/", shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(ask.getWindow().getDecorView()).contains("Media not found? Download Now?"));
        // The positive button accepts the download; the wait below passes once the figure file has
        // content.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final File figure = new File(medias, "abstract401-figure1.png");
        AppHost.idleUntil("the figure", () -> figure.length() > 0);
    }

    @Test
    public void mapsMapLocationsAndRoomEvents() throws Exception {
        start();
        // Only the ground-floor image is downloaded, so the two maps below differ: one opens and
        // one does not.
        download("floorplan.png");
        Activity flipper = AppHost.launch(AppHost.openMenu(agenda, "Maps"));
        shows("maps", flipper, "Ground Floor", "First Floor");
        ListView maps = (ListView) flipper.findViewById(R.id.general_infos_list);
        // a map whose image was never downloaded opens nothing
        assertNull(tap(flipper, maps, "First Floor"));
        assertEquals("No Image available", ShadowToast.getTextOfLatestToast());
        Intent open = tap(flipper, maps, "Ground Floor");
        assertEquals(601L, open.getLongExtra("map", 0));
        Activity map = AppHost.launch(open);
        assertNotNull(((ImageView) map.findViewById(R.id.map_view)).getDrawable());
        // a tap near Room B (300, 80) puts its marker there; the marker lists the room's events
        map.findViewById(R.id.map_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 290, 90, 0));
        shows("map", map, "Room B");
        ((ViewGroup) map.findViewById(R.id.rlayoutScrollMap)).getChildAt(1).performClick();
        Intent room = shadowOf(map).getNextStartedActivity();
        assertEquals(RoomEventsPageFlipper.class.getName(), room.getComponent().getClassName());
        Activity events = AppHost.launch(room);
        List<String> texts = shows("room", events, "Events in room:\"Room B\"", "Cell Signalling in Cardiac Tissue",
                "Young Investigators Session");
        // The events are filtered by room, so a session held elsewhere is absent.
        assertFalse(texts.contains("Imaging Advances"));
        Intent session = tap(events, (ListView) events.findViewById(R.id.eventresultlist), "Young Investigators Session");
        assertEquals(105L, session.getLongExtra("SessionID", 0));
        // switched to another room, the list shows that room's sessions
        ((com.solralor.mobile.dgkft2014.ui.fragments.RoomEventsFragment) AppHost.pagerFragment(events, 0)).retrieveRoomId(701);
        shows("room-hall", events, "Sessions in Room: \"Hall A\"");
        ListView hall = (ListView) events.findViewById(R.id.eventresultlist);
        assertFalse(rowTexts(hall).contains("Young Investigators Session"));
        assertEquals(101L, tap(events, hall, "Opening and Keynote: Rhythm of the Heart").getLongExtra("SessionID", 0));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aLaterMarkerIsAsHighAsItsLabelAndTwentyDp() throws Exception {
        start();
        download("floorplan.png");
        // Opens the map directly by id 601, without the menu.
        Activity map = AppHost.launch(new Intent(agenda, MapDetailActivity.class).putExtra("map", 601L));
        // Taps twice at the same point, idling after each, so the second marker is added after the
        // first has been laid out.
        for (int i = 0; i < 2; i++) {
            map.findViewById(R.id.map_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 290, 90, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the second marker takes the measured height: its label and 20 dp (40 px at density 2)
        View marker = ((ViewGroup) map.findViewById(R.id.rlayoutScrollMap)).getChildAt(1);
        // With the label at h px the expected height is h + 40, for example 32 + 40 = 72. The
        // delta of 2 px allows for rounding when dp become px.
        assertEquals(marker.findViewById(R.id.textView1).getHeight() + 40, marker.getLayoutParams().height, 2);
    }

    @Test
    public void tracksOfBothMenuTypesAndTheirSessions() throws Exception {
        Activity types = AppHost.launch(AppHost.openMenu(start(), "Tracks"));
        // the cancelled symposium (status 0) is not counted
        shows("tracks", types, "Keynote (1)", "Symposium (3)", "Workshop (2)");
        ExpandableListView groups = (ExpandableListView) types.findViewById(R.id.expandableListView1);
        // Group 1 holds the symposium sessions; it must be expanded before its rows can be tapped.
        groups.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        shows("tracks_open", types, "Cell Signalling in Cardiac Tissue", "Hall A, 09:00-10:30");
        Intent open = tap(types, groups, "Imaging Advances");
        assertEquals(SessionDetailsExpanded.class.getName(), open.getComponent().getClassName());
        assertEquals(104L, open.getLongExtra("SessionID", 0));
        // The agenda from start() is still available, so a second menu is opened from it.
        Activity topics = AppHost.launch(AppHost.openMenu(agenda, "Topics"));
        shows("topics", topics, "Basic Science (3)", "Clinical Practice (3)");
    }

    @Test
    public void aTrackLinkWithALevelShowsOnlyThatTypeOrGroupOpened() throws Exception {
        start();
        // The two links are inserted after the import. The agenda launched next builds its menu
        // from the table as it now stands, so the menu offers these levels.
        AppHost.session().getMenuLinkDao().insertInTx(
                new MenuLink(1097L, 0, 1, "Workshops", "Workshop", "calendar.png", 11, 3, 97),
                new MenuLink(1098L, 0, 1, "Klinik", "Clinical Practice", "calendar.png", 10, 12, 98));
        Activity types = AppHost.launch(AppHost.openMenu(AppHost.launch(new Intent(agenda, AgendaPageFlipper.class)), "Workshop"));
        List<String> texts = shows("track_level", types, "Workshop (2)", "Hands-on Echo Workshop");
        assertFalse(texts.toString(), texts.contains("Keynote (1)") || texts.contains("Symposium (3)"));
        // The menu is opened from the tracks screen, so a second menu entry is reachable from a
        // screen other than the agenda.
        Activity groups = AppHost.launch(AppHost.openMenu(types, "Clinical Practice"));
        texts = shows("topic_level", groups, "Clinical Practice (3)", "Opening and Keynote: Rhythm of the Heart");
        assertFalse(texts.toString(), texts.contains("Basic Science (3)"));
    }

    @Test
    public void roomOfAPresentationOpensItsMapOnlyWithTheImage() throws Exception {
        start();
        Intent open = new Intent(agenda, PresentationDetailsExpanded.class);
        open.putExtra("PresId", 202L);
        Activity details = AppHost.launch(open);
        ListView rows = (ListView) details.findViewById(R.id.listView1);
        // Before floorplan.png is downloaded the room has no usable map, so the tap starts
        // nothing.
        assertNull(tap(details, rows, "Room B"));
        assertEquals("No Map found", ShadowToast.getTextOfLatestToast());
        download("floorplan.png");
        Intent map = tap(details, rows, "Room B");
        assertEquals(MapDetailActivity.class.getName(), map.getComponent().getClassName());
        // Arrays.asList compares boxed values, so the Integer extras must match 300 and 80, and
        // the Long extras must match 601L and 752L. Writing 601 without L would box to Integer and
        // fail.
        assertEquals(Arrays.asList(300, 80, 601L, 752L), Arrays.asList(map.getIntExtra("x-value", 0),
                map.getIntExtra("y-value", 0), map.getLongExtra("map", 0), map.getLongExtra("link", 0)));
        shows("map_at_room", AppHost.launch(map), "Room B");

        // a map whose image neither the app nor the media folder holds, and a map that is not there
        for (long id : new long[] {602L, 999L}) {
            Intent other = new Intent(agenda, MapDetailActivity.class);
            other.putExtra("map", id);
            Activity screen = AppHost.launch(other);
            assertNull(((ImageView) screen.findViewById(R.id.map_view)).getDrawable());
            assertEquals(id == 602L ? "Map first_floor.png" : "No Map found", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void abstractEmbargoDecidesWhatPresentationAndAbstractShow() throws Exception {
        start();
        // Changes the settings row with row id 1 and writes it back. Each screen launched
        // afterwards is checked against the new value.
        ConfSetting setting = AppHost.session().getConfSettingDao().loadByRowId(1L);
        setting.setAbs_embargo(1);
        setting.setAbs_embargo_text("Embargoed until the meeting.");
        AppHost.session().getConfSettingDao().update(setting);
        Intent abs = new Intent(agenda, AbstractDetailActivity.class);
        abs.putExtra("AbsNo", 402L);
        WebView page = (WebView) AppHost.launch(abs).findViewById(R.id.abstractviewer);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<div id=\"text\">Embargoed until the meeting.</div>")
                && html.contains("<h1>[P03] - Signal Noise and Arrhythmia</h1>"));
        // Under embargo value 1 the presentation still offers its abstract, and the abstract
        // screen shows the embargo text.
        assertTrue(presentationRows(203L).contains("Show abstract"));
        // a presentation without an abstract, and an embargo value the app does not know, show none
        assertFalse(presentationRows(201L).contains("Show abstract"));
        // Embargo 2 is then written back. The next presentationRows call launches a new screen,
        // and that screen hides the abstract row.
        setting.setAbs_embargo(2);
        AppHost.session().getConfSettingDao().update(setting);
        String rows = presentationRows(203L);
        assertTrue(rows, rows.contains("P03 - Signal Noise and Arrhythmia") && !rows.contains("Show abstract"));
    }

    @Test
    public void presentationWithoutItsSessionOrItsRow() throws Exception {
        start();
        // The presentation is inserted after the import, with no room and no session link.
        AppHost.session().getPresentationEventDao().insert(new PresentationEvent(209L, 0, 1, "Poster Walk", "P09", null,
                "2014-05-23T15:00:00+0200", "2014-05-23T16:00:00+0200", null, null));
        Intent open = new Intent(agenda, PresentationDetailsExpanded.class).putExtra("PresId", 209L);
        Activity details = AppHost.launch(open);
        ListView rows = (ListView) details.findViewById(R.id.listView1);
        assertTrue(rowTexts(rows).contains("P09 - Poster Walk"));
        // its time has no room, so no map
        assertNull(tap(details, rows, "5/23/14 15:00 - 16:00"));
        // an id without a row closes the screen in its creation (the system then starts no more of it)
        assertTrue(Robolectric.buildActivity(PresentationDetailsExpanded.class, open.putExtra("PresId", 299L)).create().get().isFinishing());
    }

    /**
     * Launches a new details screen on every call, so the rows reflect the database at that
     * moment.
     */
    private String presentationRows(long id) throws Exception {
        Intent open = new Intent(agenda, PresentationDetailsExpanded.class);
        open.putExtra("PresId", id);
        return rowTexts((ListView) AppHost.launch(open).findViewById(R.id.listView1));
    }

    @Test
    public void contactKeepsOnlyGivenFieldsAndTellsWhenNotSaved() throws Exception {
        Person p = new Person();
        p.setEmail_1("ann@example.org");
        // An empty second address is not kept: the batch below holds only the first mail.
        p.setEmail_2("");
        ContactCreator creator = new ContactCreator(RuntimeEnvironment.getApplication(), p);
        // createContact returns an object whose show() puts up the toast checked next.
        creator.createContact("Ann Example", "Example", "Ann", null).show();
        assertEquals("Contact saved: Ann Example", ShadowToast.getTextOfLatestToast());
        List<ContentProviderOperation> ops = shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY);
        // the raw contact, the name and the one mail; no phone, web, organisation, address or photo
        assertEquals(ops.toString(), 3, ops.size());
        // Operation 2 follows the raw contact and the name, so it is the mail.
        assertTrue(ops.get(2).toString(), ops.get(2).toString().contains("data1=ann@example.org"));

        // From here the contacts authority answers with the provider below, so the same save fails
        // and must report the failure by toast.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new RefusingProvider());
        creator.createContact("Ann Example", "Example", "Ann", null).show();
        assertEquals("Contact could not be saved", ShadowToast.getTextOfLatestToast());
    }

    /** A contacts provider that refuses every batch, as a device without contacts storage does. */
    private static class RefusingProvider extends android.content.ContentProvider {
        /**
         * Throws for every batch, whatever its operations, so no contact is stored.
         */
        @Override
        public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> ops)
                throws OperationApplicationException {
            throw new OperationApplicationException("refused");
        }

        /**
         * The remaining methods are the abstract ones ContentProvider requires; they do no work.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
