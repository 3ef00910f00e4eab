/*
 * Shows active persons in an expandable list grouped by the first letter of the last name, and
 * reports a tapped person's id to the hosting activity. onCreate opens a DAO session and fills the
 * letter groups and the per-letter person lists before any view exists. onViewCreated hands both
 * lists to the adapter and expands the first group. onAttach stores the activity as the listener,
 * and the click handler looks people up in the same per-letter lists by group and child position.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Person;
import com.solralor.mobile.PersonDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.ui.adapter.PersonsAdapter;

import java.util.ArrayList;

public class PersonListFragment extends Fragment {
	private DaoSession daoSession;
	private PersonDao personsDao;
	private DaoMaster daoMaster;
	private ArrayList<Character> groups;
	private ArrayList<ArrayList<Person>> childs;
	ExpandableListView list;
	LayoutInflater inflater;
	/**
	 * Set in onAttach only when the activity implements the interface, and otherwise left null.
	 */
	private OnPersonSelectedListener personSelectedListener;

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface OnPersonSelectedListener {

		/**
		 * Callback for when an item has been selected.
		 */
		public void onPersonSelected(long personId);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			personSelectedListener = (OnPersonSelectedListener) activity;
		} catch (ClassCastException e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.persons_list, container, false);

		list = (ExpandableListView) view
				.findViewById(R.id.expandableListView1);

		this.inflater = inflater;

		return view;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		PersonsAdapter adapter = new PersonsAdapter(getActivity()
				.getApplicationContext(), inflater, groups, childs);
		list.setAdapter(adapter);
		list.setFastScrollEnabled(true);
		list.setScrollingCacheEnabled(true);
		// Group 0 is the letter 'a', which starts out expanded.
		list.expandGroup(0);
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Index i of childs belongs to index i of groups, because loadData adds both in
				// the same loop order.
				Long personId = childs.get(groupPosition).get(childPosition)
						.getId();
				personSelectedListener.onPersonSelected(personId);


				// Returning false reports the click as not handled.
				return false;
			}
		});

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get the DAO master for the SQLite database
		daoMaster = DBHelper.getInstance(getActivity());
		// onCreate runs before onCreateView and onViewCreated, so groups and childs are filled by
		// the time the adapter is built.
		daoSession = daoMaster.newSession();
		personsDao = daoSession.getPersonDao();
		loadData();

	}

	private void loadData() {
		// one group per initial letter, each holding the persons whose last name starts with it
		groups = new ArrayList<Character>();
		childs = new ArrayList<ArrayList<Person>>();

		String alpha = "abcdefghijklmnopqrstuvwxyz";
		for (char c : alpha.toCharArray()) {
			groups.add(c);
		}

		// This runs one query per letter, 26 in all, and only persons with status 1 are included.
		for (int i = 0; i < groups.size(); i++) {
			ArrayList<Person> tmp = (ArrayList<Person>) personsDao
					.queryBuilder()
					.orderAsc(PersonDao.Properties.Last_name)
					.where(PersonDao.Properties.Status.eq(1),
							PersonDao.Properties.Last_name
									.like(groups.get(i) + "%")).list();

			childs.add(tmp);

		}

	}

}
