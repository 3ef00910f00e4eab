/*
 * Shows active conference sessions in an expandable list, grouped either by event type (type 1) or
 * by event group (type 2), with the mode and an optional level filter read from the hosting
 * activity's intent extras. onCreate captures those extras, and onCreateView inflates the layout
 * and keeps the list view. onViewCreated then opens a database session, fills the parallel groups
 * and childs lists, and hands them to the adapter. Tapping a session opens its detail screen with
 * that session's id.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.EventGroup;
import com.solralor.mobile.EventGroupDao;
import com.solralor.mobile.EventType;
import com.solralor.mobile.EventTypeDao;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.ui.adapter.TracksExpandableAdapter;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class TracksFragment extends SherlockFragment {

	/**
	 * Header row data for one group: the displayed name and the color string taken from the type
	 * or group record, passed on to the adapter.
	 */
	public class ExpandableHeader {

	    String title; 
	    String color;
	    
	    public String getTitle() {
	        return title;
	    }

	    public void setTitle(String title) {
	        this.title = title;
	    }

	    public String getColor() {
	        return color;
	    }

	    public void setColor(String color) {
	        this.color = color;
	    }

	    public ExpandableHeader(String title, String color) {
	        this.title = title;
	        this.color = color;
	    }

	}

    private ExpandableListView l;
    
	/**
	 * Parallel to childs: the header at index i owns the session list at childs index i. The
	 * adapter and the click handler both depend on that alignment, so the two lists must be
	 * rebuilt together, as loadData2 does.
	 */
	private ArrayList<ExpandableHeader> groups;
    private ArrayList<ArrayList<SessionEvent>> childs;
    
    private LayoutInflater inflater;

	private OnTrackSelectedListener trackSelectedListener;
	
	/**
	 * Grouping mode from the intent extra "type": 1 groups by event type and 2 by event group.
	 * When extras exist but lack the key, Bundle.getInt yields 0, and any value other than 1 or 2
	 * leaves both lists empty.
	 */
	private int type;
	
	private SessionEventDao sessionsDao;

	private DaoSession daoSession;
	private DaoMaster daoMaster;
	private List<SessionEvent> sessions;
	
	private List<EventType> eventTypes;
	private List<EventGroup> eventGroups;

	/**
	 * Optional filter text. It starts empty and is replaced by the "level" extra when the intent
	 * has extras, so it becomes null if that key is absent.
	 */
	private String level = "";
	
	public interface OnTrackSelectedListener {
	    public void onTrackSelected(long trackID);
	}
	
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// If the activity does not implement OnTrackSelectedListener, the cast throws and the
    	// exception is swallowed, leaving trackSelectedListener null.
    	try {
    		trackSelectedListener = (OnTrackSelectedListener) activity;
    	} catch (ClassCastException e) { }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_tracks, container, false);
        
        l = (ExpandableListView) view.findViewById(R.id.expandableListView1);
        this.inflater = inflater;

		return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
		// The database is opened here, before loadData2, because the queries there read
		// sessionsDao and daoSession.
		daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
		daoSession = daoMaster.newSession();
		sessionsDao = daoSession.getSessionEventDao();
    	
    	loadData2();
        
        // The click handler below indexes the fragment's groups and childs lists by the adapter's
        // group and child positions, so the adapter must present them in the same order.
        TracksExpandableAdapter adapter = new TracksExpandableAdapter(getActivity().getApplicationContext(), groups, childs);
        l.setAdapter(adapter);   
    	
	    // With a non-empty level the headers are already narrowed to matching names, so the first
	    // one is opened automatically.
	    if(level != null && !level.isEmpty())
	        l.expandGroup(0);
	    l.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
	    	
			@Override
	    	public boolean onChildClick(ExpandableListView parent, View v,
	    			int groupPosition, int childPosition, long id) {
					
				// Positions map straight into childs: groupPosition 1 with childPosition 2 opens
				// the third session under the second header. The id is also kept in the sessId
				// field.
				sessId = childs.get(groupPosition).get(childPosition).getId();
				
		        Intent intent = new Intent(getActivity().getApplicationContext(), SessionDetailsExpanded.class);
		        intent.putExtra("SessionID", sessId);
			    startActivityForResult(intent, 0);
		        	        
				// Returning false reports the click as not handled by this listener.
				return false;
			}
	    });
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
   		// Runs before onViewCreated, so type and level are set before loadData2 reads them.
   		// Without extras both keep their defaults, 0 and the empty string.
   		if(getActivity().getIntent().getExtras() != null) {
   			type = getActivity().getIntent().getExtras().getInt("type");
   			level = getActivity().getIntent().getExtras().getString("level");
   		}
    }
    
	private Long sessId = Long.valueOf(0);
	
	/* FIRST Method */
    @SuppressWarnings("unused")
	private void loadData() {
    
        groups = new ArrayList<ExpandableHeader>();
        childs = new ArrayList<ArrayList<SessionEvent>>();
        
        if(type == 1) {
        	
	    	QueryBuilder<SessionEvent> qbSess = sessionsDao.queryBuilder();
	    	
	    	if(level != null && level.isEmpty())
	    		qbSess.where(SessionEventDao.Properties.Status.eq(1))
	    		.orderAsc(SessionEventDao.Properties.Sess_type, SessionEventDao.Properties.Start_date, SessionEventDao.Properties.Room_order); 
	    	else
	    		qbSess.where(SessionEventDao.Properties.Status.eq(1), SessionEventDao.Properties.Sess_type.like("%" + level + "%")) 
    			.orderAsc(SessionEventDao.Properties.Sess_type, SessionEventDao.Properties.Start_date, SessionEventDao.Properties.Room_order);

	    	sessions = qbSess.list();
	    	    	
	    	for(SessionEvent s : sessions) {
	    		
	    		if(!groups.contains(s.getSess_type()) && s.getSess_type().length() > 1) {
	    			groups.add(new ExpandableHeader(s.getSess_type(), s.getBg_color()));
	    		}
	    	}
	    	
	    	// Iterar os tracks, e inseri-los como childs
			for (int i = 0; i < groups.size(); i++) {
	
				List<SessionEvent> tmp;
	
				tmp = sessionsDao.queryBuilder().orderAsc(SessionEventDao.Properties.Sess_type, SessionEventDao.Properties.Start_date, SessionEventDao.Properties.Room_order).where(SessionEventDao.Properties.Status.eq(1), SessionEventDao.Properties.Sess_type.eq(groups.get(i))).list(); 		
	
				childs.add((ArrayList<SessionEvent>) tmp);
				
			}        
        }
        else if(type == 2) {
        	
	    	QueryBuilder<SessionEvent> qbSess = sessionsDao.queryBuilder();
	    	
    		qbSess.where(SessionEventDao.Properties.Status.eq(1)) 
		    		.orderAsc(SessionEventDao.Properties.Type_group, SessionEventDao.Properties.Start_date, SessionEventDao.Properties.Room_order);

	    	sessions = qbSess.list();
	    			    	    	
	    	for(SessionEvent s : sessions) {
	    		
	    		if(!groups.contains(s.getType_group()) && s.getType_group().length() > 1) {
	    			groups.add(new ExpandableHeader(s.getType_group(), s.getBg_color()));
	    		}
	    	}
	    	
	    	// Iterar os tracks, e inseri-los como childs
			for (int i = 0; i < groups.size(); i++) {
	
				List<SessionEvent> tmp;
	
				tmp = sessionsDao.queryBuilder().orderAsc(SessionEventDao.Properties.Type_group, SessionEventDao.Properties.Start_date, SessionEventDao.Properties.Room_order).where(SessionEventDao.Properties.Status.eq(1), SessionEventDao.Properties.Type_group.eq(groups.get(i))).list(); 		
	
				childs.add((ArrayList<SessionEvent>) tmp);
				
			}        
        	
        }
    }
    
    /**
     * Builds headers from active (status 1) EventType rows for type 1, or EventGroup rows for type
     * 2, sorted by name. Each header's children are the active sessions whose Sess_type or
     * Type_group contains the header name as a substring, ordered by start date and then room
     * order. One session can therefore appear under several headers: a header "Poster" also
     * matches "Poster Session". With a level, only the types or groups whose name holds it are
     * headers.
     */
    private void loadData2() {
        
        groups = new ArrayList<ExpandableHeader>();
        childs = new ArrayList<ArrayList<SessionEvent>>();
        
        if(type == 1) {
        	
	    	QueryBuilder<SessionEvent> qbSess = sessionsDao.queryBuilder();
	    	
	    	// An empty level selects every active session. Otherwise Sess_type must contain the
	    	// level, since LIKE with % on both sides matches anywhere in the value.
	    	if(level != null && level.isEmpty())
	    		qbSess.where(SessionEventDao.Properties.Status.eq(1))
	    		.orderAsc(SessionEventDao.Properties.Sess_type, SessionEventDao.Properties.Start_date, SessionEventDao.Properties.Room_order); 
	    	else
	    		qbSess.where(SessionEventDao.Properties.Status.eq(1), SessionEventDao.Properties.Sess_type.like("%" + level + "%")) 
    			.orderAsc(SessionEventDao.Properties.Sess_type, SessionEventDao.Properties.Start_date, SessionEventDao.Properties.Room_order);

	    	sessions = qbSess.list();
	    	
	    	// Headers come from the EventType table, not from the sessions, so a type with no
	    	// matching sessions still appears, with an empty child list.
	    	QueryBuilder<EventType> qbEventTypes = daoSession.getEventTypeDao().queryBuilder().where(EventTypeDao.Properties.Status.eq(1)).orderAsc(EventTypeDao.Properties.Name);
	    	// A second where call adds its condition to the first, so a type must be both active
	    	// and have a name containing the level.
	    	if(level != null && !level.isEmpty())
	    		qbEventTypes.where(EventTypeDao.Properties.Name.like("%" + level + "%"));
	    	
	    	eventTypes = qbEventTypes.list();
	    				    	    	
	    	for(EventType s : eventTypes) {	    		
	    			groups.add(new ExpandableHeader(s.getName(), s.getColor_code()));
	    	}

	    	// Iterar os tracks, e inseri-los como childs
			for (int i = 0; i < groups.size(); i++) {
	
				List<SessionEvent> tmp;
	
				// One child query runs per header, and its results are appended in header order,
				// which keeps childs index i matched to groups index i.
				tmp = sessionsDao.queryBuilder().orderAsc(SessionEventDao.Properties.Start_date, SessionEventDao.Properties.Room_order).where(SessionEventDao.Properties.Status.eq(1), SessionEventDao.Properties.Sess_type.like("%" + groups.get(i).getTitle() + "%")).list(); 		

				// The cast requires list() to return an ArrayList at runtime; any other List type
				// would throw ClassCastException here.
				childs.add((ArrayList<SessionEvent>) tmp);
				
			}        
        }
        else if(type == 2) {
        	
	    	QueryBuilder<SessionEvent> qbSess = sessionsDao.queryBuilder();
	    	
    		qbSess.where(SessionEventDao.Properties.Status.eq(1)) 
		    		.orderAsc(SessionEventDao.Properties.Type_group, SessionEventDao.Properties.Start_date, SessionEventDao.Properties.Room_order);

	    	sessions = qbSess.list();

	    	// Same flow as type 1, but the headers are active EventGroup rows and matching uses
	    	// Type_group.
	    	QueryBuilder<EventGroup> qbEventGroup = daoSession.getEventGroupDao().queryBuilder().where(EventGroupDao.Properties.Status.eq(1)).orderAsc(EventGroupDao.Properties.Name);
	    	if(level != null && !level.isEmpty())
	    		qbEventGroup.where(EventGroupDao.Properties.Name.like("%" + level + "%"));
	    	eventGroups = qbEventGroup.list();
	    				    	    	
	    	for(EventGroup s : eventGroups) {	    		
	    			groups.add(new ExpandableHeader(s.getName(), s.getColor_code()));
	    	}
	    			    	    	
	    	// Iterar os tracks, e inseri-los como childs
			for (int i = 0; i < groups.size(); i++) {
	
				List<SessionEvent> tmp;
	
				// Type_group holding the header name anywhere counts as a match. With groups
				// "Oral" and "Oral Extra", a session in "Oral Extra" is listed under both.
				tmp = sessionsDao.queryBuilder().orderAsc(SessionEventDao.Properties.Start_date, SessionEventDao.Properties.Room_order).where(SessionEventDao.Properties.Status.eq(1), SessionEventDao.Properties.Type_group.like("%" + groups.get(i).getTitle() + "%")).list(); 		
	
				childs.add((ArrayList<SessionEvent>) tmp);
				
			}        
        	
        }
    }
    
}
