/*
 * Robolectric tests that walk the app as a user would. They start at the agenda and reach details
 * screens by tapping list rows. There they mark items through the fav menu item or write a note
 * into the last row of a details list. Then they open the Favourites flipper and compare its
 * pages' row texts, and the rows the DAOs hold, with exact expected values. The helpers share one
 * path: lists gathers the ListViews of a view tree, tap clicks the first row showing a text and
 * returns the intent the click started, and open launches that intent. rows and page read a page's
 * texts in adapter order, and each test begins from AppHost.reset().
 */
package com.solralor.mobile.dgkft2014;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solralor.mobile.Favorite;
import com.solralor.mobile.Notes;
import com.solralor.mobile.NotesDao;
import com.solralor.mobile.dgkft2014.ui.favorites.FavoritesPageFlipper;
import com.solralor.mobile.dgkft2014.ui.fragments.FavoritesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites marked on the details screens, notes written there, both listed in Favourites. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoritesNotesJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /**
     * Depth-first walk that adds a ListView before visiting its children, so lists come out in
     * tree order. The side menu list is skipped, so its entries never match a tap or show up in
     * rows. Returns the same out list it was given.
     */
    private static List<ListView> lists(View v, List<ListView> out) {
        if (v instanceof ListView && v.getId() != R.id.left_drawer) {
            out.add((ListView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Taps the first row under root (side menu left out) that shows the text; returns what the activity starts. */
    private static Intent tap(Activity a, View root, String text) {
        // Lists are tried in tree order and rows in adapter order, so the first matching row wins.
        // Each row is built fresh by getView with no recycled view, which lets rows far below the
        // visible area match too.
        for (ListView l : lists(root, new ArrayList<ListView>())) {
            ListAdapter ad = l.getAdapter();
            // The null check skips a list that has no adapter yet instead of failing on it.
            for (int i = 0; ad != null && i < ad.getCount(); i++) {
                View row = ad.getView(i, null, l);
                if (AppHost.texts(row).contains(text)) {
                    l.performItemClick(row, i, ad.getItemId(i));
                    // Idling the main looper runs the work the click posted, so a start it
                    // triggers is recorded before it is read.
                    shadowOf(Looper.getMainLooper()).idle();
                    // Pops the next recorded start. It is null when the click started nothing,
                    // which the check on the section label relies on.
                    return shadowOf(a).getNextStartedActivity();
                }
            }
        }
        throw new AssertionError("no row " + text + " in " + AppHost.texts(root));
    }

    private static Activity open(Activity a, String text) throws Exception {
        // Searches the whole window of a, so a row in any list on the screen can be tapped.
        return AppHost.launch(tap(a, a.getWindow().getDecorView(), text));
    }

    /** The texts of every row of the lists under root, scrolled or not. */
    private static List<String> rows(View root) {
        List<String> out = new ArrayList<String>();
        for (ListView l : lists(root, new ArrayList<ListView>())) {
            // Order matters: the tests compare exact sequences, built list by list and row by row,
            // each row's texts in the order AppHost.texts gives them.
            for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
                out.addAll(AppHost.texts(l.getAdapter().getView(i, null, l)));
            }
        }
        return out;
    }

    /** The view of page i of the favourites flipper. */
    private static View page(Activity favs, int i) {
        ViewPager pager = (ViewPager) favs.findViewById(R.id.viewpager);
        // false jumps without the smooth-scroll animation; the idle below lets the pager settle
        // before the page's fragment is read.
        pager.setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found by index, so i must be a valid page; the Favourites flipper has
        // four, titled Events, People, Abstracts and Notes in that order.
        return AppHost.pagerFragment(favs, i).getView();
    }

    /** The details screen's note row (the last row): writes the text and taps save or delete. */
    private static EditText note(Activity details, String text, int button) {
        // Takes the first list of the details screen and builds its last row, which holds the note
        // editor. A null text keeps what the editor loaded and a button of 0 clicks nothing, so
        // note(screen, null, 0) just reads the stored note.
        ListView list = lists(details.getWindow().getDecorView(), new ArrayList<ListView>()).get(0);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        EditText edit = (EditText) row.findViewById(R.id.TextViewChild01);
        if (text != null) {
            edit.setText(text);
        }
        if (button != 0) {
            row.findViewById(button).performClick();
        }
        return edit;
    }

    private static List<String> favourites() {
        List<String> out = new ArrayList<String>();
        for (Favorite f : AppHost.session().getFavoriteDao().loadAll()) {
            // Each favourite becomes "type:id:reference_id". Sorting makes the comparison
            // independent of DAO order; for example "0:101:101" sorts before "1:201:201".
            out.add(f.getFav_type() + ":" + f.getId() + ":" + f.getReference_id());
        }
        java.util.Collections.sort(out);
        return out;
    }

    @Test
    public void markedItemsAreListedAndUnmarkedOnesLeave() throws Exception {
        // The chain agenda, session, presentation, person reaches each details screen through
        // taps; the abstract is reached through the Abstracts side menu entry instead.
        Activity agenda = AppHost.startApp();
        Activity session = open(agenda, "Opening and Keynote: Rhythm of the Heart");
        // Asserting the result of clickMenuItem makes the test fail if a screen does not handle
        // the fav item.
        assertTrue(shadowOf(session).clickMenuItem(R.id.fav));
        Activity presentation = open(session, "[P01] - The Heart as a Clockwork");
        assertTrue(shadowOf(presentation).clickMenuItem(R.id.fav));
        Activity person = open(presentation, "Prof. Anna Lindqvist");
        assertTrue(shadowOf(person).clickMenuItem(R.id.fav));
        Activity abstracts = AppHost.launch(AppHost.openMenu(person, "Abstracts"));
        Activity abstractText = open(abstracts, "[P02] - Calcium Waves in Model Cells");
        assertTrue(shadowOf(abstractText).clickMenuItem(R.id.fav));

        Intent menu = AppHost.openMenu(abstractText, "Favourites");
        // The side menu's Favourites entry must target FavoritesPageFlipper before it is launched.
        assertEquals(FavoritesPageFlipper.class.getName(), menu.getComponent().getClassName());
        Activity favs = AppHost.launch(menu);
        AppHost.show("favourites", favs.getWindow().getDecorView());
        // Page 0 lists favourite sessions and then favourite presentations, each under its own
        // label; the abstract marked last shows up on page 2 only.
        assertEquals(Arrays.asList("Favourite sessions", "S01", "Opening and Keynote: Rhythm of the Heart",
                "Hall A, 09:00-10:30", "Keynote", "Favourite presentations", "[P01] - The Heart as a Clockwork",
                "09:15-10:15 [Lindqvist]"), rows(page(favs, 0)));
        // Only contains is checked for the people page, so its other row texts are not fixed here.
        assertTrue(rows(page(favs, 1)).contains("Prof. Anna Lindqvist"));
        assertEquals(Arrays.asList("Favourite abstracts", "[P02] - Calcium Waves in Model Cells",
                "Speaker: Bruno Castellan, Exampleland"), rows(page(favs, 2)));
        // a page asked for another type shows that type alone
        ((FavoritesFragment) AppHost.pagerFragment(favs, 1)).retrieveFavorites(5);
        // Type 5 is the abstract type, so page 1 now shows the abstracts section in place of
        // people.
        assertEquals(Arrays.asList("Favourite abstracts", "[P02] - Calcium Waves in Model Cells",
                "Speaker: Bruno Castellan, Exampleland"), rows(page(favs, 1)));

        // a tap on a favourite opens it; unmarking it there takes it off the list
        Activity again = AppHost.launch(tap(favs, page(favs, 0), "Opening and Keynote: Rhythm of the Heart"));
        // again is the same session reopened from the favourites list, so this second fav click
        // unmarks it.
        assertTrue(shadowOf(again).clickMenuItem(R.id.fav));
        Activity favs2 = AppHost.launch(AppHost.openMenu(again, "Favourites"));
        // With the session unmarked, the "Favourite sessions" label and its rows are gone while
        // the presentation stays.
        assertEquals(Arrays.asList("Favourite presentations", "[P01] - The Heart as a Clockwork",
                "09:15-10:15 [Lindqvist]"), rows(page(favs2, 0)));
    }

    @Test
    public void favouriteTypesAndTheirScreens() throws Exception {
        Activity agenda = AppHost.startApp();
        Activity session = open(agenda, "Opening and Keynote: Rhythm of the Heart");
        // Unlike the first test, the click results are not asserted here; the check of the stored
        // rows below covers them.
        shadowOf(session).clickMenuItem(R.id.fav);
        Activity presentation = open(session, "[P01] - The Heart as a Clockwork");
        shadowOf(presentation).clickMenuItem(R.id.fav);
        Activity person = open(presentation, "Prof. Anna Lindqvist");
        shadowOf(person).clickMenuItem(R.id.fav);
        Activity abstractText = open(AppHost.launch(AppHost.openMenu(person, "Abstracts")),
                "[P02] - Calcium Waves in Model Cells");
        shadowOf(abstractText).clickMenuItem(R.id.fav);
        // type 0 session, 1 presentation, 2 person, 5 abstract; the row's id is the item's id
        assertEquals(Arrays.asList("0:101:101", "1:201:201", "2:301:301", "5:401:401"), favourites());

        Activity favs = AppHost.launch(AppHost.openMenu(abstractText, "Favourites"));
        // Page titles in pager index order, which fixes the page indices passed to page().
        assertEquals(Arrays.asList("Events", "People", "Abstracts", "Notes"), Arrays.asList(
                titles((ViewPager) favs.findViewById(R.id.viewpager))));
        // each row opens its own details screen with its id; the section label opens nothing
        assertEquals(201L, tap(favs, page(favs, 0), "[P01] - The Heart as a Clockwork").getLongExtra("PresId", -1));
        assertEquals(301L, tap(favs, page(favs, 1), "Prof. Anna Lindqvist").getLongExtra("PersonID", -1));
        assertEquals(401L, tap(favs, page(favs, 2), "[P02] - Calcium Waves in Model Cells").getLongExtra("AbsNo", -1));
        View events = page(favs, 0);
        // The start queue is emptied first, so the null returned below can only mean that the
        // label tap started nothing.
        shadowOf(favs).clearNextStartedActivities();
        assertEquals(null, tap(favs, events, "Favourite sessions"));

        // marking twice on the same screen unmarks: the second tap deletes the row
        shadowOf(person).clickMenuItem(R.id.fav);
        // person is the person screen still open from above, so its second fav click leaves no row
        // 2:301:301.
        assertFalse(favourites().contains("2:301:301"));
    }

    private static String[] titles(ViewPager pager) {
        // getPageTitle returns a CharSequence, hence the toString for the array compare.
        String[] out = new String[pager.getAdapter().getCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = pager.getAdapter().getPageTitle(i).toString();
        }
        return out;
    }

    @Test
    public void noteIsStoredListedAndEdited() throws Exception {
        Activity agenda = AppHost.startApp();
        Activity session = open(agenda, "Opening and Keynote: Rhythm of the Heart");
        // Saves the note on the session's details screen; save_your_note is the button inside the
        // note row.
        note(session, "Ask about the clock model", R.id.save_your_note);

        // shown again when the session is opened later, and a new text replaces it
        Activity reopened = open(agenda, "Opening and Keynote: Rhythm of the Heart");
        // Tapped from the agenda again, the new screen shows the saved text in the note editor.
        assertEquals("Ask about the clock model", note(reopened, null, 0).getText().toString());
        note(reopened, "Ask about the clock model and the data", R.id.save_your_note);
        List<Notes> stored = AppHost.session().getNotesDao().loadAll();
        // One row after two saves: a second save on the same item replaces the text instead of
        // adding a row. Reference 101 and type 0 tie the note to the session.
        assertEquals(1, stored.size());
        assertEquals("Ask about the clock model and the data", stored.get(0).getText());
        assertEquals(101L, (long) stored.get(0).getReference_id());
        assertEquals(0, (int) stored.get(0).getReference_type());

        Activity presentation = open(reopened, "[P01] - The Heart as a Clockwork");
        note(presentation, "Slides online?", R.id.save_your_note);

        Activity favs = AppHost.launch(AppHost.openMenu(presentation, "Favourites"));
        // Page 3 is the Notes page, as the page titles fix.
        View notes = page(favs, 3);
        AppHost.show("notes", notes);
        assertTrue(AppHost.texts(notes).contains("Notes"));
        // The notes page uses its own section labels, "Sessions" and "Presentations", not the
        // "Favourite ..." labels, and lists the items that have notes.
        assertEquals(Arrays.asList("Sessions", "S01", "Opening and Keynote: Rhythm of the Heart", "Hall A, 09:00-10:30",
                "Keynote", "Presentations", "[P01] - The Heart as a Clockwork", "09:15-10:15 [Lindqvist]"), rows(notes));
        // A notes row opens the same details screen as a favourites row.
        assertEquals(201L, tap(favs, notes, "[P01] - The Heart as a Clockwork").getLongExtra("PresId", -1));
    }

    @Test
    public void noteReferencesAndDeletion() throws Exception {
        Activity agenda = AppHost.startApp();
        Activity session = open(agenda, "Opening and Keynote: Rhythm of the Heart");
        Activity person = open(session, "Prof. Anna Lindqvist");
        note(person, "Met at the poster", R.id.save_your_note);
        NotesDao dao = AppHost.session().getNotesDao();
        // This is the only stored note so far; type 2 marks a person, as in the favourite type
        // codes.
        assertEquals(2, (int) dao.loadAll().get(0).getReference_type());

        // the editor shows the newest note of the item (by timestamp)
        dao.insert(new Notes(null, 301L, 2, "older", 1L));
        // The inserted row refers to the same person with timestamp 1, so the newer saved note
        // must still be the one shown.
        assertEquals("Met at the poster", note(open(session, "Prof. Anna Lindqvist"), null, 0).getText().toString());

        // a person's note is listed on the notes page under People
        Activity favs = AppHost.launch(AppHost.openMenu(session, "Favourites"));
        // The person appears once under People, although two notes refer to them.
        assertEquals(Arrays.asList("People", "Northfield University Hospital", "Prof. Anna Lindqvist"),
                rows(page(favs, 3)));

        // delete removes the shown note; the next save stores a new one
        Activity again = open(session, "Prof. Anna Lindqvist");
        // Clicks delete without typing anything; the returned editor must end up empty.
        EditText edit = note(again, null, R.id.delete_note);
        assertEquals("", edit.getText().toString());
        // Only the note that was shown is deleted; the older row inserted above remains.
        assertEquals(Arrays.asList("older"), texts(dao.loadAll()));
    }

    private static List<String> texts(List<Notes> notes) {
        // Texts are kept in the order loadAll returns them.
        List<String> out = new ArrayList<String>();
        for (Notes n : notes) {
            out.add(n.getText());
        }
        return out;
    }
}
