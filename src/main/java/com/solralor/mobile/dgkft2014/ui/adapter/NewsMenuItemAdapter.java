/*
 * Lists GeneralInformation entries as plain title rows in the general info row layout, reusing
 * rows through a holder kept in the view tag. Unlike GeneralInfoItemAdapter it never sets the
 * icon, so the icon keeps whatever the layout gives it. Clicks are ignored.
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

public class NewsMenuItemAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	private LayoutInflater mInflater;
	private List<GeneralInformation> menus;

	public NewsMenuItemAdapter(LayoutInflater inflater,
			List<GeneralInformation> menus) {
		mInflater = inflater;
		this.menus = menus;
	}

	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public GeneralInformation getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconizedMenuItemViewHolder holder;
		// The holder is created only for newly inflated rows; recycled rows must carry it in their
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_general_info,
					parent, false);
			holder = new IconizedMenuItemViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.general_info_first_line);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.general_info_icon);
			convertView.setTag(holder);
		} else {
			holder = (IconizedMenuItemViewHolder) convertView.getTag();
		}

		GeneralInformation inf = getItem(position);

		String output = inf.getTitle();

		// The title is shown as is; TextView renders a null title as empty text.
		holder.name.setText(output);


		return convertView;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Caches the row's title and icon views for reuse.
	 */
	private class IconizedMenuItemViewHolder {
		private TextView name;
		ImageView icon;
	}
}
