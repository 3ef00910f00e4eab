package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.ActionItem;

import java.util.List;

/**
 * Adapter for the action rows of the detail screens (share, export, ...): each row shows the
 * action's title and the drawable named by its logo. Clicks are handled by the hosting list, which
 * dispatches on the action id.
 */
public class ActionItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private LayoutInflater mInflater;
	private Context context;
	private List<ActionItem> actions;

	/**
	 * The context resolves logo names to drawables. The list is kept by reference, so changes to
	 * it show only after notifyDataSetChanged.
	 */
	public ActionItemAdapter(Context context, LayoutInflater inflater, List<ActionItem> actions) {
		mInflater = inflater;
		this.context = context;
		this.actions = actions;
	}

	@Override
	public int getCount() {
		return actions.size();
	}

	@Override
	public ActionItem getItem(int position) {
		return actions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActionItemViewHolder holder;
		if (convertView == null) {
			// A recycled row reuses its holder, so every field is set on each call and not only in
			// this branch.
			convertView = mInflater.inflate(R.layout.listitem_side_menu, parent, false);
			holder = new ActionItemViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.general_info_first_line);
			holder.icon = (ImageView) convertView.findViewById(R.id.general_info_icon);
			convertView.setTag(holder);
		} else {
			holder = (ActionItemViewHolder) convertView.getTag();
		}

		ActionItem action = getItem(position);

		holder.name.setText(action.getTitle());

		// The logo is a drawable resource name, for example "link" or "calendar"; getIdentifier
		// returns 0 when no drawable has that name, which leaves the icon empty.
		int resourceID = 0;
		if (action.getLogo() != null) {
			// The name is looked up in this app's own package, so only drawables of this app are
			// found.
			resourceID = context.getResources().getIdentifier(action.getLogo(), "drawable", context.getApplicationContext().getPackageName());
		}
		holder.icon.setImageResource(resourceID);

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	private static class ActionItemViewHolder {
		private TextView name;
		private ImageView icon;
	}
}
