/*
 * Shows a list of event information lines, building a new row for each position and writing the
 * item's output text into it. Items of type 1 or 2 are drawn bold in the room color resource. No
 * row is reused, so rows of other types keep the layout's default color and style without being
 * reset.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.EventInfo;

import java.util.List;

public class EventInfoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	
	private LayoutInflater mInflater;
	private Context context;
	private String color = null; 	
	private List<EventInfo> infos;
	
	public EventInfoAdapter(Context context, LayoutInflater inflater, List<EventInfo> info, String color){
		mInflater = inflater;
		infos = info;
		
		this.context = context;
		this.color = color;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public EventInfo getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//View anhand des Layouts laden
		View view =	mInflater.inflate(R.layout.listitem_sessioninfo, parent, false);
		// A new row is inflated on every call, so nothing from an earlier item carries over.
		TextView text = (TextView) view.findViewById(R.id.TextViewChild01);
		
		//Infodaten abholen 
		EventInfo infos = getItem( position );
		
		String output = infos.getOutput();

        //Typen 1 und 2 fett in Raumfarbe ausschreiben
        if(infos.getType() == 1 || infos.getType() == 2)
        {
        	text.setTextColor(context.getResources().getColor(R.color.room_color));
        	text.setTypeface(Typeface.DEFAULT_BOLD);
        }
        	
        text.setText( output );
    	
		//View zurückgeben
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

}
