/*
 * Drives the app's screens under Robolectric to check three features end to end: rating a
 * presentation, logging in to the itinerary sync, and the update-interval setting. Every test
 * starts from AppHost.reset() and reaches its screen the way a user would, through the start
 * screen and the side menu. The tests then read the results from the database DAOs, the default
 * SharedPreferences, shown toasts and dialogs, and queued intents. The helpers tapRow and findList
 * locate a list row by its visible text and click it. The helpers login and chooseInterval fill in
 * a form or pick a dialog item and then run the main looper until the app has answered.
 */
package com.solralor.mobile.dgkft2014;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.solralor.mobile.Favorite;
import com.solralor.mobile.Notes;
import com.solralor.mobile.Vote;
import com.solralor.mobile.dgkft2014.ui.IPlannerLoginActivity;
import com.solralor.mobile.dgkft2014.ui.SettingsActivity;
import com.solralor.mobile.dgkft2014.ui.favorites.FavoritesPageFlipper;
import com.solralor.mobile.dgkft2014.ui.presentations.PresentationDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.sessions.AgendaPageFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.ConferenceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rating a presentation, itinerary login and sync, settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatingSyncSettingsJobTest {

    /**
     * Runs before every test, so no votes, favourites, notes or preferences carry over between
     * tests through AppHost.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    // ---- rating ----

    /** Start -> Presentations -> a presentation -> "Rate this presentation": the dialog. */
    private static DialogFragment openRating(Activity agenda) throws Exception {
        // Each step clicks a row, takes the intent that click queued, and launches it as the next
        // screen.
        Activity list = AppHost.launch(AppHost.openMenu(agenda, "Presentations"));
        Activity details = AppHost.launch(tapRow(list, "[P01] - The Heart as a Clockwork"));
        // This click opens a dialog instead of an activity, so the intent that tapRow returns is
        // not used.
        tapRow(details, "Rate this presentation");
        // The dialog is looked up by its fragment tag instead of being kept as a reference,
        // because the same tag is how the rotation test finds it again after the activity is
        // recreated.
        return (DialogFragment) ((FragmentActivity) details).getSupportFragmentManager()
                .findFragmentByTag("rating_dialog");
    }

    /**
     * Each vote is one entry in votes(). Setting 4 stars for the presentation and 2 for the
     * speaker yields "201/1/4" for entity 201 of type 1 and "301/2/2" for entity 301 of type 2.
     */
    @Test
    public void ratingAPresentationStoresAVoteForItAndItsSpeaker() throws Exception {
        DialogFragment rating = openRating(AppHost.startApp());
        View view = rating.getView();
        List<String> texts = AppHost.show("rating", rating.getDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "The Heart as a Clockwork", "Prof. Anna Lindqvist", "Save")));
        ((RatingBar) view.findViewById(R.id.ratingBarPresentation)).setRating(4);
        ((RatingBar) view.findViewById(R.id.ratingBarSpeaker)).setRating(2);
        view.findViewById(R.id.save_your_rate).performClick();

        // Save must both close the dialog and write the votes; the two assertions check these
        // separately.
        assertFalse(rating.getDialog().isShowing());
        assertEquals(Arrays.asList("201/1/4", "301/2/2"), votes());
    }

    /**
     * Builds the details screen with an ActivityController instead of AppHost.launch, because only
     * the controller can recreate the activity the way a rotation does.
     */
    @Test
    public void ratingDialogOutlivesARotation() throws Exception {
        Activity list = AppHost.launch(AppHost.openMenu(AppHost.startApp(), "Presentations"));
        ActivityController<PresentationDetailsExpanded> details = Robolectric.buildActivity(
                PresentationDetailsExpanded.class, tapRow(list, "[P01] - The Heart as a Clockwork")).setup();
        tapRow(details.get(), "Rate this presentation");
        // Destroys and rebuilds the activity; the dialog fragment must come back under the same
        // tag with the same presentation title.
        details.recreate();
        DialogFragment rating = (DialogFragment) ((FragmentActivity) details.get()).getSupportFragmentManager()
                .findFragmentByTag("rating_dialog");
        assertTrue(AppHost.texts(rating.getDialog().getWindow().getDecorView()).contains("The Heart as a Clockwork"));
        ((RatingBar) rating.getView().findViewById(R.id.ratingBarPresentation)).setRating(3);
        rating.getView().findViewById(R.id.save_your_rate).performClick();
        // Only the presentation bar was set after the rotation, so the speaker vote is stored with
        // 0 stars ("301/2/0") instead of being left out.
        assertEquals(Arrays.asList("201/1/3", "301/2/0"), votes());
    }

    /**
     * Checks the two ways out of the dialog: delete_rate closes it and stores no vote, while save
     * with untouched bars stores both votes with rating 0.
     */
    @Test
    public void noStarsStoreZeroVotesAndCancelStoresNothing() throws Exception {
        Activity agenda = AppHost.startApp();
        DialogFragment rating = openRating(agenda);
        rating.getView().findViewById(R.id.delete_rate).performClick();
        assertFalse(rating.getDialog().isShowing());
        assertEquals(0, votes().size());

        // saving without choosing stars stores both votes with 0 stars
        rating = openRating(agenda);
        rating.getView().findViewById(R.id.save_your_rate).performClick();
        assertEquals(Arrays.asList("201/1/0", "301/2/0"), votes());
    }

    /**
     * Renders each stored vote as entity_id/entity_type/rating. The rows are sorted by id
     * ascending, so the presentation vote, which is written first, comes before the speaker vote.
     */
    private static List<String> votes() {
        List<String> out = new java.util.ArrayList<String>();
        for (Vote v : AppHost.session().getVoteDao().queryBuilder().orderAsc(com.solralor.mobile.VoteDao.Properties.Id).list()) {
            out.add(v.getEntity_id() + "/" + v.getEntity_type() + "/" + v.getRating());
        }
        return out;
    }

    // ---- itinerary login and sync ----

    private static IPlannerLoginActivity openItinerary() throws Exception {
        return (IPlannerLoginActivity) AppHost.launch(AppHost.openMenu(AppHost.startApp(), "Itinerary"));
    }

    /** Types user and password, taps Login and runs the app until the sync has answered. */
    private static Intent login(IPlannerLoginActivity activity, String user, String pass) throws Exception {
        // Focus is set on the name field both on the view and on the shadow activity, so the
        // activity sees a current focus as it would after real typing.
        EditText name = (EditText) activity.findViewById(R.id.account_name);
        name.requestFocus();
        shadowOf(activity).setCurrentFocus(name); // the field the person typed into
        name.setText(user);
        ((EditText) activity.findViewById(R.id.account_pass)).setText(pass);
        // Clears earlier toasts so the wait below stops only on a toast produced by this login.
        ShadowToast.reset();
        // getNextStartedActivity removes the intent it returns, so this empty loop drains every
        // queued start; the intent returned at the end can then only come from the login.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // started activities are queued app-wide: drop those the start left
        }
        activity.findViewById(R.id.btnLogin).performClick();
        // The toast is the app's signal that the sync has answered, whether with success or with
        // failure.
        AppHost.idleUntil("the login answer", () -> ShadowToast.getLatestToast() != null);
        // Returns null when the login started no screen, which is how the failure test recognises
        // a failed login.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loginSyncsFavouritesAndNotesBothWays() throws Exception {
        IPlannerLoginActivity itinerary = openItinerary();
        assertTrue(AppHost.show("itinerary", itinerary.getWindow().getDecorView()).containsAll(
                Arrays.asList("Login", "No account yet? Register here")));
        // this device holds a favourite presentation and a note (and a favourite unknown elsewhere)
        AppHost.session().getFavoriteDao().insert(new Favorite(202L, 1, 202L));
        AppHost.session().getFavoriteDao().insert(new Favorite(9999L, 1, 9999L));
        AppHost.session().getNotesDao().insert(new Notes(null, 202L, 1, "ask about calcium", 1L));

        // The first login uploads this device's favourite and note, stores the user under
        // "itinerary_user" and moves on to the favourites screen.
        Intent next = login(itinerary, "demo@example.org", "planner2014");
        assertEquals("Sync successful", ShadowToast.getTextOfLatestToast());
        assertEquals(FavoritesPageFlipper.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("demo@example.org", prefs.getString("itinerary_user", ""));
        // the itinerary screen now says who is logged in
        assertTrue(AppHost.texts(AppHost.launch(new Intent(itinerary, IPlannerLoginActivity.class)))
                .contains("Logged in as demo@example.org"));

        // another device without them: the login brings both back from the server
        AppHost.session().getFavoriteDao().deleteAll();
        AppHost.session().getNotesDao().deleteAll();
        // Clearing the preferences and the tables makes this look like a fresh device, so the next
        // login has to pull the favourite and the note down from the server.
        prefs.edit().clear().commit();
        login((IPlannerLoginActivity) AppHost.launch(new Intent(itinerary, IPlannerLoginActivity.class)),
                "demo@example.org", "planner2014");
        Favorite fav = AppHost.session().getFavoriteDao().load(202L);
        assertEquals(Integer.valueOf(1), fav.getFav_type());
        // a favourite of a presentation this device does not know is not taken over
        assertNull(AppHost.session().getFavoriteDao().load(9999L));
        List<Notes> notes = AppHost.session().getNotesDao().loadAll();
        assertEquals(1, notes.size());
        assertEquals("ask about calcium", notes.get(0).getText());
        assertEquals(Long.valueOf(202L), notes.get(0).getReference_id());
        // a further sync while the server holds the note keeps it once
        prefs.edit().clear().commit();
        login((IPlannerLoginActivity) AppHost.launch(new Intent(itinerary, IPlannerLoginActivity.class)),
                "demo@example.org", "planner2014");
        assertEquals(1, AppHost.session().getNotesDao().loadAll().size());
    }

    /**
     * Two failure paths, an unreachable server and a wrong password, must both give the "Login
     * failed!" toast, start no screen, leave "itinerary_user" empty and keep the Login button
     * visible.
     */
    @Test
    public void unreachableServerOrWrongPasswordFailsAndNothingIsStored() throws Exception {
        IPlannerLoginActivity itinerary = openItinerary();
        // a sync server out of reach gives no answer
        System.setProperty("http.proxyPort", "1");
        try {
            assertNull(login(itinerary, "demo@example.org", "planner2014"));
        } finally {
            // Restored in finally so the stub conference server is reachable again for the
            // wrong-password login and for later tests, even if the assertion above fails.
            System.setProperty("http.proxyPort", String.valueOf(ConferenceServer.getPort()));
        }
        assertEquals("Login failed!", ShadowToast.getTextOfLatestToast());

        Intent next = login(itinerary, "demo@example.org", "guess");
        assertEquals("Login failed!", ShadowToast.getTextOfLatestToast());
        assertNull(next);
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("itinerary_user", ""));
        assertTrue(itinerary.findViewById(R.id.btnLogin).getVisibility() == View.VISIBLE);
    }

    // ---- settings ----

    @Test
    public void updateIntervalSettingDecidesWhetherTheAgendaImports() throws Exception {
        Activity agenda = AppHost.startApp();
        // the system's data usage screen opens the app's settings
        Intent manage = new Intent(Intent.ACTION_MANAGE_NETWORK_USAGE);
        manage.setPackage(agenda.getPackageName());
        assertEquals(SettingsActivity.class.getName(), agenda.getPackageManager()
                .resolveActivity(manage, 0).activityInfo.name);
        manage.setClassName(agenda, SettingsActivity.class.getName());
        SettingsActivity settings = (SettingsActivity) AppHost.launch(manage);
        assertTrue(AppHost.show("settings", settings.getListView()).containsAll(Arrays.asList(
                "Update interval", "About every 17 minutes", "Username", "Please enter your login username")));

        chooseInterval(settings, "Once a day");
        assertTrue(AppHost.texts(settings.getListView()).contains("Once a day"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(agenda);
        // The stored value is the interval in seconds: "Once a day" is 86400.
        assertEquals("86400", prefs.getString("updates_interval", ""));

        // the last update was 2000 s ago: once a day means no import
        long before = System.currentTimeMillis() / 1000L - 2000;
        prefs.edit().putLong("last_update", before).commit();
        // Forgets dialogs shown so far, so that importShown only sees a progress dialog from the
        // agendas built after this.
        ShadowDialog.reset();
        Robolectric.buildActivity(AgendaPageFlipper.class).setup();
        assertFalse(importShown());

        // about every 17 minutes (1000 s): the agenda imports again
        chooseInterval(settings, "About every 17 minutes");
        Robolectric.buildActivity(AgendaPageFlipper.class).setup();
        assertTrue(importShown());
        // The import is complete once it has moved "last_update" past the value written above.
        AppHost.idleUntil("the import", () -> prefs.getLong("last_update", 0) > before);
    }

    /**
     * Opens the list-preference dialog and clicks the item whose text equals entry; when no item
     * matches, nothing is clicked.
     */
    private static void chooseInterval(SettingsActivity settings, String entry) throws Exception {
        tapRow(settings, "Update interval");
        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        CharSequence[] items = choice.getItems();
        for (int i = 0; i < items.length; i++) {
            if (entry.equals(items[i].toString())) {
                choice.clickOnItem(i);
            }
        }
        // Runs the queued main-thread work, so the chosen value is stored and the summary row is
        // redrawn before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A shown ProgressDialog is taken as the sign that the agenda started an import.
     */
    private static boolean importShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) {
                return true;
            }
        }
        return false;
    }

    /** Taps the row of any list on the screen that shows the text; returns the intent it starts. */
    private static Intent tapRow(Activity activity, String text) {
        ListView list = findList(activity.getWindow().getDecorView(), text);
        if (list == null) {
            throw new AssertionError("no row " + text + " in " + AppHost.texts(activity));
        }
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (AppHost.texts(row).contains(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                // Lets the click's handler run before the started intent is read; the result is
                // null when the click only opens a dialog.
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static ListView findList(View v, String text) {
        // Lists with the left_drawer id are skipped, so that a row text also present in the side
        // menu is matched in the screen's own list.
        if (v instanceof ListView && v.getId() != R.id.left_drawer && ((ListView) v).getAdapter() != null) {
            ListView list = (ListView) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (AppHost.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                    return list;
                }
            }
        }
        // Searches the view tree depth first and returns the first matching list found in child
        // order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
