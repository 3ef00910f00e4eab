/*
 * Builds a scrollable one-day schedule grid from stored sessions, with rooms along one axis and
 * hours along the other, plus a marker for the current time. The fragment opens a DAO session in
 * onCreate and wires three scroll views in onCreateView. onViewCreated then runs buildSchedule,
 * which loads and groups the day's sessions, sizes the views, draws the headers, then the hour
 * lines and session tiles, and then calls showNowIndicator. ORIENTATION 0 runs time left to right
 * with one row per room; 1 runs time top to bottom with one column per room. Only the content
 * scroller takes touches, and the two header scrollers copy its offsets.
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

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.EventType;
import com.solralor.mobile.EventTypeDao;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.TwoDScrollView;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("InlinedApi")
public class VerticalScheduleFragment extends SherlockFragment {
	/**
	 * Application context taken in onCreate; it is used to get the database helper and as the
	 * source of the Intent when a tile is clicked.
	 */
	private Context context;

	private int displayWidth;
	private int displayHeight;

	/**
	 * Layout mode read by every drawing method: 0 puts hours on the horizontal axis, 1 (the
	 * default) puts them on the vertical axis; prepareScheduleForDay can change it.
	 */
	private int ORIENTATION = 1;

	/**
	 * One entry per room for the current day, in the order the rooms first appear in the sorted
	 * query; each index is also the index of that room's child layout in schedulerContent.
	 */
	private ArrayList<Room> sessionRooms = new ArrayList<Room>();
	/**
	 * Every session tile added by prepareSessionItem, kept so filterSessionEventsByType can dim or
	 * restore them without walking the view tree.
	 */
	private List<View> sessionViews = new ArrayList<View>();

	private RateScale rateScale = RateScale.RATE_SMALL2;
	private RowScale timeScale = RowScale.ROW_SMALL;
	private ColumnScale columnScale = ColumnScale.COLUMN_LARGE;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;

	/**
	 * Units per hour along the time axis in orientation 1, and the row thickness in orientation 0;
	 * convertToDIP turns it into pixels where it is used.
	 */
	private int rate = rateScale.getValue();
	private int timescaleWidth = timeScale.getValue();
	/**
	 * Units per room column in orientation 1, and units per hour in orientation 0.
	 */
	private int columnScaleWidth = columnScale.getValue();
	private int blockHeight = rate / this.rate;
	/**
	 * Height of the room header strip and top offset of both the content and time scrollers, in dp
	 * before conversion.
	 */
	private int headerHeight = 50;
	private int nowHeight = 2;
	/**
	 * Default hour range; initializeScheduleData replaces both values with the span of the loaded
	 * sessions whenever at least one session exists.
	 */
	private int startTime = 6;
	private int endTime = 24;
	private int dayTimeSpan = endTime - startTime; 
	private int dayInterval = dayTimeSpan * this.rate;

	private int columnHeaderColor = Color.parseColor("#444444");
	private int columnHeaderTextColor = Color.parseColor("#bbbbbb");
	private int rowHeaderColor = Color.parseColor("#eeeeee");
	private int rowHeaderTextColor = Color.parseColor("#4e4e59");
	private int contentColor = Color.parseColor("#eeeeee");

	/**
	 * Holds the filter string passed to prepareScheduleForDay.
	 */
	private String currentFilter = "";

	private List<EventType> sessionTypes;

	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SessionEventDao sessionsDao;
	private List<SessionEvent> sessions;
	private LayoutInflater inflater;

	private TwoDScrollView contentScroller;
	private TwoDScrollView verticalHeaderScroller;
	private TwoDScrollView horizontalHeaderScroller;
	private LinearLayout schedulerContent;
	RelativeLayout mainLayout;
	private LinearLayout headerLineContent;
	private RelativeLayout verticalHeaderLayout;
	private LinearLayout mMenuLayout;

	/**
	 * Date prefix matched against each session's start date; with a non-null value the intent
	 * extra is never read.
	 */
	String day = "2013-09-20";

	/**
	 * Handles the action bar: the home item toggles the side drawer holding mMenuLayout, and the
	 * "now" item scrolls back to the current time. It returns true for every item, so no item
	 * falls through to other handlers.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
      if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
    	  mDrawerLayout.closeDrawer(mMenuLayout);
      }
      else
      {
    	  mDrawerLayout.openDrawer(mMenuLayout);
      }
        } else if (item.getItemId() == R.id.schedule_now) {
        	showNowIndicator(ORIENTATION);
        }
        return true;
    }
	
	/**
	 * Copies the content scroller's offsets onto the headers so that hour labels and room names
	 * stay lined up with the grid. Versions above ICE_CREAM_SANDWICH set one axis directly; older
	 * ones call scrollTo with the other axis at 0.
	 */
	final ViewTreeObserver.OnScrollChangedListener onContentScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {

		@Override
		public void onScrollChanged() {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				horizontalHeaderScroller.setScrollX(contentScroller.getScrollX());
				verticalHeaderScroller.setScrollY(contentScroller.getScrollY());
			} else {
				horizontalHeaderScroller.scrollTo(contentScroller.getScrollX(),0);
				verticalHeaderScroller.scrollTo(0, contentScroller.getScrollY());
			}
		}
	};

	/**
	 * Inflates the layout and looks up the drawer views in the host activity, so the activity must
	 * already hold drawer_layout and header_container. It creates the two LinearLayouts that later
	 * go inside the scrollers and sets up the touch handling. Nothing is drawn here; drawing waits
	 * for onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.schedule_layout_scrollable, container,false);
		this.inflater = inflater;
		this.mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
		this.mMenuLayout = (LinearLayout) getActivity().findViewById(R.id.header_container);
		this.mainLayout = (RelativeLayout) view.findViewById(R.id.scheduleMainLayout);
		this.contentScroller = (TwoDScrollView) view
				.findViewById(R.id.scheduleScroll);
		this.verticalHeaderScroller = (TwoDScrollView) view
				.findViewById(R.id.scheduleTimelineScroll);
		this.horizontalHeaderScroller = (TwoDScrollView) view
				.findViewById(R.id.scheduleRoomlineScroll);

		this.schedulerContent = new LinearLayout(getActivity());
		this.headerLineContent = new LinearLayout(getActivity());

		
		// Removing the listener before adding it again means it is registered at most once,
		// however many touch events arrive. Returning false lets the scroller still handle the
		// touch itself.
		this.contentScroller.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewTreeObserver observer = contentScroller.getViewTreeObserver();
				observer.removeOnScrollChangedListener(onContentScrollChangedListener);
				observer.addOnScrollChangedListener(onContentScrollChangedListener);
				return false;
			}

		});

		// Consuming every touch keeps the header scrollers from moving on their own, so only the
		// content scroll listener moves them.
		this.horizontalHeaderScroller.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}

		});

		this.verticalHeaderScroller.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}

		});

		return view;
	}

	/**
	 * Builds the grid first, because showNowIndicator places its marker inside the room layouts
	 * that buildSchedule creates.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		buildSchedule();
		showNowIndicator(ORIENTATION);
	}

	/**
	 * Recomputes the whole grid from the database. initializeScheduleData returns the number of
	 * hours shown, and the content and header sizes are derived from it. Example in orientation 1
	 * with 4 rooms: the width is 4 * columnScaleWidth converted to pixels, and the time column is
	 * rate * hours high. Layout happens only on GINGERBREAD or newer; data is loaded either way.
	 */
	public void buildSchedule() {

		int scale = this.initializeScheduleData();

		int contentWidth = 0;
		int contentHeight = 0;
		int verticalScrollerheight = 0;

		switch (ORIENTATION) {
		case 0:
			contentWidth = this.convertToDIP((this.columnScaleWidth * scale));
			contentHeight = this.convertToDIP(this.sessionRooms.size()
					* this.rate);
			verticalScrollerheight = this.convertToDIP(this.sessionRooms.size()
					* this.rate);
			break;
		case 1:
			contentWidth = this.convertToDIP(this.sessionRooms.size()
					* this.columnScaleWidth);
			contentHeight = this.convertToDIP(scale);
			verticalScrollerheight = this.convertToDIP((this.rate * scale));
			break;
		}

		// prepareScrollViews clears the content and header containers, so it must run before any
		// header or room view is added below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			measureDisplaySize();
			mainLayout.setBackgroundColor(contentColor);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					contentWidth, contentHeight);
			params.leftMargin = convertToDIP(this.timescaleWidth);
			this.schedulerContent.setLayoutParams(params);
			this.schedulerContent.setMinimumHeight(contentHeight);
			this.schedulerContent.setMinimumWidth(contentWidth);

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					contentWidth, convertToDIP(this.headerHeight));
			this.headerLineContent.setLayoutParams(params2);
			this.headerLineContent.setMinimumWidth(contentWidth);

			this.prepareScrollViews();

			this.verticalHeaderLayout = new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams timeScaleParams = new RelativeLayout.LayoutParams(
					convertToDIP(this.timescaleWidth), verticalScrollerheight);
			timeScaleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);

			this.verticalHeaderLayout.setBackgroundColor(Color.WHITE);
			this.verticalHeaderLayout.setLayoutParams(timeScaleParams);
			this.headerLineContent.setBackgroundColor(Color.WHITE);

			// Each hour label goes to a time header: a top column header in orientation 0, or a
			// left row header in orientation 1, positioned by its index.
			for (int row = 0; row < this.prepareTimescale().length; row++) {

				switch (ORIENTATION) {
				case 0:
					prepareColumnHeader(this.prepareTimescale()[row]);
					break;
				case 1:
					prepareRowHeader(row, this.prepareTimescale()[row]);
					break;
				}
			}
			// The new time header layout replaces the previous one so a rebuild does not stack old
			// labels underneath.
			this.verticalHeaderScroller.removeAllViews();
			this.verticalHeaderScroller.addView(this.verticalHeaderLayout);

			// In orientation 1 the vertical span rate * hours is passed, so each room layout
			// covers the full day.
			switch (ORIENTATION) {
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
	 * Adds one RelativeLayout per room to schedulerContent, a header per room, the hour lines, and
	 * then every session tile. size is the length of the time axis; scale is units per hour and is
	 * passed to prepareSessionItem: columnScaleWidth in orientation 0, rate in orientation 1.
	 */
	private void prepareContent(int size) {
		int height = 0;
		int width = 0;
		int scale = 0;
		switch (ORIENTATION) {
		case 0:
			height = this.convertToDIP(this.rate-1);
			width = this.convertToDIP(size);
			scale = this.columnScaleWidth;
			break;
		case 1:
			height = this.convertToDIP(size);
			width = this.convertToDIP(this.columnScaleWidth);
			scale = this.rate;
			break;
		}
		//Draw schedulerContent
		for (int column = 0; column < this.sessionRooms.size(); column++) {

			RelativeLayout roomLayout = new RelativeLayout(getActivity());
			roomLayout.setMinimumHeight(height);
			roomLayout.setMinimumWidth(width);
			roomLayout.setBackgroundColor(contentColor);
			switch (ORIENTATION) {
			case 0:
				// Orientation 0 stacks room layouts top to bottom; in orientation 1 the
				// LinearLayout keeps its default horizontal direction, so rooms sit side by side.
				this.schedulerContent.setOrientation(LinearLayout.VERTICAL);
				this.schedulerContent.addView(roomLayout);
				// Room headers are added in the same loop as the room layouts, so the nth header
				// always matches the nth room.
				prepareRowHeader(column, this.sessionRooms.get(column).name);
				break;
			case 1:
				this.schedulerContent.addView(roomLayout);
				prepareColumnHeader(this.sessionRooms.get(column).name);
				break;
			}

		}
		//Show Raster
		this.showRowRaster();
		// Print sessionsEvents for each room to schedule
		for (int column = 0; column < this.sessionRooms.size(); column++) {
			ArrayList<SessionEvent> roomList = this.sessionRooms.get(column)
					.getSessions();

			Iterator<SessionEvent> it = roomList.iterator();
			while (it.hasNext()) {
				SessionEvent event = it.next();
				// column is both the room index and the index of that room's layout in
				// schedulerContent, which prepareSessionItem relies on.
				this.prepareSessionItem(column, event, scale);
			}
		}
		this.headerLineContent.requestLayout();
	}

	/**
	 * Sizes the three scrollers around the fixed header strip and time column. The content
	 * scroller takes the display size less the header height and is shifted right by the time
	 * column width; the time scroller sits under the header; the room header scroller sits above
	 * the content. Each container is emptied and put back into its scroller so a rebuild starts
	 * from nothing.
	 */
	private void prepareScrollViews() {

		RelativeLayout.LayoutParams scrollHeaderParams = new RelativeLayout.LayoutParams(
				this.displayWidth, this.displayHeight
						- convertToDIP(this.headerHeight));
		scrollHeaderParams.topMargin = convertToDIP(this.headerHeight);
		scrollHeaderParams.bottomMargin = 2;
		scrollHeaderParams.leftMargin = convertToDIP(this.timescaleWidth);
		scrollHeaderParams.rightMargin = 1;
		this.contentScroller.setLayoutParams(scrollHeaderParams);
		this.schedulerContent.removeAllViews();
		this.contentScroller.removeAllViews();
		this.contentScroller.addView(this.schedulerContent);

		RelativeLayout.LayoutParams scrollTimelineParams = new RelativeLayout.LayoutParams(
				convertToDIP(this.timescaleWidth), this.displayHeight
						- convertToDIP(this.headerHeight));
		scrollTimelineParams.topMargin = convertToDIP(this.headerHeight);
		scrollTimelineParams.bottomMargin = 2;
		scrollTimelineParams.leftMargin = 0;
		scrollTimelineParams.rightMargin = 1;
		this.verticalHeaderScroller.setLayoutParams(scrollTimelineParams);

		RelativeLayout.LayoutParams scrollRoomlineParams = new RelativeLayout.LayoutParams(
				this.displayWidth, convertToDIP(this.headerHeight));
		scrollTimelineParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		scrollRoomlineParams.topMargin = 0;
		scrollRoomlineParams.bottomMargin = 2;
		scrollRoomlineParams.leftMargin = convertToDIP(this.timescaleWidth);
		scrollRoomlineParams.rightMargin = 1;
		this.horizontalHeaderScroller.setLayoutParams(scrollRoomlineParams);
		this.horizontalHeaderScroller.setMinimumWidth(this.displayWidth);
		this.headerLineContent.removeAllViews();
		this.horizontalHeaderScroller.removeAllViews();
		this.horizontalHeaderScroller.addView(this.headerLineContent);
	}

	/**
	 * Places a time label or room name at offset rate * row from the top of the left column.
	 * Example with rate 60: row 2 gets a top margin of convertToDIP(121), the extra unit leaving a
	 * gap line. The height is one pixel short of a full row for the same reason.
	 */
	private void prepareRowHeader(int row, String name) {
		View rowHeaderView = null;
		RelativeLayout.LayoutParams rowHeaderParams = null;

		rowHeaderView = prepareRowHeaderView(name,
				convertToDIP(this.timescaleWidth - 1), convertToDIP(this.rate)
						- 1);
		rowHeaderParams = new RelativeLayout.LayoutParams(
				convertToDIP(this.timescaleWidth - 1), convertToDIP(this.rate) - 1);
		rowHeaderParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		int rowMargin = (this.rate * row) + 0;
		rowHeaderParams.topMargin = convertToDIP(rowMargin+1);
		rowHeaderParams.bottomMargin = 1;
		rowHeaderParams.leftMargin = 0;
		rowHeaderParams.rightMargin = 1;

		this.verticalHeaderLayout.addView(rowHeaderView, rowHeaderParams);
	}

	/**
	 * Appends one header cell to the horizontal header strip. Cells follow each other in the
	 * LinearLayout, so their order, not any margin, decides which column they label.
	 */
	private void prepareColumnHeader(String name) {
		RelativeLayout columnHeader = new RelativeLayout(getActivity());
		columnHeader.setMinimumHeight(convertToDIP(this.headerHeight));
		columnHeader.setMinimumWidth(this.columnScaleWidth);

		View viewHeaderRow = null;
		RelativeLayout.LayoutParams headerRowParams = null;

		viewHeaderRow = prepareColumnHeaderView(name, this.columnScaleWidth,
				this.headerHeight - 1);
		headerRowParams = new RelativeLayout.LayoutParams(
				convertToDIP(this.columnScaleWidth), convertToDIP(this.headerHeight - 1));
		headerRowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

		headerRowParams.topMargin = 0;
		headerRowParams.bottomMargin = 2;
		headerRowParams.leftMargin = 1;
		headerRowParams.rightMargin = 1;
		columnHeader.addView(viewHeaderRow, headerRowParams);
		this.headerLineContent.addView(columnHeader);
	}

	/**
	 * Positions one session tile inside its room layout. The offset from startTime and the length
	 * are computed in hours times scale, and then corrected by minutes scaled to the same unit.
	 * Example with scale 60, startTime 8, session 09:30–11:00: offset = (9-8)*60 + round(30/1) =
	 * 90, length = (11-9)*60 + round((0-30)/1) = 90.
	 */
	private void prepareSessionItem(int column, SessionEvent event, int scale) {

		Dimension dim = new Dimension();

		DateContainer timeInfo = this.getTimeForSessionEvent(event);

		int start = timeInfo.getStartHour();
		int end = timeInfo.getEndHour();
		int startMinute = timeInfo.getStartMinute();
		int endMinute = timeInfo.getEndMinute();

		int timeOffset = start - startTime;

		int timeOffsetMargin = timeOffset;
		int timeLength = end - start;
		timeOffset = (timeOffset) * scale;
		timeLength = (timeLength) * scale;

		// 60.0 / scale is minutes per unit, so dividing the minute by it gives the unit offset
		// within the hour; with scale 30, minute 45 gives round(45/2) = 23.
		int off = (int) Math.round(startMinute / (60.0 / scale));
		timeOffset = timeOffset + off;

		timeLength = timeLength + (int) Math.round((endMinute - startMinute) / (60.0 / scale));

		View sessionView = null;
		RelativeLayout.LayoutParams sessionParams = null;
		// Room layouts are the only direct children of schedulerContent, added in sessionRooms
		// order, so the child at column is this session's room.
		RelativeLayout rl = (RelativeLayout) schedulerContent.getChildAt(column);
		switch (ORIENTATION) {
		case 0:
			dim.setHeight(convertToDIP(this.rate));
			dim.setWidth(convertToDIP(timeLength));
			sessionView = createSessionView(event, dim.getHeight(),
					dim.getWidth());
			sessionView.setMinimumWidth(timeLength);
			sessionParams = new RelativeLayout.LayoutParams(dim.getWidth(),
					dim.getHeight());

			// The added hour count in pixels matches the one-pixel-per-hour shift that
			// showRowRaster gives the hour lines in this orientation, keeping tiles aligned with
			// them.
			sessionParams.leftMargin = convertToDIP(timeOffset) + timeOffsetMargin;
			sessionParams.bottomMargin = 1;
			sessionParams.topMargin = 1;
			sessionParams.rightMargin = 2;
			break;

		case 1:
			dim.setHeight(convertToDIP(timeLength));
			dim.setWidth(convertToDIP(this.columnScaleWidth));
			sessionView = createSessionView(event, dim.getHeight(),
					dim.getWidth());
			sessionView.setMinimumHeight(timeLength - 1);
			sessionParams = new RelativeLayout.LayoutParams(dim.getWidth(),
					dim.getHeight());

			sessionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			// The extra pixel keeps the tile off the hour line drawn at the same offset.
			sessionParams.topMargin = convertToDIP(timeOffset) + 1;
			sessionParams.bottomMargin = 1;
			sessionParams.leftMargin = 1;
			sessionParams.rightMargin = 1;
			break;
		}

		// Registered for later filtering; the view's tag holds the session id.
		this.sessionViews.add(sessionView);
		rl.addView(sessionView, sessionParams);
	}

	/**
	 * Stores the screen size in pixels, used to size the scrollers and to center the now marker.
	 * Versions above ICE_CREAM_SANDWICH use getSize; older ones use the separate width and height
	 * getters.
	 */
	private void measureDisplaySize() {
		Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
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
	 * Loads the day's data and returns the number of hour rows to draw. It fills sessionTypes with
	 * a leading "All Sessiontypes" entry plus every active type whose name lacks "Poster". Active
	 * sessions whose start date begins with day are loaded, ordered by room order and then start.
	 * The hour range is widened to cover all of them, and sessions are grouped into sessionRooms
	 * by room name.
	 */
	private int initializeScheduleData() {
		this.sessions = new ArrayList<SessionEvent>();
		daoMaster = DBHelper.getInstance(this.context);
		daoSession = daoMaster.newSession();
		sessionsDao = daoSession.getSessionEventDao();

		EventTypeDao evtDao = daoSession.getEventTypeDao();
		List<EventType> types = evtDao.queryBuilder().where(EventTypeDao.Properties.Status.eq(1)).list();
		this.sessionTypes = new ArrayList<EventType>();

		// This placeholder's name contains the text that filterSessionEventsByType treats as "show
		// everything".
		EventType type = new EventType();
		type.setName("Filter by: All Sessiontypes");
		type.setColor_code("ffffff");
		this.sessionTypes.add(type);

		for (int i = 0; i < types.size(); i++) {
			if(!types.get(i).getName().contains("Poster"))
			this.sessionTypes.add(types.get(i));
		}
		if (this.day != null) {
			this.sessions = this.sessionsDao.queryBuilder()
					.orderAsc(SessionEventDao.Properties.Room_order, SessionEventDao.Properties.Start_date)
					.where(SessionEventDao.Properties.Start_date.like(this.day+"%"),SessionEventDao.Properties.Status.eq(1)).listLazyUncached();
			
		} else {
			// Only reached when day is null; the hosting activity's intent must then carry a "day"
			// extra.
			this.day = this.getActivity().getIntent().getExtras().getString("day");
			this.sessions = this.sessionsDao.queryBuilder()
					.orderAsc(SessionEventDao.Properties.Room_order, SessionEventDao.Properties.Start_date)
					.where(SessionEventDao.Properties.Start_date.like(this.day+"%"),SessionEventDao.Properties.Status.eq(1)).listLazyUncached();
		}

		int minTime = Integer.MAX_VALUE;
		int maxTime = Integer.MIN_VALUE;

		Iterator<SessionEvent> eventIt = sessions.iterator();
		while (eventIt.hasNext()) {
			SessionEvent event = eventIt.next();

			// Only the hours count here; minutes are handled per tile in prepareSessionItem.
			DateContainer timeInfo = this.getTimeForSessionEvent(event);
			int start = timeInfo.getStartHour();
			int end = timeInfo.getEndHour();

			if (start < minTime) {
				minTime = start;
			}
			if (end > maxTime) {
				maxTime = end;
			}
		}
		// A day without sessions keeps the hours it had.
		if (minTime <= maxTime) {
			this.startTime = minTime;
			// One is added so the hour in which the last session ends gets its own row; an end of
			// 17:00 or 17:30 both give endTime 18.
			this.endTime = maxTime + 1;
		}

		// Cleared so a rebuild for another day does not keep the previous day's rooms.
		this.sessionRooms.clear();
		Iterator<SessionEvent> sessionIT = sessions.iterator();
		while (sessionIT.hasNext()) {
			SessionEvent session = sessionIT.next();
			if(!session.getSess_type().contains("Poster"))
			{
			boolean roomExists = false;
			// Linear search by room name; because the query is sorted by room order, rooms are
			// appended in that order and each room's sessions stay in start order.
			Iterator<Room> rooms = this.sessionRooms.iterator();
			while (rooms.hasNext()) {
				Room room = rooms.next();
				if (room.getName().equals(session.getRoom_name())) {
					room.getSessions().add(session);
					roomExists = true;
					break;
				}
			}
			if (!roomExists && !session.getRoom_name().contains("Poster")) {
				Room r = new Room();
				r.setName(session.getRoom_name());
				r.getSessions().add(session);
				this.sessionRooms.add(r);
			}
		}
		}

		return this.endTime - this.startTime;
	}

	/**
	 * Stores the day, filter and orientation, and rebuilds at once only when the view exists.
	 * Otherwise onViewCreated builds later with the stored values.
	 */
	public void prepareScheduleForDay(String day, String filter, int orientation) {
		this.day = day;
		this.currentFilter = filter;
		this.ORIENTATION = orientation;
		if (this.getView() != null)
			buildSchedule();

	}
	
	/**
	 * Sets up the context and the DAO used by filterSessionEventsByType; initializeScheduleData
	 * opens its own session again on every build.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity().getApplicationContext();
		this.sessions = new ArrayList<SessionEvent>();
		daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
		daoSession = daoMaster.newSession();
		sessionsDao = daoSession.getSessionEventDao();
		this.sessionViews = new ArrayList<View>();
	}

	/**
	 * Hides tiles whose session type differs from type by making them fully transparent and
	 * unclickable, and restores all tiles for the "All Sessiontypes" entry or an empty string.
	 * Each tile's tag is parsed back into a row id, and the session is loaded from the database to
	 * read its type. Nothing happens before the view exists.
	 */
	public void filterSessionEventsByType(String type, Context context) {
		if (this.getView() != null) {
			if (type.contains("All Sessiontypes") || type.equals("")) {
				// enable all views
				Iterator<View> viewIT = this.sessionViews.iterator();
				while (viewIT.hasNext()) {
					View vi = viewIT.next();
					vi.setAlpha(1f);
					vi.setClickable(true);
				}
			} else {
				Iterator<View> viewIT = this.sessionViews.iterator();
				while (viewIT.hasNext()) {
					View vi = viewIT.next();
					long id = Long.parseLong((String) vi.getTag());

					SessionEvent event = sessionsDao.loadByRowId(id);
					if (!event.getSess_type().equals(type)) {
						vi.setAlpha(0f);
						vi.setClickable(false);
					} else {
						vi.setAlpha(1f);
						vi.setClickable(true);
					}
				}
			}

		}

	}

	/**
	 * Draws the grid lines in every room layout: one long line covering the whole day along the
	 * room, then one cross line per hour. Example in orientation 1 with rate 60 and 10 hours: the
	 * long line is convertToDIP(600) long, and hour i gets a line at convertToDIP(60 * i) from the
	 * top.
	 */
	private void showRowRaster() {
		int stepwidth = this.endTime - this.startTime;
		int firstRasterWidth = 0;
		int firstRasterHeight = 0;
		int secondrasterWidth = 0;
		int secondrasterHeight = 0;
		int rowMargin2 = 0;
		int rasterSize = 0;

		switch (ORIENTATION) {
		case 0:
			firstRasterWidth = convertToDIP((this.columnScaleWidth * stepwidth));
			rasterSize = firstRasterWidth;
			firstRasterHeight = convertToDIP(1);
			secondrasterWidth = convertToDIP(1);
			secondrasterHeight = convertToDIP(this.rate);
			break;
		case 1:
			firstRasterWidth = convertToDIP(1);
			firstRasterHeight = convertToDIP((this.rate * stepwidth));
			secondrasterWidth = convertToDIP(this.columnScaleWidth);
			secondrasterHeight = convertToDIP(1);
			rasterSize = firstRasterHeight;
			break;
		}
		for (int column = 0; column < this.schedulerContent.getChildCount(); column++) {

			RelativeLayout rl = (RelativeLayout) this.schedulerContent
					.getChildAt(column);

			View firstRaster = prepareRaster(rasterSize,ORIENTATION);
			RelativeLayout.LayoutParams firstRasterParams = new RelativeLayout.LayoutParams(
					firstRasterWidth, firstRasterHeight);
			switch (ORIENTATION) {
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

			if (rl != null) {
				for (int i = 1; i <= stepwidth; i++) {

					View secondRaster = null;
					RelativeLayout.LayoutParams secondRasterParams = null;

					switch (ORIENTATION) {
					case 0:
						rowMargin2 = i * this.columnScaleWidth;
						secondRaster = prepareRaster(secondrasterHeight,ORIENTATION);
						secondRasterParams = new RelativeLayout.LayoutParams(
								secondrasterWidth, secondrasterHeight);
						// Each hour line moves one more pixel right per hour, matching the
						// per-hour pixel that prepareSessionItem adds to tile offsets in this
						// orientation.
						secondRasterParams.leftMargin = convertToDIP(rowMargin2)+(1*i);
						secondRasterParams.rightMargin = 0;
						secondRasterParams.topMargin = 0;
						secondRasterParams.bottomMargin = convertToDIP(1);
						break;
					case 1:
						rowMargin2 = i * this.rate;
						secondRaster = prepareRaster(100,ORIENTATION);

						secondRasterParams = new RelativeLayout.LayoutParams(
								secondrasterWidth, secondrasterHeight);
						secondRasterParams.addRule(
								RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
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
	 * Measures the screen, computes the current time's offset on the time axis, and scrolls both
	 * the content and the matching header so the now marker sits one third of a screen from the
	 * leading edge. It then puts a marker into every room layout. If the time is before startTime
	 * the offset is negative and the scroll is clamped by the scroller.
	 */
	public void showNowIndicator(int orientation) {
		measureDisplaySize();
		switch (orientation) {
		case 0:
			int rowMargin = calculateScaledNowOffset(startTime,columnScaleWidth);
			contentScroller.scrollTo(convertToDIP(rowMargin) - (displayWidth / 3), 0);
	        horizontalHeaderScroller.scrollTo(convertToDIP(rowMargin) - (displayWidth / 3),0);
	        
			for (int column = 0; column < this.schedulerContent.getChildCount(); column++) {
				prepareNowIndicator(column, rowMargin,0);
			}
			break;
		case 1:
			rowMargin = calculateScaledNowOffset(startTime,this.rate);
	        contentScroller.scrollTo(0,convertToDIP(rowMargin) - (displayHeight / 3) );
	        verticalHeaderScroller.scrollTo(0,convertToDIP(rowMargin) - (displayHeight / 3) );

			
			for (int column = 0; column < this.schedulerContent.getChildCount(); column++) {
				prepareNowIndicator(column, rowMargin,1);
			}
			break;
		}
	}

	/**
	 * Returns the current time's position in scale units from baseTime. It formats the clock as
	 * "HH:mm", parses it back, and reads hour and minute. Example at 14:45 with baseTime 8 and
	 * scale 60: (14-8)*60 + round(45/1) = 405. On a parse error the result stays 0.
	 */
	private int calculateScaledNowOffset(int baseTime, int scale) {

		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC+2"));
		DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM,
				Locale.GERMAN);
		dateFormat.format(new Date());
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		String current = timeFormat.format(cal.getTime());
		int result = 0;

		try {

			SimpleDateFormat timeFormat2 = new SimpleDateFormat("HH:mm",
					Locale.getDefault());

			Date dateStart = timeFormat2.parse(current);
			SimpleDateFormat fmt = new SimpleDateFormat("H");
			SimpleDateFormat fmt2 = new SimpleDateFormat("m");
			int startHour = Integer.parseInt(fmt.format(dateStart));
			int startMinute = Integer.parseInt(fmt2.format(dateStart));

			result = (startHour - baseTime) * scale;
			int off = (int) Math.round(startMinute / (60.0 / scale));
			result = result + off;

		
			result+=0;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	@SuppressWarnings("unused")
	private String showNowTime() {

		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC+2"));
		DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM,
				Locale.GERMAN);
		dateFormat.format(new Date());
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		return timeFormat.format(cal.getTime());
	}

	/**
	 * Splits a session's start and end into hour and minute numbers. It expects "HH:mm" at
	 * characters 11 to 15 of each date string, right after a ten-character date and one separator,
	 * as the prefix match on day implies. It returns null if either part fails to parse.
	 */
	private DateContainer getTimeForSessionEvent(SessionEvent item) {

		DateContainer timeInfo = null;
		try {
			String tmpDateStart = (item.getStart_date()).substring(11, 16);
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm",
					Locale.getDefault());

			Date dateStart = timeFormat.parse(tmpDateStart);
			String tmpDateEnd = (item.getEnd_date()).substring(11, 16);
			Date dateEnd = timeFormat.parse(tmpDateEnd);

			SimpleDateFormat fmt = new SimpleDateFormat("H");
			SimpleDateFormat fmt2 = new SimpleDateFormat("m");
			int startHour = Integer.parseInt(fmt.format(dateStart));
			int endHour = Integer.parseInt(fmt.format(dateEnd));
			int startMinute = Integer.parseInt(fmt2.format(dateStart));
			int endMinute = Integer.parseInt(fmt2.format(dateEnd));

			timeInfo = new DateContainer(startHour, endHour, startMinute,
					endMinute);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return timeInfo;
	}

	/**
	 * Builds one label per row from startTime to endTime minus one, with the hour zero-padded
	 * below 10. Example: startTime 8 and endTime 11 give "08:00", "09:00", "10:00".
	 */
	private String[] prepareTimescale() {
		int interval = this.endTime - this.startTime;
		String[] rowHeaders = new String[interval];

		for (int i = 0; i < interval; i++) {
			String entry = "";
			if ((this.startTime + i) < 10) {
				entry = String.format("0%d:00", this.startTime + i);
			} else {
				entry = String.format("%d:00", this.startTime + i);
			}
			rowHeaders[i] = entry;
		}
		return rowHeaders;
	}

	/**
	 * Weights the red, green and blue bytes 0.30, 0.59 and 0.11 to get a brightness from 0 to 255,
	 * and reports true above 128, in which case black text is used. Example: "ababab" gives 171,
	 * so the text is black. The input must hold at least six hex digits.
	 */
	private boolean isDarkForeground(String tmpColor) {
		return (Integer.parseInt(tmpColor.substring(0, 2), 16) * 0.30)
				+ (Integer.parseInt(tmpColor.substring(2, 4), 16) * 0.59)
				+ (Integer.parseInt(tmpColor.substring(4, 6), 16) * 0.11) > 128;
	}

	/**
	 * Inflates one tile, tags it with the session id as a string for filtering and for the click
	 * handler, and fills in the title and the time range. The background comes from the session's
	 * color or a grey default, and the text color is chosen by brightness. size is the tile length
	 * in pixels; the title is held to 20 dp less than that so the time line stays visible.
	 */
	private View createSessionView(SessionEvent item, int size, int columnWidth) {
		final View sessView = this.inflater.inflate(R.layout.schedule_item, null);
		sessView.setTag(item.getId().toString());
		TextView sessTitleView = (TextView) sessView
				.findViewById(R.id.sess_title);
		TextView sessDateView = (TextView) sessView
				.findViewById(R.id.sess_date);
		sessDateView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
		
		
		String code = item.getCode();
		String codeOut = "";
		// A code of one character or less is left out of the title.
		if(code != null && code.length() > 1)
		{
			codeOut = code + " - ";
		}
		
		sessTitleView.setText(codeOut + item.getTitle());
		String tmpDateStart = (item.getStart_date()).substring(11, 16);
		String tmpDateEnd = (item.getEnd_date()).substring(11, 16);

		sessDateView.setText(tmpDateStart + "-" + tmpDateEnd);

		String color;
		// The stored color is a bare hex string, so "#" is added before Color.parseColor reads it.
		if (!item.getBg_color().isEmpty()) {
			color = "#" + item.getBg_color();
		} else {
			color = "#ababab";
		}

		// RGB part only, as six hex digits
		String tmpColor = String.format("%06x", Color.parseColor(color) & 0xFFFFFF);
		if (isDarkForeground(tmpColor)) {
			// set text color to black

			sessDateView.setTextColor(Color.BLACK);
			sessTitleView.setTextColor(Color.BLACK);
		} else {
			// set text color to white
			sessDateView.setTextColor(Color.WHITE);
			sessTitleView.setTextColor(Color.WHITE);
		}
		LinearLayout lin = (LinearLayout) sessView
				.findViewById(R.id.linearLayout1);
		lin.setBackgroundColor(Color.parseColor(color));

		int cuttedValue = size - this.convertToDIP(20);
		sessTitleView.setMinimumHeight(cuttedValue);
		sessTitleView.setMinimumWidth(convertToDIP(this.columnScaleWidth));
		sessTitleView.setMaxHeight(cuttedValue);

		// Opens the session detail screen with the id read back from the tile's tag.
		sessView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						SessionDetailsExpanded.class);
				long ID = Long.parseLong((String) sessView.getTag());
				intent.putExtra("SessionID", ID);
				startActivityForResult(intent, 0);

			}
		});

		return sessView;

	}

	/**
	 * Builds a bold, centered header label on the dark header color, with its width fixed to one
	 * converted column width.
	 */
	private View prepareColumnHeaderView(String name, int columnWidth, int size) {

		TextView columnHeader = new TextView(getActivity());
		columnHeader.setSingleLine(false);
		columnHeader.setBackgroundColor(this.columnHeaderColor);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				this.columnScaleWidth, 50);

		llp.setMargins(0, 1, 1, 1);
		columnHeader.setLayoutParams(llp);

		columnHeader.setText(name);
		columnHeader.setTextColor(this.columnHeaderTextColor);
		columnHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		columnHeader.setTypeface(null, Typeface.BOLD);
		columnHeader.setMinHeight(size);

		int value = this.convertToDIP(this.columnScaleWidth);

		columnHeader.setMinWidth(value);
		columnHeader.setMaxWidth(value);

		columnHeader.setGravity(Gravity.CENTER);

		return columnHeader;
	}

	/**
	 * Builds a left-column label; size is converted to pixels here, while columnWidth must already
	 * be in pixels.
	 */
	private View prepareRowHeaderView(String name, int columnWidth, int size) {
		size = this.convertToDIP(size);
		TextView rowHeader = new TextView(getActivity());
		rowHeader.setSingleLine(false);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				columnWidth, size);
		llp.setMargins(1, 1, 1, 1);
		rowHeader.setLayoutParams(llp);

		rowHeader.setText(name);
		rowHeader.setTextColor(this.rowHeaderTextColor);
		rowHeader.setBackgroundColor(this.rowHeaderColor);
		rowHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		rowHeader.setTypeface(null, Typeface.BOLD);
		rowHeader.setMinHeight(size);
		rowHeader.setMinWidth(columnWidth);
		rowHeader.setMaxWidth(columnWidth);

		rowHeader.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.TOP);

		return rowHeader;
	}

	/**
	 * Builds a now marker sized for the orientation and places it at margin, converted to pixels,
	 * inside the room layout at column. Any view tagged "NOW_INDICATOR" is removed first so
	 * repeated calls from the menu do not stack markers.
	 */
	private void prepareNowIndicator(int column, int margin,int orientation) {

		View now = null;
		RelativeLayout.LayoutParams nowParams = null;       		

		switch (orientation) {
		case 0:
			now = createNowIndicator(100,0);

			nowParams = new RelativeLayout.LayoutParams(
					convertToDIP(this.nowHeight + 2), convertToDIP(this.rate));
			nowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			nowParams.leftMargin = convertToDIP(margin);
			nowParams.rightMargin = 0;
			nowParams.topMargin = 0;
			nowParams.bottomMargin = 0;
			break;
		case 1:
			now = createNowIndicator(100,1);

			nowParams = new RelativeLayout.LayoutParams(
					convertToDIP(this.columnScaleWidth), convertToDIP(this.nowHeight + 2));
			nowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			nowParams.leftMargin = 1;
			nowParams.rightMargin = 0;
			nowParams.topMargin = convertToDIP(margin);
			nowParams.bottomMargin = 2;

			break;
		}

		RelativeLayout rl = (RelativeLayout) this.schedulerContent
				.getChildAt(column);
		if (rl != null) {
			for (int i = 0; i < rl.getChildCount(); i++) {

				if (rl.getChildAt(i).getTag() != null && rl.getChildAt(i).getTag().equals("NOW_INDICATOR")) {
					rl.removeViewAt(i);
				}
			}
			rl.addView(now, nowParams);
		}

	}

	/**
	 * The tag set here is what prepareNowIndicator searches for when removing old markers.
	 */
	private View createNowIndicator(int size,int orientation) {
		View nowIndicator = new View(getActivity());

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(1,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, 0, 0, 1);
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
		
		nowIndicator.setAlpha(0.7F);
		nowIndicator.setTag("NOW_INDICATOR");
		return nowIndicator;
	}

	/**
	 * Builds one thin white grid line; size sets its length along the axis given by orientation.
	 * It is tagged "ROW_RASTER".
	 */
	private View prepareRaster(int size,int orientation) {
		View columnRaster = new View(getActivity());

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);

		llp.setMargins(0, 0, 0, 1);
		columnRaster.setLayoutParams(llp);

		columnRaster.setBackgroundColor(Color.WHITE);
		
		switch (orientation) {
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
	 * Converts a dp value to pixels with the screen density and truncates toward zero. Example at
	 * density 1.5: 50 becomes 75, and 3 becomes 4 (4.5 truncated).
	 */
	private int convertToDIP(int value) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, r.getDisplayMetrics());
		return (int) px;
	}

}
