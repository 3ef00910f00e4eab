/*
 * Lists conference general information entries and opens their web links. onCreate loads every
 * entry, and onViewCreated replaces them with the active entries of info type 6, ordered by their
 * order column, and shows those. A click looks up the entry by position in the infos field; for
 * type 6 it pulls an address out of the entry's html text and opens it in a viewing activity.
 * retrieveGeneralInfo reloads all active entries of every type into the same field and list, and
 * the existing click listener keeps reading that field.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.GeneralInformation;
import com.solralor.mobile.GeneralInformationDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.ui.adapter.GeneralInfoItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Fragmente which contains the general info of the conference in the view in the menu.
 *
 */

public class SocialMediaFragment extends SherlockFragment{
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private GeneralInformationDao infoDao;
	/**
	 * Backs both the adapter and the click listener. Every reload must assign this list and its
	 * adapter together so that positions stay aligned.
	 */
	private List<GeneralInformation> infos;
	
	ListView l;
	LayoutInflater inflater;
	TextView text;
	String term;
	
	public SocialMediaFragment()
	{}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.general_info_list, container, false);
		l = (ListView)view.findViewById(R.id.general_infos_list);
		this.inflater = inflater;
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {	
				
		infos = new ArrayList<GeneralInformation>();
		daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());			
		daoSession = daoMaster.newSession();		
		infoDao = daoSession.getGeneralInformationDao();
		// Requires both status 1 and info type 6.
		infos =  infoDao.queryBuilder()
					.where(GeneralInformationDao.Properties.Status.eq(1), GeneralInformationDao.Properties.Info_type.eq(6)).orderAsc(GeneralInformationDao.Properties.Order)
					.list();	
		
		
		GeneralInfoItemAdapter myAdapter = new GeneralInfoItemAdapter(inflater,infos);
		l.setAdapter(myAdapter);
		
		l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			  public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					  long arg3) {
				//  Seldect one item
				 final GeneralInformation gewaehlteInfo = infos.get(arg2);
	             long id = gewaehlteInfo.getId();

	             // Only type 6 does anything; clicks on the other types take no action.
	             switch(gewaehlteInfo.getInfo_type()){
					 
					 case 1: break;			
					 case 2: break;
					 case 3: break;
					 case 4: break;
					 case 5: break;
					 case 6:
						 Log.i("info_type", "url");
						 String url = gewaehlteInfo.getHtml();
						 // Case-insensitive. It looks for "URL=" followed by an http or https
						 // address; group 1 holds the address without the "URL=" prefix.
						 Pattern patternUrl = Pattern.compile("URL=(http[s]?://[\\w\\d\\s\\--_%+/]+\\.[\\w]+[/?\\w\\d&=]*)",  Pattern.CASE_INSENSITIVE | Pattern.MULTILINE );
							 
							Matcher mUrl = patternUrl.matcher(url);
							// When the html holds no such text, the click does nothing.
							if(mUrl.find()){
								 String web = mUrl.group(1);
								 Log.d("regex-web",web);
								 
								 Intent i1 = new Intent(Intent.ACTION_VIEW);
			                     i1.setData(Uri.parse(web));
			                     startActivity(i1);
							
							}
							break;
					 default:break;
				 }
			  }
		});
		super.onViewCreated(view, savedInstanceState);
	}

	
	public void retrieveGeneralInfo(){
		// Before the view exists there is no list to fill, so nothing is loaded.
		if(getView() == null) {
		} else{
		
			daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());			
			daoSession = daoMaster.newSession();				
			infoDao = daoSession.getGeneralInformationDao();
			// Unlike onViewCreated, this filters only on status, so entries of every info type
			// appear.
			infos =  infoDao.queryBuilder()
							.where(GeneralInformationDao.Properties.Status.eq(1)).orderAsc(GeneralInformationDao.Properties.Order)
							.list();
			
			GeneralInfoItemAdapter myAdapter = new GeneralInfoItemAdapter(inflater,infos);
			l.setAdapter(myAdapter);
		}
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());			
		daoSession = daoMaster.newSession();		
		infoDao = daoSession.getGeneralInformationDao();
		// This full load is replaced in onViewCreated before anything is shown.
		infos= infoDao.loadAll();
	}
}
