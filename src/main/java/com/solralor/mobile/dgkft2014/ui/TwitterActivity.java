/*
 * Shows tweets for a search term beside the shared side drawer menu, plus an options menu whose
 * text item opens a web page. execute fetches on a background thread: getTweets opens the search
 * URL through retrieveStream, parses the JSON with Gson into Tweet objects and returns a list. The
 * UI thread then binds that list to the list view through TweetItemAdapter, and each row's avatar
 * is loaded by getBitmap on its own thread. Network and parse failures caught here turn into an
 * empty list or a null bitmap instead of an exception.
 */
package com.solralor.mobile.dgkft2014.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.Tweet;
import com.solralor.mobile.dgkft2014.data_structure.Tweets;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class TwitterActivity extends SherlockFragmentActivity {
    private ListView mDrawerList;
    private LinearLayout mMenuLayout;
    private DrawerLayout mDrawerLayout;
    /**
     * Set by the background thread in execute before the runnable that binds it is posted to the
     * UI thread.
     */
    List<Tweet> tweets;
    ListView twitter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getSupportMenuInflater();
        menuInflater.inflate(R.menu.social_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The text item opens the fixed URL in whichever app handles ACTION_VIEW, home toggles the
        // drawer, and every item returns true.
        if(item.getItemId() == R.id.text) {// set your own uri
            Uri uri = Uri.parse("http://www.facebook.com");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if(item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
                mDrawerLayout.closeDrawer(mMenuLayout);
            } else
                mDrawerLayout.openDrawer(mMenuLayout);
        }
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_twitter_layout);
        // the tweet list of the TwitterFragment that the layout holds
        twitter = (ListView) findViewById(R.id.listView1);

        SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), this);
        mDrawerList = sideMenuHelper.getmDrawerList();
        mMenuLayout = sideMenuHelper.getmMenuLayout();
        mDrawerLayout = sideMenuHelper.getmDrawerLayout();
        sideMenuHelper.createMenu();
    }

    /**
     * Returns null on any failure, since every exception from a bad URL or the network is
     * swallowed; decodeStream also gives null for data it cannot decode.
     */
    public Bitmap getBitmap(String bitmapUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(bitmapUrl);
            bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
        } catch (Exception e) {

        }
        return bitmap;
    }

    public class TweetItemAdapter extends ArrayAdapter<Tweet> {

        /**
         * Holds the same list passed to the superclass and is read by position in getView.
         */
        private List<Tweet> tweets;

        public TweetItemAdapter(Context context, int textViewResourceId,
                                 List<Tweet> objects) {
            super(context, textViewResourceId, objects);
            this.tweets = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a non-null convertView is reused, and only its texts and image
            // are set again.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.listitem_twitter, null);
            }
            final Tweet tweet = tweets.get(position);
            if (tweet != null) {
                TextView username = (TextView) v.findViewById(R.id.username);
                TextView message = (TextView) v.findViewById(R.id.message);
                TextView messageOf = (TextView) v.findViewById(R.id.messageOf);
                final ImageView image = (ImageView) v.findViewById(R.id.avatar);

                // Each view is checked separately, so a row layout missing one of them still fills
                // the others.
                if(username != null) {
                    username.setText(tweet.fromUser);
                }
                if(message != null){
                    message.setText(tweet.text);
                }
                if(messageOf != null) {
                    messageOf.setText(tweet.createdAt);
                }
                if(image != null) {
                    // The avatar is downloaded on every getView call with no caching, on a worker
                    // thread, since Android rejects network access on the UI thread; the row's
                    // image is set back on the UI thread.
                    final Handler uiThreadCallback = new Handler();
                    new Thread() {
                        @Override
                        public void run() {
                            // getBitmap may return null, and setImageBitmap with null clears the
                            // image.
                            final Bitmap avatar = getBitmap(tweet.profileImageUrl);
                            uiThreadCallback.post(new Runnable() {
                                @Override
                                public void run() {
                                    image.setImageBitmap(avatar);
                                }
                            });
                        }
                    }.start();
                }
            }
            return v;
        }

    }

    public void execute(){
        // The no-argument Handler binds to the calling thread's Looper, so execute must be called
        // from the UI thread for runInUIThread to run there.
        final Handler uiThreadCallback = new Handler();

        final Runnable runInUIThread = new Runnable() {

            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "download", Toast.LENGTH_SHORT).show();
                // getTweets never returns null, so an unreachable server binds an empty list
                // rather than failing.
                twitter.setAdapter(new TweetItemAdapter(getApplicationContext(),R.layout.listitem_twitter,tweets));
            }
        };

        Thread bgThread =new Thread(){
            @Override
            public void run() {
                // This blocks on the network and parsing, and only then is the bind posted to the
                // UI thread.
                tweets = getTweets(getString(R.string.twitter_tag),2);
                uiThreadCallback.post(runInUIThread);
            }
        };
        bgThread.start();



    }

    public List<Tweet> getTweets(String searchTerm, int page) {
        // With this builder only fields marked with @Expose in Tweet and Tweets are filled, and
        // other JSON fields are ignored.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // The search term is appended without encoding, so it must already be valid in a query
        // string.
        String tweetUrl = "http://search.twitter.com/search.json?q="+searchTerm;
        InputStream source = retrieveStream(tweetUrl);
        List<Tweet> tweets ;
        if(source != null){
            Reader reader = new InputStreamReader(source);
            Tweets jsonTweet = gson.fromJson(reader, Tweets.class);
            tweets = jsonTweet.results;
            // A missing results field becomes an empty list, so callers always get a list back.
            if(tweets == null) {
                tweets = new ArrayList<Tweet>();
            }
        }else{
            // getTweets runs on the background thread from execute, which has no Looper, so the
            // Toast is shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TwitterActivity.this,"Server unreachable",Toast.LENGTH_SHORT).show();
                }
            });
            tweets = new ArrayList<Tweet>();
        }

        return tweets;
    }

    /**
     * Returns null on any exception, which getTweets treats as an unreachable server; otherwise it
     * returns the connection's open input stream, which getTweets reads.
     */
    private InputStream retrieveStream(String url){
        InputStream inputStream = null;

        try {
            URL conn = new URL(url);
            // Open a connection to that URL.
            URLConnection con = conn.openConnection();
            con.connect();
            inputStream = con.getInputStream();
        } catch (Exception e) {

        }
        return inputStream;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after state restore so the drawer toggle icon matches whether the drawer
        // is open.
        SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), this);
        sideMenuHelper.getmDrawerToggle().syncState();
    }

}
