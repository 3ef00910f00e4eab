/*
 * Lists the user's favorites of one category in a single ListView, as labelled sections combined
 * in a MergeAdapter. onCreate opens a database session and the favorite DAO. onViewCreated builds
 * a fresh adapter for the stored type and routes item clicks to handleClicks, which picks a detail
 * screen from the runtime class of the clicked item. retrieveFavorites stores a new type and, once
 * a view exists, rebuilds the adapter for it. The ids field is shared state: perpareFavorites
 * fills it for the chosen type, and the person and abstract queries read it, while the session and
 * presentation helpers overwrite it with their own favorite type.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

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
import com.solralor.mobile.ConfAbstract;
import com.solralor.mobile.ConfAbstractDao;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Favorite;
import com.solralor.mobile.FavoriteDao;
import com.solralor.mobile.Person;
import com.solralor.mobile.PersonDao;
import com.solralor.mobile.PresentationEvent;
import com.solralor.mobile.PresentationEventDao;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.adapter.AbstractListAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.PersonListItemAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.PresentationListItemAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.SessionListAdapter;
import com.solralor.mobile.dgkft2014.ui.persons.PersonDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.presentations.AbstractDetailActivity;
import com.solralor.mobile.dgkft2014.ui.presentations.PresentationDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends SherlockFragment {		
	ListView list;
	LayoutInflater inflater;
	private MergeAdapter adapter;
	/**
	 * Holds Favorite row ids and is rewritten by each helper that queries favorites.
	 * getFavoritePersons and getFavoriteAbstracts filter on whatever was stored last.
	 */
	private List<Long> ids;
	private List<Person> persons;
	private List<ConfAbstract> abstracts;
	private List<SessionEvent> sessions;
	private List<PresentationEvent> presentations;
	private FavoriteDao favs;
	private TextView text;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase db;
	/**
	 * Selects the favorite category. Types 0 and 1 both show sessions and presentations, 2 shows
	 * persons and 5 shows abstracts; any other value leaves the adapter empty. It is 0 until
	 * retrieveFavorites sets it.
	 */
	private int type;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
   	   View view = inflater.inflate(R.layout.event_result, container,false);
   	   list = (ListView) view.findViewById(R.id.eventresultlist);
   	   text=(TextView)view.findViewById(R.id.searchTerm);
   	   
   	   this.inflater = inflater;
	   return view;
   }
    
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		
		// A new adapter on each view creation keeps sections from an earlier view from being added
		// a second time.
		adapter = new MergeAdapter();
		
		// Uses the type stored by retrieveFavorites. If that was called before the view existed,
		// the stored value takes effect here.
		perpareFavorites(type);
		
		
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					// arg2 is the position in the merged list, and section label views count
					// toward it.
					handleClicks(arg2);
			}
		});
	}
    
    public void retrieveFavorites(int typ){
    	 this.type = typ;
    	 if(getView() != null){
			 // The sections go to a fresh adapter, so they replace the ones the list showed.
			 adapter = new MergeAdapter();
			 perpareFavorites(typ);
			 list.setAdapter(adapter);
 		}
    }
    
    private void perpareFavorites(int typ){
    	// Keeps only favorites whose Fav_type equals typ. For typ 2 and 5, these ids are what the
    	// person and abstract queries filter on.
    	QueryBuilder<Favorite> favList = favs.queryBuilder().where(FavoriteDao.Properties.Fav_type.eq(typ));
    	
    	ids = new ArrayList<Long>();	
        for(Favorite f : favList.listLazyUncached()){
       	 ids.add(f.getId());
       }
        switch(typ){
        case 0: 
        	// Both helpers rewrite ids with their own favorite type. The presentation call runs
        	// last, so afterwards ids holds the type 1 ids.
        	sessions = getFavoriteSessions();
        	presentations = getFavoritePresentations();
        	
        	// A section (label view, then rows) is added only when it has entries, so an empty
        	// category adds no heading.
        	if(sessions.size()>0){
        		SessionListAdapter sessionAdapter =  new SessionListAdapter(getActivity().getApplicationContext(),inflater,sessions);
        		adapter.addView(Utils.setSectionLabel(getActivity(),getActivity().getApplicationContext(), getActivity().getApplicationContext().getString(R.string.fav_session)));
        		adapter.addAdapter(sessionAdapter);
        	}
        	if(presentations.size()>0){
        		PresentationListItemAdapter presentationAdapter =  new PresentationListItemAdapter(getActivity().getApplicationContext(),inflater,presentations,0L);
        		adapter.addView(Utils.setSectionLabel(getActivity(),getActivity().getApplicationContext(),  getActivity().getApplicationContext().getString(R.string.fav_presentation)));
        		adapter.addAdapter(presentationAdapter);
        		}
        	break;
        // Builds the same sections in the same order as case 0: sessions first, then
        // presentations.
        case 1:
        	sessions = getFavoriteSessions();
        	presentations = getFavoritePresentations();
        	
        	if(sessions.size()>0){
        		SessionListAdapter sessionAdapter =  new SessionListAdapter(getActivity().getApplicationContext(),inflater,sessions);
        		adapter.addView(Utils.setSectionLabel(getActivity(),getActivity().getApplicationContext(), getActivity().getApplicationContext().getString(R.string.fav_session)));
        		adapter.addAdapter(sessionAdapter);
        	}
        	
        	if(presentations.size()>0){
        		PresentationListItemAdapter presentationAdapter =  new PresentationListItemAdapter(getActivity().getApplicationContext(),inflater,presentations,0L);
        		adapter.addView(Utils.setSectionLabel(getActivity(),getActivity().getApplicationContext(),getActivity().getApplicationContext().getString(R.string.fav_presentation)));
        		adapter.addAdapter(presentationAdapter);
        		}
        	break;
        case 2: 
        	// Reads ids exactly as perpareFavorites left them for type 2.
        	persons = getFavoritePersons();
        	 if(persons.size()>0){
        		 PersonListItemAdapter personsAdapter = new PersonListItemAdapter(getActivity().getApplicationContext(),inflater,persons);
        		 adapter.addView(Utils.setSectionLabel(getActivity(),getActivity().getApplicationContext(),getActivity().getApplicationContext().getString(R.string.fav_contact)));
        		 adapter.addAdapter(personsAdapter);
             	
           }
        	break;
        	
        	
			
        case 5: 
        		abstracts= getFavoriteAbstracts();
         	 if(abstracts.size()>0){
         		// The cast requires the query result to be an ArrayList, because
         		// AbstractListAdapter takes that type.
         		AbstractListAdapter abstractAdapter = new AbstractListAdapter(inflater, (ArrayList<ConfAbstract>) abstracts);
         		 adapter.addView(Utils.setSectionLabel(getActivity(),getActivity().getApplicationContext(),getActivity().getApplicationContext().getString(R.string.fav_abstract)));
         		 adapter.addAdapter(abstractAdapter);
              	
            }
         	break;
        }
    }
    
    
    
    /**
     * Returns presentations whose id is among the type 1 favorite ids, sorted by start date and
     * then by title.
     */
    private List<PresentationEvent> getFavoritePresentations(){
    	QueryBuilder<Favorite> favList = favs.queryBuilder().where(FavoriteDao.Properties.Fav_type.eq(1));
    	
    	ids = new ArrayList<Long>();	
        for(Favorite f : favList.listLazyUncached()){
       	 ids.add(f.getId());
        }
        
       QueryBuilder<PresentationEvent> presentationFavs = daoSession.getPresentationEventDao().queryBuilder().where(PresentationEventDao.Properties.Id.in(ids)).orderAsc(PresentationEventDao.Properties.Start_date).orderAsc(PresentationEventDao.Properties.Title);
  	    List<PresentationEvent> presentations = presentationFavs.list();
  	   return presentations;
    }
    
private List<SessionEvent> getFavoriteSessions(){
    	

    	// Type 0 favorites supply the ids. Results sort by start date, then room order, then
    	// title, so sessions that start together follow room order.
    	QueryBuilder<Favorite> favList = favs.queryBuilder().where(FavoriteDao.Properties.Fav_type.eq(0));
    	
    	ids = new ArrayList<Long>();	
        for(Favorite f : favList.listLazyUncached()){
       	 ids.add(f.getId());
        }
        
        QueryBuilder<SessionEvent> sessionFavs = daoSession.getSessionEventDao().queryBuilder()
				.where(SessionEventDao.Properties.Id.in(ids))
				.orderAsc(SessionEventDao.Properties.Start_date)
				.orderAsc(SessionEventDao.Properties.Room_order)
				.orderAsc(SessionEventDao.Properties.Title);
  	    List<SessionEvent> sessions = sessionFavs.list();
  	   return sessions;
    }
/**
 * Depends on ids holding the type 2 favorite ids set by perpareFavorites, and sorts the result by
 * last name.
 */
private List<Person> getFavoritePersons(){
        
        QueryBuilder<Person> personFavs = daoSession.getPersonDao().queryBuilder()
        									.where(SessionEventDao.Properties.Id.in(ids))
        									.orderAsc(PersonDao.Properties.Last_name);
  	    List<Person> persons = personFavs.list();
  	   
      return persons;
  }

/**
 * Filters on the ids left by perpareFavorites for type 5 and sorts the result by title.
 */
private List<ConfAbstract> getFavoriteAbstracts(){
        
        QueryBuilder<ConfAbstract> abstractFavs = daoSession.getConfAbstractDao().queryBuilder()
        									.where(SessionEventDao.Properties.Id.in(ids))
        									.orderAsc(ConfAbstractDao.Properties.Title);
  	    List<ConfAbstract> abstracts = abstractFavs.list();
  	   
      return abstracts;
  }




    
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		
        // All queries in this fragment go through this single session, which is created once per
        // fragment.
        daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
 	    daoSession = daoMaster.newSession();
 	    favs = daoSession.getFavoriteDao();


		
	}
	
	/**
	 * element is a merged-list position, and getItem returns whatever the merged adapter holds
	 * there. Objects of any other type, such as what a section label yields, match no branch, so
	 * nothing opens.
	 */
	private void handleClicks(int element) {
		
        
 		Object tmp = adapter.getItem(element);
 		if(tmp instanceof SessionEvent){
 			
 			SessionEvent p = (SessionEvent) tmp;				
 	         			
 			Intent intent = new Intent(getActivity().getApplicationContext(), 
 			          SessionDetailsExpanded.class);
 			// Each detail screen receives the id under its own extra key: SessionID, PresId, AbsNo
 			// or PersonID.
 			intent.putExtra("SessionID", p.getId());
 			startActivityForResult(intent, 0);
 		}else if(tmp instanceof PresentationEvent){
 			PresentationEvent pres = (PresentationEvent) tmp;
 			if (pres!=null){
 				  
 		         			
 				Intent intent = new Intent(getActivity().getApplicationContext(), 
 				          PresentationDetailsExpanded.class);
 				
 				intent.putExtra("PresId", pres.getId());
 					
 				startActivityForResult(intent, 0);
 			}
 		}else if(tmp instanceof ConfAbstract){
 			ConfAbstract chosenAbstract = (ConfAbstract) tmp;
			long id = chosenAbstract.getId();
			Intent intent = new Intent(getActivity().getApplicationContext(), 
					AbstractDetailActivity.class);
			intent.putExtra("AbsNo",  id);
			startActivityForResult(intent, 0);
 			
 		}else if(tmp instanceof Person){
 			Person gewaehltePerson = (Person) tmp;
 			
			
			long id = gewaehltePerson.getId();
			 Intent intent = new Intent(getActivity().getApplicationContext(),
			 PersonDetailsExpanded.class);
			 intent.putExtra("PersonID", id);
			
			 startActivityForResult(intent, 0);
 			
 		}
	}
	
	
}
