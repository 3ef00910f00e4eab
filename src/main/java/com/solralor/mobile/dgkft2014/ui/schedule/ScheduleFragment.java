/*
 * Builds a scrollable timetable for one day from the local session database: sessions are loaded,
 * grouped into rooms and drawn as lanes against an hour axis, with a room strip and a time column
 * that follow the content scroller. buildSchedule runs initializeScheduleData, prepareScrollViews,
 * the hour headers and then prepareContent, which adds one lane per room to schedulerContent
 * before placing grid lines and sessions into lanes by child index. startTime, endTime, the scales
 * and ORIENTATION are shared by all these steps and must be set before a build. Afterwards
 * showNowIndicator marks the current time and filterSessionEventsByType dims sessions.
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
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lengths are kept in dp and converted to pixels where they are used. In orientation 1, rate is
 * the dp height of one hour and columnScaleWidth the width of a room column. In orientation 0,
 * columnScaleWidth is the dp width of one hour and rate the height of a room row.
 */
@SuppressLint("InlinedApi")
public class ScheduleFragment extends SherlockFragment {

	/**
	 * The drawer and its panel belong to the host activity's layout; onCreateView looks them up
	 * and the home item toggles them.
	 */
	private DrawerLayout mDrawerLayout;
	@SuppressWarnings("unused")
	private ListView mDrawerList;
	private LinearLayout mMenuLayout;
	// 0: time runs horizontally, rooms are rows; 1: time runs vertically, rooms are columns
	private int ORIENTATION = 1;
	
	/**
	 * Rooms in order of first appearance in the session query. A room's index is also the index of
	 * its lane in schedulerContent, which prepareSessionItem, showRowRaster and
	 * prepareNowIndicator rely on.
	 */
	private ArrayList<Room> sessionRooms = new ArrayList<Room>();
	/**
	 * Holds every session view made by createSessionView, for filterSessionEventsByType to walk;
	 * each view carries its session id as a String tag.
	 */
	private List<View> sessionViews = new ArrayList<View>();
	
	/**
	 * Root of the inflated layout; only its background color is set here.
	 */
	RelativeLayout mainLayout;
	
	// Layout-Helpers
	private LinearLayout schedulerContent;
	/**
	 * Horizontal strip of headers inside horizontalHeaderScroller. Headers are appended in build
	 * order, so their order matches the room lanes in orientation 1 and the hours in orientation
	 * 0.
	 */
	private LinearLayout headerLineContent;
	/**
	 * Holds the side headers, each placed by a top margin; it is created anew on every
	 * buildSchedule and put into verticalHeaderScroller.
	 */
	private RelativeLayout verticalHeaderLayout;
	/**
	 * The scroller the user drags. The two header scrollers below ignore touches and copy its
	 * position through onContentScrollChangedListener.
	 */
	private TwoDScrollView contentScroller;
	private TwoDScrollView horizontalHeaderScroller;
	private TwoDScrollView verticalHeaderScroller;
	/**
	 * Kept from onCreateView so createSessionView can inflate session tiles.
	 */
	private LayoutInflater inflater;	

	//Layouts
	private RateScale rateScale = RateScale.RATE_SMALL2;
	/**
	 * Gives timescaleWidth, the dp width of the fixed left column that holds hour or room labels.
	 */
	private RowScale timeScale = RowScale.ROW_SMALL;

	private ColumnScale columnScale = ColumnScale.COLUMN_LARGE;
	
	// Encapsulated values for calculation of height or width of view-elements 
	private int rate = rateScale.getValue();
	private int timescaleWidth = timeScale.getValue();
	private int columnScaleWidth = columnScale.getValue();
	/**
	 * Equals 1 for any nonzero rate.
	 */
	private int blockHeight = rate / rate;
	/**
	 * Height of the top header strip in dp, taken from RATE_SMALL whatever rateScale is chosen.
	 */
	private int headerHeight = RateScale.RATE_SMALL.getValue();
	/**
	 * prepareNowIndicator makes the now bar nowHeight + 2 dp thick.
	 */
	private int nowHeight = 2;
	/**
	 * Hour range of the timeline, with endTime exclusive; initializeScheduleData replaces both
	 * from the loaded sessions.
	 */
	private int startTime = 6, endTime = 24;
	private int dayTimeSpan = endTime-startTime;
	/**
	 * Computed once at construction from the initial hours and rate; later changes to startTime,
	 * endTime or rate leave it as it was.
	 */
	private int dayInterval = dayTimeSpan * rate;
	/**
	 * Application context, set in onCreate and used for the database and the session details
	 * intent.
	 */
	private Context context;

	// Colors for schedule view (hex-values)
	private int columnHeaderColor = Color.parseColor("#454545");
	private int columnHeaderTextColor = Color.parseColor("#bababa");
	private int rowHeaderColor = Color.parseColor("#ebebeb");
	private int rowHeaderTextColor = Color.parseColor("#4e4e59");
	private int contentColor = Color.parseColor("#ebebeb");

	// Data-containers
	private List<SessionEvent> sessions;
	/**
	 * Used by filterSessionEventsByType to reload each session by its row id.
	 */
	private SessionEventDao sessionsDao;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	/**
	 * Stored by prepareScheduleForDay; the build itself does not read it.
	 */
	private String currentFilter="";
	
	/**
	 * Filter choices: a synthetic "All Sessiontypes" entry first, then each active event type.
	 */
	private List<EventType> sessionTypes;
	
	/**
	 * Screen size in pixels, refreshed by measureDisplaySize before each build and each
	 * now-scroll.
	 */
	private int displayWidth;
	
	private int displayHeight;

	/**
	 * Day prefix matched against session start dates with LIKE. When null, initializeScheduleData
	 * takes it from the activity intent's "day" extra.
	 */
	String day = "2013-09-20";

	/**
	 * Returns true for every item. The home item toggles the drawer panel and schedule_now
	 * re-scrolls to the current time and redraws the now bar; any other item is consumed with no
	 * effect.
	 */
	public boolean onOptionsItemSelected(MenuItem item){

		if(item.getItemId() == android.R.id.home){
			if(mDrawerLayout.isDrawerOpen(mMenuLayout)){
				mDrawerLayout.closeDrawer(mMenuLayout);
			}
			else{
				mDrawerLayout.openDrawer(mMenuLayout);
			}

		}
		else if(item.getItemId() == R.id.schedule_now){
			showNowIndicator(ORIENTATION);
		}
		return true;
	}


	/**
	 * Only finds and wires views; the grid is built in onViewCreated once the view exists.
	 * schedulerContent and headerLineContent are created here, and prepareScrollViews attaches
	 * them to their scrollers later.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

	View view = inflater.inflate(R.layout.schedule_layout_scrollable, container, false);	
	this.inflater = inflater;
		// These views are looked up in the activity, so the host layout must contain drawer_layout
		// and header_container.
		mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
		mMenuLayout = (LinearLayout) getActivity().findViewById(R.id.header_container);
	
		mainLayout = (RelativeLayout)view.findViewById(R.id.scheduleMainLayout);
	
		contentScroller = (TwoDScrollView) view.findViewById(R.id.scheduleScroll);
		verticalHeaderScroller = (TwoDScrollView) view.findViewById(R.id.scheduleTimelineScroll);
		horizontalHeaderScroller = (TwoDScrollView) view.findViewById(R.id.scheduleRoomlineScroll);

		schedulerContent = new LinearLayout(getActivity());
		headerLineContent = new LinearLayout(getActivity());
		
		
		contentScroller.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch removes and then re-adds the same listener, so it is registered at
				// most once on this observer.
				ViewTreeObserver observer = contentScroller.getViewTreeObserver();
				observer.removeOnScrollChangedListener(onContentScrollChangedListener);
				observer.addOnScrollChangedListener(onContentScrollChangedListener);
				return false;
			}

		});

	
		horizontalHeaderScroller.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch keeps the header strip from being scrolled by hand, so it
				// only moves with the content.
				return true;
			}

		});

		verticalHeaderScroller.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same for the side column: it only follows contentScroller.
				return true;
			}

		});
	return view;

}

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
	
	super.onViewCreated(view, savedInstanceState);
	
	// Build schedule layout
	buildSchedule();
	// Must follow buildSchedule, because the now bar is added into the room lanes that the build
	// creates.
	showNowIndicator(ORIENTATION);

}

	/**
	 * Sizes the content from the hour count returned by initializeScheduleData and from the number
	 * of rooms, then rebuilds headers and lanes from nothing. For example, with 4 rooms, 9 hours
	 * and orientation 1, the content is 4 × columnScaleWidth dp wide and the time column is rate ×
	 * 9 dp tall.
	 */
	public void buildSchedule(){
		
		int scale = initializeScheduleData();
		
		int contentWidth = 0;
		int contentHeight = 0;
		int verticalScrollerheight = 0;
		switch(ORIENTATION){
		case 0:
			contentWidth = convertToDIP(columnScaleWidth * (scale));
			contentHeight = convertToDIP(sessionRooms.size() * rate);
			verticalScrollerheight = convertToDIP(sessionRooms.size() * rate);
		break;
		case 1:
			contentWidth = convertToDIP(sessionRooms.size() * columnScaleWidth);
			contentHeight = convertToDIP(scale);
			verticalScrollerheight = convertToDIP(rate * scale);
		break;
		}
		// Everything that draws sits inside this check, so below GINGERBREAD the fragment stays
		// empty.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
			measureDisplaySize();
			mainLayout.setBackgroundColor(contentColor);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(contentWidth, contentHeight);
			// The left margin leaves room for the fixed side column of hour or room labels.
			params.leftMargin = convertToDIP(timescaleWidth);
			
			schedulerContent.setLayoutParams(params);
			schedulerContent.setMinimumHeight(contentHeight);
			schedulerContent.setMinimumWidth(contentWidth);

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(contentWidth, convertToDIP(headerHeight));
			headerLineContent.setLayoutParams(params2);
			headerLineContent.setMinimumWidth(contentWidth);
			
			// Must run before headers and lanes are added: it empties schedulerContent and
			// headerLineContent and attaches them to their scrollers.
			prepareScrollViews();
			
			verticalHeaderLayout = new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams timeScaleParams = new RelativeLayout.LayoutParams(
					convertToDIP(timescaleWidth), verticalScrollerheight);
			timeScaleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			
			verticalHeaderLayout.setBackgroundColor(Color.WHITE);
			
		
			verticalHeaderLayout.setLayoutParams(timeScaleParams);
			headerLineContent.setBackgroundColor(Color.WHITE);
			
			// One header per hour. In orientation 0 they become column headers across the top, in
			// orientation 1 row headers down the side; type 0 makes them do nothing on tap.
			for(int row = 0; row < prepareTimescale().length; row++){
				switch(ORIENTATION){
				case 0:
					prepareColumnHeader(prepareTimescale()[row], 0);
				break;
				case 1:
					prepareRowHeader(row, prepareTimescale()[row], 0);
				break;
				}
			}
			
				// Replacing the scroller's child drops the side header layout of any earlier
				// build.
				verticalHeaderScroller.removeAllViews();
				verticalHeaderScroller.addView(verticalHeaderLayout);
			
			// prepareContent receives the pixel length of the time axis for the current
			// orientation.
			switch(ORIENTATION){
			case 0:
				
				prepareContent(contentWidth);
			break;
			case 1:
				
				prepareContent(verticalScrollerheight);
			break;
			}
			
		}
	}
	
	/**
	 * Creates one lane per room in schedulerContent together with its room header; type 1 makes a
	 * tap open the room's map. It then draws the raster and places each room's sessions. Lanes
	 * must exist first, because showRowRaster and prepareSessionItem find a lane by child index.
	 * scale is the dp per hour along the time axis: columnScaleWidth in orientation 0, rate in
	 * orientation 1.
	 */
	private void prepareContent(int size){
		
		int height = 0;
		int width = 0;
		int scale = 0;
		switch (ORIENTATION) {
			case 0:
				height = convertToDIP(rate-1);
				width = convertToDIP(size);
				scale = columnScaleWidth;
			break;
			case 1:
				height = convertToDIP(size);
				width = convertToDIP(columnScaleWidth);
				scale = rate;
			break;
		}
		
		for(int column = 0; column < sessionRooms.size(); column++){
			RelativeLayout roomLayout = new RelativeLayout(getActivity());

			roomLayout.setMinimumHeight(height);
			roomLayout.setMinimumWidth(width);
			roomLayout.setBackgroundColor(contentColor);
			
			switch(ORIENTATION){
			case 0:
				// In this orientation the room lanes stack from top to bottom.
				schedulerContent.setOrientation(LinearLayout.VERTICAL);
				schedulerContent.addView(roomLayout);
				prepareRowHeader(column, sessionRooms.get(column).name, 1);
			break;
			case 1:
				schedulerContent.addView(roomLayout);
				prepareColumnHeader(sessionRooms.get(column).name, 1);
			break;
			}
		}
		showRowRaster();
		for(int column = 0; column < sessionRooms.size(); column++ ){
			ArrayList<SessionEvent> roomList = sessionRooms.get(column).getSessions();
			for(SessionEvent event : roomList){
				prepareSessionItem(column, event, scale);
			}
		}
		// Makes the header strip measure again after its children were added.
		headerLineContent.requestLayout();
	}
	
	/**
	 * Fits the three scrollers around the header strip and the side column, using the display size
	 * measured just before. Content and side column start headerHeight dp down; content and header
	 * strip start timescaleWidth dp from the left. Emptying the containers means every build
	 * starts with no lanes and no headers.
	 */
	private void prepareScrollViews(){
		
		final RelativeLayout.LayoutParams scrollHeaderParams = new RelativeLayout.LayoutParams(
				displayWidth, displayHeight-convertToDIP(headerHeight));
		scrollHeaderParams.topMargin = convertToDIP(headerHeight);
		scrollHeaderParams.bottomMargin = 2;
		scrollHeaderParams.leftMargin = convertToDIP(timescaleWidth);
		scrollHeaderParams.rightMargin = 1;
		contentScroller.setLayoutParams(scrollHeaderParams);
		schedulerContent.removeAllViews();
		contentScroller.removeAllViews();
		contentScroller.addView(schedulerContent);
		
		
		final RelativeLayout.LayoutParams scrollTimelineParams = new RelativeLayout.LayoutParams(
				convertToDIP(timescaleWidth), displayHeight-convertToDIP(headerHeight));
		scrollTimelineParams.topMargin = convertToDIP(headerHeight);
		scrollTimelineParams.bottomMargin = 2;
		scrollTimelineParams.leftMargin = 0;
		scrollTimelineParams.rightMargin = 1;
		verticalHeaderScroller.setLayoutParams(scrollTimelineParams);
		
		
		final RelativeLayout.LayoutParams scrollRoomlineParams = new RelativeLayout.LayoutParams(
				displayWidth, convertToDIP(headerHeight));
		scrollTimelineParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		scrollRoomlineParams.topMargin = 0;
		scrollRoomlineParams.bottomMargin = 2;
		scrollRoomlineParams.leftMargin = convertToDIP(timescaleWidth);
		scrollRoomlineParams.rightMargin = 1;
		horizontalHeaderScroller.setLayoutParams(scrollRoomlineParams);
		horizontalHeaderScroller.setMinimumWidth(displayWidth);
		
		headerLineContent.removeAllViews();
		horizontalHeaderScroller.removeAllViews();
		horizontalHeaderScroller.addView(headerLineContent);
	}
	
	
	/**
	 * Places one side header at a top margin of rate × row + 1 dp, so row 2 with rate r sits at 2r
	 * + 1 dp, in line with the band it labels. With type 1 the header names a room and a tap opens
	 * that room's map; type 0 headers are hour labels and do nothing.
	 */
	private void prepareRowHeader(int row ,final String name, final int type){
		
		
		final View rowHeaderView = prepareRowHeaderView(name,
				convertToDIP(timescaleWidth - 1),
				convertToDIP(rate) - 1);

		RelativeLayout.LayoutParams rowHeaderParams = new RelativeLayout.LayoutParams(
				convertToDIP(timescaleWidth - 1),
				convertToDIP(rate) - 1);
		rowHeaderParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		int rowMargin = rate * row + 0; 
		
		rowHeaderParams.topMargin = convertToDIP(rowMargin + 1);
		rowHeaderParams.bottomMargin = 1;
		rowHeaderParams.leftMargin = 0;
		rowHeaderParams.rightMargin = 1;
		verticalHeaderLayout.addView(rowHeaderView, rowHeaderParams);
		rowHeaderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type == 1){
					prepareMapWithCoordinates(name);
				}
				
			}
		});
	}
	
	/**
	 * Appends a header to the top strip. Its horizontal position comes only from append order, so
	 * callers must add headers in lane or hour order. Type 1 marks a room name whose tap opens the
	 * map.
	 */
	private void prepareColumnHeader(final String name, final int type){
		
		RelativeLayout columnHeader = new RelativeLayout(getActivity());
		columnHeader.setMinimumHeight(convertToDIP(headerHeight));
		columnHeader.setMinimumWidth(columnScaleWidth);

		final View viewHeaderRow = prepareColumnHeaderView(name,
				columnScaleWidth, headerHeight - 1);

		RelativeLayout.LayoutParams headerRowParams = new RelativeLayout.LayoutParams(
				convertToDIP(columnScaleWidth), convertToDIP(headerHeight - 1));
		headerRowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		
		headerRowParams.topMargin = 0;
		headerRowParams.bottomMargin = 2;
		headerRowParams.leftMargin = 1;
		headerRowParams.rightMargin = 1;
		columnHeader.addView(viewHeaderRow, headerRowParams);
		headerLineContent.addView(columnHeader);
		
		columnHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type == 1){
					prepareMapWithCoordinates(name);
				}
				
			}
		});
	}
	
	/**
	 * Turns a session's start and end into an offset and a length along the time axis, in scale
	 * units per hour, then adds the view to lane number column. With startTime 8 and scale 60, a
	 * session from 9:30 to 10:45 gets offset (9−8)×60 + 30 = 90 and length (10−9)×60 + 15 = 75.
	 * For 9:45 to 10:15 the minute part is −30, giving 60 − 30 = 30, so a negative minute
	 * difference still yields the right length.
	 */
	private void prepareSessionItem(int column, SessionEvent event, int scale){
		Dimension dim = new Dimension();
		
		DateContainer timeInfo = getTimeForSessionEvent(event);
		int start = timeInfo.getStartHour();
		int end = timeInfo.getEndHour();
		
		int startMinute = timeInfo.getStartMinute();
		int endMinute = timeInfo.getEndMinute();

		int timeOffset = start - startTime;
		int timeOffsetMargin = timeOffset;
		int timeLength = end - start;
		timeOffset = timeOffset * scale;
		timeLength = timeLength  * scale;
		
		// Minutes use the same units: round(minute × scale / 60).
		int off = (int) Math.round(startMinute / (60.0 / scale));
		timeOffset += off;
		timeLength += (int) Math.round((endMinute-startMinute) / (60.0 / scale));
		

		View sessionView = null;

		RelativeLayout.LayoutParams sessionParams = null;

		// Relies on this room's lane being child number column of schedulerContent.
		final RelativeLayout rl = (RelativeLayout) schedulerContent
				.getChildAt(column);

		switch (ORIENTATION) {
		case 0:
			dim.setHeight(convertToDIP(rate));
			dim.setWidth(convertToDIP(timeLength));
			sessionView = createSessionView(event, dim.getHeight(),
					dim.getWidth());

			sessionView.setMinimumWidth(timeLength);

			sessionParams = new RelativeLayout.LayoutParams(
					dim.getWidth(), dim.getHeight());

			// The extra timeOffsetMargin adds one pixel per whole hour, matching the i extra
			// pixels showRowRaster adds to the i-th hour line, so sessions stay in line with the
			// grid.
			sessionParams.leftMargin = convertToDIP(timeOffset) + timeOffsetMargin;
			sessionParams.bottomMargin = 1;
			sessionParams.topMargin = 1;
			sessionParams.rightMargin = 2;
			break;
		case 1:
			dim.setHeight(convertToDIP(timeLength));
			dim.setWidth(convertToDIP(columnScaleWidth));
			sessionView = createSessionView(event, dim.getHeight(),
					dim.getWidth());

			sessionView.setMinimumHeight(timeLength - 1);
			sessionParams = new RelativeLayout.LayoutParams(
					dim.getWidth(), dim.getHeight());
			sessionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			// The extra pixel places the tile just below the hour line at the same position.
			sessionParams.topMargin = convertToDIP(timeOffset) + 1;
			sessionParams.bottomMargin = 1;
			sessionParams.leftMargin = 1;
			sessionParams.rightMargin = 1;
			break;
		}
		
	
		// Recorded so filterSessionEventsByType can dim it later.
		sessionViews.add(sessionView);
		rl.addView(sessionView, sessionParams);

	}

	/**
	 * Reads the default display's pixel size. It uses getSize on platforms newer than
	 * ICE_CREAM_SANDWICH and the deprecated getWidth and getHeight otherwise.
	 */
	private void measureDisplaySize(){
	    final Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
    	Point size = new Point(); 
    	if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH){
    		mDisplay.getSize(size);
    		displayWidth = size.x;

    		displayHeight = size.y;
    	}
    	else {
    		displayWidth = mDisplay.getWidth(); 

    		displayHeight = mDisplay.getHeight(); 
    	}
	}
	
	/**
	 * Loads the active event types and the active sessions of day, derives the hour range, groups
	 * sessions into sessionRooms and returns the number of hours to show. Sessions are ordered by
	 * room order, then start date, so rooms appear in room order and each room's sessions in time
	 * order. Example: sessions 9:00–10:30 and 14:00–17:45 give startTime 9, endTime 18 and a
	 * return of 9. The hour added after the latest end hour keeps a session ending at 17:45 inside
	 * the timeline.
	 */
	private int initializeScheduleData(){
		
		sessions = new ArrayList<SessionEvent>();
		
		daoMaster = DBHelper.getInstance(context);
		daoSession = daoMaster.newSession();
		sessionsDao = daoSession.getSessionEventDao();
		
		List<EventType> types = daoSession
				.getEventTypeDao()
				.queryBuilder()
				.where(EventTypeDao.Properties.Status.eq(1))
				.list();
		
		sessionTypes = new ArrayList<EventType>();
				
				
		// Synthetic first entry for the filter list. Its name contains "All Sessiontypes", which
		// filterSessionEventsByType treats as showing everything.
		EventType type = new EventType();
		type.setName("Filter by: All Sessiontypes");
		type.setColor_code("ffffff");
		sessionTypes.add(type);
		for(int i=0; i<types.size();i++){
			sessionTypes.add(types.get(i));
		}
		
		if (day != null) {
			// LIKE with day followed by % matches start dates that begin with the day string.
			sessions = sessionsDao
					.queryBuilder()
					.orderAsc(
							SessionEventDao.Properties.Room_order,
							SessionEventDao.Properties.Start_date)
					.where(SessionEventDao.Properties.Start_date.like(day + "%"),
							SessionEventDao.Properties.Status.eq(1))
					.listLazyUncached();
		} else {
			// Reached only when day is null; the activity intent must then carry a "day" extra.
			day = getActivity().getIntent().getExtras().getString("day");
			sessions = sessionsDao
					.queryBuilder()
					.orderAsc(
							SessionEventDao.Properties.Room_order,
							SessionEventDao.Properties.Start_date)
					.where(SessionEventDao.Properties.Start_date.like(day + "%"),
							SessionEventDao.Properties.Status.eq(1))
					.listLazyUncached();
		}
		// Only whole hours count here, so a session starting at 9:50 still opens the range at 9.
		int minTime = Integer.MAX_VALUE;
		int maxTime = Integer.MIN_VALUE;
		for(SessionEvent event : sessions){
			DateContainer timeInfo = getTimeForSessionEvent(event);
			int start = timeInfo.getStartHour();
			int end = timeInfo.getEndHour();
			
			if(start < minTime){
				minTime = start;
			}
			if(end > maxTime){
				maxTime = end;
			}
		}
		
		// A day without sessions keeps the hours it had.
		if(minTime <= maxTime){
			startTime = minTime;
			endTime = maxTime+1;
		}
		
		// Cleared so a rebuild does not repeat rooms. Rooms are matched by exact name and created
		// in the order their first session appears.
		sessionRooms.clear();
		for(SessionEvent session : sessions){
			boolean roomExists = false;
			for(Room room : sessionRooms){
				if(room.getName().equals(session.getRoom_name())){
					room.getSessions().add(session);
					roomExists = true;
					break;
				}
			}
			if(roomExists == false){
				Room r = new Room();
				r.setName(session.getRoom_name());
				r.getSessions().add(session);
				sessionRooms.add(r);
			}
		}
		
		return endTime - startTime;
	}
	
	/**
	 * Stores the day, filter and orientation, and rebuilds at once if the view exists; otherwise
	 * onViewCreated builds with these values later.
	 */
	public void prepareScheduleForDay(String day, String filter, int orientation){				
		this.day = day;
		currentFilter = filter;
		ORIENTATION = orientation;
				
		if(this.getView() != null){
			buildSchedule();
		}
	}

	/**
	 * Like the shorter overload, but also switches the hour and column scales; timescaleWidth and
	 * headerHeight stay as they are.
	 */
	public void prepareScheduleForDay(String day, String filter, int orientation, RateScale rate, ColumnScale column){				
		this.day = day;
		currentFilter = filter;
		ORIENTATION = orientation;
		rateScale = rate;
		columnScale = column;
		this.rate = rate.getValue();
		this.columnScaleWidth = column.getValue();
				
		if(this.getView() != null){
			buildSchedule();
		}
	}
	
	/**
	 * Keeps the application context and opens a DAO session; initializeScheduleData opens a new
	 * session again for each build.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) @SuppressLint("InlinedApi") 
	@Override
	public void onCreate(Bundle savedInstanceState){
		

		super.onCreate(savedInstanceState);
		
		context = getActivity().getApplicationContext();
		
		sessions = new ArrayList<SessionEvent>();

		daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
		daoSession = daoMaster.newSession();
		sessionsDao = daoSession.getSessionEventDao();
		
		sessionViews = new ArrayList<View>(); 
	}
	
	
	/**
	 * Used when the framework creates the fragment itself; the default scales apply then.
	 */
	public ScheduleFragment(){
		
	}
	
	/**
	 * Sets the hour and column scales before any build. A fragment that the framework re-creates
	 * goes through the no-argument constructor instead, so these values are not carried over.
	 */
	public ScheduleFragment(RateScale rate, ColumnScale column){
		this.rateScale = rate;
		this.columnScale = column;
		this.rate = rate.getValue();
		this.columnScaleWidth = column.getValue();
	}


	/**
	 * Acts only when the view exists. An empty type, or one containing "All Sessiontypes",
	 * restores full opacity and clicks on every session view. Otherwise each view's tag is parsed
	 * as a row id and the session is reloaded; views whose session type is not exactly equal to
	 * type fade to 0.2 and stop taking clicks.
	 */
	public void filterSessionEventsByType(String type, Context context2){
		if(this.getView() != null){
		if(type.contains("All Sessiontypes") || type.equals("")){
			for(View vi : sessionViews){
				vi.setAlpha(1f);
				vi.setClickable(true);
			}
		}
		else{
			for(View vi : sessionViews){
				long id = Long.parseLong((String)vi.getTag());

				SessionEvent event = sessionsDao.loadByRowId(id);

				if(!event.getSess_type().equals(type)){
					vi.setAlpha(0.2f);
					vi.setClickable(false);
				}
				else{
					vi.setAlpha(1f);
					vi.setClickable(true);
				}
			}
		}
		}
	}
	
	/**
	 * Draws grid lines in every lane: one long line along the time axis spanning all hours, then
	 * one short line across the lane at the end of each hour i from 1 to endTime − startTime. With
	 * 9 hours in orientation 1, each column gets a vertical line rate × 9 dp tall and nine
	 * horizontal lines at rate, 2 × rate and so on up to 9 × rate dp.
	 */
	private void showRowRaster(){
		int stepwidth = endTime-startTime;
		int firstRasterWidth = 0;
		int firstRasterHeight = 0;
		int secondrasterWidth = 0;
		int secondrasterHeight = 0;
		int rasterSize = 0;
		switch(ORIENTATION){
		case 0:
			firstRasterWidth = convertToDIP(columnScaleWidth * stepwidth);
			rasterSize = firstRasterWidth;
			firstRasterHeight = convertToDIP(1);
			secondrasterWidth = convertToDIP(1);
			secondrasterHeight = convertToDIP(rate);
			break;
		case 1:
			firstRasterWidth = convertToDIP(1);
			firstRasterHeight = convertToDIP(rate*stepwidth);
			secondrasterWidth = convertToDIP(columnScaleWidth);
			secondrasterHeight = convertToDIP(1);
			rasterSize = firstRasterHeight;
			break;
		}
		for(int column= 0; column < schedulerContent.getChildCount(); column++ ){
			 RelativeLayout rl = (RelativeLayout) schedulerContent.getChildAt(column);

			 View firstRaster = prepareRaster(rasterSize, ORIENTATION);
				RelativeLayout.LayoutParams firstRasterParams = new RelativeLayout.LayoutParams(firstRasterWidth,
						firstRasterHeight);
				switch (ORIENTATION){
				case 0:
					firstRasterParams.leftMargin = convertToDIP(1);
					firstRasterParams.rightMargin = convertToDIP(1);
					firstRasterParams.topMargin = 0;
					firstRasterParams.bottomMargin = 0;
					break;
				case 1:
					firstRasterParams.leftMargin = 0;
					firstRasterParams.rightMargin = 0;
					firstRasterParams.topMargin = 0;
					firstRasterParams.bottomMargin = 2;
					break;
				}
				rl.addView(firstRaster, firstRasterParams);

				
			if(rl!=null){
				
				// Lines start at i = 1, so no line sits at the very start of the timeline.
				for(int i = 1; i <= stepwidth; i++){
					int rowMargin2 = 0;
					View secondRaster = null;
					RelativeLayout.LayoutParams secondRasterParams = null;
					//add a bit more pixel (i counter) on every raster for smoothing the appearance 
					switch (ORIENTATION){
					case 0:
						rowMargin2 = i * columnScaleWidth;
						secondRaster = prepareRaster(secondrasterHeight, ORIENTATION);
						secondRasterParams = new RelativeLayout.LayoutParams(secondrasterWidth,
						secondrasterHeight);
						secondRasterParams.leftMargin = convertToDIP(rowMargin2) + i;
						secondRasterParams.rightMargin = 0;
						secondRasterParams.topMargin =  0;
						secondRasterParams.bottomMargin = convertToDIP(1);
						break;
					case 1:
						rowMargin2 = i * rate;
						secondRaster = prepareRaster(100, ORIENTATION);
						secondRasterParams = new RelativeLayout.LayoutParams(secondrasterWidth,
						secondrasterHeight);
						secondRasterParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						secondRasterParams.leftMargin = 0;
						secondRasterParams.rightMargin = 0;
						secondRasterParams.topMargin = convertToDIP(rowMargin2);
						secondRasterParams.bottomMargin = 2;
						break;
					}
					rl.addView(secondRaster, secondRasterParams);
				}
			}
		}
	}
	
	/**
	 * Measures the display and turns the current time into an offset along the time axis. It then
	 * scrolls the content and the matching header so that moment sits a third of the screen from
	 * the leading edge, and puts a now bar into every lane. It uses columnScaleWidth per hour in
	 * orientation 0 and rate in orientation 1.
	 */
	public void showNowIndicator(int orientation){

		measureDisplaySize();
		int rowMargin = 0;

		switch(orientation){
		case 0:

			rowMargin = calculateScaledNowOffset(startTime, columnScaleWidth);
			// Only the header that shares this axis is scrolled; the other keeps its position.
			contentScroller.scrollTo(convertToDIP(rowMargin) - (displayWidth / 3), 0);
			horizontalHeaderScroller.scrollTo(convertToDIP(rowMargin) - (displayWidth / 3), 0);
			for (int column = 0; column < schedulerContent.getChildCount(); column++) {
				prepareNowIndicator(column, rowMargin, orientation);
			}

			break;
		case 1:
			rowMargin = calculateScaledNowOffset(startTime, rate);
			contentScroller.scrollTo(0, convertToDIP(rowMargin) - (displayHeight / 3));
			verticalHeaderScroller.scrollTo(0, convertToDIP(rowMargin) - (displayHeight / 3));
			for (int column = 0; column < schedulerContent.getChildCount(); column++) {
				prepareNowIndicator(column, rowMargin, orientation);
			}
			break;
		}
	}
	
	
	/**
	 * Returns the current time's offset from baseTime in scale units per hour, rounding minutes as
	 * prepareSessionItem does. At 14:20 with baseTime 9 and scale 60 it gives (14 − 9) × 60 + 20 =
	 * 320. A time before baseTime gives a negative value, and a parse failure leaves 0.
	 */
	private int calculateScaledNowOffset(int baseTime, int scale){
		int result = 0;
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC+2"));
		DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.GERMAN);
        dateFormat.format(new Date());
        
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	    // The time of day is formatted as text and parsed back, so hour and minute can be read
	    // with the H and m patterns.
	    String current = timeFormat.format(cal.getTime());
	    Date dateStart;
		try {
			dateStart = new SimpleDateFormat("HH:mm", Locale.getDefault())
					.parse(current);
			SimpleDateFormat fmt = new SimpleDateFormat("H");
			SimpleDateFormat fmt2 = new SimpleDateFormat("m");

			int startHour = Integer.parseInt(fmt.format(dateStart));
			int startMinute = Integer.parseInt(fmt2.format(dateStart));

			result = ((startHour - baseTime) * scale);
			
			int off = (int) Math.round(startMinute / (60.0 / scale));
			result += off + 0;
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Gives the current time as HH:mm, formatted the same way as in calculateScaledNowOffset.
	 */
	private String showNowTime(){
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC+2"));
		DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.GERMAN);
        dateFormat.format(new Date());
        
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	    
	    return timeFormat.format(cal.getTime());
	}
	
	
	
	/**
	 * Reads HH:mm from characters 11 to 15 of the start and end strings, the part after the date
	 * prefix that the day query matches, and returns hours and minutes. A parse failure is logged
	 * and yields null.
	 */
	private DateContainer getTimeForSessionEvent(SessionEvent item){
		DateContainer timeInfo = null;

		try {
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
			int startMinute = Integer.parseInt(fmt2.format(dateStart));
			int endMinute = Integer.parseInt(fmt2.format(dateEnd));

			timeInfo = new DateContainer(startHour, endHour, startMinute, endMinute);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeInfo;
	}
	
	/**
	 * Makes one label per hour from startTime up to endTime − 1, zero-padded below 10. With
	 * startTime 9 and endTime 12 it returns 09:00, 10:00 and 11:00, one per band.
	 */
	private String[] prepareTimescale(){
		int interval = endTime-startTime;
		String[] rowHeaders2 = new String[interval];
		for(int i = 0; i < interval; i++){
			String entry;
			if(startTime+i<10){
				entry=String.format("0%d:00", startTime+i);
			}else{
				entry = String.format("%d:00", startTime+i);
			}
			rowHeaders2[i] = entry;
		}
		return rowHeaders2;
	}

	/**
	 * Weighs the red, green and blue hex pairs of a six-digit color by 0.3, 0.59 and 0.11 and
	 * returns true above 128, meaning the background is light and the text should be dark. ffffff
	 * gives 255 and bbbbbb gives 187, both true; ff0000 gives 76.5, which is false.
	 */
	private boolean isDarkForeground(String tmpColor) {
		return ((Integer.parseInt(tmpColor.substring(0, 2), 16) * 0.3)
				+ (Integer.parseInt(tmpColor.substring(2, 4), 16) * 0.59) + (Integer
				.parseInt(tmpColor.substring(4, 6), 16) * 0.11)) > 128;
	}
	
	/**
	 * Inflates one session tile tagged with its id as a String and fills in code, title and
	 * start–end time. The tile is colored from bg_color, with black or white text chosen by
	 * isDarkForeground, and a tap opens the session details. size is the tile's pixel length along
	 * the time axis in orientation 1 and its row height in orientation 0; the title is held to
	 * that minus 20 dp.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private View createSessionView(SessionEvent item, int size, int columnWidth){
		
		
		final View sessView = inflater.inflate(R.layout.schedule_item, null);
		sessView.setTag(item.getId().toString());
		
		final TextView sessTitleView = (TextView) sessView
				.findViewById(R.id.sess_title);
		
		
		TextView sessDateView = (TextView) sessView.findViewById(R.id.sess_date);
		TextView sessCodeView = (TextView) sessView.findViewById(R.id.sess_code);


		sessDateView.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.ITALIC));
		
		String code = item.getCode();
		// Codes of one character or fewer are not shown.
		if(code != null && code.length() > 1){
			sessCodeView.setText(code);
		}
		sessTitleView.setText(item.getTitle());

		String tmpDateStart = item.getStart_date().substring(11, 16);
		String tmpDateEnd = item.getEnd_date().substring(11, 16);
		sessDateView.setText(tmpDateStart + "-" + tmpDateEnd);
		
		int cuttedValue = 0;
		String color;
		String tmpColor;
		
		// An empty bg_color falls back to a mid grey.
		if(!item.getBg_color().isEmpty()){
			color = "#"+ item.getBg_color();
		}
		else{
			color = "#bbbbbb";
		}
		
		// RGB part only, as six hex digits
		tmpColor = String.format("%06x", Color.parseColor(color) & 0xFFFFFF);


		// The mask drops any alpha, so #80ff0000 is judged as ff0000 and gets white text.
		if(isDarkForeground(tmpColor)){
			sessDateView.setTextColor(Color.BLACK);
			sessCodeView.setTextColor(Color.BLACK);
			sessTitleView.setTextColor(Color.BLACK);
		}
		else{
			sessCodeView.setTextColor(Color.WHITE);
			sessDateView.setTextColor(Color.WHITE);
			sessTitleView.setTextColor(Color.WHITE);
		}
		LinearLayout lin = (LinearLayout) sessView.findViewById(R.id.linearLayout1);
		lin.setBackgroundColor(Color.parseColor(color));
		
		
		
		cuttedValue = size - convertToDIP(20);
		
			
		sessTitleView.setMinimumHeight(cuttedValue);
		sessTitleView.setMinimumWidth(convertToDIP(columnScaleWidth));
		sessTitleView.setMaxHeight(cuttedValue);
		
		// The line limit can only be worked out once the title has a height. The listener waits
		// for a layout pass and removes itself only once at least one line fits; for example, a 90
		// px title with 30 px lines is limited to 3 lines.
		ViewTreeObserver observer = sessTitleView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				try {
					int maxLines = sessTitleView.getHeight()/sessTitleView.getLineHeight();
					
					if (maxLines > 0){
						sessTitleView.setMaxLines(maxLines);
						sessTitleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				} catch (IllegalArgumentException e) {
					Log.d("RESIZE_TEXT", e.getStackTrace().toString());
				}
			}
		});
		
		// The session id is sent as the long extra SessionID, parsed back from the view's tag.
		sessView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SessionDetailsExpanded.class);
				
				long ID=Long.parseLong((String)sessView.getTag());
				
				intent.putExtra("SessionID", ID);
						
				
				startActivityForResult(intent, 0);
				
			}
		});
		
		return sessView;
	}
	
	/**
	 * Label for the top strip, with a fixed width of columnScaleWidth dp and centered text. The
	 * LinearLayout params set here are replaced by those given to addView in prepareColumnHeader.
	 */
	private View prepareColumnHeaderView(String name, int columnWidth, int size){
		TextView columnHeader = new TextView(getActivity());
		columnHeader.setSingleLine(false);
		columnHeader.setBackgroundColor(columnHeaderColor);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(columnScaleWidth, 50); // (width, height)
	    llp.setMargins(0, 1, 1, 1); // setting margins
	    columnHeader.setLayoutParams(llp); 
		columnHeader.setText(name);
		columnHeader.setTextColor(columnHeaderTextColor);
		columnHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		columnHeader.setMinHeight(size);
		int value = convertToDIP(columnScaleWidth);
		columnHeader.setMinWidth(value);
		columnHeader.setMaxWidth(value);
		columnHeader.setGravity(Gravity.CENTER);
		return columnHeader;
	}
	
	/**
	 * Label for the side column. Its size argument is taken as dp and converted, and the text is
	 * pinned to the top so an hour label sits at the start of its band.
	 */
	private View prepareRowHeaderView(String name, int columnWidth, int size){
		
		int value = convertToDIP(size);
		TextView rowHeader = new TextView(getActivity());
		rowHeader.setSingleLine(false);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(columnWidth, value); // (width, height)
	    llp.setMargins(1, 1, 1, 1); // setting margins
	    rowHeader.setLayoutParams(llp);
		rowHeader.setText(name);
		rowHeader.setTextColor(rowHeaderTextColor);

		rowHeader.setBackgroundColor(rowHeaderColor);
		
		rowHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		rowHeader.setMinHeight(value);
		rowHeader.setMinWidth(columnWidth);
		rowHeader.setMaxWidth(columnWidth);
		rowHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
	
		return rowHeader;
	}
	
	/**
	 * Builds a now bar for one lane, rowMargin dp along the time axis. In orientation 0 it is a
	 * vertical bar nowHeight + 2 dp wide and one row high; in orientation 1 a horizontal bar one
	 * column wide and nowHeight + 2 dp high. Views already tagged NOW_INDICATOR in the lane are
	 * removed first, so repeated calls keep one bar per lane.
	 */
	private void prepareNowIndicator(int column, int rowMargin, int orientation){
		
	View now = null;
	RelativeLayout.LayoutParams nowParams = null;

	switch (orientation) {
		case 0:
			now = createNowIndicator(100, 0);
			nowParams = new RelativeLayout.LayoutParams(
					convertToDIP(nowHeight + 2), convertToDIP(rate));
			nowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			
			nowParams.leftMargin = convertToDIP(rowMargin);
			nowParams.rightMargin = 0;
			nowParams.topMargin = 0;
			nowParams.bottomMargin = 0;
			break;
		case 1:
			now = createNowIndicator(100, 1);
			nowParams = new RelativeLayout.LayoutParams(
					convertToDIP(columnScaleWidth), convertToDIP(nowHeight + 2));
			nowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			nowParams.leftMargin = 1;
			nowParams.rightMargin = 0;
			nowParams.topMargin = convertToDIP(rowMargin);
			nowParams.bottomMargin = 2;
			break;
	}
	
	RelativeLayout rl = (RelativeLayout) schedulerContent.getChildAt(column);
	if(rl != null){
		for(int i = 0; i < rl.getChildCount(); i++){
			if(rl.getChildAt(i).getTag() != null){
				if(rl.getChildAt(i).getTag().equals("NOW_INDICATOR")){
					rl.removeViewAt(i);
				}
			}
		}
	rl.addView(now, nowParams);
	}

	}
	// Erzeuge Indikatorleiste für aktuelle Zeit
	private View createNowIndicator(int size, int orientation) {

		View nowIndicator = new View(getActivity());

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(1, RelativeLayout.LayoutParams.WRAP_CONTENT); // (width, height)
	    llp.setMargins(0, 0, 0, 1); // setting margins
	    nowIndicator.setLayoutParams(llp);
		int color = Color.parseColor("#417690");
		nowIndicator.setBackgroundColor(color);
		switch (orientation) {
		case 0:
			nowIndicator.setMinimumHeight(convertToDIP(size));
			nowIndicator.setMinimumWidth(4);
			break;
		case 1:
			nowIndicator.setMinimumHeight(4);
			nowIndicator.setMinimumWidth(convertToDIP(size));
			break;
		}
		nowIndicator.setAlpha(0.7f);
		// The tag lets prepareNowIndicator find and remove this bar on the next call.
		nowIndicator.setTag("NOW_INDICATOR");
		return nowIndicator;
	}
		
	/**
	 * White one-pixel grid line. size sets its minimum length: along the width in orientation 1,
	 * along the height in orientation 0. Its ROW_RASTER tag differs from the now bar's tag, so
	 * grid lines are never removed as indicators.
	 */
	private View prepareRaster(int size, int orientation){
		
		View columnRaster = new View(getActivity());
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 1); // (width, height)
	    llp.setMargins(0, 0, 0, 1); // setting margins
	    columnRaster.setLayoutParams(llp);
		columnRaster.setBackgroundColor(Color.WHITE);
		switch(orientation){
		case 0:
			columnRaster.setMinimumHeight(size);
			columnRaster.setMinimumWidth(1);
			break;
		case 1:
			columnRaster.setMinimumWidth(size);
			columnRaster.setMinimumHeight(1);
			break;
		}
		columnRaster.setTag("ROW_RASTER");
		return columnRaster;
	}

	/**
	 * The cast drops any fraction: at density 1.5, 25 becomes 37. Values converted one by one and
	 * then added can therefore differ by a pixel from the same sum converted at once.
	 */
	private int convertToDIP(int value){
		// Convert the dps to pixels, based on the screen's display metrics
		 Resources r = getResources();
		 float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics());
		 return (int) px;
	}
	
	/**
	 * Finds the first active location whose name matches name with LIKE, then its first link with
	 * link type 5. It opens MapDetailActivity with the link's x and y coordinates, map id and link
	 * id. The map opens only if the referenced ConfMap row exists and a file named by its
	 * description is in the app's external medias folder; otherwise a toast says no map was found.
	 * If there is no location or no link, nothing happens.
	 */
	private void prepareMapWithCoordinates(String name){
		Intent intent = new Intent(getActivity(),MapDetailActivity.class);
		List<Location> locs = daoSession.getLocationDao().queryBuilder()
				.where(LocationDao.Properties.Name.like(name),
						LocationDao.Properties.Status.eq(1)).list();

		if (locs != null) {
			if (locs.size() > 0) {
				Location loc = locs.get(0);
				List<LocationLink> links = daoSession
						.getLocationLinkDao().queryBuilder()
						.where(LocationLinkDao.Properties.Location_id
								.eq(loc.getId()),
								LocationLinkDao.Properties.Link_type
										.eq(5)).list();
				if (links != null) {
					if(links.size() >0){
						LocationLink link = links.get(0);

						// Coordinates are read as "x,y" with at most one space after the comma;
						// "120, 45" gives x 120 and y 45.
						String[] coords = link.getCoordinates().split(",");
						long map = link.getReference_id();
						int x = Integer.valueOf(coords[0]);
						String yVal;
						
								
						if(coords[1].startsWith(" ")) {
							   yVal = coords[1].substring(1);
							}
							else {
								yVal = coords[1];
							}
						
						int y = Integer.valueOf(yVal);
						
						intent.putExtra("x-value", x);
						intent.putExtra("y-value", y);
						intent.putExtra("map", map);
						intent.putExtra("link", link.getId());
						
						
						//Map exists?
						ConfMapDao mapsDao = daoSession.getConfMapDao();
						ConfMap map2 = mapsDao.loadByRowId(map);
						if (map2 != null) {

							File medias = new File(
									FileGrabberTask.getExternalAppDirectory(getActivity().getApplicationContext()),
									"/medias");
							
							File mapFile = new File(medias,
									map2.getDescription());
							if (mapFile.exists()) {
									
								startActivityForResult(intent, 0);
							} else {
								Toast.makeText(getActivity().getApplicationContext(),"No Map found", Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(getActivity().getApplicationContext(),"No Map found", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	}
	
	// Keeps the row and column headers in sync with the scrolled content
	final ViewTreeObserver.OnScrollChangedListener onContentScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@SuppressLint("NewApi")
		public void onScrollChanged() {
			// Platforms newer than ICE_CREAM_SANDWICH use setScrollX and setScrollY; older ones
			// use scrollTo with the other axis at 0. Each header copies only the axis it shares
			// with the content.
			if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				horizontalHeaderScroller.setScrollX(contentScroller.getScrollX());
				verticalHeaderScroller.setScrollY(contentScroller.getScrollY());
			}
			else{
				horizontalHeaderScroller.scrollTo(contentScroller.getScrollX(), 0);
				verticalHeaderScroller.scrollTo(0, contentScroller.getScrollY());
			}
			}
	};
	
}
