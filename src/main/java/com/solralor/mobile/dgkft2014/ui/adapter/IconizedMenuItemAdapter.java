package com.solralor.mobile.dgkft2014.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.IconizedMenuItem;

import java.util.List;

/**
 * IconizedMenuItemAdapter adapter for side menu items with an icon
 */
public class IconizedMenuItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private LayoutInflater mInflater;
    private List<IconizedMenuItem> menus;

    /**
     * setup the adapter
     *
     * @param inflater the inflater instance
     * @param menus    the menu items to display
     */
    public IconizedMenuItemAdapter(LayoutInflater inflater, List<IconizedMenuItem> menus) {
        mInflater = inflater;
        this.menus = menus;
    }

    /**
     * @return the count of menu items
     */
    @Override
    public int getCount() {
        return menus.size();
    }

    /**
     * @param position the position in the list
     * @return the IconizedMenuItem at the given position
     */
    @Override
    public IconizedMenuItem getItem(int position) {
        return menus.get(position);
    }

    /**
     * @param position the position in the list
     * @return the ID of the item at the given position
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @param position    the position in the list
     * @param convertView old view to reuse, may be null
     * @param parent      the parent view
     * @return rendered listitem
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ViewHolder is stored as the row's tag. The branch that reuses a convertView depends
        // on every row from listitem_side_menu having been tagged here.
        IconizedMenuItemViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_side_menu, parent, false);
            holder = new IconizedMenuItemViewHolder();
            // These ids come from the general info layout, so listitem_side_menu must define views
            // with the same ids.
            holder.name = (TextView) convertView.findViewById(R.id.general_info_first_line);
            holder.icon = (ImageView) convertView.findViewById(R.id.general_info_icon);
            convertView.setTag(holder);
        } else {
            holder = (IconizedMenuItemViewHolder) convertView.getTag();
        }

        IconizedMenuItem inf = getItem(position);

        String output = inf.getTitle();

        holder.name.setText(output);

        // getIcon() must return a drawable resource id, because it is passed straight to
        // setImageResource.
        holder.icon.setImageResource(inf.getIcon());

        return convertView;
    }

    /**
     * click handler, does nothing
     *
     * @param parent   the parent view
     * @param view     the view which was clicked
     * @param position the position of the clicked item in the list
     * @param id       the ID of the item
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * ViewHolder holds an item view for a IconizedMenuItemAdapter
     * name TextView for the title
     * icon ImageView for the icon
     */
    private class IconizedMenuItemViewHolder {
        private TextView name;
        private ImageView icon;
    }
}
