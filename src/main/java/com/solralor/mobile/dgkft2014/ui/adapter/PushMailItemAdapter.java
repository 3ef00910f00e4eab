/*
 * Lists PushMail messages in the person row layout: the lower line holds the message content, the
 * upper line its timestamp as day/month/year and time, and the icon is always the colored logo.
 * Rows are recycled through a holder kept in the view tag. A static helper turns a millisecond
 * timestamp into text for any SimpleDateFormat pattern.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralor.mobile.PushMail;
import com.solralor.mobile.dgkft2014.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class PushMailItemAdapter extends BaseAdapter implements	AdapterView.OnItemClickListener {
	private LayoutInflater mInflater;
	private List<PushMail> mails;
	private Context context;

	public PushMailItemAdapter(LayoutInflater inflater, Context ctx, List<PushMail> mails) {
		mInflater = inflater;
		this.context = ctx;
		this.mails = mails;


	}

	@Override
	public int getCount() {

		return mails.size();
	}

	@Override
	public PushMail getItem(int position) {

		return mails.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PushMailViewHolder holder;



		if (convertView == null) {


			convertView = mInflater.inflate(
					R.layout.listitem_person2, parent, false);
			holder = new PushMailViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.person_second_line);
			holder.outline = (TextView) convertView
					.findViewById(R.id.person_first_line);
			holder.icon = (ImageView) convertView.findViewById(R.id.person_icon);

			convertView.setTag(holder);
		} else {
			holder = (PushMailViewHolder) convertView.getTag();
		}

		PushMail inf = getItem(position);
		String output;

		output = inf.getContent();


		holder.name.setText(output);
		holder.icon.setImageResource(R.drawable.logo_color);
		// The timestamp is read as milliseconds since the epoch and formatted by getDate in the
		// device's default time zone and locale.
		holder.outline.setText(PushMailItemAdapter.getDate(inf.getTimestamp(),"dd/MM/yyyy HH:mm:ss"));

		return convertView;
	}

	/**
	 * A new SimpleDateFormat is built on every call, so callers share no formatter state; a
	 * pattern like "HH:mm" yields only hours and minutes, and a pattern SimpleDateFormat rejects
	 * makes its constructor throw IllegalArgumentException.
	 */
	public static String getDate(long milliSeconds, String dateFormat) {
		// Create a DateFormatter object for displaying date in specified
		// format.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	private class PushMailViewHolder {
		private TextView outline;
		private TextView name;
		private ImageView icon;
	}

}
