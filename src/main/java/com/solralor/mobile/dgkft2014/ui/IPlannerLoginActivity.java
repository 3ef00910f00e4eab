/*
 * Screen for logging into the itinerary service and synchronising. onCreate shows either the login
 * form or a "Logged in as" line, depending on whether a user name and password are stored in the
 * default preferences. Pressing login copies the typed values into fields, shows a spinner, and
 * runs the token request and sync on a background thread. That thread then posts a runnable to a
 * handler made on the UI thread, which reads the shared auth field and either opens the favourites
 * screen or shows a failure toast.
 */
package com.solralor.mobile.dgkft2014.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.IPlannerHelper;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.helper.dialogs.HelpDialog;
import com.solralor.mobile.dgkft2014.ui.favorites.FavoritesPageFlipper;

import de.timroes.axmlrpc.XMLRPCException;
import de.timroes.axmlrpc.XMLRPCServerException;

import java.net.MalformedURLException;

public class IPlannerLoginActivity extends SherlockFragmentActivity {
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private EditText name;
	private String mail = "";
	private String pass = "";
	private EditText pw;
	private String user = "";
	/**
	 * The string "0" means no token. It starts as "0", and the UI step treats any other value as a
	 * successful login.
	 */
	private String auth = "0";
	private String outline = "";

	private String base = "", congress = "";
	
	private TextView logged_in;
	
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	
	private LinearLayout mMenuLayout;
	
	/**
	 * Activity reference passed to the splash dialog in onStart.
	 */
	private Context context = this;
	
	@Override
	protected void onStart() {
		super.onStart();

		// The splash is only shown from API 14 upward, and only when the lifecycle handler reports
		// the app is not in the foreground.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (!ConferenceAppLifecycleHandler.isApplicationInForeground()) {
				Utils.showSplashDialog(context);
			}
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// syncState runs after onCreate has finished, so the toggle icon matches the drawer's
		// restored open or closed state.
		SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), this);
		sideMenuHelper.getmDrawerToggle().syncState();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate(R.menu.settings_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.help_page) {
			HelpDialog helpDialog = new HelpDialog(this);
			helpDialog.setTitle("About iPlanner");
			helpDialog.show();
			
		} else if (item.getItemId() == android.R.id.home) {
        	// The home button toggles the side drawer.
        	if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
        		mDrawerLayout.closeDrawer(mMenuLayout);
        	} else {
        		mDrawerLayout.openDrawer(mMenuLayout);
        	}
        }

		// Reports every item as handled, including ones not matched above.
		return true;
	}
        
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		daoMaster = DBHelper.getInstance(getApplicationContext());
		daoSession = daoMaster.newSession();
		
		Button login_btn = (Button) findViewById(R.id.btnLogin);
		name = (EditText) findViewById(R.id.account_name);
		pw = (EditText) findViewById(R.id.account_pass);
		TextView registerScreen = (TextView) findViewById(R.id.link_to_register);
		
		SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), this);
		mDrawerList = sideMenuHelper.getmDrawerList();
		mMenuLayout = sideMenuHelper.getmMenuLayout();
		mDrawerLayout = sideMenuHelper.getmDrawerLayout();
		
		sideMenuHelper.createMenu();
		
		logged_in = (TextView) findViewById(R.id.logged_in);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Kept in the field, where the UI step later overwrites it after a login.
		this.user = prefs.getString("itinerary_user", "");
		// This local shadows the pass field. Only the stored value decides which controls appear.
		String pass = prefs.getString("itinerary_pass", "");
		
		// Both values must be non-empty; a stored user without a password still shows the login
		// form.
		if (!user.isEmpty() && !pass.isEmpty()) {
			logged_in.setText(String.format("Logged in as %s", user));
			logged_in.setVisibility(View.VISIBLE);
			
			login_btn.setVisibility(View.GONE);
			name.setVisibility(View.GONE);
			pw.setVisibility(View.GONE);
			registerScreen.setVisibility(View.GONE);
		} else {
			logged_in.setVisibility(View.GONE);
			login_btn.setVisibility(View.VISIBLE);
			name.setVisibility(View.VISIBLE);
			pw.setVisibility(View.VISIBLE);
			registerScreen.setVisibility(View.VISIBLE);
		}
	
		login_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// hide keyboard
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				importInBackground();
			}
		});
		registerScreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent i = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.abstractserver.com/login/dgkft2014"));
				startActivity(i);
			}
		});
	}
	
	public void importInBackground() {
		// Created on the UI thread, so runnables the background thread posts to it run on the UI
		// thread.
		final Handler uiThreadCallback = new Handler();
		
		// The inputs are read on the UI thread before the background thread starts, and that
		// thread uses only these copies.
		mail = name.getText().toString();
		pass = pw.getText().toString();
		
		// initialize and show progressdialog
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Logging in and synchronizing...");
		progressDialog.show();
		
		final Runnable runInUIThread = new Runnable() {
			
			@Override
			public void run() {
				progressDialog.dismiss();
				// Any token other than "0" counts as success. If the background request threw,
				// auth keeps its previous value; on a first attempt that is "0", which gives the
				// failure toast.
				if (!auth.equals("0")) {
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					// The displayed name is re-read from preferences rather than taken from the
					// typed e-mail.
					user = prefs.getString("itinerary_user", "");
					String pass = prefs.getString("itinerary_pass", "");
					if (!user.isEmpty()) {
						logged_in.setText(String.format("Logged in as %s", user));
					}

					Toast.makeText(getApplicationContext(), "Sync successful",
							Toast.LENGTH_SHORT).show();
					
					// Start next activity
					try {
						Thread.sleep(50);

						// Starting the favourites screen and finishing this one keeps back
						// navigation from returning to the login form.
						Intent i = new Intent(getApplicationContext(), FavoritesPageFlipper.class);
						startActivityForResult(i, 0);
						finish();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "Login failed!",
							Toast.LENGTH_SHORT).show();
				}
			}
			
		};
		
		/**
		 * uiThreadCallback - handler for ui thread communication
		 * runInUIThread - runs on the ui thread after the background job
		 * is done; background - thread that logs in and synchronizes
		 */
		Thread background = new Thread() {
			@Override
			public void run() {
				try {
					IPlannerHelper helper = new IPlannerHelper(getApplicationContext());
					
					// The password goes through helper.sha1Hash before sending, and the same call
					// is repeated for the sync.
					auth = helper.getAuthToken(helper.getClient(), mail, helper.sha1Hash(pass));
					
					Log.d("hash_token", "auth token received");
					
					// Sync only runs with a real token; a "0" token skips it and the UI step
					// reports failure.
					if (!auth.equals("0")) {
						helper.startSync(auth, mail, helper.sha1Hash(pass));
					} 
				} catch (XMLRPCServerException e) {
					Log.d("TOKEN", "server error");
					e.printStackTrace();
				} catch (XMLRPCException e) {
					Log.d("TOKEN", "no xmlrpc");
					e.printStackTrace();
				} catch (MalformedURLException e) {
					Log.d("TOKEN", "mal url");
					e.printStackTrace();
				}
				
				// Reached after any of the caught exceptions as well, so the progress dialog is
				// dismissed and a result toast shown in those cases too.
				uiThreadCallback.post(runInUIThread);
			}
		};
		background.start();
	}
}
