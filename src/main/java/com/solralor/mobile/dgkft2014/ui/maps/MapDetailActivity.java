/*
 * Shows one conference floor map loaded from the app's assets, lets the user tap it to drop a
 * marker at the nearest stored location, and opens that location's details when the marker is
 * tapped. onCreate reads the map row id, optional preset x/y values and an optional link id from
 * the intent extras, and loads that map's location links and image. A tap runs prepareLinkList to
 * fill locationDistances, then getNearestLocation picks the closest link, and showPin places a
 * marker built from overlay_map_marker. nearestLocation is shared state, set from the intent or by
 * the last tap. showPin reads it for the label and showResults reads it to pick the next screen.
 */
package com.solralor.mobile.dgkft2014.ui.maps;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.solralor.mobile.ConfMap;
import com.solralor.mobile.ConfMapDao;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Exhibition;
import com.solralor.mobile.LocationLink;
import com.solralor.mobile.LocationLinkDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.LocationWithDistance;
import com.solralor.mobile.dgkft2014.helper.AssetIOHelper;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.FileGrabberTask;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.solralor.mobile.dgkft2014.helper.TwoDScrollView;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.RoomEventsPageFlipper;
import com.solralor.mobile.dgkft2014.ui.industry.ExhibitionLocationListActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MapDetailActivity extends SherlockFragmentActivity {

    private ImageView mapImage;
    private ConfMap map;

    /**
     * Pixel coordinates of a preset pin taken from the intent; if either is 0, no pin is shown and
     * no scroll happens on start.
     */
    private int initialX = 0;
    private int initialY = 0;
    /**
     * Written by autoScroll before it posts its runnables, and read when those runnables run
     * later.
     */
    private int scrollX = 0;
    private int scrollY = 0;

    private Context context = this;


    private ZoomButtonsController zoomButtonsController;
    private RelativeLayout mapLayout;

    /**
     * Replaced by a new empty list on each tap before prepareLinkList appends to it, so distances
     * from earlier taps never mix in.
     */
    private ArrayList<LocationWithDistance> locationDistances;

    /**
     * Shared by showPin, which builds the label from it, and showResults, which picks the next
     * screen from it. It stays null until a link id is passed in or a tap finds a link.
     */
    private LocationLink nearestLocation;

    /** DATABASE STUFF **/
    private DBHelper daoMaster;
    private DaoSession daoSession;

    /**
     * Links of type 5 on this map with non-empty coordinates, each stored as an "x,y" string in
     * map image pixels.
     */
    private List<LocationLink> linksOnMap;

    private long mapId;

    /**
     * Root layout and label of the marker inflated by the most recent showPin call.
     */
    RelativeLayout rlMap;
    TextView text;
    /**
     * Marker height in dp, starting at 120. After the label is laid out it is replaced by the
     * label height in dp plus 20.
     */
    int markerHeight = 120;

    private Bitmap bitmap;
    private Bitmap bitmapZoomed;

    LocationLinkDao lld;

    /**
     * Never set to true, so the half-scale branches below do not run; every
     * "zoomed" coordinate is exactly half of the stored one.
     */
    private boolean zoomedIn = false;



    // SIDE MENU ITEMS
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private LinearLayout mMenuLayout;
    private ImageView btnMapLoc;

    /**
     * Uses a fresh SideMenuHelper so the drawer toggle icon matches the drawer state restored
     * after onCreate.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SideMenuHelper sMH = new SideMenuHelper(getApplicationContext(), this);
        sMH.getmDrawerToggle().syncState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The splash dialog is only shown on API 14 or higher, and only when the app is not
        // already in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (!ConferenceAppLifecycleHandler.isApplicationInForeground()) {
                Utils.showSplashDialog(context);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater();
        return true;
    }

    /*
    * Diese Methode reagiert auf Klicks auf die Menüleiste
    */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled, and it toggles the drawer. Every item is reported as
        // consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                if(mDrawerLayout.isDrawerOpen(mMenuLayout)){
                    mDrawerLayout.closeDrawer(mMenuLayout);
                }else{
                    mDrawerLayout.openDrawer(mMenuLayout);
                }
                break;
        }
        return true;
    }

    /**
     * Called when the activity is starting. This is where most initialization
     * should go: calling setContentView(int) to inflate the activity's UI, using
     * findViewById(int) to programatically interact with widgets in the UI,
     * calling managedQuery(android.net.Uri, String[], String, String[],
     * String) to retrieve cursors for data being displayed, etc.
     * <p/>
     * You can call finish() from within this function, in which case
     * onDestroy() will be immediately called without any of the rest of the
     * activity lifecycle (onStart(), onResume(), onPause(), etc) executing.
     * <p/>
     * <em>Derived classes must call through to the super class's
     * implementation of this method. If they do not, an exception will be
     * thrown.</em>
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is null.
     * @see #onStart
     * @see #onSaveInstanceState
     * @see #onRestoreInstanceState
     * @see #onPostCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The side menu helper finds its drawer views in this layout, so the content view must be
        // set before the helper is built.
        setContentView(R.layout.draw_demo_layout);

        SideMenuHelper sMH = new SideMenuHelper(getApplicationContext(), this);

        mDrawerList = sMH.getmDrawerList();
        mMenuLayout = sMH.getmMenuLayout();
        mDrawerLayout = sMH.getmDrawerLayout();

        sMH.createMenu();

        // Both scroll views are passed to autoScroll when a preset pin is shown.
        HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.map_scroller_horizontal);
        ScrollView sv = (ScrollView) findViewById(R.id.map_scroller);

        mapLayout = (RelativeLayout) findViewById(R.id.rlayoutScrollMap);
        btnMapLoc = new ImageView(this);


        mapImage = (ImageView) findViewById(R.id.map_view);

        // Preparing database stuff
        daoMaster = DBHelper.getInstance(getApplicationContext());

        // session creation
        daoSession = daoMaster.newSession();

        ConfMapDao mapsDao = daoSession.getConfMapDao();

        // getting passed on intent extra
        mapId = getIntent().getExtras().getLong("map");
        // map is null when no row has this id, and the image block below then only shows a "No Map
        // found" toast.
        map = mapsDao.loadByRowId(mapId);
        // Only links of type 5 whose Reference_id is this map and whose coordinates are not empty
        // become tap targets.
        linksOnMap = daoSession.getLocationLinkDao().queryBuilder()
                .where(LocationLinkDao.Properties.Reference_id.eq(mapId),
                        LocationLinkDao.Properties.Link_type.eq(5), LocationLinkDao.Properties.Coordinates.notEq(""))
                .list();

        // getting x and y values from last activity
        initialX = getIntent().getExtras().getInt("x-value");
        initialY = getIntent().getExtras().getInt("y-value");

        // getting the nearest location if a plan link is clicked from program entry
        long link = getIntent().getExtras().getLong("link");
        lld = daoSession.getLocationLinkDao();
        // A link id of 0 or less leaves nearestLocation null, so a preset pin then gets no label
        // text.
        if (link > 0) {
            nearestLocation = lld.loadByRowId(link);
        }

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlayoutResultMap);

        // zoomedIn is false, so zoom-in is disabled and zoom-out is enabled.
        zoomButtonsController = new ZoomButtonsController(mapImage);

        if(zoomedIn){
            zoomButtonsController.setZoomInEnabled(true);
            zoomButtonsController.setZoomOutEnabled(false);
        }else{
            zoomButtonsController.setZoomInEnabled(false);
        zoomButtonsController.setZoomOutEnabled(true);

        }

        mapImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP does work. Returning true consumes every event, so down and move
                // events still reach this listener and the release is delivered.
                int eventAction = event.getAction();
                switch (eventAction) {
                    case MotionEvent.ACTION_UP:
                        // The coordinates are relative to the ImageView and are compared as-is
                        // with the stored map pixel coordinates.
                        float X1 = event.getX();
                        float Y1 = event.getY();

                        Log.i("zoomCoords", String.format("X: %s  Y: %s", X1, Y1));

                        /**
                         *
                         * checking which room lies at the point clicked the closest
                         *
                         */
                        // initializing array of classes for distances and room entries
                        locationDistances = new ArrayList<>();

                        prepareLinkList(X1, Y1);
                        // This is null when the map has no type 5 links, and then no pin is drawn.
                        nearestLocation = getNearestLocation(locationDistances);


                        if (nearestLocation != null) {
                            // The coordinates are parsed as floats and rounded, for example
                            // "412.6, 98" gives 413 and 98.
                            String[] coords = nearestLocation.getCoordinates().split(",");

                            // x and y values of nearest location to clicked position
                            int xNearest = Math.round(Float.valueOf(coords[0]));
                            int yNearest = Math.round(Float.valueOf(coords[1].trim()));

                            showPin(mapLayout, xNearest, yNearest);
                        }

                        break;
                }

                return true;
            }
        });

        AssetManager mngr = getAssets();
        try {
            // The medias path is only used for the log line below.
            File medias = new File(FileGrabberTask.getExternalAppDirectory(getApplicationContext()), "/medias");
            if (map != null) {
                Toast.makeText(getApplicationContext(), "Map " + map.getDescription(), Toast.LENGTH_SHORT).show();
                Log.i("mapfile", new File(medias, map.getDescription()).getAbsolutePath());
                // The returned stream is only closed; the call only makes a missing asset throw
                // IOException before any bitmap is loaded, which skips the rest of the block.
                mngr.open("maps/" + map.getDescription()).close();

                // The bitmap is read from the same "maps/" folder and file name that the open call
                // just checked.
                bitmap = AssetIOHelper.getInstance().getImage(getApplicationContext(), "maps/", map.getDescription());
                Drawable d = new BitmapDrawable(getResources(), bitmap);

                if(zoomedIn){
                    bitmapZoomed = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.5), (int) (bitmap.getHeight() * 0.5), true);
                    resetView(mapImage);
                    mapImage.setImageBitmap(bitmapZoomed);
                } else {
                    // The previous image's bitmap is recycled before the new drawable replaces it.
                    resetView(mapImage);
                    mapImage.setImageDrawable(d);
                }




                    }
            else {
                Toast.makeText(getApplicationContext(), "No Map found", Toast.LENGTH_SHORT).show();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both values must be nonzero. For example x=0 and y=300 draws no pin and does no scroll.
        if (initialX != 0 && initialY != 0) {
            showPin(mapLayout, initialX, initialY);
            autoScroll(hsv, sv);

        }
    }



    /**
     * Recycles the bitmap behind mapImage's current drawable, if there is one.
     */
    private void resetView(ImageView view){
        if(mapImage.getDrawable() != null){
            ((BitmapDrawable)mapImage.getDrawable()).getBitmap().recycle();
        }

    }

    /**
     * Centers the given TwoDScrollView on initialX and initialY with the same math as autoScroll.
     */
    private void autoScroll2(TwoDScrollView scv) {

        Display display = getWindowManager().getDefaultDisplay();
        int halfScreenWidth = display.getWidth() / 2;
        int halfScreenHeight = display.getHeight() / 2;

        if (zoomedIn) {
            scrollX = (initialX / 2) - halfScreenWidth;
            scrollY = (initialY / 2) - halfScreenHeight;
        } else {
            scrollX = initialX - halfScreenWidth;
            scrollY = initialY - halfScreenHeight;
        }



        scv.post(new Runnable() {
            @Override
            public void run() {
                scv.scrollTo(scrollX, scrollY);
                scv.scrollTo(scrollX, scrollY);
            }
        });


    }

    /**
     * Scrolls so the preset point sits near the middle of the screen. For example, initialX=900 on
     * a 720-pixel-wide display gives scrollX = 900 - 360 = 540.
     */
    private void autoScroll(HorizontalScrollView hsv, ScrollView sv) {

        Display display = getWindowManager().getDefaultDisplay();
        int halfScreenWidth = display.getWidth() / 2;
        int halfScreenHeight = display.getHeight() / 2;

        if (zoomedIn) {
            scrollX = (initialX / 2) - halfScreenWidth;
            scrollY = (initialY / 2) - halfScreenHeight;
        } else {
            scrollX = initialX - halfScreenWidth;
            scrollY = initialY - halfScreenHeight;
        }



        // HorizontalScrollView only moves along x and ScrollView only along y, so both get the
        // full pair. Posting to each view delays the scroll until after pending layout, when the
        // content size is known. Negative results are clamped to 0 by their scrollTo.
        hsv.post(new Runnable() {
            @Override
            public void run() {
                hsv.scrollTo(scrollX, scrollY);
                sv.scrollTo(scrollX, scrollY);
            }
        });

        sv.post(new Runnable() {
            @Override
            public void run() {
                hsv.scrollTo(scrollX, scrollY);
                sv.scrollTo(scrollX, scrollY);
            }
        });
    }

    /**
     * will return a location link for an exhibition
     * @param id the exhibition to be gotten
     * @return the (first) location, and {@code null} if the given argument is not an exhibition
     * */
    private LocationLink getLocationLinkForExhibition(long id) {

        // Type 9 links whose Location_id equals id. Only the first one in query order is returned.
        List<LocationLink> ll = lld.queryBuilder()
                .where(LocationLinkDao.Properties.Location_id.eq(id),
                        LocationLinkDao.Properties.Link_type.eq(9)).list();

        if (ll.size() > 0) {
            return ll.get(0);
        } else {
            return null;
        }

    }

    /**
     * will return the link or links for the exhibition if there are multiple sub-links
     * @param id the exhibition to be gotten
     * @return the link, a {@link List<LocationLink>} if multiple links exist,
     * and {@code null} if the given argument is not an exhibition
     * */
    private Object getLocationLinksForExhibition(long id) {

        Object o;

        // Same type 9 query as getLocationLinkForExhibition. showPin and showResults use the kind
        // of result to choose between an exhibition and a room.
        List<LocationLink> ll = lld.queryBuilder()
                .where(LocationLinkDao.Properties.Location_id.eq(id),
                        LocationLinkDao.Properties.Link_type.eq(9)).list();

        o = ll;
        if (ll.size() == 1) {
            o = ll.get(0);
        } else if (ll.size() > 1) {

        } else {
            o = null;
        }
        return o;

    }

    /**
     * Appends one LocationWithDistance per entry of linksOnMap, in list order, measured from the
     * tap point (X, Y). locationDistances must already be a list.
     */
    private void prepareLinkList(float X, float Y) {
        float X2, Y2;
        for (LocationLink ll : linksOnMap) {
            ll.getLocation();
            // Only the second part is trimmed, which allows a space after the comma as in "120,
            // 340".
            String[] coords = ll.getCoordinates().split(",");

            if(zoomedIn){
                X2 = (float) (Integer.valueOf(coords[0]) * 0.5);
                Y2 = (float) (Integer.valueOf(coords[1].trim()) * 0.5);
            }else{
                X2 = Float.valueOf(coords[0]);
                Y2 = Float.valueOf(coords[1].trim());
            }


            // distance between candidate and clicked coordinates
            // see pythagoras
            double dist = Math.sqrt(Math.pow((X - X2), 2) + Math.pow((Y - Y2), 2));

            locationDistances.add(new LocationWithDistance(ll, dist));
        }
    }

    /**
     * Returns the location with the smallest distance. Because the comparison is strict, the first
     * of several equal distances wins. An empty list returns null.
     */
    private LocationLink getNearestLocation(ArrayList<LocationWithDistance> liste) {

        double lowest = Double.MAX_VALUE;
        double current;
        LocationLink candidate = null;

        for (LocationWithDistance ll : liste) {
            if ((current = ll.getCurrentDistance()) < lowest) {
                lowest = current;
                candidate = ll.getCurrentLocation();
            }
        }

        return candidate;
    }

    /**
     * Opens the exhibition booth list when the nearest location has type 9 links. Otherwise it
     * opens the room's events. Both screens receive the location id.
     */
    private void showResults() {
        if (nearestLocation != null) {
            Object object = getLocationLinksForExhibition(nearestLocation.getLocation_id());
            LocationLink link = null;
            if (object instanceof LocationLink) {
                link = (LocationLink) object;
            } else if (object instanceof List<?>) {
                // When there are several exhibition links, only the first one is used.
                link = ((ArrayList<LocationLink>) object).get(0);
            }

            if (link != null) {

                Intent intent = new Intent(this, ExhibitionLocationListActivity.class);
                Log.d("boothIDb4Send", link.getLocation_id()+"");
                intent.putExtra("boothID", link.getLocation_id());
                startActivityForResult(intent, 0);
            } else {
                Intent showInRoom = new Intent(this, RoomEventsPageFlipper.class);
                showInRoom.putExtra("RoomID", nearestLocation.getLocation_id());
                startActivity(showInRoom);
            }

        } else {
            Toast.makeText(getApplicationContext(), "no room clicked", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates a new marker for each call and places it so its bottom edge is centered on (x, y).
     * For example, at density 2 with x=500, y=400 and markerHeight 120, the marker is 400 px wide,
     * leftMargin is 300 and topMargin is 400 - 240 = 160.
     */
    private void showPin(RelativeLayout rl, int x, int y) {


        View my_marker = getLayoutInflater().inflate(R.layout.overlay_map_marker, null);
        rlMap = (RelativeLayout) my_marker.findViewById(R.id.layoutMap);
        text = (TextView) my_marker.findViewById(R.id.textView1);

        if (nearestLocation != null) {
            // With exactly one exhibition link, the exhibition name is used. With none or with
            // several, link stays null and the location's own name is shown.
            Object object = getLocationLinksForExhibition(nearestLocation.getLocation_id());
            LocationLink link = null;
            if (object instanceof LocationLink) {
                link = (LocationLink) object;
            } else if (object instanceof List<?>) {
            }

            if (link != null) {
                // The exhibition is found by the link's Reference_id. The label is left unset if
                // that row or its name is missing.
                Exhibition e = daoSession.getExhibitionDao().loadByRowId(link.getReference_id());
                Log.d("EXHIB_ERROR", String.valueOf(e));
                if (e != null && e.getName() != null) {
                    text.setText(e.getName());
                }

            } else {
                text.setText(nearestLocation.getLocation().getName());

            }
        }

        // The label height is only known after layout, so the updated markerHeight only takes
        // effect on the next showPin call. This call has already built its layout params.
        text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                markerHeight = (int) (text.getHeight() / getResources().getDisplayMetrics().density) + 20;
                text.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        if (markerHeight == 0) {
            markerHeight = 120;
        }

        // markerHeight is in dp; convertToDIP turns it into pixels here.
        RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(convertToDIP(200), convertToDIP(markerHeight));
        rlMap.setLayoutParams(vp);

        ImageButton button = (ImageButton) my_marker.findViewById(R.id.button1);

        rlMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResults();
            }
        });

        btnMapLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResults();
            }
        });

        if (markerHeight == 0) {
            markerHeight = 120;
        }

        int newX, newY;
        if(zoomedIn){
            newX = x - convertToDIP(180);
            newY = y - convertToDIP(markerHeight);
            vp.leftMargin = (int) (newX * 0.5);
            vp.topMargin = (int) (newY * 0.5);
        } else {
            // Half the marker width is subtracted so the marker is centered on x, and the full
            // height is subtracted so it sits above y.
            newX = x - convertToDIP(200)/2;
            newY = y - convertToDIP(markerHeight);
            Log.d("LP", rlMap.getLayoutParams().width + "  " + rlMap.getMeasuredHeight());
            vp.leftMargin = newX;
            vp.topMargin = newY;
        }

        vp.leftMargin = newX;
        vp.topMargin = newY;
        rlMap.setLayoutParams(vp);

        rlMap.requestLayout();

        // Removes the view at index 1, the previous marker, so a new tap replaces the old marker
        // instead of adding another.
        if (rl.getChildCount() > 1) {
            rl.removeViewAt(1);
        }
        rl.addView(rlMap, vp);
        rl.invalidate();
    }

    /**
     * Converts a dp value to whole pixels using the display density, truncating the result. For
     * example, 200 at density 1.5 gives 300.
     */
    private int convertToDIP(int value) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics());

        return (int) px;
    }
}
