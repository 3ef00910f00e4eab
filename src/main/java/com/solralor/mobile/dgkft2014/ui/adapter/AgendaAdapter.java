/*
 * Feeds an expandable agenda list from two parallel lists: each group is a session start-time
 * string, and its children are the sessions at the same index. Group headers parse the timestamp
 * and show only the hour and minute. Child rows show the title, type, room and time span, a code
 * strip colored from the session's background color with black or white text picked by luminance,
 * and an optional logo from the app assets. Child rows are recycled through a ViewHolder, so every
 * field that varies by session is set or reset on each call.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.AssetIOHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.helper.VerticalTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AgendaAdapter extends BaseExpandableListAdapter{
	
	private LayoutInflater inflater;
	//Ausgabedaten
	private ArrayList<ArrayList<SessionEvent>> children;
	/**
	 * Must have as many entries as children has lists; the sessions of group i are
	 * children.get(i).
	 */
	private ArrayList<String> groups;
	/**
	 * Needed for resources and for loading session logos from the assets.
	 */
	private Context context;
	
	public AgendaAdapter(Context context, LayoutInflater inflater, ArrayList<String> groups, ArrayList<ArrayList<SessionEvent>> children){
		this.groups = groups;
		this.inflater = inflater;
		this.context = context;
		this.children = children;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public SessionEvent getChild(int groupPosition, int childPosition) {
		// Throws if either index is out of range, as ArrayList.get does.
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,	boolean isLastChild, View convertView, ViewGroup parent) {
		
		//Infodaten
		final SessionEvent child = getChild(groupPosition, childPosition);
		
		ViewHolder holder;
		
		// A row is inflated only when none is handed in for reuse; otherwise the holder in its tag
		// supplies the views without further lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_agenda2, null);
			
			holder = new ViewHolder();
			
			holder.datum = (TextView) convertView.findViewById(R.id.sess_date);
			holder.logo = (ImageView) convertView.findViewById(R.id.session_logo);
			holder.title = (TextView) convertView.findViewById(R.id.sess_title);
			holder.type = (TextView) convertView.findViewById(R.id.typeoutline);
			holder.vertical = (VerticalTextView)convertView.findViewById(R.id.typeVert);

		    convertView.setTag(holder);
		} else {
		    holder = (ViewHolder) convertView.getTag();
		}
			
		child.getCode();
		String codeOut = ""; 
		
		//Daten passend befuellen
		String titleOut = null;
		titleOut = codeOut + child.getTitle();
		holder.title.setText( titleOut );
		
		// A null type clears the text a recycled view kept from the row it last showed.
		if(child.getSess_type() != null)
		holder.type.setText(child.getSess_type());
		else
		holder.type.setText("");
		
		//Date/Time-Daten formatieren
		String tmpDateStart = child.getStart_date().substring(11, 16);
		// Characters 11 to 15 of each date string hold the time, so "2014-09-18T09:30:00" gives
		// "09:30". Both strings must be at least 16 characters long, or substring throws.
		String tmpDateEnd = child.getEnd_date().substring(11, 16);
		// For example "Room A, 09:30-11:00".
		String roomAndTime = child.getRoom_name() + ", " + tmpDateStart + "-" + tmpDateEnd;
		holder.datum.setText(roomAndTime);
		String color = null;
		LinearLayout typeLayout = (LinearLayout)convertView.findViewById(R.id.typeLayout);

		// Stored colors lack the leading "#", which is added here, and an empty value falls back
		// to gray #ababab. getBg_color must not return null, because isEmpty is called on it.
		// Color.parseColor throws IllegalArgumentException for text that is not a valid color.
		if( !child.getBg_color().isEmpty()){
			color = "#" + child.getBg_color();
		}
		else {
			color = "#ababab";
		}
		
		typeLayout.setBackgroundColor(Color.parseColor(color));
		// The session code goes on the vertical text inside the colored strip.
		holder.vertical.setText(child.getCode());

		
		// RGB-Anteil als sechsstelliger Hexwert, ohne Alphakanal
		String tmpColor = String.format("%06x", Color.parseColor(color) & 0xFFFFFF);
		
		//Bestimmung Farbe Schwarz oder Weiß für den Text
		if(isDarkForeground(tmpColor))
    	{
			// The fallback #ababab gives 171 for each channel and a luminance of 171, so the text
			// is black; #ff0000 gives 255 * 0.3 = 76.5, so the text is white.
			holder.vertical.setTextColor(Color.BLACK);
    	}
    	else
    	{
    		holder.vertical.setTextColor(Color.WHITE);
    	}
		
		final LinearLayout lin = (LinearLayout)convertView.findViewById(R.id.linearLayout1);
		RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout1);
		
		// The logo file name is read from the external link field and loaded from the "static/"
		// assets folder. A row without one hides the logo with GONE, so a recycled row keeps
		// neither the old image nor its space.
		if( child.getExternal_link() != null && !child.getExternal_link().isEmpty())
		{
			holder.logo.setImageDrawable(new BitmapDrawable(context.getResources(), AssetIOHelper.getInstance().getImage(context, "static/", child.getExternal_link())));
			holder.logo.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.logo.setVisibility(View.GONE);
		}
		
				
		ShapeDrawable gd = new ShapeDrawable();
		
		final String colorValue = color;
		
		Shape shape = new Shape()
		{ 
		     public void draw(Canvas c, Paint p) 
		     {
		    	
		         Paint myPaint = new Paint();
		         myPaint.setColor(Color.parseColor(colorValue));
		         myPaint.setStrokeWidth(2);
		         myPaint.setStyle(Paint.Style.FILL);
		         c.drawRect(0, 0, Utils.convertToDIP(context, 20), lin.getHeight(), myPaint);
		         // Create a path object to define the triangle
		         Path path2 = new Path();
		         path2.lineTo(0, lin.getHeight());
		         path2.lineTo(45, 0);
		         path2.close();
		     } 
		}; 
		
		gd.setShape(shape);
		
		return convertView;
	}
	
	private int convertToDIP(int pix)
	{
		Resources r = context.getResources();
		float px =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pix, r.getDisplayMetrics());
		
		return (int)px;
	}
	
	/**
	 * Expects six hex digits of RGB and splits them into two-digit red, green and blue parts. The
	 * weights sum to 1, so the luminance stays within 0 to 255.
	 */
	private boolean isDarkForeground(String tmpColor) {
    	int r = Integer.parseInt(tmpColor.substring(0, 2), 16);
    	int g = Integer.parseInt(tmpColor.substring(2, 4), 16);
    	int b = Integer.parseInt(tmpColor.substring(4, 6), 16);
	     // calculate the luminance of the color
	     double luminance = r * 0.3 + g * 0.59 + b * 0.11;  // grayscale coefficients
	     // a luminance above 128 (range 0 to 255) needs a dark foreground
	     return ( luminance > 128.0);
	}

	/**
	 * Caches the child row's views; it is stored as the row's tag and read back when the row is
	 * reused.
	 */
	public class ViewHolder {
		TextView datum;
		ImageView logo;
		TextView title;
		TextView type;
		TextView vertical;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Uses the same index as groups, so the two lists must stay aligned.
		return children.get(groupPosition).size();
	}

	@Override
	public String getGroup(int groupPosition) {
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
		
		String group = getGroup(groupPosition);

		// Headers are recycled too; the text is set again on each call to show this group's time.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_header_agenda2, null);
		}
		
		TextView grouptxt = (TextView) convertView.findViewById(R.id.TextViewGroup);
		// Group strings must match this pattern, e.g. "2014-09-18T09:30:00+0200". The time is
		// formatted in the device's default time zone, so the hour shown can differ from the
		// offset written in the string.
		SimpleDateFormat formatter =new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		try {
			Date dateStart = formatter.parse(group);
			String time = sdf.format(dateStart);
			grouptxt.setText(time);
			
		} catch (ParseException e) {
			// If the string does not match, the header text is not set and only the stack trace is
			// printed.
			e.printStackTrace();
		}
		
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

}
