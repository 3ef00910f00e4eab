/*
 * Shows PresentationEvent records as listitem_presentation rows with a title line and a time line.
 * The time line holds start and end clock times plus a suffix chosen by link_id: a nonzero id adds
 * the function that person holds in the presentation, zero adds the first role's person by last
 * name. Rows are recycled through a holder kept in the view tag.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solralor.mobile.Person;
import com.solralor.mobile.PresentationEvent;
import com.solralor.mobile.Role;
import com.solralor.mobile.dgkft2014.R;

import java.util.List;

public class PresentationListItemAdapter  extends BaseAdapter implements AdapterView.OnItemClickListener{
	private LayoutInflater mInflater;
	private List<PresentationEvent> presentations;
	Context context;
	/**
	 * Zero means no person filter; any other value is compared with each role's pers_id.
	 */
	long link_id = 0;

	public PresentationListItemAdapter(Context context, LayoutInflater inflater ,List<PresentationEvent> presentations, long link_id)
	{
		mInflater = inflater;
		this.context = context;
		this.presentations = presentations;
		this.link_id = link_id;
	}

	@Override
	public int getCount()
	{
		return presentations.size();
	}

	@Override
	public PresentationEvent getItem(int position)
	{
		return presentations.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PresentationListViewHolder holder;

		if (convertView == null)	{

			convertView = mInflater.inflate(R.layout.listitem_presentation, parent, false);
			holder = new PresentationListViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.pres_title);
			holder.datum = (TextView) convertView.findViewById(R.id.pres_date);

			convertView.setTag(holder);
		}	else	{
			holder = (PresentationListViewHolder) convertView.getTag();
		}

		PresentationEvent present = getItem(position);

		String output;
		String role_function = "";

		if(link_id != 0) {
			// Every matching role overwrites role_function, so when the person holds several roles
			// only the last one's function appears, as ", function".
			for (Role role : present.getRoles()) {
				if (role.getPers_id() == link_id) {
					role_function = ", "+role.getFunction();
				}
			}
		} else {
			if (present.getRoles().size() > 0) {
				Role role = present.getRoles().get(0);
				if (role != null) {
					Person p = role.getPerson();
					String etAl = "";
					// With three roles and a first person whose last name is N, the suffix becomes
					// " [N, et al.]"; with one role it is " [N]".
					if (present.getRoles().size() > 1) {
						etAl = ", et al.";
					}
					if (p != null) {
						role_function = " [" + p.getLast_name() + etAl + "]";
					}
				}
			}
		}

		String tmpDateStart = "";
		String tmpDateEnd = "";

		// Positions 11 to 15 are taken as the clock time; a string shorter than 16 characters
		// leaves that half empty, so two short dates show only "-".
		if (present.getStart_date().length() >=16) {
			tmpDateStart = present.getStart_date().substring(11, 16);
		}
		if (present.getEnd_date().length() >=16) {
			tmpDateEnd = present.getEnd_date().substring(11, 16);
		}
		holder.datum.setText(tmpDateStart+"-"+tmpDateEnd + role_function);

		// A non-empty code is prefixed as "[code] - title"; a null or empty code shows the bare
		// title.
		if((present.getCode()!= null) && (!present.getCode().isEmpty())) {
			output = "["+present.getCode()+"] - "+present.getTitle();
		} else {
			output = present.getTitle();
		}


		holder.name.setText(output);

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {


	}

	private static class PresentationListViewHolder {
		private TextView datum;
		private TextView name;
	}

}
