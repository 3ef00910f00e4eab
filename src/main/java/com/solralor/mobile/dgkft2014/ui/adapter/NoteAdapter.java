/*
 * Shows each note's text in its own row. getView inflates a new row on every call and ignores
 * convertView, so no holder or tag is involved, and clicks are ignored.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solralor.mobile.Notes;
import com.solralor.mobile.dgkft2014.R;

import java.util.List;

public class NoteAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private LayoutInflater mInflater;
	List<Notes> infos;
	Context context;

   public NoteAdapter(Context context, LayoutInflater inflater, List<Notes> info) {
        mInflater = inflater;
        this.infos = info;
        this.context = context;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Notes getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passing the parent with false applies the parent's layout params without attaching the
		// row; the list attaches it itself.
		View view = mInflater.inflate(R.layout.listitem_noteinfo, parent, false);
		
		TextView text = (TextView) view.findViewById(R.id.TextViewChild01);
		   
        // This local shadows the list field and holds only the note at this position.
        Notes infos = getItem(position);
        
        String output = infos.getText();
        
        text.setText(output);
		
		return view;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
}
