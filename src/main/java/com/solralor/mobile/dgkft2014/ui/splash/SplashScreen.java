/*
 * Shows the splash layout, loads the session events with status 1 from the database in start-date
 * order, and collects the distinct days on which they start. It then reads the "logged_in"
 * preference. If that is false, it gives a LoginDialog a Handler and a Runnable that calls
 * startApp. Otherwise it calls startApp at once. startApp starts a background thread that waits
 * about two seconds, finishes this activity and opens either the sponsor splash or a main screen
 * chosen by screen size. onDestroy sets a volatile flag that the thread checks, so a destroyed
 * screen opens nothing.
 */
package com.solralor.mobile.dgkft2014.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.ConferenceSetup;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.DataImporter;
import com.solralor.mobile.dgkft2014.helper.dialogs.LoginDialog;
import com.solralor.mobile.dgkft2014.ui.schedule.SchedulerPageFlipper;
import com.solralor.mobile.dgkft2014.ui.sessions.AgendaPageFlipper;

import java.util.ArrayList;
import java.util.List;

public class SplashScreen extends Activity{

	/**
	 * Distinct first-ten-character prefixes of the start dates, filled in onCreate in ascending
	 * start-date order.
	 */
	List<String> days;
    private String senderID;
    
    public SplashScreen(){}
    
    // Duration of wait
    protected int _splashTime = 2000;
    /**
     * Assigned by startApp; inside run, wait() is called on this thread object's own monitor.
     */
    private Thread splashTread;
    // Set when this screen is destroyed (back, leaving, rotation), so its thread opens nothing.
    private volatile boolean cancelled;
    private boolean enableSecondSplash = false;
	/**
	 * Only an initial value: onCreate overwrites it from the "logged_in" preference before it is
	 * read.
	 */
	private boolean loggedIn = ConferenceSetup.login;
    private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SessionEventDao sessionsDao;
	private List<SessionEvent> sessions;
	private DataImporter importer;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // An "EXIT" extra closes the splash screen right away
        if(this.getIntent().getBooleanExtra("EXIT",false)){
         this.finish();
        } 
        else{
        	daoMaster = DBHelper.getInstance(this.getApplicationContext());
	        
	        daoSession = daoMaster.newSession();
			sessionsDao =daoSession.getSessionEventDao();
			
			// The ascending order by start date is what makes the days list come out in date
			// order.
			sessions = sessionsDao.queryBuilder()
		    		.orderAsc(SessionEventDao.Properties.Start_date)
		    		.where(SessionEventDao.Properties.Status.eq(1))
		    		.list();
			
			days = new ArrayList<String>();
			
		    // Each prefix is added once, in first-seen order; for example, three sessions on two
		    // days give two entries.
		    for (SessionEvent s : sessions ) {
		    	String tmp = s.getStart_date().substring(0,  10);
		    	if(!days.contains(tmp))
		    		days.add(tmp);
		    }
	    	
		    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		    loggedIn = prefs.getBoolean("logged_in", false);
		    
		    if(!loggedIn) {
		    	final SplashScreen screen = this;
		    	// Created on the UI thread in onCreate, so anything posted to it runs on the main
		    	// thread.
		    	final Handler uiThreadCallback = new Handler();
				final Runnable runInUIThread = new Runnable()
				{
					@Override
					public void run()
					{
						startApp(screen);
					}
				};
		    	LoginDialog dlg = new LoginDialog(this, uiThreadCallback, runInUIThread);
			    dlg.show();
			}
			else {
				startApp(this);
				
			}
        }
    }

	@Override
	protected void onDestroy() {
		// Written on the UI thread and read by the splash thread after its wait, which is why the
		// field is volatile.
		cancelled = true;
		super.onDestroy();
	}

	private void startApp(final SplashScreen splashScreen) {
		// The thread to wait for splash screen events
        splashTread = new Thread() {
        
        	@Override
        	public void run() {
        		try {
        			// wait() requires holding the monitor it waits on. Here that is the thread
        			// object, so the wait ends after _splashTime milliseconds or earlier on a
        			// notify or interrupt.
        			synchronized(this){
        		     // Wait given period of time
        			 wait(_splashTime);
        			}
        			
        		}
        		catch(InterruptedException ex){                    
        		}
        		finally {
        		// The finally block runs whether the wait timed out or was interrupted. The return
        		// skips finishing and navigating once onDestroy has run.
        		if (cancelled) return;

        		// Finishing before the next start keeps the splash screen off the back stack, so
        		// pressing back from the next screen does not return here.
        		finish();

        		if(enableSecondSplash){
        			// Run next activity
        			Intent intent = new Intent(splashScreen, SponsorSplashScreen.class);
        			startActivityForResult(intent, 0);
        		}
        		else {
        			Intent mainActivityIntent = new Intent();
        			// Masks screenLayout down to its size bits. A large or xlarge screen opens
        			// SchedulerPageFlipper with day 0 and page 0. Normal, small or any other size
        			// opens AgendaPageFlipper with page 0.
        			int screenSize = SplashScreen.this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        			
        			switch(screenSize) {
    				case Configuration.SCREENLAYOUT_SIZE_LARGE:
    					mainActivityIntent = new Intent(getApplicationContext(), SchedulerPageFlipper.class);
    					mainActivityIntent.putExtra("day", 0);
    					mainActivityIntent.putExtra("page", 0);
    					break;
    				case Configuration.SCREENLAYOUT_SIZE_XLARGE:
    					mainActivityIntent = new Intent(getApplicationContext(), SchedulerPageFlipper.class);
    					mainActivityIntent.putExtra("day", 0);
    					mainActivityIntent.putExtra("page", 0);
    					break;
    				case Configuration.SCREENLAYOUT_SIZE_NORMAL:
    				case Configuration.SCREENLAYOUT_SIZE_SMALL:
    				default:
    					mainActivityIntent = new Intent(getApplicationContext(), AgendaPageFlipper.class);
    					mainActivityIntent.putExtra("page", 0);
    					break;
    				}
        			startActivity(mainActivityIntent);
        		}
        		// interrupt this thread
        		interrupt();
        		}
        	}
        };
        
        splashTread.start();
	}
}
