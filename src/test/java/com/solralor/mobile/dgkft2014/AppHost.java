package com.solralor.mobile.dgkft2014;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solralor.mobile.DaoSession;
import com.solralor.mobile.dgkft2014.data_structure.ConferenceSetup;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.QueryFactory;
import com.solralor.mobile.dgkft2014.ui.sessions.AgendaPageFlipper;
import com.solralor.mobile.dgkft2014.ui.splash.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.ConferenceServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its host does: the stand-in server, the start from SplashScreen, screen texts. */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the stand-in server once, routes the app's HTTP through it and clears the app's statics. */
    public static void reset() throws Exception {
        // A port of 0 or less means the server has not been started. It stays up for the JVM's
        // lifetime, and start(0) lets the system pick a free port.
        if (ConferenceServer.getPort() <= 0) {
            ConferenceServer.start(0);
        }
        // Plain HTTP from HttpURLConnection goes through the ConferenceServer as a proxy, whatever
        // host the app names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(ConferenceServer.getPort()));
        // The JVM's default skip list sends localhost straight past the proxy, so the list is
        // emptied.
        System.setProperty("http.nonProxyHosts", "");
        // The fields are cleared by name, so renaming one fails here with NoSuchFieldException.
        clear(DBHelper.class, "instance", "_db", "helper");
        clear(QueryFactory.class, "instance");
        // With login false, the splash asks for the password again.
        ConferenceSetup.login = false;
    }

    /** The app keeps its database in statics; each test starts from a fresh install. */
    private static void clear(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            // A null target works only for static fields.
            f.set(null, null);
        }
    }

    public static DaoSession session() {
        // Each call opens a new session, so it reads what is in the database now and not entities
        // cached earlier.
        return DBHelper.getInstance(RuntimeEnvironment.getApplication()).newSession();
    }

    /** Runs queued main-thread work until the condition holds (background work posts back to it). */
    public static void idleUntil(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The deadline is 30 s. The sleep gives background threads time, since idle only runs the
        // main looper.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** Starts SplashScreen, logs in with the given password and returns the activity it starts. */
    public static Intent startAndLogin(String password) throws Exception {
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // This relies on the splash showing its login dialog during setup.
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.button1).performClick();
        final Intent[] next = new Intent[1];
        idleUntil("the splash to start the main screen", () -> {
            next[0] = shadowOf(splash).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * The whole start on a normal screen: splash, login, the agenda, the import of the stand-in
     * server's data and the agenda that the importer restarts. Returns that agenda.
     */
    public static Activity startApp() throws Exception {
        Intent next = startAndLogin("dgk2014");
        final Activity first = Robolectric.buildActivity(AgendaPageFlipper.class, next).setup().get();
        final Intent[] restarted = new Intent[1];
        // The import runs in the background and ends by starting the agenda again. Its intent is
        // what is waited for.
        idleUntil("the importer to restart the agenda", () -> {
            restarted[0] = shadowOf(first).getNextStartedActivity();
            return restarted[0] != null;
        });
        // The restarted agenda is returned because it is the one showing the imported data.
        return Robolectric.buildActivity(AgendaPageFlipper.class, restarted[0]).setup().get();
    }

    /** Taps the side menu entry that shows the given text and returns the intent it starts. */
    public static Intent openMenu(Activity activity, String entry) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        ListAdapter adapter = drawer.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, drawer);
            if (texts(row).contains(entry)) {
                drawer.performItemClick(row, i, adapter.getItemId(i));
                // The click's effect is queued, so the looper runs before the started intent is
                // read.
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no side menu entry " + entry);
    }

    /** The fragment on page i of a flipper's view pager, by the tag that its pager adapter gives it. */
    public static Fragment pagerFragment(Activity flipper, int i) {
        return ((FragmentActivity) flipper).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
    }

    /** Starts the activity that an intent names, as the system does. */
    public static Activity launch(Intent intent) throws Exception {
        // An intent naming a class that is not an activity fails here with ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts that the window shows, one per visible TextView. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        // Both INVISIBLE and GONE subtrees are skipped, so the list holds only what is shown.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty texts are left out.
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Prints what the screen shows and writes a PNG of it to target/screens/NAME.png. */
    public static List<String> show(String name, View root) throws Exception {
        List<String> texts = texts(root);
        System.out.println("== " + name + " ==");
        for (String t : texts) {
            System.out.println("  " + t.replace('\n', ' '));
        }
        // Before layout the size is 0, so a 480x800 canvas is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return texts;
    }
}
