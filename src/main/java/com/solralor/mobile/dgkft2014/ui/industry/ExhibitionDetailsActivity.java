/*
 * Shows the detail screen for one exhibitor, whose row id arrives as the long extra "ExhibId".
 * onCreate loads the Exhibition through a DAO session and assembles one MergeAdapter from labeled
 * sections: booth location links, contact rows built by fillContactItemList, the description, and
 * matching media rows. That adapter goes to a single ListView. Taps reach handleClicks, which
 * looks up the tapped object in the MergeAdapter and dispatches on its class. Contact rows open
 * mail, dialer or browser, location links open MapDetailActivity through
 * prepareMapWithCoordinatesForLink, and media open a PDF or image viewer. The drawer views and
 * daoSession set in onCreate are used by the later menu and click handlers.
 */
package com.solralor.mobile.dgkft2014.ui.industry;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.commonsware.cwac.merge.MergeAdapter;
import com.solralor.mobile.ConfMap;
import com.solralor.mobile.ConfMapDao;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Exhibition;
import com.solralor.mobile.Location;
import com.solralor.mobile.LocationLink;
import com.solralor.mobile.LocationLinkDao;
import com.solralor.mobile.Media;
import com.solralor.mobile.MediaDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.ContactItem;
import com.solralor.mobile.dgkft2014.helper.AssetIOHelper;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.FileGrabberTask;
import com.solralor.mobile.dgkft2014.helper.MediaManager;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.adapter.ContactAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.DescriptionAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.LocationLinkAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.MediaAdapter;
import com.solralor.mobile.dgkft2014.ui.maps.MapDetailActivity;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExhibitionDetailsActivity extends SherlockFragmentActivity {

	
	/**
	 * Exhibitor loaded in onCreate by row id; loadByRowId leaves it null when no row matches.
	 */
	private Exhibition e;
	
	private TextView exhibitorName;
	private ImageView exhibLogo;
	

	private ListView contactList; 
	
	/**
	 * Holds every section label and sub-adapter in display order; handleClicks maps a list
	 * position back to its object through this adapter's getItem.
	 */
	private MergeAdapter adapter = null;
	
	private List<ContactItem> contactItems;
	private ListView	mDrawerList;
	private DrawerLayout	mDrawerLayout;

	private TextView personName_2;
	private ListView locLinks;
	private LinearLayout mMenuLayout;
	

    //DAO Objects
    private DBHelper daoMaster;
    /**
     * Opened once in onCreate from the DBHelper singleton; both map-launch methods and the media
     * query use it, so they must not run before onCreate.
     */
    private DaoSession daoSession;
    
    private Context context = this;
	
    @Override
	protected void onStart() {
		super.onStart();
		// Splash dialog only on API 14 or later, and only when the app is reported as not in the
		// foreground.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Check if application is in foreground or not
			if (!ConferenceAppLifecycleHandler.isApplicationInForeground()) {
				Utils.showSplashDialog(context);
			}
		}
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the options menu show; no items are added here, so the home button
		// is the only item handled.
		getSupportMenuInflater();
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item opens or closes the drawer; every item is reported as consumed.
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
				mDrawerLayout.closeDrawer(mMenuLayout);
			} else {
				mDrawerLayout.openDrawer(mMenuLayout);
			}
		}
		return true;
	}

    /**
     * Opens MapDetailActivity for the exhibition's first location link. It finds that location's
     * type-5 link, parses its coordinate string and starts the map only when the referenced
     * ConfMap row exists and its file is on disk; otherwise it shows a "No Map found" toast. If
     * there is no location link or no type-5 link, nothing happens.
     */
    private void prepareMapWithCoordinates(Exhibition exhibition) 
    {
    	Intent intent = new Intent(this, MapDetailActivity.class);

    	
        //get the location of the current exhibition
		LocationLink link = null;
        if (exhibition.getLocationlinks().size() > 0)
        {
        	link= exhibition.getLocationlinks().get(0);
        }
		 

		if (link != null){
	    	Location loc = link.getLocation();

	    	// Takes the map link (type 5) of the location
	    	List<LocationLink> links = daoSession.getLocationLinkDao().queryBuilder()
	    			.where(LocationLinkDao.Properties.Location_id.eq(loc.getId()), 
	    					LocationLinkDao.Properties.Link_type.eq(5)).list();

	    	if ((links != null) && (links.size() > 0))
	    	{
	    		LocationLink link2 = links.get(0);
	    		String coords = link2.getCoordinates();
	    		
	    		// Coordinates are stored as "x,y" with an optional single space after the comma.
	    		// For example, "120, 45" splits into "120" and " 45"; the space is stripped from y
	    		// and the result is 120 and 45. x gets no such trimming, so "120 ,45" would make
	    		// Integer.valueOf throw NumberFormatException.
	    		String[] coord = coords.split(",");
	    		// The map link's reference id is the ConfMap row id; it is sent as the "map" extra
	    		// and also used to load the ConfMap below.
	    		long map = link2.getReference_id();

	    		int coordX = Integer.valueOf(coord[0]);
	    		int coordY;
	    		if (coord[1].startsWith(" ")){
	    			coordY = Integer.valueOf(coord[1].substring(1));
	    		}else{
	    			coordY = Integer.valueOf(coord[1]);
	    		}


	    		// MapDetailActivity receives the parsed ints as "x-value" and "y-value", the
	    		// ConfMap row id as "map", and the type-5 link's own id as "link".
	    		intent.putExtra("x-value", coordX);
	    		intent.putExtra("y-value", coordY);
	    		intent.putExtra("map", map);
	    		intent.putExtra("link",link2.getId());
	    		ConfMapDao mapsDao = daoSession.getConfMapDao();
	    		ConfMap map2 = mapsDao.loadByRowId(map);
	    		if (map2 != null)
	    		{
	    			//Check if the corresponding file exists
	    			File directory = FileGrabberTask.getExternalAppDirectory(getApplicationContext());
	    			// The map image is expected at <external app directory>/medias/<ConfMap
	    			// description>, so the description field serves as the file name.
	    			File medias = new File(directory,"/medias");
	    			File file = new File(medias,map2.getDescription());
	    			if (file.exists())
	    			{
	    				Log.i("SessCoords", String.format("X: %d | Y: %d  Map: %d", coordX, coordY, map));
	    				// The request code is 0 and no onActivityResult is written, so any result is
	    				// dropped.
	    				startActivityForResult(intent, 0);
	    			}
	    			else
	    			{
	    				Toast.makeText(getApplicationContext(),"No Map found", Toast.LENGTH_SHORT).show();
	    			}
	    		}
	    		else
	    		{
	    			Toast.makeText(getApplicationContext(),"No Map found", Toast.LENGTH_SHORT).show();
	    		}
	    	}
		}

    }
	
   
    /**
     * Same lookup and launch as prepareMapWithCoordinates, but for a specific link, which
     * handleClicks passes when a booth row is tapped. The tapped link only selects the location;
     * coordinates and map come from that location's first type-5 link. A null link does nothing.
     */
    private void prepareMapWithCoordinatesForLink(LocationLink locationLink) 
    {
    	Intent intent = new Intent(this, MapDetailActivity.class);

    	
       
		 

		if (locationLink != null){
	    	Location loc = locationLink.getLocation();

	    	// Takes the map link (type 5) of the location
	    	List<LocationLink> links = daoSession.getLocationLinkDao().queryBuilder()
	    			.where(LocationLinkDao.Properties.Location_id.eq(loc.getId()), 
	    					LocationLinkDao.Properties.Link_type.eq(5)).list();

	    	if ((links != null) && (links.size() > 0))
	    	{
	    		LocationLink link2 = links.get(0);
	    		String coords = link2.getCoordinates();
	    		
	    		// Same "x,y" format as above: an optional single space after the comma is dropped
	    		// before y is parsed.
	    		String[] coord = coords.split(",");
	    		long map = link2.getReference_id();

	    		int coordX = Integer.valueOf(coord[0]);
	    		int coordY;
	    		if (coord[1].startsWith(" ")){
	    			coordY = Integer.valueOf(coord[1].substring(1));
	    		}else{
	    			coordY = Integer.valueOf(coord[1]);
	    		}


	    		intent.putExtra("x-value", coordX);
	    		intent.putExtra("y-value", coordY);
	    		intent.putExtra("map", map);
	    		intent.putExtra("link",link2.getId());
	    		ConfMapDao mapsDao = daoSession.getConfMapDao();
	    		ConfMap map2 = mapsDao.loadByRowId(map);
	    		if (map2 != null)
	    		{
	    			//Check if the corresponding file exists
	    			File directory = FileGrabberTask.getExternalAppDirectory(getApplicationContext());
	    			File medias = new File(directory,"/medias");
	    			File file = new File(medias,map2.getDescription());
	    			if (file.exists())
	    			{
	    				Log.i("SessCoords", String.format("X: %d | Y: %d  Map: %d", coordX, coordY, map));
	    				startActivityForResult(intent, 0);
	    			}
	    			else
	    			{
	    				Toast.makeText(getApplicationContext(),"No Map found", Toast.LENGTH_SHORT).show();
	    			}
	    		}
	    		else
	    		{
	    			Toast.makeText(getApplicationContext(),"No Map found", Toast.LENGTH_SHORT).show();
	    		}
	    	}
		}

    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		context = this;
    	setContentView(R.layout.exhibition_contact);
    	
    	//Performs access to DAO objects
        daoMaster = DBHelper.getInstance(getApplicationContext());
        daoSession = daoMaster.newSession(); 
        /*
         * Create Side Menu
         */
        SideMenuHelper drawer = new SideMenuHelper(getApplicationContext(), this);
		mDrawerList = drawer.getmDrawerList();
		mMenuLayout = drawer.getmMenuLayout();
		mDrawerLayout = drawer.getmDrawerLayout();
		drawer.createMenu();
        //Get extras from intent
        Bundle extras = getIntent().getExtras();
        // getLong returns 0 when the key is absent; the value is boxed to Long for loadByRowId.
        Long id = extras.getLong("ExhibId");
        
        //Get DAO object from database
        e = daoSession.getExhibitionDao().loadByRowId(id);
        
        adapter = new MergeAdapter();
        
        exhibitorName = (TextView) findViewById(R.id.exhibition_contact_name_1);
    	exhibLogo = (ImageView)findViewById(R.id.exhibition_logo);
    	contactList = (ListView)findViewById(R.id.listView1);
        
    	 View separator = findViewById(R.id.exhibition_separator);
    	 
    	LocationLinkDao locDao = daoSession.getLocationLinkDao();
    	
        
        if (e!= null){
        	
        
        	//Fill Map link with head of the list
        	
        	List<LocationLink> links = e.getLocationlinks();
        	// Only the head of the location link list is inspected here, and its location's type-5
        	// link is looked up.
        	if ((links != null) && (links.size() > 0))
        	{
        		
      
	    		Location loc = links.get(0).getLocation();
	    		
	    		List<LocationLink> link = locDao.queryBuilder()
		    			.where(LocationLinkDao.Properties.Location_id.eq(loc.getId()), 
		    					LocationLinkDao.Properties.Link_type.eq(5)).list();
	    		
	    		if ((link != null) && (link.size() > 0))
		    	{
	    			String location = loc.getName();
	    			String coords = link.get(0).getCoordinates();
	    			// Logs the location name and the raw coordinate string under the "exhibition"
	    			// tag.
	    			Log.i("exhibition", String.format("%s : %s", location, coords));
	    			String[] coord = coords.split(",");
	    			int xCoord = Integer.valueOf(coord[0]);
	    			String yCoord;
	    			if (coord[1].startsWith(" ")){
	    				yCoord = coord[1].substring(1);
	    			}else{
	    				yCoord = coord[1];
	    			}
		    	}
        	}else{
        		Log.i("exhibition", "not found");
        	}
	        exhibitorName.setText(e.getName());
	        
	        //Locationlinks
	        LocationLinkAdapter linkAdapter = new LocationLinkAdapter(getApplicationContext(),
	        		getLayoutInflater(), e.getLocationlinks());
	        
	        adapter.addView(Utils.setSectionLabel(this,
	        		getApplicationContext(), getString(R.string.cat_visit_booth) ));
	        adapter.addAdapter(linkAdapter);
	        
	        // A logo shows only when a logo name is set and show_exhibition equals 1, loaded from
	        // assets as "industry/thumb_<logo name>". In every other case a placeholder drawable
	        // is set and both the logo view and the separator are hidden with GONE.
	        if (e.getLogo_name() != null && ! e.getLogo_name().isEmpty()){
	        	if (e.getShow_exhibition() == 1){
		        	exhibLogo.setImageDrawable(AssetIOHelper.getInstance()
							.loadImageFromAsset(context, "industry/",
									"thumb_" + e.getLogo_name()));
		      		
		        	exhibLogo.setVisibility(View.VISIBLE);
		      		separator.setVisibility(View.VISIBLE);
	      		}else{
					Drawable myIcon = context.getResources().getDrawable( R.drawable.building_list_2 );
					exhibLogo.setImageDrawable(myIcon);
	      			exhibLogo.setVisibility(View.GONE);
	      			separator.setVisibility(View.GONE);
	      		}
	        }else{
	        	Drawable myIcon = getResources().getDrawable( R.drawable.building_list_2 );
	        	exhibLogo.setImageDrawable(myIcon);
      			exhibLogo.setVisibility(View.GONE);
	      		separator.setVisibility(View.GONE);
	        }
        }

        // The contact list is built even when e is null; fillContactItemList returns an empty list
        // in that case.
        this.contactItems = fillContactItemList(e);
		
    	// The contact section and its label are added only when at least one contact field is
    	// filled.
    	if (contactItems.size() > 0){
    		
    		ContactAdapter	contactAdapter = new ContactAdapter(getLayoutInflater(), contactItems);
    		adapter.addView(Utils.setSectionLabel(this,
    				getApplicationContext(), getString(R.string.contact) ));
    		adapter.addAdapter(contactAdapter);
        }
    	// The description goes in as a one-element list, so DescriptionAdapter renders it as a
    	// single row under its own label.
    	if ((e.getDescription() != null) && (! e.getDescription().isEmpty())){
    		List<String> contacts = new ArrayList<String>();
    		contacts.add(e.getDescription());
    		DescriptionAdapter	contactAdapter = new DescriptionAdapter(getLayoutInflater(), contacts);
    		adapter.addView(Utils.setSectionLabel(this,
    				getApplicationContext(), getString(R.string.catDescription) ));
    		adapter.addAdapter(contactAdapter);
    	}
    	
		//add adapter for medias
		QueryBuilder<Media> qb = daoSession.getMediaDao().queryBuilder().where(
			      MediaDao.Properties.Reference.eq(e.getId()),
			      MediaDao.Properties.Media_type.eq(9),
			      MediaDao.Properties.Status.eq(1)
			);
		MediaAdapter mediaAdapter = new MediaAdapter(this, getLayoutInflater(), qb.list());
		// The Media section, with its literal "Media" label, is added only when the query returns
		// at least one row.
		if (qb.list().size() > 0){
    		adapter.addView(Utils.setSectionLabel(this,
    				getApplicationContext(), "Media" ));
    		adapter.addAdapter(mediaAdapter);
		}
		
		contactList.setAdapter(adapter);
		
		contactList.setOnItemClickListener(new ListView.OnItemClickListener() {
		    // The position is the index in the merged list, labels included, which handleClicks
		    // resolves through the MergeAdapter.
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	
		    	handleClicks(position);
		    	
		    }
		});

    	
    }
	
    
	 private List<ContactItem> fillContactItemList(Exhibition ex) {
		 
		 
		 
		 List<ContactItem> contactItems = new ArrayList<ContactItem>();

		 if (ex != null){

			 if ((ex.getUrl() != null) &&  (ex.getUrl().length() > 0) ){

				 ContactItem contactItem = new ContactItem();
				 contactItem.setType(getApplicationContext().getString(R.string.cat_web));
				 contactItem.setOutline(ex.getUrl());
				 contactItem.setIconId(0);
				 contactItems.add(contactItem);

			 }		 
			 if ((ex.getContact_email() != null) &&  (ex.getContact_email().length() > 0) ){
				 ContactItem contactItem = new ContactItem();
				 contactItem.setType(getApplicationContext().getString(R.string.cat_mail));
				 contactItem.setOutline(ex.getContact_email());
				 contactItem.setIconId(0);
				 contactItems.add(contactItem);

			 }
			 if ((ex.getContact_phone() != null) &&  (ex.getContact_phone().length() > 0) ){
				 ContactItem contactItem = new ContactItem();
				 contactItem.setType(getApplicationContext().getString(R.string.cat_phone));
				 contactItem.setOutline(ex.getContact_phone());
				 contactItem.setIconId(0);
				 contactItems.add(contactItem);

			 }
			 if ((ex.getContact_address_1() != null) &&  (ex.getContact_address_1().length() > 0) ){
				 ContactItem contactItem = new ContactItem();
				 contactItem.setType(getApplicationContext().getString(R.string.cat_address));
				 contactItem.setOutline(ex.getContact_address_1());
				 contactItem.setIconId(0);
				 contactItems.add(contactItem);

			 }
			 if ((ex.getContact_address_2() != null) &&  (ex.getContact_address_2().length() > 0) ){
				 ContactItem contactItem = new ContactItem();
				 // Both address lines share the cat_address type, so they look alike to
				 // handleClicks, which takes no action for either.
				 contactItem.setType(getApplicationContext().getString(R.string.cat_address));
				 contactItem.setOutline(ex.getContact_address_2());
				 contactItem.setIconId(0);
				 contactItems.add(contactItem);

			 }
			 
			 
			 if ((ex.getContact_street() != null) &&  (ex.getContact_street().length() > 0) ){
				 ContactItem contactItem = new ContactItem();
				 contactItem.setType(getApplicationContext().getString(R.string.cat_street));
				 contactItem.setOutline(ex.getContact_street());
				 contactItem.setIconId(0);
				 contactItems.add(contactItem);

			 }
			 
			 if ((ex.getContact_zip() != null) &&  (ex.getContact_zip().length() > 0) ){
				 ContactItem contactItem = new ContactItem();
				 contactItem.setType(getApplicationContext().getString(R.string.cat_zip));
				 contactItem.setOutline(ex.getContact_zip());
				 contactItem.setIconId(0);
				 contactItems.add(contactItem);

			 }
			 
			 if ((ex.getContact_city() != null) &&  (ex.getContact_city().length() > 0) ){
				 ContactItem contactItem = new ContactItem();
				 contactItem.setType(getApplicationContext().getString(R.string.cat_city));
				 contactItem.setOutline(ex.getContact_city());
				 contactItem.setIconId(0);
				 contactItems.add(contactItem);

			 }
			 
			 if ((ex.getContact_country() != null) &&  (ex.getContact_country().length() > 0) ){
				 ContactItem contactItem = new ContactItem();
				 contactItem.setType(getApplicationContext().getString(R.string.cat_country));
				 contactItem.setOutline(ex.getContact_country());
				 contactItem.setIconId(0);
				 contactItems.add(contactItem);

			 }
			 
			 
		 }
        return contactItems;
    }
	 
    @Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// As in onCreate's drawer setup, a new helper is built just to sync the toggle after state
		// restore.
		SideMenuHelper drawer = new SideMenuHelper(
				getApplicationContext(), this);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawer.getmDrawerToggle().syncState();
	}
    /**
     * Resolves the tapped merged-list position to its object and acts on its class. Any other
     * object, such as a section label, falls through every branch and is ignored.
     */
    private void handleClicks(int element){
    	
    	
    		Object tmp = adapter.getItem(element);
    		if (tmp instanceof ContactItem){
    			ContactItem clickedContact = (ContactItem)tmp;

    			Log.d("EXHIBITION", clickedContact.getOutline());
    			// The row type is matched against the same localized strings used in
    			// fillContactItemList; address, street, zip, city and country rows match no branch
    			// and do nothing.
    			if(clickedContact.getType().equals(getApplicationContext().getString(R.string.cat_mail))){
    				Log.d("contact_mail",clickedContact.getOutline() );
    				  String mail = clickedContact.getOutline();
    				    Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND);
    				    // The message/rfc822 type steers the chooser toward mail apps, and the
    				    // address is passed as a one-element EXTRA_EMAIL array.
    				    mailIntent.setType("message/rfc822");
    				    mailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mail});
    				    startActivity(Intent.createChooser(mailIntent, "Select email application."));
    			}else if (clickedContact.getType().equals(getApplicationContext().getString(R.string.cat_phone))){
    				Log.d("contact_phone", clickedContact.getOutline() );
    				 String tel = clickedContact.getOutline();
    				 String callTel;
    				 // Every "+" becomes "00". For example, "+1 555 0100" becomes "001 555 0100"
    				 // and is dialed as "tel:001 555 0100".
    				 if (tel.contains("+") ){
    					 tel = tel.replace("+", "00");
    				 } 
    				 callTel = "tel:" + tel;
    				 // The dialog is not cancelable, so only Yes or No closes it. Yes sends
    				 // ACTION_CALL, which places the call directly and needs the CALL_PHONE
    				 // permission.
    				 AlertDialog.Builder builder = new AlertDialog.Builder(context);
    				 builder.setMessage(String.format("Call %s?", tel))
    							       .setCancelable(false)
    							       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    							           public void onClick(final DialogInterface dialog, int id) {
    							           Intent intent = new Intent(Intent.ACTION_CALL);
    		   				    			intent.setData(Uri.parse(callTel));
    		   				    			startActivity(intent );
    							           }
    							       })
    							       .setNegativeButton("No", new DialogInterface.OnClickListener() {
    							           public void onClick(DialogInterface dialog, int id) {
    							                dialog.cancel();
    							           }
    							       });
    				   AlertDialog alert = builder.create();
    				   alert.show();
    				 
    			}else if (clickedContact.getType().equals(getApplicationContext().getString(R.string.cat_web))){
    				Log.d("contact_web", clickedContact.getOutline() );
    				 String web = "http://";
    			       	 if (!clickedContact.getOutline().contains("://")){
    			       		 web = web + clickedContact.getOutline();
    			       	 } else {
    			       		 web = clickedContact.getOutline();
    			       	 }
    			     
    	      		     Intent i = new Intent(Intent.ACTION_VIEW);
    	      			 i.setData(Uri.parse(web));
    	      			 startActivity(i);

    			}
			
    		} else if (tmp instanceof LocationLink){
    			LocationLink clickedLink =(LocationLink)tmp;
    			Log.d("clickedlistlink", clickedLink.getLocation().getName() );
    			prepareMapWithCoordinatesForLink(clickedLink);
    		}else if (tmp instanceof Media){
    			Media media = (Media)tmp;
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				MediaManager mm = new MediaManager(context);
				String fileExtension = media.getUrl().substring(media.getUrl().lastIndexOf('.'));
	    		// MediaManager maps the media URL to a local file; a null result means nothing is
	    		// opened.
	    		File file = mm.getFileForUrl(media.getUrl());
	    		if (file != null){
		    		Uri path = Uri.fromFile(file);
		    		
		    		if (Utils.getMimeType(path.toString()).contains("pdf")){
		    			intent.setPackage("com.adobe.reader");  
		    			intent.setDataAndType(path, "application/pdf");
		    			try {
		    				startActivity(intent);
		    			} catch (ActivityNotFoundException e) {
		    				mm.showPDFDownloadPrompt(context);
		    			}
		    		}else if (Utils.getMimeType(path.toString()).contains("image")){
		    			Intent it = new Intent(Intent.ACTION_VIEW);  
		    			it.setDataAndType(path, "image/*");  
		    			startActivity(it);       		
		    		}
	    		}
    		}
    		
    	} 
}
