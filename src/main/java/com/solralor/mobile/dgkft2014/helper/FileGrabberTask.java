/*
 * Downloads each URL passed to execute into the medias folder under the app's external files
 * directory on a background thread, naming each file after the URL's last path segment. Names that
 * would resolve outside that folder are skipped, a failure on one URL is printed and the loop
 * moves on to the next, and progress is published per file as a rising percentage. The other
 * helpers call getExternalAppDirectory to find the same folder, and downloadNotification posts a
 * download notification independently of the task.
 */
package com.solralor.mobile.dgkft2014.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.solralor.mobile.dgkft2014.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileGrabberTask extends AsyncTask<String, Integer, Integer> {
	
	private Context context;
	private NotificationManager notificationManager;
	private PendingIntent contentIntent;
	private Resources res;
	private int HELLO_ID = 1;
	
	public FileGrabberTask(Context context) {
		this.context = context;
	}
	
	/**
	 * Builds <external storage>/Android/data/<package>/files/, creates any missing folders, and
	 * returns the path whether or not creation succeeded.
	 */
	public static File getExternalAppDirectory(Context ctx) {
		
		//build folder string using external storage root and package info
		File externalRoot = Environment.getExternalStorageDirectory();
		String appSubdirectoryString = "/Android/data/" 
				+ ctx.getApplicationInfo().packageName + "/files/"; 
		
		//construct File object and make sure folders exist
		File appDirectory = new File(externalRoot, appSubdirectoryString);
		appDirectory.mkdirs();
		
		//return
		return appDirectory;
	}

	@Override
	protected Integer doInBackground(String... uri) {
		
		int count;
		int progress = 0;
		int progress_temp;
		for (int i = 0; i < uri.length; i++) {
			try {
				URL url = new URL(uri[i]);
				URLConnection con = url.openConnection();
				con.connect();
				int lenghtOfFile = con.getContentLength();
				InputStream is = con.getInputStream();
				
				Uri ur=Uri.parse(url.toExternalForm());
				String filename=ur.getLastPathSegment();
				
				File medias = new File(getExternalAppDirectory(context),
						"/medias");
				if (!medias.exists()) {
					medias.mkdirs();
				}
				File file = new File(medias.getPath() + "/" + filename);
				// Canonical paths catch segments such as "..": that name resolves to the files
				// directory itself, which does not start with the medias path plus separator, so
				// it is skipped and its stream closed.
				if (!isInsideFolder(medias, file)) {
					is.close();
					Log.w("DOWNLOAD", "skipping file outside media folder: " + filename);
					continue;
				}
				// createNewFile does nothing for an existing file; the stream then truncates it,
				// so a repeated download replaces the old copy.
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				byte data[] = new byte[1024];
				// progress is tracked per file
				long total = 0;
				progress = 0;

				while ((count = is.read(data)) != -1){
					total += count;
					// For a 2048-byte file, the first 1024-byte chunk gives total 1024 and 1024 *
					// 100 / 2048 = 50, which is published; the second chunk gives 100.
					progress_temp = (int) total * 100 / lenghtOfFile;
					// Publishing only on an increase limits updates to at most one per percent.
					if (progress_temp > progress) {
					    progress = (int)((total * 100) / lenghtOfFile);
					    publishProgress(progress);
					}
					fos.write(data, 0, count);
				}
				is.close();
				fos.close();
				Log.v("DOWNLOAD", "downloading finished");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Returns the progress left by the last file that reached the copy loop, or 0 if none did.
		return progress;
	}

	/**
	 * The trailing separator keeps a sibling such as medias2 from matching, and the folder itself
	 * does not count as inside.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	/**
	 * Switches the stored context to the application context and posts a notification with the
	 * fixed id 42, so each call replaces the previous one; tapping it sends an ACTION_VIEW intent
	 * for audio content.
	 */
	public void downloadNotification() {
		context = context.getApplicationContext();
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		notificationIntent.setType("audio/*");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
	    res = context.getResources();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentIntent(contentIntent)
	            .setSmallIcon(android.R.drawable.stat_sys_download)
	            .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.circleinfo))
	            .setAutoCancel(true)
	            .setContentTitle("download")
	            .setContentText("load");
		notificationManager = (NotificationManager) context.getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = builder.getNotification();
		notificationManager.notify(42, n);
		
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		Log.v("Progress", "total = " + values[0]);
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}
}
