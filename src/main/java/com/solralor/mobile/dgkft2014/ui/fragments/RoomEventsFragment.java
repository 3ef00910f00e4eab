/*
 * Shows the sessions held in one room as a clickable list and reports the database id of a tapped
 * session to the host activity. The room id comes from the activity's intent extra "RoomID" when
 * the view is first created, or later through retrieveRoomId, which reloads the list in place.
 * Both paths load the Location row with that id, put its name in the header, fill sessForLoc, and
 * give the list an adapter over that same list, so a tapped position indexes straight into
 * sessForLoc. Taps are reported only when the activity implements OnRoomEventSelectedListener.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Location;
import com.solralor.mobile.LocationDao;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.QueryFactory;
import com.solralor.mobile.dgkft2014.ui.adapter.SessionListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RoomEventsFragment extends SherlockFragment {

	private DaoMaster daoMaster;
	private DaoSession daoSession;
	
	ListView list;
	TextView text;
	long id;
	
	LayoutInflater inflater;

	/**
	 * Feeds the adapter and the click handlers. Each reload assigns a new list and sets a new
	 * adapter built from it, so list positions and this field stay aligned.
	 */
	private List<SessionEvent> sessForLoc;

	public RoomEventsFragment() {/* Must be empty constructor */}

	/**
	 * The host activity implements this to receive the id of the session the user taps.
	 */
	public interface OnRoomEventSelectedListener {
		public void onRoomEventSelected(long id);
	}

	private OnRoomEventSelectedListener roomEventSelectedListener;	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Set only when the activity implements the interface; otherwise the field stays null.
			roomEventSelectedListener = (OnRoomEventSelectedListener) activity;
		} catch (ClassCastException e) {}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.event_result, container, false);

		list = (ListView) view.findViewById(R.id.eventresultlist);
		text = (TextView) view.findViewById(R.id.searchTerm);

		this.inflater = inflater;
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
		daoSession = daoMaster.newSession();
		
		// The activity's extras bundle must exist; when it has no "RoomID" key, getLong yields 0.
		id = getActivity().getIntent().getExtras().getLong("RoomID");

		sessForLoc = new ArrayList<SessionEvent>();
		
		LocationDao locationsDao = daoSession.getLocationDao();
		SessionEventDao sessionsDao = daoSession.getSessionEventDao();
		Location loc = locationsDao.loadByRowId(id);
		
		// When no Location has this row id, the header is left as it is and sessForLoc stays
		// empty, so the list shows no rows.
		if (loc != null) {
			text.setText(getActivity().getString(R.string.eventInRoom) + "\""
					+ loc.getName() + "\"");

			// Sessions are matched by the room's name, not by its id.
			sessForLoc = QueryFactory.getInstance(getActivity())
				     .getSessionForLocationWithName(loc.getName());
			
			String rooms = "Sessions for Room " + loc.getName()+"\r\n\r\n";
			for (SessionEvent s : sessForLoc) {
				rooms += s.getTitle() + "\r\n";
			}
		}
		SessionListAdapter adapter = new SessionListAdapter(getActivity(),
				getActivity().getLayoutInflater(), sessForLoc);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, 
									View arg1,
									int arg2,
									long arg3) 
			{
				// arg2 is the row position. Because the adapter was built from sessForLoc,
				// position 0 is the first entry of sessForLoc.
				SessionEvent in = sessForLoc.get(arg2);
				roomEventSelectedListener.onRoomEventSelected(in.getId());
			}
		});
	}

	/**
	 * Stores the given id and, once the view exists, shows the sessions of that room. Does nothing
	 * before the view exists, since list and text are still null.
	 */
	public void retrieveRoomId(long id) {
		
		this.id = id;
		
		if (getView() != null) {
			daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
			daoSession = daoMaster.newSession();
			
			sessForLoc = new ArrayList<SessionEvent>();

			LocationDao locationsDao = daoSession.getLocationDao();
			SessionEventDao sessionsDao = daoSession.getSessionEventDao();
			Location loc = locationsDao.loadByRowId(id);
			
			if (loc != null) {
				// Uses a fixed English header rather than the string resource that onViewCreated
				// uses.
				text.setText("Sessions in Room: \"" + loc.getName() + "\"");

				// Keeps only sessions with this room name and Status 1. They are sorted by start
				// date, then room order, then title, so two sessions that start together appear in
				// room order.
				sessForLoc = sessionsDao.queryBuilder()
						.where(SessionEventDao.Properties.Room_name.eq(loc.getName()),
							   SessionEventDao.Properties.Status.eq(1))
						.orderAsc(SessionEventDao.Properties.Start_date)
						.orderAsc(SessionEventDao.Properties.Room_order)
						.orderAsc(SessionEventDao.Properties.Title).list();
				
				String rooms = "Sessions for Room " + loc.getName()+"\r\n\r\n";
				for (SessionEvent s : sessForLoc) {
					rooms += s.getTitle() + "\r\n";
				}
			}
			
			SessionListAdapter adapter = new SessionListAdapter(getActivity(),
					getActivity().getLayoutInflater(), sessForLoc);
			list.setAdapter(adapter);
			
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, 
										View arg1,
										int arg2,
										long arg3) 
				{
					SessionEvent in = sessForLoc.get(arg2);
					roomEventSelectedListener.onRoomEventSelected(in.getId());				
				}
			});
		}		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Opens a session before the view exists; onViewCreated and retrieveRoomId each open a
		// fresh one.
		daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
		daoSession = daoMaster.newSession();
	}
}
