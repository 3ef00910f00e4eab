/*
 * Shows RoomAndTime entries as listitem_room_time rows, with the room in the title field and the
 * time in the date field, both copied as given. Rows are recycled through a holder kept in the
 * view tag.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.RoomAndTime;

import java.util.List;

public class RoomTimeAdapter  extends BaseAdapter implements AdapterView.OnItemClickListener{
	private LayoutInflater mInflater;
	private List<RoomAndTime> roomTimes;
	Context context;

	public RoomTimeAdapter(Context context, LayoutInflater inflater ,List<RoomAndTime> roomTimes)
	{
		mInflater = inflater;
		this.context = context;
		this.roomTimes = roomTimes;
	}

	@Override
	public int getCount()
	{
		return roomTimes.size();
	}

	@Override
	public RoomAndTime getItem(int position)
	{
		return roomTimes.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are just positions, so they shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomTimeListViewHolder holder;

		// The two TextViews are inflated and looked up only when no row is offered for reuse; a
		// reused row gets its holder back from the tag, and both texts are overwritten below.
		if (convertView == null)	{

			convertView = mInflater.inflate(R.layout.listitem_room_time, parent, false);
			holder = new RoomTimeListViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.room_title);
			holder.datum = (TextView) convertView.findViewById(R.id.time_date);

			convertView.setTag(holder);
		}	else	{
			holder = (RoomTimeListViewHolder) convertView.getTag();
		}

		RoomAndTime roomTime = getItem(position);

		holder.datum.setText(roomTime.getTime());

		holder.name.setText(roomTime.getRoom());

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {


	}

	private static class RoomTimeListViewHolder {
		private TextView datum;
		private TextView name;
	}

}
