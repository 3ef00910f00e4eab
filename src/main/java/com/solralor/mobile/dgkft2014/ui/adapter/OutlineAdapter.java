/*
 * Feeds a ListView from a list of EventInfo records, one row per record, each row a single
 * TextView showing the record's output text rendered from HTML. Rows come from
 * listitem_description and are recycled through a holder kept in the row's tag.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.EventInfo;

import java.util.HashMap;
import java.util.List;

public class OutlineAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	private LayoutInflater mInflater;
	private List<EventInfo> linkInfo;
	String [] sections;
	HashMap<String,Integer> alphaIndexer;

	public OutlineAdapter(LayoutInflater inflater ,List<EventInfo> linkInfo)
	{
		mInflater = inflater;
		this.linkInfo = linkInfo;
	}

	@Override
	public int getCount()
	{
		return linkInfo.size();
	}

	@Override
	public EventInfo getItem(int position)
	{
		return linkInfo.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are the positions themselves, so an id names a place in the list rather than a
		// particular EventInfo.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ContactViewHolder holder;

		// A null convertView means there is no row to reuse, so one is inflated and its TextView
		// is looked up once and stored in the tag; reused rows skip findViewById.
		if (convertView == null)
		{

			convertView = mInflater.inflate(R.layout.listitem_description, parent, false);
			holder = new ContactViewHolder();
			holder.type = (TextView) convertView.findViewById(R.id.contact_type_outline);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ContactViewHolder) convertView.getTag();
		}

		EventInfo info = getItem(position);
		String output;
		output = info.getOutput();

		// Html.fromHtml turns markup in the output string into styled spans, so "<b>A</b>" shows A
		// in bold.
		Spanned sp = Html.fromHtml(output);

		holder.type.setText(sp);

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {


	}

	private static class ContactViewHolder {
		private TextView type;
	}

}
