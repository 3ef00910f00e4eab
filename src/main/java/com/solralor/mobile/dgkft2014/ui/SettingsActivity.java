/*
 * Shows the app's preference screen from an XML resource and keeps item summaries in step with the
 * stored values. onCreate sets the update interval summary to its chosen entry and the username
 * summary to a login line or a prompt. onSharedPreferenceChanged updates summaries as keys change,
 * asks for push registration when push is turned on, and logs sync and password changes. The
 * listener is registered in onResume and removed in onPause, so summaries update only while the
 * screen is visible.
 */
package com.solralor.mobile.dgkft2014.ui;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.util.Log;

import com.solralor.mobile.dgkft2014.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SettingsActivity extends PreferenceActivity
        implements  OnSharedPreferenceChangeListener{

    /**
     * findPreference and the change callback look items up by these keys, so they must match the
     * keys in the preferences XML.
     */
    public static final String KEY_PREF_UPDATE_INTERVAL = "updates_interval";
    public static final String KEY_PREF_NETWORK_TYPE = "select_type";
    public static final String KEY_PREF_ALLOW_PUSH = "allow_push";
    public static final String KEY_PREF_USERNAME = "username_login";
    public static final String KEY_PREF_PASSWORD = "password_login";
    public static final String KEY_PREF_SYNC = "allow_sync";
    /**
     * Shown as the username summary whenever no username is stored.
     */
    public static final String SUMMARY_USERNAME = "Please enter your login username";
    private String senderID;
    /**
     * Set only when the update interval changes: the current time and that time plus the interval,
     * both in epoch milliseconds.
     */
    private long initialMillis;
    private long targetMillis;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        ListPreference updatePref =  (ListPreference)findPreference(KEY_PREF_UPDATE_INTERVAL);
        EditTextPreference usernamePref = (EditTextPreference)findPreference(KEY_PREF_USERNAME);
        // getEntry gives the readable label of the selected option rather than its stored value.
        updatePref.setSummary(updatePref.getEntry());
        // A non-empty username shows as "Logged in as" plus the name, while null or empty text
        // falls back to the prompt. invalidateViews redraws the list so the new summary appears at
        // once.
        if(usernamePref != null && usernamePref.getText() != null && !usernamePref.getText().isEmpty()){
            usernamePref.setSummary(String.format("Logged in as %s", usernamePref.getText()));
            getListView().invalidateViews();
        } else {
            usernamePref.setSummary(SUMMARY_USERNAME);
            getListView().invalidateViews();
        }
        // Sent as the "sender" extra of the push registration request.
        senderID = "YOUR_GCM_SENDER_ID";

    }

    @Override
    @SuppressLint({ "NewApi", "NewApi" })
    @SuppressWarnings( "deprecation" )
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The callback fires for changes to any key in the shared preferences; keys not listed
        // here are ignored.
        if(key.equals(KEY_PREF_NETWORK_TYPE)){
            ListPreference connectionPref = (ListPreference)findPreference(key);
            connectionPref.setSummary(connectionPref.getEntry());
        } else if (key.equals(KEY_PREF_UPDATE_INTERVAL)){
            ListPreference connectionPref = (ListPreference)findPreference(key);
            connectionPref.setSummary(connectionPref.getEntry());
            initialMillis = Calendar.getInstance().getTimeInMillis();
            // The stored value is parsed as a millisecond count and added to the current time. For
            // example, 3600000 at initialMillis 1000 gives targetMillis 3601000. A non-numeric
            // value throws NumberFormatException.
            long updateInterval = Long.parseLong(connectionPref.getValue());
            targetMillis = initialMillis + updateInterval;
            getDate(initialMillis, "dd/MM/yyyy hh:mm:ss");
            getDate(targetMillis, "dd/MM/yyyy hh:mm:ss");
        } else if (key.equals(KEY_PREF_ALLOW_PUSH)){

            boolean is_push;
            // Below API 14 the item is read as a CheckBoxPreference and from API 14 on as a
            // SwitchPreference; if the cast does not fit the item's real type, it throws
            // ClassCastException.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                CheckBoxPreference checkPush = (CheckBoxPreference)findPreference(key);
                is_push = checkPush.isChecked();
            } else {
                SwitchPreference checkPush = (SwitchPreference)findPreference(key);
                is_push = checkPush.isChecked();
            }

            // Registration is requested only when push is switched on; switching it off sends
            // nothing and only logs the status.
            if(is_push) {
                Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
                // Identifies the app to the registration service
                registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(),	0));
                registrationIntent.putExtra("sender", senderID);
                startService(registrationIntent);
            }

            Log.d("PUSH", String.format("Push activation status: %s", is_push));
        } else if (key.equals(KEY_PREF_USERNAME)){
            EditTextPreference usernamePref = (EditTextPreference)findPreference(key);
            Log.d("PREFERENCE", usernamePref.getText());
            // Clearing the username returns the summary to the prompt; otherwise it shows the
            // login line, as in onCreate.
            if(usernamePref.getText().isEmpty()) {
                usernamePref.setSummary(SUMMARY_USERNAME);
                getListView().invalidateViews();
            } else {
                usernamePref.setSummary(String.format("Logged in as %s", usernamePref.getText()));
                getListView().invalidateViews();
            }
        } else if (key.equals(KEY_PREF_PASSWORD)){
            EditTextPreference passwordPref = (EditTextPreference)findPreference(key);
            Log.d("PREFERENCE", "Password changed");
        } else if (key.equals(KEY_PREF_SYNC)){

            boolean doSync;
            // Sync is only read and logged here, and both branches log the same boolean.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                CheckBoxPreference checkSync = (CheckBoxPreference)findPreference(key);
                doSync = checkSync.isChecked();

                Log.d("PREFERENCE", String.valueOf(doSync));

            } else {
                SwitchPreference checkSync = (SwitchPreference)findPreference(key);
                doSync = checkSync.isChecked();

                Log.d("PREFERENCE", String.valueOf(doSync));
            }
        }


    }

    /**
     * Formats epoch milliseconds with a SimpleDateFormat pattern in the default time zone and
     * locale, using a new formatter on each call. For example, the pattern "dd/MM/yyyy hh:mm:ss"
     * gives the hour in the 12-hour range 01 to 12 with no AM/PM marker.
     */
    public static String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listen for preference changes while visible
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop listening for preference changes while paused
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
}
