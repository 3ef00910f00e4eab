package com.solralor.mobile.dgkft2014.ui.general;

import android.content.Context;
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
import com.solralor.mobile.GeneralInformation;
import com.solralor.mobile.GeneralInformationDao;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.FileGrabberTask;
import com.solralor.mobile.dgkft2014.helper.JavaScriptInterface;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.sessions.AgendaPageFlipper;

import java.io.File;
import java.io.IOException;

public class GeneralInfoDetailsActivity extends SherlockFragmentActivity {


	private WebView webview;
	private Context context = this;
	/**
	 * True when the record's HTML contains "<iframe". It is set before the page loads, so the
	 * client callbacks see the final value.
	 */
	private boolean isframe;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private GeneralInformationDao infoDao;
	
	@Override
	   public boolean onOptionsItemSelected(MenuItem item) {
	    	
	    	switch (item.getItemId()) {
	        case android.R.id.home:
	        	
	        	// FLAG_ACTIVITY_CLEAR_TOP brings an existing AgendaPageFlipper forward and
	        	// finishes the activities above it. Every item, handled or not, reports true.
	        	Intent upIntent = new Intent(this, AgendaPageFlipper.class);
	        	upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	startActivity(upIntent);
	        	break;
	    }
	    return true;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		
	    super.onCreate(savedInstanceState);
	    JavaScriptInterface jsInterface = new JavaScriptInterface(this);
	    webview = new WebView(this);
	    webview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
	            ViewGroup.LayoutParams.MATCH_PARENT));
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayUseLogoEnabled(true);
		actionbar.setHomeButtonEnabled(true);
	    webview.getSettings().setAllowFileAccess(true);
	    webview.getSettings().setJavaScriptEnabled(true);
	    // The bridge name must match the two removeJavascriptInterface calls below, or removal has
	    // no effect.
	    webview.addJavascriptInterface(jsInterface, "JSInterface");
	    webview.setWebViewClient(new WebViewClient(){
		    @Override
		    public void onLoadResource (WebView view, String url)
		    {
		        if(!isframe && url.contains("www.")){
		        	String str = url.substring(url.indexOf("www."));
		        	String http = "http://" + str;
		            Intent intent = new Intent (Intent.ACTION_VIEW).setData (Uri.parse(http));
		    		startActivity(intent);
		        }
		    }
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		    	// The return value: true tells the WebView not to load the URL itself, and that
		    	// happens only when the link was sent to an outside viewer.
		    	boolean clean = false;
		    	// pages from outside the app's files get no native bridge
		    	if(!url.startsWith("file:") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		    		webView.removeJavascriptInterface("JSInterface");
		        if(!isframe){
		        	if(url.contains("www.")){
			        	String str = url.substring(url.indexOf("www."));
			        	String http = "http://" + str;
			            Intent intent = new Intent (Intent.ACTION_VIEW).setData (Uri.parse(http));
			    		startActivity(intent);
			    		clean = true;
		        	}else{
		        		webView.loadUrl(url);
		        	}
		        }
		        else{
		        	webView.loadUrl(url);
		        }
		        return clean;
		    }
		});
	    
	    // Media files for the pages live in a "medias" folder under the app's external directory.
	    File dir = new File(FileGrabberTask.getExternalAppDirectory(getApplicationContext()),"/medias");
	    String FilePath = null;

	    try {
	    	// The trailing slash makes this folder the base, so relative references such as
	    	// "pic.png" resolve inside it. If the canonical path throws, FilePath stays null and a
	    	// null base URL is passed on.
	    	FilePath = "file://" + dir.getCanonicalPath() + "/";
        }catch(IOException e) {
        	e.printStackTrace();
        }
	    setContentView(webview);


		//Retrieve data from the database:
	    daoMaster = DBHelper.getInstance(getApplicationContext());
	    daoSession = daoMaster.newSession();
	    infoDao = daoSession.getGeneralInformationDao();
		// getLong returns 0 when the extra is absent. The extras bundle itself must be present.
		final Long infoId = getIntent().getExtras().getLong("InfoId");
		if(infoId!=null){
			// Looked up by row id. When no row matches, nothing is loaded and the WebView stays
			// blank.
			GeneralInformation infos = infoDao.loadByRowId(infoId);
			if(infos!=null){
				String HtmlPage = infos.getHtml();
				// A plain, case-sensitive substring test: only the exact text "<iframe" sets the
				// flag.
				if(infos.getHtml().contains("<iframe"))
					isframe = true;
				else
					isframe = false;
				// a remote frame gets no native bridge
				if(isframe && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					webview.removeJavascriptInterface("JSInterface");
				infos.getMedias();

			    // The HTML goes in with the medias folder as its base URL and no history URL.
			    webview.loadDataWithBaseURL(FilePath,HtmlPage,"text/html", "utf-8", null);
			}
		}
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		//Shows the splash dialog if the app was not in the foreground. Does not run for pre-ICS
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	    	if (!ConferenceAppLifecycleHandler.isApplicationInForeground()) {
	    		Utils.showSplashDialog(context); 
	    	}
	    }
	}
	

	
	/**
	 * Reports whether a file with this name exists in the same medias folder used as the page
	 * base.
	 */
	public boolean fileExist(String fname){
	    File file = new File(FileGrabberTask.getExternalAppDirectory(getApplicationContext()),"/medias/" + fname);
	    return file.exists();
	}
	
}
