/*
 * Feeds a list of conference abstracts to an Android list, one row per abstract, with a title line
 * and a speaker line. getView builds each row from the abstract at that position. The title gets a
 * bracketed presentation code, and the speaker line is filled from a role with status 1 on a
 * presentation with status 1. The list is held by reference, so changes to it appear once the list
 * view redraws.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solralor.mobile.ConfAbstract;
import com.solralor.mobile.Person;
import com.solralor.mobile.PresentationEvent;
import com.solralor.mobile.Role;
import com.solralor.mobile.dgkft2014.R;

import java.util.ArrayList;

public class AbstractListAdapter extends  BaseAdapter implements AdapterView.OnItemClickListener{
	
    /**
     * getView uses this to build every row from the presentation item layout.
     */
    private LayoutInflater mInflater;
    //Ausgabedaten
	private ArrayList<ConfAbstract> abstracts;

    /**
     * Konstruktor.
     * 
     * @param inflater
     *            Objekt zum Instanziieren
     * @param absResult
     *            Ausgabedaten
     */
    public AbstractListAdapter(LayoutInflater inflater, ArrayList<ConfAbstract> absResult ) {
        mInflater = inflater;
        abstracts = absResult;
    }

    @Override
    public int getCount() {
        return abstracts.size();
    }

    @Override
    public ConfAbstract getItem(int position) {
        return abstracts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an item's id changes when the list is reordered.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	//Infodaten
        ConfAbstract abs = getItem( position );
        //View passend zum Layout befüllen lassen
        View view =	mInflater.inflate(R.layout.listitem_presentation, parent, false);
        //ViewHolder instanziieren
        AbstractListViewHolder holder = new AbstractListViewHolder();
        holder.name = (TextView) view.findViewById( R.id.pres_title );			// Pres Title
        holder.datum = (TextView) view.findViewById( R.id.pres_date );			// Pres Details
        // The holder is stored on the row, but getView ignores convertView and inflates a new row
        // on each call, so the tag is never read back here.
        view.setTag( holder );

        //Daten passend befuellen
        String outTitle 		= "";
        // Filled with first name, last name and country, in that order.
        String speakerTemplate 	= "Speaker: %s %s, %s";
        String speaker 			= "";
       
        // Every presentation is visited and each one overwrites outTitle, so the last entry
        // decides the title. If that entry is null or its status is not 1, only the plain abstract
        // title shows, even when an earlier presentation had status 1.
        if( abs.getPresentations().size() > 0 ) {
            PresentationEvent pres = null;
            for (PresentationEvent presentation : abs.getPresentations()) {
                if( presentation != null && presentation.getStatus() == 1 ) {
                    pres = presentation;
                    if( pres.getRoles().size() > 0 ) {
                        // Each status-1 role overwrites speaker, so the last such role found wins;
                        // speaker stays empty when no role matches.
                        for (Role r : pres.getRoles()) {
                            if (r.getStatus() == 1) {
                                Person pers = r.getPerson();
                                speaker = String.format(speakerTemplate, pers.getFirst_name(), pers.getLast_name(), pers.getCountry());
                            }
                        }
                    }
                    // For example, code "P12" and title "Imaging" give "[P12] - Imaging".
                    outTitle = "[" + pres.getCode() + "] - " + abs.getTitle();
                } else {
                    outTitle = abs.getTitle();
                }
            }
        }
        else {
        	// An abstract without presentations shows only its title and an empty speaker line.
        	outTitle = abs.getTitle();
        }
        
        holder.name.setText( outTitle );
        holder.datum.setText( speaker );
        

        //View zurueckgeben
        return view;
    }

    // Holderklasse fuer die Elemente eines Listeneintrags
	private class AbstractListViewHolder {
	    private TextView name;			// Pres Title
	    private TextView datum;			// Pres Details
	}

	/**
	 * Item clicks do nothing here.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	
}
