/*
 * Shows exhibitions in an expandable list with one group per letter from a to z, and reads an
 * optional search term from the screen's intent. onCreate opens a database session, reads the term
 * and fills the group and child lists through loadData before any view exists. onViewCreated binds
 * those lists to the expandable list through ExhibitionGroupedAdapter and sends child clicks to
 * the detail screen. The click handler indexes the same childs list the adapter was built from, so
 * list positions map straight onto it. retrieveExhibtion fills a separate plain list from one
 * flat, name-ordered query, but only when a view exists.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.commonsware.cwac.merge.MergeAdapter;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Exhibition;
import com.solralor.mobile.ExhibitionDao;
import com.solralor.mobile.Location;
import com.solralor.mobile.LocationDao;
import com.solralor.mobile.LocationLink;
import com.solralor.mobile.LocationLinkDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.EventInfo;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.FileGrabberTask;
import com.solralor.mobile.dgkft2014.ui.adapter.ExhibitionAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.ExhibitionGroupedAdapter;
import com.solralor.mobile.dgkft2014.ui.industry.ExhibitionDetailsActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExhibitionsFragment extends SherlockFragment  {
	private ExpandableListView exlist;
	private LayoutInflater inflater;
	private ArrayList<Character> groups;
	/**
	 * Runs parallel to groups: childs.get(i) holds the exhibitions whose name starts with
	 * groups.get(i), so after loadData both lists have the same length.
	 */
	private ArrayList<ArrayList<Exhibition>> childs;
	private MergeAdapter mergeAdapter;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private List<Exhibition> exhibs;
	private ListView l;
	private TextView text;
	private ExhibitionDao exhibDao;
	/**
	 * Empty means no search. onCreate and onViewCreated replace it from the "searchTerm" extra and
	 * turn a missing extra into "", so the isEmpty() checks never see null.
	 */
	private String term="";
	/**
	 * onViewCreated builds and appends the HTML footer only when this is true.
	 */
	private boolean footerEnabled = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
   	   View view = inflater.inflate(R.layout.exhibitions_grouped_list, container,false);
   	   l=(ListView)view.findViewById(R.id.general_infos_list);

   	   exlist = (ExpandableListView) view.findViewById(R.id.expandableListView1);
   	   this.inflater = inflater;
	   return view;
   }	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		 exhibs= new ArrayList<Exhibition>();
		
			   
		 daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
		 daoSession = daoMaster.newSession();
		 
		 
		 exhibDao = daoSession.getExhibitionDao();
		 
		 if(getActivity().getIntent().getExtras()!=null){
			 term =  getActivity().getIntent().getExtras().getString("searchTerm");
			 if (term == null) term = "";
		 }
		 
		 // With no term, exhibs gets every exhibition of type 1 or 3, ordered by name. With a
		 // term, it stays the empty list created above.
		 if (term.isEmpty()){
			 exhibs=  exhibDao.queryBuilder().orderAsc(ExhibitionDao.Properties.Name).whereOr(ExhibitionDao.Properties.Exhibition_type.eq(1), ExhibitionDao.Properties.Exhibition_type.eq(3)).list();
		 };
		 
		// groups and childs were filled by loadData during onCreate, which runs before
		// onViewCreated, so the adapter gets complete lists.
		ExhibitionGroupedAdapter adapter = new ExhibitionGroupedAdapter(getActivity().getApplicationContext(),inflater,groups,childs);
		   
		   if(footerEnabled){
				WebView wv = new WebView(getActivity());
				wv.getSettings().setJavaScriptEnabled(true);	 
				wv.getSettings().setPluginState(WebSettings.PluginState.ON);
				wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_INSET);
				
				EventInfo infolink = new EventInfo(0, "Die Unterstützungsleistungen der Mitglieder der Freiwilligen Selbstkontrolle der Arzneimittelindustrie e.V. sind unter folgendem <a href=\"http://sponsoring.example/disclosure.html\">Link</a> sowie vor Ort während des Kongresses einsehbar.");
				 String output = infolink.getOutput();
				 File medias = new File(FileGrabberTask.getExternalAppDirectory(getActivity().getApplicationContext()) , "/medias");
				  String filename = null;
					 try {
						filename = "file://" + medias.getCanonicalPath()+"/";
					} catch (IOException e) {
						 
						e.printStackTrace();
					}
					wv.loadDataWithBaseURL(filename, output, "text/html", "utf-8", null);
					exlist.addFooterView(wv);  
				}
		   
		   exlist.setAdapter(adapter);
		   // Opens group 0, the letter a, at start. This works because loadData always creates all
		   // 26 groups, even when some are empty.
		   exlist.expandGroup(0);
		   
		   exlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

	           @Override
	           public boolean onChildClick(ExpandableListView parent, View v,
	                   int groupPosition, int childPosition, long id) {
	               // groupPosition and childPosition index childs in the same way the adapter was
	               // built, so this reads the clicked exhibition's id. The detail screen receives
	               // it as "ExhibId".
	               Long exID = childs.get(groupPosition).get(childPosition).getId();

	         		Intent intent = new Intent(getActivity().getApplicationContext(), 
	         		          ExhibitionDetailsActivity.class);

	         		intent.putExtra("ExhibId",exID);
					
	         		startActivityForResult(intent, 0);
	              	           
	              return false;
	           }
	       });
		   
		   
		 super.onViewCreated(view, savedInstanceState);
	}
   	
   public void retrieveExhibtion(){		
		// Does nothing until the fragment has a view, because l is assigned only in onCreateView.
		if(getView() != null){
			    daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
			 daoSession = daoMaster.newSession();
						   
			 exhibDao = daoSession.getExhibitionDao();
			 if (term.isEmpty()){
				exhibs=  exhibDao.queryBuilder().orderAsc(ExhibitionDao.Properties.Name).whereOr(ExhibitionDao.Properties.Exhibition_type.eq(1), ExhibitionDao.Properties.Exhibition_type.eq(3)).list();
			 };
				   // With a search term, exhibs keeps whatever value it last held, and the list
				   // shows that.
				   ExhibitionAdapter myAdapter = new ExhibitionAdapter(getActivity().getApplicationContext(),inflater,exhibs);
				   l.setAdapter(myAdapter);
		}
	    	    
	}
	   
	/**
	 * Collects one exhibition per active location, in location-name order. For each location with
	 * status 1, it takes the first active link of type 9 and keeps that link's exhibition if one
	 * is set. A location with no such link, or whose link has no exhibition, adds nothing.
	 */
	private ArrayList<Exhibition> prepareExhibitions() {
	       ArrayList<Long> ids= new ArrayList<Long>();
	       ArrayList<Exhibition> exhibitions = new ArrayList<Exhibition>();
	       ArrayList<Location> locations = (ArrayList<Location>) daoSession.getLocationDao().queryBuilder().orderAsc(LocationDao.Properties.Name).where(LocationDao.Properties.Status.eq(1)).list();
            ArrayList<LocationLink> links = new ArrayList<LocationLink>();
            for(Location ll : locations)
 		   	{
            	ids.add(ll.getId());
 		   	}
            for(Long l : ids){
            	List<LocationLink> link =  daoSession.getLocationLinkDao().queryBuilder().where(LocationLinkDao.Properties.Link_type.eq(9), LocationLinkDao.Properties.Location_id.eq(l), LocationLinkDao.Properties.Status.eq(1)).list();
            	if (link != null && link.size()>0){
            		links.add(link.get(0));
            	}
            }

            for(LocationLink ll : links)
		   	{
		   		if(ll.getExhibition()!=null){
		   			exhibitions.add(ll.getExhibition());
		   		}
		   	}
		   return exhibitions;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
  	  daoSession = daoMaster.newSession();
		   
  
  	 exhibDao = daoSession.getExhibitionDao();
		

        if (getActivity().getIntent().getExtras() != null) {
            term = getActivity().getIntent().getExtras().getString("searchTerm");
            if (term == null) term = "";
            Log.d("EXHIBITION",term);

        }
      

      // Must run after term is read, because each letter's query depends on whether the term is
      // empty.
      loadData();
      mergeAdapter=new MergeAdapter();
      
    }



    private void loadData() {
			groups = new ArrayList<Character>();
			childs = new ArrayList<ArrayList<Exhibition>>();
			// one group per initial letter
			String alpha = "abcdefghijklmnopqrstuvwxyz";
			char[] cs = alpha.toCharArray();
			for (char c : cs) {
				groups.add(c);
			}
			// Runs one query per letter. With no term, it selects exhibitions of type 1 or 3 with
			// status 1 whose name is LIKE the letter plus "%". For example, the second group uses
			// "b%", and since SQLite's LIKE ignores ASCII case, this also matches names that start
			// with B. With a term, the group stays empty.
			for (int i = 0; i < groups.size(); i++) {
				ArrayList<Exhibition> tmp = new ArrayList<Exhibition>();
				if(term.isEmpty()){
					tmp = (ArrayList<Exhibition>) exhibDao	.queryBuilder()
														.orderAsc(ExhibitionDao.Properties.Name)
														.whereOr(ExhibitionDao.Properties.Exhibition_type.eq(1), ExhibitionDao.Properties.Exhibition_type.eq(3))
														.where(ExhibitionDao.Properties.Status.eq(1),ExhibitionDao.Properties.Name.like(groups.get(i)+"%"))
														.list();
				}
				// Added even when empty, so that childs.get(i) always lines up with groups.get(i).
				childs.add(tmp);
			}
   }
    
}
