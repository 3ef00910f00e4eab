/*
 * Lists media records with status 1 as checkbox rows labelled by file name, and when the fragment
 * is created it downloads every media file not yet on external storage. onCreate loads all media,
 * registers a receiver for download-complete broadcasts on newer platforms, and starts
 * importDataInBackground. That method shows a spinner, runs downloadMedia for each entry on a
 * worker thread, and dismisses the spinner through a Handler on the main thread. downloadMedia
 * skips files already in the app's medias folder, then queues a DownloadManager request or, on
 * older platforms, a FileGrabberTask. onDestroy unregisters the receiver that onCreate registered.
 */
package com.solralor.mobile.dgkft2014.alte_fragments;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Media;
import com.solralor.mobile.MediaDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.FileGrabberTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi","NewApi"})
public class MediaManagerFragment extends SherlockFragment
{

	private MediaDao mediaDao;
	// Shared between the list and the download thread. onCreate fills it with all media, while
	// onViewCreated and retrieveGeneralInfo replace it with status 1 entries only; the thread
	// iterates whichever list the field holds when its loop begins.
	private List<Media> medias;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	ListView l;
	TextView text;
	String term;
	LayoutInflater inflater;
	private long enqueue;
	// Set in onCreate and again for each download; the receiver uses it to query the status of a
	// finished download.
	private DownloadManager dm;
	private BroadcastReceiver receiver;
	// The application context, which the download thread uses after the screen is gone.
	private Context context;

	public MediaManagerFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.general_info_list, container, false);
		l = (ListView) view.findViewById(R.id.general_infos_list);
		this.inflater = inflater;

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{

		medias = new ArrayList<Media>();
		daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
		daoSession = daoMaster.newSession();
		mediaDao = daoSession.getMediaDao();

		// Only media with status 1 are listed, while onCreate queues downloads for all media rows.
		medias = mediaDao.queryBuilder().where(MediaDao.Properties.Status.eq(1)).list();

		MediaManagerItemAdapter myAdapter = new MediaManagerItemAdapter(inflater, medias);
		l.setAdapter(myAdapter);

		// The registered row listener is empty, so tapping a row does nothing.
		l.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
			}
		});
		super.onViewCreated(view, savedInstanceState);
	}

	// Rebuilds the list from the database on demand; while there is no view, nothing happens.
	public void retrieveGeneralInfo()
	{
		if(getView() != null)
		{
			medias = new ArrayList<Media>();
			daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
			daoSession = daoMaster.newSession();
			mediaDao = daoSession.getMediaDao();

			medias = mediaDao.queryBuilder().where(MediaDao.Properties.Status.eq(1)).list();

			MediaManagerItemAdapter myAdapter = new MediaManagerItemAdapter(inflater, medias);
			l.setAdapter(myAdapter);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		daoMaster = DBHelper.getInstance(getActivity());
		daoSession = daoMaster.newSession();
		mediaDao = daoSession.getMediaDao();
		// Every media row, whatever its status, is handed to the background download below.
		medias = mediaDao.loadAll();
		context = getActivity().getApplicationContext();

        // DownloadManager is used only above API level 8 (FROYO); older platforms see a toast here
        // and get FileGrabberTask in downloadMedia.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
        {
            dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            receiver = new BroadcastReceiver()
            {

                @Override
                public void onReceive(Context context, Intent intent)
                {
                    String action = intent.getAction();
                    if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))
                    {
                        // The status of the download that completed is looked up.
                        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                        Log.d("dlID", downloadId + "");
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        Cursor c = dm.query(query);
                        // An empty cursor, for example for an id with no matching row, leaves the
                        // broadcast unhandled.
                        if(c.moveToFirst())
                        {
                            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            if(DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex))
                            {

                                // On success only the local URI is logged; the file is already at
                                // the destination chosen in downloadMedia.
                                String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                Log.i("DL", uriString);
                            }
                            else
                            {
                                Log.d("err", "download failed");
                            }

                        }
                    }
                }

            };
            // The receiver is registered on the activity for every completed download broadcast on
            // the device, until the fragment is destroyed.
            getActivity().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        else
        {
            Toast.makeText(getActivity(), "This Feature is not available on your phone", Toast.LENGTH_SHORT).show();
        }


		importDataInBackground();
	}

	@Override
	public void onDestroy()
	{
		if(receiver != null)
		{
			// Unregisters from the same activity the receiver was registered on in onCreate.
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	public void importDataInBackground()
	{
		// The Handler is created on the main thread, so the runnable posted from the worker runs
		// there and can dismiss the dialog.
		final Handler uiThreadCallback = new Handler();
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getActivity().getApplicationContext().getString(R.string.update_in_progress_media));
		progressDialog.show();

		final Runnable runInUIThread = new Runnable()
		{
			@Override
			public void run()
			{
				progressDialog.dismiss();
			}
		};

		Thread background = new Thread()
		{
			@Override
			public void run()
			{
				// Each call only queues or starts a download, so the spinner is dismissed once
				// every request is queued, not when the files arrive.
				for(Media media : medias)
				{
					downloadMedia(media);
				}
				uiThreadCallback.post(runInUIThread);
			}
		};

		//start the background thread
		background.start();
	}

	private void downloadMedia(Media inf)
	{
		Uri uri = Uri.parse(inf.getUrl());
		// The last path segment becomes the local file name: a URL whose path is /files/talk.pdf
		// is stored as talk.pdf in the medias folder. A second URL with the same final segment
		// counts as already present.
		String fileName = uri.getLastPathSegment();
		if(!fileExist(fileName))
		{
			// mkdirs creates the medias folder and any missing parent folders before
			// DownloadManager is told to write there.
			File medias = new File(FileGrabberTask.getExternalAppDirectory(context), "/medias");
			if(!medias.exists())
			{
				medias.mkdirs();
			}

			File newFile = new File(medias, "/" + fileName);

			Uri fileUri = Uri.fromFile(newFile);
			Log.d("url to path", fileUri.toString());
			Log.d("url to download", inf.getUrl());
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
            {
                dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(inf.getUrl()));
                request.setDestinationUri(fileUri);
                // Keeps the id of the last queued download.
                enqueue = dm.enqueue(request);
            }
            else
            {
            // Only the URL is passed on this path; FileGrabberTask decides where the file is
            // written.
            new FileGrabberTask(context).execute(inf.getUrl());
            }

		}
	}

	// Checks the same path that downloadMedia writes to, so a file fetched once is not fetched
	// again the next time the fragment is created.
	public boolean fileExist(String filename)
	{
		File file = new File(FileGrabberTask.getExternalAppDirectory(context), "/medias/" + filename);
		Log.d("fileExists", "File vorhanden: " + file.exists());
		return file.exists();
	}

	// Adapter for the media rows; it also implements an item-click callback with an empty body,
	// which is separate from the listener registered on the list.
	public class MediaManagerItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
	{

		private List<Media> media;

		private LayoutInflater mInflater;

		public MediaManagerItemAdapter(LayoutInflater inflater, List<Media> medias)
		{
			mInflater = inflater;
			media = medias;
		}

		@Override
		public int getCount()
		{
			return media.size();
		}

		@Override
		public Media getItem(int position)
		{
			return media.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			MediaManagerViewHolder holder;
			// A recycled row reuses the holder stored in its tag, so findViewById runs only when a
			// row is first inflated.
			if(convertView == null)
			{
				convertView = mInflater.inflate(R.layout.listitem_media_manager, parent, false);
				holder = new MediaManagerViewHolder();
				holder.cb = (CheckBox) convertView.findViewById(R.id.media_check);
				convertView.setTag(holder);
			}
			else
			{
				holder = (MediaManagerViewHolder) convertView.getTag();
			}

			Media inf = getItem(position);
			Uri uri = Uri.parse(inf.getUrl());
			String fileName = uri.getLastPathSegment();
			CheckBox cb = holder.cb;
			// Only the checkbox is filled in, and its text is the file name derived from the URL
			// the same way as in downloadMedia.
			holder.cb.setText(fileName);


			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{

		}
	}

	// Caches a row's child views for reuse; getView fills in only cb.
	static class MediaManagerViewHolder
	{
        TextView name;
		ImageView icon;
		CheckBox cb;
	}

}
