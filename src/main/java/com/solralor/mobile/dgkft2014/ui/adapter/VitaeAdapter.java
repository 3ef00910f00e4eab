package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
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
 * Adapter for a person's vitae: each string is shown as HTML in a single text row; item clicks are
 * accepted but do nothing.
 */
public class VitaeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private LayoutInflater mInflater;
	private Context context;
	private List<String> vitae;

	public VitaeAdapter(Context context, LayoutInflater inflater, List<String> vitae)
	{
		mInflater = inflater;
		this.context = context;
		this.vitae = vitae;
	}

	@Override
	public int getCount()
	{
		return vitae.size();
	}

	@Override
	public String getItem(int position)
	{
		return vitae.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		VitaeViewHolder holder;

		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.listitem_description, parent, false);
			holder = new VitaeViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.contact_type_outline);
			convertView.setTag(holder);
		}
		else
		{
			holder = (VitaeViewHolder) convertView.getTag();
		}

		// The vitae text may carry markup, so it is parsed as HTML.
		Spanned sp = Html.fromHtml(getItem(position));
		holder.text.setText(sp);

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	private static class VitaeViewHolder {
		private TextView text;
	}

}
