/*
 * Lists the sessions running right now and opens a session's details when it has presentations.
 * onViewCreated builds the current time as a text string in the same shape as the stored dates,
 * pinned to GMT+2, and compares it as text with each session's start and end. Only sessions with
 * status 1 are kept. The same lazily loaded list backs both the adapter and the click handler,
 * which reads it by position.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.ui.adapter.SessionListAdapter;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class NowFragment extends SherlockFragment {

	private DaoSession daoSession;
	private List<SessionEvent> sessions;
	private SessionEventDao sessionsDao;
	private DaoMaster daoMaster;

	ListView list;
	LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.layout_now, container, false);
		list = (ListView) view.findViewById(android.R.id.list);
		this.inflater = inflater;

		return view;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		daoMaster = DBHelper
				.getInstance(getActivity().getApplicationContext());
		daoSession = daoMaster.newSession();

		sessionsDao = daoSession.getSessionEventDao();

		// The day part is formatted in the calendar's zone; without setTimeZone the device zone
		// would apply, and near midnight the day could disagree with the time part built below.
		SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");

		// Date and time are both taken from this calendar and written in its zone, the +0200 of
		// the stored dates.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+2"));
		myFormat.setTimeZone(cal.getTimeZone());
		String dateTime = myFormat.format(cal.getTime());
		
		Log.d("realday", dateTime);

		DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM,
				Locale.GERMAN);
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+2"));
		dateFormat.format(new Date());
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		sdf.setTimeZone(cal.getTimeZone());
		String current = sdf.format(cal.getTime());

		// current time in the stored date format, with a fixed +0200 offset
		String fakeCurrent = dateTime+"T"+current+"+0200";
		Log.d("DateGMT",
				fakeCurrent);

		// Start and end are compared as strings, which orders correctly because every value has
		// the same fixed width and the same +0200 offset. For example, a session from
		// T14:00:00+0200 to T15:00:00+0200 on the current day matches at T14:30:00+0200, because
		// it sorts between the two bounds character by character.
		QueryBuilder<SessionEvent> sessionsNow = sessionsDao.queryBuilder();

		// Both bounds are inclusive, so a session starting or ending exactly now is listed.
		sessionsNow.where(SessionEventDao.Properties.Start_date.le(fakeCurrent),
				SessionEventDao.Properties.End_date.ge(fakeCurrent)).orderAsc(SessionEventDao.Properties.Start_date, SessionEventDao.Properties.Room_order);

		// A second where on the same builder is combined with the earlier conditions by AND. The
		// lazy list reads entities from the cursor as rows are accessed, without caching them.
		sessions = sessionsNow.where(SessionEventDao.Properties.Status.eq(1))
				.listLazyUncached();

		SessionListAdapter adapter = new SessionListAdapter(getActivity(),
				getActivity().getLayoutInflater(), sessions);

		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The adapter was built over this same list, so the tapped position indexes it
				// directly.
				SessionEvent s = sessions.get(position);

				// A session without presentations shows a short toast instead of opening the
				// detail screen.
				if (s.getPresentations().size() > 0) {

					Intent intent = new Intent(getActivity()
							.getApplicationContext(),
							SessionDetailsExpanded.class);
					intent.putExtra("SessionID", s.getId());
					startActivityForResult(intent, 0);

				}

				else {
					Toast.makeText(getActivity().getApplicationContext(),
							"no details", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
