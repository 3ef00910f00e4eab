/*
 * Loads text and images that ship in the app's assets; getImage first looks in the medias folder
 * under the external app directory, so a file with the same name there wins over the bundled copy.
 * Errors are printed or swallowed and reach the caller as an empty string or null.
 */
package com.solralor.mobile.dgkft2014.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetIOHelper {

	private static AssetIOHelper instance = null;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static AssetIOHelper getInstance() {
		if (instance == null) {
			instance = new AssetIOHelper();
		}
		return instance;
	}

	public String readFileFromAsset(Context ctx, String fileName) {
		AssetManager mngr = ctx.getAssets();
		String result = "";
		int size;
		try {
			InputStream is = mngr.open(fileName);
			// The buffer is sized from available() and filled by one read, then decoded with the
			// platform default charset.
			size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			result = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An asset that cannot be opened yields the empty string set above.
		return result;
	}

	public Drawable loadImageFromAsset(Context context, String path, String file) {
		Drawable d;
		try {
			// get input stream
			InputStream ims = context.getApplicationContext().getAssets()
					.open(path + file);
			// load image as Drawable
			d = Drawable.createFromStream(ims, null);
			ims.close();
			return d;
		} catch (IOException | NullPointerException ex) {
			// A missing asset and a null context both end here, so callers must handle null.
			return null;
		}
	}

	public Bitmap getImage(Context ctx, String path, String file) {
		
		AssetManager mngr = ctx.getAssets();
		Bitmap b = null;
		try {
			File medias = new File(FileGrabberTask.getExternalAppDirectory(ctx),
					"/medias");
			File f = new File(medias, file);
			// The stored copy is looked up by file alone, while the bundle lookup joins path and
			// file directly, so path needs its own trailing separator.
			if (f.exists()) {
				b = BitmapFactory.decodeFile(f.getAbsolutePath());
				Log.i("getImage", "exists in storage");
			} else {
				if(!f.exists()) {
					Log.i("getImage", "look in bundle");
					InputStream ins = mngr.open(path + file);
					b = BitmapFactory.decodeStream(ins);
				}
			}
			// b stays null when the stored file or asset cannot be decoded, or when opening the
			// asset fails.
			if (b == null)
				Log.i("getImage", "does not exist");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

}
