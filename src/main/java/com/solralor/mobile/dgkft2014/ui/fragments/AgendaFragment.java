/*
 * Shows conference sessions in an expandable list grouped by start date, with every group opened.
 * onViewCreated picks the sessions, either through QueryFactory for the day set by
 * retrieveSessionsForDay or as all sessions of status 1 by start date and room order. loadData
 * then turns their distinct start dates into groups and loads each date's sessions as that group's
 * children. A child tap reports the session id to the hosting activity through
 * OnSessionSelectedListener. retrieveSessionsForDay only stores the day, so it must be called
 * before the view is created to affect the list.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.QueryFactory;
import com.solralor.mobile.dgkft2014.ui.adapter.AgendaAdapter;

import java.util.ArrayList;
import java.util.List;

public class AgendaFragment extends SherlockFragment {

    ExpandableListView list;
    LayoutInflater inflater;

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SessionEventDao sessionsDao;
    private OnSessionSelectedListener sessionSelectedListener;
    private List<SessionEvent> sessions;
    String day = "";

    private ArrayList<String> groups;
    private ArrayList<ArrayList<SessionEvent>> childs;
    private String formatDay;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The hosting activity receives taps only if it implements OnSessionSelectedListener;
            // otherwise the exception is swallowed and the listener stays null.
            sessionSelectedListener = (OnSessionSelectedListener) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.session, container, false);

        list = (ExpandableListView) v
                .findViewById(R.id.expandableListView1);
        this.inflater = inflater;
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        sessions = new ArrayList<SessionEvent>();

        daoMaster = DBHelper.getInstance(getActivity()
                .getApplicationContext());
        daoSession = daoMaster.newSession();

        sessionsDao = daoSession.getSessionEventDao();

        // day starts as an empty string, so this branch is taken unless retrieveSessionsForDay was
        // called with null.
        if (day != null) {
            sessions = QueryFactory.getInstance(getActivity()).getSessionListForDayWithName(day).listLazy();
        } else {
            sessions = sessionsDao.queryBuilder().orderAsc(SessionEventDao.Properties.Start_date, SessionEventDao.Properties.Room_order).where(SessionEventDao.Properties.Status.eq(1)).listLazy();
        }

        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // childs is indexed the same way as groups, so the group and child positions from
                // the list pick the tapped session directly.
                Long sessId = childs.get(groupPosition).get(childPosition).getId();


                sessionSelectedListener.onSessionSelected(sessId);

                // Returning false leaves the click unconsumed for further handling.
                return false;
            }
        });
        // Must run before the adapter is built, since it creates the groups and childs lists the
        // adapter receives.
        loadData();

        AgendaAdapter adapter = new AgendaAdapter(getActivity().getApplicationContext(), inflater, groups, childs);
        list.setAdapter(adapter);
        final int count = adapter.getGroupCount();
        // Expands every group the adapter reports, so all sessions are visible at once.
        for (int j = 0; j < count; j++) {
            list.expandGroup(j);
        }

    }

    public void retrieveSessionsForDay(String day) {
        this.day = day;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    public interface OnSessionSelectedListener {
        public void onSessionSelected(long id);
    }

    private void loadData() {

        groups = new ArrayList<String>();
        childs = new ArrayList<ArrayList<SessionEvent>>();

        // Keeps the first-seen order of start dates; sessions dated A, A, B give groups [A, B].
        for (SessionEvent s: sessions) {
            if (!groups.contains(s.getStart_date()))
                groups.add(s.getStart_date());
        }

        for (int i=0;i < groups.size(); i++) {
            // Each group's children come from a fresh query for that date, not from sessions, so
            // groups [A, B] give childs [rows for A, rows for B].
            ArrayList<SessionEvent> tmp = (ArrayList<SessionEvent>) QueryFactory.getInstance(getActivity()).getSessionListForDayWithName(groups.get(i)).list();

            childs.add(tmp);
        }


    }
}
