// Stand-in for the Android support library's LocalBroadcastManager (android.support.v4.content): in-process broadcasts, delivered on the main looper.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocalBroadcastManager {
	private static LocalBroadcastManager mInstance;

	private final Context mAppContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<BroadcastReceiver> mReceivers = new ArrayList<BroadcastReceiver>();
	private final ArrayList<IntentFilter> mFilters = new ArrayList<IntentFilter>();

	private LocalBroadcastManager(Context context) {
		mAppContext = context;
	}

	public static synchronized LocalBroadcastManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LocalBroadcastManager(context.getApplicationContext());
		}
		return mInstance;
	}

	public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		mReceivers.add(receiver);
		mFilters.add(filter);
	}

	public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
		for (int i = mReceivers.size() - 1; i >= 0; i--) {
			if (mReceivers.get(i) == receiver) {
				mReceivers.remove(i);
				mFilters.remove(i);
			}
		}
	}

	public synchronized boolean sendBroadcast(final Intent intent) {
		boolean sent = false;
		for (int i = 0; i < mReceivers.size(); i++) {
			if (mFilters.get(i).match(intent.getAction(), intent.resolveTypeIfNeeded(mAppContext.getContentResolver()),
					intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
				final BroadcastReceiver receiver = mReceivers.get(i);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (LocalBroadcastManager.this) {
							if (!mReceivers.contains(receiver)) {
								return;
							}
						}
						receiver.onReceive(mAppContext, intent);
					}
				});
				sent = true;
			}
		}
		return sent;
	}
}
