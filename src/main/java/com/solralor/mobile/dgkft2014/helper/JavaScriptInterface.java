/*
 * Turns two calls into navigation from the given activity: startVideo opens a file from the medias
 * folder as mp4 in an external viewer, and showRoom opens RoomEventsActivity for a room id.
 */
package com.solralor.mobile.dgkft2014.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solralor.mobile.dgkft2014.alte_activities.RoomEventsActivity;

public class JavaScriptInterface {
	
	private Activity activity;
	
	public JavaScriptInterface(Activity a) {
		activity = a;
	}
	
    public void startVideo(String address) {
    	// opens the video from the app's media folder in an external viewer
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.setDataAndType(Uri.parse("file://" + FileGrabberTask.getExternalAppDirectory(activity).getPath() + "/medias/" + address), "video/mp4");
    	activity.startActivity(intent);
    }
    
    /**
     * The id travels as a long under the "RoomID" extra, with request code 0.
     */
    public void showRoom(long id) {
    	Intent intent = new Intent(activity, RoomEventsActivity.class);
    	intent.putExtra("RoomID", id);
    	activity.startActivityForResult(intent, 0);
    }
}
