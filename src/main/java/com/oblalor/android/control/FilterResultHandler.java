/*
 * Handler that receives the search results posted by FilterResultListener and turns them into the
 * activity's result. A status of 4 dismisses the progress dialog and shows the too-many-conditions
 * dialog. Otherwise, unless requestPending is set, each object to return is put in DataCore's
 * cache under its own fresh timestamp key, and only those keys go into the result Intent. The city
 * info is then saved and the activity finishes.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.post.DataBundle;
import com.oblalor.android.rss.store.SubscribeRecord;

final class FilterResultHandler extends Handler {

	FilterResultHandler(FilterActivity filteractivity) {
		activity = filteractivity;
	}

	final FilterActivity activity;

	public final void handleMessage(Message message) {
		if (activity.isFinishing()) {
			return;
		}
		switch (message.what) {
		case 0:
			DataBundle databundle = (DataBundle) message.obj;
			if (databundle.status == 4) {
				activity.dismissProgressDialog();
				activity.showTooManyConditionsDialog();
			} else {
				// While requestPending is true, the result is dropped and the activity stays open;
				// FilterDismissListener sets this flag.
				if (!activity.requestPending) {
					Intent intent = new Intent();
					// Each object gets its own nextTimestamp key, so only string keys cross the
					// Intent, never the objects themselves.
					String s = DataCore.nextTimestamp();
					DataCore.putCache(s, activity.searchTask);
					intent.putExtra("key1",
							s);
					s = DataCore.nextTimestamp();
					DataCore.putCache(s, databundle);
					intent.putExtra("key2",
							s);
					// The subscription record is added under key4 only while the add-to-RSS
					// container is visible.
					if (activity.addToRssContainer.isShown()) {
						SubscribeRecord subscribe = activity.buildSubscriber();
						s = DataCore.nextTimestamp();
						DataCore.putCache(s, subscribe);
						intent.putExtra("key4", s);
					}
					s = DataCore.nextTimestamp();
					DataCore.putCache(s, activity.filterVersion);
					intent.putExtra("extra_filter_version",
							s);
					s = DataCore.nextTimestamp();
					DataCore.putCache(s, activity.filterPanel.paramMap);
					intent.putExtra("extra_selected_object",
							s);
					// Sets the returned filter version's parent to currentFilter, replacing the
					// placeholder set when the filters were loaded.
					activity.filterVersion.parent = activity.currentFilter;
					activity.setResult(Activity.RESULT_OK, intent);
					activity.dismissProgressDialog();
					DataCore.saveCityInfo(activity
							.getApplicationContext(), activity.cityData);
					activity.finish();
				}
			}
		// Case 0 falls through to this branch, which only breaks.
		default:
			break;
		}
	}
}
