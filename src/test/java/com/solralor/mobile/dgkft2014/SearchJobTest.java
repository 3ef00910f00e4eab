/*
 * Checks the app's search features under Robolectric. A query reaches SearchableActivity as an
 * ACTION_SEARCH intent, and the test reads the per-category count rows it lists. Tapping a
 * category row opens a result page, and tapping a result there opens that item's detail screen.
 * Other tests check the per-category checkboxes, the abstract-embargo setting and the search
 * wiring declared in the manifest. The helpers rows and tap turn lists into comparable text and
 * clicks into the intents those clicks queue.
 */
package com.solralor.mobile.dgkft2014;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import android.support.v4.app.FragmentActivity;

import com.solralor.mobile.ConfSetting;
import com.solralor.mobile.dgkft2014.alte_fragments.AbstractSearchResultFragment;
import com.solralor.mobile.dgkft2014.ui.fragments.SearchResultFragment;
import com.solralor.mobile.dgkft2014.ui.search.SearchResultPageFlipper;
import com.solralor.mobile.dgkft2014.ui.search.SearchableActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search over sessions, presentations, persons, abstracts (and exhibitions, institutes). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobTest {

    /**
     * Runs before every test, so database edits such as the embargo setting do not leak into other
     * tests.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /** The side menu's Search entry, then the query as the search dialog hands it to the singleTop activity. */
    private static ActivityController<SearchableActivity> searchFromMenu(String query) throws Exception {
        Activity agenda = AppHost.startApp();
        Intent open = AppHost.openMenu(agenda, "Search");
        assertEquals(SearchableActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<SearchableActivity> c = Robolectric.buildActivity(SearchableActivity.class, open).setup();
        // Delivers the query through newIntent, as a search dialog does to a singleTop activity
        // that is already open; the idle then lets the search fill the list.
        c.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** The category rows the search list shows: outline and count. */
    private static List<String> rows(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.search_list);
        List<String> out = new ArrayList<String>();
        ListAdapter ad = list.getAdapter();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            out.add(AppHost.texts(ad.getView(i, null, list)).toString());
        }
        return out;
    }

    /** Taps row i of a list and returns the intent the screen starts. */
    private static Intent tap(Activity a, int listId, int i) {
        ListView list = (ListView) a.findViewById(listId);
        // The row's position is also passed as its id, so this only suits screens that read the
        // position or the intent data and not the adapter id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void termFindsTheMatchesAndATapOpensTheItem() throws Exception {
        SearchableActivity search = searchFromMenu("heart").get();
        AppHost.show("search-heart", search.getWindow().getDecorView());
        assertEquals(Arrays.asList("[Sessions, 1]", "[Presentations, 1]", "[People, 3]", "[Abstracts, 2]",
                "[Institutes, 3]"), rows(search));

        // Row 0 is the Sessions category. The intent it starts must carry the term and the
        // searchType 0 on to the result page.
        Intent results = tap(search, R.id.search_list, 0);
        assertEquals(SearchResultPageFlipper.class.getName(), results.getComponent().getClassName());
        assertEquals("heart", results.getStringExtra("searchTerm"));
        assertEquals(0, results.getIntExtra("searchType", -1));
        Activity page = AppHost.launch(results);
        List<String> texts = AppHost.show("search-result-sessions", page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Search results for \"heart\"", "Sessions",
                "Opening and Keynote: Rhythm of the Heart")));
        // Opens the result at position 1, and its intent must carry the session id 101.
        Intent details = tap(page, R.id.eventresultlist, 1);
        assertEquals(101L, details.getLongExtra("SessionID", -1));
        AppHost.show("search-session-details", AppHost.launch(details).getWindow().getDecorView());

        // a second term on the shown page replaces its results
        ((SearchResultFragment) AppHost.pagerFragment(page, 0)).retrieveSearchTerm("cell", 0);
        ListView found = (ListView) page.findViewById(R.id.eventresultlist);
        List<String> again = new ArrayList<String>();
        for (int i = 0; i < found.getAdapter().getCount(); i++) {
            again.addAll(AppHost.texts(found.getAdapter().getView(i, null, found)));
        }
        // If "Sessions" appears exactly once and the old title is gone, the second term replaced
        // the results instead of being added to them.
        assertEquals(again.toString(), 1, java.util.Collections.frequency(again, "Sessions"));
        assertTrue(again.toString(), again.contains("Cell Signalling in Cardiac Tissue"));
        assertFalse(again.toString(), again.contains("Opening and Keynote: Rhythm of the Heart"));
    }

    @Test
    public void abstractResultsShowAnEmptyListUntilATermArrives() throws Exception {
        FragmentActivity host = (FragmentActivity) AppHost.startApp();
        // The fragment is added on its own, without a search screen, so the list it shows before
        // any term arrives can be checked.
        AbstractSearchResultFragment abstracts = new AbstractSearchResultFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, abstracts).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        ListView list = (ListView) abstracts.getView().findViewById(R.id.eventresultlist);
        assertEquals(0, list.getAdapter().getCount());
        abstracts.retrieveSearchTerm("Calcium");
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void agendaSearchMenuItemAsksTheSearchableActivity() throws Exception {
        Activity agenda = AppHost.startApp();
        // clickMenuItem returns true only if the activity handled the item.
        assertTrue(shadowOf(agenda).clickMenuItem(R.id.search_menu));
        // the search dialog that onSearchRequested opens sends its query to the app's searchable activity
        PackageManager pm = agenda.getPackageManager();
        // The searchable meta-data on SearchableActivity, together with ACTION_SEARCH resolving to
        // it, is what routes a search dialog's query to this activity.
        ActivityInfo app = pm.getActivityInfo(new ComponentName(agenda, SearchableActivity.class), PackageManager.GET_META_DATA);
        assertTrue(app.metaData.containsKey("android.app.searchable"));
        ResolveInfo target = pm.resolveActivity(new Intent(Intent.ACTION_SEARCH).setPackage(agenda.getPackageName()), 0);
        assertEquals(SearchableActivity.class.getName(), target.activityInfo.name);
    }

    @Test
    public void eachCategoryOpensItsOwnDetailScreen() throws Exception {
        ActivityController<SearchableActivity> c = searchFromMenu("cell");
        SearchableActivity search = c.get();
        assertEquals(Arrays.asList("[Sessions, 1]", "[Presentations, 1]", "[Abstracts, 1]"), rows(search));
        // per row: the first result's title, the screen it opens and the id it hands on
        String[][] expect = {
                {"Cell Signalling in Cardiac Tissue", "sessions.SessionDetailsExpanded", "SessionID", "102"},
                {"[P02] - Calcium Waves in Model Cells", "presentations.PresentationDetailsExpanded", "PresId", "202"},
                {"[P02] - Calcium Waves in Model Cells", "presentations.AbstractDetailActivity", "AbsNo", "401"},
                {"Meridane Medical Books", "industry.ExhibitionDetailsActivity", "ExhibId", "504"}};
        for (int i = 0; i < expect.length; i++) {
            // The term "cell" finds no exhibition, so for the last line the query is changed to
            // "Meridane". That leaves a single category row, which is why row 0 is tapped instead
            // of row i.
            if (i == 3) {
                // an exhibition (a type-3 sponsor that exhibits) is found by its name
                c.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Meridane"));
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(Arrays.asList("[Exhibitions, 1]"), rows(search));
            }
            Activity page = AppHost.launch(tap(search, R.id.search_list, i == 3 ? 0 : i));
            assertTrue(AppHost.texts(page).contains(expect[i][0]));
            Intent d = tap(page, R.id.eventresultlist, 1);
            assertEquals(".ui." + expect[i][1], d.getComponent().getShortClassName());
            // String.valueOf compares the extra as text, so the check does not depend on the
            // extra's numeric type.
            assertEquals(expect[i][3], String.valueOf(d.getExtras().get(expect[i][2])));
        }
        // people come from the search over names and institutes
        Activity people = AppHost.launch(new Intent(search, SearchResultPageFlipper.class)
                .putExtra("searchTerm", "lakeside").putExtra("searchType", 2));
        assertEquals(304L, tap(people, R.id.eventresultlist, 1).getLongExtra("PersonID", -1));
    }

    @Test
    public void noMatchEmptyTermEmbargoAndCheckboxes() throws Exception {
        ActivityController<SearchableActivity> c = searchFromMenu("zebra");
        SearchableActivity search = c.get();
        // a term that nothing holds finds nothing
        assertEquals(Arrays.asList(), rows(search));

        // an empty term matches every active row ("%%"); the cancelled session (status 0) stays out,
        // exhibitions count types 1 and 3 only
        c.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("[Sessions, 6]", "[Presentations, 8]", "[People, 5]", "[Abstracts, 3]",
                "[Exhibitions, 3]", "[Institutes, 5]"), rows(search));

        // unchecking a category searches again without it
        ((CheckBox) search.findViewById(R.id.checkBoxPeople)).setChecked(false);
        assertEquals(Arrays.asList("[Sessions, 6]", "[Presentations, 8]", "[Abstracts, 3]",
                "[Exhibitions, 3]", "[Institutes, 5]"), rows(search));
    }

    @Test
    public void abstractsUnderEmbargoWithoutTextAreNotSearched() throws Exception {
        // Sets abs_embargo to 1 with empty embargo text on conference setting 1. The search must
        // then disable the abstracts checkbox and leave abstracts out of the results.
        AppHost.startApp();
        ConfSetting setting = AppHost.session().getConfSettingDao().load(1L);
        setting.setAbs_embargo(1);
        setting.setAbs_embargo_text("");
        AppHost.session().getConfSettingDao().update(setting);
        Intent q = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "cell");
        // Here the query comes with the intent the activity is created with, not through
        // newIntent, so the search that runs at startup must already apply the embargo.
        Activity search = Robolectric.buildActivity(SearchableActivity.class, q).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(search.findViewById(R.id.checkBoxAbstracts).isEnabled());
        assertEquals(Arrays.asList("[Sessions, 1]", "[Presentations, 1]"), rows(search));
    }
}
