/*
 * Lists abstracts selected through the favorites table, sorted by title, and opens an abstract's
 * detail screen when its row is tapped. onCreate opens the database session and abstract DAO that
 * onViewCreated and retrieveFavorites rely on, so it must run before them. Each load reads the
 * favorites with Fav_type 5, collects their ids, and fetches the abstracts with those ids in one
 * IN query.
 */
package com.solralor.mobile.dgkft2014.alte_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solralor.mobile.ConfAbstract;
import com.solralor.mobile.ConfAbstractDao;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Favorite;
import com.solralor.mobile.FavoriteDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.ui.adapter.AbstractListAdapter;
import com.solralor.mobile.dgkft2014.ui.presentations.AbstractDetailActivity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAbstractsFragment extends SherlockFragment  {
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private ConfAbstractDao absDao;
    private TextView text;
    /**
     * The list given to the adapter; the click listener indexes it by row position.
     */
    private List<ConfAbstract> abstracts;
    
    ListView l;
    
    LayoutInflater inflater;
    
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.person_result_list, container, false);
	   
	    l = (ListView) view.findViewById(R.id.pers_result_list);
   	    text = (TextView) view.findViewById(R.id.searchTermPerson);
   	    this.inflater = inflater;

	    return view;
	    }
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

    	super.onViewCreated(view, savedInstanceState);
    	FavoriteDao favs = daoSession.getFavoriteDao();
    	// Only favorites with Fav_type 5 are read here.
    	QueryBuilder<Favorite> favListAbstract =  favs.queryBuilder().where(FavoriteDao.Properties.Fav_type.eq(5));
    	
    	List<Long> ids = new ArrayList<Long>();
    	// listLazyUncached loads each entity as the loop reaches it instead of all at once.
    	for (Favorite f : favListAbstract.listLazyUncached())
    	{
    		// The favorite's own id is collected and matched against the ConfAbstract Id below.
    		ids.add(f.getId());
    	}
    	
    	// One IN query fetches all listed abstracts; ordering by title sets the row order the
    	// click handler relies on.
    	QueryBuilder<ConfAbstract> abstractFavs =  absDao.queryBuilder().where(ConfAbstractDao.Properties.Id.in(ids))
    	.orderAsc(ConfAbstractDao.Properties.Title);
    	
    	
    	abstracts = abstractFavs.list();
	    	
	    	AbstractListAdapter myAdapter = new AbstractListAdapter(inflater, (ArrayList)abstracts);
    	text.setText(this.getActivity().getString(R.string.fav_abstract));
	    	l.setAdapter(myAdapter);
	    	
	    	l.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// arg2 is the tapped row and indexes abstracts directly, because the adapter
					// was built from that list in the same order.
					ConfAbstract chosenAbstract = abstracts.get(arg2);
					long id = chosenAbstract.getId();
					

			    	Intent intent = new Intent(getActivity().getApplicationContext(), AbstractDetailActivity.class);
			    	intent.putExtra("AbsNo", id);
			    	
			    	startActivityForResult(intent,0);
				}
	    	});

	}
    
	
    @Override 
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        // Opened here because onViewCreated uses daoSession and absDao and runs only after
        // onCreate.
        daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
        daoSession = daoMaster.newSession();
        this.absDao = daoSession.getConfAbstractDao();

    }


	public void retrieveFavorites() {
		// Does nothing before the view exists; onViewCreated loads the same data once it does.
		if (getView() != null){

	    	
	    	// Same steps as onViewCreated, so a change to the query or click handling belongs in
	    	// both.
	    	FavoriteDao favs = daoSession.getFavoriteDao();
	    	QueryBuilder<Favorite> favListAbstract =  favs.queryBuilder().where(FavoriteDao.Properties.Fav_type.eq(5));
	    	
	    	List<Long> ids = new ArrayList<Long>();
	    	for (Favorite f : favListAbstract.listLazyUncached())
	    	{
	    		ids.add(f.getId());
	    	}
	    	
	    	QueryBuilder<ConfAbstract> abstractFavs =  absDao.queryBuilder().where(ConfAbstractDao.Properties.Id.in(ids))
	    	.orderAsc(ConfAbstractDao.Properties.Title);
	    	
	    	
	    	abstracts = abstractFavs.list();
	    	
	    	AbstractListAdapter myAdapter = new AbstractListAdapter(inflater, (ArrayList)abstracts);
	    	text.setText(this.getActivity().getString(R.string.fav_abstract));
	    	l.setAdapter(myAdapter);
	    	
	    	l.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					ConfAbstract chosenAbstract = abstracts.get(arg2);
					long id = chosenAbstract.getId();
					

			    	Intent intent = new Intent(getActivity().getApplicationContext(), AbstractDetailActivity.class);
			    	intent.putExtra("AbsNo", id);
			    	
			    	
			    	startActivityForResult(intent,0);
				}
	    	});

		}
	}

}
