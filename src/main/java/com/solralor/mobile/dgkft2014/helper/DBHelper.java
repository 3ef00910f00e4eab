/*
 * Opens the app's single database, which ships prefilled in the assets. On the first getInstance
 * call it copies the database file into the app's databases folder if it is absent, records the
 * installed versionCode in the "Settings" preferences, and copies the asset folders "static" and,
 * with a fresh copy only, "abs_pics" into the external medias folder; then it opens the file
 * through DevOpenHelper and wraps it in a cached DBHelper.
 */
package com.solralor.mobile.dgkft2014.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solralor.mobile.DaoMaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBHelper extends DaoMaster {

	private static DevOpenHelper helper;
	private static final String db_name = "conference-db-3";
	private static DBHelper instance = null;
	private static SQLiteDatabase _db = null;

	private DBHelper(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * Later calls return the cached instance and only log the database path; the ctx passed then
	 * is not used.
	 */
	@SuppressLint("SdCardPath")
	public static DBHelper getInstance(Context ctx) {
		if (instance == null) {
			File f = new File("/data/data/" + ctx.getPackageName()
					+ "/databases/" + db_name);

			Log.d("database", ctx.getPackageName());
			SharedPreferences settings = ctx.getSharedPreferences("Settings",
					Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = settings.edit();
			PackageInfo pInfo;
			try {
				pInfo = ctx.getApplicationContext().getPackageManager()
						.getPackageInfo(ctx.getApplicationContext().getPackageName(), 0);

				// The asset copy has to happen before the helper below opens the database at the
				// same path.
				if (!f.exists()) {
					copyDBFileFromAssetToFolder(ctx);
					editor.putInt("version", pInfo.versionCode);
					editor.commit();
					copyFilesFromAssetToFolder(ctx, "static");
					copyFilesFromAssetToFolder(ctx, "abs_pics");
				} else {
					// "static" is recopied, overwriting earlier copies, on every first call in a
					// process, while "abs_pics" is copied only with a fresh database.
					copyFilesFromAssetToFolder(ctx, "static");
					int storedVersion = settings.getInt("version", 0);
					int actualVersion = pInfo.versionCode;
					// A higher installed versionCode is only logged; the stored version is not
					// updated and the database file is not replaced.
					boolean newer = storedVersion < actualVersion;
					if (!newer) {
						Log.i("database path",
								String.format("db exists with version %d",
										storedVersion));
					} else {
						Log.i("database path",
								String.format(
										"db exists with version %d but new version %d detected",
										storedVersion, actualVersion));

					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				// If the package lookup fails, nothing is copied, but the database is still opened
				// below.
				e.printStackTrace();
			}
			helper = new DaoMaster.DevOpenHelper(ctx, db_name, null);
			if (_db == null) {
				_db = helper.getWritableDatabase();
			}
			instance = new DBHelper(_db);
		}

		Log.i("database path", _db.getPath().toString());

		return instance;
	}
	
	/**
	 * Copies each entry of the asset folder whose name contains a dot into the medias folder,
	 * overwriting any file of that name and skipping names without a dot.
	 */
	private static void copyFilesFromAssetToFolder(Context ctx, String folder) {
		File medias = new File(FileGrabberTask.getExternalAppDirectory(ctx),
				"/medias");
		if (!medias.exists()) {
			medias.mkdirs();
		}
		try {
	        AssetManager assetManager = ctx.getAssets();
	        String[] files = assetManager.list(folder);
	        for(String filename : files) {
	        	if(filename.contains(".")) {
					InputStream is = assetManager.open(folder + File.separator + filename);
					int size = is.available();
					byte[] buffer = new byte[size];
					is.read(buffer);
					is.close();
					FileOutputStream fos = new FileOutputStream(medias + "/" + filename, false);
					fos.write(buffer);
					fos.flush();
					fos.close();
	        	}
	        }
        } catch (IOException e) {
        	e.printStackTrace();
        }
	}

	/**
	 * Writes the database asset to the databases folder under /data/data/<package>, creating the
	 * folder first; an IOException is printed and leaves whatever was already written.
	 */
	@SuppressLint("SdCardPath")
	private static void copyDBFileFromAssetToFolder(Context ctx) {
		File f = new File("/data/data/" + ctx.getPackageName()
				+ "/databases/");
		if (!f.exists()) {
			f.mkdirs();
		}
		try {
			InputStream is = ctx.getAssets().open(db_name);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			FileOutputStream fos = new FileOutputStream(f + "/" + db_name);
			fos.write(buffer);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
