/*
 * Keeps one greenDAO session per fragment, opened in onCreate, and shares its ExhibitionDao, the
 * ListView and the inflater with showSponsors. onCreate has to run before onCreateView and
 * onViewCreated, because showSponsors uses all three. Each load replaces the sponsors field and
 * builds a new adapter from it, so the click listener and the adapter read the same list.
 * retrieveSponsor lets other code reload the list once the view exists.
 */
package com.solralor.mobile.dgkft2014.alte_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Exhibition;
import com.solralor.mobile.ExhibitionDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.ui.adapter.SponsorAdapter;
import com.solralor.mobile.dgkft2014.ui.industry.SponsorDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sponsors, the exhibitions of type 2 and 3 sorted by name, and opens the sponsor's
 * details on tap.
 */
public class SponsorsFragment extends SherlockFragment {

	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private ExhibitionDao exhibDao;
	/**
	 * Replaced by every query in showSponsors; the item click listener reads it, so it has to stay
	 * the list the adapter was built from.
	 */
	private List<Exhibition> sponsors;

	/**
	 * Set in onCreateView; showSponsors dereferences it, so it must not run before the view is
	 * created.
	 */
	ListView l;
	/**
	 * Kept from onCreateView only to hand on to SponsorAdapter.
	 */
	LayoutInflater inflater;

	public SponsorsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.general_info_list, container, false);
		l = (ListView) view.findViewById(R.id.general_infos_list);

		this.inflater = inflater;
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		showSponsors();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses the application context, so the DaoMaster is not tied to this fragment's activity;
		// every onCreate opens a new session from it.
		daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
		daoSession = daoMaster.newSession();
		exhibDao = daoSession.getExhibitionDao();

		// Starts empty, so the field is not null before the first query replaces it.
		sponsors = new ArrayList<Exhibition>();
	}

	/**
	 * Reloads the sponsor list. It does nothing until the view exists, because onViewCreated does
	 * the first load.
	 */
	public void retrieveSponsor() {
		if (getView() != null) {
			showSponsors();
		}
	}

	private void showSponsors() {
		// sponsors are exhibitions of type 2 or 3
		sponsors = exhibDao.queryBuilder()
				.orderAsc(ExhibitionDao.Properties.Name)
				.whereOr(ExhibitionDao.Properties.Exhibition_type.eq(2), ExhibitionDao.Properties.Exhibition_type.eq(3))
				.list();

		// A new adapter on each call, so a reload shows the freshly queried rows rather than the
		// old list.
		SponsorAdapter myAdapter = new SponsorAdapter(getActivity().getApplicationContext(), inflater, sponsors);
		l.setAdapter(myAdapter);

		l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The adapter was built from sponsors, so list positions index into it directly.
				Exhibition chosenSponsor = sponsors.get(arg2);
				long id = chosenSponsor.getId();

				Intent intent = new Intent(getActivity().getApplicationContext(), SponsorDetailsActivity.class);
				// The details screen gets only the exhibition id under "ExhibId", not the row
				// itself.
				intent.putExtra("ExhibId", id);
				startActivityForResult(intent, 0);
			}
		});
	}

}
