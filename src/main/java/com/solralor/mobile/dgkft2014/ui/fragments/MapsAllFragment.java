/*
 * Lists the active conference maps (status 1, sorted by Order), each with a thumbnail, and opens a
 * map in MapDetailActivity when its image file exists on external storage. The inner
 * MapsItemAdapter reads the fragment's maps field on every call instead of holding its own copy.
 * That lets onViewCreated create the adapter before the query runs, and lets retrieveMapInfo
 * refresh simply by reassigning maps and setting a new adapter. A map's description value is used
 * as a file name twice: under the external medias directory for the full image, and with a
 * "thumb_" prefix under the "maps/" asset path for the list icon.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.solralor.mobile.ConfMap;
import com.solralor.mobile.ConfMapDao;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.AssetIOHelper;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.FileGrabberTask;
import com.solralor.mobile.dgkft2014.ui.maps.MapDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MapsAllFragment extends SherlockFragment {
	
	ListView l;
	String term;
	TextView text;
	LayoutInflater inflater;
	/**
	 * Shared with the inner adapter and the click listener; both index it by list position.
	 */
	private List<ConfMap> maps;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private ConfMapDao mapsDao;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {    
		
		View view = inflater.inflate(R.layout.general_info_list , container, false);
		l = (ListView) view.findViewById(R.id.general_infos_list);
		this.inflater = inflater;
        return view;
    }	
	
	   
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    
		maps = new ArrayList<ConfMap>();
		// Built before maps is queried; this works because getCount and getItem read the field
		// only when the list lays out its rows.
		MapsItemAdapter myAdapter = new MapsItemAdapter(inflater);
		
		daoMaster =  DBHelper.getInstance(this.getActivity().getApplicationContext());
		daoSession = daoMaster.newSession();
		mapsDao = daoSession.getConfMapDao();
		
		maps = mapsDao.queryBuilder().where(ConfMapDao.Properties.Status.eq(1)).orderAsc(ConfMapDao.Properties.Order).list();
		l.setAdapter(myAdapter);
		
		l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                    int position, long rowId) {
            	ConfMap gewaehlteMap = maps.get(position);
            	
            	// The full-size image lives in the medias folder of the external app directory,
            	// e.g. description "hall.png" resolves to .../medias/hall.png.
            	File medias = new File(FileGrabberTask.getExternalAppDirectory(MapsAllFragment.this.getActivity()), "/medias");

        		File mapFile = new File(medias, gewaehlteMap.getDescription());
        		
        		Log.i("mapLoc",mapFile.getAbsolutePath());
        		// The detail view opens only when the file is present; otherwise a short toast
        		// reports that no image is available.
        		if (mapFile.exists()) {
        		
            		Intent intent = new Intent(getActivity().getApplicationContext(), MapDetailActivity.class);
            		// Zero coordinates are passed together with the map's database id; the detail
            		// activity reads them under these extra keys.
            		intent.putExtra("x-value", 0);
            		intent.putExtra("y-value", 0);
            		intent.putExtra("map", gewaehlteMap.getId());
            		startActivityForResult(intent, 0);
        		}
        		else {
        			Toast.makeText(MapsAllFragment.this.getActivity(), "No Image available", Toast.LENGTH_SHORT).show();
        		}
            }
        });
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	public void retrieveMapInfo() {
		
		if (getView() != null) {
			daoMaster =  DBHelper.getInstance(this.getActivity().getApplicationContext());
			daoSession = daoMaster.newSession();
			mapsDao = daoSession.getConfMapDao();
			maps = mapsDao.queryBuilder().where(ConfMapDao.Properties.Status.eq(1)).orderAsc(ConfMapDao.Properties.Order).list();
			MapsItemAdapter myAdapter = new MapsItemAdapter(inflater);		
			l.setAdapter(myAdapter);
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		daoMaster =  DBHelper.getInstance(this.getActivity().getApplicationContext());
		daoSession = daoMaster.newSession();
		mapsDao = daoSession.getConfMapDao();
		maps = mapsDao.loadAll();
	}
	

	/**
	 * Caches a row's two child views in the row's tag, so recycled rows skip findViewById.
	 */
	static class MapViewHolder {
		TextView name;
		ImageView icon;
	}
	
	/**
	 * Non-static, so it can read the outer maps field and call getActivity().
	 */
	public class MapsItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		
		private LayoutInflater mInflater;

		public MapsItemAdapter(LayoutInflater inflater) {
			super();
			mInflater = inflater;
		}

		@Override
		public int getCount() {
			return maps.size();
		}

		@Override
		public ConfMap getItem(int position) {
			return maps.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the list position, not the map's database id; the click handler also
			// works by position.
			return position;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MapViewHolder holder;
			// A null convertView means a fresh row must be inflated and given a holder; otherwise
			// the recycled row's holder is reused.
			if (convertView == null) {
		        convertView = mInflater.inflate(R.layout.listitem_maps, parent, false);

		        holder = new MapViewHolder();
		        holder.name = (TextView) convertView.findViewById(R.id.maps_first_line);
		        holder.icon = (ImageView) convertView.findViewById(R.id.maps_icon);
		        convertView.setTag(holder);
		    } else {
		        holder = (MapViewHolder) convertView.getTag();
		    }
			
		    ConfMap inf = getItem(position);
		 	  
		    String output = inf.getTitle();
		    
		    holder.name.setText(output);
		    
		   // The thumbnail is loaded again on every bind, e.g. "maps/" plus "thumb_hall.png" for
		   // description "hall.png"; passing the activity's resources sets the drawable's density.
		   holder.icon.setImageDrawable(new BitmapDrawable(getActivity().getResources(),AssetIOHelper.getInstance().getImage(MapsAllFragment.this.getActivity(), "maps/","thumb_" + inf.getDescription())));
		    
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> av, View view, int position,
				long l) {
			
			
		}
					
	}

}
