/*
 * Binds a list of strings to list rows, one row per string, and reuses recycled rows through a
 * view holder kept in each row's tag. A row's position doubles as its item id.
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

import java.util.List;

/**
 * Adapter that shows each description string as HTML in a single text row; item clicks are
 * accepted but do nothing.
 */
public class DescriptionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private LayoutInflater mInflater;
	private List<String> descriptions;

	public DescriptionAdapter(LayoutInflater inflater, List<String> descriptions)
	{
		mInflater = inflater;
		// The list is stored as passed, not copied; getCount and getItem read it directly, so
		// later changes to it appear once the list view refreshes.
		this.descriptions = descriptions;
	}

	@Override
	public int getCount()
	{
		return descriptions.size();
	}

	@Override
	public String getItem(int position)
	{
		return descriptions.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		DescriptionViewHolder holder;

		if (convertView == null)
		{
			// Inflated against the parent but not attached, so the list view adds the row itself
			// while the layout parameters are still resolved for that parent.
			convertView = mInflater.inflate(R.layout.listitem_description, parent, false);
			holder = new DescriptionViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.contact_type_outline);
			// Stored in the tag so that a recycled row skips the findViewById lookup on later
			// calls.
			convertView.setTag(holder);
		}
		else
		{
			holder = (DescriptionViewHolder) convertView.getTag();
		}

		// Descriptions may carry markup, so the text is parsed as HTML.
		Spanned sp = Html.fromHtml(getItem(position));
		holder.text.setText(sp);

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	private static class DescriptionViewHolder {
		private TextView text;
	}

}
