/*
 * Registers the activity lifecycle handler at application start, only on API level 14 and above;
 * on older devices its counters stay at zero.
 */
package com.solralor.mobile.dgkft2014.helper;

import android.app.Application;
import android.os.Build;

public class ConferenceApplication extends Application {
	
    @Override
	public void onCreate() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ConferenceAppLifecycleHandler lifecycleHandler = new ConferenceAppLifecycleHandler ();
            registerActivityLifecycleCallbacks(lifecycleHandler);
        }
    }
}
