package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.AssetIOHelper;
import com.solralor.mobile.dgkft2014.helper.VerticalTextView;
import com.solralor.mobile.dgkft2014.ui.fragments.TracksFragment.ExpandableHeader;

import java.util.ArrayList;

/**
 * Expandable track list: each group is a track header (title and colour code) and its children are
 * the sessions of that track.
 */
public class TracksExpandableAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private ArrayList<ExpandableHeader> groups;
	private ArrayList<ArrayList<SessionEvent>> children;
	private Context context;

	/**
	 * groups and children are parallel lists: the header at index i owns children.get(i).
	 */
	public TracksExpandableAdapter(Context context, ArrayList<ExpandableHeader> groups, ArrayList<ArrayList<SessionEvent>> children) {
		this.context = context;
		// The inflater comes from the given context, so rows take that context's theme.
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.children = children;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public SessionEvent getChild(int groupPosition, int childPosition) {
		// Both indexes must be in range, and the child list of the group must not be null.
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		SessionEvent child = getChild(groupPosition, childPosition);

		ViewHolder holder;

		if (convertView == null) {
			// Inflated against the parent without attaching, so the row keeps its XML layout
			// params.
			convertView = inflater.inflate(R.layout.listitem_agenda2, parent, false);

			holder = new ViewHolder();
			holder.datum = (TextView) convertView.findViewById(R.id.sess_date);
			holder.logo = (ImageView) convertView.findViewById(R.id.session_logo);
			holder.title = (TextView) convertView.findViewById(R.id.sess_title);
			holder.type = (TextView) convertView.findViewById(R.id.typeoutline);
			holder.vertical = (VerticalTextView) convertView.findViewById(R.id.typeVert);
			holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.typeLayout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(child.getTitle());

		if (child.getSess_type() != null)
			holder.type.setText(child.getSess_type());

		// Characters 11 to 16 of the timestamps are HH:mm, for example "2014-03-05T09:30:00"
		// gives "09:30".
		String tmpDateStart = child.getStart_date().substring(11, 16);
		// Both dates must be non-null and at least 16 characters long, or substring throws.
		String tmpDateEnd = child.getEnd_date().substring(11, 16);
		// For example, room "Hall A" from 09:30 to 10:15 reads "Hall A, 09:30-10:15".
		holder.datum.setText(child.getRoom_name() + ", " + tmpDateStart + "-" + tmpDateEnd);

		// Colours are stored without the leading '#'; an empty value falls back to grey.
		String color = toColor(child.getBg_color());
		// parseColor throws IllegalArgumentException when the stored code is not a valid hex
		// colour.
		holder.typeLayout.setBackgroundColor(Color.parseColor(color));

		holder.vertical.setText(child.getCode());
		// The code letter on the colour bar gets black or white text by the same luminance rule as
		// the header.
		if (isDarkForeground(color)) {
			holder.vertical.setTextColor(Color.BLACK);
		} else {
			holder.vertical.setTextColor(Color.WHITE);
		}

		// The logo is hidden explicitly because a recycled row may still show an earlier one.
		if (child.getExternal_link() != null && !child.getExternal_link().isEmpty()) {
			// external_link is used as the name of an image in the static/ assets.
			holder.logo.setImageDrawable(new BitmapDrawable(context.getResources(), AssetIOHelper.getInstance().getImage(context, "static/", child.getExternal_link())));
			holder.logo.setVisibility(View.VISIBLE);
		} else {
			holder.logo.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public ExpandableHeader getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		ExpandableHeader group = getGroup(groupPosition);

		if (convertView == null) {
			// Headers are inflated without a parent, so the root layout params of the header XML
			// are not applied.
			convertView = inflater.inflate(R.layout.group_header_agenda2, null);
		}

		TextView grouptxt = (TextView) convertView.findViewById(R.id.TextViewGroup);
		// For example, a track titled "Keynote" with 3 sessions reads "Keynote (3)".
		grouptxt.setText(group.getTitle() + " (" + getChildrenCount(groupPosition) + ")");

		// The header is painted in the track's colour, with black or white text by luminance.
		String color = toColor(group.getColor());
		grouptxt.setBackgroundColor(Color.parseColor(color));
		if (isDarkForeground(color)) {
			grouptxt.setTextColor(Color.BLACK);
		} else {
			grouptxt.setTextColor(Color.WHITE);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Turns a stored colour code such as "ff0000" into "#ff0000"; null or empty gives "#ababab".
	 */
	private String toColor(String code) {
		if (code != null && !code.isEmpty()) {
			return "#" + code;
		}
		// Grey is also what a session or track without a colour is painted in.
		return "#ababab";
	}

	/**
	 * Weighted luminance of the colour; above 128 (range 0 to 255) needs a dark foreground.
	 */
	private boolean isDarkForeground(String color) {
		int c = Color.parseColor(color);
		// For example, #ffcc00 gives 255*0.3 + 204*0.59 + 0*0.11 = 196.86, so black text. The grey
		// fallback #ababab gives 171, also black.
		double luminance = Color.red(c) * 0.3 + Color.green(c) * 0.59 + Color.blue(c) * 0.11;
		// Exactly 128 counts as light background-free, so it gets white text.
		return (luminance > 128.0);
	}

	private static class ViewHolder {
		TextView datum;
		ImageView logo;
		TextView title;
		TextView type;
		VerticalTextView vertical;
		LinearLayout typeLayout;
	}

}
