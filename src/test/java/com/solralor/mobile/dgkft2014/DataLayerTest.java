/*
 * Checks the greenDAO data layer directly, without screens: how DBHelper opens a fresh database,
 * what QueryFactory's session and search queries return, and how entity relations resolve. setUp
 * clears the app's statics through AppHost.reset, so every test starts from an empty database.
 * Rows are inserted through one DaoSession and read back through QueryFactory or a new session.
 * Small builders create sessions, persons and exhibitions with only the fields the queries read,
 * and the titles and ids helpers turn results into lists that can be compared.
 */
package com.solralor.mobile.dgkft2014;

import android.app.Application;
import android.content.Context;

import com.solralor.mobile.ConfAbstract;
import com.solralor.mobile.ConfMap;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Exhibition;
import com.solralor.mobile.GeneralInformation;
import com.solralor.mobile.LinkMedia;
import com.solralor.mobile.Location;
import com.solralor.mobile.LocationLink;
import com.solralor.mobile.Media;
import com.solralor.mobile.Person;
import com.solralor.mobile.PresentationEvent;
import com.solralor.mobile.Role;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.QueryFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.dao.AbstractDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The greenDAO layer as the jobs use it: DBHelper, QueryFactory's queries and the relations. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * The Robolectric application, passed to DBHelper and QueryFactory as their context.
     */
    private Application app;
    /**
     * Set by insertSessions or at the start of a test; relationsTheJobsRead relies on
     * insertSessions having set it before its own inserts.
     */
    private DaoSession db;

    @Before
    public void setUp() throws Exception {
        // The reset drops the DBHelper and QueryFactory singletons, so getInstance builds new ones
        // over an empty database.
        AppHost.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void freshInstallWithoutAssetDatabaseOpensAllTables() throws Exception {
        DBHelper helper = DBHelper.getInstance(app);
        // For the same context getInstance returns the one shared helper.
        assertSame(helper, DBHelper.getInstance(app));
        DaoSession s = helper.newSession();
        int tables = 0;
        // Every no-argument DaoSession method ending in Dao returns a table's DAO; reflection
        // finds all of them and checks that each table is empty.
        for (Method m : DaoSession.class.getDeclaredMethods()) {
            if (m.getName().endsWith("Dao") && m.getParameterTypes().length == 0) {
                AbstractDao<?, ?> dao = (AbstractDao<?, ?>) m.invoke(s);
                assertEquals(dao.getTablename(), 0, dao.count());
                tables++;
            }
        }
        // 25 such getters exist, each over an empty table.
        assertEquals(25, tables);
        s.getSessionEventDao().insert(session(1, "2014-05-22T09:00", "Hall A", 1, 1, "Alpha"));
        // The row written through one session is counted through a new one, so the insert reached
        // the shared database.
        assertEquals(1, DBHelper.getInstance(app).newSession().getSessionEventDao().count());
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // Opening the database records the app's versionCode under "version" in the Settings
        // preferences.
        assertEquals(versionCode, app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getInt("version", -1));
    }

    @Test
    public void sessionQueriesFilterDayRoomAndStatus() throws Exception {
        // Session 5 (status 0) shares Alpha's day, start and room, so it tests the status filter
        // of each query.
        insertSessions();
        QueryFactory q = QueryFactory.getInstance(app);
        // day: Start_date prefix, status 1, by start then room order
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), titles(q.getSessionListForDayWithName("2014-05-22").list()));
        // Delta's 2014-05-23 start puts it on the second day only.
        assertEquals(Arrays.asList("Delta"), titles(q.getSessionListForDayWithName("2014-05-23").list()));
        // room: status 1, by start, room order, title
        assertEquals(Arrays.asList("Alpha", "Beta", "Delta"), titles(q.getSessionForLocationWithName("Hall A")));
        // search: the term goes to LIKE as given (callers add %), LIKE ignores ASCII case
        assertEquals(Arrays.asList("Beta"), titles(q.searchSessions("%ETA%")));
        // Without wildcards LIKE needs an exact match, so "Bet" finds nothing while the full code
        // "S01" finds Alpha.
        assertEquals(0, q.searchSessions("Bet").size());
        assertEquals(Arrays.asList("Alpha"), titles(q.searchSessions("S01")));
        // The status-0 session stays out of search even though its title matches.
        assertEquals(0, q.searchSessions("%Cancelled%").size());
    }

    @Test
    public void searchMethodsMatchTheirFieldsAndRules() throws Exception {
        db = AppHost.session();
        // Presentation 202 has status 0, so the "%Hidden%" search below finds nothing.
        db.getPresentationEventDao().insertInTx(
                new PresentationEvent(201L, 0, 1, "Calcium Waves", "P01", "About cells", null, null, 1L, null),
                new PresentationEvent(202L, 0, 0, "Calcium Hidden", "P02", null, null, null, 1L, null));
        // Cora has status 0, so her names and institute are never returned.
        db.getPersonDao().insertInTx(person(301, "Anna", "Lindqvist", "Northfield University", 1),
                person(302, "Ben", "Castellan", "Riverton Institute", 1),
                person(303, "Cora", "Northfield", "Gone", 0));
        // Abstract 403 has status 0; otherwise its text would match "Calcium" and "cells".
        db.getConfAbstractDao().insertInTx(
                new ConfAbstract(401L, 0, 1, "Calcium Waves", "B. Castellan", "Riverton", "Calcium in model cells", 1),
                new ConfAbstract(402L, 0, 1, "Signal Noise", "E. Sandoval", "Northfield", "Noise and Calcium", 2),
                new ConfAbstract(403L, 0, 0, "Withdrawn", "X", "Y", "Calcium cells", 3));
        // Exhibition 503 has type 2 and matches "%Cardio%", which tests the type rule.
        db.getExhibitionDao().insertInTx(exhibition(501, "Cardiolux", 1), exhibition(502, "Pulse Media", 3),
                exhibition(503, "Cardio Press", 2));
        QueryFactory q = QueryFactory.getInstance(app);

        // "%cells%" matches 201's outline "About cells", and 202 is left out by its status.
        assertEquals(1, q.searchPresentations("%cells%").size());
        assertEquals(1, q.searchPresentations("P01").size());
        assertEquals(0, q.searchPresentations("%Hidden%").size());

        // "lindq" matches Lindqvist whatever the case.
        assertEquals(Arrays.asList(301L), ids(q.searchPersons("%lindq%")));
        // Both active persons contain an n; Cora Northfield is left out by status 0.
        assertEquals(Arrays.asList(301L, 302L), ids(q.searchPersons("%n%")));
        // Institutes are compared exactly, so "Riverton" alone finds nothing, unlike the wrapped
        // abstract search.
        assertEquals(Arrays.asList(302L), ids(q.searchInstitutes("Riverton Institute")));
        assertEquals(0, q.searchInstitutes("Riverton").size());

        // abstracts: wrapped in %, title/authors/institutes/text; with embargo the text is not searched
        assertEquals(Arrays.asList(401L), ids(q.searchAbstracts("castellan")));
        assertEquals(Arrays.asList(401L), ids(q.searchAbstracts("MODEL")));
        // With embargo, "model" occurs only in 401's text and is not found, while 402's institutes
        // "Northfield" still match.
        assertEquals(0, q.searchAbstractsWithEmbargo("model").size());
        assertEquals(Arrays.asList(402L), ids(q.searchAbstractsWithEmbargo("northfield")));
        // multiple: every space-separated term in the text, case-sensitive
        assertEquals(Arrays.asList(401L, 402L), ids(q.searchAbstractsMultiple("Calcium")));
        // Both terms must occur: 402's text "Noise and Calcium" lacks "cells", so only 401
        // remains, and lowercase "calcium" misses both.
        assertEquals(Arrays.asList(401L), ids(q.searchAbstractsMultiple("Calcium cells")));
        assertEquals(0, q.searchAbstractsMultiple("calcium").size());

        // exhibitions: types 1 and 3 when a field matches, other types never
        assertEquals(Arrays.asList(501L), ids(q.searchExhibitions("%Cardio%")));
        assertEquals(Arrays.asList(502L), ids(q.searchExhibitions("%Pulse%")));
        assertEquals(0, q.searchExhibitions("%nothing%").size());
    }

    @Test
    public void relationsTheJobsRead() throws Exception {
        // insertSessions also sets db, which the inserts below use.
        insertSessions();
        // 201 points at abstract 401 through its last argument; 202 has none, so its
        // getConfAbstract is null.
        db.getPresentationEventDao().insertInTx(
                new PresentationEvent(201L, 0, 1, "Talk One", "P01", null, null, null, 1L, 401L),
                new PresentationEvent(202L, 0, 1, "Talk Two", "P02", null, null, null, 1L, null));
        db.getPersonDao().insertInTx(person(301, "Anna", "Lindqvist", "", 1));
        // Role 351 references session 1 and role 361 presentation 201 through the same last
        // column, both for person 301.
        db.getRoleDao().insertInTx(new Role(351L, 0, 1, "Chair", 301L, 1L),
                new Role(361L, 0, 1, "Speaker", 301L, 201L));
        db.getConfAbstractDao().insert(new ConfAbstract(401L, 0, 1, "Abstract", "", "", "text", 1));
        db.getMediaDao().insertInTx(new Media(901L, 0, 1, 100, 0L, "Slides", "application/pdf", "http://x/a.pdf"),
                new Media(902L, 0, 1, 100, 0L, "Map", "application/pdf", "http://x/b.pdf"));
        db.getGeneralInformationDao().insert(new GeneralInformation(801L, 0, 1, "Venue", "<p/>", 1, 1));
        // Link 951 joins media 901 to abstract 401, and 952 joins media 902 to general information
        // 801.
        db.getLinkMediaDao().insertInTx(new LinkMedia(951L, 4, 901L, 401L), new LinkMedia(952L, 6, 902L, 801L));
        db.getLocationDao().insert(new Location(701L, 0, 1, "Booth 7"));
        db.getConfMapDao().insert(new ConfMap(601L, 0, 1, "Ground Floor", "", 1));
        db.getExhibitionDao().insert(exhibition(501, "Cardiolux", 1));
        // Link 751 ends with map 601 and 756 with exhibition 501; both name location 701, "Booth
        // 7".
        db.getLocationLinkDao().insertInTx(new LocationLink(751L, 0, 1, 5, "10, 20", 701L, 601L),
                new LocationLink(756L, 0, 1, 9, "", 701L, 501L));

        // read through a new session, as a screen does
        DaoSession s = AppHost.session();
        // A new session starts with an empty identity scope, so the objects below are loaded from
        // the database, not handed back from the inserting session.
        SessionEvent alpha = s.getSessionEventDao().load(1L);
        assertEquals(Arrays.asList(201L, 202L), ids(alpha.getPresentations()));
        assertEquals(Arrays.asList(351L), ids(alpha.getRoles()));
        // The role resolves its person through the person id.
        assertEquals("Lindqvist", alpha.getRoles().get(0).getPerson().getLast_name());

        PresentationEvent talk = s.getPresentationEventDao().load(201L);
        assertEquals("Alpha", talk.getSessionEvent().getTitle());
        assertEquals("Abstract", talk.getConfAbstract().getTitle());
        assertNull(s.getPresentationEventDao().load(202L).getConfAbstract());
        assertEquals(Arrays.asList(361L), ids(talk.getRoles()));
        // a person's roles lead to the session and the presentation (ids of both kinds differ)
        Person anna = s.getPersonDao().load(301L);
        assertEquals(Arrays.asList(351L, 361L), ids(anna.getRoles()));
        // Role 351 resolves as the session and role 361 as the presentation.
        assertEquals("Alpha", anna.getRoles().get(0).getSessionEvent().getTitle());
        assertEquals("Talk One", anna.getRoles().get(1).getPresentationEvent().getTitle());

        ConfAbstract abs = s.getConfAbstractDao().load(401L);
        assertEquals(Arrays.asList(201L), ids(abs.getPresentations()));
        // getMedias returns the link rows, and getMedia on each resolves the media itself.
        assertEquals("http://x/a.pdf", abs.getMedias().get(0).getMedia().getUrl());
        assertEquals("Map", s.getGeneralInformationDao().load(801L).getMedias().get(0).getMedia().getDescription());

        List<LocationLink> links = s.getExhibitionDao().load(501L).getLocationlinks();
        // Only 756 belongs to exhibition 501; 751's last id is the map's 601.
        assertEquals(Arrays.asList(756L), ids(links));
        assertEquals("Booth 7", links.get(0).getLocation().getName());
        assertEquals("Cardiolux", links.get(0).getExhibition().getName());
        assertEquals("Ground Floor", s.getLocationLinkDao().load(751L).getConfMap().getTitle());
        // a deep load keeps the reference that only the map matches
        assertEquals(Long.valueOf(601L), s.getLocationLinkDao().loadDeep(751L).getReference_id());
    }

    private void insertSessions() {
        db = AppHost.session();
        // Session 5 takes Alpha's slot with status 0 and room order 0.
        db.getSessionEventDao().insertInTx(
                session(2, "2014-05-22T09:00", "Hall A", 2, 1, "Beta"),
                session(1, "2014-05-22T09:00", "Hall A", 1, 1, "Alpha"),
                session(3, "2014-05-22T11:00", "Room B", 1, 1, "Gamma"),
                session(4, "2014-05-23T09:00", "Hall A", 1, 1, "Delta"),
                session(5, "2014-05-22T09:00", "Hall A", 0, 0, "Cancelled"));
    }

    private static SessionEvent session(long id, String start, String room, int order, int status, String title) {
        // Start and end get the same string, the codes come out as S01 to S05, and every session
        // is a Symposium.
        return new SessionEvent(id, 0, status, title, "S0" + id, "Outline", start, start, room, order,
                "Symposium", "", "", "");
    }

    private static Person person(long id, String first, String last, String institution, int status) {
        // Only id, status, names and first institution are set; the other fields keep their
        // defaults.
        Person p = new Person();
        p.setId(id);
        p.setStatus(status);
        p.setFirst_name(first);
        p.setLast_name(last);
        p.setInstitution_1(institution);
        return p;
    }

    private static Exhibition exhibition(long id, String name, int type) {
        // Status is always 1, so only the type decides whether the exhibition search returns it.
        Exhibition e = new Exhibition();
        e.setId(id);
        e.setStatus(1);
        e.setName(name);
        e.setExhibition_type(type);
        return e;
    }

    private static List<String> titles(List<SessionEvent> sessions) {
        List<String> out = new ArrayList<String>();
        for (SessionEvent s : sessions) {
            out.add(s.getTitle());
        }
        return out;
    }

    /** The ids of entities, in the order given. */
    private static List<Long> ids(List<?> entities) throws Exception {
        List<Long> out = new ArrayList<Long>();
        for (Object e : entities) {
            // getId is looked up by reflection, so any entity with a Long getId works, and the
            // list keeps the given order.
            out.add((Long) e.getClass().getMethod("getId").invoke(e));
        }
        return out;
    }
}
