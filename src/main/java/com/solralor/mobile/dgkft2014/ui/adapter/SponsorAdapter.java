/*
 * Binds a list of Exhibition objects to list rows and recycles rows through a view holder kept in
 * the row tag. For each row it sets the name, finds the booth text by walking from the first
 * location link to that location's name, and switches the logo and its separator on or off
 * together. Each optional part is set to visible or gone on every bind, not just when it is
 * present.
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

/**
 * Adapter for sponsors (exhibitions of type 2 and 3); each row shows the name, the first linked
 * location and the logo when there is one.
 */
public class SponsorAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private LayoutInflater mInflater;
    private Context context;
    private List<Exhibition> sponsors;

    /**
     * The list is stored as passed; getCount and getItem read it directly.
     */
    public SponsorAdapter(Context context, LayoutInflater inflater, List<Exhibition> exhibs) {
        mInflater = inflater;
        this.context = context;
        sponsors = exhibs;
    }

    @Override
    public int getCount() {
        return sponsors.size();
    }

    @Override
    public Exhibition getItem(int position) {
        return sponsors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SponsorViewHolder holder;
        // The row views are looked up only when a new row is inflated; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_exhibition_test, parent, false);
            holder = new SponsorViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.exhibition_first_line);
            holder.icon = (ImageView) convertView.findViewById(R.id.exhibition_icon);
            holder.room = (TextView) convertView.findViewById(R.id.exhibition_second_line);
            holder.separator = convertView.findViewById(R.id.exhibition_separator);
            convertView.setTag(holder);
        } else {
            holder = (SponsorViewHolder) convertView.getTag();
        }

        Exhibition sponsor = getItem(position);

        if (sponsor != null) {
            holder.name.setText(sponsor.getName());

            // The booth line shows the first linked location and is hidden without one, so a
            // recycled row never keeps another sponsor's booth.
            String room = null;
            // For example, an empty link list, a null first link, or a first link without a
            // location all leave room null and hide the line, while a first link whose location is
            // named "Hall B" shows "Hall B".
            if (sponsor.getLocationlinks() != null && sponsor.getLocationlinks().size() > 0) {
                LocationLink ll = sponsor.getLocationlinks().get(0);
                if (ll != null) {
                    Location l = ll.getLocation();
                    if (l != null) {
                        room = l.getName();
                    }
                }
            }
            if (room != null) {
                holder.room.setText(room);
                holder.room.setVisibility(View.VISIBLE);
            } else {
                holder.room.setVisibility(View.GONE);
            }

            // The logo thumbnail is read from the industry asset folder with the "thumb_" prefix;
            // the separator is shown or hidden together with the logo.
            if (sponsor.getLogo_name() != null && !sponsor.getLogo_name().isEmpty()) {
                // For a logo name "logo7.png" the asset helper is asked for folder "industry/" and
                // file "thumb_logo7.png".
                holder.icon.setImageDrawable(AssetIOHelper.getInstance().loadImageFromAsset(context, "industry/", "thumb_" + sponsor.getLogo_name()));
                holder.icon.setVisibility(View.VISIBLE);
                holder.separator.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
                holder.separator.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private class SponsorViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView room;
        public View separator;
    }

    /**
     * The adapter takes the click listener role but handles nothing itself; the body is empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
