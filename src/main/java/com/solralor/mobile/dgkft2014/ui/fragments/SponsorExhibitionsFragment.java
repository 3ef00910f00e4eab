/*
 * Shows exhibitions of type 2 or 3 sorted by name and opens a sponsor details activity for the
 * clicked one. onCreate reads an optional search term from the hosting activity's intent.
 * onViewCreated loads the list only when that term is empty; otherwise the list starts empty.
 * retrieveSearchTerm stores a term and returns matching exhibitions to its caller without touching
 * the list, and retrieveExhibtion reloads the list while the view exists. prepareExhibitions
 * builds an exhibition list from active locations and their links.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Exhibition;
import com.solralor.mobile.ExhibitionDao;
import com.solralor.mobile.Location;
import com.solralor.mobile.LocationDao;
import com.solralor.mobile.LocationLink;
import com.solralor.mobile.LocationLinkDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.ui.adapter.SponsorAdapter;
import com.solralor.mobile.dgkft2014.ui.industry.SponsorDetailsActivity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Fragment which displays a list of the exhibitions of type 2 and 3.
 * 
 *
 */

public class SponsorExhibitionsFragment extends SherlockFragment{

	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private ExhibitionDao exhibDao;
	/**
	 * Backs both the adapter and the click listener, whose positions index straight into it.
	 */
	private List<Exhibition> exhibs;
	
	ListView l;
	LayoutInflater inflater;
	TextView text;
	/**
	 * An empty term means no search; onViewCreated and retrieveExhibtion query exhibitions only in
	 * that case.
	 */
	String term = "";
	
	public SponsorExhibitionsFragment()
	{}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.general_info_list, container, false);
		l = (ListView)view.findViewById(R.id.general_infos_list);
		
		this.inflater = inflater;
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		// Stays empty when a term was set, which gives an empty list.
		exhibs = new ArrayList<Exhibition>();
		
		daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());			
		daoSession = daoMaster.newSession();		
		exhibDao = daoSession.getExhibitionDao();
		if(term.isEmpty()){
			// Lists active exhibitions of type 2 or 3 by name.
			exhibs =  exhibDao.queryBuilder()										
							     .orderAsc(ExhibitionDao.Properties.Name)
							     .where(ExhibitionDao.Properties.Status.eq(1))
							     .whereOr(ExhibitionDao.Properties.Exhibition_type.eq(2),ExhibitionDao.Properties.Exhibition_type.eq(3))
								 .list();
			 }
	      	
		SponsorAdapter myAdapter = new SponsorAdapter(getActivity().getApplicationContext(), inflater, exhibs);
		l.setAdapter(myAdapter);
		
		l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			  public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					  long arg3) {
				//  Seldect one item
				 final Exhibition gewaehlteInfo = exhibs.get(arg2);
	             long id = gewaehlteInfo.getId();
	             
	             Intent intent = new Intent(getActivity().getApplicationContext(), SponsorDetailsActivity.class);
	             intent.putExtra("ExhibId", id);
	             startActivityForResult(intent, 0);
				 			
			  }
		});
		
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Returns the matches to the caller without changing exhibs or the list. Because it stores the
	 * term, later calls to retrieveExhibtion no longer query and show the current exhibs again.
	 */
	public ArrayList<Exhibition> retrieveSearchTerm(String term) { 
		 this.term = term;	
		 
		 // For example, "lab" becomes "%lab%", so it matches anywhere in each compared column.
		 String searchTerm = "%"+term+"%";
		 
		 daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
		 daoSession = daoMaster.newSession();		
		 QueryBuilder<Exhibition> qbExhib = daoSession.getExhibitionDao().queryBuilder();		
		 // greenDAO joins the conditions with AND: status 1, type 2 or 3, and the term in name,
		 // city, description or url.
		 qbExhib.where(ExhibitionDao.Properties.Status.eq(1))
		 		.orderAsc(ExhibitionDao.Properties.Name)
		 		.whereOr(ExhibitionDao.Properties.Exhibition_type.eq(2),ExhibitionDao.Properties.Exhibition_type.eq(3))
		 		.whereOr(ExhibitionDao.Properties.Name.like(searchTerm), 
		 				 ExhibitionDao.Properties.Contact_city.like(searchTerm), 
		 				 ExhibitionDao.Properties.Description.like(searchTerm),
		 				 ExhibitionDao.Properties.Url.like(searchTerm));
		
		 ArrayList<Exhibition> exhibResult = (ArrayList<Exhibition>) qbExhib.list();
		 
		 return exhibResult;
	 }
	
	public void retrieveExhibtion(){
		
		if(getView() == null) {
		} else{
		
			daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());			
			daoSession = daoMaster.newSession();		
			exhibDao = daoSession.getExhibitionDao();

			// When a term is set, the existing exhibs is shown again as it is.
			if(term.isEmpty()){
				// Filters on type only, so exhibitions of any status appear here.
				exhibs =  exhibDao.queryBuilder()										
								     .orderAsc(ExhibitionDao.Properties.Name)
								     .whereOr(ExhibitionDao.Properties.Exhibition_type.eq(2),ExhibitionDao.Properties.Exhibition_type.eq(3))
									 .list();
			}	      	
			SponsorAdapter myAdapter = new SponsorAdapter(getActivity().getApplicationContext(), inflater, exhibs);
			l.setAdapter(myAdapter);
		}
	}
	
	/**
	 * For each active location, taken in name order, takes the first active link of type 9 and
	 * adds its exhibition when there is one. The result follows location name order and holds at
	 * most one exhibition per location. It needs daoSession, which onCreate sets.
	 */
	private ArrayList<Exhibition> prepareExhibitions(){
		 ArrayList<Long> ids = new ArrayList<Long>();
		 ArrayList<Exhibition> exhibitions = new ArrayList<Exhibition>();
		 
		 // get List of all active Locations
		 ArrayList<Location> locations = (ArrayList<Location>) daoSession.getLocationDao().queryBuilder().orderAsc(LocationDao.Properties.Name).where(LocationDao.Properties.Status.eq(1)).list();
		 
		 for(Location ll : locations){
			 ids.add(ll.getId());
		 }
		 
		 ArrayList<LocationLink> links = new ArrayList<LocationLink>();
		 for (Long l : ids)
		 {
			 // Runs one query for each location.
			 List<LocationLink> link = daoSession.getLocationLinkDao().queryBuilder().where(LocationLinkDao.Properties.Link_type.eq(9), LocationLinkDao.Properties.Location_id.eq(l), LocationLinkDao.Properties.Status.eq(1)).list();
			 if (link != null && link.size() > 0)
				 links.add(link.get(0));		 
		 }
		
		 for (LocationLink ll : links)
		 {
			if(ll.getExhibition() != null) exhibitions.add(ll.getExhibition());
		 }
		
		 return exhibitions;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());			
		daoSession = daoMaster.newSession();		
		exhibDao = daoSession.getExhibitionDao();
		
		// A missing extras bundle or a missing "term" key both leave the term empty, so the full
		// list loads.
		if (getActivity().getIntent().getExtras() != null )
		{
			term = getActivity().getIntent().getExtras().getString("term");
			if (term == null) term = "";
		}

	}
}
