/*
 * Lists location links by the name of each linked location, one text line per row, and reuses rows
 * through a holder kept in the view tag. The Context serves only to read a string resource in
 * getView, and clicks are ignored.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solralor.mobile.LocationLink;
import com.solralor.mobile.dgkft2014.R;

import java.util.HashMap;
import java.util.List;

public class LocationLinkAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	HashMap<String, Integer> alphaIndexer;
    String[] sections;
    private LayoutInflater mInflater;
    private List<LocationLink> links; 
    private Context context;    

	public LocationLinkAdapter(Context context, LayoutInflater inflater, List<LocationLink> links) {
        mInflater = inflater;
        this.context = context;
	    this.links = links;

       
    }
 
    @Override
    public int getCount() {
        return links.size();
    }
 
    @Override
    public LocationLink getItem(int position) {
        return links.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        
        // The holder is created only for freshly inflated rows; recycled rows must already carry
        // it as their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_location_link, parent, false);
            holder = new ContactViewHolder();
            holder.outline = (TextView) convertView.findViewById(R.id.contact_item_outline);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
 
        // Each link must have a non-null location, because getName is called on it without a check
        // and a null location throws NullPointerException.
        LocationLink link = getItem(position);
        String booth = context.getString(R.string.visit_booth);
        String.format(booth, link.getLocation().getName());
        // The row shows the plain location name, not the visit_booth text.
        String output = link.getLocation().getName();
  
        holder.outline.setText(output);
        
		return convertView;
    }
 
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
 
    /**
     * Static, so the holder keeps no reference to the adapter instance.
     */
    private static class ContactViewHolder {
        private TextView outline;
    }
}
