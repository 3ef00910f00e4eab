/*
 * Lists stored push messages and shows the full text of a tapped one in a dialog. onCreate obtains
 * the DAO and loads every message. onViewCreated reloads them and binds a new adapter.
 * retrievePushMail can be called from outside to reload and rebind while the view exists.
 * pushMails is shared by the adapter and the click handler, so it is reassigned each time a new
 * adapter is set, keeping the two in step.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.PushMail;
import com.solralor.mobile.PushMailDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.dialogs.PushDialog;
import com.solralor.mobile.dgkft2014.ui.adapter.PushMailItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class PushMailFragment extends SherlockFragment {

	private PushMailDao pushMailDao;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private List<PushMail> pushMails;
	ListView l;
	LayoutInflater inflater;
	TextView text;
	String term;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// regular list
		View view = inflater.inflate(R.layout.general_info_list, container,
				false);

		l = (ListView) view.findViewById(R.id.general_infos_list);

		this.inflater = inflater;

		return view;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// read push mails from DB
		pushMails = new ArrayList<PushMail>();
        // Uses the DAO that onCreate set, since onCreate always runs before onViewCreated.
        pushMails = pushMailDao.loadAll();		

        
        PushMailItemAdapter myAdapter =  new PushMailItemAdapter(inflater, getActivity().getApplicationContext(), pushMails);
		l.setAdapter(myAdapter);
		
		
		// dialog showing the selected push message
		l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The position indexes pushMails, the same list given to the current adapter.
				PushMail gewaehlteMail = pushMails.get(position);
				
				PushDialog pushDialog = new PushDialog(getActivity(), gewaehlteMail.getContent());
				pushDialog.setTitle("Notification");
				pushDialog.show();

			}
		});

		
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Replaces both the list and the adapter together, so click positions keep matching the rows
	 * shown.
	 */
	public void retrievePushMail() {
		
		// getView is null before the view is created or after it is destroyed; then nothing is
		// reloaded, and onViewCreated loads fresh data when the view is rebuilt.
		if (getView() != null){

		        pushMails = pushMailDao.loadAll();		
		        
		        PushMailItemAdapter myAdapter =  new PushMailItemAdapter(inflater, getActivity().getApplicationContext(), pushMails);
				l.setAdapter(myAdapter);
			
		}
		
	}
	
	/**
	 * Builds ten in-memory messages with ids 0 to 9, timestamps 10,000,000 ms apart starting now,
	 * and numbered text; for example, i = 3 gives id 3, timestamp now + 30,000,000, and content
	 * "push message no. 3".
	 */
	private List<PushMail> prefillPush() {
		List<PushMail> mails = new ArrayList<PushMail>();
        for (long i=0;i<10;i++) {
        	PushMail mail = new PushMail();
        	mail.setId(i);
        	mail.setTimestamp(System.currentTimeMillis()+i*10000000);
        	mail.setContent(String.format("push message no. %d",i));
        	mails.add(mail);

        }
		return mails;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		daoMaster = DBHelper
				.getInstance(getActivity().getApplicationContext());
		daoSession = daoMaster.newSession();

		pushMailDao = daoSession.getPushMailDao();
        pushMails = pushMailDao.loadAll();		
	}

}
