/*
 * Shows the details of one presentation, loaded by the row id passed in the "PresId" extra, as a
 * single list built from labelled sections. onCreate fills the fields the later callbacks rely on:
 * the DAO session, the presentation, its roles and its newest note. It then stacks one sub-adapter
 * per section into a MergeAdapter: title, room and time, people, outline, owning session, abstract
 * and media, actions, and notes. A click resolves the row through that merged adapter, and its
 * item type picks the target: a person or session screen, the abstract, a map, sharing or the
 * rating dialog. The options menu toggles a type-1 favorite for the presentation, and the home
 * button opens or closes the side drawer.
 */
package com.solralor.mobile.dgkft2014.ui.presentations;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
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
import com.solralor.mobile.ConfAbstract;
import com.solralor.mobile.ConfSetting;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Favorite;
import com.solralor.mobile.FavoriteDao;
import com.solralor.mobile.Media;
import com.solralor.mobile.MediaDao;
import com.solralor.mobile.Notes;
import com.solralor.mobile.NotesDao;
import com.solralor.mobile.Person;
import com.solralor.mobile.PresentationEvent;
import com.solralor.mobile.PresentationEventDao;
import com.solralor.mobile.Role;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.ActionItem;
import com.solralor.mobile.dgkft2014.data_structure.EventInfo;
import com.solralor.mobile.dgkft2014.data_structure.RoomAndTime;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.adapter.ActionItemAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.EditNoteAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.EventInfoAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.ExternalLinkAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.MediaAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.RoleAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.RoomTimeAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.SessionListAdapter;
import com.solralor.mobile.dgkft2014.ui.feedback.RatingDialog;
import com.solralor.mobile.dgkft2014.ui.persons.PersonDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The options menu and handleClicks read presentation and daoSession, so both callbacks depend on
 * onCreate having loaded a non-null presentation.
 */
public class PresentationDetailsExpanded extends SherlockFragmentActivity {

	
	/**
	 * The drawer views are taken from the SideMenuHelper in onCreate; the home button toggles
	 * mMenuLayout inside mDrawerLayout.
	 */
	private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private LinearLayout mMenuLayout;
    
	/**
	 * Merged list of every section; handleClicks maps a list position back to its item through
	 * this adapter's getItem.
	 */
	private MergeAdapter adapter = null;

	private DaoSession daoSession;
	private PresentationEvent presentation;
	private NotesDao notesDao;
	private PresentationEventDao presentationDao;
	/**
	 * Holds at most one element, the newest note for this presentation, because the query uses
	 * limit(1) on a descending timestamp.
	 */
	private List<Notes> notes;
	/**
	 * Stays null when the presentation has no roles; the rate action is offered only when this is
	 * non-null and non-empty.
	 */
	private List<Role> roles;
	private Context context = this;
	private DaoMaster daoMaster;
	Handler mHandler = new Handler();

	@Override
	protected void onStart() {
	    super.onStart();
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		    if(!ConferenceAppLifecycleHandler.isApplicationInForeground()){
		    	Utils.showSplashDialog(context);
		    }
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getSupportMenuInflater().inflate(R.menu.presentation_menu, menu);
		Favorite fav = new Favorite();
		fav.setId(presentation.getId());
		fav.setReference_id(presentation.getId());
		fav.setFav_type(0);
		// Assumes the first entry of presentation_menu is the favorite toggle; its icon is changed
		// only when a favorite exists, otherwise the menu resource's own icon stays.
		MenuItem item = menu.getItem(0);
		// Filters favorites by id and by type 1, so the icon turns to "minus" only for a type-1
		// favorite with this id; the type-0 Favorite built above is never used.
		int f = daoSession.getFavoriteDao().queryBuilder().where(FavoriteDao.Properties.Id.eq(presentation.getId()),
				FavoriteDao.Properties.Fav_type.eq(1)).list().size();
		if(f != 0){
			item.setIcon(R.drawable.inboxminus);
		}
		return true;
	} 

	@Override 
	public boolean onOptionsItemSelected(MenuItem item){
		if (item.getItemId() == R.id.fav) { 
			// The favorite's key is the presentation id, so later checks and the delete both find
			// it by that id.
			Favorite fav = new Favorite();
			fav.setId(presentation.getId());
			fav.setReference_id(presentation.getId());
			fav.setFav_type(1);
			int f = daoSession.getFavoriteDao().queryBuilder().where(FavoriteDao.Properties.Id.eq(presentation.getId()),
					FavoriteDao.Properties.Fav_type.eq(1)).list().size();
			// No type-1 row means the presentation is not yet a favorite: insert it and switch to
			// the "minus" icon. Otherwise delete the row with this key and switch back to "plus".
			if(f == 0){
				daoSession.getFavoriteDao().insert(fav);
				item.setIcon(R.drawable.inboxminus);
				Toast.makeText(getApplicationContext(), getString(R.string.mark_favorite), Toast.LENGTH_SHORT).show();
			} else {
				daoSession.getFavoriteDao().delete(fav);
				item.setIcon(R.drawable.inboxplus);
				Toast.makeText(getApplicationContext(), getString(R.string.unmark_favorite), Toast.LENGTH_SHORT).show();

			}	
			
		} else if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
				mDrawerLayout.closeDrawer(mMenuLayout);
			} else {
				mDrawerLayout.openDrawer(mMenuLayout);
			}
		} 
		
		return true;
	}
	
	/**
	 * The context reaches the dialog twice, through the constructor and through setContext; the
	 * fragment tag is "rating_dialog".
	 */
	private void showRateDialog(Context context, long pres_id, long pers_id, String text, String speaker){
		FragmentManager fm = getSupportFragmentManager();
		RatingDialog ratingDialog = new RatingDialog(context, pres_id, pers_id, text, speaker);
		ratingDialog.setContext(context);
		ratingDialog.show(fm, "rating_dialog");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sessiondetails_expanded);

		SideMenuHelper drawer = new SideMenuHelper(getApplicationContext(), this);
		final ActionBar bar = getSupportActionBar();
		bar.setDisplayUseLogoEnabled(true);
		bar.setDisplayShowHomeEnabled(true);
		bar.setDisplayShowTitleEnabled(false);
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		bar.setDisplayShowCustomEnabled(true);
        mDrawerList = drawer.getmDrawerList();
        mMenuLayout = drawer.getmMenuLayout();
        mDrawerLayout = drawer.getmDrawerLayout();
        drawer.createMenu();

		adapter = new MergeAdapter();

		// Throws if the Intent has no extras; a missing "PresId" yields 0, and then presentation is null.
		long id = getIntent().getExtras().getLong("PresId");
		ListView list = (ListView) findViewById(R.id.listView1);

		daoMaster = DBHelper.getInstance(this.getApplicationContext());
		daoSession = daoMaster.newSession();
		notesDao = daoSession.getNotesDao();
		presentationDao = daoSession.getPresentationEventDao();
		presentation = presentationDao.loadByRowId(id);
		// Without the presentation row there is nothing to show.
		if (presentation == null) {
			finish();
			return;
		}
		
		// roles stays null when the presentation's roles are missing.
		if(presentation != null && presentation.getRoles() != null){
			roles = presentation.getRoles();
		}
		
		// Notes are matched by reference id plus reference type 1, which is the same type value
		// later passed to EditNoteAdapter.
		notes = notesDao.queryBuilder()
				.where(NotesDao.Properties.Reference_id.eq(presentation.getId()),
						NotesDao.Properties.Reference_type.eq(1))
				.orderDesc(NotesDao.Properties.Timestamp).limit(1).list();

		adapter.addView(Utils.setSectionLabel(this, this.getApplicationContext(), getString(R.string.presentation)));
		List<EventInfo> presInfo = new ArrayList<EventInfo>();
		List<RoomAndTime> roomInfo = new ArrayList<RoomAndTime>();
		
		Locale defLoc = Locale.getDefault();

		// formatDate is the locale's short date pattern, so the day is printed in the user's
		// format; the cast assumes getDateInstance returns a SimpleDateFormat.
		DateFormat dFormat = DateFormat.getDateInstance(java.text.DateFormat.SHORT, defLoc);
		String formatDate = ((SimpleDateFormat)dFormat).toLocalizedPattern();
		if(presentation != null){
			String code = presentation.getCode();
			String codeOut;
			// With code "P12" and title "Imaging" the line reads "P12 - Imaging"; an empty or null
			// code leaves just the title.
			if(code != null && code.length() > 0){
				codeOut = code + " - " + presentation.getTitle();
			} else {
				codeOut = presentation.getTitle();
			}
			EventInfo pres = new EventInfo(0, codeOut);
			presInfo.add(pres);

			String time = "";
			if (presentation.getStart_date() != null && !presentation.getStart_date().isEmpty()
					&& presentation.getEnd_date() != null && !presentation.getEnd_date().isEmpty()) {
				// Dates are cut by fixed positions, so each string must be at least 16 characters
				// long. For example, "2014-03-20 09:30:00" gives day "2014-03-20" and start
				// "09:30".
				String tmpDateDay = presentation.getStart_date().substring(0, 10);

				String tmpDateStart = presentation.getStart_date().substring(11, 16);
				String tmpDateEnd = presentation.getEnd_date().substring(11, 16);
				Date dateDay = null;

				try {
					dateDay = new SimpleDateFormat("yyyy-MM-dd", 
							Locale.getDefault()).parse(tmpDateDay);
					// The two HH:mm parses only check the time strings; their results are
					// discarded, and the raw substrings go into the output.
					new SimpleDateFormat("HH:mm", 
							Locale.getDefault()).parse(tmpDateStart);
					new SimpleDateFormat("HH:mm", 
							Locale.getDefault()).parse(tmpDateEnd);
				} catch (ParseException e) {
										e.printStackTrace();
				}
				// Continuing the example with a "M/d/yy" pattern, the line becomes "3/20/14 09:30
				// - 10:15".
				SimpleDateFormat fmt2 = new SimpleDateFormat(formatDate);
				String sessDay = fmt2.format(dateDay);

				time = sessDay + " " + tmpDateStart + " - " + tmpDateEnd;
			}
			// The room comes from the linked session; without one the room stays empty.
			RoomAndTime roomTime = new RoomAndTime(presentation.getSessionEvent() == null ? "" : presentation.getSessionEvent().getRoom_name(), time);
			roomInfo.add(roomTime);
		}
		//presentation info (code, title)
		EventInfoAdapter infoAdapter = new EventInfoAdapter(this,
				getLayoutInflater(), presInfo, null); // no notes set, pass null
		adapter.addAdapter(infoAdapter);
		
		//room and time
		RoomTimeAdapter roomAdapter = new RoomTimeAdapter(this, getLayoutInflater(), roomInfo);
		adapter.addView(Utils.setSectionLabel(this, this.getApplicationContext(), 
				getString(R.string.time_and_location)));
		adapter.addAdapter(roomAdapter);
		
		//adapter for roles and people
		if(presentation.getRoles().size() > 0){
			RoleAdapter roleAdapter = new RoleAdapter(this.getApplicationContext(),
					getLayoutInflater(), roles);
			adapter.addView(Utils.setSectionLabel(this, this.getApplicationContext(), 
					getString(R.string.people)));
			adapter.addAdapter(roleAdapter);
		}
		
		// outline
		if(presentation.getOutline() != null && !presentation.getOutline().isEmpty()){
			List<EventInfo> linkInfo = new ArrayList<EventInfo>();
			// Type 99 marks the outline row for ExternalLinkAdapter; handleClicks has no branch
			// for this type.
			linkInfo.add(new EventInfo(99, presentation.getOutline()));
			ExternalLinkAdapter linkAdapter = new ExternalLinkAdapter(this, getLayoutInflater(), linkInfo);
			adapter.addView(Utils.setSectionLabel(this, this.getApplicationContext(), 
					getString(R.string.outline)));
			adapter.addAdapter(linkAdapter);
		}
		
		//adapter showing session of this presentation
		if(presentation.getSessionEvent() != null){
			List<SessionEvent> sessions = new ArrayList<SessionEvent>();
			sessions.add(presentation.getSessionEvent());
			SessionListAdapter sessionAdapter = new SessionListAdapter(this, getLayoutInflater(), sessions);
			adapter.addView(Utils.setSectionLabel(this, this.getApplicationContext(), 
					getString(R.string.belongsToSession)));
			adapter.addAdapter(sessionAdapter);
		}
		
		ConfAbstract abs = presentation.getConfAbstract();
		//data retrieval for the abstract linked to this presentation
		ConfSetting setting = daoSession.getConfSettingDao().loadByRowId(1L); 
		// The abstract is shown only when a setting row exists and the abstract exists with status
		// 1. The embargo flag must also be 0, or be 1 with a non-empty embargo text. A flag of 1
		// with empty text, or any other value, hides it.
		if(setting != null && (setting.getAbs_embargo().intValue() == 1 
				&& !setting.getAbs_embargo_text().isEmpty() || 
				setting.getAbs_embargo().intValue() == 0) 
				&& abs != null && abs.getStatus().intValue() == 1){
			Log.d("ABS", abs.getTitle());
			List<EventInfo> abstracts = new ArrayList<EventInfo>();
			// Type 2 is the value handleClicks checks to open AbstractDetailActivity.
			abstracts.add(new EventInfo(2, getString(R.string.show_abstract)));
			
			EventInfoAdapter absAdapter = new EventInfoAdapter(this,
					getLayoutInflater(), abstracts, null); // no notes set, pass null
			adapter.addView(Utils.setSectionLabel(this, this.getApplicationContext(), 
					getString(R.string.cat_abstract)));
			adapter.addAdapter(absAdapter);
			
			QueryBuilder<Media> qb = daoSession.getMediaDao().queryBuilder().where(
					MediaDao.Properties.Reference.eq(abs.getId()));
			MediaAdapter mediaAdapter = new MediaAdapter(this, getLayoutInflater(),
					qb.list());
			// The query runs a second time here, and the Media section is added only when the
			// abstract has at least one media row.
			if(qb.list().size() > 0){
					adapter.addView(Utils.setSectionLabel(this, this.getApplicationContext(),
							"Media"));
					adapter.addAdapter(mediaAdapter);
			}
		}

		//action items for this presentation
		List<ActionItem> actions = new ArrayList<ActionItem>();
		// These action ids are the cases in handleClicks' switch: 0 shares and 1 rates.
		ActionItem share = new ActionItem();
		share.setId(0);
		share.setTitle(getString(R.string.share_this_presentation));
		share.setLogo("link");
		actions.add(share);
		// The rate action appears only with at least one role, because rating reads roles.get(0).
		if (roles != null && roles.size() > 0) {
			ActionItem rate = new ActionItem();
			rate.setId(1);
			rate.setTitle(getString(R.string.rate_this_presentation));
			rate.setLogo("keynote");
			actions.add(rate);
		}
		ActionItemAdapter actionItemAdapter = new ActionItemAdapter(this.getApplicationContext(),
				getLayoutInflater(), actions);
		adapter.addView(Utils.setSectionLabel(this, this.getApplicationContext(), "Actions"));
		adapter.addAdapter(actionItemAdapter);
		
		
		//adding adapter that shows text field/stored note for presentation
		if (notes.size() > 0) {
			EditNoteAdapter noteAdapter = new EditNoteAdapter(this.getApplicationContext(),
					getLayoutInflater(), notes.get(0), presentation.getId(), 1);
			adapter.addView(Utils.setSectionLabel(this, this.getApplicationContext(), getString(R.string.cat_notes)));
			adapter.addAdapter(noteAdapter);
		} else { // no notes found, pass null
			EditNoteAdapter noteAdapter = new EditNoteAdapter(this.getApplicationContext(),
					getLayoutInflater(), null, presentation.getId(), 1);
			adapter.addView(Utils.setSectionLabel(this, this.getApplicationContext(), getString(R.string.cat_notes)));
			adapter.addAdapter(noteAdapter);
		}
		
		list.setAdapter(adapter);
		// FOCUS_AFTER_DESCENDANTS lets a focusable child, such as the note field, take focus
		// first; the row itself takes focus only when no child wants it.
		list.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handleClicks(position);
			}
		});
		
		Utils.showFooterBanner(this, false);
	}
	
    /**
     * Syncs the drawer toggle's indicator with the drawer's state once creation and restore are
     * done; this uses a new SideMenuHelper, not the one from onCreate.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SideMenuHelper drawer = new SideMenuHelper(getApplicationContext(), this);
        drawer.getmDrawerToggle().syncState();
    }
	private void handleClicks(int element){
        // The merged adapter returns the object at that position from whichever section holds it;
        // a row matching none of the types below is ignored.
        Object tmp = adapter.getItem(element);
        if(tmp instanceof Role){
        	Person p = ((Role)tmp).getPerson();
            Intent intent = new Intent(this.getApplicationContext(),
	                PersonDetailsExpanded.class);
        	intent.putExtra("PersonID", p.getId());
			startActivityForResult(intent, 0);
            
        } else if(tmp instanceof EventInfo){
        	EventInfo info = (EventInfo)tmp;
        	ConfAbstract abs = presentation.getConfAbstract();
        	// Type 1 opens a map for the owning session; type 0 (title) and 99 (outline) rows do
        	// nothing here.
        	if(info.getType() == 1){
        		Utils.prepareMapWithCoordinates(this, daoSession, presentation.getSessionEvent());
        	}  else if(info.getType() == 2 && abs != null){
        		Intent intent = new Intent(this.getApplicationContext(),
		                AbstractDetailActivity.class);
        		intent.putExtra("AbsNo", abs.getId());
        		startActivityForResult(intent, 0);
        	}
        } else if(tmp instanceof RoomAndTime && presentation.getSessionEvent() != null){
        	Utils.prepareMapWithCoordinates(this, daoSession, presentation.getSessionEvent());
        } else if(tmp instanceof ActionItem){
        	ActionItem action = (ActionItem)tmp;
    		switch (action.getId()) {
			case 0:
				// The title serves as both values given to getShareIntent, and the chooser is
				// titled "Share via".
				startActivity(Intent.createChooser(
						Utils.getShareIntent(getApplicationContext(), 
								presentation.getTitle(),
								presentation.getTitle()), "Share via"));
				break;
			case 1:
				// rates the presentation and its first speaker
				Person speaker = roles.get(0).getPerson();
				showRateDialog(context, presentation.getId(), speaker.getId(), presentation.getTitle(), speaker.getDisplay_name());
				break;
			default:
				break;
			}
        } else if(tmp instanceof SessionEvent){
        	SessionEvent session = (SessionEvent)tmp;
            Intent intent = new Intent(this.getApplicationContext(),
			                SessionDetailsExpanded.class);
        	intent.putExtra("SessionID", session.getId());
			startActivityForResult(intent, 0);
        }
	}

	

}
