/*
 * Robolectric tests that drive the app from its start to the social, media, messages, QR scan,
 * help and banner screens. They check the views, started intents, dialogs, toasts and download
 * requests that each screen produces. Every test calls AppHost.startApp, and most then reach a
 * screen by passing the intent from AppHost.openMenu to AppHost.launch. List rows are read through
 * the rows helper, which binds every adapter position rather than only the laid-out children. Two
 * tests stop the ConferenceServer and restart it on its old port. Several switch the application
 * shadow's activity checking on and off around single calls, so the order of steps within a test
 * matters.
 */
package com.solralor.mobile.dgkft2014;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solralor.mobile.Media;
import com.solralor.mobile.PushMail;
import com.solralor.mobile.PushMailDao;
import com.solralor.mobile.dgkft2014.alte_activities.MediaManagerActivity;
import com.solralor.mobile.dgkft2014.alte_activities.PushMailDetailsActivity;
import com.solralor.mobile.dgkft2014.helper.FileGrabberTask;
import com.solralor.mobile.dgkft2014.helper.JavaScriptInterface;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.CustomAdView;
import com.solralor.mobile.dgkft2014.ui.IPlannerLoginActivity;
import com.solralor.mobile.dgkft2014.ui.TwitterActivity;
import com.solralor.mobile.dgkft2014.ui.persons.PersonDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.presentations.AbstractDetailActivity;
import com.solralor.mobile.dgkft2014.ui.presentations.PresentationDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.push.PushPageFlipper;
import com.solralor.mobile.dgkft2014.ui.sessions.AgendaPageFlipper;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ConferenceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Social media and tweets, media, push messages, QR scan and help, ads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialMediaJobTest {

    /**
     * Base address of the served media files; both the queued download request and the
     * FileGrabberTask URLs are this plus the file name, such as MEDIA_URL + "floorplan.png".
     */
    private static final String MEDIA_URL = "http://data.dgkft2014-conference.example/media/";

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from AppHost's reset state rather than from
        // what the previous test left behind.
        AppHost.reset();
    }

    /** The texts of every row of the list's adapter. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // Binds a fresh view for every position with no convertView, so rows not laid out on
        // screen count too; AppHost.texts gives each view's texts in order, so one tweet row adds
        // three entries: name, text and time. The list must already have an adapter.
        for (int i = 0; i < adapter.getCount(); i++) {
            out.addAll(AppHost.texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    /** The colour of each loaded avatar of the list's rows. */
    private static List<Integer> avatars(ListView list) {
        List<Integer> out = new ArrayList<Integer>();
        // Unlike rows, this walks only the laid-out children and stops at once while the list has
        // no adapter, so it returns an empty list until rows are on screen.
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
            ImageView avatar = (ImageView) list.getChildAt(i).findViewById(R.id.avatar);
            // Only a BitmapDrawable counts as a loaded avatar, so the size of the result is the
            // number of avatars loaded so far; the top-left pixel stands for each image's colour.
            if (avatar.getDrawable() instanceof BitmapDrawable) {
                out.add(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0));
            }
        }
        return out;
    }

    private static void tap(ListView list, int position) {
        // The view passed is freshly bound, not the child on screen, and the position doubles as
        // the row id the item click listener receives.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void socialPageShowsTheLinksAndTheTweetsOfTheSearch() throws Exception {
        // startApp returns the agenda screen, openMenu returns the intent behind the named side
        // menu entry, and launch returns the screen that intent starts.
        Activity social = AppHost.launch(AppHost.openMenu(AppHost.startApp(), "Social Media"));
        final ListView tweets = (ListView) social.findViewById(R.id.listView1);
        // Three loaded avatars also imply the three tweet rows are laid out; the text names what
        // is being waited for.
        AppHost.idleUntil("the tweets and their avatars", () -> avatars(tweets).size() == 3);
        ((ViewPager) social.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // The pager switches page without animation, and idling the main looper lets the second
        // page lay out before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.show("tweets", social.getWindow().getDecorView()).contains("Twitter"));
        // the tweets of conference.json whose text holds the tag, in every row the list binds
        assertEquals(Arrays.asList(
                "heartfan", "Great opening keynote at #conference2014 this morning!", "Thu, 22 May 2014 09:45:00 +0000",
                "echo_lab", "Our echo workshop in Room C is full. See you at #conference2014", "Thu, 22 May 2014 11:05:00 +0000",
                "poster_team", "Poster prize voting closes Friday noon #conference2014", "Fri, 23 May 2014 08:30:00 +0000"),
                rows(tweets));
        // each row its own avatar from the stand-in server (one colour per file)
        assertEquals(3, new java.util.HashSet<Integer>(avatars(tweets)).size());
        // the social links (info type 6) open their URL
        ListView links = (ListView) social.findViewById(R.id.general_infos_list);
        // The links list has a single row, and tapping it must start a view intent on that link's
        // URL.
        assertEquals(Arrays.asList("Social media"), rows(links));
        tap(links, 0);
        Intent view = shadowOf(social).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://twitter.com/conference2014", view.getDataString());

        // the tweets screen's own download fills its list with the tag's tweets
        final TwitterActivity screen = Robolectric.buildActivity(TwitterActivity.class).setup().get();
        // The screen is built directly and its download is started by hand with execute; the wait
        // ends once the list holds a TweetItemAdapter, after which its row count is checked.
        screen.execute();
        final ListView own = (ListView) screen.findViewById(R.id.listView1);
        AppHost.idleUntil("the screen's tweets", () -> own.getAdapter() instanceof TwitterActivity.TweetItemAdapter);
        assertEquals(3, own.getAdapter().getCount());
    }

    @Test
    public void tweetSearchWithoutAnAnswerGivesAnEmptyList() throws Exception {
        Activity agenda = AppHost.startApp();
        // The port is saved before stopping so that the finally block restarts the server on the
        // same port even when an assertion fails, which keeps later tests working.
        int port = ConferenceServer.getPort();
        ConferenceServer.stop();
        try {
            Activity social = AppHost.launch(AppHost.openMenu(agenda, "Social Media"));
            final ListView tweets = (ListView) social.findViewById(R.id.listView1);
            // With no answer the list still receives an adapter, only an empty one, so the wait is
            // for a non-null adapter rather than for avatars.
            AppHost.idleUntil("the tweet list", () -> tweets.getAdapter() != null);
            assertEquals(0, tweets.getAdapter().getCount());
            // the tweets screen's own download says so and leaves its list empty
            final TwitterActivity screen = Robolectric.buildActivity(TwitterActivity.class).setup().get();
            screen.execute();
            final ListView own = (ListView) screen.findViewById(R.id.listView1);
            AppHost.idleUntil("the screen's list", () -> own.getAdapter() instanceof TwitterActivity.TweetItemAdapter);
            assertEquals(0, own.getAdapter().getCount());
            // The own download reports the failure with this toast as well as leaving its adapter
            // empty.
            assertTrue(ShadowToast.showedToast("Server unreachable"));
        } finally {
            ConferenceServer.start(port);
        }
    }

    @Test
    public void mediaListDownloadsAFileFromTheServerAndOpensIt() throws Exception {
        Activity media = AppHost.launch(AppHost.openMenu(AppHost.startApp(), "Media"));
        AppHost.show("media", media.getWindow().getDecorView());
        // The media screen uses the platform list id, android.R.id.list, rather than an app id.
        ListView list = (ListView) media.findViewById(android.R.id.list);
        // only the active media of the type that the side menu hands on (100)
        assertEquals(Arrays.asList("Final programme", "Floor plan"), rows(list));
        // The banner container starts hidden on this screen.
        assertEquals(View.GONE, media.findViewById(R.id.fragment_container).getVisibility());

        // first tap: not on the device yet, so the download is queued and nothing opens
        tap(list, 1);
        assertNull(shadowOf(media).getNextStartedActivity());
        DownloadManager dm = (DownloadManager) media.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is queued, for the second row's file, and its destination is
        // medias/floorplan.png under the app's external directory.
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals(MEDIA_URL + "floorplan.png", shadowOf(request).getUri().toString());
        File file = new File(FileGrabberTask.getExternalAppDirectory(media), "medias/floorplan.png");
        assertEquals(Uri.fromFile(file), shadowOf(request).getDestination());

        // the download from the stand-in server into the app's media folder
        new FileGrabberTask(media).execute(MEDIA_URL + "floorplan.png").get();
        // get() blocks until the task has finished, so the file is checked only after the
        // download; a non-empty file is what makes the next tap open it instead of queuing again.
        assertTrue(file.length() > 0);

        // second tap: the image opens in a viewer
        tap(list, 1);
        Intent open = shadowOf(media).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(file), open.getData());
        // The viewer intent carries the file URI together with the image wildcard type.
        assertEquals("image/*", open.getType());
    }

    @Test
    public void pdfWithoutAReaderOffersOneAndFailedDownloadsWriteNothing() throws Exception {
        Activity media = AppHost.launch(AppHost.openMenu(AppHost.startApp(), "Media"));
        ListView list = (ListView) media.findViewById(android.R.id.list);
        // One task fetches two URLs: the first exists on the server and the second does not, so
        // afterwards only the first leaves a file and the failed one creates none, not even an
        // empty one.
        new FileGrabberTask(media).execute(MEDIA_URL + "programme.pdf", MEDIA_URL + "missing.pdf").get();
        File medias = new File(FileGrabberTask.getExternalAppDirectory(media), "medias");
        assertTrue(new File(medias, "programme.pdf").length() > 0);
        assertFalse(new File(medias, "missing.pdf").exists());

        // With activity checking on, Robolectric throws for started intents that no registered
        // activity resolves, so no PDF viewer is found and the screen falls back to its prompt.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(list, 0);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Download one from Google Play Store?", shadowOf(prompt).getMessage().toString());
        // Checking is turned off before the positive button is clicked, so the market intent it
        // starts is recorded instead of failing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Work posted by the click runs only once the main looper is idled, before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.adobe.reader", shadowOf(media).getNextStartedActivity().getDataString());
    }

    @Test
    public void mediaManagerWithEveryFileOnTheDeviceTakesOtherDownloadsAndStopsListeningWhenClosed() throws Exception {
        AppHost.startApp();
        File medias = new File(FileGrabberTask.getExternalAppDirectory(RuntimeEnvironment.getApplication()), "medias");
        medias.mkdirs();
        // An empty file named after the last path segment of each stored media URL makes every
        // media count as present before the manager screen starts.
        for (Media m : AppHost.session().getMediaDao().loadAll()) {
            new File(medias, Uri.parse(m.getUrl()).getLastPathSegment()).createNewFile();
        }
        ActivityController<MediaManagerActivity> manager = Robolectric.buildActivity(MediaManagerActivity.class).setup();
        // another download on the device completes
        manager.get().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 77L));
        // The completion broadcast carries download id 77, which this test never queued; idling
        // delivers it while the screen is still open.
        shadowOf(Looper.getMainLooper()).idle();
        manager.pause().stop().destroy();
        // After pause, stop and destroy, no receiver for download completion may remain registered
        // with the application.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }

    @Test
    public void pushMailPageOpensItsVideoFromTheMediaFolderAndGivesFramesNoBridge() throws Exception {
        Activity agenda = AppHost.startApp();
        // Two mails are stored directly: 901, whose link calls the bridge's startVideo from
        // JavaScript, and 902, whose content only frames a remote page.
        AppHost.session().getPushMailDao().insert(new PushMail(901L, "<p><a href=\"javascript:JSInterface.startVideo('talk.mp4')\">"
                + "The talk</a></p>", 1L));
        AppHost.session().getPushMailDao().insert(new PushMail(902L, "<iframe src=\"http://www.example.com/live.html\"></iframe>", 1L));
        Intent page = new Intent(agenda, PushMailDetailsActivity.class);
        Activity mail = AppHost.launch(new Intent(page).putExtra("mailId", 901L));
        // Drains every activity started while the page opened, so the next started activity read
        // below is the one from startVideo.
        while (shadowOf(mail).getNextStartedActivity() != null) {
            continue;
        }
        // The page's WebView is taken as the first child of the content view.
        WebView view = (WebView) ((ViewGroup) mail.findViewById(android.R.id.content)).getChildAt(0);
        // its video plays from the app's media folder
        ((JavaScriptInterface) shadowOf(view).getJavascriptInterface("JSInterface")).startVideo("talk.mp4");
        assertEquals(new File(FileGrabberTask.getExternalAppDirectory(mail), "medias/talk.mp4").getPath(),
                shadowOf(mail).getNextStartedActivity().getData().getPath());
        // a remote page shown inside gets no bridge
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/page.html");
        assertNull(shadowOf(view).getJavascriptInterface("JSInterface"));

        // Mail 902 is opened on its own page, and that page's view must have no bridge registered
        // at all.
        Activity frame = AppHost.launch(new Intent(page).putExtra("mailId", 902L));
        view = (WebView) ((ViewGroup) frame.findViewById(android.R.id.content)).getChildAt(0);
        assertNull(shadowOf(view).getJavascriptInterface("JSInterface"));
    }

    @Test
    public void aReceivedPushMessageIsStoredNotifiedShownAndListed() throws Exception {
        Activity agenda = AppHost.startApp();
        // the push service can't be had here: its delivery is sent in its place
        agenda.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(agenda.getPackageName())
                .putExtra("message", "Coffee break extended"));
        shadowOf(Looper.getMainLooper()).idle();
        // unique() selects the single stored mail with this content; its timestamp must lie within
        // a minute of now, so it is set when the message arrives.
        PushMail mail = AppHost.session().getPushMailDao().queryBuilder()
                .where(PushMailDao.Properties.Content.eq("Coffee break extended")).unique();
        assertTrue(Math.abs(System.currentTimeMillis() - mail.getTimestamp()) < 60000);

        // the notification's tap opens the agenda, which shows the text
        NotificationManager notifications = (NotificationManager) agenda.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification's PendingIntent is unwrapped to the intent it saves, which
        // must target the agenda screen.
        Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(AgendaPageFlipper.class.getName(), tapped.getComponent().getClassName());
        AppHost.launch(tapped);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Received Notification", shadowOf(shown).getTitle().toString());
        assertTrue(AppHost.texts(shown.getWindow().getDecorView()).contains("Coffee break extended"));

        // the side menu's messages entry lists it beside the imported ones, times on the 24-hour clock
        Activity push = AppHost.launch(AppHost.openMenu(agenda, "Messages"));
        // The messages entry opens PushPageFlipper, whose list holds the imported messages, a time
        // in day/month/year 24-hour form, and the message received above.
        assertEquals(PushPageFlipper.class, push.getClass());
        AppHost.show("push", push.getWindow().getDecorView());
        ListView list = (ListView) push.findViewById(R.id.general_infos_list);
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Welcome to the meeting! Registration opens at 08:00.",
                "23/05/2014 18:00:00", "Room change: Imaging Advances now in Hall A.", "Coffee break extended")));
        // Position 1 is bound to the second imported message; its dialog carries that text, and
        // its close button must dismiss it.
        tap(list, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Notification", shadowOf(dialog).getTitle().toString());
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Room change: Imaging Advances now in Hall A."));
        dialog.findViewById(R.id.pushCloseButton).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Hands the scan intent's result back to the activity that started it. */
    private static Intent scan(Activity activity, Intent scanIntent, int resultCode, String contents) {
        Intent result = new Intent();
        // A null contents produces a result without the scan extras, as a cancelled scan would.
        if (contents != null) {
            result.putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        }
        // receiveResult hands the result to the activity for the given intent; the return value is
        // whatever the activity then started, or null if it started nothing.
        shadowOf(activity).receiveResult(scanIntent, resultCode, result);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void qrScanFromTheSideMenuOpensTheScannedSession() throws Exception {
        Activity agenda = AppHost.startApp();
        // without a scanner app a message says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checking on, the scanner intent is not resolved, so the entry returns no intent and
        // only shows a toast.
        assertNull(AppHost.openMenu(agenda, "QR Scan"));
        assertEquals("Barcode Scanner required", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Intent scanIntent = AppHost.openMenu(agenda, "QR Scan");
        // Once checking is off, the entry's intent is the scanner's SCAN action in QR code mode.
        assertEquals("com.google.zxing.client.android.SCAN", scanIntent.getAction());
        assertEquals("QR_CODE_MODE", scanIntent.getStringExtra("SCAN_MODE"));

        // A session link with id 103 leads to the session details screen with 103 in the SessionID
        // extra, and launching it shows that session's imported title.
        Intent next = scan(agenda, scanIntent, Activity.RESULT_OK, "dgkft2014://session/103");
        assertEquals(SessionDetailsExpanded.class.getName(), next.getComponent().getClassName());
        assertEquals(103L, next.getLongExtra("SessionID", -1));
        Activity details = AppHost.launch(next);
        assertTrue(AppHost.texts(details).contains("Hands-on Echo Workshop"));
    }

    @Test
    public void qrScanResultRules() throws Exception {
        Activity agenda = AppHost.startApp();
        Intent scanIntent = AppHost.openMenu(agenda, "QR Scan");
        // Each row holds the scanned text, the expected screen, the extra name and the expected
        // id; the link kind chooses the screen, and the number travels as a long extra.
        Object[][] found = {
                {"dgkft2014://person/302", PersonDetailsExpanded.class, "PersonID", 302L},
                {"dgkft2014://abstract/401", AbstractDetailActivity.class, "AbsNo", 401L},
                {"dgkft2014://presentation/205", PresentationDetailsExpanded.class, "PresId", 205L}};
        for (Object[] f : found) {
            Intent next = scan(agenda, scanIntent, Activity.RESULT_OK, (String) f[0]);
            assertEquals(((Class<?>) f[1]).getName(), next.getComponent().getClassName());
            // The -1 default of getLongExtra makes a missing extra fail the comparison.
            assertEquals(f[3], next.getLongExtra((String) f[2], -1));
        }
        // unknown id, another scheme, no number: "Not Found" and nothing opens
        for (String bad : new String[] {"dgkft2014://session/999", "http://example.org/session/101",
                "dgkft2014://session/abc"}) {
            // The toast is reset before each case, so every bad link is checked against its own
            // toast.
            ShadowToast.reset();
            assertNull(bad, scan(agenda, scanIntent, Activity.RESULT_OK, bad));
            assertEquals(bad, "Not Found", ShadowToast.getTextOfLatestToast());
        }
        // a cancelled scan does nothing
        ShadowToast.reset();
        // A cancelled scan with no contents must start nothing and show no toast at all.
        assertNull(scan(agenda, scanIntent, Activity.RESULT_CANCELED, null));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void helpMenuOfTheItineraryLoginShowsTheHelpDialog() throws Exception {
        Activity login = AppHost.launch(new Intent(AppHost.startApp(), IPlannerLoginActivity.class));
        // clickMenuItem returns whether the activity handled the selection of the help item.
        assertTrue(shadowOf(login).clickMenuItem(R.id.help_page));
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals("About iPlanner", shadowOf(help).getTitle().toString());
        assertTrue(help.isShowing() && AppHost.texts(help.getWindow().getDecorView())
                .contains(login.getString(R.string.help_text)));
    }

    @Test
    public void adBannerAndAnalyticsRunAgainstTheirStandIns() throws Exception {
        AppHost.startApp();
        // the agenda's whole life: FlurryAgent sessions start and end with it
        ActivityController<AgendaPageFlipper> controller = Robolectric.buildActivity(AgendaPageFlipper.class,
                new Intent(RuntimeEnvironment.getApplication(), AgendaPageFlipper.class)).setup();
        AgendaPageFlipper agenda = controller.get();
        View footer = agenda.findViewById(R.id.fragment_container);
        assertEquals(View.GONE, footer.getVisibility());

        // showFooterBanner shows the footer and adds the banner fragment under the tag ADBANNER,
        // which idling lets commit before it is looked up.
        Utils.showFooterBanner(agenda, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, footer.getVisibility());
        CustomAdView banner = (CustomAdView) agenda.getSupportFragmentManager().findFragmentByTag("ADBANNER");
        View image = banner.getView().findViewById(R.id.image);
        // The ad view is the second child of adLayout, beside the sponsor image.
        AdView ad = (AdView) ((android.view.ViewGroup) banner.getView().findViewById(R.id.adLayout)).getChildAt(1);
        // no ad arrives: the sponsor image stays; an ad arrives: the ad replaces it
        banner.onFailedToReceiveAd(ad, AdRequest.ErrorCode.NETWORK_ERROR);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, ad.getVisibility());
        banner.onReceiveAd(ad);
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(View.VISIBLE, ad.getVisibility());
        AppHost.show("agenda-banner", agenda.getWindow().getDecorView());

        // The controller drives the agenda to destroyed, ending its whole lifecycle.
        controller.pause().stop().destroy();
        assertTrue(agenda.isDestroyed());
    }
}
