/*
 * Shows the second splash layout and, on a background thread, waits 2.5 seconds before finishing
 * and opening SchedulerPageFlipper on large or xlarge screens, or AgendaPageFlipper otherwise. A
 * touch-down notifies the thread's monitor, which ends the wait early. onDestroy sets a volatile
 * flag so the thread opens nothing once the screen is destroyed.
 */
package com.solralor.mobile.dgkft2014.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.ui.schedule.SchedulerPageFlipper;
import com.solralor.mobile.dgkft2014.ui.sessions.AgendaPageFlipper;

public class SponsorSplashScreen extends Activity{

    protected int _splashTime = 2500;
    private Thread splashTread;
    // Set when this screen is destroyed (back, rotation), so its thread opens nothing.
    private volatile boolean cancelled;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_second);
        // Sets the same value as the field initialiser.
        _splashTime = 2500;
        
        splashTread = new Thread() {
        
        	@Override
        	public void run() {
        		try {
        			// Waits on the thread object's own monitor, the same object onTouchEvent locks
        			// through splashTread, so its notifyAll wakes this wait.
        			synchronized(this){
        		     wait(_splashTime);
        			}
        		}
        		catch(InterruptedException ex){                    
        		}
        		finally {
        		// Reached after a timeout, a touch or an interrupt; it stops here if the activity
        		// was already destroyed.
        		if (cancelled) return;

        		// Finishing first keeps this screen out of the back stack behind the main screen.
        		finish();

        		Intent mainActivityIntent = new Intent();
        		// Same size mapping as the first splash: large or xlarge gives
        		// SchedulerPageFlipper with day 0 and page 0, and anything else gives
        		// AgendaPageFlipper with page 0.
        		int screenSize = SponsorSplashScreen.this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    			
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

        		interrupt();
        		}
        	}
        };
        
        splashTread.start();
    }
    
    @Override
    protected void onDestroy() {
        cancelled = true;
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt)
	{
		if(evt.getAction() == MotionEvent.ACTION_DOWN)
		{
			// onCreate assigns splashTread, so it is set when touches arrive. If the thread has
			// already finished, notifyAll wakes nobody.
			synchronized(splashTread){
				splashTread.notifyAll();
			}
		}
		// Returns true for every event, so all touches are consumed here.
		return true;
	}
}
