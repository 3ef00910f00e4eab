/*
 * Lists SearchResult entries, each row showing the result's outline text beside its count; rows
 * are numbered by position.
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
import com.solralor.mobile.dgkft2014.data_structure.SearchResult;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	private LayoutInflater mInflater;
	private List<SearchResult> infos;
	Context context;

	public SearchResultAdapter(Context context, LayoutInflater inflater ,List<SearchResult> info)
	{
		mInflater = inflater;
		infos = info;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return infos.size();
	}

	@Override
	public SearchResult getItem(int position)
	{
		return infos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on every call and convertView is not reused, so each shown row
		// costs one inflate and two lookups.
		View view = mInflater.inflate(R.layout.listitem_searchresult, parent, false);
    	TextView text = (TextView) view.findViewById(R.id.search_outline);
    	TextView count = (TextView) view.findViewById(R.id.search_count);
    	
    	SearchResult infos = getItem(position);
    	String output = infos.getOutline();
    	// The count goes through String.valueOf because TextView.setText given an int looks it up
    	// as a string resource id instead of printing it.
    	String counter = String.valueOf(infos.getCount());
    

    	text.setText(output);
    	count.setText(counter);
    	return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {


	}

}
