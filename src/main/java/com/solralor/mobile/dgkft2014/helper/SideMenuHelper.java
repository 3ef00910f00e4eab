/*
 * Builds the left navigation drawer for a SherlockFragmentActivity and turns taps on its rows into
 * screen launches. The constructor looks up the drawer views, sets up the action bar and its
 * header banner, and installs an ActionBarDrawerToggle as the drawer listener. createMenu then
 * reads active sessions and menu links through a greenDAO session and joins section labels, day
 * rows and link rows into one MergeAdapter. Each tap goes to handleClicks, which asks that adapter
 * for the item at the tapped position and starts the matching activity. createMenu must run before
 * any tap, because handleClicks reads the adapter and the days list that createMenu fills.
 */
package com.solralor.mobile.dgkft2014.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.commonsware.cwac.merge.MergeAdapter;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.GeneralInformation;
import com.solralor.mobile.GeneralInformationDao;
import com.solralor.mobile.Media;
import com.solralor.mobile.MenuLink;
import com.solralor.mobile.MenuLinkDao;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.IconizedMenuItem;
import com.solralor.mobile.dgkft2014.ui.IPlannerLoginActivity;
import com.solralor.mobile.dgkft2014.ui.InfoActivity;
import com.solralor.mobile.dgkft2014.ui.MediaPageFlipper;
import com.solralor.mobile.dgkft2014.ui.NowActivity;
import com.solralor.mobile.dgkft2014.ui.TrackPageFlipper;
import com.solralor.mobile.dgkft2014.ui.adapter.IconizedMenuItemAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.MenuLinkAdapter;
import com.solralor.mobile.dgkft2014.ui.favorites.FavoritesPageFlipper;
import com.solralor.mobile.dgkft2014.ui.general.ENewsPageFlipper;
import com.solralor.mobile.dgkft2014.ui.general.GeneralInfoDetailsActivity;
import com.solralor.mobile.dgkft2014.ui.general.GeneralPageFlipper;
import com.solralor.mobile.dgkft2014.ui.general.SocialPageFlipper;
import com.solralor.mobile.dgkft2014.ui.industry.ExhibitionActivity;
import com.solralor.mobile.dgkft2014.ui.industry.ExhibitionDetailsActivity;
import com.solralor.mobile.dgkft2014.ui.industry.SponsorDetailsActivity;
import com.solralor.mobile.dgkft2014.ui.industry.SponsorPageFlipper;
import com.solralor.mobile.dgkft2014.ui.maps.MapDetailActivity;
import com.solralor.mobile.dgkft2014.ui.maps.MapPageFlipper;
import com.solralor.mobile.dgkft2014.ui.persons.PersonDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.persons.PersonPageFlipper;
import com.solralor.mobile.dgkft2014.ui.presentations.AbstractDetailActivity;
import com.solralor.mobile.dgkft2014.ui.presentations.AbstractPageFlipper;
import com.solralor.mobile.dgkft2014.ui.presentations.AllPresentationsActivity;
import com.solralor.mobile.dgkft2014.ui.presentations.PresentationDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.push.PushPageFlipper;
import com.solralor.mobile.dgkft2014.ui.schedule.SchedulerPageFlipper;
import com.solralor.mobile.dgkft2014.ui.search.SearchableActivity;
import com.solralor.mobile.dgkft2014.ui.sessions.AgendaPageFlipper;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SideMenuHelper {

	/**
	 * These three views must exist in the parent's layout under drawer_layout, left_drawer and
	 * header_container before the helper is constructed, since the constructor only looks them up.
	 */
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private LinearLayout mMenuLayout;

	private ActionBarDrawerToggle mDrawerToggle;

	Handler mHandler = new Handler();

	private Context context;
	private Activity activity;

	private DaoMaster daoMaster;
	private DaoSession daoSession;

	private MergeAdapter adapter;
	
	private SessionEventDao sessionsDao;
	/**
	 * Both lists are rebuilt by createMenu; days is also read by handleClicks, where a day row's
	 * ID indexes into it.
	 */
	private List<SessionEvent> sessions;
	private List<String> days;

	/**
	 * The parent must already have its content view set and must be a SherlockFragmentActivity,
	 * because every action bar call below casts it to that type.
	 */
	public SideMenuHelper(Context c, Activity parent) {
		context = c;
		activity = parent;

		daoMaster = DBHelper.getInstance(c);
		daoSession = daoMaster.newSession();

		// findViewById returns null for a missing id, and the setDrawerShadow call just below
		// would then throw.
		mDrawerLayout = (DrawerLayout) parent.findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) parent.findViewById(R.id.left_drawer);
		mMenuLayout = (LinearLayout) parent.findViewById(R.id.header_container);

		// set a custom shadow that overlays the main content when the drawer
		// opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		// enable ActionBarAppIconClickListener for navigation
		((SherlockFragmentActivity) parent).getSupportActionBar()
				.setDisplayHomeAsUpEnabled(true);
		((SherlockFragmentActivity) parent).getSupportActionBar()
				.setHomeButtonEnabled(true);
		
		// The divider drawable is used as the whole action bar background, not as a separator
		// line.
		Drawable d = parent.getResources().getDrawable(R.drawable.divider);
		((SherlockFragmentActivity) parent).getSupportActionBar().setBackgroundDrawable(d);
		
		

		// Prepare header image
		prepareHeadBanner(parent);

		mDrawerToggle = new ActionBarDrawerToggle(parent, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.ic_drawer, /* nav drawer icon to replace 'Up' caret */
		R.string.menu_congress, /* "open drawer" description */
		R.string.menu_other /* "close drawer" description */
		) {

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view) {
				((SherlockFragmentActivity) activity)
						.supportInvalidateOptionsMenu(); // creates call to
															// onPrepareOptionsMenu()
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				((SherlockFragmentActivity) activity)
						.supportInvalidateOptionsMenu(); // creates call to
															// onPrepareOptionsMenu()
			}

		};

		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	public ListView getmDrawerList() {
		return mDrawerList;
	}

	public DrawerLayout getmDrawerLayout() {
		return mDrawerLayout;
	}

	public LinearLayout getmMenuLayout() {
		return mMenuLayout;
	}

	public void setmMenuLayout(LinearLayout mMenuLayout) {
		this.mMenuLayout = mMenuLayout;
	}

	/**
	 * Exposed so the host activity can pass its own drawer-related calls on to the toggle.
	 */
	public ActionBarDrawerToggle getmDrawerToggle() {
		return mDrawerToggle;
	}

	/**
	 * Hides the title and turns on a custom action bar view so that Utils.showHeaderBanner can
	 * place the banner image there.
	 */
	private void prepareHeadBanner(Activity parent) {
		((SherlockFragmentActivity) parent).getSupportActionBar()
				.setDisplayShowCustomEnabled(true);
		((SherlockFragmentActivity) parent).getSupportActionBar()
				.setDisplayShowTitleEnabled(false);

		String logo = "procoralan_webbanner_III.png";

		// The banner is loaded from the industry asset folder under a fixed file name.
		Drawable drawable = AssetIOHelper.getInstance().loadImageFromAsset(
				parent, "industry/", logo);
		Utils.showHeaderBanner(parent, drawable);

	}
	
	/**
	 * Rows for the congress section; menuitemsOther is created in createMenu but never filled or
	 * shown there.
	 */
	private ArrayList<IconizedMenuItem> menuitemsCongress;
	private ArrayList<IconizedMenuItem> menuitemsOther;

	private DataImporter importer;

	/**
	 * Each call rebuilds both lists, the day list and the adapter from the database, and replaces
	 * the list adapter and click listener.
	 */
	public void createMenu() {

		menuitemsCongress = new ArrayList<IconizedMenuItem>();
		menuitemsOther = new ArrayList<IconizedMenuItem>();

		// day schedule
		sessionsDao = daoSession.getSessionEventDao();
		// Only sessions with status 1 contribute days.
		sessions = sessionsDao
				.queryBuilder()
				.orderAsc(SessionEventDao.Properties.Start_date)
				.where(SessionEventDao.Properties.Status.eq(1))
				.list();

		// calculate different days on the schedule
		days = new ArrayList<String>();
		// Takes the first ten characters of each start date, the yyyy-MM-dd part, and keeps each
		// day once; a shorter start date would make substring throw. Three sessions on two days
		// give two entries, in the order of the sorted sessions.
		for (SessionEvent event : sessions) {
			String day = event.getStart_date().substring(0, 10);
			if (!days.contains(day)) {
				days.add(day);
			}
		}

		// retrieve readable date format for menu
		List<String> formattedDayTitles = new ArrayList<String>();
		// The loop index i becomes the row ID, so ID i always points at days.get(i). If one day
		// fails to parse, its row is skipped but later rows keep their matching index.
		for (int i = 0; i < days.size(); i++) {

			Date date;
			try {
				date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
						.parse(days.get(i));
				// Builds "weekday weekday day month" into formattedDayTitles, while the menu row
				// shows only the "weekday day month" part.
				DateFormat fmt = new SimpleDateFormat("EEEE");
				DateFormat formatDayOfMonth = new SimpleDateFormat("EEEE d LLLL");

				String format = fmt.format(date);
				String dayformat = formatDayOfMonth.format(date);
				formattedDayTitles.add(format + " " + dayformat);

				menuitemsCongress.add(new IconizedMenuItem(dayformat,
						R.drawable.calendar, i));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// Masking screenLayout leaves only the size class. Large and xlarge screens label the
		// calendar row as the session list, and all other sizes use the calendar label.
		int screenSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			// ID -2 lies outside 0..days.size()-1, so handleClicks sends this row to its separate
			// calendar branch and never treats it as a day.
			menuitemsCongress.add(new IconizedMenuItem(context
					.getString(R.string.sessionlist), R.drawable.calendar, -2));
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			menuitemsCongress.add(new IconizedMenuItem(context
					.getString(R.string.sessionlist), R.drawable.calendar, -2));
			break;
		default:
			menuitemsCongress.add(new IconizedMenuItem(context
					.getString(R.string.cat_calendar), R.drawable.calendar, -2));

		}

		String itinerary = PreferenceManager.getDefaultSharedPreferences(
				context).getString("itinerary_user", "");

		if (!itinerary.isEmpty()) {
		}

		List<GeneralInformation> list = daoSession
				.getGeneralInformationDao()
				.queryBuilder()
				.where(GeneralInformationDao.Properties.Info_type
						.eq(5)).list();

		// MergeAdapter joins the pieces into one list in the order they are added: congress label,
		// congress rows, other label, then link rows. A tapped position is resolved against this
		// combined order.
		adapter = new MergeAdapter();
		adapter.addView(Utils.setSectionLabel(activity, context, context
				.getString(R.string.menu_congress)));
		adapter.addAdapter(new IconizedMenuItemAdapter(activity
				.getLayoutInflater(), menuitemsCongress));

		// Only links with status 1 are used, sorted by their order column.
		QueryBuilder<MenuLink> qb = daoSession
				.getMenuLinkDao()
				.queryBuilder()
				.where(MenuLinkDao.Properties.Status.eq(1))
				.orderAsc(MenuLinkDao.Properties.Order);

		adapter.addView(Utils.setSectionLabel(activity, context, context
				.getString(R.string.menu_other)));
		// The "other" label is always added, but link rows only when the query returns at least
		// one row. Each list() call runs the query again.
		if (qb.list() != null && qb.list().size() > 0) {
			adapter.addAdapter(new MenuLinkAdapter(context, activity
					.getLayoutInflater(), qb.list()));
		}

		mDrawerList.setAdapter(adapter);

		// Set the list's click listener
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// arg2 is the position in the merged list, including the section label rows.
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				handleClicks(arg2);
				// The drawer is closed after the launch has been dispatched.
				mDrawerLayout.closeDrawer(mMenuLayout);
			}
		});
	}	
	


	/**
	 * Builds a horizontally centered row at least 60 px tall with an industry asset image capped
	 * at 60 by 514 px. Its minimum width comes from the display metrics.
	 */
	private View buildSponsorLabel(String name) {

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.heightPixels;

		LinearLayout lin;
		lin = new LinearLayout(context);
		lin.setMinimumHeight(60);
		lin.setGravity(Gravity.CENTER_HORIZONTAL);
		lin.setMinimumWidth(width);
		ImageView footer = new ImageView(context);
		Drawable drawable = AssetIOHelper.getInstance().loadImageFromAsset(
				activity, "industry/", name);
		footer.setImageDrawable(drawable);

		footer.setMaxHeight(60);
		footer.setMaxWidth(514);

		lin.addView(footer);

		return lin;
	}
	
	/**
	 * Picks the branch by the runtime type of the merged adapter item. A tap on a label row
	 * matches none of the three types and does nothing.
	 */
	private void handleClicks(int position) {
		
		Object clickedItem = adapter.getItem(position);
		if (clickedItem instanceof GeneralInformation) {
			GeneralInformation gI = (GeneralInformation) clickedItem;
			Log.i("info_type", "url");

			String url = gI.getHtml();
			// Group 1 captures the http or https address that follows "URL=" anywhere in the
			// stored HTML, matched without regard to case. If nothing matches, no browser is
			// opened.
			String regexUrl = "URL=(http[s]?://[\\w\\d\\s\\--_%+/]+\\.[\\w]+[/?\\w\\d&=]*)";
			Pattern patternUrl;

			patternUrl = Pattern.compile(regexUrl, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

			Matcher mUrl = patternUrl.matcher(url);
			if (mUrl.find()) {
				String web = mUrl.group(1);
				Log.d("regex-web", web);
				Intent i1 = new Intent(Intent.ACTION_VIEW);
				i1.setData(Uri.parse(web));
				activity.startActivity(i1);
			}

		} else if (clickedItem instanceof IconizedMenuItem) {
			IconizedMenuItem item = (IconizedMenuItem) clickedItem;
			// Only IDs that are valid indexes into days count as day rows. For example, with three
			// days the IDs 0, 1 and 2 land here and -2 falls through to the next branch.
			if (item.getID() >= 0 && item.getID() < days.size()) {
				Intent intent;
				int screenSize = activity.getResources().getConfiguration().screenLayout
						& Configuration.SCREENLAYOUT_SIZE_MASK;
				// Large screens open the scheduler with the day string and page index, while other
				// sizes open the agenda with only the page index. The calendar branch below swaps
				// these two targets.
				switch (screenSize) {
				case Configuration.SCREENLAYOUT_SIZE_LARGE:
					intent = new Intent(context, SchedulerPageFlipper.class);
					intent.putExtra("day", days.get(item.getID()));
					intent.putExtra("page", item.getID());
					break;
				case Configuration.SCREENLAYOUT_SIZE_XLARGE:
					intent = new Intent(context, SchedulerPageFlipper.class);
					intent.putExtra("day", days.get(item.getID()));
					intent.putExtra("page", item.getID());
					break;
				default:
					intent = new Intent(context, AgendaPageFlipper.class);
					intent.putExtra("page", item.getID());

				}
				// SINGLE_TOP brings back an instance already at the top instead of stacking a
				// second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivityForResult(intent, 0);
			} else if (item.getID() == -2) {
				Intent intent;
				// Check if screen size is large
				int screenSize = activity.getResources().getConfiguration().screenLayout
						& Configuration.SCREENLAYOUT_SIZE_MASK;
				switch (screenSize) {
				case Configuration.SCREENLAYOUT_SIZE_LARGE:
					intent = new Intent(context, AgendaPageFlipper.class);
					intent.putExtra("page", 0);
					break;
				case Configuration.SCREENLAYOUT_SIZE_XLARGE:
					intent = new Intent(context, AgendaPageFlipper.class);
					intent.putExtra("page", 0);
					break;
				default:
					intent = new Intent(context, SchedulerPageFlipper.class);
					// Here "day" is put as the int 0, not as a day string as in the day-row
					// branch.
					intent.putExtra("day", 0);
					intent.putExtra("page", 0);

				}
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivityForResult(intent, 0);
			}

		} else if (clickedItem instanceof MenuLink) {

			MenuLink link = (MenuLink) clickedItem;

			// The link's target code picks the screen. For most codes a negative target_id opens a
			// list screen, and zero or more opens a detail screen with that ID passed as a long
			// extra. Codes not listed here do nothing.
			if (link.getTarget().intValue() == 0) {

				Intent intent = new Intent(context, SearchableActivity.class);
				activity.startActivityForResult(intent, 0);

			} else if (link.getTarget().intValue() == 1) {

				Intent intent = new Intent(context, NowActivity.class);
				activity.startActivityForResult(intent, 0);

			} else if (link.getTarget().intValue() == 2) {
				Intent intent = new Intent(context, FavoritesPageFlipper.class);
				activity.startActivityForResult(intent, 0);

			} else if (link.getTarget().intValue() == 3) {

				// This relies on an installed scanner app handling the SCAN action; without one
				// a message says so.
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				// Asks the scanner to read QR codes only.
				intent.putExtra("SCAN_MODE", "QR_CODE_MODE");

				try {
					activity.startActivityForResult(intent, 0);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "Barcode Scanner required", Toast.LENGTH_SHORT).show();
				}

			} else if (link.getTarget().intValue() == 4) {

				String itinerary = PreferenceManager
						.getDefaultSharedPreferences(context).getString(
								"itinerary_auth", "");
				Intent intent;
				// The login screen opens whatever value the preference holds.
				intent = new Intent(context, IPlannerLoginActivity.class);
				activity.startActivityForResult(intent, 0);

			} else if (link.getTarget().intValue() == 5) {

				if (link.getTarget_id().intValue() < 0) {
					Intent intent = new Intent(context,
							AgendaPageFlipper.class);
					activity.startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(context,
							SessionDetailsExpanded.class);
					intent.putExtra("SessionID", (long) link.getTarget_id().intValue());
					activity.startActivityForResult(intent, 0);
				}

			} else if (link.getTarget().intValue() == 6) {

				if (link.getTarget_id().intValue() < 0) {
					Intent intent = new Intent(context,
							AllPresentationsActivity.class);
					activity.startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(context,
							PresentationDetailsExpanded.class);
					intent.putExtra("PresId", (long) link.getTarget_id()
							.intValue());
					activity.startActivityForResult(intent, 0);
				}


			} else if (link.getTarget().intValue() == 7) {

				if (link.getTarget_id().intValue() < 0) {
					Intent intent = new Intent(context,
							PersonPageFlipper.class);
					activity.startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(context,
							PersonDetailsExpanded.class);
					intent.putExtra("PersonID", (long) link.getTarget_id()
							.intValue());
					activity.startActivityForResult(intent, 0);
				}

			} else if (link.getTarget().intValue() == 8) {

				if (link.getTarget_id().intValue() < 0) {
					Intent intent = new Intent(context,
							AbstractPageFlipper.class);
					activity.startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(context,
							AbstractDetailActivity.class);
					intent.putExtra("AbsNo", (long) link.getTarget_id()
							.intValue());
					activity.startActivityForResult(intent, 0);
				}

			} else if (link.getTarget().intValue() == 9) {

				if (link.getTarget_id().intValue() < 0) {
					Intent intent = new Intent(context, MapPageFlipper.class);
					activity.startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(context, MapDetailActivity.class);
					// The map detail screen is opened with both coordinates set to 0.
					intent.putExtra("x-value", 0);
					intent.putExtra("y-value", 0);
					intent.putExtra("map", (long) link.getTarget_id()
							.intValue());
					activity.startActivityForResult(intent, 0);
				}

			} else if (link.getTarget().intValue() == 10) {

				if (link.getTarget_id().intValue() < 0) {
					Intent intent = new Intent(context,
							TrackPageFlipper.class);
					// Codes 10 and 11 open the same track screen and differ only in type, 2 here
					// and 1 below. level is empty for the full list, or else the link's English
					// title.
					intent.putExtra("type", 2);
					intent.putExtra("level", "");
					activity.startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(context,
							TrackPageFlipper.class);
					intent.putExtra("type", 2);
					intent.putExtra("level", link.getTitle_en());
					activity.startActivityForResult(intent, 0);

				}


			} else if (link.getTarget().intValue() == 11) {

				if (link.getTarget_id().intValue() < 0) {
					Intent intent = new Intent(context,
							TrackPageFlipper.class);
					intent.putExtra("type", 1);
					intent.putExtra("level", "");
					activity.startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(context,
							TrackPageFlipper.class);
					intent.putExtra("type", 1);
					intent.putExtra("level", link.getTitle_en());
					activity.startActivityForResult(intent, 0);

				}


			} else if (link.getTarget().intValue() == 12) {

				if (link.getTarget_id().intValue() < 0) {

					Intent intent = new Intent(context,
							ExhibitionActivity.class);
					activity.startActivityForResult(intent, 0);

				} else {
					Intent intent = new Intent(context,
							ExhibitionDetailsActivity.class);
					intent.putExtra("ExhibId", (long) link.getTarget_id()
							.intValue());
					activity.startActivityForResult(intent, 0);
				}


			} else if (link.getTarget().intValue() == 13) {

				if (link.getTarget_id().intValue() < 0) {

					Intent intent = new Intent(context,
							SponsorPageFlipper.class);
					activity.startActivityForResult(intent, 0);

				} else {
					Intent intent = new Intent(context,
							SponsorDetailsActivity.class);
					// Sponsor details use the same "ExhibId" extra key as exhibition details.
					intent.putExtra("ExhibId", (long) link.getTarget_id()
							.intValue());
					activity.startActivityForResult(intent, 0);
				}


			} else if (link.getTarget().intValue() == 14) {

				if (link.getTarget_id().intValue() < 0) {
					Intent intent = new Intent(context,
							GeneralPageFlipper.class);
					activity.startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(context,
							GeneralInfoDetailsActivity.class);
					intent.putExtra("InfoId", (long) link.getTarget_id()
							.intValue());
					Log.d("GenINFO", "" + link.getTarget_id());
					activity.startActivityForResult(intent, 0);
				}


			} else if (link.getTarget().intValue() == 15) {
				Intent intent = new Intent(context, ENewsPageFlipper.class);
				activity.startActivityForResult(intent, 0);
			} else if (link.getTarget().intValue() == 16) {

				Intent intent = new Intent(context, InfoActivity.class);
				// This code alone uses startActivity, so the host gets no result callback for it.
				activity.startActivity(intent);

			} else if (link.getTarget().intValue() == 17) {
				Intent intent = new Intent(context, SocialPageFlipper.class);
				activity.startActivityForResult(intent, 0);
			} else if (link.getTarget().intValue() == 18) {
				if (link.getTarget_id().intValue() < 0) {
					Intent intent = new Intent(context,
							MediaPageFlipper.class);
					// 100 is passed as the media type when the full media list is opened.
					intent.putExtra("MEDIA_TYPE", 100);
					activity.startActivityForResult(intent, 0);
				} else {
					// Loads the media row whose row ID equals target_id and resolves its URL to a
					// local file through MediaManager. If no file is returned, nothing is opened.
					Media media = daoSession.getMediaDao().loadByRowId(
							link.getTarget_id().intValue());
					Intent intent = new Intent(Intent.ACTION_VIEW);
					MediaManager mm = new MediaManager(context);
					File file = mm.getFileForUrl(media.getUrl());

					if (file != null) {
						Uri path = Uri.fromFile(file);

						if (Utils.getMimeType(path.toString()).contains("pdf")) {
							intent.setPackage("com.adobe.reader");
							intent.setDataAndType(path, "application/pdf");
							try {
								activity.startActivity(intent);
							} catch (ActivityNotFoundException ex) {
								mm.showPDFDownloadPrompt(context);
							}
						} else if (Utils.getMimeType(path.toString())
								.contains("image")) {
							Intent it = new Intent(Intent.ACTION_VIEW);
							it.setDataAndType(path, "image/*");
							activity.startActivity(it);
						}
					}
				}

			} else if (link.getTarget().intValue() == 19) {
				Intent intent = new Intent(context, PushPageFlipper.class);
				activity.startActivityForResult(intent, 0);
			}

		}
	}
}
