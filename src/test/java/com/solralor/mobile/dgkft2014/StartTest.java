/*
 * Robolectric tests of the app's start: the splash screen's login dialog, a login that leads
 * through the import to the agenda, leaving the sponsor splash early, and the schedule grid on a
 * large screen. AppHost is reset before each test, and its startApp and startAndLogin helpers
 * drive the login for the tests that need to get past it.
 */
package com.solralor.mobile.dgkft2014;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.solralor.mobile.dgkft2014.ui.schedule.SchedulerPageFlipper;
import com.solralor.mobile.dgkft2014.ui.sessions.AgendaPageFlipper;
import com.solralor.mobile.dgkft2014.ui.splash.SplashScreen;
import com.solralor.mobile.dgkft2014.ui.splash.SponsorSplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from SplashScreen, the login dialog, the import and the first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void wrongPasswordShowsTheErrorAndKeepsTheDialog() throws Exception {
        // setup runs the splash to resume, which shows the login dialog that is then read as the
        // latest dialog.
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Dialog login = ShadowDialog.getLatestDialog();
        AppHost.show("login", login.getWindow().getDecorView());
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("guess");
        login.findViewById(R.id.button1).performClick();
        // A wrong password puts the error text in the dialog, keeps the dialog open and starts no
        // activity.
        assertEquals("Credentials incorrect! Try Again!",
                ((TextView) login.findViewById(R.id.loginRegisterErrorTextView)).getText().toString());
        assertTrue(login.isShowing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loginImportsTheConferenceAndShowsTheAgenda() throws Exception {
        // splash, login, the agenda, the import, and the agenda that the importer restarts
        Activity agenda = AppHost.startApp();
        assertEquals(AgendaPageFlipper.class, agenda.getClass());
        // The texts come from the agenda's whole window, so tabs, session rows and side menu
        // entries are all in one list.
        List<String> texts = AppHost.show("agenda", agenda.getWindow().getDecorView());
        // the imported days as tabs, the first day's sessions, the side menu from days and menu links
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "Thu 2014-05-22", "Fri 2014-05-23", "Opening and Keynote: Rhythm of the Heart",
                "Thursday 22 May", "Friday 23 May")));
    }

    @Test
    public void backDuringTheSponsorSplashWaitOpensNothing() throws Exception {
        ActivityController<SponsorSplashScreen> splash = Robolectric.buildActivity(SponsorSplashScreen.class).setup();
        // Back is pressed and the screen destroyed before its wait ends; after a three-second real
        // sleep, idling runs any posted work, and still nothing may have been started.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenStartsTheScheduleGrid() throws Exception {
        // With the large qualifier the login leads to the schedule grid instead of the agenda; the
        // intent it returns is then used to build the grid screen.
        Intent next = AppHost.startAndLogin("dgk2014");
        assertEquals(SchedulerPageFlipper.class.getName(), next.getComponent().getClassName());
        Activity grid = Robolectric.buildActivity(SchedulerPageFlipper.class, next).setup().get();
        AppHost.show("schedule", grid.getWindow().getDecorView());
    }
}
