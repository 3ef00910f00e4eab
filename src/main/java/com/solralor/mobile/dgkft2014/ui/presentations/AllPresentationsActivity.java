/*
 * Lists every presentation with status 1, ordered by start date and then title, and opens the
 * detail screen for the tapped row. The list fetched in onCreate backs both the adapter and the
 * click listener, so a row position indexes straight into it. The side drawer is built after the
 * list and is toggled from the home button.
 */
package com.solralor.mobile.dgkft2014.ui.presentations;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.PresentationEvent;
import com.solralor.mobile.PresentationEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.adapter.PresentationListItemAdapter;

import java.util.ArrayList;

public class AllPresentationsActivity extends SherlockFragmentActivity {
	private DaoMaster								daoMaster;
	private DaoSession								daoSession;

	private PresentationEventDao						presDao;
	/**
	 * Assigned only in onCreate; the click listener reads it by row position.
	 */
	ArrayList<PresentationEvent>						presentations;
	ListView l;
	private DrawerLayout		mDrawerLayout;
	private ListView			mDrawerList;
	private LinearLayout mMenuLayout;
	private Context		context	= this;

	@Override
	protected void onStart() {
		super.onStart();

		// show the splash screen when the app returns from the background
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
				&& (!ConferenceAppLifecycleHandler
					.isApplicationInForeground()))
			Utils.showSplashDialog(context);
	}

	/**
	 * Only home toggles the drawer, yet every item returns true and so counts as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			if(mDrawerLayout.isDrawerOpen(mMenuLayout)){
				mDrawerLayout.closeDrawer(mMenuLayout);
			}else{
				mDrawerLayout.openDrawer(mMenuLayout);
			}
		}
		return true;
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.layout_presentation_list );

		daoMaster = DBHelper.getInstance(getApplicationContext());
		daoSession = daoMaster.newSession();
		presDao = daoSession.getPresentationEventDao();

		// Status must equal 1. Sorting is ascending by start date, with the title breaking ties,
		// so two talks at the same start appear in alphabetical order.
		presentations = (ArrayList<PresentationEvent>) presDao.queryBuilder().orderAsc(PresentationEventDao.Properties.Start_date,PresentationEventDao.Properties.Title).where( PresentationEventDao.Properties.Status.eq( 1 ) ).list();
		l = (ListView) findViewById( R.id.presentation_list );
		l.setAdapter( new PresentationListItemAdapter( getApplicationContext(), getLayoutInflater(), presentations, 0L ) );
		l.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			public void onItemClick( AdapterView<?> parent, View view, int position, long rowId ) {
				// Same list the adapter was built from, so position 3 is the fourth presentation
				// in query order.
				PresentationEvent gewaehltePresentation = presentations.get( position );

				long id = gewaehltePresentation.getId();

				Intent intent = new Intent( getApplicationContext(), PresentationDetailsExpanded.class );
				// The database id travels as the "PresId" long extra, and the screen is started
				// with request code 0.
				intent.putExtra( "PresId", id );
				startActivityForResult( intent, 0 );
			}
		} );

		// create side menu
		SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), AllPresentationsActivity.this);
		mDrawerList = sideMenuHelper.getmDrawerList();
		mMenuLayout = sideMenuHelper.getmMenuLayout();
		mDrawerLayout = sideMenuHelper.getmDrawerLayout();
		sideMenuHelper.createMenu();
	}

	/**
	 * Syncs the drawer toggle through a fresh helper once the activity is set up.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), AllPresentationsActivity.this);
		sideMenuHelper.getmDrawerToggle().syncState();
	}
}
