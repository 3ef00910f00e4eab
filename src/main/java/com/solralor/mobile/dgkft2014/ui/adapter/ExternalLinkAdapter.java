/*
 * Shows each EventInfo's HTML output in its own WebView row. getView inflates and configures a new
 * WebView on every call, ignoring convertView. It then loads the HTML with the app's external
 * medias directory as the base URL, so relative references in the markup resolve to files there.
 * The click listener does nothing.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.EventInfo;
import com.solralor.mobile.dgkft2014.helper.FileGrabberTask;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ExternalLinkAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private LayoutInflater mInflater;
	private Context context;
	private List<EventInfo> infos;

	public ExternalLinkAdapter(Context context, LayoutInflater inflater, List<EventInfo> info) {
        mInflater = inflater;
        this.infos = info;
        this.context = context;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public EventInfo getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.listitem_external_link, parent, false);
		
		WebView wv = (WebView) view.findViewById(R.id.webview);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setPluginState(WebSettings.PluginState.ON);
		wv.getSettings().setAllowFileAccessFromFileURLs(false);
		wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		
		view.setTag(wv);
		
        EventInfo infos = getItem(position);
        
        String output = infos.getOutput();
        
		// The base is <external app dir>/medias; getCanonicalPath resolves ".." and symbolic
		// links, and the trailing slash makes it a directory base, so "img.png" in the HTML maps
		// to medias/img.png.
		File medias = new File(FileGrabberTask.getExternalAppDirectory(context.getApplicationContext()), "/medias");
		String filename = null;
		try {
			filename = "file://" + medias.getCanonicalPath() + "/";
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		wv.loadDataWithBaseURL(filename, output, "text/html", "utf-8", null);
        
		return view;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
