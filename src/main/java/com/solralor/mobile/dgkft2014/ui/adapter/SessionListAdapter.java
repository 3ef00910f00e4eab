/*
 * Renders SessionEvent records as freshly inflated listitem_agenda2 rows showing title, type, room
 * with start and end times, a colored strip with the code as vertical text, and an optional logo.
 * The session's bg_color sets the strip, and its brightness picks black or white for the vertical
 * code. A nonzero link_id from the second constructor adds the function that person holds in the
 * session.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solralor.mobile.Role;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.AssetIOHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.helper.VerticalTextView;

import java.util.List;

public class SessionListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private LayoutInflater mInflater;
	private List<SessionEvent> sessions;
	private Context context;
	long link_id = 0;

	public SessionListAdapter(Context ctx, LayoutInflater inflater, List<SessionEvent> sessions) {
		mInflater = inflater;
		this.context = ctx;
		this.sessions = sessions;
	}


	/**
	 * The Long id is unboxed into link_id, so null throws NullPointerException; zero behaves like
	 * the first constructor.
	 */
	public SessionListAdapter(Context applicationContext, LayoutInflater layoutInflater, List<SessionEvent> sess, Long id) {
		mInflater = layoutInflater;
		this.context = applicationContext;
		this.sessions = sess;
		this.link_id = id;

	}

	@Override
	public int getCount() {
		return sessions.size();
	}

	@Override
	public SessionEvent getItem(int position) {
		return sessions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SessionEvent session = getItem(position);
		View view = mInflater.inflate(R.layout.listitem_agenda2, parent, false);

		ViewHolder holder = new ViewHolder();
		holder.title = (TextView) view.findViewById(R.id.sess_title);
		holder.datum = (TextView) view.findViewById(R.id.sess_date);
		holder.type = (TextView) view.findViewById(R.id.typeoutline);
		holder.image = (ImageView) view.findViewById(R.id.session_logo);
		holder.vertical = (VerticalTextView) view.findViewById(R.id.typeVert);
		view.setTag(holder);

		String type = session.getCode();
		String codeOut = "";
		if(session.getSess_type()!= null) {
			holder.type.setText(codeOut+session.getSess_type());
		}
		String role_function = "";

		if(link_id != 0) {
			for (Role role : session.getRoles()) {
				// Each matching role overwrites the suffix, so only the last match's function
				// appears, as ", function".
				if (role.getPers_id() == link_id) {
					role_function = ", "+role.getFunction();
				}
			}
		}



        LinearLayout typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);

        // Both dates need at least 16 characters, since positions 11 to 15 are cut out as the
        // clock time with no length check; a shorter string makes substring throw.
        String tmpDateStart = session.getStart_date().substring(11, 16);
        String tmpDateEnd = session.getEnd_date().substring(11, 16);

		holder.datum.setText(session.getRoom_name() +", "+tmpDateStart + "-" + tmpDateEnd + role_function);

        holder.title.setText(session.getTitle());
		
		String color;
		// bg_color is hex digits without the "#", so "ff0000" becomes "#ff0000"; an empty value
		// falls back to gray #ababab, and text parseColor cannot read throws
		// IllegalArgumentException.
		if (!session.getBg_color().isEmpty()) {
			color = "#"+session.getBg_color();
		} else {
			color = "#ababab";
		}
		
		typeLayout.setBackgroundColor(Color.parseColor(color));
		
	
		holder.vertical.setText(session.getCode());
		
		// AARRGGBB, always eight hex digits
		final String tmpColor = String.format("%08x", Color.parseColor(color));
		// For #ababab, parsing gives 0xffababab, formatted "ffababab"; each channel is 171, so the
		// luminance is 171, above 128, and the code is drawn in black.
		boolean dark = isDarkForeground(tmpColor);
		
		if( dark ) {
            holder.vertical.setTextColor( Color.BLACK );
        } else {
            holder.vertical.setTextColor( Color.WHITE );
        }
		
		if( (session.getExternal_link() != null ) && ( !session.getExternal_link().isEmpty() ) ) {

			// The logo is read from the "static/" asset folder, named by the external link;
			// without a link the image is set to GONE.
			holder.image.setImageDrawable(new BitmapDrawable(context.getResources(), AssetIOHelper.getInstance().getImage(context, "static/", session.getExternal_link())));
			holder.image.setVisibility(View.VISIBLE);
		} else {
			holder.image.setVisibility(View.GONE);
		}
        // color is assigned in two branches and so is not effectively final; this final copy lets
        // the anonymous Shape read it.
        final String colorValue = color;
		LinearLayout lin = (LinearLayout) view.findViewById(R.id.linearLayout1);
		ShapeDrawable gd = new ShapeDrawable();
		Shape shape= new Shape() {
			@Override public void draw(Canvas canvas, Paint paint) {
				Paint myPaint = new Paint();
				myPaint.setColor(Color.parseColor(colorValue));
				myPaint.setStrokeWidth(2);
				myPaint.setStyle(Paint.Style.FILL);
				canvas.drawRect(0, 0, Utils.convertToDIP(context, 20)/*width*/, lin.getHeight()/*height*/, myPaint);
				Path path2 = new Path();
				path2.lineTo(0, lin.getHeight());
				path2.lineTo(Utils.convertToDIP(context, 45), 0);
				path2.close();

			}
		};
		gd.setShape(shape);
		
		
		return view;
	}

	// weighted luminance of the RGB part of an AARRGGBB hex string
	private boolean isDarkForeground(String tmpColor) {
		// Characters 2 to 7 hold red, green and blue, skipping the alpha pair; the weights sum to
		// 1, so lum stays between 0 and 255, and true means a bright background that needs dark
		// text.
		double lum = 0.3 * Integer.parseInt(tmpColor.substring(2,4),16) + 0.59 * Integer.parseInt(tmpColor.substring(4,6),16) + 0.11 * Integer.parseInt(tmpColor.substring(6,8),16);
		boolean dark = (lum > 128);
		return dark;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {


	}

	private static class ViewHolder {
		private TextView title;
		private TextView datum;
		private TextView type;
		public ImageView image;
		VerticalTextView vertical;
	}

}
