/*
 * Searches several kinds of conference data for one term and lists one row per category that has
 * matches, with its match count. startSearch runs a QueryFactory query for each checked category
 * and adds a SearchResult (label, count, type code) for every category with at least one hit. It
 * then sorts these rows and shows them; tapping a row passes the stored query and that row's type
 * code to the host activity. Every checkbox change reruns the search with the text last given to
 * setQuery. onCreate must run before onCreateView, because the view setup reads the conference
 * settings through the DAO session opened there.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.solralor.mobile.ConfAbstract;
import com.solralor.mobile.ConfAbstractDao;
import com.solralor.mobile.ConfSetting;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Exhibition;
import com.solralor.mobile.Person;
import com.solralor.mobile.PersonDao;
import com.solralor.mobile.PresentationEvent;
import com.solralor.mobile.PresentationEventDao;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.SearchResult;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.QueryFactory;
import com.solralor.mobile.dgkft2014.ui.adapter.SearchResultAdapter;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchFragment extends Fragment {

	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private PersonDao persDao;
	private SessionEventDao sessDao;
	private PresentationEventDao presDao;
	private ConfAbstractDao absDao;
	private ListView searchList;
	/**
	 * query starts as "" and changes only through setQuery. Checkbox reruns and row taps use it,
	 * while startSearch searches whatever argument it receives.
	 */
	private String searchTerm, query = "";
	
	private CheckBox sessCheck, persCheck, presCheck, absCheck, exhibCheck, instituteCheck;
	
	/**
	 * One list is shared by every search: startSearch clears it first, then the adapter and the
	 * click handler read it.
	 */
	private ArrayList<SearchResult> results;
	
	public SearchFragment() { /* must be empty constructor */
	}

	/**
	 * The host activity implements this; type is the tapped row's category code (0 sessions, 1
	 * presentations, 2 people, 3 abstracts, 4 exhibitions, 5 institutes).
	 */
	public interface OnSearchSelectedListener {
		public void onSearchSelected(String query, int type);
	}

	private OnSearchSelectedListener searchSelectedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			searchSelectedListener = (OnSearchSelectedListener) activity;
		} catch (ClassCastException e) {}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.experimental_search, container, false);

		// getViewById
		sessCheck = (CheckBox) view.findViewById(R.id.checkBoxSession);
		persCheck = (CheckBox) view.findViewById(R.id.checkBoxPeople);
		presCheck = (CheckBox) view.findViewById(R.id.checkBoxPresentation);
		absCheck = (CheckBox) view.findViewById(R.id.checkBoxAbstracts);
		exhibCheck = (CheckBox) view.findViewById(R.id.checkBoxExhibition);
		instituteCheck = (CheckBox) view.findViewById(R.id.checkBoxInstitute);

		// all checkboxes are checked by default
		sessCheck.setChecked(true);
		persCheck.setChecked(true);
		presCheck.setChecked(true);
		absCheck.setChecked(true);
		exhibCheck.setChecked(true);
		instituteCheck.setChecked(true);
		
		// Settings row 1. If it does not exist, the abstracts box keeps whatever enabled state the
		// layout gives it.
		ConfSetting setting = daoSession.getConfSettingDao().loadByRowId(1);
		if (setting != null) {
			// abstracts can't be searched while under embargo without embargo text
			if (setting.getAbs_embargo().intValue() == 1) {
				if (setting.getAbs_embargo_text().isEmpty())
					absCheck.setEnabled(false);
				else if (!setting.getAbs_embargo_text().isEmpty())
					absCheck.setEnabled(true);
			} else if (setting.getAbs_embargo().intValue() == 0) {
				absCheck.setEnabled(true);
			}
		}

		searchList = (ListView) view.findViewById(R.id.search_list);

		// Each listener ignores the new checked state and just reruns startSearch, which reads all
		// six boxes itself.
		sessCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) 
			{
				startSearch(query);
			}
		});

		persCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked)
			{
				startSearch(query);
			}
		});

		presCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) 
			{
				startSearch(query);
			}
		});

		absCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked)
			{
				startSearch(query);
			}
		});

		exhibCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked)
			{
				startSearch(query);
			}
		});

		instituteCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked)
			{
				startSearch(query);
			}
		});
		
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
		daoSession = daoMaster.newSession();

		// All DAOs come from the single session opened here, and startSearch uses them for every
		// search.
		sessDao = daoSession.getSessionEventDao();
		persDao = daoSession.getPersonDao();
		presDao = daoSession.getPresentationEventDao();
		absDao = daoSession.getConfAbstractDao();

		results = new ArrayList<SearchResult>();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public void startSearch(CharSequence search) {
		// Removes the previous search's rows, so the list holds only categories found in this run.
		results.clear();

		// pull string resources
		String people = getActivity().getApplicationContext().getString(R.string.people);
		String sessions = getActivity().getApplicationContext().getString(R.string.sessions);
		String presentations = getActivity().getApplicationContext().getString(R.string.presentations);
		String abstracts = getActivity().getApplicationContext().getString(R.string.cat_abstract);
		String exhibitions = getActivity().getApplicationContext().getString(R.string.exhibitions);
		String institutes = getActivity().getApplicationContext().getString(R.string.catInstitute);

		// save the checked states
		boolean includeSession = sessCheck.isChecked();
		boolean includePresentation = presCheck.isChecked();
		boolean includeAbstracts = absCheck.isChecked();
		boolean includePersons = persCheck.isChecked();
		boolean includeExhibitions = exhibCheck.isChecked();
		boolean includeInstitutes = instituteCheck.isChecked();

		// The whole text is wrapped in percent signs: "heart" becomes "%heart%", and an empty
		// query becomes "%%".
		searchTerm = "%" + search.toString() + "%";

		String[] searchTerms;
		if (search.toString().contains(" "))
			searchTerms = search.toString().split(" ");
		else
			searchTerms = new String[] { search.toString() };

		if (includePersons) {
			List<Person> persResult = QueryFactory.getInstance(getActivity())
				     .searchPersons(searchTerm);
			// A category with no matches adds no row. Example: 3 matching people add one row with
			// the people label, count 3, type 2.
			if (persResult.size() > 0)
				results.add(new SearchResult(people, persResult.size(), 2));
		}

		if (includePresentation) {{
			List<PresentationEvent> presResult = QueryFactory.getInstance(getActivity())
				     .searchPresentations(searchTerm);
			if (presResult.size() > 0)
				results.add(new SearchResult(presentations, presResult.size(), 1));
			}
		}

		if (includeSession) {{
			List<SessionEvent> sessResult = QueryFactory.getInstance(getActivity())
				     .searchSessions(searchTerm);
			if (sessResult.size() > 0)
				results.add(new SearchResult(sessions, sessResult.size(), 0));
			}
		}

		// Abstracts are searched only when settings row 1 exists and either embargo is 1 with
		// non-empty embargo text, or embargo is 0. In any other case a checked box still adds no
		// abstracts row.
		if (includeAbstracts) {
			ConfSetting setting = daoSession.getConfSettingDao().loadByRowId(1);
			Log.d("SettingSize",
					String.valueOf(daoSession.getConfSettingDao().loadAll()
							.size()));
			if (setting != null) {
				Log.d("EMBARGO", setting.getAbs_embargo().toString());
				if (setting.getAbs_embargo().intValue() == 1
					&& !setting.getAbs_embargo_text().isEmpty()) {
					Log.d("EMBARGO TEXT",
							setting.getAbs_embargo().toString() + " "
									+ setting.getAbs_embargo_text());
					List<ConfAbstract> absResult = QueryFactory.getInstance(getActivity())
						     .searchAbstracts(searchTerm);
					if (absResult.size() > 0)
						results.add(new SearchResult(abstracts, absResult.size(), 3));
				} else if (setting.getAbs_embargo().intValue() == 0) {
					QueryBuilder<ConfAbstract> qbAbs = absDao.queryBuilder();
					qbAbs.where(ConfAbstractDao.Properties.Status.eq(1));
					List<ConfAbstract> absResult = QueryFactory.getInstance(getActivity())
						     .searchAbstracts(searchTerm);
					
					if (absResult.size() > 0)
						results.add(new SearchResult(abstracts, absResult.size(), 3));
				}
			}
		}

		if (includeExhibitions) {
			List<Exhibition> exhibResult = QueryFactory.getInstance(getActivity())
				     .searchExhibitions(searchTerm);
			if (exhibResult.size() > 0)
				results.add(new SearchResult(exhibitions, exhibResult.size(), 4));
		}
		
		if (includeInstitutes) {
			List<Person> instituteResult = QueryFactory.getInstance(getActivity())
					.searchInstitutes(searchTerm);
			if (instituteResult.size() > 0)
				results.add(new SearchResult(institutes, instituteResult.size(), 5));
		}

		// The order comes from SearchResult's own comparison, not from the insertion order above.
		Collections.sort(results);
		// Each run builds a new adapter over the same results list.
		SearchResultAdapter sra = new SearchResultAdapter(getActivity()
				.getApplicationContext(), getActivity().getLayoutInflater(), 
				results);
		searchList.setAdapter(sra);
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0,
									View arg1,
									int arg2,
									long arg3) 
			{
				// arg2 is the row's position in the sorted results, so it picks the category shown
				// in that row.
				SearchResult result = results.get(arg2);
				// Reports the stored query field, not the argument this search ran with.
				searchSelectedListener.onSearchSelected(query, result.getType());
			}
		});
	}

	/**
	 * Only stores the text and runs no search; the checkbox listeners and row taps use it later.
	 */
	public void setQuery(String query) {
		this.query = query;
	}

}
