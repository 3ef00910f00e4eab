package com.solralor.mobile.dgkft2014.alte_activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.PushMail;
import com.solralor.mobile.PushMailDao;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.FileGrabberTask;
import com.solralor.mobile.dgkft2014.helper.JavaScriptInterface;
import com.solralor.mobile.dgkft2014.ui.sessions.AgendaPageFlipper;

import java.io.File;
import java.io.IOException;

public class PushMailDetailsActivity extends SherlockFragmentActivity {

	private WebView webview;
	private boolean isframe;
	private PushMailDao pushMailDao;
	private DaoSession daoSession;
	private DaoMaster daoMaster;

	/**
	 * Home starts AgendaPageFlipper with FLAG_ACTIVITY_CLEAR_TOP, so an existing agenda instance
	 * is reused and the activities above it are finished. Every item returns true.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(PushMailDetailsActivity.this,
					AgendaPageFlipper.class);
			intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}
		return true;

	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		JavaScriptInterface myJavaScriptInterface = new JavaScriptInterface(
				this);
		// The WebView is built in code to fill its parent and becomes the whole content view later
		// in onCreate.
		webview = new WebView(this);
		webview.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		// File access lets the page load media from the local base folder; JavaScript must be on
		// for the bridge to be reachable.
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.addJavascriptInterface(myJavaScriptInterface, "JSInterface");
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// pages from outside the app's files get no native bridge
				if (!url.startsWith("file:") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					view.removeJavascriptInterface("JSInterface");
				if (!isframe) {
					if (url.contains("www.")) {
						String link = url.substring(url.indexOf("www."));
						String Url = "http://" + link;

						final Intent intent = new Intent(
								Intent.ACTION_VIEW).setData(Uri
								.parse(Url));
						startActivity(intent);
						return true;
					} else {
						view.loadUrl(url);
					}
				} else {
					view.loadUrl(url);
				}

				return false;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				if (!isframe) {
					if (url.contains("www.")) {
						String link = url.substring(url.indexOf("www."));
						String Url = "http://" + link;

						final Intent intent = new Intent(
								Intent.ACTION_VIEW).setData(Uri
								.parse(Url));
						startActivity(intent);
					}
				}
			}

		}

		);
		// The media folder sits under FileGrabberTask's external app directory. The canonical path
		// resolves "." and ".." parts, and if it throws, the base URL stays null.
		File rootLoaction = new File(
				FileGrabberTask.getExternalAppDirectory(getApplicationContext()),
				"/medias");
		String externalAppLocaion = null;
		try {
			externalAppLocaion = "file://" + rootLoaction.getCanonicalPath()
					+ "/";
		} catch (IOException e) {
			e.printStackTrace();
		}

		setContentView(webview);
		// A new DAO session is opened from the shared DaoMaster for this screen's lookups.
		daoMaster = DBHelper.getInstance(getApplicationContext());
		daoSession = daoMaster.newSession();
		pushMailDao = daoSession.getPushMailDao();
		// getExtras() must not be null here; a missing "mailId" key yields 0.
		Long pushMailID = getIntent().getExtras().getLong("mailId");
		if (pushMailID != null) {
			// If no row matches the id, nothing is loaded and the view stays blank.
			PushMail mail = pushMailDao.loadByRowId(pushMailID);
			if (mail != null) {
				String link = mail.getContent();
				// Any "<iframe" substring puts the mail in frame mode, which stops the
				// external-browser redirect for links and resources.
				if (mail.getContent().contains("<iframe"))
					isframe = true;
				else
					isframe = false;
				// a remote frame gets no native bridge
				if (isframe && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					webview.removeJavascriptInterface("JSInterface");
				// The content is given as UTF-8 HTML with the media folder as its base, and no
				// history URL.
				webview.loadDataWithBaseURL(externalAppLocaion, link.toString(),
						"text/html", "utf-8", null);
			}
		}
	}

	/**
	 * Reports whether a file named by the media id exists in the medias folder under the external
	 * app directory.
	 */
	public boolean fileExist(String mediaID) {
		File rootLoaction = new File(
				FileGrabberTask.getExternalAppDirectory(getApplicationContext()), "/medias/" + mediaID);
		return rootLoaction.exists();
	}
}
