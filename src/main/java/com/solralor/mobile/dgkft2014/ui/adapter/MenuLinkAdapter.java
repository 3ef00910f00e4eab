/*
 * Lists MenuLink entries in the side menu row layout with a localized title and an icon resolved
 * by name at runtime. getView picks the German title when the configured locale's country is DE
 * and the English one otherwise. It then strips ".png" from the logo name and looks the rest up as
 * a drawable in the app package. getResId offers a name-to-value lookup by reflection on a class's
 * public static int fields.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralor.mobile.MenuLink;
import com.solralor.mobile.dgkft2014.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

public class MenuLinkAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private LayoutInflater mInflater;
	private Context context;
	private List<MenuLink> menus;

	public MenuLinkAdapter(Context context, LayoutInflater inflater, List<MenuLink> menus) {
        mInflater = inflater;
        this.context = context;
        this.menus = menus;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public MenuLink getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
   		IconizedMenuItemViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_side_menu, parent, false);
			holder = new IconizedMenuItemViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.general_info_first_line);
            holder.icon = (ImageView) convertView.findViewById(R.id.general_info_icon);
            convertView.setTag(holder);
		} else {
     	   holder = (IconizedMenuItemViewHolder) convertView.getTag();
        }

        MenuLink inf = getItem(position);
        
        String output;
        
        // Only the country code decides: German in Austria (de_AT) gets the English title, while
        // English in Germany (en_DE) gets the German one.
        Locale current = context.getResources().getConfiguration().locale;
        Log.d("CURRENT LOCALE", current.getCountry());

        if(current.getCountry().equals("DE")){
        	output = inf.getTitle_de();
        	holder.name.setText(output);
        }
        else{
        	output = inf.getTitle_en();
        	holder.name.setText(output);
        }
        
        // E.g. "info.png" becomes "info"; replace removes every occurrence, and the logo name must
        // not be null.
        String iconname = inf.getLogo_name().replace(".png", "");
        
        // getIdentifier returns 0 when no drawable has that name, and setImageResource(0) then
        // shows no image.
        int resourceID = context.getResources().getIdentifier(iconname, "drawable", context.getApplicationContext().getPackageName());
        
        holder.icon.setImageResource(resourceID);
        return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	/**
	 * Holds one row's title and icon views so recycled rows skip findViewById.
	 */
	private class IconizedMenuItemViewHolder {
		private TextView name;
		private ImageView icon;
	}
	
	/**
	 * Reads a public static int field by name through reflection; a missing or unreadable field
	 * prints the stack trace and returns 0.
	 */
	public static int getResId(String variableName, Class<?> clazz) {
	      Field field;
	      int resId = 0;
	      try {
	         field = clazz.getField(variableName);
	         try {
	            resId = field.getInt(null);
	         } catch (Exception e) {
	            e.printStackTrace();
	         }
	      } catch (Exception e) {
	         e.printStackTrace();
	      }
	      return resId;
	   }

}
