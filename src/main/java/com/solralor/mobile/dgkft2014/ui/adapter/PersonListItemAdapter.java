/*
 * Lists Person records in listitem_person2 rows showing each person's display name, first
 * institution and a picture. Rows are recycled through a holder stored in the view tag, so every
 * call resets all three widgets from the current Person. The picture comes from a thumbnail in the
 * app's assets when the person names one, otherwise from a default user drawable.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralor.mobile.Person;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.AssetIOHelper;

import java.util.List;

public class PersonListItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	private LayoutInflater mInflater;
	private Context context;
	private List<Person> persons;


	public PersonListItemAdapter(Context context, LayoutInflater inflater ,List<Person> person)
	{
		mInflater = inflater;
		this.context = context;
		this.persons = person;
	}

	@Override
	public int getCount()
	{
		return persons.size();
	}

	@Override
	public Person getItem(int position)
	{
		return persons.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)	{
		PersonListViewHolder holder;

		if (convertView == null)	{

			convertView = mInflater.inflate(R.layout.listitem_person2, parent, false);
			holder = new PersonListViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.person_second_line);
			holder.outline = (TextView) convertView.findViewById(R.id.person_first_line);
			holder.icon = (ImageView) convertView.findViewById(R.id.person_icon);
			convertView.setTag(holder);
		}
		else
		{
			holder = (PersonListViewHolder) convertView.getTag();
		}

		Person pers = getItem(position);
		String output;
		output = pers.getDisplay_name();
		holder.name.setText(output);

		// The institution line is hidden when empty and shown otherwise; both branches set
		// visibility because a recycled row may still be GONE from an earlier person.
		if(pers.getInstitution_1().isEmpty()) {
			holder.outline.setVisibility(View.GONE);
		} else {
			holder.outline.setText(pers.getInstitution_1());
			holder.outline.setVisibility(View.VISIBLE);

		}

		// The thumbnail is looked up under "persons/" as "thumb_" plus the picture name, so
		// picture "a.jpg" loads "thumb_a.jpg"; a null or empty name falls back to the user
		// drawable, so a recycled row never keeps an earlier person's image.
		if((pers.getVitae_picture() != null) && (!pers.getVitae_picture().isEmpty())) {
			holder.icon.setBackgroundDrawable(AssetIOHelper.getInstance().loadImageFromAsset(context, "persons/", "thumb_" + pers.getVitae_picture()));

		} else {
			Drawable myIcon = context.getResources().getDrawable(R.drawable.user);
			holder.icon.setBackgroundDrawable(myIcon);
		}


		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {


	}

	private class PersonListViewHolder {
		private TextView outline;
		private TextView name;
		private ImageView icon;
	}

}
