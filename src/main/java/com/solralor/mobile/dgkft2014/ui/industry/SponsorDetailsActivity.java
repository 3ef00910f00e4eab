/*
 * Shows the contact data and description of one exhibition row, whose id arrives in the "ExhibId"
 * extra. onCreate opens a DaoSession, loads the row, fills in the name and logo, and stacks
 * section labels, a ContactAdapter and a DescriptionAdapter into one MergeAdapter behind the list.
 * Tapping a contact row sends mail, asks before calling, or opens a web page, depending on the
 * type string that fillContactItemList stored. prepareMapWithCoordinates uses the same session to
 * find the exhibition's map position and opens MapDetailActivity only if the map row and its file
 * both exist, so it needs onCreate to have run first.
 */
package com.solralor.mobile.dgkft2014.ui.industry;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.commonsware.cwac.merge.MergeAdapter;
import com.solralor.mobile.ConfMap;
import com.solralor.mobile.ConfMapDao;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Exhibition;
import com.solralor.mobile.Location;
import com.solralor.mobile.LocationLink;
import com.solralor.mobile.LocationLinkDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.ContactItem;
import com.solralor.mobile.dgkft2014.helper.AssetIOHelper;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.FileGrabberTask;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.adapter.ContactAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.DescriptionAdapter;
import com.solralor.mobile.dgkft2014.ui.maps.MapDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SponsorDetailsActivity extends SherlockFragmentActivity{

	/**
	 * Shared helper from getInstance; each activity opens its own session from it in onCreate.
	 */
	private DBHelper daoMaster;
	private DaoSession daoSession;
	
	TextView exhibitorName;
	ImageView exhibLogo;
	
	Exhibition e;
	
	ListView contactList;
	
	private Context context = SponsorDetailsActivity.this;

	private List<ContactItem> contactItems;
	/**
	 * Holds the header views and child adapters in insertion order, so list positions count the
	 * section labels as well; the click handler maps positions back through it.
	 */
	private MergeAdapter adapter = null;
	
	@Override
	protected void onStart() {
		super.onStart();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (!ConferenceAppLifecycleHandler.isApplicationInForeground()) {
				Utils.showSplashDialog(context);
			}
		}
	}
	

	/**
	 * Requires s to have at least one location link, since get(0) on an empty list throws. From
	 * the first link's location it finds a link of type 5 and sends its "x,y" coordinates and map
	 * id to MapDetailActivity. If no such link exists, nothing happens.
	 */
	private void prepareMapWithCoordinates(Exhibition s){
		Intent i = new Intent(this, MapDetailActivity.class);
		
		LocationLink l = s.getLocationlinks().get(0);
		
		if (l!= null) {
			Location loc = l.getLocation();
		
			// Only links with Link_type equal to 5 on the same location are selected, and only the
			// first match is used.
			List<LocationLink> lList = daoSession.getLocationLinkDao().queryBuilder().where(LocationLinkDao.Properties.Location_id.eq(loc.getId()), LocationLinkDao.Properties.Link_type.eq(5)).list();
			if (lList != null && lList.size()>0){
				
				LocationLink link = lList.get(0);
				
				// For coordinates "120, 45" the split gives "120" and " 45"; x becomes 120 and the
				// leading space is stripped below so y becomes 45.
				String[] coords = link.getCoordinates().split(",");
				
				// The link's reference id serves as the map's row id both in the extra and in
				// loadByRowId below.
				long mapId = link.getReference_id();
				int x = Integer.valueOf(coords[0]);
				
				String restString = "";
				
				// Only a single leading space is removed; any other non-digit text makes
				// Integer.valueOf throw NumberFormatException.
				if (coords[1].startsWith(" ")) {
					restString = coords[1].substring(1);
				} else {
					restString = coords[1];
				}
				int y = Integer.valueOf(restString);
				
				// These extra keys are the names under which the coordinates, map id and link id
				// are passed to MapDetailActivity.
				i.putExtra("x-value", x);
				i.putExtra("y-value", y);
				i.putExtra("map", mapId);
				i.putExtra("link", link.getId());
				
				ConfMapDao mapDao = daoSession.getConfMapDao();
				ConfMap map = mapDao.loadByRowId(mapId);

				//check if map exists in db
				if (map != null) {
					//check if file exists on filesystem
					File mediaPath = new File(FileGrabberTask.getExternalAppDirectory(getApplicationContext()), "/medias");
					File dest = new File(mediaPath, map.getDescription());
					
					if (dest.exists()) {
							Log.i("SessCoords", String.format("X: %d | Y: %d  Map: %d", x, y, mapId));
							
							// The activity is started only when both the map row and its file
							// exist; the two else branches show the same toast instead.
							startActivityForResult(i, 0);
					} else {
						Toast.makeText(getApplicationContext(), "No Map found", Toast.LENGTH_SHORT).show();;
					}
				} else {
					Toast.makeText(getApplicationContext(), "No Map found", Toast.LENGTH_SHORT).show();;
				}
				
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sponsor_contact);
		
		context = this;

		daoMaster = DBHelper.getInstance(getApplicationContext());
		daoSession = daoMaster.newSession();
		
		// Requires extras to be present; if the "ExhibId" key is missing, getLong yields 0 and the
		// lookup below will usually find no row.
		Bundle b = getIntent().getExtras();
		Long id = b.getLong("ExhibId");
	
		e = daoSession.getExhibitionDao().loadByRowId(id);
		
		adapter = new MergeAdapter();
		
		exhibitorName = (TextView) findViewById(R.id.sponsor_contact_name_1);
		exhibLogo = (ImageView) findViewById(R.id.sponsor_logo);
		
		LocationLinkDao locDao = daoSession.getLocationLinkDao();
	
		// With no row loaded, the name and logo keep their layout defaults.
		if (e != null) {
			List<LocationLink> eLinks = e.getLocationlinks();

			exhibitorName.setText(e.getName());
			
			// Logos are read from the industry asset folder as "thumb_" plus the logo name;
			// without a name a placeholder drawable is shown.
			if (e.getLogo_name() != null) {
				exhibLogo.setImageDrawable(AssetIOHelper.getInstance().loadImageFromAsset(getApplicationContext(), "industry/", "thumb_"+e.getLogo_name()));
			}else{
				Drawable myIcon = getApplicationContext().getResources().getDrawable(R.drawable.oldman_list);
				exhibLogo.setImageDrawable(myIcon);
			}
			
			
		}

		

		contactList = (ListView) findViewById(R.id.listView1);

		// fillContactItemList copes with a null exhibition, and the description check below
		// skips it, so a missing row shows an empty list.
		contactItems = fillContactItemList(e);
		
			// The contact label and rows are added only when there is at least one item, label
			// first, so no empty section appears.
			if (contactItems.size() >0) {
				ContactAdapter contactAdapter = new ContactAdapter(getLayoutInflater(), contactItems);
				adapter.addView(Utils.setSectionLabel(this, getApplicationContext(), getString(R.string.contact)));
				adapter.addAdapter(contactAdapter);
			}

			// The whole description becomes a single row under its own label, added after the
			// contact section.
			if (e != null && e.getDescription() != null && !e.getDescription().isEmpty()) {
				List<String> descriptionLines = new ArrayList<String>();
				descriptionLines.add(e.getDescription());
				DescriptionAdapter descriptionAdapter = new DescriptionAdapter(getLayoutInflater(), descriptionLines);
				adapter.addView(Utils.setSectionLabel(this, getApplicationContext(), getString(R.string.catDescription)));
				adapter.addAdapter(descriptionAdapter);
			}

		
		contactList.setAdapter(adapter);

		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // The position counts labels too, so the instanceof test lets only contact rows
                // through; label and description clicks are ignored.
                Object tmp = adapter.getItem(position);
                if (tmp instanceof ContactItem)
                {
                    ContactItem clickedContact =  (ContactItem)tmp;
                    Log.d("EXHIBITION", clickedContact.getOutline());
                    // Types are compared with the same resource strings fillContactItemList
                    // stored, so both places must use matching strings. Address, street, zip, city
                    // and country rows match no branch, so clicking them does nothing.
                    if(clickedContact.getType().equals(getApplicationContext().getString(R.string.cat_mail))){
                        Log.d("contact_mail",  clickedContact.getOutline());
                        String mail = clickedContact.getOutline();

                        Intent i =new Intent(Intent.ACTION_SEND);
                        // The rfc822 type narrows the chooser to apps that handle mail.
                        i.setType("message/rfc822");
                        i.putExtra(Intent.EXTRA_EMAIL,new String[]{mail});
                        startActivity(Intent.createChooser(i, "Select email application."));
                    }else if(clickedContact.getType().equals(getApplicationContext().getString(R.string.cat_phone))){
                        Log.d("contact_phone",  clickedContact.getOutline());
                        final String tel =  clickedContact.getOutline();
                        if(tel.contains("+")){
                            String ntel = tel.replace("+","00");
                        }
                        // The dialed number is the outline exactly as stored, with any plus sign
                        // kept.
                        final String callTel = "tel:" + tel;
                        // Uses the activity as context, since a dialog needs an activity window to
                        // show in.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(String.format("Call %s?", tel))
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // ACTION_CALL dials at once without the dialer screen and
                                        // needs the CALL_PHONE permission.
                                        Intent callIntent = new Intent (Intent.ACTION_CALL);
                                        callIntent.setData(Uri.parse(callTel));
                                        startActivity(callIntent);
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();

                    }else if(clickedContact.getType().equals(getApplicationContext().getString(R.string.cat_web))){
                        Log.d("contact_web",  clickedContact.getOutline());
                        String web = "http://";
                        if (!clickedContact.getOutline().contains("://")){
                            web +=clickedContact.getOutline();
                        } else {
                            web = clickedContact.getOutline();
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(web));
                        startActivity(i);
                    }

                }
            }
        });
	}
	
	/**
	 * Builds items in a fixed order: web, mail, phone, address 1, address 2, street, zip, city,
	 * country. Null or empty fields are skipped, every icon id is 0, and a null exhibition yields
	 * an empty list, never null.
	 */
	public List<ContactItem> fillContactItemList(Exhibition ex) {
		List<ContactItem> contactItems = new ArrayList<ContactItem>();
		
		if (ex != null)	{
			if (ex.getUrl() != null && ex.getUrl().length() > 0)	{
				ContactItem contactItem = new ContactItem();
				contactItem.setType(getApplicationContext().getString(R.string.cat_web));
				contactItem.setOutline(ex.getUrl());
				contactItem.setIconId(0);
				contactItems.add(contactItem);
			}
			if (ex.getContact_email() != null && ex.getContact_email().length() > 0)	{
				ContactItem contactItem = new ContactItem();
				contactItem.setType(getApplicationContext().getString(R.string.cat_mail));
				contactItem.setOutline(ex.getContact_email());
				contactItem.setIconId(0);
				contactItems.add(contactItem);
			}
			if (ex.getContact_phone() != null && ex.getContact_phone().length() > 0)	{
				ContactItem contactItem = new ContactItem();
				contactItem.setType(getApplicationContext().getString(R.string.cat_phone));
				contactItem.setOutline(ex.getContact_phone());
				contactItem.setIconId(0);
				contactItems.add(contactItem);
			}
			if (ex.getContact_address_1() != null && ex.getContact_address_1().length() > 0)	{
				ContactItem contactItem = new ContactItem();
				contactItem.setType(getApplicationContext().getString(R.string.cat_address));
				contactItem.setOutline(ex.getContact_address_1());
				contactItem.setIconId(0);
				contactItems.add(contactItem);
			}
			if (ex.getContact_address_2() != null && ex.getContact_address_2().length() > 0)	{
				ContactItem contactItem = new ContactItem();
				contactItem.setType(getApplicationContext().getString(R.string.cat_address));
				contactItem.setOutline(ex.getContact_address_2());
				contactItem.setIconId(0);
				contactItems.add(contactItem);
			}
			if (ex.getContact_street() != null && ex.getContact_street().length() > 0)	{
				ContactItem contactItem = new ContactItem();
				contactItem.setType(getApplicationContext().getString(R.string.cat_street));
				contactItem.setOutline(ex.getContact_street());
				contactItem.setIconId(0);
				contactItems.add(contactItem);
			}
			if (ex.getContact_zip() != null && ex.getContact_zip().length() > 0)	{
				ContactItem contactItem = new ContactItem();
				contactItem.setType(getApplicationContext().getString(R.string.cat_zip));
				contactItem.setOutline(ex.getContact_zip());
				contactItem.setIconId(0);
				contactItems.add(contactItem);
			}
			if (ex.getContact_city() != null && ex.getContact_city().length() > 0)	{
				ContactItem contactItem = new ContactItem();
				contactItem.setType(getApplicationContext().getString(R.string.cat_city));
				contactItem.setOutline(ex.getContact_city());
				contactItem.setIconId(0);
				contactItems.add(contactItem);
			}
			if (ex.getContact_country() != null && ex.getContact_country().length() > 0)	{
				ContactItem contactItem = new ContactItem();
				contactItem.setType(getApplicationContext().getString(R.string.cat_country));
				contactItem.setOutline(ex.getContact_country());
				contactItem.setIconId(0);
				contactItems.add(contactItem);
			}
		}

		return contactItems;
		
	}

}
