/*
 * Builds a scrollable timetable of one day's session events read through the DAO session, with one
 * lane per room, an hour timescale and room headers. onViewCreated calls buildSchedule and then
 * showNowIndicator. buildSchedule loads the sessions, derives the hour range and groups the
 * sessions by room. It then sizes and empties the scrollers, adds the headers and fills
 * schedulerContent with room lanes, hour lines and session views. ORIENTATION swaps the axes: case
 * 0 runs time left to right with rooms as rows, and case 1 runs time downward with rooms as
 * columns. The header scrollers ignore touches and only copy the content scroller's scroll
 * position.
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
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("InlinedApi")
public class HorizontalScheduleFragment extends SherlockFragment {
	/**
	 * Drawer and menu panel are looked up in the hosting activity, not in this fragment's layout,
	 * and the home item toggles them.
	 */
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private LinearLayout mMenuLayout;
	/**
	 * Application context stored in onCreate; initializeScheduleData opens the database with it
	 * and session clicks build their intents from it, so onCreate must have run first.
	 */
	private Context context;

	// For scaled measures on the grid
	private RateScale rateScale = RateScale.RATE_SMALL2;
	/**
	 * Sets the width of the side header column (timescaleWidth), in dp.
	 */
	private RowScale timeScale = RowScale.ROW_SMALL;
	/**
	 * In case 0 columnScaleWidth is the dp width of one hour; in case 1 it is the dp width of a
	 * room lane and of a column header.
	 */
	private ColumnScale columnScale = ColumnScale.COLUMN_LARGE;

	/**
	 * Field initializers run top to bottom, so these three read the scale fields declared just
	 * above. rate is the dp size of one room row in case 0 and the dp height of one hour in case
	 * 1.
	 */
	private int rate = rateScale.getValue();
	private int timescaleWidth = timeScale.getValue();
	private int columnScaleWidth = columnScale.getValue();


	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SessionEventDao sessionsDao;
	/**
	 * Filled by initializeScheduleData from a greenDAO lazy, uncached query, so each pass over the
	 * list reads entities from the cursor again.
	 */
	private List<SessionEvent> sessions;
	/**
	 * Filter choices: a synthetic "All Sessiontypes" entry first, then the active types whose
	 * names do not contain "Poster".
	 */
	private List<EventType> sessionTypes;
	/**
	 * contentScroller holds the grid. The other two scrollers hold the header line and the side
	 * header and are moved only by onContentScrollChangedListener or showNowIndicator.
	 */
	private TwoDScrollView horizontalHeaderScroller, verticalHeaderScroller,
			contentScroller;
	RelativeLayout mainLayout;
	private RelativeLayout verticalHeaderLayout;
	/**
	 * schedulerContent's children are the room lanes, in the same order as sessionRooms. Later
	 * code finds a room's lane by that index. headerLineContent holds the top header cells.
	 */
	private LinearLayout schedulerContent, headerLineContent;
	
	private LayoutInflater inflater;
	private int blockHeight = rate / rate; // how many rows should a session
											// block be high (at least)

	private int headerHeight = 50; // height of column/row headers
	/**
	 * The now marker is nowHeight + 2 dp thick (see prepareNowIndicator).
	 */
	private int nowHeight = 2;			// height of NOW-Rectangular

	/**
	 * These are only defaults. initializeScheduleData replaces them with the day's first session
	 * hour and last session hour + 1 when the day has sessions.
	 */
	private int startTime = 6;
	private int endTime = 24;
	/**
	 * These two are computed once, from the default hours, when the fragment is constructed. They
	 * do not follow later changes to startTime or endTime.
	 */
	private int dayTimeSpan = endTime - startTime;
	private int dayInterval = dayTimeSpan * rate;

	private int columnHeaderColor = Color.parseColor("#444444");
	private int columnHeaderTextColor = Color.parseColor("#bbbbbb");
	private int rowHeaderColor = Color.parseColor("#eeeeee");
	private int rowHeaderTextColor = Color.parseColor("#4e4e59");

	private int contentColor = Color.parseColor("#eeeeee");

	/**
	 * Raw display pixels set by measureDisplaySize. prepareScrollViews and showNowIndicator read
	 * them, so they must be measured first.
	 */
	private int displayWidth;
	private int displayHeight;
	private String currentFilter = "";
	/**
	 * Date prefix matched with LIKE against start_date. While it is non-null it wins over the
	 * "day" extra of the activity's intent.
	 */
	String day = "2013-09-20";
	/**
	 * One Room per lane. A room's index here is its lane's child index in schedulerContent and the
	 * column passed to prepareSessionItem.
	 */
	private ArrayList<Room> sessionRooms = new ArrayList<Room>();
	/**
	 * Every session view built is appended here, so filterSessionEventsByType can change their
	 * alpha and clickability. buildSchedule adds to the list without clearing it.
	 */
	private List<View> sessionViews = new ArrayList<View>();
	/**
	 * Changed only through prepareScheduleForDay. Every switch in the build reads it, while
	 * showNowIndicator takes the orientation as an argument.
	 */
	private int ORIENTATION = 0; // 0: horizontal, 1: vertical

	/**
	 * Home toggles the drawer and the "now" item re-places the marker and scrolls to it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
				mDrawerLayout.closeDrawer(mMenuLayout);
			} else {
				mDrawerLayout.openDrawer(mMenuLayout);
			}
		} else if (item.getItemId() == R.id.schedule_now) {
			// jump to Now indicator
			this.showNowIndicator(ORIENTATION);
		}

		// True is returned for every item, so every selection is reported as handled here.
		return true;
	}

	/**
	 * Only finds views and wires touch handling here. The grid is built later in onViewCreated,
	 * once the view exists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.schedule_layout_scrollable,
				container, false);
		// Kept for createSessionView, which inflates every session item with it.
		this.inflater = inflater;
		mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
		mMenuLayout = (LinearLayout) getActivity().findViewById(R.id.header_container);

		mainLayout = (RelativeLayout) view.findViewById(R.id.scheduleMainLayout);
		contentScroller = (TwoDScrollView) view.findViewById(R.id.scheduleScroll);
		verticalHeaderScroller = (TwoDScrollView) view.findViewById(R.id.scheduleTimelineScroll);
		horizontalHeaderScroller = (TwoDScrollView) view.findViewById(R.id.scheduleRoomlineScroll);
		// Both containers are created once per view. Each rebuild empties and refills them instead
		// of replacing them.
		schedulerContent = new LinearLayout(getActivity());
		headerLineContent = new LinearLayout(getActivity());
		
		// Returning false lets the content scroller still scroll on the touch. The first touch is
		// also what registers the header sync listener, so the headers follow only after the user
		// has touched the grid.
		contentScroller.setOnTouchListener(new View.OnTouchListener() {

	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	// The scroll listener is taken off before it is added again, so each touch leaves it
	        	// registered once.
	        	ViewTreeObserver vt = contentScroller.getViewTreeObserver();
	            vt.removeOnScrollChangedListener (onContentScrollChangedListener);
	            vt.addOnScrollChangedListener (onContentScrollChangedListener);
	        	return false;
	        }
	    });
		
		// Both header scrollers consume every touch, so their own touch handling never runs and
		// they can't be scrolled by hand; they move only in step with the content.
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


	/**
	 * Order matters: showNowIndicator puts markers into the lanes that buildSchedule creates and
	 * measures from the startTime it computes.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		buildSchedule();
		this.showNowIndicator(ORIENTATION);
	}

	/**
	 * Rebuilds the whole grid from the database. It can run again via prepareScheduleForDay,
	 * because each container it fills is emptied first.
	 */
	public void buildSchedule() {
		// scale is the number of hour slots between startTime and endTime. It must be read before
		// anything else here because initializeScheduleData also resets startTime, endTime and
		// sessionRooms.
		int scale = initializeScheduleData();
		int contentWidth = 0;
		int contentHeight = 0;
		int verticalScrollerheight = 0;

		switch (ORIENTATION) {
		case 0: // horizontal
			// Worked example for case 0 with 10 hour slots and 3 rooms: the content is 10 ×
			// columnScaleWidth dp wide and 3 × rate dp high.
			contentWidth = convertToDIP(columnScaleWidth * scale);
			contentHeight = convertToDIP(sessionRooms.size() * rate); // one
																		// row
																		// per
																		// room
			verticalScrollerheight = convertToDIP(sessionRooms.size() * rate); // one
																				// row
																				// per
																				// room
			break;
		case 1: // vertical
			// Case 1 makes the content one columnScaleWidth per room wide and rate dp per hour
			// high, through verticalScrollerheight.
			contentWidth = convertToDIP(sessionRooms.size() * columnScaleWidth);
			contentHeight = convertToDIP(scale);
			verticalScrollerheight = convertToDIP(rate * scale); // one row per
																	// hour
			break;
		}


		// Below Gingerbread only the data is loaded; no header or lane views are added.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

			// Display size is read before prepareScrollViews, which sizes the scrollers from it.
			this.measureDisplaySize();

			/* Session Items */
			mainLayout.setBackgroundColor(contentColor);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					contentWidth, contentHeight);
			// Shifts the content right by the side header's width so lanes line up with the header
			// column.
			params.leftMargin = convertToDIP(timescaleWidth);
			schedulerContent.setLayoutParams(params);
			schedulerContent.setMinimumHeight(contentHeight);
			schedulerContent.setMinimumWidth(contentWidth);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					contentWidth, convertToDIP(headerHeight));
			headerLineContent.setLayoutParams(params2);
			headerLineContent.setMinimumWidth(contentWidth);

			// Must run before views are added. It also empties schedulerContent, headerLineContent
			// and their scrollers and puts the first two into the scrollers again.
			this.prepareScrollViews();

			/* Timeline: the header layout inside the vertical header scroller */
			verticalHeaderLayout = new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams timeScaleParams = new RelativeLayout.LayoutParams(
					convertToDIP(timescaleWidth), verticalScrollerheight);
			timeScaleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			verticalHeaderLayout.setBackgroundColor(Color.WHITE);
			verticalHeaderLayout.setLayoutParams(timeScaleParams);

			headerLineContent.setBackgroundColor(Color.WHITE);

			// Case 0 turns each hour label into a cell of the top header line. Case 1 turns it
			// into a row of the side header. The room headers go on the other axis in
			// prepareContent.
			for (int row = 0; row < this.prepareTimescale().length; row++) {
				switch (ORIENTATION) {
				case 0: // horizontal

					this.prepareColumnHeader(this.prepareTimescale()[row]);
					break;
				case 1: // vertical
					this.prepareRowHeader(row, this.prepareTimescale()[row]);
					break;
				}
			}

			// verticalHeaderLayout is new on every build, so the old one is removed first.
			verticalHeaderScroller.removeAllViews();
			verticalHeaderScroller.addView(verticalHeaderLayout);

			// Here the content scheduler is constructed
			switch (ORIENTATION) {
			case 0: // horizontal

				// Case 0 passes the content width in pixels. Case 1 passes the side header's pixel
				// height.
				this.prepareContent(contentWidth);
				break;
			case 1: // vertical
				this.prepareContent(verticalScrollerheight);
				break;
			}
		}

	}

	/*
	 * Creates the content grid for the Gridlayout from Session metaData Style,
	 * coordinates and clicklisteners are added here
	 */
	private void prepareContent(int size) {

		// Creates one lane per room, then adds the hour lines and then the session views. In a
		// RelativeLayout, later children draw on top, so sessions cover the lines. height, width
		// and scale take per-orientation values: scale is the dp length of one hour along the time
		// axis.
		int height = 0;
		int width = 0;
		int scale = 0;
		
		switch (ORIENTATION) {
		case 0: // horizontal

			height = convertToDIP(rate - 1);
			width = convertToDIP(size);
			scale = columnScaleWidth;
			break;
		case 1: // vertical

			height = convertToDIP(size);
			width = convertToDIP(columnScaleWidth);
			scale = rate;
			break;
		}

		// Adds each lane together with its room header. Case 0 puts room names in the side header
		// and case 1 puts them in the top header line, in sessionRooms order.
		for (int column = 0; column < sessionRooms.size(); column++) {
			RelativeLayout roomLayout = new RelativeLayout(getActivity());
			roomLayout.setMinimumHeight(height);
			roomLayout.setMinimumWidth(width);
			roomLayout.setBackgroundColor(contentColor);

			switch (ORIENTATION) {
			case 0: // horizontal
				// A vertical LinearLayout stacks the lanes top to bottom in case 0, one row per
				// room.
				schedulerContent.setOrientation(LinearLayout.VERTICAL);
				schedulerContent.addView(roomLayout);
				this.prepareRowHeader(column, sessionRooms.get(column).name);
				break;
			case 1: // vertical
				schedulerContent.addView(roomLayout);
				this.prepareColumnHeader(sessionRooms.get(column).name);
				break;
			}
		}

		/* Row rastering */
		this.showRowRaster();

		/** Put schedule items into columns * */
		for (int column = 0; column < sessionRooms.size(); column++) {
			// check in which column the sessions should be added
			ArrayList<SessionEvent> roomList = sessionRooms.get(column)
					.getSessions();
			
			
			// Each room's sessions are in start order because of the query's ordering. Overlapping
			// sessions in one room are drawn on top of each other.
			for (SessionEvent event : roomList) {				
				this.prepareSessionItem(column, event, scale);
			}
		}

		// Header cells were added after the header line was laid out, so a new layout pass is
		// requested.
		headerLineContent.requestLayout();

	}

	/**
	 * Sizes the three scrollers around a fixed frame. The top header is headerHeight dp high, the
	 * side header is timescaleWidth dp wide and the content fills the rest, using the display size
	 * measured earlier. It also empties the scrollers and puts the shared containers back into
	 * them.
	 */
	private void prepareScrollViews() {
		/** Content Scroller * */
		RelativeLayout.LayoutParams scrollHeaderParams = new RelativeLayout.LayoutParams(
				displayWidth, displayHeight
						- convertToDIP(headerHeight));
		// The top margin leaves room for the header line above the grid, and the left margin
		// leaves room for the side header.
		scrollHeaderParams.topMargin = convertToDIP(headerHeight);
		scrollHeaderParams.bottomMargin = 2;
		scrollHeaderParams.leftMargin = convertToDIP(timescaleWidth);
		scrollHeaderParams.rightMargin = 1;

		contentScroller.setLayoutParams(scrollHeaderParams);
		// Emptying schedulerContent here drops the old lanes together with their sessions, hour
		// lines and now markers, so a rebuild starts from nothing.
		schedulerContent.removeAllViews();
		contentScroller.removeAllViews();
		contentScroller.addView(schedulerContent);

		/** Timeline Scroller * */

		RelativeLayout.LayoutParams scrollTimelineParams = new RelativeLayout.LayoutParams(
				convertToDIP(timescaleWidth), displayHeight
						- convertToDIP(headerHeight));
		scrollTimelineParams.topMargin = convertToDIP(headerHeight);
		scrollTimelineParams.bottomMargin = 2;
		scrollTimelineParams.leftMargin = 0;
		scrollTimelineParams.rightMargin = 1;

		verticalHeaderScroller.setLayoutParams(scrollTimelineParams);

		/** Headerline Scroller * */
		RelativeLayout.LayoutParams scrollRoomlineParams = new RelativeLayout.LayoutParams(
				displayWidth, convertToDIP(headerHeight));
		scrollTimelineParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		scrollRoomlineParams.topMargin = 0;
		scrollRoomlineParams.bottomMargin = 2;
		scrollRoomlineParams.leftMargin = convertToDIP(timescaleWidth);
		scrollRoomlineParams.rightMargin = 1;
		horizontalHeaderScroller.setLayoutParams(scrollRoomlineParams);
		// The header line scroller is at least display-wide even when fewer header cells exist.
		horizontalHeaderScroller.setMinimumWidth(displayWidth);
		headerLineContent.removeAllViews();
		horizontalHeaderScroller.removeAllViews();
		horizontalHeaderScroller.addView(headerLineContent);

	}

	/**
	 * Places a side header cell at a fixed offset from the top instead of stacking it, so cells
	 * line up with lanes or hours by index.
	 */
	private void prepareRowHeader(int row, String name) {

		View rowHeaderView = this.prepareRowHeaderView(name,
				convertToDIP(timescaleWidth - 1), convertToDIP(rate) - 1);
		RelativeLayout.LayoutParams rowHeaderParams = new RelativeLayout.LayoutParams(
				convertToDIP(timescaleWidth - 1), convertToDIP(rate) - 1);
		rowHeaderParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		// Worked example: row 2 gives a top margin of 2 × rate + 1 dp, so each cell starts one
		// rate-sized step below the previous one.
		int rowMargin = (rate * row) + 0;
		rowHeaderParams.topMargin = convertToDIP(rowMargin + 1);
		rowHeaderParams.bottomMargin = 1;
		rowHeaderParams.leftMargin = 0;
		rowHeaderParams.rightMargin = 1;
		verticalHeaderLayout.addView(rowHeaderView, rowHeaderParams);
	}

	/**
	 * Appends one header cell to the right end of headerLineContent, so cells appear in call
	 * order: hour labels in case 0, room names in case 1.
	 */
	private void prepareColumnHeader(String name) {
		RelativeLayout colLayout = new RelativeLayout(getActivity());
		colLayout.setMinimumHeight(convertToDIP(headerHeight));
		colLayout.setMinimumWidth(columnScaleWidth); // forces the header to
														// follow the
														// columnwidth as long
														// it is larger than the
														// room name itself
		View viewHeaderRow = this.prepareColumnHeaderView(name,
				columnScaleWidth, headerHeight - 1);
		// Each cell is columnScaleWidth dp wide, the same as one hour in case 0 or one lane in
		// case 1, so headers line up with the grid columns.
		RelativeLayout.LayoutParams headerRowParams = new RelativeLayout.LayoutParams(
				convertToDIP(columnScaleWidth), convertToDIP(headerHeight - 1));
		headerRowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		headerRowParams.topMargin = 0;
		headerRowParams.bottomMargin = 2;
		headerRowParams.leftMargin = 1;
		headerRowParams.rightMargin = 1;

		colLayout.addView(viewHeaderRow, headerRowParams);
		headerLineContent.addView(colLayout);
	}
	/**
	 * Turns a session's start and end times into an offset and a length along the time axis of its
	 * room's lane, both in dp. scale is the dp length of one hour. The result is added to the lane
	 * at index column.
	 */
	private void prepareSessionItem(int column,
			SessionEvent event, int scale) {

		Dimension dim = new Dimension();

		/** Prepare single grid item * */
		DateContainer timeInfo = this.getTimeForSessionEvent(event);
		// If the session's times fail to parse, timeInfo is null and these calls fail.
		int start = timeInfo.getStartHour();
		int end = timeInfo.getEndHour();
		
		int startMinute = timeInfo.getStartMinute();
		int endMinute = timeInfo.getEndMinute();

		/* MARGIN */
		int timeOffset = start - startTime;
		// The whole-hour offset is kept in pixels as well, to match the one-pixel step that
		// showRowRaster adds after each hour line.
		int timeOffsetMargin = timeOffset;
		// end
		int timeLength = end - start;

		// calculate offset to startHour of Scheduler should render
		// startTime is the most early event during the current day
		timeOffset = timeOffset * scale;
		// Only whole hours are counted so far. The minutes are scaled and added below.
		timeLength = timeLength * scale;

		// offset to correct starttime during an hour
		int off = (int) Math.round(startMinute / (60.0 / scale));
		// Worked example with startTime 8, a 9:30 start and scale 120: (9 − 8) × 120 + round(30 /
		// 0.5) = 180 dp.
		timeOffset = timeOffset + off;

		// LENGTH
		int add = (int) Math.round((endMinute - startMinute) / (60.0 / scale));
		// Minutes can pull the length down. For 9:30–11:15 with scale 120: 2 × 120 + round((15 −
		// 30) / 0.5) = 240 − 30 = 210 dp.
		timeLength = timeLength + add;

		View sessionView = null;
		RelativeLayout.LayoutParams sessionParams = null;

			/* get line where sessionviews should be appended */
		
		RelativeLayout rl = (RelativeLayout) schedulerContent
				.getChildAt(column);

		// Case 0 makes the session a rate-high block, timeLength dp wide, shifted right from the
		// lane's start. Case 1 makes it a lane-wide block, timeLength dp high, shifted down.
		switch (ORIENTATION) {
		case 0: // horizontal
			dim.setHeight(convertToDIP(rate));
			dim.setWidth(convertToDIP(timeLength)); // get the span in the grid,
													// to show
			// the session over the overall day + margins
			sessionView = createSessionView(event, dim.getHeight(),
					dim.getWidth());
			sessionView.setMinimumWidth(timeLength);
			sessionParams = new RelativeLayout.LayoutParams(dim.getWidth(),
					dim.getHeight());
			// In the 9:30 example the block starts at 180 dp plus 1 px, with 1 px for each whole
			// hour past startTime.
			sessionParams.leftMargin = convertToDIP(timeOffset) + timeOffsetMargin;
			sessionParams.bottomMargin = 1;
			sessionParams.topMargin = 1;
			sessionParams.rightMargin = 2;

			break;
		case 1: // vertical
			dim.setHeight(convertToDIP(timeLength));
			dim.setWidth(convertToDIP(columnScaleWidth));
			sessionView = createSessionView(event, dim.getHeight(),
					dim.getWidth());
			sessionView.setMinimumHeight(timeLength - 1);
			sessionParams = new RelativeLayout.LayoutParams(dim.getWidth(),
					dim.getHeight());
			sessionParams
					.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			// The extra pixel keeps the block clear of the hour line at the top of its slot.
			sessionParams.topMargin = convertToDIP(timeOffset) + 1;
			sessionParams.bottomMargin = 1;
			sessionParams.leftMargin = 1;
			sessionParams.rightMargin = 1;
			break;
		}

		// The view is recorded before it is added so the type filter can reach it.
		sessionViews.add(sessionView);
		rl.addView(sessionView, sessionParams);

	}

	/**
	 * Stores the display size in pixels in displayWidth and displayHeight.
	 */
	private void measureDisplaySize() {
		// GET Display and Size
		Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();

		// Display.getSize is used only above API 14. Older devices use the deprecated getWidth and
		// getHeight.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mDisplay.getSize(size);
			displayWidth = size.x;
			displayHeight = size.y;
		} else {
			displayWidth = mDisplay.getWidth();
			displayHeight = mDisplay.getHeight();
		}
	}

	/**
	 * Loads the day's active sessions and filter types. It then narrows startTime and endTime to
	 * the day's sessions and groups the sessions into rooms. It returns the number of hour slots
	 * to draw.
	 */
	private int initializeScheduleData() {
		/** Initialize DB Data */
		sessions = new ArrayList<SessionEvent>();

		// Needs the context set in onCreate and opens a new DAO session on each build.
		daoMaster = DBHelper.getInstance(context);
		daoSession = daoMaster.newSession();
		sessionsDao = daoSession.getSessionEventDao();

		// Only event types with status 1 become filter choices.
		List<EventType> types = daoSession.getEventTypeDao().queryBuilder()
				.where(EventTypeDao.Properties.Status.eq(1)).list();

		sessionTypes = new ArrayList<EventType>();
		// first Session type/category is All Items to reset all filters
		EventType type = new EventType();
		type.setName("Filter by: All Sessiontypes");
		type.setColor_code("ffffff");

		sessionTypes.add(type);
		// Types whose names contain "Poster" are left out of the filter choices, to match the room
		// grouping below, which skips poster sessions.
		for (int i = 0; i < types.size(); i++) {
			if (!types.get(i).getName().contains("Poster"))
				sessionTypes.add(types.get(i));
		}

		/* get all sessions of the chosen day */
		if (this.day != null) { // if custom day is given
								
			// choose it for filtering
			sessions = sessionsDao
					.queryBuilder()
					.orderAsc(SessionEventDao.Properties.Room_order,
							SessionEventDao.Properties.Start_date)
					.where(SessionEventDao.Properties.Start_date
							.like(day + "%"),

					SessionEventDao.Properties.Status.eq(1)).listLazyUncached();
		} else { // else use the day passed with the intent
			// Reached only when day was set to null through prepareScheduleForDay, so the
			// activity's intent must then carry a "day" extra.
			day = getActivity().getIntent().getExtras().getString("day");

			// Same query as above: status 1, start_date beginning with the day, sorted by
			// Room_order and then Start_date.
			sessions = sessionsDao
					.queryBuilder()
					.orderAsc(SessionEventDao.Properties.Room_order,
							SessionEventDao.Properties.Start_date)
					.where(SessionEventDao.Properties.Start_date
							.like(day + "%"),
					// .. AND status= 1
							SessionEventDao.Properties.Status.eq(1))
					.listLazyUncached();
		}

		// Starting at the extreme ints means any session replaces both bounds; with no sessions
		// min stays above max.
		int minTime = Integer.MAX_VALUE;
		int maxTime = Integer.MIN_VALUE;

		// check on startup the overall timespan to show the rastered timeline area
		for (SessionEvent event : sessions) {

			// The bounds include every queried session, even poster sessions that the room
			// grouping below drops.
			DateContainer timeInfo = this.getTimeForSessionEvent(event);
			int start = timeInfo.getStartHour();
			int end = timeInfo.getEndHour();
			
			if (start < minTime)
				minTime = start;
			if (end > maxTime)
				maxTime = end;

		}

		// startTime and endTime are replaced by the day's real bounds here; a day without sessions
		// keeps the hours it had. Every later offset (timescale labels, raster, session margins,
		// now indicator) is measured from this startTime, so this must run before any of them.
		if (minTime <= maxTime) {
			startTime = minTime;
			endTime = maxTime + 1;
		}


		// assign sessions to rooms
		sessionRooms.clear();
		// Sessions arrive sorted by Room_order, so rooms are created, and lanes drawn, in that
		// order. A linear search finds each session's room by exact name.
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
				// A session whose room name contains "Poster" is dropped, because no room with
				// such a name is ever created to match later ones.
				if (!roomExists && !session.getRoom_name().contains("Poster")) {
					Room r = new Room();
					r.setName(session.getRoom_name());
					r.getSessions().add(session);
					sessionRooms.add(r);
				}
			}
		}

		// Number of hour slots shown, counting the last hour in full. Example: sessions from 8:xx
		// to 17:xx give (17 + 1) - 8 = 10 slots.
		return endTime - startTime;
	}
	
	/**
	 * Stores the new day, filter and orientation. It rebuilds at once only if the view exists;
	 * otherwise onViewCreated builds with these values later. The now marker is placed again only
	 * by showNowIndicator.
	 */
	public void prepareScheduleForDay(String day, String filter, int orientation) {
		
		this.day = day;
		currentFilter = filter;
		ORIENTATION = orientation;
		
		// after having assigned new day, we can build the schedule again
		if(this.getView() != null) this.buildSchedule();
	}

	/**
	 * Prepares the database handles and the view list before any view exists.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context outlives the activity, and both database access and
		// session-click intents use it.
		context = getActivity().getApplicationContext();

		sessions = new ArrayList<SessionEvent>();

		// SQL Integration
		daoMaster = DBHelper.getInstance(getActivity()
				.getApplicationContext());
		daoSession = daoMaster.newSession();
		sessionsDao = daoSession.getSessionEventDao();
		// A fresh list per fragment instance. Later builds keep appending to it.
		sessionViews = new ArrayList<View>();
	}

	/**
	 * Hides sessions whose type does not match by making them transparent and not clickable.
	 * Hidden views keep their place in the layout. The "All Sessiontypes" entry or an empty type
	 * shows them all again.
	 */
	public void filterSessionEventsByType(String type, Context context) {
		// if a certain session type has been chosen and the view exists
		// -> filter session by type
		
		if(this.getView() != null) {

			// contains matches the synthetic first entry's name "Filter by: All Sessiontypes".
			if (!type.contains("All Sessiontypes") && !type.equals("")) {
				for (View vi : sessionViews) {
					// The tag holds the session id as a String, set in createSessionView. Each
					// view costs one database lookup.
					long id = Long.parseLong((String) vi.getTag()); // finds the
																	// SessionEvent
																	// of the
																	// view
					SessionEvent event = sessionsDao.loadByRowId(id);

					// Type names are compared exactly, including case.
					if (!event.getSess_type().equals(type)) {
						// set all sessions to alpha=0, not visible
						vi.setAlpha(0);
						// Clickability is switched off as well, so transparent sessions can't open
						// details.
						vi.setClickable(false);
					} else { // we found a session with a matching sessiontype
								// => set it visible
						vi.setAlpha(1);
						vi.setClickable(true);
					}
				}
			} else { // else reset all filters and show all
				// Shows every view that was ever recorded, including those from earlier builds.
				for (View vi : sessionViews) {
					// set all sessions to visible
					vi.setAlpha(1);
					vi.setClickable(true);
				}
			}
		}

	}

	/*
	 * Row Rastering inserts a line for every hour into the content area
	 */
	private void showRowRaster() {

		// Adds a long line along each lane plus one line after each hour. Both are sized from the
		// current hour span.
		int stepwidth = endTime - startTime;
		int firstRasterWidth = 0;
		int firstRasterHeight = 0;
		int secondrasterWidth = 0;
		int secondrasterHeight = 0;
		int rasterSize = 0; // overall width/height of raster
		// Case 0 draws a 1 dp line across the full lane width and rate-high vertical hour lines.
		// Case 1 draws a lane-high 1 dp line down the lane's left side and lane-wide horizontal
		// hour lines.
		switch (ORIENTATION) {
		case 0: // horizontal
			firstRasterWidth = convertToDIP(columnScaleWidth * stepwidth);
			rasterSize = firstRasterWidth;
			firstRasterHeight = convertToDIP(1);
			secondrasterWidth = convertToDIP(1);
			secondrasterHeight = convertToDIP(rate);
			break;
		case 1: // vertical
			firstRasterWidth = convertToDIP(1);
			firstRasterHeight = convertToDIP(rate * stepwidth);

			secondrasterWidth = convertToDIP(columnScaleWidth);
			secondrasterHeight = convertToDIP(1);
			rasterSize = firstRasterHeight;
			break;
		}

		// Runs over every lane already in schedulerContent, so it must come after the lanes and
		// before the sessions.
		for (int i = 0; i < schedulerContent.getChildCount(); i++) {

			RelativeLayout rl = (RelativeLayout) schedulerContent.getChildAt(i);

			View firstRaster = this.prepareRaster(rasterSize, ORIENTATION);

			RelativeLayout.LayoutParams firstRasterParams = new RelativeLayout.LayoutParams(
					firstRasterWidth, firstRasterHeight);
			switch (ORIENTATION) {
			case 0: // horizontal
				firstRasterParams.leftMargin = convertToDIP(1);
				firstRasterParams.rightMargin = convertToDIP(1);
				firstRasterParams.topMargin = 0;
				firstRasterParams.bottomMargin = 0;
				break;
			case 1: // vertical
				firstRasterParams.leftMargin = 0;
				firstRasterParams.rightMargin = 0;
				firstRasterParams.topMargin = 0;
				firstRasterParams.bottomMargin = 2;
				break;
			}

			rl.addView(firstRaster, firstRasterParams);

			if (rl != null) {
				for (int j = 1; j <= stepwidth; j++) {
					View secondRaster = null;
					RelativeLayout.LayoutParams secondRasterParams = null;
					
					int rowMargin = 0;
					switch (ORIENTATION) {
					case 0: // horizontal
						rowMargin = j * columnScaleWidth;
						secondRaster = this.prepareRaster(secondrasterHeight, ORIENTATION);
						// Case 0 puts line j at j × columnScaleWidth dp plus j px. The session
						// offset in prepareSessionItem adds the same pixel per hour, so a session
						// starting on the hour touches its line. With 3 hours, lines follow hours
						// 1, 2 and 3, the last one at the right edge.
						secondRasterParams = new RelativeLayout.LayoutParams(secondrasterWidth,
								secondrasterHeight);

						// adding a line for every hour, start with first hour
						secondRasterParams.leftMargin = convertToDIP(rowMargin) + j;
						secondRasterParams.rightMargin = 0;
						secondRasterParams.topMargin = 0;
						secondRasterParams.bottomMargin = convertToDIP(1);
						break;
					case 1: // vertical
						rowMargin = j * rate;
						secondRaster = this.prepareRaster(100, ORIENTATION);
						secondRasterParams = new RelativeLayout.LayoutParams(secondrasterWidth,
								secondrasterHeight);

						secondRasterParams
								.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						secondRasterParams.leftMargin = 0;
						secondRasterParams.rightMargin = 0;
						// Case 1 puts line j at j × rate dp from the lane's top, the border
						// between hour j and hour j + 1.
						secondRasterParams.topMargin = convertToDIP(rowMargin);
						secondRasterParams.bottomMargin = 2;
						break;
					}
					rl.addView(secondRaster, secondRasterParams);
				}
			}
		}
	}

	/**
	 * Places a now marker in every lane and scrolls the grid so the marker sits a third of the way
	 * into the screen. The header is scrolled directly as well, because the sync listener exists
	 * only after the first touch on the grid.
	 */
	public void showNowIndicator(int orientation) {

		// The display size is measured again so the one-third shift uses current values.
		this.measureDisplaySize();
		int rowMargin = 0;
		switch (orientation) {

		case 0: // horizontal

			/** Jump to or Actual time * */
			rowMargin = calculateScaledNowOffset(startTime, columnScaleWidth); // time+margin
			// Worked example: with an offset of 300 dp on a 2.0-density screen 720 px wide, the
			// scroll goes to 600 − 240 = 360 px.
			contentScroller.scrollTo(convertToDIP(rowMargin)
					- (displayWidth / 3), 0);
			horizontalHeaderScroller.scrollTo(convertToDIP(rowMargin)
					- (displayWidth / 3), 0);
			// Each lane gets its own marker; prepareNowIndicator first removes any marker left
			// from an earlier call.
			for (int i = 0; i < schedulerContent.getChildCount(); i++) {
				prepareNowIndicator(i, rowMargin, 0);
			}
			break;
		case 1: // vertical

			/** Jump to or Actual time * */
			rowMargin = calculateScaledNowOffset(startTime, rate); // time+margin
			contentScroller.scrollTo(0,
					convertToDIP(rowMargin) - (displayHeight / 3));
			verticalHeaderScroller.scrollTo(0, convertToDIP(rowMargin)
					- (displayHeight / 3));
			for (int i = 0; i < schedulerContent.getChildCount(); i++) {
				prepareNowIndicator(i, rowMargin, 1);
			}
			break;
		}
	}

	/**
	 * Same hour-and-minute formula as prepareSessionItem, applied to the current time. Example
	 * with baseTime 9, scale 120 and 14:45: 5 × 120 + round(45 / 0.5) = 690 dp. Times before
	 * baseTime give negative offsets.
	 */
	private int calculateScaledNowOffset(int baseTime, int scale) {
		String nowTime = showNowTime();
		Date dateStart;
		int result = 0;
		try {

			// The "HH:mm" string is parsed back to a Date only so the "H" and "m" patterns can
			// pull out unpadded hour and minute numbers.
			dateStart = new SimpleDateFormat("HH:mm", Locale.getDefault())
					.parse(nowTime);

			SimpleDateFormat fmt = new SimpleDateFormat("H");
			SimpleDateFormat fmt2 = new SimpleDateFormat("m");

			int startHour = Integer.parseInt(fmt.format(dateStart));
			int startMinute = Integer.parseInt(fmt2.format(dateStart));

			// calculate offset to startHour of Scheduler should render
			// startTime is the most early event during the current day
			result = (startHour - baseTime) * scale; // taking startTime from
														// 08:00 => minus 8
														// hours start with
														// +0 and so on...

			// add offset to correct starttime during an hour
			int off = (int) Math.round(startMinute / (60.0 / scale)); // 0 = first row in hour

			result = result + off + 0;

		} catch (ParseException e) {
			// On a parse failure result stays 0, which places the marker at the start of the time
			// axis.
			e.printStackTrace();
		}
		return result;
	}

	private String showNowTime() {
		// current time formatted as HH:mm
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC+2"));
		DateFormat dateFormat = DateFormat
				.getTimeInstance(DateFormat.MEDIUM, Locale.GERMAN);
		dateFormat.format(new Date());
		// The current time is returned as a zero-padded "HH:mm" string, the form
		// calculateScaledNowOffset parses.
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		return timeFormat.format(cal.getTime());

	}

	// parse a Date into DateContainer
	private DateContainer getTimeForSessionEvent(SessionEvent item) {
		// Reads the hour and minute of a session's start and end into a DateContainer. It expects
		// both date strings to hold "HH:mm" at characters 11 to 15, as in "yyyy-MM-dd HH:mm…". A
		// ParseException is printed and null is returned.
		DateContainer timeInfo = null;
		Date dateStart = null;
		Date dateEnd = null;
		int startHour, endHour, endMinute, startMinute;

		try {

			// A date shorter than 16 characters throws here, and that exception is not caught.
			String tmpDateStart = item.getStart_date().substring(11, 16);
			dateStart = new SimpleDateFormat("HH:mm", Locale.getDefault())
					.parse(tmpDateStart);
			String tmpDateEnd = item.getEnd_date().substring(11, 16);
			dateEnd = new SimpleDateFormat("HH:mm", Locale.getDefault())
					.parse(tmpDateEnd);

			SimpleDateFormat fmt = new SimpleDateFormat("H");
			SimpleDateFormat fmt2 = new SimpleDateFormat("m");

			startHour = Integer.parseInt(fmt.format(dateStart));
			endHour = Integer.parseInt(fmt.format(dateEnd));
			startMinute = Integer.parseInt(fmt2.format(dateStart));
			endMinute = Integer.parseInt(fmt2.format(dateEnd));

			timeInfo = new DateContainer(startHour, endHour, startMinute,
					endMinute);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeInfo;

	}

	/**
	 * Builds one label per hour from startTime up to endTime − 1. Example: startTime 8 and endTime
	 * 11 give "08:00", "09:00" and "10:00". The count equals the slot count from
	 * initializeScheduleData.
	 */
	private String[] prepareTimescale() {
		String[] rowHeaders;

		int interval = endTime - startTime;

		rowHeaders = new String[interval];

		for (int i = 0; i < interval; i++) {
			String entry;
			// Hours below 10 get a leading zero by hand.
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
	 * Takes six hex digits "rrggbb" and returns true for a bright color, where the weighted
	 * brightness 0.3R + 0.59G + 0.11B is above 128; callers then use black text.
	 */
	private boolean isDarkForeground(String tmpColor) {
		int r = Integer.parseInt(tmpColor.substring(0, 2), 16);
		int g = Integer.parseInt(tmpColor.substring(2, 4), 16);
		int b = Integer.parseInt(tmpColor.substring(4, 6), 16);
		// Worked example: "ababab" gives 171, so the text is black; "ffffff" gives 255.
		return (0.3 * r + 0.59 * g + 0.11 * b) > 128;
	}

	/**
	 * Inflates one session block, fills in code, title and time range, and colors the block and
	 * its text. A click opens the session's details. size is the block's pixel height; columnWidth
	 * is not read.
	 */
	private View createSessionView(final SessionEvent item, int size,
			int columnWidth) {

		// Inflating with no parent ignores the item's root layout params; the caller supplies the
		// params when it adds the view.
		final View sessView = inflater.inflate(R.layout.schedule_item, null);

		// save ID for calling a match of this session on click
		sessView.setTag(item.getId().toString());

		TextView sessTitleView = (TextView) sessView
				.findViewById(R.id.sess_title);
		TextView sessDateView = (TextView) sessView.findViewById(R.id.sess_date);

		sessDateView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
		String code = item.getCode();
		String codeOut = "";

		// A code is shown as a prefix only when it has at least two characters.
		if (code != null && code.length() > 1) {
			codeOut = code + " - ";
		}

		sessTitleView.setText(codeOut + item.getTitle());

		String tmpDateStart = item.getStart_date().substring(11, 16);
		String tmpDateEnd = item.getEnd_date().substring(11, 16);
		sessDateView.setText(tmpDateStart + "-" + tmpDateEnd);

		String color;
		// bg_color is stored without a leading '#', which is added here before parsing.
		if (!item.getBg_color().isEmpty()) // if a bg_color is found/given use
											// this
			color = "#" + item.getBg_color();
		else
			// else use default color
			color = "#ababab";

		// RGB part only, as six hex digits
		String tmpColor = String.format("%06x", Color.parseColor(color) & 0xFFFFFF);

		// The color was masked to its RGB part and padded to six digits, so the fixed substrings
		// in isDarkForeground line up; "#ababab" becomes "ababab".
		if (this.isDarkForeground(tmpColor)) {
			sessDateView.setTextColor(Color.BLACK);
			sessTitleView.setTextColor(Color.BLACK);
		} else {
			sessDateView.setTextColor(Color.WHITE);
			sessTitleView.setTextColor(Color.WHITE);
		}

		LinearLayout lin = (LinearLayout) sessView.findViewById(R.id.linearLayout1);
		lin.setBackgroundColor(Color.parseColor(color));

		/* prepare margin width */
		int cuttedValue = size - convertToDIP(20);
		// Keeps 20 dp of the block for the time line under the title by fixing the title height to
		// what remains.
		sessTitleView.setMinimumHeight(cuttedValue);
		sessTitleView.setMinimumWidth(convertToDIP(columnScaleWidth));
		sessTitleView.setMaxHeight(cuttedValue);

		// The click reads the session id back from the tag, the same value the type filter uses.
		sessView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// jump to SessionDetailView on click
				Intent intent = new Intent(context, SessionDetailsExpanded.class);

				long ID = Long.parseLong((String) sessView.getTag()); // finds
																		// the
																		// SessionEvent
																		// on a
																		// click
																		// event
				intent.putExtra("SessionID", ID);

				// Request code 0; no result handling appears in this class.
				startActivityForResult(intent, 0);
			}
		});

		return sessView;
	}

	/**
	 * Builds a bold, centered header cell fixed at columnScaleWidth dp wide. Long names wrap
	 * instead of widening the column.
	 */
	private View prepareColumnHeaderView(String name, int columnWidth, int size) {

		TextView columnHeader = new TextView(getActivity());
		columnHeader.setSingleLine(false);
		columnHeader.setBackgroundColor(columnHeaderColor);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				columnScaleWidth, 50);

		// These LinearLayout params are replaced when prepareColumnHeader adds the view with its
		// own RelativeLayout params.
		llp.setMargins(0, 1, 1, 1);

		columnHeader.setLayoutParams(llp);
		columnHeader.setText(name);
		columnHeader.setTextColor(columnHeaderTextColor);
		columnHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		columnHeader.setTypeface(null, Typeface.BOLD);

		// Height of header
		columnHeader.setMinHeight(size);
		// Min and max width are both set, which pins the cell width.
		int value = convertToDIP(columnScaleWidth);
		columnHeader.setMinWidth(value);
		columnHeader.setMaxWidth(value);
		columnHeader.setGravity(Gravity.CENTER);

		return columnHeader;
	}

	/**
	 * Builds a bold side header cell with the text at the top; the pixel values passed in set its
	 * fixed width and its minimum height.
	 */
	private View prepareRowHeaderView(String name, int columnWidth, int size) {
		
		// size arrives already in pixels and is scaled by density once more here.
		int value = convertToDIP(size);
		
		TextView rowHeader = new TextView(getActivity());
		rowHeader.setSingleLine(false);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				columnWidth, value);
		llp.setMargins(1, 1, 1, 1);
		rowHeader.setLayoutParams(llp);
		rowHeader.setText(name);
		rowHeader.setTextColor(rowHeaderTextColor);
		rowHeader.setBackgroundColor(rowHeaderColor);
		rowHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		rowHeader.setTypeface(null, Typeface.BOLD);

		// Height of header
		rowHeader.setMinHeight(value);
		rowHeader.setMinWidth(columnWidth);
		rowHeader.setMaxWidth(columnWidth);
		rowHeader.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		return rowHeader;
	}

	/**
	 * Adds a now marker at margin dp along the time axis of one lane, after first removing any
	 * earlier marker in that lane. The marker is added last, so it draws above the sessions and
	 * lines.
	 */
	private void prepareNowIndicator(int column, int margin, int orientation) {
		View now = null;
		RelativeLayout.LayoutParams nowParams = null;
		switch (orientation) {
		case 0: // horizontal
			// In case 0 the marker is a vertical bar nowHeight + 2 dp wide and rate dp high.
			now = this.createNowIndicator(100, 0);
			nowParams = new RelativeLayout.LayoutParams(
					convertToDIP(nowHeight+2), convertToDIP(rate));
			nowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			nowParams.leftMargin = convertToDIP(margin);
			nowParams.rightMargin = 0;
			nowParams.topMargin = 0;
			nowParams.bottomMargin = 0;
			break;
		case 1: // vertical
			now = this.createNowIndicator(100, 1);
			nowParams = new RelativeLayout.LayoutParams(
					convertToDIP(columnScaleWidth), convertToDIP(nowHeight+2));
			nowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			nowParams.leftMargin = 1;
			nowParams.rightMargin = 0;
			// In case 1 the marker is a horizontal bar across the lane, margin dp from the top.
			nowParams.topMargin = convertToDIP(margin);
			nowParams.bottomMargin = 2;
			break;
		}

		// column is a child index of schedulerContent, so this needs the lanes from buildSchedule.
		RelativeLayout rl = (RelativeLayout) schedulerContent.getChildAt(column);

		if (rl != null) {

			// delete now indicator field from earlier time
			for (int i=0; i < rl.getChildCount(); i++) { 
					// Only views with the "NOW_INDICATOR" tag are removed. Hour lines are tagged
					// "ROW_RASTER" and session views carry id strings, so they stay.
					if (rl.getChildAt(i).getTag() != null) {
                        if(rl.getChildAt(i).getTag().equals("NOW_INDICATOR")) {
                        	rl.removeViewAt(i);                           
                        }
                    }
				}
			// Removing old markers first means repeated "now" taps leave one marker per lane.
			rl.addView(now, nowParams);
		}

	}

	/**
	 * Builds the marker view. Its size comes from the caller's RelativeLayout params, which
	 * replace the LinearLayout params set here.
	 */
	private View createNowIndicator(int size, int orientation) {

		final View nowIndicator = new View(getActivity());

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(1,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, 0, 0, 1);
		nowIndicator.setLayoutParams(llp);
		int color = Color.parseColor("#417690");
		nowIndicator.setBackgroundColor(color);

		switch (orientation) {
		case 0: // horizontal
			nowIndicator.setMinimumHeight(convertToDIP(size));
			nowIndicator.setMinimumWidth(4);
			break;
		case 1: // vertical
			nowIndicator.setMinimumHeight(4);
			nowIndicator.setMinimumWidth(convertToDIP(size));
			break;
		}
		
		// Partial transparency lets sessions under the marker show through.
		nowIndicator.setAlpha(0.7f);
		// prepareNowIndicator finds old markers by this tag and removes them.
		nowIndicator.setTag("NOW_INDICATOR");
		return nowIndicator;
	}

	/**
	 * Builds a white hour or lane line. size sets its minimum length along the line's direction;
	 * the caller's params give the final size.
	 */
	private View prepareRaster(int size, int orientation) {

		View columnRaster = new View(getActivity());
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		llp.setMargins(0, 0, 0, 1);
		columnRaster.setLayoutParams(llp);
		columnRaster.setBackgroundColor(Color.WHITE);
		switch (orientation) {
		case 0: // horizontal
			columnRaster.setMinimumHeight(size);
			columnRaster.setMinimumWidth(1);
			break;
		case 1: // vertical
			columnRaster.setMinimumWidth(size);
			columnRaster.setMinimumHeight(1);
			break;
		}
		// The tag keeps lines apart from now markers when prepareNowIndicator removes markers by
		// tag.
		columnRaster.setTag("ROW_RASTER");
		return columnRaster;
	}

	/** When using the width property of our LayoutParams * */
	private int convertToDIP(int value) {
		// Converts dp to pixels using the screen density. Example: 50 dp at density 2.0 is 100 px.
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, r.getDisplayMetrics());
		// The cast drops the fraction, so 5 dp at density 1.5 gives 7 px, not 8.
		return (int) px;
	}	
	
	/* Listener is used to navigate the scrollables in synchronicity */
	
	final ViewTreeObserver.OnScrollChangedListener onContentScrollChangedListener=new ViewTreeObserver.OnScrollChangedListener() {
		    // Copies the content scroller's horizontal position to the top header and its vertical
		    // position to the side header, so both headers follow the grid.
		    public void onScrollChanged () {
		    	
		    	// setScrollX and setScrollY are used only above API 14. Older devices get the same
		    	// result through scrollTo with the other axis held at 0.
		    	if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							       	
		    		horizontalHeaderScroller.setScrollX(contentScroller.getScrollX());
		    		verticalHeaderScroller.setScrollY(contentScroller.getScrollY());
		    	} else {
		    		horizontalHeaderScroller.scrollTo(contentScroller.getScrollX(), 0);
		    		verticalHeaderScroller.scrollTo(0, contentScroller.getScrollY());   
		    	}
		    }
	};
}
