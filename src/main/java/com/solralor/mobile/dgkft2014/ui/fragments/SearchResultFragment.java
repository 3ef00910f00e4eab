/*
 * Shows search results of one category in a single list. retrieveSearchTerm stores the term and a
 * category index, and prepareSearch queries QueryFactory for that category, then appends a section
 * label and a result adapter to a MergeAdapter. The search runs in onViewCreated for a term given
 * before the view exists, and runs at once in retrieveSearchTerm once the view does. A click is
 * resolved through the merged adapter and opens the detail activity that matches the clicked
 * entity's type. onCreate opens the DAO session from DBHelper before either path runs.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.solralor.mobile.ConfAbstract;
import com.solralor.mobile.ConfAbstractDao;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Exhibition;
import com.solralor.mobile.Person;
import com.solralor.mobile.PersonDao;
import com.solralor.mobile.PresentationEvent;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.QueryFactory;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.adapter.AbstractListAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.ExhibitionAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.PersonListItemAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.PresentationListItemAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.SessionListAdapter;
import com.solralor.mobile.dgkft2014.ui.industry.ExhibitionDetailsActivity;
import com.solralor.mobile.dgkft2014.ui.persons.PersonDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.presentations.AbstractDetailActivity;
import com.solralor.mobile.dgkft2014.ui.presentations.PresentationDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragmente which partitions the results in a search view.
 * 
 *
 */

public class SearchResultFragment extends Fragment{

	/**
	 * Opened in onCreate from the DBHelper instance; the session supplies the abstract and person
	 * DAOs below.
	 */
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private ListView list;
	/**
	 * Category index read by prepareSearch: 0 sessions, 1 presentations, 2 people, 3 abstracts, 4
	 * exhibitions, 5 institutes. As an int field it starts at 0, so sessions are searched if
	 * nothing else was set.
	 */
	private int type;
	private List<SessionEvent> sessResult;
	private String term;
	/**
	 * Kept from onCreateView because the list adapters built later in prepareSearch need it to
	 * inflate their rows.
	 */
	private LayoutInflater inflater;
	private ConfAbstractDao absDao;
	/**
	 * Holds the section label and the result adapter of the current search. handleClicks reads
	 * items from this field, so it must always be the adapter set on the list.
	 */
	private MergeAdapter adapter;
	private PersonDao personsDao;
	
	
	public SearchResultFragment(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View view = inflater.inflate(R.layout.event_result, container, false);
		list = (ListView) view.findViewById(R.id.eventresultlist);
		this.inflater = inflater;
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		// A new MergeAdapter for each view, so prepareSearch appends into an empty one.
		adapter = new MergeAdapter();
		// Uses the term and type stored by an earlier retrieveSearchTerm call made before the view
		// existed.
		prepareSearch(term, type);
		 
		list.setAdapter(adapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			  public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					  long arg3) {
				  //  Seldect one item
				  handleClicks(arg2);
			  }
		});
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Stores the term and category and, while the view exists, rebuilds the list straight away.
	 * Before that, onViewCreated picks up the stored values.
	 */
	public void retrieveSearchTerm(String term, int type) {
		Log.i("PAGESEARCH", term);
		this.term = term;
		this.type = type;
		// Without a view there is no list to fill yet, so only the stored values change.
		if(getView() == null) {
		} else{
			this.term = term;
			// A fresh adapter, so the new label and result section replace the ones shown.
			adapter = new MergeAdapter();
			prepareSearch(term, type);
			list.setAdapter(adapter);
			// The listener reads the adapter field at click time, so it resolves positions against
			// the new adapter.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				  public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						  long arg3) {
					  //  Seldect one item
					  handleClicks(arg2);
				  }
			});
		}
	}
	
	private void prepareSearch(String term, int type) {
		// Wraps the term in SQL LIKE wildcards, so "knee" becomes "%knee%" and matches the word
		// anywhere in a field.
		String searchTerm = "%" + term + "%";
		
		// Each case appends the section label first and the results after it, so list position 0
		// is the label. A type outside 0 to 5 adds nothing and leaves the list empty.
		switch(type) {
		case 0:
			List<SessionEvent> sessionResult = QueryFactory.getInstance(getActivity()).searchSessions(searchTerm);
			SessionListAdapter sessionAdapter = new SessionListAdapter(getActivity().getApplicationContext(), inflater, sessionResult);
			adapter.addView(Utils.setSectionLabel(getActivity(),
					getActivity().getApplicationContext(), 
					getActivity().getApplicationContext().getString(R.string.sessions)));
			adapter.addAdapter(sessionAdapter);
			break;
			
		case 1:			
			List<PresentationEvent> presResult = QueryFactory.getInstance(getActivity()).searchPresentations(searchTerm);
			PresentationListItemAdapter presentationAdapter = new PresentationListItemAdapter(getActivity().getApplicationContext(), inflater, presResult,0L);
			adapter.addView(Utils.setSectionLabel(getActivity(),
					getActivity().getApplicationContext(), 
					getActivity().getApplicationContext().getString(R.string.presentations)));
			adapter.addAdapter(presentationAdapter);
			break;
		
		case 2:
			List<Person> persons = QueryFactory.getInstance(getActivity()).searchPersons(searchTerm);					
			PersonListItemAdapter personAdapter = new PersonListItemAdapter(getActivity().getApplicationContext(), inflater, persons);
			adapter.addView(Utils.setSectionLabel(getActivity(),
					getActivity().getApplicationContext(), 
					getActivity().getApplicationContext().getString(R.string.people)));
			adapter.addAdapter(personAdapter);
			break;
		
		case 3:
			// Kurzfassungen
			List<ConfAbstract> absResult = QueryFactory.getInstance(getActivity()).searchAbstracts(term);
			AbstractListAdapter absAdapter = new AbstractListAdapter(inflater, (ArrayList<ConfAbstract>) absResult);
			adapter.addView(Utils.setSectionLabel(getActivity(),
					getActivity().getApplicationContext(), 
					getActivity().getApplicationContext().getString(R.string.cat_abstract)));
			adapter.addAdapter(absAdapter);
			break;
	
			
		case 4:
			// Ausstellungen
			ArrayList<Exhibition> exhibResult = QueryFactory.getInstance(getActivity()).searchExhibitions(searchTerm);											
			ExhibitionAdapter exhibAdapter = new ExhibitionAdapter(getActivity().getApplicationContext(), inflater, exhibResult);
			adapter.addView(Utils.setSectionLabel(getActivity(),
					getActivity().getApplicationContext(), 
					getActivity().getApplicationContext().getString(R.string.exhibitions)));
			adapter.addAdapter(exhibAdapter);
			break;
			
		case 5:
			// Institute results come back as Person objects and reuse the person adapter, so a
			// click on one opens the person details.
			List<Person> institutes = QueryFactory.getInstance(getActivity()).searchInstitutes(searchTerm);
			PersonListItemAdapter institutesAdapter = new PersonListItemAdapter(getActivity().getApplicationContext(), inflater, institutes);
			adapter.addView(Utils.setSectionLabel(getActivity(),
									getActivity().getApplicationContext(), 
									getActivity().getApplicationContext().getString(R.string.cat_inst1)));
			adapter.addAdapter(institutesAdapter);
			break;
			
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// The DAO session is set up here. getActivity is available because onCreate runs after the
		// fragment is attached.
		daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());			
		daoSession = daoMaster.newSession();				
		absDao = daoSession.getConfAbstractDao();
		personsDao = daoSession.getPersonDao();
	}
	

	private void handleClicks(int element){
		// Positions count the label row too, so the item is looked up in the merged adapter rather
		// than in a result list. An item that is none of the five entity types starts nothing.
		Object tmp = adapter.getItem(element);
		
		if (tmp instanceof SessionEvent){
			SessionEvent p = (SessionEvent) tmp;
			Intent intent = new Intent(getActivity().getApplicationContext(), SessionDetailsExpanded.class);
			// Each branch passes only the entity id, under the extra key its detail activity
			// reads, with request code 0.
			intent.putExtra("SessionID", p.getId());
			startActivityForResult(intent, 0);
		}else if (tmp instanceof PresentationEvent){
			PresentationEvent pres = (PresentationEvent) tmp;
			if (pres != null){
				Intent intent = new Intent(getActivity().getApplicationContext(), PresentationDetailsExpanded.class);
				intent.putExtra("PresId", pres.getId());
				startActivityForResult(intent, 0);	
			}
		}else if (tmp instanceof Person){
			final Person gewaehltePerson = (Person) tmp;
			long id = gewaehltePerson.getId();
			Intent intent = new Intent(getActivity().getApplicationContext(), PersonDetailsExpanded.class);
			intent.putExtra("PersonID", id);
			startActivityForResult(intent, 0);
		}else if (tmp instanceof ConfAbstract){
			ConfAbstract in  = (ConfAbstract) tmp;	
			long id = in.getId();
			Intent intent = new Intent(getActivity().getApplicationContext(), AbstractDetailActivity.class); 
			intent.putExtra("AbsNo", id);
			// The abstract details also receive the raw search term, without wildcards.
			intent.putExtra("term",term);
			startActivityForResult(intent, 0);
		}else if (tmp instanceof Exhibition){
			Exhibition ex = (Exhibition) tmp;
			Long exID = ex.getId();
			Intent intent = new Intent(getActivity().getApplicationContext(), ExhibitionDetailsActivity.class);
			intent.putExtra("ExhibId", exID);
			startActivityForResult(intent, 0);
		}
	}
	
}
