/*
 * Shows abstracts whose text contains every word of a search term and opens the detail screen for
 * a tapped one. The term arrives through retrieveSearchTerm; if the view already exists that call
 * reloads and filters at once, otherwise onViewCreated does the same work later from the stored
 * term. Both paths load every abstract with Status 1, keep those whose text contains each
 * space-separated word, and give the kept list to AbstractListAdapter. absResultCopy is shared
 * with the click listener, which maps list positions to its entries.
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

import com.solralor.mobile.ConfAbstract;
import com.solralor.mobile.ConfAbstractDao;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.ui.adapter.AbstractListAdapter;
import com.solralor.mobile.dgkft2014.ui.presentations.AbstractDetailActivity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class AbstractSearchResultFragment extends Fragment{
	ListView list;
	LayoutInflater inflater;
	TextView text;
	String term;
	/**
	 * All Status 1 abstracts from the last query, before the word filter is applied.
	 */
	List<ConfAbstract> absResult;
	/**
	 * Filtered abstracts in display order; the click listener indexes it by row position, so it
	 * has to be the list the adapter was built from.
	 */
	List<ConfAbstract> absResultCopy;
	
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private ConfAbstractDao absDao;
	
	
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

    	// Reassigned a few lines below by the query once a term is set; without a term it stays
    	// empty, and so does the list.
    	absResult = new ArrayList<ConfAbstract>();
    	
    	//Abstracts nach Volltextsuche holen...
    	String searchTerm = "%" + term + "%";
    	
    	daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
    	daoSession = daoMaster.newSession();
    	absDao = daoSession.getConfAbstractDao();
    	
    	QueryBuilder<ConfAbstract> qbAbs = absDao.queryBuilder();
    	// Only abstracts with Status 1 are candidates; the text match happens in Java below, not
    	// in SQL.
    	qbAbs.where(ConfAbstractDao.Properties.Status.eq(1));
    	absResult = (term != null) ? qbAbs.list() : absResult;
    	absResultCopy = new ArrayList<ConfAbstract>();
    	//...und Suchbegriff im Abstracttext prüfen
    	
    	
    	//Prüfen, ob Suchbegriff mehrere Worte enthält
    	String[] searchTerms;
    	// With a null term the array below holds one null, but absResult is empty then, so the
    	// loop never uses it.
    	if (term != null && term.contains(" "))
    	{
    		searchTerms = term.toString().split(" ");
    	}
    	else
    	{
    		searchTerms = new String[] {term};
    	}
    	
    	//Abstract passt nur, wenn alle Worte im Text vorkommen
    	for (ConfAbstract _abs:absResult)
    	{
    		boolean isMatch = true;
    		for (String matcher: searchTerms)
    		{
    			// String.contains is case-sensitive, and one missing word rules the abstract out
    			// while the loop still checks the rest. Two spaces in a row, as in "heart  valve",
    			// split into "heart", "" and "valve", and the empty word matches every text.
    			if (!_abs.getText().contains(matcher)) isMatch = false;
    			else
    			{
    				Log.d("SplitSearch", matcher + " found in text");
    			}
    		}
    		if (isMatch)
    		{
    			absResultCopy.add(_abs);
    		}
    	}
    	
    	//Adapter definieren
    	AbstractListAdapter adapter = new AbstractListAdapter(inflater, (ArrayList)absResultCopy);
        list.setAdapter(adapter);
        
    
        //ClickListener Handling falls vorhanden
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, android.view.View arg1, int arg2, long arg3) {
    	    	// arg2 is the tapped row's position, used as an index into absResultCopy, the list
    	    	// given to the adapter.
    	    	ConfAbstract in = absResultCopy.get(arg2);
    	    	long abs_id = in.getId();
    	    	
    	    	//Detailansicht des Abstracts starten
    	    	Intent intent = new Intent(getActivity().getApplicationContext(), AbstractDetailActivity.class);
    	    	intent.putExtra("AbsNo", abs_id);
    	    	// The term travels with the id, so the detail screen receives what was searched
    	    	// for.
    	    	intent.putExtra("term", term);
    	    	startActivityForResult(intent,0);
            }
        });
        
        super.onViewCreated(view, savedInstanceState);
    }
	
	public void retrieveSearchTerm(String term)
	{
		
		// Stored first so that onViewCreated can use it if the view does not exist yet.
		this.term = term;
		//Nur aktualisieren, wenn die View bereits erzeugt wurde
		if (getView() != null)
		{

    		//Übergebenen Suchbegriff in View anzeigen
           text.setText(getActivity().getApplicationContext().getString(R.string.search_result) + "\"" +term + "\"");
    		
        	
        	//Abstracts nach Volltextsuche holen...
        	String searchTerm = "%" + term + "%";
        	
        	
        	//Prüfen, ob Suchbegriff mehrere Worte enthält
        	String[] searchTerms;
        	// Here term is used directly, so callers must pass a non-null string.
        	if (term.contains(" "))
        	{
        		searchTerms = term.toString().split(" ");
        	}
        	else
        	{
        		searchTerms = new String[] {term.toString()};
        	}
        	

        	daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
        	daoSession = daoMaster.newSession();
        	absDao = daoSession.getConfAbstractDao();
        	
        	QueryBuilder<ConfAbstract> qbAbs = absDao.queryBuilder();
        	qbAbs.where(ConfAbstractDao.Properties.Status.eq(1));
        	// Each call opens a new session and queries again instead of reusing absResult.
        	absResult = qbAbs.list();
        	absResultCopy = new ArrayList<ConfAbstract>();
        	
        	for (ConfAbstract _abs:absResult)
        	{
        		boolean isMatch = true;
        		for (String matcher: searchTerms)
        		{
        			if (!_abs.getText().contains(matcher)) isMatch = false;
        			else
        			{
        				Log.d("SplitSearch", matcher + " found in text");
        			}
        		}
        		if (isMatch)
        		{
        			absResultCopy.add(_abs);
        			
        		}
        	}
        	
        	
        	//Adapter definieren
            AbstractListAdapter adapter = new AbstractListAdapter(inflater, (ArrayList)absResultCopy);
            // Replacing the adapter swaps the whole list; the click listener set in onViewCreated
            // reads the field absResultCopy, so it indexes the new list.
            list.setAdapter(adapter);
		}
	}

    
    
    @Override 
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

}
