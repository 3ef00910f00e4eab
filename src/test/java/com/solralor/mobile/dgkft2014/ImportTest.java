/*
 * Robolectric tests of the import that an agenda start or the update menu triggers, fetching rows
 * from ConferenceServer. They check which changed rows arrive, when last_update (epoch seconds in
 * the default shared preferences) is written, and how updates_interval decides whether a start
 * imports. Shown ProgressDialogs count the imports started, and restarted waits for the restart
 * the importer performs when it is done. Rows edited on the server through changeSession are put
 * back after each test from the list replaced.
 */
package com.solralor.mobile.dgkft2014;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.ui.schedule.SchedulerPageFlipper;
import com.solralor.mobile.dgkft2014.ui.sessions.AgendaPageFlipper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stubserver.ConferenceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The import rules (changes since last_update, changed rows, the interval preference). */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    /**
     * Holds what putRow returned for each changed row; these are put back after every test so the
     * edits do not reach other tests.
     */
    private final List<JsonObject> replaced = new ArrayList<JsonObject>();

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @After
    public void restoreServer() {
        for (JsonObject original : replaced) {
            ConferenceServer.putRow("session_event", original);
        }
    }

    @Test
    public void updateImportsOnlyRowsChangedSinceTheLastImport() throws Exception {
        // Taken in seconds, like last_update, and before the start, so the stamp written by the
        // first import can be bounded on both sides.
        long before = System.currentTimeMillis() / 1000L;
        Activity agenda = AppHost.startApp();
        long last = prefs().getLong("last_update", 0);
        assertTrue(last >= before && last <= System.currentTimeMillis() / 1000L);

        // on the server after the import: 101 cancelled, 103 renamed; 102 renamed under its old stamp
        changeSession(101, "status", 0, last + 1);
        // Stamped after last, so the update below fetches this row as well as 101.
        changeSession(103, "title", "Echo Workshop (moved)", last + 1);
        // 1400000000 is older than last, so this rename is not fetched and the old title stays.
        changeSession(102, "title", "Renamed Without New Stamp", 1400000000L);

        // a new start within the interval imports nothing
        int imports = progressDialogs().size();
        // A second start of the same agenda intent; an unchanged count of progress dialogs means
        // it started no import.
        Activity again = Robolectric.buildActivity(AgendaPageFlipper.class, agenda.getIntent()).setup().get();
        assertEquals(imports, progressDialogs().size());

        // the update menu imports what changed since last_update and restarts the agenda
        ((AgendaPageFlipper) again).onOptionsItemSelected(new ActionMenuItem(again, 0, R.id.update_menu, 0, 0, "Update"));
        // Calls the menu handler directly with an item carrying update_menu, as a tap on the
        // Update item would.
        Activity shown = AppHost.launch(restarted(again));
        SessionEventDao dao = AppHost.session().getSessionEventDao();
        assertEquals(0, (int) dao.load(101L).getStatus());
        assertEquals("Cell Signalling in Cardiac Tissue", dao.load(102L).getTitle());
        assertEquals("Echo Workshop (moved)", dao.load(103L).getTitle());
        // Uses >= rather than > because the update can finish in the same second as the first
        // import.
        assertTrue(prefs().getLong("last_update", 0) >= last);
        List<String> texts = AppHost.texts(shown);
        // Session 101, now with status 0, is no longer listed; the renamed 103 and the unrenamed
        // 102 are.
        assertFalse(texts.toString(), texts.contains("Opening and Keynote: Rhythm of the Heart"));
        assertTrue(texts.toString(), texts.contains("Echo Workshop (moved)"));
        assertTrue(texts.toString(), texts.contains("Cell Signalling in Cardiac Tissue"));
    }

    @Test
    public void intervalPreferenceDecidesWhetherTheStartImports() throws Exception {
        Intent agenda = new Intent(RuntimeEnvironment.getApplication(), AgendaPageFlipper.class);
        long now = System.currentTimeMillis() / 1000L;

        // a failed import (server unreachable) stores no last_update and restarts nothing
        ServerSocket closed = new ServerSocket(0);
        // The port was just released, so nothing listens there and the import's connection fails.
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        Activity failed = Robolectric.buildActivity(AgendaPageFlipper.class, agenda).setup().get();
        // The first progress dialog in this test belongs to the failed import.
        assertEquals(1, progressDialogs().size());
        AppHost.idleUntil("the failed import", () -> !progressDialogs().get(0).isShowing());
        // Uses contains rather than getLong, since any stored value at all would mean the failed
        // import wrote a stamp.
        assertFalse(prefs().contains("last_update"));
        assertNull(shadowOf(failed).getNextStartedActivity());
        // Points the proxy port back at ConferenceServer so later imports reach it.
        System.setProperty("http.proxyPort", String.valueOf(ConferenceServer.getPort()));

        // last import 2000 s ago: an hourly interval waits, the default (1000 s) imports
        prefs().edit().putLong("last_update", now - 2000).putString("updates_interval", "3600").commit();
        // Only 2000 s have passed since the last import, less than 3600, so no dialog beyond the
        // failed one appears.
        Robolectric.buildActivity(AgendaPageFlipper.class, agenda).setup();
        assertEquals(1, progressDialogs().size());

        prefs().edit().remove("updates_interval").commit();
        // Without updates_interval the default of 1000 s has passed, so this start imports and
        // restarts the agenda.
        restarted(Robolectric.buildActivity(AgendaPageFlipper.class, agenda).setup().get());
        assertTrue(prefs().getLong("last_update", 0) >= now);
        // since = now - 2000: the rows stamped 1400000000 are not fetched
        assertEquals(0, AppHost.session().getSessionEventDao().count());

        // the schedule grid (large screens) follows the same rule
        prefs().edit().putLong("last_update", now - 2000).commit();
        Intent grid = new Intent(RuntimeEnvironment.getApplication(), SchedulerPageFlipper.class);
        // SchedulerPageFlipper follows the same rule: 2000 s since last_update exceeds the default
        // interval, so its start imports and restarts.
        restarted(Robolectric.buildActivity(SchedulerPageFlipper.class, grid).setup().get());
        assertTrue(prefs().getLong("last_update", 0) >= now);
    }

    /** The importer shows a progress dialog while it runs: one per import started. */
    private static List<Dialog> progressDialogs() {
        // Counts are cumulative within a test, since the list still holds dialogs that have
        // closed, like the failed import's.
        List<Dialog> out = new ArrayList<Dialog>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) {
                out.add(d);
            }
        }
        return out;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Waits for the importer to restart the activity and returns the intent it started. */
    private static Intent restarted(Activity activity) throws Exception {
        // A one-element array lets the lambda hand back the intent it found.
        final Intent[] next = new Intent[1];
        AppHost.idleUntil("the import to restart " + activity.getClass().getSimpleName(), () -> {
            // getNextStartedActivity consumes the start, so the intent is kept as soon as it
            // appears rather than read again after the wait.
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** Replaces a session row on the stand-in server by a copy with one field and last_update changed. */
    private void changeSession(long id, String field, Object value, long lastUpdate) throws Exception {
        JsonObject changed = null;
        // The resource is parsed afresh on each call, so each change starts from the row as in
        // conference.json, not from an earlier edit.
        InputStreamReader in = new InputStreamReader(ImportTest.class.getResourceAsStream("/conference.json"), "UTF-8");
        for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("session_event")) {
            // The id must be present in the session_event array; the last row with that entity_id
            // is the one used.
            if (e.getAsJsonObject().get("entity_id").getAsLong() == id) {
                changed = e.getAsJsonObject();
            }
        }
        // addProperty has separate Number and String overloads, so the value is cast to pick one;
        // any non-Number value is cast to String.
        if (value instanceof Number) {
            changed.addProperty(field, (Number) value);
        } else {
            changed.addProperty(field, (String) value);
        }
        changed.addProperty("last_update", lastUpdate);
        replaced.add(ConferenceServer.putRow("session_event", changed));
    }
}
