/*
 * Synchronises favourites and notes between the local database and an XML-RPC itinerary service.
 * The constructor builds the client for a fixed service URL and opens a DAO session through
 * DBHelper, so the database is prepared on first use. startSync takes a token from getAuthToken,
 * where "0" means the login was rejected: with a real token it downloads the remote lists and
 * stores entries whose session event, presentation or person exists locally and is not yet stored,
 * then uploads every local favourite and note. Type codes 0, 1 and 2 select those three entity
 * kinds throughout.
 */
package com.solralor.mobile.dgkft2014.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Favorite;
import com.solralor.mobile.FavoriteDao;
import com.solralor.mobile.Notes;
import com.solralor.mobile.NotesDao;
import com.solralor.mobile.Person;
import com.solralor.mobile.PresentationEvent;
import com.solralor.mobile.SessionEvent;

import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class IPlannerHelper {

	private XMLRPCClient client;
	private Context context;
	private DaoSession daoSession;
	private DaoMaster daoMaster;

	public IPlannerHelper(Context ctx) {
		this.context = ctx;
		// The %1$s slot takes the conference key, giving the service path for this app.
		String base = "http://www.abstracts-sync.example/%1$s/itinerarysync/";
		String client_url = String.format(base, "dgkft2014");
		try {
			// A malformed URL leaves client null.
			client = new XMLRPCClient(new URL(client_url));
			Log.d("client_url", client_url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		daoMaster = DBHelper.getInstance(ctx);
		daoSession = daoMaster.newSession();
	}

	public void startSync(String auth_token, String user, String pass)
			throws MalformedURLException, XMLRPCException {

		int favListSize;
		Log.d("account_details", user);
		// Downloading is skipped for the token "0", but the uploads below still run with it.
		if (!auth_token.equals(("0"))) {
			ArrayList<ItiFavorite> itiFavs = syncFavorite(client,
					auth_token);
			ArrayList<ItiNote> itiNotes = syncNote(client, auth_token);
			favListSize = itiFavs.size();
			Log.d("pres_size", favListSize + "");
			insertFavorites(itiFavs);
			insertNotes(itiNotes);
		}

		// Every local favourite and note is sent on each sync, including ones just downloaded;
		// each call's result code is discarded, and an XMLRPCException stops the remaining
		// uploads.
		List<Favorite> favs = daoSession.getFavoriteDao().loadAll();
		for (Favorite f : favs) {
			uploadFavorites(client, auth_token, f.getReference_id(),
					f.getFav_type());
		}
		List<Notes> notes = daoSession.getNotesDao().loadAll();
		for (Notes n : notes) {
			uploadNotes(client, auth_token, n.getReference_id(),
					n.getReference_type(), n.getText());
		}
	}

	public XMLRPCClient getClient() {
		return client;
	}

	public void setClient(XMLRPCClient client) {
		this.client = client;
	}

	/**
	 * Calls getAuthKeyApp with the credentials and reads AUTHKEY from the returned struct; only a
	 * token other than "0" is saved, together with user and pass, to the default shared
	 * preferences.
	 */
	public String getAuthToken(XMLRPCClient client, String user, String pass)
			throws XMLRPCException {

		String auth_token;
		HashMap<String, String> result = (HashMap<String, String>) client.call("getAuthKeyApp",
				user, pass);
		auth_token = result.get("AUTHKEY").toString();
		Log.d("TOKEN", auth_token);
		if (!auth_token.equals("0")) {
			SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(
					context.getApplicationContext()).edit();
			prefs.putString("itinerary_user", user);
			prefs.putString("itinerary_pass", pass);
			prefs.putString("itinerary_auth", auth_token);
			prefs.commit();
		}
		return auth_token;
	}

	/**
	 * Fetches the note list and turns each struct into an ItiNote. The id, type and text variables
	 * live outside the loop, so a field that is missing or of another type keeps the previous
	 * entry's value: if the second struct lacks NOTE_TEXT, it gets the first one's text. A
	 * ClassCastException ends the loop and returns the entries built so far.
	 */
	public ArrayList<ItiNote> syncNote(XMLRPCClient client, String authKey)
			throws XMLRPCException {

		String note_text;
		int note_type;
		int note_id;
		ArrayList<ItiNote> itiNotes = new ArrayList<>();
		try {
			note_text ="";note_type = 0;note_id = 0;
			Object[] result = (Object[]) client.call("getNoteListApp", authKey);
			for (int i = 0; i < result.length; i++) {
				HashMap<String, Object> hmp = (HashMap<String, java.lang.Object>) result[i];

				if (hmp.get("NOTE_ID" ) instanceof Integer) {
					note_id = (Integer) hmp.get("NOTE_ID");
				}

				if (hmp.get("NOTE_TYPE" ) instanceof Integer) {
					note_type = (Integer) hmp.get("NOTE_TYPE");
				}

				if (hmp.get("NOTE_TEXT" ) instanceof String) {
					note_text = (String) hmp.get("NOTE_TEXT");
				}
				ItiNote n = new ItiNote(note_id, note_type, note_text);
				itiNotes.add(n);
				Log.d("NoteItinerary", String.format("Note for entity \"%d\" with type \"%d\" and text:\"%s\"",
						note_id, note_type, note_text));
			}
		} catch (ClassCastException e) {

		}
		return itiNotes;
	}

	/**
	 * Same scheme as syncNote for FAV_ID and FAV_TYPE, including values carried over from the
	 * previous entry and the partial list on a ClassCastException.
	 */
	public ArrayList<ItiFavorite> syncFavorite(XMLRPCClient client,
			String authKey) throws XMLRPCException {

		int fav_type;
		int fav_id;
		ArrayList<ItiFavorite> itiFavs = new ArrayList<>();
		try {
			fav_type = 0;fav_id = 0;
			Object[] result = (Object[]) client.call("getFavoriteListApp", authKey);
			for (int i = 0; i < result.length; i++) {
				HashMap<String, Object> hmp = (HashMap<String, java.lang.Object>) result[i];

				if (hmp.get("FAV_ID" ) instanceof Integer) {
					fav_id = (Integer) hmp.get("FAV_ID");
				}

				if (hmp.get("FAV_TYPE" ) instanceof Integer) {
					fav_type = (Integer) hmp.get("FAV_TYPE");
				}
				ItiFavorite n = new ItiFavorite(fav_id, fav_type);
				itiFavs.add(n);
				Log.d("FavItinerary", String.format("Fav for entity \"%d\" with type \"%d\"",
						fav_id, fav_type));
			}
		} catch (ClassCastException e) {

		}
		return itiFavs;
	}

	/**
	 * A null list is ignored; entries with a type other than 0, 1 or 2, or whose referenced row is
	 * missing, are dropped.
	 */
	public void insertNotes(ArrayList<ItiNote> notes) {

		if (notes != null) {
			for (ItiNote n : notes) {

				long id = n.getId();
				int type = n.getType();
				String note = n.getText();
				switch (type) {
				case 0:
					SessionEvent sess = daoSession.getSessionEventDao()
							.loadByRowId(id);
					if (sess != null)
						insertNote(id, type, note);
					break;
				case 1:
					PresentationEvent pres = daoSession
							.getPresentationEventDao().loadByRowId(id);
					if (pres != null)
						insertNote(id, type, note);
					break;
				case 2:
					Person p = daoSession.getPersonDao().loadByRowId(id);
					if (p != null)
						insertNote(id, type, note);
					break;
				}

			}
		}
	}

	/**
	 * Same filter as insertNotes, but the list must not be null.
	 */
	private void insertFavorites(ArrayList<ItiFavorite> favs) {
		for (ItiFavorite f : favs) {

			long id = f.getId();
			int type = f.getType();
			switch (type) {
			case 0:
				SessionEvent sess = daoSession.getSessionEventDao().loadByRowId(
						id);
				if (sess != null)
					insertFavorite(id, type);
				break;
			case 1:
				PresentationEvent pres = daoSession.getPresentationEventDao()
						.loadByRowId(id);
				if (pres != null)
					insertFavorite(id, type);
				break;
			case 2:
				Person p = daoSession.getPersonDao().loadByRowId(id);
				if (p != null)
					insertFavorite(id, type);
				break;

			}
		}
	}

	/**
	 * The favourite's own id is set to the referenced id, so the duplicate check on Id and
	 * Fav_type matches an earlier copy of the same favourite.
	 */
	private void insertFavorite(long id, int type) {
		Favorite fav = new Favorite();
		fav.setId(id);
		fav.setReference_id(id);
		fav.setFav_type(type);
		int f = daoSession.getFavoriteDao().queryBuilder()
				.where(FavoriteDao.Properties.Id.eq(id),
						FavoriteDao.Properties.Fav_type.eq(type)).list().size();
		if (f == 0) {
			daoSession.getFavoriteDao().insert(fav);
		}

	}

	/**
	 * A note counts as a duplicate only when reference id, type and text all match; a changed text
	 * is stored as a new note beside the old one, stamped with the current time.
	 */
	private void insertNote(long id, int type, String note) {
		Notes no = new Notes();
		no.setText(note);
		no.setReference_id(id);
		no.setReference_type(type);
		no.setTimestamp(Calendar.getInstance().getTimeInMillis());
		int n = daoSession.getNotesDao().queryBuilder()
				.where(NotesDao.Properties.Reference_id.eq(id),
						NotesDao.Properties.Reference_type.eq(type),
						NotesDao.Properties.Text.eq(note)).list().size();
		if (n == 0) {
			daoSession.getNotesDao().insert(no);
		}
	}

	/**
	 * Returns the SUCCESS value parsed as an integer, or 0 when the struct holds no string under
	 * that key.
	 */
	private int uploadFavorites(XMLRPCClient client, String authKey, Long p_id,
			int type) throws XMLRPCException, MalformedURLException {

		String method_call = "addFavoriteApp";
		int code = 0;
		Log.d("method_call", method_call);
		HashMap<String, String> result = (HashMap<String, String>) client.call(method_call,
				authKey, p_id, type);
		if (result.get("SUCCESS" ) instanceof String) {
			code = Integer.parseInt(result.get("SUCCESS"));
		}

		return code;

	}

	/**
	 * Same result handling as uploadFavorites, sending the note text as well.
	 */
	private int uploadNotes(XMLRPCClient client, String authKey, Long p_id,
			int type, String text) throws XMLRPCException,
			MalformedURLException {

		String method_call ="addNoteApp";
		int code = 0;
		Log.d("method_call", method_call);
		HashMap<String, String> result = (HashMap<String, String>) client.call(method_call,
				authKey, p_id, type, text);
		if (result.get("SUCCESS" ) instanceof String) {
			code = Integer.parseInt(result.get("SUCCESS"));
		}

		return code;

	}

	/**
	 * Returns the SHA-1 digest of the UTF-8 bytes as uppercase hex, two characters per byte and so
	 * 40 in all; a byte of -1 becomes "FF" and 10 becomes "0A". Returns null if the algorithm or
	 * charset is unavailable.
	 */
	public String sha1Hash(String toHash) {
		String hash = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] bytes = toHash.getBytes("UTF-8");
			digest.update(bytes, 0, bytes.length);
			bytes = digest.digest();

			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02X", b));
			}
			hash = sb.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return hash;
	}
	
    /**
     * Holds one downloaded favourite; its int id is widened to long for the row lookups.
     */
    private class ItiFavorite {
    	
		private int id;
		private int type;
		
		private ItiFavorite(int id, int type) {
			super();
			setId(id);
			setType(type);
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}

    }
    
/**
 * Holds one downloaded note with its reference id, type code and text.
 */
private class ItiNote {
    	
		private int id;
		private int type;
		private String text;
		
		private ItiNote(int id, int type, String text) {
			super();
			setId(id);
			setType(type);
			setText(text);
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}

    }
}
