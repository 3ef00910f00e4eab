/*
 * Lists Media entries by description, falling back to the last URL path segment, and opens PDF
 * entries on click. onItemClick resolves the local file for the media URL through MediaManager and
 * sends a view intent restricted to one reader package. If no activity in that package accepts the
 * intent, MediaManager shows a download prompt instead. Clicks on non-PDF items do nothing.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralor.mobile.Media;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.MediaManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class MediaAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private LayoutInflater mInflater;
	private Context context;
	private List<Media> medias;
	private long enqueue;


	public MediaAdapter(Context context, LayoutInflater inflater, List<Media> medias) {
        mInflater = inflater;
        this.context = context;
        this.medias = medias;
    }

    @Override
    public int getCount() {
        return medias.size();
    }

    @Override
    public Media getItem(int position) {
        return medias.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
   		MediaViewHolder holder;
		if (convertView == null) {
			// Reuses the side menu row layout and its view ids.
			convertView = mInflater.inflate(R.layout.listitem_side_menu, parent, false);
			holder = new MediaViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.general_info_first_line);
            holder.icon = (ImageView) convertView.findViewById(R.id.general_info_icon);
            convertView.setTag(holder);
		} else {
     	   holder = (MediaViewHolder) convertView.getTag();
        }

        Media inf = getItem(position);
        
        // without a description, show the file name from the URL
        if(inf.getDescription().isEmpty())
        {
        	Uri url = Uri.parse(inf.getUrl());
        	String u = url.getLastPathSegment();
        	
        	holder.name.setText(u);
        }
        else{
        	holder.name.setText(inf.getDescription());
        }
         
        return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Media inf = getItem(position);
		
		// The MIME type is compared exactly, so "application/PDF" or a value with parameters does
		// not open; a null MIME type throws NullPointerException.
		if(inf.getMime_type().equals("application/pdf")){
			// open the PDF in Adobe Reader, offer a download if it is missing
		    Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setPackage("com.adobe.reader");
			MediaManager mm = new MediaManager(context);
		    File file = mm.getFileForUrl(inf.getUrl());
		       
		    Uri path = Uri.fromFile(file);
		    Log.i("mapfile", path.toString());
		    
		    intent.setDataAndType(path, "application/pdf");
		    // ActivityNotFoundException means no activity in the set package handles the intent,
		    // and the download prompt is shown instead.
		    try{  
		    context.startActivity(intent);
		    }
		    catch(ActivityNotFoundException e)
		    {
		    	mm.showPDFDownloadPrompt(context);
		    }
		}
		
	}
	
	/**
	 * Returns the value of the public static int field named variableName in clazz; any failure,
	 * such as a missing or non-int field, prints the stack trace and yields 0.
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
	
	/**
	 * Caches the row's views so recycled rows skip the lookups.
	 */
	private class MediaViewHolder {
		private TextView name;
		private ImageView icon;
	}
}
