/*
 * Reacts to the user-change broadcast on the launch screen: if a saved VipUserInfo object can be
 * read from the app's "broker_info" directory, it hands it to MainActivity through AppDataHelper's
 * cache and finishes the launch screen; otherwise it asks the launch activity to fetch the broker
 * info. Any other action is ignored.
 */
package com.oblalor.android.broker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.data.datamodel.VipUserInfo;
import com.oblalor.android.lib.util.Analytics;

import java.io.File;

final class LaunchAutoLoginReceiver extends BroadcastReceiver {
	final LaunchActivity activity;

	LaunchAutoLoginReceiver(LaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// An intent may carry no action, so null is checked before equals.
		if ((action == null)
				|| !action.equals(BroadcastActions.userChangeAction)) {
			return;
		}

		Context c = GJApplication.getInstance();
		String dir = c.getDir("broker_info",
				Context.MODE_APPEND).getAbsolutePath();
		// The file read is broker_post_info inside the app directory that getDir returns for
		// "broker_info", creating that directory if it does not exist.
		String path = dir + File.separator + "broker_post_info";
		path = (new File(path)).getAbsolutePath();

		Object o = Analytics.readObject(path);
		// Anything that is not a VipUserInfo, including a null result from readObject, falls
		// through to fetchBrokerInfo.
		if ((o != null) && (o instanceof VipUserInfo)) {
			VipUserInfo info = (VipUserInfo) o;
			Intent mainIntent = new Intent(activity,
					MainActivity.class);
			// Only a fresh timestamp key travels as the "broker_info" extra, while the object
			// itself stays in the cache; "is_auto_login" marks this path, which
			// LaunchBrokerInfoCallback does not set.
			String key = AppDataHelper.nextTimestamp();
			AppDataHelper.putCache(key, info);
			mainIntent.putExtra("broker_info", key);
			mainIntent.putExtra("is_auto_login", true);
			activity.startActivity(mainIntent);
			// Finishing after starting MainActivity removes the launch screen, so Back does not
			// return to it.
			activity.finish();
		} else {
			activity.fetchBrokerInfo();
		}
	}
}
