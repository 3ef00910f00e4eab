package com.solralor.mobile.dgkft2014.helper;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.util.Log;

import com.solralor.mobile.SessionEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Hands a session to the device calendar: opens the calendar's insert screen for a new event,
 * filled with the session's title, text, room and times.
 */
public class EventCreatorForCalendar {

	private Context context;
	private SessionEvent sessionEvent;

	public EventCreatorForCalendar(Context context, SessionEvent sessionEvent) {
		this.context = context;
		this.sessionEvent = sessionEvent;
	}

	/**
	 * Starts the calendar's insert activity. An empty location falls back to the session's room;
	 * emails is a comma separated list of invitees and is left out when empty. Begin and end come
	 * from the session's start and end date as the server sends them ("yyyy-MM-dd'T'HH:mm:ssZ").
	 */
	public void createEventInCalendar(String title, String description, String location, String emails) {
		Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
		intent.putExtra(CalendarContract.Events.TITLE, title);
		intent.putExtra(CalendarContract.Events.DESCRIPTION, description);

		// A null or empty location falls back to the room only when there is a session; otherwise
		// the given value is passed on.
		if ((location == null || location.length() == 0) && sessionEvent != null) {
			location = sessionEvent.getRoom_name();
		}
		intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);

		if (emails != null && emails.length() > 0) {
			intent.putExtra(Intent.EXTRA_EMAIL, emails);
		}

		if (sessionEvent != null) {
			Date begin = parseDate(sessionEvent.getStart_date());
			Date end = parseDate(sessionEvent.getEnd_date());
			// A missing or unreadable date leaves that extra out instead of failing.
			if (begin != null) {
				intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin.getTime());
			}
			if (end != null) {
				intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime());
			}
		}

		// started from an application context, so it needs its own task
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private Date parseDate(String date) {
		if (date == null) {
			return null;
		}
		try {
			// Z is a numeric offset, so "2014-03-20T09:00:00+0100" parses. Locale.US keeps the
			// parse independent of the device locale.
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(date);
		} catch (ParseException e) {
			Log.e("EventCreatorForCalendar", "date not readable: " + date);
			return null;
		}
	}
}
