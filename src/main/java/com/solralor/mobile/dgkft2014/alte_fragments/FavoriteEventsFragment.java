/*
 * Shows the user's favorite sessions and presentations in one list, each group under its own
 * section label, and opens the matching detail screen when a row is tapped. onCreateView inflates
 * the layout and keeps the list, the heading and the inflater. onViewCreated then opens a DAO
 * session, reads favorites of type 0 and 1, loads the matching events sorted by start date, and
 * fills a MergeAdapter. The click handler asks that same adapter for the item at a position, so
 * the order in which sections are added decides what each position means.
 */
package com.solralor.mobile.dgkft2014.alte_fragments;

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
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Favorite;
import com.solralor.mobile.FavoriteDao;
import com.solralor.mobile.PresentationEvent;
import com.solralor.mobile.PresentationEventDao;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.adapter.PresentationListItemAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.SessionListAdapter;
import com.solralor.mobile.dgkft2014.ui.presentations.PresentationDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavoriteEventsFragment extends SherlockFragment
{

    ListView list;

    private TextView text;

    private SQLiteDatabase db;

    private DaoMaster daoMaster;

    private DaoSession daoSession;

    /**
     * Combined adapter of section labels and event adapters; it is kept as a field so the click
     * listener can map a tapped position back to its item.
     */
    private MergeAdapter adapter;

    /**
     * Inflater from onCreateView, handed on to the list adapters built in onViewCreated.
     */
    LayoutInflater inflater;

    public FavoriteEventsFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.event_result, container, false);
        list = (ListView) view.findViewById(R.id.eventresultlist);
        text = (TextView) view.findViewById(R.id.searchTerm);
        this.inflater = inflater;

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {

        super.onViewCreated(view, savedInstanceState);

        daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
        daoSession = daoMaster.newSession();


        adapter = new MergeAdapter();

        FavoriteDao favs = daoSession.getFavoriteDao();
        // Type 0 marks a favorite session and type 1 a favorite presentation; favorites of any
        // other type are not read here.
        QueryBuilder<Favorite> favListSession = favs.queryBuilder().whereOr(FavoriteDao.Properties.Fav_type.eq(0), FavoriteDao.Properties.Fav_type.eq(1));


        List<Long> idSessions = new ArrayList<Long>();
        List<Long> idPresentations = new ArrayList<Long>();

        // Splits the favorites by type in one pass; the id of each favorite row is what is later
        // matched against the event ids.
        for(Iterator<Favorite> it = favListSession.listLazyUncached().iterator(); it.hasNext();)
        {
            final Favorite f = it.next();
            if(f.getFav_type() == 0)
                idSessions.add(f.getId());
            else if(f.getFav_type() == 1)
                idPresentations.add(f.getId());
        }
        // Sessions sort by start date, then room order, then title, so two sessions starting at
        // the same time appear in room order.
        QueryBuilder<SessionEvent> sessionFavs = daoSession.getSessionEventDao().queryBuilder().where(SessionEventDao.Properties.Id.in(idSessions)).orderAsc(SessionEventDao.Properties.Start_date).orderAsc(SessionEventDao.Properties.Room_order).orderAsc(SessionEventDao.Properties.Title);

        QueryBuilder<PresentationEvent> presentationFavs = daoSession.getPresentationEventDao().queryBuilder().where(PresentationEventDao.Properties.Id.in(idPresentations)).orderAsc(PresentationEventDao.Properties.Start_date).orderAsc(PresentationEventDao.Properties.Title);

        List<SessionEvent> sessions = sessionFavs.list();
        List<PresentationEvent> presentations = presentationFavs.list();
        // A label and its adapter are added only when that group has rows; with no favorites at
        // all the merged adapter stays empty and only the heading shows.
        if(sessions.size() > 0)
        {
            SessionListAdapter sessionAdapter = new SessionListAdapter(getActivity().getApplicationContext(), inflater, sessions);
            adapter.addView(Utils.setSectionLabel(getActivity(), getActivity().getApplicationContext(), getActivity().getApplicationContext().getString(R.string.sessions)));
            adapter.addAdapter(sessionAdapter);
        }
        if(presentations.size() > 0)
        {
            PresentationListItemAdapter presentationAdapter = new PresentationListItemAdapter(getActivity().getApplicationContext(), inflater, presentations, 0L);
            adapter.addView(Utils.setSectionLabel(getActivity(), getActivity().getApplicationContext(), getActivity().getApplicationContext().getString(R.string.presentations)));
            adapter.addAdapter(presentationAdapter);
        }


        text.setText(getActivity().getString(R.string.fav_event));


        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                // Positions count label rows too: with two favorite sessions, position 0 is the
                // Sessions label, 1 and 2 are sessions and 3 is the Presentations label. Items are
                // therefore told apart by type, and a label row matches neither branch and opens
                // nothing.
                Object tmp = adapter.getItem(arg2);
                if(tmp instanceof SessionEvent)
                {
                    SessionEvent p = (SessionEvent) tmp;
                    Intent intent = new Intent(getActivity().getApplicationContext(), SessionDetailsExpanded.class);
                    // The session detail screen reads the id from the SessionID extra;
                    // presentations use the PresId extra below.
                    intent.putExtra("SessionID", p.getId());
                    startActivityForResult(intent, 0);

                }
                else if(tmp instanceof PresentationEvent)
                {
                    PresentationEvent pres = (PresentationEvent) tmp;
                    if(pres != null)
                    {
                        Intent intent = new Intent(getActivity().getApplicationContext(), PresentationDetailsExpanded.class);
                        intent.putExtra("PresId", pres.getId());
                        startActivityForResult(intent, 0);
                    }
                }

            }
        });
    }
}
