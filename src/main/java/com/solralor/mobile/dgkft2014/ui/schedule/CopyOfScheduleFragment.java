/*
 * Builds a scrollable timetable for one conference day from the local session database. onCreate
 * opens a database session, onCreateView wires three TwoDScrollView scrollers, and onViewCreated
 * calls buildSchedule. buildSchedule loads the day's sessions, derives the hour range and room
 * list, sizes the scrollers, writes hour labels and room headers, and places one tile per session.
 * Only the content scroller takes touches; a scroll listener copies its offsets to the two header
 * scrollers. ORIENTATION, rate, columnScaleWidth, startTime and endTime are shared by all the
 * layout arithmetic, so new values from prepareScheduleForDay show only once buildSchedule runs
 * again.
 */
package com.solralor.mobile.dgkft2014.ui.schedule;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.solralor.mobile.ConfMap;
import com.solralor.mobile.ConfMapDao;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.EventType;
import com.solralor.mobile.EventTypeDao;
import com.solralor.mobile.Location;
import com.solralor.mobile.LocationDao;
import com.solralor.mobile.LocationLink;
import com.solralor.mobile.LocationLinkDao;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.FileGrabberTask;
import com.solralor.mobile.dgkft2014.helper.TwoDScrollView;
import com.solralor.mobile.dgkft2014.ui.maps.MapDetailActivity;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The InlinedApi warning is suppressed for the whole class; measureDisplaySize and the scroll
 * listener branch on Build.VERSION.SDK_INT before calling getSize and setScrollX/setScrollY.
 */
@SuppressLint("InlinedApi")
public class CopyOfScheduleFragment extends SherlockFragment {

	/**
	 * Root RelativeLayout from schedule_layout_scrollable; buildSchedule sets its background to
	 * contentColor.
	 */
	RelativeLayout mainLayout;

	/**
	 * Kept from onCreateView so that createSessionView can inflate schedule_item later; it must be
	 * set before buildSchedule places any tile.
	 */
	private LayoutInflater inflater;

	// 0: time runs horizontally, 1: time runs vertically
	private int ORIENTATION = 1;

	// scroller layouts
	private TwoDScrollView verticalHeaderScroller;
	/**
	 * Holds headerLineContent; its own touches are swallowed, so it moves only when the content
	 * scroll listener sets its X offset.
	 */
	private TwoDScrollView horizontalHeaderScroller;
	/**
	 * The one scroller the user drags; its child is schedulerContent, attached in
	 * prepareScrollViews.
	 */
	private TwoDScrollView contentScroller;

	/**
	 * Recreated on every buildSchedule and set as the only child of verticalHeaderScroller; row
	 * headers are stacked in it by top margin.
	 */
	private RelativeLayout verticalHeaderLayout;
	/**
	 * Horizontal strip of column headers laid out in the order they are added, so header i sits
	 * over column i only because each header is one column wide.
	 */
	private LinearLayout headerLineContent;
	/**
	 * Receives one empty RelativeLayout per room as children 0..n-1 in prepareContent, then the
	 * session tiles that PopulateCalendar adds directly.
	 */
	private RelativeLayout schedulerContent;

	// timetable structure
	private ArrayList<Room> sessionRooms = new ArrayList<Room>();

	// db management
	private DaoMaster daoMaster;
	/**
	 * Opened in onCreate and again in each initializeScheduleData; prepareMapWithCoordinates
	 * queries through the current one.
	 */
	private DaoSession daoSession;
	/**
	 * Also used by filterSessionEventsByType to reload each tile's session by row id.
	 */
	private SessionEventDao sessionsDao;

	// data
	private List<SessionEvent> sessions;
	/**
	 * Rebuilt in initializeScheduleData: a synthetic "All Sessiontypes" entry first, then every
	 * active type whose name lacks "Poster".
	 */
	private List<EventType> sessionTypes;

	// views
	private List<View> sessionViews = new ArrayList<View>();

	// dimensions
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	/**
	 * The drawer panel, looked up in the host activity; the home button opens or closes it.
	 */
	private LinearLayout mMenuLayout;

	/**
	 * Display size in pixels, refreshed by measureDisplaySize before the scrollers are sized and
	 * before the now indicator is positioned.
	 */
	private int displayWidth;
	private int displayHeight;

	/**
	 * The three scale enums supply dp values; the int fields below cache their getValue() results
	 * and have to be updated together with them.
	 */
	private RateScale rateScale = RateScale.RATE_SMALL2;
	private RowScale timeScale = RowScale.ROW_SMALL;
	private ColumnScale columnScale = ColumnScale.COLUMN_LARGE;
	
	/**
	 * Length in dp of one hour along the time axis; minutes map to rate/60 dp each.
	 */
	private int rate = rateScale.getValue();
	/**
	 * Width in dp of the hour-label column, also used as the left margin of the content and header
	 * scrollers.
	 */
	private int timescaleWidth = timeScale.getValue();
	/**
	 * Width in dp of one room column when time runs vertically, or of one hour when time runs
	 * horizontally.
	 */
	private int columnScaleWidth = columnScale.getValue();
	
	private int blockHeight = rate/rate;
	/**
	 * Height in dp of the header strip, taken from RATE_SMALL whatever rateScale is.
	 */
	private int headerHeight = RateScale.RATE_SMALL.getValue();
	/**
	 * Base thickness in dp of the now marker; prepareNowIndicator adds 2 dp to it.
	 */
	private int nowHeight = 2;

	// calendar values and dimension calculation
	private int startTime = 6;
	/**
	 * Exclusive end: initializeScheduleData sets it to one past the latest session end hour, so a
	 * session ending at 15:45 gives 16.
	 */
	private int endTime = 24;
	/**
	 * Both values are computed once at field initialisation from the defaults (18 hours, then 18 ×
	 * rate) and do not follow later changes to startTime or endTime.
	 */
	private int dayTimeSpan = endTime - startTime;
	private int dayInterval = dayTimeSpan * rate;
	
	/**
	 * Application context set in onCreate; used to open the database and to build the
	 * session-detail intent.
	 */
	private Context context;

	// view parameters
	private int columnHeaderColor = Color.parseColor("#454545");
	private int columnHeaderTextColor = Color.parseColor("#bababa");
	private int rowHeaderColor = Color.parseColor("#ebebeb");
	private int rowHeaderTextColor = Color.parseColor("#4e4e59");
	private int contentColor = Color.parseColor("#ebebeb");

	/**
	 * Stored by prepareScheduleForDay.
	 */
	private String currentFilter = "";

	/**
	 * Matched as a prefix of Start_date through LIKE day%; when null, initializeScheduleData reads
	 * the "day" extra from the activity's intent instead.
	 */
	String day = "2013-09-20";

	/**
	 * The framework recreates fragments through a public no-argument constructor, so this one has
	 * to stay.
	 */
	public CopyOfScheduleFragment() {
	}
	
	/**
	 * The field initialisers have already run with the default scales, so rate and
	 * columnScaleWidth are recomputed here from the given enums.
	 */
	public CopyOfScheduleFragment(RateScale rate, ColumnScale column) {
		this.rateScale = rate;
		this.columnScale = column;
		this.rate = rate.getValue();
		this.columnScaleWidth = column.getValue();
	}

	/*
	 * Handles options menu item selection
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action buttons
		if (item.getItemId() == android.R.id.home) {

			// toggle the drawer, depending on whether it is currently displayed
			// or not
			if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
				mDrawerLayout.closeDrawer(mMenuLayout);
			} else {
				mDrawerLayout.openDrawer(mMenuLayout);
			}
		} else if (item.getItemId() == R.id.schedule_now) {
			// Scrolls to the current time and draws the marker in the current ORIENTATION.
			showNowIndicator(ORIENTATION);
		}
		// True is returned for every item, so the event counts as handled even for ids this method
		// ignores.
		return true;

	}

	/**
	 * Read once from the default rateScale at construction; the constructors and
	 * prepareScheduleForDay do not update it.
	 */
	private int _rate = rateScale.getValue();
	
	/**
	 * Requires the host activity's layout to contain drawer_layout and header_container.
	 * schedulerContent and headerLineContent are created here but are attached to their scrollers
	 * only in prepareScrollViews.
	 */
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.schedule_layout_scrollable, container,false);
		this.inflater = inflater;
		mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
		mMenuLayout = (LinearLayout) getActivity().findViewById(R.id.header_container);


		mainLayout = (RelativeLayout) view.findViewById(R.id.scheduleMainLayout);
		contentScroller = (TwoDScrollView) view.findViewById(R.id.scheduleScroll);
		verticalHeaderScroller = (TwoDScrollView) view.findViewById(R.id.scheduleTimelineScroll);
		horizontalHeaderScroller = (TwoDScrollView) view.findViewById(R.id.scheduleRoomlineScroll);

		schedulerContent = new RelativeLayout(getActivity());
		headerLineContent = new LinearLayout(getActivity());

		// Each touch removes and then re-adds the scroll listener, so it is registered exactly
		// once however many touches arrive; returning false lets the scroller still handle the
		// gesture.
		contentScroller.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				ViewTreeObserver observer = contentScroller.getViewTreeObserver();
				observer.removeOnScrollChangedListener(onContentScrollChangedListener);
				observer.addOnScrollChangedListener(onContentScrollChangedListener);
				return false;
			}
		});

		// Both header scrollers consume every touch so they cannot be dragged out of step with the
		// content; their offsets come only from onContentScrollChangedListener.
		horizontalHeaderScroller.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		verticalHeaderScroller.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		return view;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// buildSchedule needs the views that onCreateView found, which is why it runs here and not
		// in onCreate.
		buildSchedule();
		
		int minTime = Integer.MAX_VALUE;
		int maxTime = Integer.MIN_VALUE;
		
		// Repeats the min/max scan from initializeScheduleData over the same sessions list. For
		// sessions 09:00–10:30 and 14:00–15:45 it gives minTime 9 and maxTime 15, so startTime 9
		// and endTime 16.
		for (SessionEvent session : sessions) {
			DateContainer time = getTimeForSessionEvent(session);
			int sHour = time.getStartHour();
			int eHour = time.getEndHour();
			if (sHour < minTime) {
				minTime = sHour;
			}
			if (eHour > maxTime) {
				maxTime = eHour;
			}
		}
		// With no sessions minTime stays above maxTime, and the previous hour range is kept.
		if (minTime <= maxTime) {
			this.startTime = minTime;
			this.endTime = maxTime + 1;
		}
		
	}

	/**
	 * Places every loaded session straight into schedulerContent, using the column from getColumn
	 * and an offset measured from startTime in units of rate per hour. Sessions that
	 * initializeScheduleData leaves out of the rooms are not placed. The scale argument is not
	 * used.
	 */
	public void PopulateCalendar(List<SessionEvent> sessions, int scale) {

		
		for (SessionEvent session : sessions) {
			// Poster sessions and Poster rooms are skipped by the same test initializeScheduleData
			// uses, so getColumn numbers exactly the rooms in sessionRooms.
			if (session.getSess_type().contains("Poster") || session.getRoom_name().contains("Poster")) {
				continue;
			}

			int column = getColumn(session);
			
			DateContainer time = getTimeForSessionEvent(session);
			// Whole hours are converted first, then minutes. With rate 60 and startTime 8, a
			// session 09:30–10:15 gets offset 1×60 + 30 = 90 and length 1×60 + (15−30) = 45.
			int timeOffset = time.getStartHour() - this.startTime;
			int timeLength = time.getEndHour() - time.getStartHour();

			timeOffset = (timeOffset * rate);
			timeLength = (timeLength * rate);
			
			// The compound += truncates the double result back to int, so minute fractions below 1
			// dp are dropped when rate is under 60.
			timeOffset += (time.getStartMinute() / (60.0 / rate));
			timeLength += ((time.getEndMinute() - time.getStartMinute()) / (60.0 / rate));

			// Offset and length are still in dp here; placeSessionItem converts them to pixels.
			placeSessionItem(session, column, timeOffset, timeLength);
		}

	}

	/**
	 * Maps room name to column index; cleared in initializeScheduleData so each build numbers the
	 * rooms from 0.
	 */
	private HashMap<String, Integer> _rooms = new HashMap<String, Integer>();
	
	/**
	 * Columns are handed out in the order rooms are first seen: a new room name gets the current
	 * map size (0, 1, 2…) and keeps it.
	 */
	private int getColumn(SessionEvent session) {
		int column = 0;

		if (_rooms.containsKey(session.getRoom_name())) {
			column = _rooms.get(session.getRoom_name());
		}
		else {
			column = _rooms.size();
			_rooms.put(session.getRoom_name(), _rooms.size());
		}
		
		
		return column;
	}

	/**
	 * row and span are dp positions on the time axis. The tile is one column wide minus 1 px, sits
	 * at column × columnScaleWidth from the left, and is added to sessionViews so that filtering
	 * can reach it.
	 */
	private void placeSessionItem(SessionEvent session, int column, int row, int span) {

		View sessionItem = createSessionView(session, convertToDIP(span), convertToDIP(this.columnScaleWidth) - 1);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(convertToDIP(columnScaleWidth) - 1, convertToDIP(span));

		llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

		// The 1-pixel margins leave a visible gap between tiles that touch in time or in column.
		llp.topMargin = convertToDIP(row) + 1;
		llp.bottomMargin = 1;
		llp.leftMargin = convertToDIP(columnScaleWidth * column) + 1;
		llp.rightMargin = 1;
		
		sessionViews.add(sessionItem);

		schedulerContent.addView(sessionItem, llp);
	}


	/**
	 * Sizes come from the stepwidth that initializeScheduleData returns, so data has to load
	 * first. For orientation 1 with 4 rooms, columnScaleWidth 150, rate 60 and 10 hours:
	 * prepareWidth is 600 dp, prepareHeight 10 dp and schedulerHeight 600 dp, each converted to
	 * pixels.
	 */
	public void buildSchedule() {
		// measure sessionTime range
		int stepwidth = initializeScheduleData();

		int prepareWidth = 0;
		int prepareHeight = 0;
		int schedulerHeight = 0;
		switch (ORIENTATION) {
		case 0:
			prepareWidth = convertToDIP(columnScaleWidth * stepwidth);
			prepareHeight = convertToDIP(sessionRooms.size() * rate);
			schedulerHeight = convertToDIP(sessionRooms.size() * rate);
			break;
		case 1:
			prepareWidth = convertToDIP(sessionRooms.size() * columnScaleWidth);
			prepareHeight = convertToDIP(stepwidth);
			schedulerHeight = convertToDIP(rate * stepwidth);
			break;
		}

		// Below Gingerbread only the data is loaded and no views are built.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

			// prepareScrollViews sizes the scrollers from the display size, so it is measured
			// first.
			measureDisplaySize();

			// prepare the main scene
			mainLayout.setBackgroundColor(contentColor);

			// prepare the content view structure
			LinearLayout.LayoutParams llp;
			llp = new LinearLayout.LayoutParams(prepareWidth, prepareHeight);
			// Shifts the content right by the hour-label column width.
			llp.leftMargin = convertToDIP(timescaleWidth);

			schedulerContent.setLayoutParams(llp);
			schedulerContent.setMinimumHeight(prepareHeight);
			schedulerContent.setMinimumWidth(prepareWidth);

			llp = new LinearLayout.LayoutParams(prepareWidth, convertToDIP(headerHeight));

			headerLineContent.setLayoutParams(llp);
			headerLineContent.setMinimumWidth(prepareWidth);

			// prepareScrollViews clears schedulerContent and headerLineContent, so it has to run
			// before any header or room column is added in this build.
			prepareScrollViews();

			// A fresh layout per build; the old one is dropped by removeAllViews below.
			verticalHeaderLayout = new RelativeLayout(getActivity());

			// prepare structure for the timetable
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					convertToDIP(timescaleWidth), schedulerHeight);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			verticalHeaderLayout.setBackgroundColor(Color.WHITE);

			verticalHeaderLayout.setLayoutParams(rlp);

			headerLineContent.setBackgroundColor(Color.WHITE);

			// prepare the rows
			for (int row = 0; row < prepareTimescale().length; row++) {

				// prepareTimescale rebuilds the label array on each access. Labels go to row
				// headers when time runs vertically and to column headers when it runs
				// horizontally; startTime 9 and endTime 16 give seven labels, 09:00 to 15:00.
				switch (ORIENTATION) {
				case 0:
					prepareColumnHeader(prepareTimescale()[row],0);
					break;
				case 1:
					prepareRowHeader(row, prepareTimescale()[row],0);
					break;
				}

			}

			// Replaces any hour column from an earlier build.
			verticalHeaderScroller.removeAllViews();
			verticalHeaderScroller.addView(verticalHeaderLayout);

			// In orientation 1, schedulerHeight (rate × hours) becomes the height of each room
			// column.
			switch (ORIENTATION) {
			case 0:
				prepareContent(prepareWidth);
				break;
			case 1:
				prepareContent(schedulerHeight);
				break;
			}
		}
	}

	private void prepareContent1(int size) {
		int rlHeight = 0;
		int rlWidth = 0;
		int scale = 0;

		switch (ORIENTATION) {
		case 0:
			rlHeight = convertToDIP(rate - 1);
			rlWidth = convertToDIP(size);
			scale = columnScaleWidth;
			break;
		case 1:
			rlHeight = convertToDIP(size);
			rlWidth = convertToDIP(columnScaleWidth);
			scale = rate;
			break;
		}

		for (int column = 0; column < sessionRooms.size(); column++) {
			RelativeLayout roomLayout = new RelativeLayout(getActivity());

			roomLayout.setMinimumHeight(rlHeight);
			roomLayout.setMinimumWidth(rlWidth);
			roomLayout.setBackgroundColor(contentColor);

			switch (ORIENTATION) {
			case 0:

				schedulerContent.addView(roomLayout);
				prepareRowHeader(column,sessionRooms.get(column).getName(), 1);
				break;
			case 1:

				schedulerContent.addView(roomLayout);
				prepareColumnHeader(sessionRooms.get(column).getName(), 1);
				break;
			}

		}
		
		showRowRaster();

		for (int column = 0; column < sessionRooms.size(); column++) {

			ArrayList<SessionEvent> roomList = sessionRooms.get(column).getSessions();

			for (SessionEvent ev : roomList) {
				prepareSessionItem(column, ev, scale);
			}
		}
		headerLineContent.requestLayout();
	}
	
	/**
	 * Adds one empty RelativeLayout per room as children 0..n-1 of schedulerContent, each with a
	 * matching room header, then fills in the tiles. Room headers get type 1, so tapping them
	 * opens a map.
	 */
	private void prepareContent(int size) {
		
		int rlHeight = 0;
		int rlWidth = 0;
		int scale = 0;

		switch (ORIENTATION) {
		case 0:
			rlHeight = convertToDIP(rate - 1);
			rlWidth = convertToDIP(size);
			scale = columnScaleWidth;
			break;
		case 1:
			rlHeight = convertToDIP(size);
			rlWidth = convertToDIP(columnScaleWidth);
			scale = rate;
			break;
		}

		// The content is at least as wide as all room columns together: rooms × one column width
		// in pixels.
		schedulerContent.setMinimumHeight(rlHeight);
		schedulerContent.setMinimumWidth( sessionRooms.size() * rlWidth );
		
		// Column order follows sessionRooms, which is the order in which rooms first appear in the
		// sorted session list.
		for (int column = 0; column < sessionRooms.size(); column++) {
			RelativeLayout roomLayout = new RelativeLayout(getActivity());

			roomLayout.setMinimumHeight(rlHeight);
			roomLayout.setMinimumWidth(rlWidth);
			roomLayout.setBackgroundColor(contentColor);

			switch (ORIENTATION) {
			case 0:

				schedulerContent.addView(roomLayout);
				prepareRowHeader(column,sessionRooms.get(column).getName(), 1);
				break;
			case 1:

				schedulerContent.addView(roomLayout);
				prepareColumnHeader(sessionRooms.get(column).getName(), 1);
				break;
			}

		}
		
		// Tiles are added after the empty column layouts, so they are drawn above them.
		PopulateCalendar(sessions, scale);
		
		// Re-measures the header strip now that headers have been added.
		headerLineContent.requestLayout();
		
	}

	/**
	 * The content scroller fills the display below the header and right of the hour column; the
	 * hour scroller takes the left strip; the header scroller takes the top strip. Each scroller's
	 * child is cleared and re-added, so repeated builds do not stack views.
	 */
	private void prepareScrollViews() {
		
		// set scrollbox size
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				this.displayWidth,
				this.displayHeight - convertToDIP(this.headerHeight));

		// Pushes the content below the header strip; headerHeight is in dp while displayHeight is
		// already in pixels.
		rlp.topMargin = convertToDIP(this.headerHeight);
		rlp.bottomMargin = 2;
		rlp.leftMargin = convertToDIP(timescaleWidth);
		rlp.rightMargin = 1;

		contentScroller.setLayoutParams(rlp);
		// Old tiles and columns are removed here, but sessionViews is not cleared.
		schedulerContent.removeAllViews();
		contentScroller.removeAllViews();
		contentScroller.addView(schedulerContent);

		// set timescale size
		RelativeLayout.LayoutParams tsrlp = new RelativeLayout.LayoutParams(
				convertToDIP(timescaleWidth),
				this.displayHeight - convertToDIP(this.headerHeight));

		tsrlp.topMargin = convertToDIP(this.headerHeight);
		tsrlp.bottomMargin = 2;
		tsrlp.leftMargin = 0;
		tsrlp.rightMargin = 1;

		verticalHeaderScroller.setLayoutParams(tsrlp);

		
		// set header size
		RelativeLayout.LayoutParams hdrlp = new RelativeLayout.LayoutParams(this.displayWidth, convertToDIP(this.headerHeight));

		tsrlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		hdrlp.topMargin = 0;
		hdrlp.bottomMargin = 2;
		hdrlp.leftMargin = convertToDIP(this.timescaleWidth);
		hdrlp.rightMargin = 1;

		horizontalHeaderScroller.setLayoutParams(hdrlp);
		horizontalHeaderScroller.setMinimumWidth(this.displayWidth);
		// Removes headers from a previous build before new ones are appended.
		headerLineContent.removeAllViews();
		horizontalHeaderScroller.removeAllViews();
		horizontalHeaderScroller.addView(headerLineContent);
		
	}

	/**
	 * Row n sits at rate × n dp from the top; with rate 60, row 3 gets topMargin
	 * convertToDIP(181), the extra 1 dp leaving a gap. Only type 1 headers, which are rooms, react
	 * to clicks; hour labels use type 0.
	 */
	private void prepareRowHeader(int row, final String name, final int type) {
		
		View viewRow = prepareRowHeaderView(name, convertToDIP(timescaleWidth - 1), convertToDIP(rate) - 1);

		
		RelativeLayout.LayoutParams rowlp = new RelativeLayout.LayoutParams(convertToDIP(timescaleWidth - 1), convertToDIP(rate) - 1);

		rowlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

		// The row index alone sets the position, so rows must be numbered from 0 in display order.
		int rowMargin = 0 + (this.rate * row);

		rowlp.topMargin = convertToDIP(rowMargin + 1);
		rowlp.bottomMargin = 1;
		rowlp.leftMargin = 0;
		rowlp.rightMargin = 1;

		verticalHeaderLayout.addView(viewRow, rowlp);
		
		// name is captured so the click looks up the map for this header's room.
		viewRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (type == 1) {
					prepareMapWithCoordinates(name);
				}
				
			}
		});
		
	}
	
	/**
	 * Headers are placed only by the order in which they are appended to headerLineContent, so
	 * they must be added in column order.
	 */
	private void prepareColumnHeader(final String name, final int type) {
		
		RelativeLayout columnHeader = new RelativeLayout(getActivity());
		columnHeader.setMinimumHeight(convertToDIP(headerHeight));
		// The minimum width is given in dp units without conversion, while the layout params below
		// convert it.
		columnHeader.setMinimumWidth(columnScaleWidth);
		
		// prepare column header			
			
		View viewHeaderRow = prepareColumnHeaderView(name, columnScaleWidth, headerHeight - 1);
	
		RelativeLayout.LayoutParams rowlp = new RelativeLayout.LayoutParams(convertToDIP(columnScaleWidth), convertToDIP(headerHeight - 1));
	
		rowlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	
		rowlp.topMargin = 0;
		rowlp.bottomMargin = 2;
		rowlp.leftMargin = 1;
		rowlp.rightMargin = 1;
	
		columnHeader.addView(viewHeaderRow, rowlp);
	
		// Appended at the end of the horizontal strip.
		headerLineContent.addView(columnHeader);
		
		// Room headers (type 1) open the room's map; hour labels do nothing.
		columnHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (type == 1) {
					prepareMapWithCoordinates(name);
				}
				
			}
		});
		
	}
	
	
	private void prepareSessionItem(int column, SessionEvent ev, int scale) {
		
		Dimension dim = new Dimension();
		
		DateContainer dc = getTimeForSessionEvent(ev);

		int startHour = dc.getStartHour();
		int endHour = dc.getEndHour();
		int startMinutes = dc.getStartMinute();
		int endMinutes = dc.getEndMinute();

		int timeOffset = startHour - this.startTime;
		int timeOffsetMargin = timeOffset;
		int timeLength = endHour - startHour;

		timeOffset = (timeOffset * scale);
		timeLength = (timeLength * scale);

		int off = (int) Math.round(startMinutes / (60.0 / scale));
		timeOffset += off;
		timeLength += (int) Math.round((endMinutes - startMinutes) / (60.0 / scale));

		View sessionItem = null;
		RelativeLayout.LayoutParams rrlp = null;
		
		RelativeLayout rl = (RelativeLayout) schedulerContent.getChildAt(column);

		switch (ORIENTATION) {
		case 0:
			dim.setHeight(convertToDIP(rate));
			dim.setWidth(convertToDIP(timeLength));
			
			sessionItem = createSessionView(ev, dim.getHeight(), dim.getWidth());
			sessionItem.setMinimumWidth(timeLength);
			rrlp = new RelativeLayout.LayoutParams(dim.getWidth(), dim.getHeight());
			
			rrlp.leftMargin = convertToDIP(timeOffset) + timeOffsetMargin;
			rrlp.bottomMargin = 1;
			rrlp.topMargin = 1;
			rrlp.rightMargin = 2;

			break;
		case 1:
			dim.setHeight(convertToDIP(timeLength));
			dim.setWidth(convertToDIP(columnScaleWidth));
			sessionItem = createSessionView(ev, dim.getHeight(), dim.getWidth());
			sessionItem.setMinimumHeight(timeLength - 1);
			
			rrlp = new RelativeLayout.LayoutParams(dim.getWidth(), dim.getHeight());

			rrlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

			rrlp.topMargin = convertToDIP(timeOffset) + 1;
			rrlp.bottomMargin = 1;
			rrlp.leftMargin = 1;
			rrlp.rightMargin = 1;

			
			break;
		}
		sessionViews.add(sessionItem);
		rl.addView(sessionItem, rrlp);
		
	}


	/**
	 * Fills displayWidth and displayHeight in pixels.
	 */
	@SuppressWarnings("deprecation")
	private void measureDisplaySize() {
		Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();

		// Display.getSize is used above Ice Cream Sandwich; older devices use the deprecated
		// getWidth and getHeight.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mDisplay.getSize(size);
			this.displayWidth = size.x;
			this.displayHeight = size.y;
		} else {
			this.displayWidth = mDisplay.getWidth();
			this.displayHeight = mDisplay.getHeight();
		}
	}

	/**
	 * here we get all data relevant for the schedule
	 * 
	 * @return the number of hours covered by the day's sessions
	 */
	private int initializeScheduleData() {

		// load data structure
		sessions = new ArrayList<SessionEvent>();

		// load data
		daoMaster = DBHelper.getInstance(this.context);
		// A new session on each load, replacing the one opened in onCreate.
		daoSession = daoMaster.newSession();

		sessionsDao = daoSession.getSessionEventDao();

		// Only event types whose Status is 1 are listed.
		List<EventType> evTypes = daoSession.getEventTypeDao().queryBuilder()
				.where(EventTypeDao.Properties.Status.eq(1)).list();

		sessionTypes = new ArrayList<EventType>();
		// The synthetic first entry carries the text that filterSessionEventsByType treats as
		// "show all".
		EventType evAll = new EventType();
		evAll.setName("Filter by: All Sessiontypes");
		evAll.setColor_code("ffffff");
		sessionTypes.add(evAll);
		for (int i=0; i<evTypes.size();i++){
			// Poster types are left out of the type list, as Poster sessions are left out of the
			// grid.
			if(!evTypes.get(i).getName().contains("Poster")) {
				sessionTypes.add(evTypes.get(i));
			}	
		}

		// Only sessions with Status 1 whose Start_date begins with day are loaded, ordered by
		// Room_order and then start time. That order fixes which room becomes column 0, 1, 2 and
		// so on.
		if (day != null) {
			sessions = sessionsDao.queryBuilder().orderAsc(SessionEventDao.Properties.Room_order, SessionEventDao.Properties.Start_date).where(SessionEventDao.Properties.Start_date.like(day+"%"), SessionEventDao.Properties.Status.eq(1)).listLazyUncached();	

		}
		else {
			// Reached only when day is null; the activity must then carry a "day" string extra.
			day = getActivity().getIntent().getExtras().getString("day");
			sessions = sessionsDao.queryBuilder().orderAsc(SessionEventDao.Properties.Room_order, SessionEventDao.Properties.Start_date).where(SessionEventDao.Properties.Start_date.like(day+"%"), SessionEventDao.Properties.Status.eq(1)).listLazyUncached();
		}

		// select the most early/latest session for calculating the width of
		// the scheduler content
		int minTime = Integer.MAX_VALUE;
		int maxTime = Integer.MIN_VALUE;
		// Hours only: a session ending at 15:45 counts as ending in hour 15, which endTime's +1
		// then covers.
		for (SessionEvent session : sessions) {
			DateContainer time = getTimeForSessionEvent(session);
			int sHour = time.getStartHour();
			int eHour = time.getEndHour();
			if (sHour < minTime) {
				minTime = sHour;
			}
			if (eHour > maxTime) {
				maxTime = eHour;
			}
		}
		// A day without sessions keeps the hours it had.
		if (minTime <= maxTime) {
			this.startTime = minTime;
			this.endTime = maxTime + 1;
		}

		// loop through the sessions and fill the room objects with
		// their sessions
		sessionRooms.clear();
		_rooms.clear();
		// Sessions are grouped by exact room name with a linear search of the rooms seen so far.
		for (SessionEvent session : sessions) {
			if (!session.getSess_type().contains("Poster")) {
				boolean roomExists = false;
				for (Room room : sessionRooms) {
					if (room.getName().equals(session.getRoom_name())) {
						room.getSessions().add(session);
						roomExists = true;
						break;
					}
				}
				if (!roomExists) {
					// A room is created only on its first non-Poster session; rooms whose name
					// contains "Poster" never get a column.
					if (!session.getRoom_name().contains("Poster")) {
						Room r = new Room();
						r.setName(session.getRoom_name());
						r.getSessions().add(session);
						sessionRooms.add(r);
					}
				}
			}
		}

		// With startTime 9 and endTime 16 this returns 7 hours.
		return this.endTime - this.startTime;
	}

	/**
	 * Also replaces the scale enums and their cached values. Without a view yet, the values are
	 * only stored and take effect when onViewCreated builds the schedule.
	 */
	public void prepareScheduleForDay(String day, String filter, int orientation, RateScale rate, ColumnScale column) {

		this.day = day;
		this.currentFilter = filter;
		this.ORIENTATION = orientation;

		this.rateScale = rate;
		this.columnScale = column;
		this.rate = rate.getValue();
		this.columnScaleWidth = column.getValue();
		// getView is non-null only after onCreateView has returned, so earlier calls do not touch
		// views.
		if (getView() != null) {
			buildSchedule();	
		}
		
	}
	
	/**
	 * Same as the overload above but keeps the current rate and column scales.
	 */
	public void prepareScheduleForDay(String day, String filter, int orientation) {

		this.day = day;
		this.currentFilter = filter;
		this.ORIENTATION = orientation;

		if (getView() != null) {
			buildSchedule();	
		}
		
	}

	/**
	 * Needs an attached activity for the application context and the database helper; runs before
	 * onCreateView.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.context = getActivity().getApplicationContext();
		// load data
		this.sessions = new ArrayList<SessionEvent>();

		daoMaster = DBHelper.getInstance(getActivity()
				.getApplicationContext());
		daoSession = daoMaster.newSession();

		this.sessionsDao = daoSession.getSessionEventDao();
		// A fresh list of tiles for this fragment instance.
		this.sessionViews = new ArrayList<View>();

	}

	/**
	 * Dims to 0.2 alpha and disables clicks on each tile whose session type is not exactly type;
	 * an empty type or one containing "All Sessiontypes" restores every tile. Does nothing before
	 * the view exists.
	 */
	public void filterSessionEventsByType(String type, Context context) {
		if (getView() != null) {

			if (!type.contains("All Sessiontypes") && !type.equals("")) {
				for (View vi : sessionViews) {
					// The tag is the session id string set in createSessionView; each tile costs
					// one database load here.
					long id = Long.parseLong((String) vi.getTag());
					SessionEvent session = sessionsDao.loadByRowId(id);

					// Compared with equals, so case and spacing must match the stored Sess_type.
					if (!session.getSess_type().equals(type)) {
						vi.setAlpha((float) 0.2);
						vi.setClickable(false);
					} else {
						vi.setAlpha((float) 1.0);
						vi.setClickable(true);
					}
				}
			} else {
				// Resetting covers every tile ever placed, including tiles from earlier builds.
				for (View vi : sessionViews) {
					vi.setAlpha((float) 1.0);
					vi.setClickable(true);
				}
			}
		}
	}

	private void showRowRaster() {
		// prepare column rasters
		int stepwidth = endTime - startTime;

		int firstRasterWidth = 0;
		int firstRasterHeight = 0;

		int secondrasterWidth = 0;
		int secondrasterHeight = 0;
		
		int rasterSize = 0;

		switch (ORIENTATION) {
		case 0:

			firstRasterWidth = convertToDIP((columnScaleWidth * stepwidth));
			rasterSize = firstRasterWidth;
			firstRasterHeight = convertToDIP(1);

			secondrasterWidth = convertToDIP(1);
			secondrasterHeight = convertToDIP(rate);

			break;
		case 1:

			firstRasterWidth = convertToDIP(1);
			firstRasterHeight = convertToDIP((rate * stepwidth));

			secondrasterWidth = convertToDIP(columnScaleWidth);
			secondrasterHeight = convertToDIP(1);
			
			rasterSize = firstRasterHeight;

			break;

		}

		for (int column = 0; column < schedulerContent.getChildCount(); column++) {

			RelativeLayout rl = (RelativeLayout) schedulerContent
					.getChildAt(column);

			View firstRaster = prepareRaster(rasterSize, ORIENTATION);
			

			RelativeLayout.LayoutParams vrlp = new RelativeLayout.LayoutParams(
					firstRasterWidth, firstRasterHeight);

			switch (ORIENTATION) {
			case 0:
				vrlp.leftMargin = convertToDIP(1);
				vrlp.rightMargin = convertToDIP(1);
				vrlp.topMargin = 0;
				vrlp.bottomMargin = 0;

				break;
			case 1:
				vrlp.leftMargin = 0;
				vrlp.rightMargin = 0;
				vrlp.topMargin = 0;
				vrlp.bottomMargin = 2;

				break;
			}

			rl.addView(firstRaster, vrlp);

			if (rl != null) {
				for (int i = 1; i <= stepwidth; i++) {

					View secondRaster = null;
					RelativeLayout.LayoutParams hrlp = null;

					int rowMargin2;
					switch (ORIENTATION) {
					case 0:

						rowMargin2 = i * columnScaleWidth;

						secondRaster = prepareRaster(secondrasterHeight, ORIENTATION);
						hrlp = new RelativeLayout.LayoutParams(
								secondrasterWidth, secondrasterHeight);

						hrlp.leftMargin = convertToDIP(rowMargin2) + i;
						hrlp.rightMargin = 0;
						hrlp.topMargin = 0;
						hrlp.bottomMargin = convertToDIP(1);
						break;
						
					case 1:

						rowMargin2 = i * rate;

						secondRaster = prepareRaster(100,ORIENTATION);
						
						hrlp = new RelativeLayout.LayoutParams(secondrasterWidth,secondrasterHeight);
							
						hrlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						hrlp.leftMargin = 0;
						hrlp.rightMargin = 0;
						hrlp.topMargin = convertToDIP(rowMargin2);
						hrlp.bottomMargin = 2;

						break;
					}


					rl.addView(secondRaster, hrlp);
				}
			}
			
		}
	}

	/**
	 * Computes the current time's offset on the time axis, scrolls the content and the matching
	 * header so that this point sits one third into the screen, then puts a marker into each child
	 * of schedulerContent.
	 */
	public void showNowIndicator(int orientation) {

		// Refreshed because the one-third scroll position depends on the current display size.
		measureDisplaySize();

		int rowMargin;

		switch (orientation) {

		case 0:

			// Horizontal time uses columnScaleWidth as the length of an hour.
			rowMargin = calculateScaledNowOffset(this.startTime, this.columnScaleWidth);

			// With rowMargin 330 dp at density 1 and a 900 px wide display, both scrollers go to x
			// = 330 − 300 = 30.
			contentScroller.scrollTo(convertToDIP(rowMargin) - this.displayWidth / 3, 0);
			horizontalHeaderScroller.scrollTo(convertToDIP(rowMargin) - this.displayWidth / 3, 0);

			for (int column = 0; column < schedulerContent.getChildCount(); column++) {

				prepareNowIndicator(column, rowMargin,0);

			}

			break;
		case 1:

			// Vertical time uses rate as the length of an hour.
			rowMargin = calculateScaledNowOffset(this.startTime, this.rate);
			
			contentScroller.scrollTo(0, convertToDIP(rowMargin) - this.displayHeight / 3);
			verticalHeaderScroller.scrollTo(0, convertToDIP(rowMargin) - this.displayHeight / 3);

			// The header scroller is moved directly because scrollTo may not reach the scroll
			// listener.
			for (int column = 0; column < schedulerContent.getChildCount(); column++) {

				prepareNowIndicator(column, rowMargin, 1);

			}

			break;
		}

		 
	}
	
	/**
	 * Returns (hour − startTime) × rate plus round(minute × rate / 60). At 14:30 with startTime 9
	 * and rate 60 that is 5 × 60 + 30 = 330 dp; times before startTime give a negative offset.
	 */
	private int calculateScaledNowOffset(int startTime, int rate) {
		int rowMargin = 0;
		// return current timestring e.g. 12:22
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC+2"));
		DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM,
				Locale.GERMAN);
		Date date = new Date();
		dateFormat.format(date);
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

		// The current time goes through text as HH:mm and is parsed back so that hour and minute
		// can be read as separate formatted fields.
		String current = timeFormat.format(cal.getTime());

		try {
			Date dateStart = new SimpleDateFormat("HH:mm", Locale.getDefault())
					.parse(current);

			SimpleDateFormat fmt = new SimpleDateFormat("H");
			SimpleDateFormat fmt2 = new SimpleDateFormat("m");
			int startHour = Integer.parseInt(fmt.format(dateStart));
			int startMinutes = Integer.parseInt(fmt2.format(dateStart));

			
			
			// The parameters shadow the fields of the same name, so callers choose which scale
			// applies.
			rowMargin = (startHour - startTime) * rate;
			// Rounded here, unlike PopulateCalendar, which truncates.
			int off = (int) Math.round(startMinutes / (60.0 / rate));
			rowMargin += off + 0;
		} catch (ParseException e) {
			// On a parse failure the offset stays 0, which places the marker at startTime.
			e.printStackTrace();
		}
		
		return rowMargin;
		
	}

	private String showNowTime() {

		// return current timestring e.g. 12:22
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC+2"));
		DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM,
				Locale.GERMAN);

		Date date = new Date();
		dateFormat.format(date);
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

		return timeFormat.format(cal.getTime());

	}
	
	/**
	 * Reads hour and minute from characters 11 to 16 of Start_date and End_date. A string whose
	 * characters 11–16 are "09:30" gives hour 9 and minute 30.
	 */
	private DateContainer getTimeForSessionEvent(SessionEvent item) {

		DateContainer dateContainer = null;
		
		try {
			// Dates shorter than 16 characters throw StringIndexOutOfBoundsException, which this
			// try does not catch.
			String tmpDateStart = item.getStart_date().substring(11, 16);

			Date dateStart = new SimpleDateFormat("HH:mm", Locale.getDefault())
					.parse(tmpDateStart);

			String tmpDateEnd = item.getEnd_date().substring(11, 16);

			Date dateEnd = new SimpleDateFormat("HH:mm", Locale.getDefault())
					.parse(tmpDateEnd);
			SimpleDateFormat fmt = new SimpleDateFormat("H");
			SimpleDateFormat fmt2 = new SimpleDateFormat("m");
			int startHour = Integer.parseInt(fmt.format(dateStart));
			int endHour = Integer.parseInt(fmt.format(dateEnd));
			int startMinutes = Integer.parseInt(fmt2.format(dateStart));
			int endMinutes = Integer.parseInt(fmt2.format(dateEnd));

			dateContainer = new DateContainer(startHour, endHour, startMinutes, endMinutes);
		} catch (ParseException e) {
			// On a ParseException the method returns null.
			e.printStackTrace();
		}
		return dateContainer;
	}

	/**
	 * One label per hour from startTime up to endTime − 1; startTime 8 and endTime 11 give
	 * "08:00", "09:00", "10:00", and equal start and end give an empty array.
	 */
	private String[] prepareTimescale() {
		int interval = endTime - startTime;
		String[] rowHeaders = new String[interval];

		for (int i = 0; i < interval; i++) {
			String entry;
			// Hours below 10 get a leading zero so that all labels have the same width.
			if (startTime + i < 10) {
				entry = String.format("0%d:00", startTime + i);
			} else {
				entry = String.format("%d:00", startTime + i);
			}
			rowHeaders[i] = entry;
		}
		return rowHeaders;
	}

	/**
	 * Takes six hex digits, RRGGBB, and weights them 0.30, 0.59 and 0.11. True means a light
	 * background that needs dark text.
	 */
	private boolean isDarkForeground(String tmpColor) {

		// For "ffcc00": 255×0.30 + 204×0.59 + 0×0.11 = 196.86, which is above 128, so the text
		// turns black.
		double greyDef = Integer.parseInt(tmpColor.substring(0, 2), 16)
				* 0.30 + Integer.parseInt(tmpColor.substring(2, 4), 16) * 0.59
				+ Integer.parseInt(tmpColor.substring(4, 6), 16) * 0.11;

		return greyDef > 128.0;
	}

	/**
	 * Inflates one tile showing code, title and "HH:mm-HH:mm". Its background comes from Bg_color,
	 * and its text colour is picked for contrast. The tag holds the session id string, which the
	 * click handler and the type filter both read back.
	 */
	private View createSessionView(SessionEvent item, int height, int rlWidth) {

		// prepare schedule item view
		final View sessView;
		sessView = inflater.inflate(R.layout.schedule_item, null);
		// Stored as a String because filterSessionEventsByType and the click handler cast the tag
		// to String.
		sessView.setTag(item.getId().toString());

		final TextView sessTitleView = (TextView) sessView.findViewById(R.id.sess_title);
		final TextView sessDateView = (TextView) sessView.findViewById(R.id.sess_date);
		final TextView sessCodeView = (TextView) sessView.findViewById(R.id.sess_code);

		sessDateView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));

		String code = item.getCode();

		// Codes of one character or less leave the code view with its layout default.
		if (code != null && code.length() > 1) {

			sessCodeView.setText(code);

		}

		sessTitleView.setText(item.getTitle());

		String tmpDateStart = item.getStart_date().substring(11, 16);
		String tmpDateEnd = item.getEnd_date().substring(11, 16);
		// Uses the same 11–16 slice as getTimeForSessionEvent.
		sessDateView.setText(tmpDateStart + "-" + tmpDateEnd);

		// Used when Bg_color is empty; otherwise the stored value gets a leading # for
		// Color.parseColor.
		String color = "#bbbbbb";
		if (!item.getBg_color().isEmpty()) {
			color = "#" + item.getBg_color();
		}

		// rgb part only, as six hex digits
		String tmpColor = String.format("%06x", Color.parseColor(color) & 0xFFFFFF);

		// The & 0xFFFFFF above drops any alpha byte, so isDarkForeground always receives exactly
		// six digits.
		if (isDarkForeground(tmpColor)) {
			sessDateView.setTextColor(Color.BLACK);
			sessCodeView.setTextColor(Color.BLACK);
			sessTitleView.setTextColor(Color.BLACK);
		} else {
			sessCodeView.setTextColor(Color.WHITE);
			sessDateView.setTextColor(Color.WHITE);
			sessTitleView.setTextColor(Color.WHITE);
		}

		LinearLayout lin = (LinearLayout) sessView.findViewById(R.id.linearLayout1);

		lin.setBackgroundColor(Color.parseColor(color));

		// Title height is fixed at the tile height minus 20 dp; a tile shorter than 20 dp gives a
		// negative value.
		int cuttedValue = height - convertToDIP(20);
		
		sessTitleView.setMinimumHeight(cuttedValue);
		sessTitleView.setMinimumWidth(convertToDIP(this.columnScaleWidth));
		sessTitleView.setMaxHeight(cuttedValue);
		
		
		// Line height and view height are known only after layout, so the line limit is set from a
		// global layout callback.
		ViewTreeObserver observer = sessTitleView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				
				try {
					
					// A title 120 px high with 30 px lines gets maxLines 4. Before layout the
					// height is 0, so the listener stays registered until a real height arrives.
					int maxLines = sessTitleView.getHeight()
							/ sessTitleView.getLineHeight();
					// The listener removes itself after the first useful measurement, so later
					// layouts do not recompute.
					if (maxLines > 0) {
						sessTitleView.setMaxLines(maxLines);
						sessTitleView.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);

					}
					
				}
				catch (IllegalArgumentException e) {
					Log.d("RESIZE_TEXT", e.getStackTrace().toString());
				}
				
				
			}
		});

		// Opens SessionDetailsExpanded with the tile's id as the long extra "SessionID".
		sessView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SessionDetailsExpanded.class);

				// Read from the tag at click time rather than from item.
				long ID = Long.parseLong((String) sessView.getTag());
				intent.putExtra("SessionID" , ID);

				startActivityForResult(intent, 0);
			}
		});

		return sessView;
	}	

	/**
	 * Builds a multi-line header label that is pinned to one column's pixel width so that long
	 * room names wrap. The LinearLayout params set here are replaced by the RelativeLayout params
	 * passed to addView in prepareColumnHeader.
	 */
	private View prepareColumnHeaderView(String content, int rlWidth, int rlHeight) {

		TextView viewHeader = new TextView(getActivity());
		viewHeader.setSingleLine(false);
		viewHeader.setBackgroundColor(columnHeaderColor);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				columnScaleWidth, 50);

		llp.setMargins(0, 1, 1, 1);

		viewHeader.setLayoutParams(llp);

		viewHeader.setText(content);
		viewHeader.setTextColor(columnHeaderTextColor);
		viewHeader.setTextSize(
				TypedValue.COMPLEX_UNIT_SP, 16);
		viewHeader.setMinHeight(rlHeight);
		// Equal minimum and maximum widths hold the label at exactly one column.
		int value = convertToDIP(columnScaleWidth);
		viewHeader.setMinWidth(value);
		viewHeader.setMaxWidth(value);
		viewHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		return viewHeader;

	}

	/**
	 * rlHeight is converted from dp to pixels again here; rlWidth is used exactly as passed in.
	 */
	private View prepareRowHeaderView(String content, int rlWidth, int rlHeight) {

		// The caller already passes convertToDIP(rate) − 1, so at density 2 with rate 60 this
		// gives convertToDIP(239) = 478 px.
		int value = convertToDIP(rlHeight);

		TextView viewHeader = new TextView(getActivity());
		viewHeader.setSingleLine(false);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(rlWidth, value);
		llp.setMargins(1, 1, 1, 1);
		viewHeader.setLayoutParams(llp);

		viewHeader.setText(content);
		viewHeader.setTextColor(rowHeaderTextColor);

		viewHeader.setBackgroundColor(rowHeaderColor);

		viewHeader.setTextSize(
				TypedValue.COMPLEX_UNIT_SP, 16);
		viewHeader.setMinHeight(value);
		viewHeader.setMinWidth(rlWidth);
		viewHeader.setMaxWidth(rlWidth);

		viewHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		return viewHeader;

	}

	/**
	 * Places one marker in the column child at rowMargin dp along the time axis. Any child tagged
	 * NOW_INDICATOR is removed first, so repeated taps do not stack markers.
	 */
	private void prepareNowIndicator(int column, int rowMargin, int orientation) {

		View now = null;

		RelativeLayout.LayoutParams nrlp = null;
		
		// Horizontal time gives a thin vertical bar one row tall; vertical time gives a bar one
		// column wide and nowHeight + 2 dp thick.
		switch (orientation) {
		case 0:
			
			now = createNowIndicator(100, 0);
			nrlp = new RelativeLayout.LayoutParams(convertToDIP(nowHeight + 2), convertToDIP(rate));
			nrlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			nrlp.leftMargin = convertToDIP(rowMargin);
			nrlp.rightMargin = 0;
			nrlp.topMargin = 0;
			nrlp.bottomMargin = 0;
			
			break;
		case 1:
			
			now = createNowIndicator(100, 1);
			nrlp = new RelativeLayout.LayoutParams(convertToDIP(columnScaleWidth),convertToDIP(nowHeight + 2));
			nrlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			
			nrlp.leftMargin = 1;
			nrlp.rightMargin = 0;
			nrlp.topMargin = convertToDIP(rowMargin);
			nrlp.bottomMargin = 2;
			
			break;
		}

		// getChildAt returns null for an index past the last child, which the check below covers.
		RelativeLayout rl = (RelativeLayout) schedulerContent.getChildAt(column);

		if (rl != null) {
			for (int i = 0; i < rl.getChildCount(); i++) {

				// Tiles carry session-id tags and markers carry "NOW_INDICATOR"; views without a
				// tag are skipped.
				if (rl.getChildAt(i).getTag() != null) {

					if (rl.getChildAt(i).getTag().equals("NOW_INDICATOR")) {

						rl.removeViewAt(i);

					}
				}

			}

			// Added last, so it is drawn over the tiles in that column.
			rl.addView(now, nrlp);

		}

	}

	/**
	 * The height argument is in dp and becomes the bar's long side; the short side is 4 px. Alpha
	 * 0.7 keeps tiles visible underneath.
	 */
	private View createNowIndicator(int height, int orientation) {
		View ind = new View(getActivity());
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(1,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		llp.setMargins(0, 0, 0, 1);

		ind.setLayoutParams(llp);

		int color = Color.parseColor("#417690");

		ind.setBackgroundColor(color);
		switch (orientation) {
		case 0:
			ind.setMinimumHeight(convertToDIP(height));
			ind.setMinimumWidth(4);
			break;

		case 1:
			ind.setMinimumHeight(4);
			ind.setMinimumWidth(convertToDIP(height));
			break;
		}

		ind.setAlpha((float) 0.7);
		// prepareNowIndicator finds earlier markers by this tag.
		ind.setTag("NOW_INDICATOR");
		return ind;
	}

	private View prepareRaster(int height, int orientation) {

		View view = new View(getActivity());
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		llp.setMargins(0, 0, 0, 1);
		view.setLayoutParams(llp);

		view.setBackgroundColor(Color.WHITE);

		switch (orientation) {
		case 0:
			view.setMinimumHeight(height);
			view.setMinimumWidth(1);
			break;
		case 1:
			view.setMinimumWidth(height);
			view.setMinimumHeight(1);
			break;
		}

		view.setTag("ROW_RASTER");

		return view;
	}

	// convert dip to pixel
	private int convertToDIP(int dp) {
		// Converts dp to pixels and truncates. At density 1.5, 10 dp gives 15 px and 1 dp gives 1
		// px. Needs the fragment to be attached for getResources.
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, r.getDisplayMetrics());
		return (int) px;
	}
	
	/**
	 * Copies the content scroller's X offset to the room header and its Y offset to the hour
	 * column, so the headers stay aligned with the grid while only the content is dragged.
	 */
	final ViewTreeObserver.OnScrollChangedListener onContentScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {

		@Override
		public void onScrollChanged() {

			// setScrollX and setScrollY are used only above Ice Cream Sandwich; older devices use
			// scrollTo on each axis.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

				horizontalHeaderScroller.setScrollX(contentScroller.getScrollX());

				verticalHeaderScroller.setScrollY(contentScroller.getScrollY());
			}

			// in older android version we need to scroll explicitly (on low
			// supporting devices)
			else {

				horizontalHeaderScroller.scrollTo(contentScroller.getScrollX(), 0);

				verticalHeaderScroller.scrollTo(0, contentScroller.getScrollY());
			}
		}

	};
	
	/**
	 * Finds the first active Location whose name matches the room name through LIKE, then its
	 * first link with Link_type 5. The link's coordinates and map id go into the intent.
	 * MapDetailActivity starts only if that ConfMap row exists and its file is in the external
	 * medias directory; otherwise a toast is shown. With no location or no link nothing happens.
	 */
	private void prepareMapWithCoordinates(String name) {
		
		Intent intent = new Intent(getActivity(), MapDetailActivity.class);
		
		// query database for specific room

		// get location
		List<Location> locs = this.daoSession.getLocationDao().queryBuilder().where(LocationDao.Properties.Name.like(name), LocationDao.Properties.Status.eq(1)).list();

		// check if a location was found
		if (locs != null && locs.size() > 0) {
			// When several locations match, only the first is used.
			Location loc = locs.get(0);

			// search for linked map
			List<LocationLink> links = this.daoSession.getLocationLinkDao().queryBuilder().where(LocationLinkDao.Properties.Location_id.eq(loc.getId()), LocationLinkDao.Properties.Link_type.eq(5)).list();
			// Without a matching link the method returns quietly, with no toast.
			if (links!= null && links.size() > 0) {

				// map link found -> extract coords from link-entry	(e.g. 44, 200)
				LocationLink link = links.get(0);
				// Expects "x,y" with an optional single space after the comma.
				String[] coords = link.getCoordinates().split(",");
				// The link's reference id is used as the row id of the ConfMap to show.
				long map = link.getReference_id();

				// convert coord flags to integer
				int x = Integer.valueOf(coords[0]);
				// " 200" loses its leading space before parsing; any other extra whitespace makes
				// Integer.valueOf throw NumberFormatException.
				int y = Integer.valueOf(coords[1].startsWith(" ") ? coords[1].substring(1) : coords[1]);	

				// pass everything to the mapdetail activity
				intent.putExtra("x-value", x);
				intent.putExtra("y-value", y);
				intent.putExtra("map", map);
				intent.putExtra("link", link.getId());

				// check for map existence
				ConfMapDao mapsDao = this.daoSession.getConfMapDao();
				// A null result means the referenced map row does not exist.
				ConfMap map2 = mapsDao.loadByRowId(map);

				// check if map instance was found
				if (map2 != null) {

					// break if map file could not be found
					File medias = new File(FileGrabberTask.getExternalAppDirectory(getActivity().getApplicationContext()), "/medias");
					// The map's description is used as the file name inside the medias directory.
					File mapFile = new File(medias, map2.getDescription());

					// check if file exists
					if (mapFile.exists()) {

						// start the mapdetailactivity
						startActivityForResult(intent, 0);

					} else {

						// no map found, we cannot continue...
						Toast.makeText(getActivity().getApplicationContext(), "No Map found", Toast.LENGTH_SHORT).show();

					}

				} else {

					// no map found, we cannot continue...
					Toast.makeText(getActivity().getApplicationContext(), "No Map found", Toast.LENGTH_SHORT).show();
				}

			}	

		}
		
	}
	

}
