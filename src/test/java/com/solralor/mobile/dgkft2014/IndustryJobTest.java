/*
 * Robolectric tests of the exhibition, sponsor, general information, e-news and info screens. Each
 * test either opens a screen through a side menu entry of a fresh app start or launches it
 * directly with an id extra, sometimes after inserting rows through the DAOs. Rows are then read
 * and tapped through the list adapters, and the started intents are checked for their target
 * class, extras, action and data. Web pages are checked through the WebView shadow: the loaded
 * data, whether the client loads an address or hands it off, and the JSInterface bridge. Dialogs
 * and toasts cover the paths that ask first or fail.
 */
package com.solralor.mobile.dgkft2014;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solralor.mobile.ConfMap;
import com.solralor.mobile.Exhibition;
import com.solralor.mobile.GeneralInformation;
import com.solralor.mobile.LocationLink;
import com.solralor.mobile.MenuLink;
import com.solralor.mobile.dgkft2014.helper.FileGrabberTask;
import com.solralor.mobile.dgkft2014.ui.InfoActivity;
import com.solralor.mobile.dgkft2014.ui.adapter.ExhibitionAdapter;
import com.solralor.mobile.dgkft2014.ui.fragments.ENewsFragment;
import com.solralor.mobile.dgkft2014.ui.fragments.SponsorExhibitionsFragment;
import com.solralor.mobile.dgkft2014.ui.general.ENewsPageFlipper;
import com.solralor.mobile.dgkft2014.ui.general.GeneralInfoDetailsActivity;
import com.solralor.mobile.dgkft2014.ui.general.GeneralPageFlipper;
import com.solralor.mobile.dgkft2014.ui.industry.ExhibitionActivity;
import com.solralor.mobile.dgkft2014.ui.industry.ExhibitionDetailsActivity;
import com.solralor.mobile.dgkft2014.ui.industry.ExhibitionLocationListActivity;
import com.solralor.mobile.dgkft2014.ui.industry.SponsorDetailsActivity;
import com.solralor.mobile.dgkft2014.ui.industry.SponsorPageFlipper;
import com.solralor.mobile.dgkft2014.ui.maps.MapDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exhibitions, sponsors, general information, e-news and the info page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndustryJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /** Drops the starts recorded before (the app's own start leaves some behind). */
    private static void drain(Activity activity) {
        // getNextStartedActivity pops one start per call, so the loop repeats until it returns
        // null.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** Taps the list row that shows the given text and returns the intent it starts. */
    private static Intent tap(Activity activity, ListView list, String text) {
        // Draining first makes the intent returned below the one this click started, or null when
        // it started none.
        drain(activity);
        // Rows are built fresh from the adapter with no recycled view, so rows outside the visible
        // area are found too; the first match wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppHost.texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                // Idles the main looper so work posted by the click, such as a start, is done
                // before it is read.
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        // The error message lists every row text of the list, to show what was there.
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Texts of all rows in adapter order; the tests compare them as exact lists.
            out.addAll(AppHost.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    private static Activity open(String entry, Class<?> expected) throws Exception {
        // Starts the app afresh and takes the intent that its side menu entry starts.
        Intent intent = AppHost.openMenu(AppHost.startApp(), entry);
        // Checks that the entry targets the expected screen before launching it.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return AppHost.launch(intent);
    }

    private static WebView web(Activity a) {
        // The page's WebView is taken as the first child of the content frame; the cast fails if
        // the layout holds something else there.
        return (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    // ---- the jobs ----

    @Test
    public void exhibitorsAreGroupedByLetterAndOpenTheirDetailsAndLinks() throws Exception {
        Activity list = open("Exhibition", ExhibitionActivity.class);
        ExpandableListView groups = (ExpandableListView) list.findViewById(R.id.expandableListView1);
        // Groups are indexed by letter from A at 0, so group 2 is C, 7 is H and 25 is Z.
        groups.expandGroup(2);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = AppHost.show("exhibitions", list.getWindow().getDecorView());
        // A group label is the letter followed by its exhibitor count; a child row shows the name
        // and the booth after "Booth: ".
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("C (1)", "Cardiolux Devices", "Booth: Booth 12")));
        // Converts child 0 of group 2 to a flat list position. With only group 2 expanded, groups
        // 0 and 1 take positions 0 and 1, group 2 takes 2, and its first child is 3.
        int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0));
        // The view is built fresh from the adapter at the flat position, and 0 is passed as the
        // row id.
        groups.performItemClick(groups.getAdapter().getView(flat, null, groups), flat, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(list).getNextStartedActivity();
        // ExhibId carries the tapped exhibitor's id, 501 here.
        assertEquals(501L, details.getLongExtra("ExhibId", 0));

        Activity exhibitor = AppHost.launch(details);
        ListView rows = list(exhibitor, R.id.listView1);
        List<String> shown = rows(rows);
        // The details list shows the exhibitor's fields as separate rows.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Booth 12", "http://www.example.com",
                "info@example.com", "Market Road 5", "Northfield", "Monitors and sensors for the cardiology ward.",
                "Product brochure")));
        // The web address row starts an intent whose data is the address itself.
        assertEquals("http://www.example.com", tap(exhibitor, rows, "http://www.example.com").getDataString());
        // The mail row's intent carries the mail intent in EXTRA_INTENT, the way a chooser wraps
        // its target; the address sits in EXTRA_EMAIL.
        Intent mail = tap(exhibitor, rows, "info@example.com").getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"info@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void aBoothListsItsExhibitors() throws Exception {
        AppHost.startApp();
        // a second exhibitor shares the booth
        AppHost.session().getExhibitionDao().insert(new Exhibition(513L, 0, 1, "Aortix Imaging", 1, "", "", null, 1,
                "", "", "", "", "", "", "", ""));
        // The link ties booth 705, the id the list below is started with, to exhibitor 513.
        AppHost.session().getLocationLinkDao().insert(new LocationLink(799L, 0, 1, 9, "", 705L, 513L));
        // MapDetailActivity starts this list for a tapped booth
        Intent booth = new Intent(RuntimeEnvironment.getApplication(), ExhibitionLocationListActivity.class)
                .putExtra("boothID", 705L);
        Activity list = AppHost.launch(booth);
        List<String> texts = AppHost.show("booth", list.getWindow().getDecorView());
        // Both exhibitors at booth 705 are listed, along with Booth 14.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sonavista Diagnostics", "Aortix Imaging", "Booth 14")));
        // Cardiolux, at Booth 12, is left out.
        assertFalse(texts.contains("Cardiolux Devices"));
        Intent details = tap(list, list(list, R.id.general_infos_list), "Sonavista Diagnostics");
        // A row opens ExhibitionDetailsActivity with that exhibitor's id, 502 for Sonavista.
        assertEquals(ExhibitionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(502L, details.getLongExtra("ExhibId", 0));
    }

    @Test
    public void sponsorsListAndDetails() throws Exception {
        Activity sponsors = open("Sponsors", SponsorPageFlipper.class);
        ListView list = list(sponsors, R.id.general_infos_list);
        AppHost.show("sponsors", sponsors.getWindow().getDecorView());
        // Exactly the two sponsors, in this order.
        assertEquals(Arrays.asList("Helixora Research", "Meridane Medical Books"), rows(list));
        Intent details = tap(sponsors, list, "Helixora Research");
        // A sponsor row opens SponsorDetailsActivity rather than the exhibitor details.
        assertEquals(SponsorDetailsActivity.class.getName(), details.getComponent().getClassName());

        Activity sponsor = AppHost.launch(details);
        ListView rows = list(sponsor, R.id.listView1);
        assertTrue(AppHost.show("sponsor", sponsor.getWindow().getDecorView()).contains("Helixora Research"));
        // Fields such as the web address and the description appear as rows of the sponsor's list.
        assertTrue(rows(rows).containsAll(Arrays.asList("http://www.example.com", "Lakeside", "Main sponsor of the meeting.")));
        // As for exhibitors, the web address row starts an intent with the address as data.
        assertEquals("http://www.example.com", tap(sponsor, rows, "http://www.example.com").getDataString());
    }

    @Test
    public void generalInformationListsEntriesAndShowsAPageWithItsLinks() throws Exception {
        Activity general = open("General Information", GeneralPageFlipper.class);
        ListView list = list(general, R.id.general_infos_list);
        AppHost.show("general", general.getWindow().getDecorView());
        // e-news (5) and social media (6) entries are not general information
        assertEquals(Arrays.asList("Welcome", "Venue and Travel", "Society website"), rows(list));
        // This entry opens its web address directly instead of a page in the app.
        assertEquals("http://www.example.com/society.html", tap(general, list, "Society website").getDataString());
        Intent page = tap(general, list, "Venue and Travel");
        // Other entries open a page activity with the entry's id in InfoId, 802 here.
        assertEquals(802L, page.getLongExtra("InfoId", 0));

        Activity venue = AppHost.launch(page);
        ShadowWebView web = shadowOf(web(venue));
        // The page is loaded into the WebView as data with a base URL.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("Example Congress Centre, Northfield"));
        // pictures of the page come from the downloaded media
        assertTrue(web.getLastLoadDataWithBaseURL().baseUrl.endsWith("/medias/"));
        // a web link of the page opens the browser
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web(venue), "http://www.example.com/venue.html"));
        // Returning true keeps the address out of the WebView; it is started as an intent instead.
        assertEquals("http://www.example.com/venue.html", shadowOf(venue).getNextStartedActivity().getDataString());
    }

    @Test
    public void eNewsListsTheNewsAndOpensTheirLinks() throws Exception {
        Activity news = open("E-News", ENewsPageFlipper.class);
        ListView list = list(news, R.id.general_infos_list);
        AppHost.show("enews", news.getWindow().getDecorView());
        // Only e-news entries are listed, in this order.
        assertEquals(Arrays.asList("Programme update", "Poster prize"), rows(list));
        Intent link = tap(news, list, "Programme update");
        // A news item with an address opens it through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.example.com/news/programme.html", link.getDataString());
        // a news item without an address opens nothing
        assertNull(tap(news, list, "Poster prize"));
        // reloading lists the news alone again
        ((ENewsFragment) AppHost.pagerFragment(news, 0)).retrieveGeneralInfo();
        // Still the same two rows after the reload, not the list doubled.
        assertEquals(Arrays.asList("Programme update", "Poster prize"), rows(list));
    }

    @Test
    public void infoPageShowsTheAppAndWhatItHolds() throws Exception {
        Activity info = open("Info", InfoActivity.class);
        List<String> texts = AppHost.show("info", info.getWindow().getDecorView());
        // The page shows the app name from the resources and a fixed description.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(info.getString(R.string.app_name),
                "Programme, speakers, abstracts, exhibition and maps of the conference, also offline.")));
    }

    // ---- the rules they rest on ----

    @Test
    public void exhibitorGroupsTakeActiveExhibitorsByInitialOfAnyCase() throws Exception {
        AppHost.startApp();
        // A name starting with a lower-case z still lands in the Z group.
        AppHost.session().getExhibitionDao().insert(new Exhibition(511L, 0, 1, "zenith labs", 1, "", "", null, 1,
                "", "", "", "", "", "", "", ""));
        // This row differs from the one above in its third argument, and it is not counted, so Z
        // shows 1.
        AppHost.session().getExhibitionDao().insert(new Exhibition(512L, 0, 0, "Zephyr Old", 1, "", "", null, 1,
                "", "", "", "", "", "", "", ""));
        Activity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ExhibitionActivity.class));
        ExpandableListView groups = (ExpandableListView) list.findViewById(R.id.expandableListView1);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // getGroupView for index 25 yields the Z label; the null convertView makes it build a new
        // view.
        assertEquals(Arrays.asList("Z (1)"), AppHost.texts(adapter.getGroupView(25, true, null, groups)));
        // The child is the Exhibition object itself.
        assertEquals("zenith labs", ((Exhibition) adapter.getChild(25, 0)).getName());
        // a reused row of an exhibitor with a booth loses its booth line on one without
        View row = adapter.getChildView(2, 0, false, null, groups);
        // This row is built for Cardiolux, which has a booth.
        assertTrue(AppHost.texts(row).contains("Booth: Booth 12"));
        // Passing that row as the recycled view for zenith labs, which has no booth, must leave
        // only the name among its texts.
        assertEquals(Arrays.asList("zenith labs"), AppHost.texts(adapter.getChildView(25, 0, true, row, groups)));
        // the same in the flat list of search results and booths
        ExhibitionAdapter flat = new ExhibitionAdapter(list, list.getLayoutInflater(), Arrays.asList(
                AppHost.session().getExhibitionDao().load(501L), AppHost.session().getExhibitionDao().load(511L)));
        row = flat.getView(0, null, groups);
        // ExhibitionAdapter shows the booth without the "Booth: " prefix.
        assertTrue(AppHost.texts(row).contains("Booth 12"));
        // Reusing the row for the exhibitor without a booth leaves only its name.
        assertEquals(Arrays.asList("zenith labs"), AppHost.texts(flat.getView(1, row, groups)));
        // extras without a search term list the groups too
        groups = (ExpandableListView) AppHost.launch(new Intent(list, ExhibitionActivity.class).putExtra("level", 1))
                .findViewById(R.id.expandableListView1);
        // An intent with level but no search term still groups exhibitors by letter.
        assertEquals(Arrays.asList("Z (1)"), AppHost.texts(groups.getExpandableListAdapter().getGroupView(25, true, null, groups)));
        // Helixora (type 2) is a sponsor, not an exhibitor
        assertEquals(Arrays.asList("H (0)"), AppHost.texts(adapter.getGroupView(7, true, null, groups)));
    }

    @Test
    public void sponsorListLeavesWithdrawnSponsorsOut() throws Exception {
        AppHost.startApp();
        // Type 2, a sponsor, with 0 as third argument like Zephyr Old, which was left out of the
        // exhibitor groups.
        AppHost.session().getExhibitionDao().insert(new Exhibition(514L, 0, 0, "Alder Pharma", 2, "", "", null, 1,
                "", "", "", "", "", "", "", ""));
        Activity sponsors = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SponsorPageFlipper.class));
        // Alder Pharma is not listed.
        assertEquals(Arrays.asList("Helixora Research", "Meridane Medical Books"), rows(list(sponsors, R.id.general_infos_list)));
        // the sponsor search finds active sponsors of both types by their fields
        SponsorExhibitionsFragment page = null;
        // Scans the support fragments for the sponsor page; the last match wins, and page stays
        // null if there is none.
        for (Fragment f : ((FragmentActivity) sponsors).getSupportFragmentManager().getFragments()) {
            page = f instanceof SponsorExhibitionsFragment ? (SponsorExhibitionsFragment) f : page;
        }
        // retrieveSearchTerm matches the term against several fields: the name here, and other
        // fields in the next two calls.
        assertEquals("Meridane Medical Books", page.retrieveSearchTerm("Books").get(0).getName());
        assertEquals("Helixora Research", page.retrieveSearchTerm("Lakeside").get(0).getName());
        // Both sponsors hold example.com in some field.
        assertEquals(2, page.retrieveSearchTerm("example.com").size());
        // The withdrawn sponsor is not found, even by its own name.
        assertEquals(0, page.retrieveSearchTerm("Alder").size());
    }

    @Test
    public void sponsorOfAMissingRowAndSecureWebAddresses() throws Exception {
        AppHost.startApp();
        // This intent is reused for the launches below; the first copy gets an id with no row
        // behind it.
        Intent sponsor = new Intent(RuntimeEnvironment.getApplication(), SponsorDetailsActivity.class);
        // a menu link may name a sponsor that is not there
        assertEquals(0, list(AppHost.launch(new Intent(sponsor).putExtra("ExhibId", 599L)), R.id.listView1).getAdapter().getCount());
        // Helixora, 503, gets an https address so the check below covers such rows.
        Exhibition helixora = AppHost.session().getExhibitionDao().load(503L);
        helixora.setUrl("https://www.example.com/helixora");
        AppHost.session().getExhibitionDao().update(helixora);
        sponsor.putExtra("ExhibId", 503L);
        // Both details screens get the same extras: new Intent(sponsor).setClass keeps ExhibId 503
        // but targets ExhibitionDetailsActivity.
        for (Activity shown : new Activity[] {AppHost.launch(sponsor), AppHost.launch(new Intent(sponsor)
                .setClass(RuntimeEnvironment.getApplication(), ExhibitionDetailsActivity.class))}) {
            // On each screen the https row starts an intent with the address as data.
            assertEquals("https://www.example.com/helixora", tap(shown, list(shown, R.id.listView1),
                    "https://www.example.com/helixora").getDataString());
        }
    }

    @Test
    public void boothRowOpensTheMapAtTheBoothAndPhoneAsksFirst() throws Exception {
        AppHost.startApp();
        // Opened directly with ExhibId 501, Cardiolux, whose booth is Booth 12.
        Activity exhibitor = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(),
                ExhibitionDetailsActivity.class).putExtra("ExhibId", 501L));
        ListView rows = list(exhibitor, R.id.listView1);
        // without the map's file there is no map to show
        assertNull(tap(exhibitor, rows, "Booth 12"));
        // Instead of a start, a toast reports that there is no map.
        assertEquals("No Map found", ShadowToast.getTextOfLatestToast());

        ConfMap map = AppHost.session().getConfMapDao().load(601L);
        // The map is looked up as a file in the medias folder of the external app directory, named
        // by the map's description; an empty file is enough here.
        File medias = new File(FileGrabberTask.getExternalAppDirectory(exhibitor), "/medias");
        medias.mkdirs();
        new File(medias, map.getDescription()).createNewFile();
        // With the file present, the booth row opens MapDetailActivity.
        Intent shown = tap(exhibitor, rows, "Booth 12");
        assertEquals(MapDetailActivity.class.getName(), shown.getComponent().getClassName());
        // "220, 300" on map 601
        assertEquals(220, shown.getIntExtra("x-value", 0));
        assertEquals(300, shown.getIntExtra("y-value", 0));
        // The coordinates go in x-value and y-value, and the map id in map.
        assertEquals(601L, shown.getLongExtra("map", 0));

        // the number is dialled with 00 for + once the person agrees
        assertNull(tap(exhibitor, rows, "+00 765 4321"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Worked case: "+00 765 4321" has its + replaced by 00, giving "0000 765 4321" in the
        // question.
        assertEquals("Call 0000 765 4321?", shadowOf(ask).getMessage().toString());
        // Only the positive button dials; until then nothing is started.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(exhibitor).getNextStartedActivity();
        // Unlike the general information hotline below, this call intent is started directly, not
        // wrapped.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0000 765 4321", call.getDataString());
    }

    @Test
    public void generalEntriesByTypeAndMenuLinkedPages() throws Exception {
        Activity agenda = AppHost.startApp();
        // The content is a meta refresh to a tel: address; the sixth argument, 2 here, is the
        // entry type (the row below has type 3).
        AppHost.session().getGeneralInformationDao().insert(new GeneralInformation(811L, 0, 1, "Hotline",
                "<meta http-equiv=\"refresh\" content=\"0; URL=tel:+49 30 1234\">", 2, 4));
        AppHost.session().getGeneralInformationDao().insert(new GeneralInformation(812L, 0, 1, "Write to us",
                "<meta http-equiv=\"refresh\" content=\"0; URL=mailto:office@example.com\">", 3, 5));
        // With 0 as third argument, like the rows left out above, this entry does not appear in
        // the list below.
        AppHost.session().getGeneralInformationDao().insert(new GeneralInformation(813L, 0, 0, "Withdrawn",
                "<p>old</p>", 0, 6));
        // a page linked from the side menu leaves the general list
        AppHost.session().getMenuLinkDao().insert(new MenuLink(1099L, 0, 1, "Willkommen", "Welcome page", "link.png", 14, 801, 99));
        Activity general = AppHost.launch(AppHost.openMenu(agenda, "General Information"));
        // The side menu entry named by the link opens the page with id 801.
        Intent welcome = AppHost.openMenu(general, "Welcome page");
        assertEquals(GeneralInfoDetailsActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals(801L, welcome.getLongExtra("InfoId", 0));
        ListView list = list(general, R.id.general_infos_list);
        // Welcome (801) is gone because a menu link names it; the inserted entries follow the
        // existing ones.
        assertEquals(Arrays.asList("Venue and Travel", "Society website", "Hotline", "Write to us"), rows(list));
        // a reused row with an icon shows none for an entry of type 3
        View row = list.getAdapter().getView(2, null, list);
        // Row 2 is Hotline, which shows an icon.
        assertNotNull(((ImageView) row.findViewById(R.id.general_info_icon)).getDrawable());
        list.getAdapter().getView(3, row, list);
        // Reusing that row for Write to us, type 3, clears the icon.
        assertNull(((ImageView) row.findViewById(R.id.general_info_icon)).getDrawable());

        // Tapping a tel: entry asks first; the tap itself starts nothing.
        assertNull(tap(general, list, "Hotline"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The shown address keeps tel: and has its + replaced by 00, so "tel:+49 30 1234" becomes
        // "tel:0049 30 1234".
        assertEquals("Call tel:0049 30 1234?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Here the call intent arrives wrapped in EXTRA_INTENT.
        Intent call = shadowOf(general).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0049 30 1234", call.getDataString());

        // A mailto: entry starts a send intent, wrapped the same way, with the address from the
        // refresh target in EXTRA_EMAIL.
        Intent mail = tap(general, list, "Write to us").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"office@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void pageLinksStayInsideForFramesAndNonWebAddresses() throws Exception {
        AppHost.startApp();
        AppHost.session().getGeneralInformationDao().insert(new GeneralInformation(821L, 0, 1, "Live stream",
                "<iframe src=\"http://www.example.com/live.html\"></iframe>", 0, 7));
        Intent page = new Intent(RuntimeEnvironment.getApplication(), GeneralInfoDetailsActivity.class);
        // Entry 821 holds only an iframe pointing to a remote page.
        Activity frame = AppHost.launch(new Intent(page).putExtra("InfoId", 821L));
        WebView view = web(frame);
        // The queue is drained so that a start caused by the address below would be seen.
        drain(frame);
        // the remote frame gets no native bridge
        assertNull(shadowOf(view).getJavascriptInterface("JSInterface"));
        // false means the WebView loads the address itself, so on a framed page even a remote
        // address stays inside.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.example.com/live2.html"));
        assertEquals("http://www.example.com/live2.html", shadowOf(view).getLastLoadedUrl());
        // No browser is started for it.
        assertNull(shadowOf(frame).getNextStartedActivity());

        Activity welcome = AppHost.launch(new Intent(page).putExtra("InfoId", 801L));
        view = web(welcome);
        drain(welcome);
        // A file: address on the app's own page also stays inside.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "file:///medias/programme.pdf"));
        assertEquals("file:///medias/programme.pdf", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // the app's own page keeps the bridge
        assertNotNull(shadowOf(view).getJavascriptInterface("JSInterface"));
        // a remote page shown inside gets no bridge
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/page.html"));
        // After that remote address, the bridge is gone from the view that had it.
        assertNull(shadowOf(view).getJavascriptInterface("JSInterface"));
    }
}
