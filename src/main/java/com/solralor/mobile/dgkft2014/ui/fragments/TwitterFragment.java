/*
 * Loads tweets for a search tag from the Twitter search JSON endpoint on a background thread and
 * shows them in a list. onViewCreated calls execute, whose worker thread fills the tweets field
 * and then posts a runnable to the main thread that wraps that list in a TweetItemAdapter. Each
 * row shows sender, text and time, and starts its own thread to download the avatar, posting the
 * bitmap back through a Handler.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.Tweet;
import com.solralor.mobile.dgkft2014.data_structure.Tweets;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class TwitterFragment extends SherlockFragment {

	ListView twitter;
	/**
	 * Written by the worker thread in execute and read only inside the runnable it posts
	 * afterwards, so the adapter receives the finished list.
	 */
	List<Tweet> tweets;
	LayoutInflater inflater;
	Bitmap bitmap;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_twitter, container, false);

		twitter = (ListView) view.findViewById(R.id.listView1);

		this.inflater = inflater;
		
		return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	execute();
    	
        super.onViewCreated(view, savedInstanceState);
    }
        
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public class TweetItemAdapter extends ArrayAdapter<Tweet> {

    	LayoutInflater minflate;
    	private List<Tweet> tweets;
    	
        public TweetItemAdapter(LayoutInflater inflater, Context context, int textViewResourceId, List<Tweet> objects) {
        	
            super(context, textViewResourceId, objects);
            
            minflate = inflater;
            tweets = objects;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                // The fragment's inflater field replaces the adapter's own before a new row is
                // inflated. Recycled views skip this step and are only refilled.
                minflate = inflater;
                v = minflate.inflate(R.layout.listitem_twitter, null);
            }

            /**
             * Based on the position of the item within the ListView,
             * retrieve the appropriate data
             */
            final Tweet tweet = tweets.get(position);

            if (tweet != null) {
                final TextView username = (TextView) v.findViewById(R.id.username);
                final TextView message = (TextView) v.findViewById(R.id.message);
                final TextView messageOf = (TextView) v.findViewById(R.id.messageOf);
                final ImageView image = (ImageView) v.findViewById(R.id.avatar);

                // Each field is filled only if the row layout provides that view.
                if (username != null)
                	username.setText(tweet.fromUser);
                
                if (message != null)
                	message.setText(tweet.text);

                if (messageOf != null)
                	messageOf.setText(tweet.createdAt);
                
                if (image != null) {
            		// A one-element array lets the worker thread hand the bitmap to the runnable,
            		// since locals captured by anonymous classes must be final.
            		final Bitmap[] avatar = new Bitmap[1];
            		// Created inside getView, which runs on the main thread, so the posted
            		// runnable runs there too and may update the ImageView.
            		final Handler uiThreadCallback = new Handler();
            		final Runnable runInUIThread = new Runnable() {
            			public void run() {
            				image.setImageBitmap(avatar[0]);
            			}
            		};
            	
            		new Thread() {
            			@Override
            			public void run() {
        					avatar[0] = getBitmap(tweet.profileImageUrl);
        					uiThreadCallback.post(runInUIThread);
            			}
            		}.start();    
                }

            }

            return v;

        }

    }

    /**
     * Returns null when the URL is malformed, the download fails or BitmapFactory cannot decode
     * the stream, because every exception is caught.
     */
    public Bitmap getBitmap(String bitmapUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(bitmapUrl);
            bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
        }
        catch(Exception e){}

        return bitmap;
    }    
    
    public void execute() {

		// Bound to the thread calling execute, which is the main thread when called from
		// onViewCreated, so setAdapter runs where view changes are allowed.
		final Handler uiThreadCallback = new Handler();
		final Runnable runInUIThread = new Runnable() {
			public void run() {
				twitter.setAdapter(new TweetItemAdapter(inflater, twitter.getContext(), R.layout.listitem_twitter, tweets));
		}
	};
	
		// The network request runs off the main thread, since Android rejects network access on
		// the UI thread. The tag is read here, while the fragment is still attached.
		final String tag = getActivity().getString(R.string.twitter_tag);
		new Thread() {
			@Override
			public void run() {
				tweets = getTweets(tag, 2);
				uiThreadCallback.post(runInUIThread);
			}
		}.start();    		        
    }
    
    public List<Tweet> getTweets(String searchTerm, int page) {
    	 
    		Reader reader1 = null; 
    	 
        // Only fields marked with Gson's @Expose annotation are filled from the JSON; all other
        // fields are ignored.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
     	
        String tweetUrl = "http://search.twitter.com/search.json?q="+searchTerm;

        InputStream source1 = retrieveStream(tweetUrl);
     
        // A null stream means the connection failed, and an empty list is returned so the adapter
        // still gets a list.
        if(null!=source1) { 
        	reader1 = new InputStreamReader(source1); 
        	
        	Tweets tweets = gson.fromJson(reader1, Tweets.class);
        	
        	List<Tweet> resultTweets = tweets.results;
        	return (resultTweets != null) ? resultTweets : new ArrayList<Tweet>();
        }
     
        else
        	return  new ArrayList<Tweet>();
     }    
    
    /**
     * Returns null instead of throwing when the URL is malformed or when connecting or reading
     * fails.
     */
    private InputStream retrieveStream(String url) {
    	 
    	InputStream inputStream = null; 
    	 	 
        try {
            URL urlNew = new URL(url);
            URLConnection con = urlNew.openConnection();
            con.connect();
            inputStream = con.getInputStream();
  
        } catch (Exception e) {
        }
   
        return inputStream;
     }
    
}
