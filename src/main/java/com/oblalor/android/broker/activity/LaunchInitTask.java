/*
 * Launch-time setup run as a Runnable. It registers the auto-login receiver, copies the bundled
 * database asset into the app's "sql" directory when the stored version is not 9, reopens the city
 * database, initialises client parameters, and finally calls startAppFlow. Because the receiver is
 * registered first, it is in place before startAppFlow runs.
 */
package com.oblalor.android.broker.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.city.CityDbHelper;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.InputStream;

final class LaunchInitTask implements Runnable {
	final LaunchActivity activity;

	LaunchInitTask(LaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.registerAutoLoginReceiver();

		Context c = activity.getBaseContext();
		SharedPreferences dbPref = c.getSharedPreferences("dbInfor",
				Context.MODE_PRIVATE);
		// On first run no version is stored, so the default of -1 differs from 9 and forces the
		// copy.
		int dbVersion = dbPref.getInt("DBVersion", -1);
		// Copy the bundled database when the stored version differs
		if (dbVersion != 9) {
			try {
				InputStream is = c.getAssets().open("ganji.db");
				String dbDirectory = c.getDir("sql", 0).getAbsolutePath();
				StreamUtils.copyFile(is, dbDirectory + File.separator
						+ "ganji.db");
				// The version is written only after the copy returns. If the copy throws, the
				// failure is logged, the stored version stays unchanged, and the copy is tried
				// again on the next launch; commit writes synchronously.
				dbPref.edit().putInt("DBVersion", 9).commit();
			} catch (Exception e) {
				Log.e("LaunchInitTask", "Copying the bundled database failed", e);
			}
		}

		// Runs whether or not the copy succeeded.
		new CityDbHelper();
		CityDbHelper.reopen();
		
		AppDataHelper.initClientParams(activity);
		
		// Called last so the app flow starts only after the database and client parameters are set
		// up.
		activity.startAppFlow();
	}
}
