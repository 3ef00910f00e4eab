/*
 * Shows a list of contact items, each row holding a type label and an outline text taken from the
 * item at that position. Rows are recycled through a static holder stored as the view's tag. Both
 * texts are set on every call, so a reused row always shows its new item.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.ContactItem;

import java.util.HashMap;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	    private LayoutInflater mInflater;
	    HashMap<String, Integer> alphaIndexer;
	    String[] sections;
	    //Ausgabedaten
		private List<ContactItem> contact;
		
	    /**
	     * Konstruktor.
	     * 
	     * @param inflater
	     *            Objekt zum Instanziieren
	     * @param contacts
	     *            Ausgabedaten
	     */
	    public ContactAdapter(LayoutInflater inflater, List<ContactItem> contacts ) {
	        mInflater = inflater;
	        // Kept by reference; the row count and order come straight from this list.
	        contact = contacts;
	     }

	    @Override
	    public int getCount() {
	        return contact.size();
	    }

	    @Override
	    public ContactItem getItem(int position) {
	        return contact.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // Ids are positions, so they follow the list order.
	        return position;
	    }
	    
	    
	   
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	
			ContactViewHolder holder;
			
			// Inflating with the parent and false applies the parent's layout params without
			// attaching the row; the list view adds the row itself.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listitem_person_contact,
						parent, false);

				holder = new ContactViewHolder();

				holder.type = (TextView) convertView
						.findViewById(R.id.contact_type_outline);
				holder.outline = (TextView) convertView
						.findViewById(R.id.contact_item_outline);

				// The tag lets later calls reach both text views without searching the layout
				// again.
				convertView.setTag(holder);
			} else {
				holder = (ContactViewHolder) convertView.getTag();
			}

			// ContactItem abholen
			ContactItem contact = getItem(position);
			String output = contact.getType();
			String output2 = contact.getOutline();
			int iconID = contact.getIconId();
			
			// Daten passend befuellen
			holder.type.setText(output);
			holder.outline.setText(output2);
			
			// View zurueckgeben
			return convertView;
	    }
	    
		
		/**
		 * ContactViewHolder
		 * Stellt Holderklasse dar für die View
		 *
		 */
		private static class ContactViewHolder {
			private TextView type;
			private TextView outline;
		}

		/**
		 * Item clicks do nothing here.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {	    
		}
}
