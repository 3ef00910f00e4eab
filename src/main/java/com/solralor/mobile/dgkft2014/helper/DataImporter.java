/*
 * Runs the whole update in an AsyncTask. onPreExecute shows a progress dialog on the UI thread,
 * and doInBackground fetches the entity kinds one after another in a fixed order through
 * importKind. importKind parses each answer with a Gson that reads only @Expose fields and stores
 * the rows by id. The first failing kind aborts the remaining kinds and leaves last_update
 * unchanged, so the next run asks again from the same point; rows of kinds already stored stay in
 * the database. onPostExecute closes the dialog and restarts the activity only when every kind
 * succeeded.
 */
package com.solralor.mobile.dgkft2014.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solralor.mobile.Choice;
import com.solralor.mobile.ConfAbstract;
import com.solralor.mobile.ConfMap;
import com.solralor.mobile.ConfSetting;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.EventGroup;
import com.solralor.mobile.EventType;
import com.solralor.mobile.Exhibition;
import com.solralor.mobile.GeneralInformation;
import com.solralor.mobile.Institute;
import com.solralor.mobile.InstituteLink;
import com.solralor.mobile.LinkMedia;
import com.solralor.mobile.Location;
import com.solralor.mobile.LocationLink;
import com.solralor.mobile.Media;
import com.solralor.mobile.MenuLink;
import com.solralor.mobile.Person;
import com.solralor.mobile.Poll;
import com.solralor.mobile.PresentationEvent;
import com.solralor.mobile.PushMail;
import com.solralor.mobile.Question;
import com.solralor.mobile.Role;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.dgkft2014.data_structure.ConferenceSetup;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.dao.AbstractDao;

/**
 * Fetches the entities that changed since the last update from the conference server, stores them
 * and then restarts the calling activity so that it shows the new data.
 */
public class DataImporter {

	/**
	 * Used through its application context for the preferences and the database.
	 */
	private Context context;
	/**
	 * Owns the progress dialog and is the activity that gets finished and restarted.
	 */
	private Activity activity;

	public DataImporter(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * Runs the import in the background. While it runs a progress dialog is shown; when it has
	 * succeeded the pref last_update holds the time the import started and the activity is
	 * restarted with its intent.
	 */
	public void importDataInBackground() {
		new ImportTask().execute();
	}

	private class ImportTask extends AsyncTask<Void, Void, Boolean> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(activity, "Update", "Loading conference data...", true);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context.getApplicationContext());
			// Without a stored last_update (fresh install) everything is fetched.
			long since = prefs.getLong("last_update", 0);
			// Taken before the first request and in seconds, the unit of the since parameter. For
			// example, 12345 ms gives 12.
			long now = System.currentTimeMillis() / 1000L;

			DaoSession daoSession = DBHelper.getInstance(context.getApplicationContext()).newSession();
			// Entity fields without @Expose are neither filled nor required from the JSON.
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			try {
				importKind(gson, "session_event", since, SessionEvent[].class, daoSession.getSessionEventDao());
				importKind(gson, "presentation_event", since, PresentationEvent[].class, daoSession.getPresentationEventDao());
				importKind(gson, "person", since, Person[].class, daoSession.getPersonDao());
				importKind(gson, "role", since, Role[].class, daoSession.getRoleDao());
				importKind(gson, "institute", since, Institute[].class, daoSession.getInstituteDao());
				importKind(gson, "institute_link", since, InstituteLink[].class, daoSession.getInstituteLinkDao());
				importKind(gson, "conf_abstract", since, ConfAbstract[].class, daoSession.getConfAbstractDao());
				importKind(gson, "general_information", since, GeneralInformation[].class, daoSession.getGeneralInformationDao());
				importKind(gson, "media", since, Media[].class, daoSession.getMediaDao());
				importKind(gson, "link_media", since, LinkMedia[].class, daoSession.getLinkMediaDao());
				importKind(gson, "conf_map", since, ConfMap[].class, daoSession.getConfMapDao());
				importKind(gson, "location", since, Location[].class, daoSession.getLocationDao());
				importKind(gson, "location_link", since, LocationLink[].class, daoSession.getLocationLinkDao());
				importKind(gson, "exhibition", since, Exhibition[].class, daoSession.getExhibitionDao());
				importKind(gson, "event_type", since, EventType[].class, daoSession.getEventTypeDao());
				importKind(gson, "event_group", since, EventGroup[].class, daoSession.getEventGroupDao());
				importKind(gson, "menu_link", since, MenuLink[].class, daoSession.getMenuLinkDao());
				importKind(gson, "push_mail", since, PushMail[].class, daoSession.getPushMailDao());
				importKind(gson, "conf_setting", since, ConfSetting[].class, daoSession.getConfSettingDao());
				importKind(gson, "poll", since, Poll[].class, daoSession.getPollDao());
				importKind(gson, "question", since, Question[].class, daoSession.getQuestionDao());
				importKind(gson, "choice", since, Choice[].class, daoSession.getChoiceDao());
			} catch (Exception e) {
				Log.e("UPDATER", "import failed", e);
				// Returning here skips the commit below, so last_update keeps its old value.
				return false;
			}

			// Stored only after all kinds succeeded; commit writes synchronously, which is fine on
			// this background thread.
			prefs.edit().putLong("last_update", now).commit();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The dialog may already be gone, for example if the activity's window was closed
			// while the import ran.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result) {
				// The activities load their data in onCreate, so a restart shows the new data.
				activity.finish();
				// The same intent recreates the activity with its original extras.
				activity.startActivity(activity.getIntent());
			}
		}
	}

	/**
	 * Loads ConferenceSetup.SERVER_URL + kind + "?since=" + since, a JSON array of the entities of
	 * that kind changed since then, and inserts or replaces them by id.
	 */
	private <T> void importKind(Gson gson, String kind, long since, Class<T[]> type,
			AbstractDao<T, Long> dao) throws IOException {
		// since is in epoch seconds; 0 asks for every entity of the kind.
		URL url = new URL(ConferenceSetup.SERVER_URL + kind + "?since=" + since);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		try {
			// Any answer other than 200 becomes an IOException, which the caller's catch turns
			// into a failed import.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + con.getResponseCode() + " for " + url);
			}
			Reader reader = new InputStreamReader(con.getInputStream(), "UTF-8");
			// Gson returns null for a JSON null or an empty body; the check below treats that like
			// an empty array.
			T[] entities = gson.fromJson(reader, type);
			reader.close();
			if (entities != null && entities.length > 0) {
				List<T> list = Arrays.asList(entities);
				// Inserts or replaces the whole list in one transaction, so an entity fetched
				// again replaces its row with the same id instead of adding a duplicate.
				dao.insertOrReplaceInTx(list);
			}
			Log.d("UPDATER", kind + ": " + (entities == null ? 0 : entities.length));
		} finally {
			// In finally, so the connection is released on errors as well as on success.
			con.disconnect();
		}
	}
}
