/*
 * Shows the details of one conference session, loaded from the local database by the SessionID
 * extra, as a single scrolling list with a navigation drawer. onCreate stacks section labels and
 * per-section adapters (info, time and place, outline, people, presentations, actions, note) into
 * one MergeAdapter, in display order. A click listener checks the type of the clicked object and
 * then opens a person or presentation screen, a map, a share chooser or a calendar export. The
 * favorite menu action toggles a Favorite row for the session (type 0), and both menu callbacks
 * count matching rows to tell its current state.
 */
package com.solralor.mobile.dgkft2014.ui.sessions;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.commonsware.cwac.merge.MergeAdapter;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Favorite;
import com.solralor.mobile.FavoriteDao;
import com.solralor.mobile.Notes;
import com.solralor.mobile.NotesDao;
import com.solralor.mobile.Person;
import com.solralor.mobile.PresentationEvent;
import com.solralor.mobile.Role;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.ActionItem;
import com.solralor.mobile.dgkft2014.data_structure.EventInfo;
import com.solralor.mobile.dgkft2014.data_structure.RoomAndTime;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.EventCreatorForCalendar;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.adapter.ActionItemAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.EditNoteAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.EventInfoAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.OutlineAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.PresentationListItemAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.RoleAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.RoomTimeAdapter;
import com.solralor.mobile.dgkft2014.ui.persons.PersonDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.presentations.PresentationDetailsExpanded;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SessionDetailsExpanded extends SherlockFragmentActivity{

	/**
	 * Loaded in onCreate and then read by the menu callbacks and the click listener, which all run
	 * after onCreate has set it.
	 */
	private SessionEvent currentSessionEvent;	
	private SessionEventDao sessionsDao;
	private DaoSession daoSession;
        private DaoMaster daoMaster;
	/**
	 * Holds the section labels and sub-adapters in the order they are added, so list positions map
	 * back to the underlying objects through getItem.
	 */
	private MergeAdapter adapter = null;
	private Context context = this;
	/**
	 * Assigned only when the session and its role list are non-null.
	 */
	private List<Role> roles;
	/**
	 * Holds at most one note because the query uses limit(1).
	 */
	private List<Notes> notes;
	private NotesDao notesDao;
	//Navigation Drawer
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private LinearLayout mMenuLayout;
        
	@Override
	protected void onStart()
	{
		super.onStart();		
		//Show the splash image when the app comes back from the background
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && !(ConferenceAppLifecycleHandler.isApplicationInForeground()))
		{
			Utils.showSplashDialog(context);
		}
	}
//Metodo para criar um menu com icons de accao
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getSupportMenuInflater().inflate(R.menu.session_menu, menu);
		
		//Check if this session is a favorite or not and set the appropriate icon		
		Favorite fav = new Favorite();
		fav.setId(currentSessionEvent.getId());
		fav.setReference_id(currentSessionEvent.getId());
		fav.setFav_type(0);
		
		// Takes the first menu item as the favorite action, so the order of items in session_menu
		// matters.
		MenuItem item = menu.getItem(0);
		int f;
	        // Counts favorite rows whose Id is the session id and whose type is 0. A nonzero count
	        // shows the minus icon; otherwise the icon from the menu resource stays.
	        f = daoSession.getFavoriteDao().queryBuilder().
	        	where(FavoriteDao.Properties.Id.eq(currentSessionEvent.getId()),
	        			FavoriteDao.Properties.Fav_type.eq(0)).list().size();
	        
	        if (f != 0)
	        {
	        	item.setIcon(R.drawable.inboxminus);
	        }
	        return true;
	}
	
//Aspect da action bar e que opcoes tem	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.fav)
        {
			Favorite fav = new Favorite();
			// Both the id and the reference id are the session id, so the row inserted on one tap
			// and the row deleted on the next carry the same id.
			fav.setId(currentSessionEvent.getId());
			fav.setReference_id(currentSessionEvent.getId());
			fav.setFav_type(0);
			
			// Uses the same count as onCreateOptionsMenu: 0 inserts the row and shows the minus
			// icon, and any other count deletes it and shows the plus icon.
			int f = daoSession.getFavoriteDao().queryBuilder().
		        	where(FavoriteDao.Properties.Id.eq(currentSessionEvent.getId()),
		        			FavoriteDao.Properties.Fav_type.eq(0)).list().size();
			//Toggle the favorite state and update the icon
			if (f == 0)
			{
				daoSession.getFavoriteDao().insert(fav);
				item.setIcon(R.drawable.inboxminus);
	            Toast.makeText(getApplicationContext(), getString(R.string.mark_favorite), Toast.LENGTH_SHORT).show();
	        }
			else
			{
				daoSession.getFavoriteDao().delete(fav);
				item.setIcon(R.drawable.inboxplus);
				Toast.makeText(getApplicationContext(), getString(R.string.unmark_favorite), Toast.LENGTH_SHORT).show();
			}
        }
		else if (item.getItemId()==android.R.id.home) {
			// The home button toggles the drawer that SideMenuHelper built in onCreate.
			if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
                mDrawerLayout.closeDrawer(mMenuLayout);
                
 
                } else {
                        mDrawerLayout.openDrawer(mMenuLayout);
                }
                
        }
		
		// Returns true for every item, including ones that match neither branch.
		return true;
	}
	
	//Metodo que vai buscar e mostrar os detalhes da sessao a partir da BD.
	@Override
	public void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.sessiondetails_expanded);	
		
                // The helper builds the drawer, and its views are kept in fields so that the home
                // button can open and close it later.
                SideMenuHelper drawer = new SideMenuHelper(getApplicationContext(), this);        
                
		mDrawerList = drawer.getmDrawerList();
        mMenuLayout = drawer.getmMenuLayout();
        mDrawerLayout = drawer.getmDrawerLayout();
        
                drawer.createMenu();
              
		adapter = new MergeAdapter();
		
		//Get the id clicked in the session list
		long id = getIntent().getExtras().getLong("SessionID");		 
		
		ListView list = (ListView) findViewById(R.id.listView1);				
		
		//Get notes
		daoMaster = DBHelper.getInstance(getApplicationContext());
		// Each activity opens its own DaoSession from the shared DaoMaster, and all DAOs used here
		// come from it.
		daoSession = daoMaster.newSession();
		sessionsDao = daoSession.getSessionEventDao();
		notesDao = daoSession.getNotesDao();
		currentSessionEvent = sessionsDao.load(id);
		//Get the last note of this session. We only get the most recent one since the list of notes is sorted by date DESC
		notes = notesDao.queryBuilder().where(NotesDao.Properties.Reference_id.eq(currentSessionEvent.getId()),
				NotesDao.Properties.Reference_type.eq(0)).
				orderDesc(NotesDao.Properties.Timestamp).limit(1).list();	
				
		if (currentSessionEvent != null && currentSessionEvent.getRoles() != null)
		{
			roles = currentSessionEvent.getRoles();
		}
		
		ActionBar bar = getSupportActionBar();
		bar.setDisplayUseLogoEnabled(true);		
		bar.setDisplayShowHomeEnabled(true);
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);				
		
		adapter.addView(Utils.setSectionLabel(this,getApplicationContext(), getString(R.string.session)));
		
		//Main session info
		List<EventInfo> sessInfo = new ArrayList<EventInfo>();
		List<RoomAndTime> roomInfo = new ArrayList<RoomAndTime>();
		// Takes the pattern of the locale's short date format, for example "M/d/yy" in a US
		// locale, and reuses it to print the session day.
		String formatDate = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())).toPattern();
		if (currentSessionEvent != null)
		{
			sessInfo.add(new EventInfo(0, currentSessionEvent.getTitle()));	
			
			// Expects dates laid out as "yyyy-MM-dd HH:mm…". For example, a start of "2014-03-12
			// 09:30:00" gives the day "2014-03-12" and the time "09:30". With an end of
			// "2014-03-12 11:00:00", the US-locale row reads "3/12/14 09:30 - 11:00".
			String tmpDateDay = currentSessionEvent.getStart_date().substring(0, 10);
			String tmpDateStart = currentSessionEvent.getStart_date().substring(11,16);
			String tmpDateEnd = currentSessionEvent.getEnd_date().substring(11,16);
			Date dateDay = null;
			try {
				dateDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(tmpDateDay);
				new SimpleDateFormat("HH:mm", Locale.getDefault()).parse(tmpDateStart);
				new SimpleDateFormat("HH:mm", Locale.getDefault()).parse(tmpDateEnd);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			SimpleDateFormat fmt2 = new SimpleDateFormat(formatDate);
			String sessDay = fmt2.format(dateDay);
			
			RoomAndTime roomTime = new RoomAndTime(currentSessionEvent.getRoom_name(), sessDay + " " + tmpDateStart + " - " + tmpDateEnd);
			roomInfo.add(roomTime);
		}
		
		// The session's background color value gets a "#" prefix to form a color string for the
		// info row.
		EventInfoAdapter infoAdapter = new EventInfoAdapter(this, getLayoutInflater(),
				sessInfo, "#" + currentSessionEvent.getBg_color());		
		adapter.addAdapter(infoAdapter);
		
		//Time and location
		RoomTimeAdapter roomAdapter = new RoomTimeAdapter(this, getLayoutInflater(), roomInfo);
		adapter.addView(Utils.setSectionLabel(this, getApplicationContext(), getString(R.string.time_and_location)));
		adapter.addAdapter(roomAdapter);
		
		//Outline
		if (currentSessionEvent.getOutline() != null && !currentSessionEvent.getOutline().isEmpty())
		{
			List<EventInfo> linkInfo = new ArrayList<EventInfo>();
			linkInfo.add(new EventInfo(99, currentSessionEvent.getOutline()));
			OutlineAdapter linkAdapter = new OutlineAdapter(getLayoutInflater(), linkInfo);		
			
			adapter.addView(Utils.setSectionLabel(this, getApplicationContext(), getString(R.string.outline)));
			adapter.addAdapter(linkAdapter);
		}
		
		//roles
		if (currentSessionEvent.getRoles().size()>0)
		{
			RoleAdapter roleAdapter = new RoleAdapter(getApplicationContext(), getLayoutInflater(), roles);			
			adapter.addView(Utils.setSectionLabel(this, getApplicationContext(), getString(R.string.people)));
			adapter.addAdapter(roleAdapter);
		}
		
		if(currentSessionEvent.getPresentations().size()>0)
		{
			// Passes the session's presentations with 0L as the last argument.
			PresentationListItemAdapter presentationAdapter = new PresentationListItemAdapter(getApplicationContext(), getLayoutInflater(),currentSessionEvent.getPresentations(),0L);
			adapter.addView(Utils.setSectionLabel(this, getApplicationContext(), getString(R.string.presentations)));
			adapter.addAdapter(presentationAdapter);
		}
		
		//General actions
		List<ActionItem> actions = new ArrayList<ActionItem>();
		ActionItem share = new ActionItem();
		share.setId(0);
		share.setTitle(getString(R.string.share_this_session));
		share.setLogo("link");
		actions.add(share);
		ActionItem export = new ActionItem();
		export.setId(1);	
		export.setTitle(getString(R.string.export_to_calendar));
		export.setLogo("calendar");
		actions.add(export);
		
		ActionItemAdapter actionItemAdapter = new ActionItemAdapter(getApplicationContext(), getLayoutInflater(), actions);
		// This label is a literal string, not a string resource like the other section labels.
		adapter.addView(Utils.setSectionLabel(this, getApplicationContext(), "Actions"));
		adapter.addAdapter(actionItemAdapter);
		
		// The notes section is always added. It gets the newest note when one exists, or null
		// otherwise, together with the session id and reference type 0.
		if (notes.size() > 0)
		{
			EditNoteAdapter editNoteAdapter = new EditNoteAdapter(getApplicationContext(), getLayoutInflater(), 
					notes.get(0), currentSessionEvent.getId(), 0);

			adapter.addView(Utils.setSectionLabel(this, getApplicationContext(), getString(R.string.cat_notes)));
			adapter.addAdapter(editNoteAdapter);
		}
		else
		{
			EditNoteAdapter editNoteAdapter = new EditNoteAdapter(getApplicationContext(), getLayoutInflater(), 
					null, currentSessionEvent.getId(), 0);

			adapter.addView(Utils.setSectionLabel(this, getApplicationContext(), getString(R.string.cat_notes)));
			adapter.addAdapter(editNoteAdapter);
		}
		
		list.setAdapter(adapter);  
		// The ListView takes focus before its child views.
		list.setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{	
				// getItem returns the object from whichever sub-adapter covers the clicked
				// position. Section label views match none of the types below and do nothing.
				Object tmp = adapter.getItem(arg2);
				
				if (tmp instanceof Role)
				{
					Role role = (Role)tmp;
					Person person = role.getPerson();
					
					Intent intent = new Intent(getApplicationContext(),PersonDetailsExpanded.class);
					intent.putExtra("PersonID", person.getId());				
					// The request code is 0 and no result is handled.
					startActivityForResult(intent,0);
				}
				else if (tmp instanceof PresentationEvent)
				{
					PresentationEvent pres = (PresentationEvent)tmp;
					Intent intent = new Intent(getApplicationContext(),PresentationDetailsExpanded.class);
					intent.putExtra("PresId", pres.getId());
					startActivityForResult(intent,0);
				}
				else if (tmp instanceof EventInfo)
				{
					EventInfo info = (EventInfo)tmp;
					// Only EventInfo rows of type 1 open the map. The title row (type 0) and the
					// outline row (type 99) built in this method do not.
					if (info.getType() == 1)
					{
						Utils.prepareMapWithCoordinates(getApplicationContext(), daoSession, currentSessionEvent);
					}
				}		
				else if (tmp instanceof RoomAndTime)
				{					
					// Any click on the room-and-time row opens the map for this session.
					Utils.prepareMapWithCoordinates(context, daoSession, currentSessionEvent);
				}
				else if (tmp instanceof ActionItem)
				{
					ActionItem action = (ActionItem)tmp;
					
					switch (action.getId()){
						case 0:
							//Share Intent
							Intent intent = Utils.getShareIntent(getApplicationContext(), currentSessionEvent.getTitle(), currentSessionEvent.getTitle());
							
							startActivity(Intent.createChooser(intent, "Share via"));	
							break;
						case 1:
							EventCreatorForCalendar eventCreator = new EventCreatorForCalendar(getApplicationContext(), currentSessionEvent);		
							
							// Exports the session to the calendar with its title and outline,
							// passing empty strings for the last two arguments.
							eventCreator.createEventInCalendar(currentSessionEvent.getTitle(), currentSessionEvent.getOutline(),"", "");							
							break;
						default:
							break;
					}				
				}
			}					
		});	
		
		//Footer banner
		Utils.showFooterBanner(this, false);	

	}
	

	
	/**
	 * Converts an HTML string to plain text by rendering it with Html.fromHtml and taking the
	 * text.
	 */
	public String stripHtml(String html) {
		return Html.fromHtml(html).toString();
	}
        
        //Sincronizar o botao do menu com a seta "Voltar atras" quando o menu esta aberto.
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
    	super.onPostCreate(savedInstanceState);
        // A new SideMenuHelper is created here, and its drawer toggle state is synced once the
        // activity has finished creating.
        SideMenuHelper drawer = new SideMenuHelper(getApplicationContext(), this);        
        

		drawer.getmDrawerToggle().syncState();
    }
}
