/*
 * Tracks whether any activity of the app is visible or in the foreground by counting lifecycle
 * callbacks across all activities in static counters, so the static queries need no instance.
 * Visible means more starts than stops and foreground more resumes than pauses; for example,
 * starting A, starting B, then stopping A gives started 2 and stopped 1, so the app still counts
 * as visible. The counters only move once an instance is registered for activity callbacks.
 */
package com.solralor.mobile.dgkft2014.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class ConferenceAppLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static int resumed;
    private static int paused;
    private static int started;
    private static int stopped;
    /**
     * Holds whichever activity most recently passed through any callback, including one being
     * destroyed.
     */
    private static Activity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    	ConferenceAppLifecycleHandler.activity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    	ConferenceAppLifecycleHandler.activity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    	++resumed;
    	ConferenceAppLifecycleHandler.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++paused;
        ConferenceAppLifecycleHandler.activity = activity;
        Log.w("test", "application is in foreground: " + (resumed > paused));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    	ConferenceAppLifecycleHandler.activity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++started;
        ConferenceAppLifecycleHandler.activity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++stopped;
        ConferenceAppLifecycleHandler.activity = activity;
        Log.w("test", "application is visible: " + (started > stopped));
    }

    public static boolean isApplicationVisible() {
        return started > stopped;
    }

    public static boolean isApplicationInForeground() {
        return resumed > paused;
    }

    /**
     * True only when neither counter pair shows an active activity.
     */
    public static boolean isApplicationInBackground() {

        return !isApplicationVisible() && !isApplicationInForeground();
    }
}
