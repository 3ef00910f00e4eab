/*
 * Lists GeneralInformation entries as rows with a title and an icon chosen by type. getView
 * recycles rows through a holder stored in the view tag, sets the title and picks the icon from
 * getInfo_type(). The click listener is empty, so taps are handled elsewhere.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralor.mobile.GeneralInformation;
import com.solralor.mobile.dgkft2014.R;

import java.util.List;

public class GeneralInfoItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private LayoutInflater mInflater;
	private List<GeneralInformation> infos;

	public GeneralInfoItemAdapter(LayoutInflater inflater, List<GeneralInformation> infos) {
        mInflater = inflater;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public GeneralInformation getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
   		GeneralInfoViewHolder holder;
		// Inflates only when convertView is null and caches the subviews in the tag, so the
		// lookups happen once per row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_general_info, parent, false);
			holder = new GeneralInfoViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.general_info_first_line);
            holder.icon = (ImageView) convertView.findViewById(R.id.general_info_icon);
            convertView.setTag(holder);
		} else {
     	   holder = (GeneralInfoViewHolder) convertView.getTag();
        }

        GeneralInformation inf = getItem(position);
        
        String output = inf.getTitle();
              
        holder.name.setText(output);
        
        // set the icon - link for unknown types
        switch(inf.getInfo_type()){
        	// Types 0 and 3 show no icon.
        	case 0:
        	case 3:
        		// The drawable is cleared because a recycled row may still show a link or phone
        		// icon from an earlier item.
        		holder.icon.setImageDrawable(null);
        		break;
        	// Type 1 and any value outside 0 to 3, e.g. 7, get the link icon; only type 2 shows
        	// the phone icon.
        	case 1:
        		holder.icon.setImageResource(R.drawable.link);
        		break;
        	case 2:
        		holder.icon.setImageResource(R.drawable.phone);
        		break;
        	default:
        		holder.icon.setImageResource(R.drawable.link);
        		break;
        }
        
        return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	
	/**
	 * Holds the title and icon views of one row so recycled rows skip findViewById.
	 */
	private class GeneralInfoViewHolder {
		private TextView name;
		private ImageView icon;
	}
}
