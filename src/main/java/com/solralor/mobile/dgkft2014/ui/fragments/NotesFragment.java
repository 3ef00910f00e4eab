/*
 * Shows every session, presentation and person that has a note attached, grouped under section
 * labels in one list, and opens the matching detail screen when an entry is tapped. onCreateView
 * inflates the layout and keeps the list, heading and inflater, which onViewCreated then relies
 * on. onViewCreated loads all notes, sorts their reference ids into one id list per reference
 * type, and queries each entity table for those ids. For each non-empty result it adds a label
 * view plus an adapter to a single MergeAdapter. The click listener asks that merged adapter for
 * the item at the tapped position and picks the detail activity by the item's runtime type.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.commonsware.cwac.merge.MergeAdapter;
import com.solralor.mobile.ConfAbstract;
import com.solralor.mobile.ConfAbstractDao;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Notes;
import com.solralor.mobile.NotesDao;
import com.solralor.mobile.Person;
import com.solralor.mobile.PersonDao;
import com.solralor.mobile.PresentationEvent;
import com.solralor.mobile.PresentationEventDao;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.adapter.PersonListItemAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.PresentationListItemAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.SessionListAdapter;
import com.solralor.mobile.dgkft2014.ui.persons.PersonDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.presentations.PresentationDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class NotesFragment extends SherlockFragment {
	private TextView text;
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	/**
	 * Built fresh in onViewCreated and read by the click listener, so positions it resolves span
	 * both the section label rows and the rows of every child adapter.
	 */
	private MergeAdapter adapter;
	private Context context;
	private ListView list;
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.event_result, container, false);
		list = (ListView) view.findViewById(R.id.eventresultlist);
		text = (TextView) view.findViewById(R.id.searchTerm);

		// Kept because onViewCreated builds each child adapter with this inflater.
		this.inflater = inflater;
		return view;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The application context is used for the child adapters and string lookups.
		context = getActivity().getApplicationContext();

		daoMaster = DBHelper.getInstance(context);
		daoSession = daoMaster.newSession();

		adapter = new MergeAdapter();

		NotesDao notes = daoSession
				.getNotesDao();
		
		// One id list per reference type; every note lands in at most one of them.
		List<Long> idSessions = new ArrayList<Long>();
		List<Long> idPresentations = new ArrayList<Long>();
		List<Long> idPersons = new ArrayList<Long>();
		List<Long> idAbstracts = new ArrayList<Long>();

		for (Notes note : notes.loadAll()) {
			// Reference types map as 0 session, 1 presentation, 2 person, 3 abstract, and a note
			// with any other type is dropped; for example, a note with type 1 and reference id 42
			// adds 42 to idPresentations.
			if (note.getReference_type() == 0) {
				idSessions.add(note.getReference_id());
			} else if (note.getReference_type() == 1) {
				idPresentations.add(note.getReference_id());
			} else if (note.getReference_type() == 2) {
				idPersons.add(note.getReference_id());
			} else if (note.getReference_type() == 3) {
				idAbstracts.add(note.getReference_id());
			}
		}
		
		// The IN condition returns each matching row once, so two notes on the same session still
		// list it only once; ordering by start date, then room order, then title keeps parallel
		// sessions of one slot in room order.
		QueryBuilder<SessionEvent> sessionNotes = daoSession.getSessionEventDao()
				.queryBuilder()
				.where(SessionEventDao.Properties.Id.in(idSessions))
				.orderAsc(SessionEventDao.Properties.Start_date)
				.orderAsc(SessionEventDao.Properties.Room_order)
				.orderAsc(SessionEventDao.Properties.Title);
		
		QueryBuilder<PresentationEvent> presentationNotes = daoSession.getPresentationEventDao()
				.queryBuilder()
				.where(PresentationEventDao.Properties.Id.in(idPresentations))
				.orderAsc(PresentationEventDao.Properties.Start_date)
				.orderAsc(PresentationEventDao.Properties.Title);
		
		// Persons are sorted by last name only, so equal last names keep the database's order.
		QueryBuilder<Person> personNotes = daoSession.getPersonDao()
				.queryBuilder()
				.where(PersonDao.Properties.Id.in(idPersons))
				.orderAsc(PersonDao.Properties.Last_name);
		
		QueryBuilder<ConfAbstract> abstractNotes = daoSession.getConfAbstractDao()
				.queryBuilder()
				.where(ConfAbstractDao.Properties.Id.in(idAbstracts))
				.orderAsc(ConfAbstractDao.Properties.Title);
		
		
		List<SessionEvent> sessions = sessionNotes.list();
		List<PresentationEvent> presentations = presentationNotes.list();
		List<Person> persons = personNotes.list();
		abstractNotes.list();
		
		// A section is added only when its query found rows, so no empty heading appears, and the
		// order of these three blocks sets the order of the sections in the list.
		if (sessions.size() > 0) {
			SessionListAdapter sessionAdapter = new SessionListAdapter(context, inflater, sessions);
			adapter.addView(Utils.setSectionLabel(getActivity(), context, context
					.getString(R.string.sessions)));
			adapter.addAdapter(sessionAdapter);
		}
		if (presentations.size() > 0) {
			PresentationListItemAdapter presentationAdapter = new PresentationListItemAdapter(
					context, inflater, presentations, 0L);
			adapter.addView(Utils.setSectionLabel(getActivity(), context, context
					.getString(R.string.presentations)));
			adapter.addAdapter(presentationAdapter);
		}
		if (persons.size() > 0) {
			PersonListItemAdapter personAdapter = new PersonListItemAdapter(context, inflater, persons);
			adapter.addView(Utils.setSectionLabel(getActivity(), context, context
					.getString(R.string.people)));
			adapter.addAdapter(personAdapter);
		}
		
		text.setText(getActivity().getString(R.string.cat_notes));
		
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position counts label rows as well, and getItem resolves it to the child
				// adapter's item; anything that is not one of the three entity types falls through
				// every branch below and nothing opens.
				Object tmp = adapter.getItem(position);

				if (tmp instanceof SessionEvent) {
					SessionEvent p = (SessionEvent) tmp;
					Intent intent = new Intent(getActivity()
							.getApplicationContext(),
							SessionDetailsExpanded.class);
					// Each detail screen receives the entity id under its own extra key:
					// SessionID, PresId or PersonID.
					intent.putExtra("SessionID", p.getId());
					startActivityForResult(intent, 0);

				} else if (tmp instanceof PresentationEvent) {
					PresentationEvent pres = (PresentationEvent) tmp;
					if (pres != null) {
						Intent intent = new Intent(getActivity()
								.getApplicationContext(),
								PresentationDetailsExpanded.class);
						intent.putExtra("PresId", pres.getId());
						startActivityForResult(intent, 0);
					}
				} else if (tmp instanceof Person) {
					Person pers = (Person) tmp;
					if (pers != null) {
						Intent intent = new Intent(getActivity()
								.getApplicationContext(),
								PersonDetailsExpanded.class);
						intent.putExtra("PersonID", pers.getId());
						startActivityForResult(intent, 0);
					}
				}

			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
