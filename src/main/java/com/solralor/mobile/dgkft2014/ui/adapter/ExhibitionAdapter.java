/*
 * Lists exhibitions with the name, the name of the first linked location and an optional thumbnail
 * logo. Rows are recycled through a holder in the view tag, so getView sets or resets each field
 * on every call: the location text is cleared before the lookup, and the icon and separator are
 * shown or hidden together. Logos come from the "industry/" assets folder, with "thumb_" put
 * before the stored file name.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralor.mobile.Exhibition;
import com.solralor.mobile.Location;
import com.solralor.mobile.LocationLink;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.AssetIOHelper;

import java.util.List;

public class ExhibitionAdapter extends  BaseAdapter implements AdapterView.OnItemClickListener{
	
    private LayoutInflater mInflater;
    private Context context;
    //Ausgabedaten
	private List<Exhibition> exhibitions;
	
    /**
     * Konstruktor.
     * 
     * @param context
     *            Kontext
     * @param inflater
     *            Objekt zum Instanziieren
     * @param exhibs
     *            Ausgabedaten
     */
    public ExhibitionAdapter(Context context, LayoutInflater inflater, List<Exhibition> exhibs) {
        mInflater = inflater;
        this.context = context;
        // Kept by reference; the count and order come from this list.
        exhibitions = exhibs;
     }

    @Override
    public int getCount() {
        return exhibitions.size();
    }

    @Override
    public Exhibition getItem(int position) {
        return exhibitions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	//View initialisieren
    	ExhibitionViewHolder holder;
    	if (convertView == null)
		{
			// Falls keine View zum Recyceln vorhanden ist,
			// wird ein neuer ViewHolder instanzieert
			convertView = mInflater.inflate(
					R.layout.listitem_exhibition_test, parent, false);
			holder = new ExhibitionViewHolder();
			// und dessen Elemente werden entsprechend des
			// Layouts konfiguriert
			holder.name = (TextView) convertView
					.findViewById(R.id.exhibition_first_line);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.exhibition_icon);
			holder.room = (TextView) convertView
					.findViewById(R.id.exhibition_second_line);
			// The separator is shown and hidden together with the icon.
			holder.separator = convertView
					.findViewById(R.id.exhibition_separator);
			
			// ViewHolder an der View ablegen
			convertView.setTag(holder);

		} else {
			// ansonsten wird die aktuelle
			// recycelte View abgerufen
			holder = (ExhibitionViewHolder) convertView.getTag();
		}
        //Infodaten abholen 
        Exhibition inf = getItem( position );
 
        //Passend befuellen
        if( inf != null ) {
             String output = inf.getName();
            //Daten ausgeben
            holder.name.setText( output );
            
            //Raum angeben
        	holder.room.setText("");
        	// Only the first location link counts. A null or empty list, a null link or a null
        	// location leaves the room line empty, which the clearing just above guarantees on a
        	// recycled row.
        	if(inf.getLocationlinks() != null &&inf.getLocationlinks().size() > 0)
        	{
        		LocationLink ll = inf.getLocationlinks().get(0);
        		
        		if(ll != null)
        		{
        			Location l = ll.getLocation();
        			
        			if(l != null)
        			{
        				String text = context.getString(R.string.visit_booth);
        				
        				holder.room.setText(l.getName());
        			}
        		}
        	}
    		
    		//Icon aus den Assets laden
    		if(inf.getLogo_name() != null && !inf.getLogo_name().isEmpty())
    		{
				// A logo appears only when a name is set and show_exhibition equals 1; any other
				// value hides both the icon and the separator.
				if(inf.getShow_exhibition() == 1)
				{
					// A stored name "logo.png" makes this request "thumb_logo.png" in the
					// "industry/" folder.
					holder.icon.setImageDrawable(AssetIOHelper.getInstance().loadImageFromAsset(context, "industry/", "thumb_" + inf.getLogo_name()));
					holder.icon.setVisibility(View.VISIBLE);
					holder.separator.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.icon.setVisibility(View.GONE);
					holder.separator.setVisibility(View.GONE);
				}
    		}
    		else
    		{
    			holder.icon.setVisibility(View.GONE);
				holder.separator.setVisibility(View.GONE);
    		}
        }
 
        //View zurueckgeben
        return convertView;
    }

    // Holderklasse fuer die Elemente eines Listeneintrags
	private class ExhibitionViewHolder {
		private ImageView icon;
		private TextView name;
		private TextView room;
		public View separator;
	}

	/**
	 * Item clicks do nothing here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	
}
