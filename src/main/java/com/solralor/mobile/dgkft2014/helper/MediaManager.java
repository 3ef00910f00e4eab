package com.solralor.mobile.dgkft2014.helper;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class MediaManager {

    /**
     * Id of the most recent DownloadManager request; each new download overwrites it.
     */
    private long enqueue;
    private Context ctx;
    public MediaManager(Context ctx){
        this.ctx = ctx;

    }


    /**
     * Looks in "medias" under the directory from FileGrabberTask.getExternalAppDirectory, logs the
     * result and returns whether the file exists.
     */
    public boolean fileExist(String filename){

        File getFile = new File(FileGrabberTask.getExternalAppDirectory(ctx.getApplicationContext()), "/medias/"+filename);
        Log.d("fileExists", "File vorhanden: "+ getFile.exists());
        return getFile.exists();
    }


    // Returns the local file if it exists, otherwise starts the download and returns null
    public File getFileForUrl(String url){
        File fileToReturn   = null;
        Uri uri             = Uri.parse(url);
        // For a URL whose path ends in "/docs/a.pdf" this gives "a.pdf", which becomes the local
        // file name.
        String fileName     = uri.getLastPathSegment();
        File medias         = new File(getExternalAppDirectory(ctx.getApplicationContext()), "/medias");
        File resultFile     = new File(medias, "/"+fileName);

        // Only existence is checked, so a file that is already present is returned without
        // contacting the server.
        if (!resultFile.exists()){
            downloadFile(url, resultFile);
        }else{
            fileToReturn = resultFile;
        }
        return fileToReturn;
    }

    private boolean downloadFile(String url, File file){
        Uri uri = Uri.fromFile(file);

        // SDK_INT > FROYO means API level 9 or higher, the first level where DownloadManager is
        // available.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationUri(uri);
            enqueue = dm.enqueue(request);
        }else{
            // The task receives only the URL, not the target File, so the destination on this path
            // is set inside FileGrabberTask.
            new FileGrabberTask(ctx).execute(url);
        }

        // Returns true on both paths; getFileForUrl does not read the value.
        return true;
    }

    /**
     * Builds <external storage root>/Android/data/<package name>/files/ and creates any missing
     * parent folders on every call.
     */
    private static File getExternalAppDirectory(Context ctx) {

        // Am External Storage Device
        File externalRoot = Environment.getExternalStorageDirectory();

        // In dem App-spezifischen Ordner unter /Android/data/<packagename>/files/
        String appSubdirectoryString = "/Android/data/" + ctx.getApplicationInfo().packageName + "/files/";

        // So wird es erstellt.
        File appDirectory = new File(externalRoot, appSubdirectoryString);
        appDirectory.mkdirs();

        return appDirectory;
    }

    /**
     * The parameter shadows the field; it must be able to host a dialog, such as an Activity, and
     * it also starts the store intent.
     */
    public void showPDFDownloadPrompt(Context ctx){

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
        alertBuilder.setTitle("No Application Found");
        alertBuilder.setMessage("Download one from Google Play Store?");
        alertBuilder.setPositiveButton("Yes, Please", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                ctx.startActivity(marketIntent);
            }
        });
        // A null listener on the negative button just dismisses the dialog.
        alertBuilder.setNegativeButton("No, Thanks", null);       alertBuilder.create().show();

    }
}
