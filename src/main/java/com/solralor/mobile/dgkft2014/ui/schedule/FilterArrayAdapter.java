/*
 * Adapts a list of event types for a spinner-style control. The closed view shows only the type
 * name, while each drop-down row shows the name on the type's own background color, with black or
 * white text picked by brightness. Both views reuse a recycled row through a SessTypeHolder kept
 * in the row's tag, so findViewById runs only when a row is first inflated.
 */
package com.solralor.mobile.dgkft2014.ui.schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solralor.mobile.EventType;

import java.util.List;

public class FilterArrayAdapter extends ArrayAdapter<EventType> {

	Context context;
	List<EventType> eventTypes;
	LayoutInflater inflater;

	public FilterArrayAdapter(Context context, int textViewResourceId,
			List<EventType> objects, LayoutInflater inflater) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// The same list handed to the superclass is kept for the position lookups below.
		this.eventTypes = objects;
		this.inflater = inflater;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		SessTypeHolder holder = null;

		if (row == null) {
			row = inflater.inflate(android.R.layout.simple_dropdown_item_1line,
					parent, false);

			holder = new SessTypeHolder();
			holder.txtTitle = (TextView) row.findViewById(android.R.id.text1);

			row.setTag(holder);
		} else {
			holder = (SessTypeHolder) row.getTag();
		}

		EventType type = eventTypes.get(position);

		holder.txtTitle.setText(type.getName());

        String color;

        // Stored codes are hex digits without a leading hash. An empty code falls back to grey
        // ababab.
        if  (!type.getColor_code().isEmpty()) color = "#"+type.getColor_code();
        else color = "#ababab";

		// set cell color
		String tmpColor = color.substring(1);
        if (!tmpColor.equals("")) {
            // Weighted luma is 0.3 R + 0.59 G + 0.11 B, read from the first six hex digits, so a
            // code shorter than six digits throws here. Example: ff0000 gives 0.3 * 255 = 76.5, so
            // the text is white; ababab gives 171, which is above 128, so the text is black.
            double luma = 0.3 * Integer.parseInt(tmpColor.substring(0, 2), 16) + 0.59 * Integer.parseInt(tmpColor.substring(2, 4), 16) + 0.11 * Integer.parseInt(tmpColor.substring(4, 6), 16);
            String txtColor;
            if (luma > 128) {
                txtColor = "#000000";
            } else {
                txtColor = "#FFFFFF";
            }
            // An empty code is judged by its grey fallback, so a recycled row gets its text color
            // set as well.
            holder.txtTitle.setTextColor(Color.parseColor(txtColor));
        }
		// The background is set on every call, so a recycled row never keeps the previous type's
		// color.
		holder.txtTitle.setBackgroundColor(Color.parseColor(color));
		return row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		SessTypeHolder holder = null;

		if (row == null) {
			row = inflater.inflate(android.R.layout.simple_dropdown_item_1line,
					parent, false);

			holder = new SessTypeHolder();
			holder.txtTitle = (TextView) row.findViewById(android.R.id.text1);

			row.setTag(holder);
		} else {
			holder = (SessTypeHolder) row.getTag();
		}

		EventType type = eventTypes.get(position);

		// The closed view sets only the name and leaves text and background colors at the layout's
		// defaults.
		holder.txtTitle.setText(type.getName());


		return row;
	}

	class SessTypeHolder {
		TextView txtTitle;
	}

}
