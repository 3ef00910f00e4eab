/*
 * Shows a filtered, ordered list of GeneralInformation rows from the greenDAO database and opens
 * each entry according to its info_type. onViewCreated and retrieveGeneralInfo run the same query:
 * status 1, info_type neither 5 nor 6, and no id that a MenuLink with target 14 already points at,
 * sorted by the Order column. The resulting list is stored in infos, which both the adapter and
 * the click listener read, so a row position maps straight to its entry. A click either starts the
 * details activity with the row id, or uses a regex to pull a URL, tel: or mailto: value out of
 * the entry's html text and hands it to another app.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.solralor.mobile.MenuLink;
import com.solralor.mobile.MenuLinkDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.ui.adapter.GeneralInfoItemAdapter;
import com.solralor.mobile.dgkft2014.ui.general.GeneralInfoDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeneralInfoFragment extends SherlockFragment {
	
	ListView l;
	String term;
	TextView text;
	/**
	 * Kept from onCreateView because the adapters built later in onViewCreated and
	 * retrieveGeneralInfo need it after that method has returned.
	 */
	LayoutInflater inflater;
	/**
	 * Replaced, not mutated, by each query; the click listener reads this field at click time, so
	 * after a refresh it still matches the new adapter.
	 */
	private List<GeneralInformation> infos;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private GeneralInformationDao infoDao;
	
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
	    
		infos = new ArrayList<GeneralInformation>();
		// Each pass opens a new DaoSession from the shared DaoMaster, so entities are read fresh
		// rather than from an earlier session's identity scope.
		daoMaster =  DBHelper.getInstance(this.getActivity().getApplicationContext());
		daoSession = daoMaster.newSession();
		infoDao = daoSession.getGeneralInformationDao();
		
		// infos that are linked directly from the menu are left out of this list
		List<MenuLink> links =  daoSession.getMenuLinkDao().queryBuilder().where(MenuLinkDao.Properties.Target.eq(14)).list();
		
		// Collects the ids of entries the menu links to, so the query below leaves them out of
		// this list.
		List<Integer> ids = new ArrayList<Integer>();
		for(MenuLink link:links) {
			ids.add(link.getTarget_id());
		}
		
		//info_type != 5 and info_type != 6
		infos = infoDao.queryBuilder().where(GeneralInformationDao.Properties.Status.eq(1), 
											 GeneralInformationDao.Properties.Info_type.notEq(5),
											 GeneralInformationDao.Properties.Info_type.notEq(6),
											 GeneralInformationDao.Properties.Id.notIn(ids)).orderAsc(GeneralInformationDao.Properties.Order).list();
		GeneralInfoItemAdapter myAdapter = new GeneralInfoItemAdapter(inflater, infos);		
		l.setAdapter(myAdapter);
		// The position indexes infos directly, which works because the adapter was given this same
		// list.
		l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                    int position, long rowId) {
            	GeneralInformation gewaehlteInfo = infos.get(position);
            	
            	long id = gewaehlteInfo.getId();
            	
            	int type = gewaehlteInfo.getInfo_type();
            	
            	int flags = (Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
            	
            	switch (type) {
            	case 0: // general info details view
            		Intent intent = new Intent(getActivity().getApplicationContext(), GeneralInfoDetailsActivity.class);
        			intent.putExtra("InfoId", id);
        			startActivityForResult(intent, 0);
            		break;
            	case 1: // general info link - open browser		
            		Log.i("info_type", "url");
            		String url = gewaehlteInfo.getHtml();
                    
            		// Group 1 captures what follows "URL=": the scheme, host characters, a dot, a
            		// word-only suffix, then optional path and query characters; find() takes the
            		// first such match anywhere in the html.
            		String regexUrl = "URL=(http[s]?://[\\w\\d\\s\\--_%+/]+\\.[\\w]+[/?\\w\\d&=]*)";
            		Pattern patternUrl = Pattern.compile(regexUrl, flags);
            		Matcher mUrl = patternUrl.matcher(url);
            		
            		// With no match, no browser opens and the click has no effect.
            		if (mUrl.find()) {
            			String web = mUrl.group(1);
            			Log.d("regex-web", web);

            			Intent i = new Intent(Intent.ACTION_VIEW);
            			i.setData(Uri.parse(web));
            			startActivity(i);
            		}
            		break;
            	case 2: // general info number - call phone
            		Log.i("info_type", "phone");
            		
            		String uri = gewaehlteInfo.getHtml();
            		// A "+" becomes "00" before matching, e.g. "URL=tel:+49 30 123" turns into
            		// "URL=tel:0049 30 123", so group 1 yields "tel:0049 30 123" for Uri.parse.
            		if (uri.contains("+")) {
            			uri = uri.replace("+", "00");
            		}
            		
            		String regexPhone = "URL=(tel:\\+?[\\d\\s]+)";
            		Pattern patternPhone = Pattern.compile(regexPhone, flags);
            		Matcher mPhone = patternPhone.matcher(uri);
            		// Stays empty if the html holds no tel: value.
            		String tel = "";
            		if (mPhone.find()) {
            			tel = mPhone.group(1);
            		}
            		Log.d("regex-tel", tel);
            		final String callTel = tel;
            		
            		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    				// Not cancelable, so the user must press Yes or No to close it.
    				builder.setMessage(String.format("Call %s?",tel))
    				.setCancelable(false)
    				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int id) {
    						// callTel already carries the "tel:" scheme from the regex group, so
    						// Uri.parse gives a dialable URI; the chooser lets the user pick the
    						// phone app.
    						Intent intent = new Intent(Intent.ACTION_CALL);
    						intent.setData(Uri.parse(callTel));
    						startActivity(Intent.createChooser(intent, "Select phone application."));
    						
    					}
    				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int id) {
    						dialog.cancel();
    					}
    				});
    				AlertDialog alert = builder.create();
    				alert.show();
    				
    				
            		break;
            	case 3:  // general info email address

                	Log.i("info_type", "mail");
                	
                	String urlMail = gewaehlteInfo.getHtml();
        			
            		String regexMail = "URL=(mailto:(([_A-Za-z0-9-]+)@([A-Za-z0-9]+)(\\.[A-Za-z0-9]+)))";
            		
            		Pattern patternMail = Pattern.compile(regexMail, flags);
            		Matcher mMail = patternMail.matcher(urlMail);
            		if (mMail.find()) {
            			String matchedMail = mMail.group(2);
            			Log.d("regex-mail", matchedMail);
            			
            			Intent mailIntent = new Intent(Intent.ACTION_SEND);
            			// The message/rfc822 type narrows the chooser to apps that handle email
            			// messages.
            			mailIntent.setType("message/rfc822") ;
        		    	mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ matchedMail });		    	
        			 
        		    	startActivity(Intent.createChooser(mailIntent, "Select email application."));
            		}
            		
            		break;
            	// Any other info_type, 4 for example, does nothing on click.
            	default: break;
            	}
            }
        });
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Public refresh that rebuilds the list with a new adapter. It does nothing before the view
	 * exists. It filters as onViewCreated does.
	 */
	public void retrieveGeneralInfo() {
		
		if (getView() != null) {
			daoMaster =  DBHelper.getInstance(this.getActivity().getApplicationContext());
			daoSession = daoMaster.newSession();
			infoDao = daoSession.getGeneralInformationDao();
			// Rebuilt on each call, so menu links added since the last query are excluded as well.
			List<Integer> ids = new ArrayList<Integer>();
			for(MenuLink link : daoSession.getMenuLinkDao().queryBuilder().where(MenuLinkDao.Properties.Target.eq(14)).list()) {
				ids.add(link.getTarget_id());
			}
			infos = infoDao.queryBuilder().where(GeneralInformationDao.Properties.Status.eq(1),
												 GeneralInformationDao.Properties.Info_type.notEq(5),
												 GeneralInformationDao.Properties.Info_type.notEq(6),
												 GeneralInformationDao.Properties.Id.notIn(ids)).orderAsc(GeneralInformationDao.Properties.Order).list();
			GeneralInfoItemAdapter myAdapter = new GeneralInfoItemAdapter(inflater, infos);		
			l.setAdapter(myAdapter);
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		daoMaster =  DBHelper.getInstance(this.getActivity().getApplicationContext());
		daoSession = daoMaster.newSession();
		infoDao = daoSession.getGeneralInformationDao();
		// onCreate runs before the view exists; onViewCreated later replaces this unfiltered list
		// with the filtered query result.
		infos = infoDao.loadAll();
	}

}
