/*
 * Stateless static helpers for the app's Android screens, grouped by task. Some build share
 * intents for Twitter, Facebook or any text-sharing app, check installed packages and report
 * network state. Others change the UI by inflating a section header, setting an ActionBarSherlock
 * custom view, adding an ad fragment or showing a splash dialog for a fixed time. Two methods turn
 * database records into navigation: a session's room becomes map coordinates for the map screen,
 * and a scanned QR string opens the matching detail activity. The helpers cast their Activity or
 * Context argument to narrower types (SherlockFragmentActivity, FragmentActivity, Activity), so
 * callers must pass an instance of the type each one expects.
 */
package com.solralor.mobile.dgkft2014.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.solralor.mobile.ConfAbstractDao;
import com.solralor.mobile.ConfMap;
import com.solralor.mobile.ConfMapDao;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Location;
import com.solralor.mobile.LocationDao;
import com.solralor.mobile.LocationLink;
import com.solralor.mobile.LocationLinkDao;
import com.solralor.mobile.PersonDao;
import com.solralor.mobile.PresentationEventDao;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.dialogs.SplashDialog;
import com.solralor.mobile.dgkft2014.ui.CustomAdView;
import com.solralor.mobile.dgkft2014.ui.maps.MapDetailActivity;
import com.solralor.mobile.dgkft2014.ui.persons.PersonDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.presentations.AbstractDetailActivity;
import com.solralor.mobile.dgkft2014.ui.presentations.PresentationDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

import java.io.File;
import java.util.List;

public class Utils {

	public static Intent getTwitterIntent(Context ctx, String shareText) {

		Intent intentToShare;
		Intent twt = null;

		// If the Twitter app is installed, the intent targets its posting activity directly.
		// Otherwise it opens the web tweet page in a browser, so sharing works either way.
		if (doesPackageExist(ctx, "com.twitter.android")) {

			twt = new Intent(Intent.ACTION_SEND);
			twt.setClassName("com.twitter.android",
					"com.twitter.android.PostActivity");
			twt.setType("text/*");
			twt.putExtra(Intent.EXTRA_TEXT, shareText);
			intentToShare = twt;

		} else {

			// Uri.encode escapes the share text so characters like spaces, & or # stay inside the
			// text parameter; for example "a b" becomes "a%20b".
			String content = "https://twitter.com/intent/tweet?text="
					+ Uri.encode(shareText);
			Uri uri = Uri.parse(content);
			intentToShare = new Intent(Intent.ACTION_VIEW, uri);

		}

		return intentToShare;
	}

	public static Intent getFacebookIntent(Context ctx, String shareText) {

		Intent fbShare = new Intent(Intent.ACTION_SEND);
		fbShare.setType("text/plain");
		fbShare.putExtra(Intent.EXTRA_TEXT, shareText);

		final List<ResolveInfo> activityList = ctx.getPackageManager()
				.queryIntentActivities(fbShare, 0);

		// The list holds every activity that accepts plain-text ACTION_SEND. The first one whose
		// class name contains the lowercase word "facebook" is used.
		for (ResolveInfo app : activityList) {

			if (app.activityInfo.name.contains("facebook")) {

				final ActivityInfo activity = app.activityInfo;
				final ComponentName name = new ComponentName(
						activity.applicationInfo.packageName, activity.name);
				// The category, flags and explicit component are added only on a match. With no
				// match the plain ACTION_SEND intent is returned unchanged, and the system
				// resolves it like any share.
				fbShare.addCategory(Intent.CATEGORY_LAUNCHER);
				fbShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				fbShare.setComponent(name);

				break;
			}
		}

		return fbShare;
	}

	public static Intent getShareIntent(Context ctx, String shareText,
			String subject) {

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);

		return sharingIntent;
	}

	private static boolean doesPackageExist(Context ctx, String targetPackage) {
		PackageManager pm = ctx.getPackageManager();
		// A flags value of 0 requests no extra metadata. The loop then compares package names
		// exactly, which is a linear scan over all installed apps.
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equals(targetPackage))
				return true;
		}
		return false;
	}

	public static View setSectionLabel(Activity activity, Context ctx,
			String header) {
		int color = Color.parseColor("#da005f"); // still a bit hardcoded

		// The header is inflated without a parent, so the returned view is not attached anywhere
		// and the caller must add it to a list or layout. The layout must contain header_text and
		// header_line, or the calls below throw NullPointerException.
		View headerView = activity.getLayoutInflater().inflate(
				R.layout.divide_header, null, false);

		TextView label = (TextView) headerView.findViewById(R.id.header_text);
		View line = headerView.findViewById(R.id.header_line);
		line.setBackgroundColor(color);

		label.setText(header);
		label.setTextColor(color);

		return headerView;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		// A BitmapDrawable already holds a bitmap, so that bitmap is returned directly with no
		// drawing.
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Other drawables are drawn at their intrinsic size. A drawable that reports no
			// intrinsic size (-1) makes createBitmap throw IllegalArgumentException.
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			// Bounds must be set before draw, because a drawable paints only inside its bounds;
			// without this the bitmap would stay transparent.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}

	public static void showHeaderBanner(Activity activity, Drawable drawable) {

		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		LayoutInflater inflater = LayoutInflater.from(activity);
		View customNav = inflater
				.inflate(R.layout.actionbar_view, null);

		customNav.setLayoutParams(lp);

		// The ImageView inside actionbar_view shows the banner drawable. The cast below throws
		// ClassCastException unless the activity is a SherlockFragmentActivity.
		ImageView image = (ImageView) customNav.findViewById(R.id.imageView1);
		image.setImageDrawable(drawable);

		((SherlockFragmentActivity) activity).getSupportActionBar()
				.setCustomView(customNav);
	}

	public static void showFooterBanner(Activity activity, boolean value) {

		View bottomAdBanner = activity.findViewById(R.id.fragment_container);

		if (value) {

			// Each call with true commits another CustomAdView fragment tagged "ADBANNER", so
			// calling twice adds two fragments. A call with false only hides the container and
			// leaves added fragments in place.
			FragmentManager fragmentManager = ((FragmentActivity) activity)
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			CustomAdView adBanner = new CustomAdView();
			fragmentTransaction.add(R.id.fragment_container, adBanner,
					"ADBANNER");
			// commit runs later on the main thread, while the visibility change below takes effect
			// right away.
			fragmentTransaction.commit();
			bottomAdBanner.setVisibility(View.VISIBLE);

		} else {
			bottomAdBanner.setVisibility(View.GONE);
		}
	}

	public static void showSplashDialog(Context ctx) {

		// The Handler binds to the calling thread's looper, so this method must be called on a
		// thread that has one, normally the main thread. show is posted to that thread, while
		// dismiss runs on the worker thread after 2500 ms.
		final Handler mHandler = new Handler();
		final SplashDialog splash = new SplashDialog(ctx);
		new Thread(new Runnable() {
			public void run() {
				try {
					mHandler.post(new Runnable() {
						public void run() {
							splash.show();
						}
					});
					Thread.sleep(2500);
					splash.dismiss();
				} catch (Exception e) {
				}
			}
		}).start();

	}

	public static int convertToDIP(Context context, int dp) {
		Resources r = context.getResources();
		// Converts density-independent pixels to physical pixels, and the cast drops the fraction.
		// For example, 3 dp at density 1.5 gives 4.5, which becomes 4 px.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, r.getDisplayMetrics());

		return px;
	}

	public static void prepareMapWithCoordinates(Context ctx,
			DaoSession daoSession, SessionEvent s) {

		Intent showMaps = new Intent(ctx, MapDetailActivity.class);

		String roomName = s.getRoom_name();
		// follow this path:
		// SessionEvent > gets room name > Location via link > Location Link type
		// 5 > ConfMap

		List<Location> locs = daoSession.getLocationDao().queryBuilder()
				.where(LocationDao.Properties.Name.like(roomName),
						LocationDao.Properties.Status.eq(1)).list();
		// With no matching location or no type-5 link, the method returns without any message to
		// the user.
		if (locs != null && locs.size() > 0) {

			Location loc = locs.get(0);

			List<LocationLink> links = daoSession.getLocationLinkDao()
					.queryBuilder()
					.where(LocationLinkDao.Properties.Location_id.eq(loc.getId()),
							LocationLinkDao.Properties.Link_type.eq(5)).list();

			if (links != null && links.size() > 0) {

				LocationLink link = links.get(0);

				// Coordinates are stored as "x,y", with at most one space allowed after the comma.
				// For example, "120, 45" gives x=120 and y=45. A string without a comma, or with
				// extra spaces, throws instead.
				String[] coords = link.getCoordinates().split(",");

				// The link's reference id is the row id of the ConfMap to open.
				long mapId = link.getReference_id();

				int x = Integer.valueOf(coords[0]), y;

				if (coords[1].startsWith(" "))
					y = Integer.valueOf(coords[1].substring(1));
				else
					y = Integer.valueOf(coords[1]);

				showMaps.putExtra("x-value", x);
				showMaps.putExtra("y-value", y);
				showMaps.putExtra("map", mapId);
				showMaps.putExtra("link", link.getId());

				ConfMapDao mapsDao = daoSession.getConfMapDao();
				ConfMap confMap = mapsDao.loadByRowId(mapId);
				if (confMap != null) {

					// The map image must exist under the app's external directory in medias, with
					// a file name equal to ConfMap.getDescription(). Otherwise a toast is shown
					// instead of opening the map.
					File medias = new File(
							FileGrabberTask.getExternalAppDirectory(ctx),
							"/medias");

					File mapFile = new File(medias,
							confMap.getDescription());

					if (mapFile.exists()) {

						Log.i("SessCoords", String.format(
								"X: %d | Y: %d  Map: %d", x, y, mapId));
						((Activity) ctx).startActivityForResult(showMaps, 0);

					} else {

						// no map image available
						Toast.makeText(ctx, "No Map found",
								Toast.LENGTH_SHORT).show();
					}

				} else {

					// no map entry available
					Toast.makeText(ctx, "No Map found", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	public static boolean isConnected(Context ctx) {

		boolean connected = false;

		ConnectivityManager conMan = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// get mobile data status
		NetworkInfo.State mobile = null;
		try {
			// getNetworkInfo returns null on devices without that network type. The
			// NullPointerException is caught and the state stays null, so that type counts as
			// unavailable.
			mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.getState();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// get wifi status
		NetworkInfo.State wifi = null;
		try {
			wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// Mobile is checked before wifi, and CONNECTING counts as connected. Other network types
		// are not examined, so they yield false.
		if (mobile != null
				&& (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)) {

			// mobile data available
			connected = true;

		} else if (wifi != null
				&& (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)) {

			// wifi available
			connected = true;
		}

		return connected;
	}

	public static void evaluateQRScan(Activity activity, Intent data,
			DaoSession daoSession) {

		String contents = data.getStringExtra("SCAN_RESULT");
		data.getStringExtra("SCAN_RESULT_FORMAT");
		// Handle successful scan
		Toast.makeText(activity.getApplicationContext(), contents,
				Toast.LENGTH_SHORT).show();

		Uri uri = Uri.parse(contents);
		String lastPathSegment = uri.getLastPathSegment();

		if (contents != null && contents.startsWith("dgkft2014://")) {

			try {

				// A non-numeric or missing last segment makes parseLong throw
				// NumberFormatException, which the catch below turns into "Not Found".
				long id = Long.parseLong(lastPathSegment);

				Log.d("QR", contents);
				Log.d("QR", "id: " + id);

				PersonDao personsDao = daoSession.getPersonDao();
				SessionEventDao sessionDao = daoSession.getSessionEventDao();
				PresentationEventDao presentationDao = daoSession
						.getPresentationEventDao();
				ConfAbstractDao abstractDao = daoSession.getConfAbstractDao();

				// The record type is chosen by substring anywhere in the content, tested in the
				// order session, person, abstract, presentation. Content containing none of these
				// words ends silently with no toast.
				if (contents.contains("session")) {

					SessionEvent event = sessionDao.loadByRowId(id);
					// The row is loaded first, so the detail screen is opened only for an id that
					// exists in the database.
					if (event != null) {

						Intent session = new Intent(activity,
								SessionDetailsExpanded.class);
						session.putExtra("SessionID", id);
						activity.startActivityForResult(session, 0);

					} else {
						Toast.makeText(activity.getApplicationContext(),
								"Not Found", Toast.LENGTH_SHORT).show();
					}
				} else if (contents.contains("person")) {

					if (personsDao.loadByRowId(id) != null) {

						Intent person = new Intent(activity,
								PersonDetailsExpanded.class);
						person.putExtra("PersonID", id);
						activity.startActivityForResult(person, 0);

					} else {
						Toast.makeText(activity.getApplicationContext(),
								"Not Found", Toast.LENGTH_SHORT).show();
					}
				} else if (contents.contains("abstract")) {

					if (abstractDao.loadByRowId(id) != null) {

						Intent abstracts = new Intent(activity,
								AbstractDetailActivity.class);
						abstracts.putExtra("AbsNo", id);
						activity.startActivityForResult(abstracts, 0);

					} else {
						Toast.makeText(activity.getApplicationContext(),
								"Not Found", Toast.LENGTH_SHORT).show();
					}
				} else if (contents.contains("presentation")) {

					if (presentationDao.loadByRowId(id) != null) {

						Intent p = new Intent(activity,
								PresentationDetailsExpanded.class);
						p.putExtra("PresId", id);
						activity.startActivityForResult(p, 0);

					} else {
						Toast.makeText(activity.getApplicationContext(),
								"Not Found", Toast.LENGTH_SHORT).show();
					}
				}

			} catch (NumberFormatException e) {
				Toast.makeText(activity.getApplicationContext(), "Not Found",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(activity.getApplicationContext(), "Not Found",
					Toast.LENGTH_SHORT).show();
		}
	}

	public static String getMimeType(String uri) {
		String mimeType = null;
		// The extension is taken from the end of the URL, and the singleton map translates it, so
		// "maps/hall.png" gives "image/png". The result stays null when no type is known for the
		// extension.
		String extension = MimeTypeMap.getFileExtensionFromUrl(uri);
		if (extension != null) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			mimeType = mime.getMimeTypeFromExtension(extension);
		}
		return mimeType;
	}
}
