/*
 * Lists Role entries in listitem_person2 rows: the upper line shows the role's function and the
 * lower line the person's display name, next to a thumbnail. When a role has no Person, the row
 * says so and shows the keynote_list drawable instead of a portrait. Rows are recycled through a
 * holder kept in the view tag, so each branch sets name, function and icon anew.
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
import com.solralor.mobile.Role;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.AssetIOHelper;

import java.util.HashMap;
import java.util.List;

public class RoleAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	private LayoutInflater mInflater;
	private List<Role> roleList;
    private Context context;
	
	String [] sections;
	HashMap<String,Integer> alphaIndexer;

	public RoleAdapter(Context context, LayoutInflater inflater ,List<Role> roles)
	{
		this.mInflater = inflater;
        this.roleList = roles;
        this.context = context;

	}

	@Override
	public int getCount()
	{
		return roleList.size();
	}

	@Override
	public Role getItem(int position)
	{
		return roleList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolderPerson holder;

		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.listitem_person2, parent, false);
			holder = new ViewHolderPerson();
			holder.name = (TextView) convertView.findViewById(R.id.person_second_line);
			holder.role = (TextView) convertView.findViewById(R.id.person_first_line);
			holder.icon = (ImageView) convertView.findViewById( R.id.person_icon );
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolderPerson) convertView.getTag();
		}

		Role role = getItem(position);
        Person p = role.getPerson();
        // Both branches write all three widgets; otherwise a recycled row that last showed a found
        // person would keep that person's name or picture.
        if(p != null) {
            String output;
            String output2;
            output = p.getDisplay_name();
            output2 = role.getFunction();

            holder.name.setText(output);
            holder.role.setText(output2);


            // Thumbnails come from the "persons/" asset folder as "thumb_" plus the picture name;
            // a null or empty picture falls back to the default user drawable.
            if( (p.getVitae_picture()!=null) && (!p.getVitae_picture().isEmpty()) ){
                holder.icon.setBackgroundDrawable(AssetIOHelper.getInstance().loadImageFromAsset(context, "persons/", "thumb_" + p.getVitae_picture()));

            } else {
                Drawable myIcon = context.getResources().getDrawable( R.drawable.user);
                holder.icon.setBackgroundDrawable(myIcon);
            }
        } else {
            String output;
            String output2;
            // The function line is still filled from the role, so the row keeps its role text even
            // without a person.
            output = "Person not Found!";
            output2 = role.getFunction();

            holder.name.setText(output);
            holder.role.setText(output2);
            Drawable myIcon = context.getResources().getDrawable(R.drawable.keynote_list);
            holder.icon.setBackgroundDrawable(myIcon);
        }


		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {


	}

	private static class ViewHolderPerson {
		private TextView role;
		private TextView name;
		private ImageView icon;
	}

}
