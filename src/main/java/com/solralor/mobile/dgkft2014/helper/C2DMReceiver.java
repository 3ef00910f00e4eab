/*
 * On each broadcast, reads the "message" extra and first inserts it as a PushMail stamped with the
 * current time in milliseconds. Only after that insert does the mail have a row id. That id then
 * serves as both the PendingIntent request code and the notification id.
 */
package com.solralor.mobile.dgkft2014.helper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.solralor.mobile.PushMail;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.ui.sessions.AgendaPageFlipper;

/**
 * Receives cloud-to-device messages: stores each as a PushMail for the push list and posts a
 * notification whose tap opens the agenda with the text in the "notify" extra.
 */
public class C2DMReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		PushMail mail = new PushMail(null, message, System.currentTimeMillis());
		DBHelper.getInstance(context.getApplicationContext()).newSession().getPushMailDao().insert(mail);

		Intent notificationIntent = new Intent(context, AgendaPageFlipper.class);
		notificationIntent.putExtra("notify", message);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Distinct request codes keep each notification's pending intent apart.
		// FLAG_UPDATE_CURRENT only refreshes the extras of an intent with the same code.
		PendingIntent contentIntent = PendingIntent.getActivity(context, mail.getId().intValue(),
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.circleinfo)
				.setAutoCancel(true)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Because the id is per mail, a new message adds a notification instead of replacing the
		// previous one.
		notificationManager.notify(mail.getId().intValue(), builder.getNotification());
	}
}
