/*
 * Shows one conference abstract as an HTML page in a WebView, with a side drawer, a favorite
 * toggle and a text-size slider. onCreate reads the "AbsNo" and "term" extras, loads the abstract
 * and settings row 1, assembles the page and loads it with the media directory as base URL, so the
 * page's relative stylesheet and script names resolve there. The slider and the page-finished
 * callback change the text size by calling JavaScript functions in the loaded page, and the
 * finished callback also highlights the search term. The favorite handler reads the abstract that
 * onCreate stored in a field, and media files not yet on disk trigger a download prompt.
 */
package com.solralor.mobile.dgkft2014.ui.presentations;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.solralor.mobile.ConfAbstract;
import com.solralor.mobile.ConfAbstractDao;
import com.solralor.mobile.ConfSetting;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Favorite;
import com.solralor.mobile.FavoriteDao;
import com.solralor.mobile.LinkMedia;
import com.solralor.mobile.PresentationEvent;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.FileGrabberTask;
import com.solralor.mobile.dgkft2014.helper.JavaScriptInterface;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class AbstractDetailActivity extends SherlockFragmentActivity {

	private DaoMaster	daoMaster;
	private DaoSession	daoSession;

	private ConfAbstractDao	absDao;
	/**
	 * Set in onCreate only when the row lookup succeeds; the favorite handler reads its id.
	 */
	ConfAbstract			abs;
	WebView					webview;

	private DrawerLayout								mDrawerLayout;
	private ListView									mDrawerList;
	private LinearLayout								mMenuLayout;
	/**
	 * Taken from the "term" extra; a null or empty value skips highlighting after the page loads.
	 */
	String												searchTerm;
	private Context										context	= this;

	@Override
	protected void onStart() {
		super.onStart();

		// show the splash screen when the app returns from the background
		if ( ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
				&& ( !ConferenceAppLifecycleHandler.isApplicationInForeground() ) )
			Utils.showSplashDialog( context );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate( R.menu.abstracts_menu, menu );
		return true;
	}

	/**
	 * Home toggles the side drawer; the fav item flips the favorite state of the shown abstract.
	 * True is returned for every item, so none reaches the superclass handler.
	 */
	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		if ( item.getItemId() == android.R.id.home ) {
			if ( mDrawerLayout.isDrawerOpen( mMenuLayout ) ) {
				mDrawerLayout.closeDrawer( mMenuLayout );
			}
			else {
				mDrawerLayout.openDrawer( mMenuLayout );
			}
		}
		else if ( item.getItemId() == R.id.fav ) {
			Favorite fav = new Favorite();
			fav.setId( abs.getId() );
			fav.setReference_id( abs.getId() );
			fav.setFav_type( 5 ); // abstracts
			// Counts stored favorites with this abstract's id and type 5. Zero means unmarked, so
			// the record is inserted and the icon switches to the minus image; otherwise the
			// record built above is deleted and the icon reverts. For abstract 42, a first tap
			// stores id 42, reference 42, type 5, and a second tap removes it.
			int f = daoSession.getFavoriteDao().queryBuilder()
					.where( FavoriteDao.Properties.Id.eq( abs.getId() ), FavoriteDao.Properties.Fav_type.eq( 5 ) ).list().size();
			if ( f == 0 ) {
				daoSession.getFavoriteDao().insert( fav );
				item.setIcon( R.drawable.inboxminus );
				Toast.makeText( getApplicationContext(), getString( R.string.mark_favorite ), Toast.LENGTH_SHORT ).show();
			}
			else {
				daoSession.getFavoriteDao().delete( fav );
				item.setIcon( R.drawable.inboxplus );
				Toast.makeText( getApplicationContext(), getString( R.string.unmark_favorite ), Toast.LENGTH_SHORT )
						.show();
			}
		}
		return true;
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.abstract_info_screen );

		// Exposed to page scripts under the name "JSInterface" once the settings below enable
		// JavaScript.
		JavaScriptInterface jsInterface = new JavaScriptInterface( this );

		// create side menu
		SideMenuHelper sideMenuHelper = new SideMenuHelper( getApplicationContext(), AbstractDetailActivity.this );
		mDrawerList = sideMenuHelper.getmDrawerList();
		mMenuLayout = sideMenuHelper.getmMenuLayout();
		mDrawerLayout = sideMenuHelper.getmDrawerLayout();
		sideMenuHelper.createMenu();

		webview = (WebView) findViewById( R.id.abstractviewer );
		final SeekBar seekbar = (SeekBar) findViewById( R.id.seekbar );
		// Starts at 1, the position mapped to normal size, which matches the size each page load
		// applies. Positions 0, 1 and 2 call the small, normal and large functions; any other
		// value changes nothing.
		seekbar.setProgress( 1 );
		seekbar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch( SeekBar seekBar ) {
			}

			public void onStartTrackingTouch( SeekBar seekBar ) {
			}

			public void onProgressChanged( SeekBar seekBar, int progr, boolean fromUser ) {
				if ( progr == 0 ) {
					webview.post( new Runnable() {
						public void run() {
							webview.loadUrl( "javascript:setSizeSmall();" );
						}
					} );
				}
				else if ( progr == 1 ) {
					webview.post( new Runnable() {
						public void run() {
							webview.loadUrl( "javascript:setSizeNormal();" );
						}
					} );
				}
				else if ( progr == 2 ) {
					webview.post( new Runnable() {
						public void run() {
							webview.loadUrl( "javascript:setSizeLarge();" );
						}
					} );
				}
			}
		} );
		webview.getSettings().setAllowFileAccess( true );
		webview.getSettings().setJavaScriptEnabled( true );
		webview.addJavascriptInterface( jsInterface, "JSInterface" );
		webview.setWebViewClient( new WebViewClient() {
			@Override
			public void onPageFinished( WebView view, String url ) {
				// Every finished load resets the text to normal size whatever the slider shows. A
				// non-empty search term is then highlighted with findAll, the hidden setFindIsUp
				// method is invoked by reflection so the matches stay visible, and findNext jumps
				// to the next match. Any exception in that step is ignored, which also skips
				// findNext.
				webview.post( new Runnable() {
					public void run() {
						webview.loadUrl( "javascript:setSizeNormal();" );
						if ( ( searchTerm != null ) && !searchTerm.isEmpty() ) {
							webview.findAll( searchTerm );
							try {
								Method m = WebView.class.getDeclaredMethod( "setFindIsUp", Boolean.TYPE );
								m.setAccessible( true );
								m.invoke( webview, true );
								webview.findNext( true );
							}
							catch ( Exception ignored ) {
							}
						}
					}
				} );
				super.onPageFinished( view, url );
			}
		} );

		// The trailing slash makes the media directory itself the base, so "abstract.js" resolves
		// to a file inside it. If the canonical path cannot be built, filename stays null and the
		// page is loaded with a null base.
		File medias = new File( FileGrabberTask.getExternalAppDirectory( getApplicationContext() ), "/medias" );
		String filename = null;
		try {
			filename = "file://" + medias.getCanonicalPath() + "/";
		}
		catch ( IOException e ) {
			e.printStackTrace();
		}

		LinearLayout layout = (LinearLayout) findViewById( R.id.abstractview_layout );

		daoMaster = DBHelper.getInstance( getApplicationContext() );
		daoSession = daoMaster.newSession();
		absDao = daoSession.getConfAbstractDao();

		Long absno;
		// Bundle.getLong yields 0 when the extra is missing; an id with no matching row leaves abs
		// null and no page is loaded.
		absno = this.getIntent().getExtras().getLong( "AbsNo" );
		searchTerm = this.getIntent().getExtras().getString( "term" );
		String head = "<!DOCTYPE HTML><html>"
				+ "<head>"
				+ "<meta name=\"format-detection\" content=\"telephone=no\">"
				+ "<title>abstract</title>"
				+ "<style type=\"text/css\">@import url(\"conference_style.css\");</style>"
				+ "<script src=\"jquery.min.js\"></script>" + "<script src=\"abstract.js\"></script>" + "</head>"
				+ "<body class=\"abstract\">";

		if ( absno != null ) {
			abs = absDao.loadByRowId( absno );
			if ( abs != null ) {
				String outTitle;
				// The title gets the first presentation's code as a prefix when that code is
				// non-empty: code "P12" and title "Imaging" give "[P12] - Imaging". No
				// presentations, a null first entry or an empty code leave the plain title.
				if ( abs.getPresentations().size() > 0 ) {
					if ( ( abs.getPresentations().get( 0 ) != null ) && ( abs.getPresentations().size() > 0 ) ) {
						PresentationEvent pres = abs.getPresentations().get( 0 );
						if ( !pres.getCode().isEmpty() ) {
							outTitle = "[" + pres.getCode() + "] - " + abs.getTitle();
						}
						else {
							outTitle = abs.getTitle();
						}
					}
					else {
						outTitle = abs.getTitle();
					}
				}
				else {
					outTitle = abs.getTitle();
				}

				// Settings row 1 decides the body: embargo flag 1 with a non-empty embargo text
				// replaces the text of every abstract, while a missing row or any other flag shows
				// the stored text.
				ConfSetting setting = daoSession.getConfSettingDao().loadByRowId( 1L );

				String absText;
				if ( setting != null ) {
					if ( ( setting.getAbs_embargo() == 1 ) && ( !setting.getAbs_embargo_text().isEmpty() ) ) {
						absText = setting.getAbs_embargo_text();
					}
					else {
						absText = abs.getText();
					}
				}
				else {
					absText = abs.getText();
				}

				// Title, authors, institutes and text are concatenated unescaped, so markup stored
				// in them is rendered by the WebView.
				String absHtml = head + "<h1>" + outTitle + "</h1>" + "<h2>" + abs.getAuthors() + "</h2>" + "<h3>"
						+ abs.getInstitutes() + "</h3>" + "<div id=\"text\">" + absText + "</div>" + "</body></html>";

				if ( abs.getMedias() != null ) {
					// For each linked media record, the file name is the last segment of its URL,
					// so "docs/poster.pdf" gives "poster.pdf", looked up in the media directory.
					// Each missing file opens its own non-cancelable dialog; Yes starts a
					// FileGrabberTask for that URL, and the page below loads without waiting for
					// it.
					for ( final LinkMedia lm : abs.getMedias() ) {
						if ( lm.getMedia() != null ) {
							final String url = lm.getMedia().getUrl();
							String mediaName = Uri.parse( url ).getLastPathSegment();
							if ( !fileExist( mediaName ) ) {
								final AlertDialog.Builder builder = new AlertDialog.Builder( this );
								builder.setMessage( "Media not found? Download Now?" )
										.setCancelable( false )
										.setPositiveButton( "Yes", new DialogInterface.OnClickListener() {
											public void onClick( final DialogInterface dialog, final int id ) {
												new FileGrabberTask( getApplicationContext() ).execute( url );
											}
										} )
										.setNegativeButton( "No", new DialogInterface.OnClickListener() {
											public void onClick( final DialogInterface dialog, final int id ) {
												dialog.cancel();
											}
										} );
								final AlertDialog alert = builder.create();
								alert.show();
							}
						}
					}
				}
				webview.loadDataWithBaseURL( filename, absHtml, "text/html", "utf-8", null );
			}
		}
	}

	/**
	 * A fresh helper is built only to reach the drawer toggle and sync its indicator with the
	 * drawer state.
	 */
	@Override
	protected void onPostCreate( Bundle savedInstanceState ) {
		super.onPostCreate( savedInstanceState );
		SideMenuHelper sideMenuHelper = new SideMenuHelper( getApplicationContext(), AbstractDetailActivity.this );
		sideMenuHelper.getmDrawerToggle().syncState();
	}

	/**
	 * True only if a file with this name exists in the media folder of the external app directory.
	 */
	public boolean fileExist( String fname ) {
		File file = new File( FileGrabberTask.getExternalAppDirectory( getApplicationContext() ), "/medias/" + fname );
		return file.exists();
	}
}
