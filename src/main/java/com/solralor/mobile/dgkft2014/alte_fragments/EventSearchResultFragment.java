/*
 * Searches either presentations or sessions for a term and lists the hits under a section label
 * inside a MergeAdapter, opening the matching detail screen on a tap. onCreate opens the database
 * session that both onViewCreated and retrieveSearchTerm query, so it has to run before either of
 * them. retrieveSearchTerm stores the term and type and rebuilds the list at once when the view
 * exists; otherwise onViewCreated builds it later from the stored values. Matching is done in SQL
 * with LIKE on title, outline and code, limited to rows with Status 1.
 */
package com.solralor.mobile.dgkft2014.alte_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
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

import java.util.List;

public class EventSearchResultFragment extends Fragment {
	private ListView list;
	private LayoutInflater inflater;
	private TextView text;
	/**
	 * Starts empty rather than null so the header text and the LIKE pattern can be built before
	 * any term arrives.
	 */
	private String term = "";
	private List<SessionEvent> sessResult;
	/**
	 * Defaults to 0, so without a call to retrieveSearchTerm sessions are searched (with the empty
	 * term, which matches all of them).
	 */
	private int type;
	/**
	 * Rebuilt on every search; the click listeners read this field at click time, so they resolve
	 * positions against the adapter currently shown.
	 */
	private MergeAdapter adapter;
	
	private DaoMaster daoMaster;
	/**
	 * Set in onCreate and used by every query here, all of which run after onCreate.
	 */
	private DaoSession daoSession;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.event_result, container, false);
	   
	    list = (ListView) view.findViewById(R.id.eventresultlist);
   	    text = (TextView) view.findViewById(R.id.searchTerm);
   	    this.inflater = inflater;
	    
	    return view;
	    }
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		 // A new MergeAdapter for every build, so earlier results are never appended to.
		 adapter = new MergeAdapter();
	    	text.setText(getActivity().getApplicationContext().getString(R.string.search_result) + "\"" +term + "\"");
	    	
	    	//Events nach Volltextsuche holen...
	    	String searchTerm = "%" + term + "%";
	    	
	    	// Type 1 searches presentations and 0 searches sessions; any other value leaves the
	    	// adapter empty, so only the header text is shown.
	    	if (type==1)
	    	{
	    	
	    		QueryBuilder<PresentationEvent> qbPres = daoSession.getPresentationEventDao().queryBuilder();
	    		// The term sits between percent signs, so "card" becomes "%card%" and matches any
	    		// title, outline or code containing it; whereOr joins the three with OR while
	    		// Status 1 is ANDed on. SQLite's LIKE ignores case for ASCII letters by default.
	    		qbPres.where(PresentationEventDao.Properties.Status.eq(1))
	    			.whereOr(PresentationEventDao.Properties.Title.like(searchTerm), 
	    				PresentationEventDao.Properties.Outline.like(searchTerm),
	    				PresentationEventDao.Properties.Code.like(searchTerm))
	    			.where(PresentationEventDao.Properties.Status.eq(1));
	    		List<com.solralor.mobile.PresentationEvent> presResult = qbPres.list();
	    		PresentationListItemAdapter studienadapter = new PresentationListItemAdapter(getActivity().getApplicationContext(), inflater, presResult, 0);
	    		
	    		// The label view is added before the adapter, so it becomes row 0 and the hits
	    		// start at row 1.
	    		adapter.addView(Utils.setSectionLabel(getActivity(), getActivity().getApplicationContext(), getActivity().getApplicationContext().getString(R.string.presentations)));
	    		adapter.addAdapter(studienadapter);
	    	}
	    	else if (type==0)
	    	{
	    	
		    	//Sessions nach Volltextsuche holen...
				
				QueryBuilder<SessionEvent> qbSess = daoSession.getSessionEventDao().queryBuilder();
				// Sessions are sorted by start date, then code, room order and title, so sessions
				// with the same start date are ordered by code first.
				qbSess.where(SessionEventDao.Properties.Status.eq(1))
					.whereOr(SessionEventDao.Properties.Title.like(searchTerm),
							SessionEventDao.Properties.Outline.like(searchTerm),
							SessionEventDao.Properties.Code.like(searchTerm))
					.orderAsc(SessionEventDao.Properties.Start_date)
					.orderAsc(SessionEventDao.Properties.Code)
					.orderAsc(SessionEventDao.Properties.Room_order)
					.orderAsc(SessionEventDao.Properties.Title);
				
				
				sessResult = qbSess.list();
				
				
		//Adapter definieren
				SessionListAdapter sessionadapter = new SessionListAdapter(getActivity().getApplicationContext(), inflater, sessResult);
				
				adapter.addView(Utils.setSectionLabel(getActivity(), getActivity().getApplicationContext(), getActivity().getApplicationContext().getString(R.string.sessions)));
				adapter.addAdapter(sessionadapter);
	    	}
	    	
	    	list.setAdapter(adapter);
            

	    	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// Positions count across the whole MergeAdapter, label row included, so
					// getItem on it, not the result list, resolves the tapped row.
					final Object tmp = adapter.getItem(arg2);
		            
		            // The runtime type of the item chooses the detail screen; rows whose item is
		            // neither type start nothing.
		            if (tmp instanceof SessionEvent) {
		                
		                 final SessionEvent p = (SessionEvent) tmp;
		                 
		                 Intent intent = new Intent(getActivity().getApplicationContext(), SessionDetailsExpanded.class);
		                 // Session screens get the id under "SessionID", presentation screens
		                 // under "PresId".
		                 intent.putExtra("SessionID", p.getId());
		                 
		                 startActivityForResult(intent,0);

		            } else  if (tmp instanceof PresentationEvent) {
		                
		                 final PresentationEvent pres = (PresentationEvent) tmp;

		                 if (pres != null)
		                 {
		                 
			                 Intent intent = new Intent(getActivity().getApplicationContext(), PresentationDetailsExpanded.class);
			                 
			                 intent.putExtra("PresId", pres.getId());
			                 startActivityForResult(intent,0);
		                 }
		            }
				}
	    		
	    	});

	    	super.onViewCreated(view, savedInstanceState);
	}
	
	public void retrieveSearchTerm(String term, int type)
	{
		Log.i("PAGESEARCH", term);
		// Term and type are stored first so a view created later uses them in onViewCreated; the
		// rebuild below runs only when the view already exists.
		this.term = term;
		this.type = type;
		
		if (getView() != null ){
	    	this.term = term;
	    	// The rebuild repeats onViewCreated step by step, so changes to the queries, labels or
	    	// click handling must be made in both places.
	    	adapter = new MergeAdapter();
	    	text.setText(getActivity().getApplicationContext().getString(R.string.search_result) + "\"" +term + "\"");
	    	
	    	
	    	//Events nach Volltextsuche holen...
	    	String searchTerm = "%" + term + "%";
	    	
	    	if (type==1)
	    	{
	    	
	    		QueryBuilder<PresentationEvent> qbPres = daoSession.getPresentationEventDao().queryBuilder();
	    		qbPres.where(PresentationEventDao.Properties.Status.eq(1))
	    			.whereOr(PresentationEventDao.Properties.Title.like(searchTerm), 
	    				PresentationEventDao.Properties.Outline.like(searchTerm),
	    				PresentationEventDao.Properties.Code.like(searchTerm))
	    			.where(PresentationEventDao.Properties.Status.eq(1));
	    		List<com.solralor.mobile.PresentationEvent> presResult = qbPres.list();
	    		PresentationListItemAdapter studienadapter = new PresentationListItemAdapter(getActivity().getApplicationContext(), inflater, presResult, 0);
	    		
	    		adapter.addView(Utils.setSectionLabel(getActivity(), getActivity().getApplicationContext(), getActivity().getApplicationContext().getString(R.string.presentations)));
	    		adapter.addAdapter(studienadapter);
	    	}
	    	else if (type==0)
	    	{
	    	
		    	//Sessions nach Volltextsuche holen...
				
				QueryBuilder<SessionEvent> qbSess = daoSession.getSessionEventDao().queryBuilder();
				qbSess.where(SessionEventDao.Properties.Status.eq(1))
					.whereOr(SessionEventDao.Properties.Title.like(searchTerm),
							SessionEventDao.Properties.Outline.like(searchTerm),
							SessionEventDao.Properties.Code.like(searchTerm))
					.orderAsc(SessionEventDao.Properties.Start_date)
					.orderAsc(SessionEventDao.Properties.Code)
					.orderAsc(SessionEventDao.Properties.Room_order)
					.orderAsc(SessionEventDao.Properties.Title);
				
				
				sessResult = qbSess.list();
				
				
		//Adapter definieren
				SessionListAdapter sessionadapter = new SessionListAdapter(getActivity().getApplicationContext(), inflater, sessResult);
				
				adapter.addView(Utils.setSectionLabel(getActivity(), getActivity().getApplicationContext(), getActivity().getApplicationContext().getString(R.string.sessions)));
				adapter.addAdapter(sessionadapter);
	    	}
	    	
	    	list.setAdapter(adapter);
            

	    	// The listener is set again after the new adapter is attached; it reads the adapter
	    	// field at click time.
	    	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					final Object tmp = adapter.getItem(arg2);
		            
		            if (tmp instanceof SessionEvent) {
		                
		                 final SessionEvent p = (SessionEvent) tmp;
		                 
		                 Intent intent = new Intent(getActivity().getApplicationContext(), SessionDetailsExpanded.class);
		                 intent.putExtra("SessionID", p.getId());
		                 
		                 startActivityForResult(intent,0);

		            } else  if (tmp instanceof PresentationEvent) {
		                
		                 final PresentationEvent pres = (PresentationEvent) tmp;

		                 if (pres != null)
		                 {
		                 
			                 Intent intent = new Intent(getActivity().getApplicationContext(), PresentationDetailsExpanded.class);
			                 
			                 intent.putExtra("PresId", pres.getId());
			                 startActivityForResult(intent,0);
		                 }
		            }
				}
	    		
	    	});
		}
	}
	    
	    @Override 
	    public void onCreate(Bundle savedInstanceState){
	        super.onCreate(savedInstanceState);

	        // The session is opened here, before any view exists, because both search paths use
	        // daoSession without creating one.
	        daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
	        daoSession = daoMaster.newSession();
	        daoSession.getPersonDao();
	        
	    }

}
