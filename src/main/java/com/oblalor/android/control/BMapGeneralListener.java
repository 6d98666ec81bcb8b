/*
 * Receives general callbacks from the map SDK for a GJMapActivity. When the network state is 2, it
 * raises the activity's shared retry counter and calls the map manager's init again with the
 * activity's key listener. It logs every permission state it receives.
 */
package com.oblalor.android.control;

import com.baidu.mapapi.MKGeneralListener;
import com.oblalor.android.AppConstants;
import com.oblalor.android.lib.util.Logger;

final class BMapGeneralListener implements MKGeneralListener {
    final GJMapActivity activity;
    
	BMapGeneralListener(GJMapActivity paramGJMapActivity) {
		activity = paramGJMapActivity;
	}

	@Override
	public void onGetNetworkState(int paramInt) {
		if (paramInt == 2) {
			activity.number = 1 + activity.number;
			// The counter is never reset here, so init runs again only on the first two state-2
			// callbacks. Any later ones are only logged.
			if (activity.number <= 2) {
				activity.bMapManager.init(AppConstants.signatureHash, activity.mapKeyListener);
			}
			Logger.d("BMap", "MKGeneralListener.onGetNetworkState: " + paramInt);
		}
	}

	@Override
	public void onGetPermissionState(int paramInt) {
		Logger.d("BMap", "MKGeneralListener.onGetPermissionState: " + paramInt);
		// State 300 adds a second log line after the general one.
		if (paramInt == 300) {
			Logger.d("BMap", "BMapManager \u6388\u6743\u5931\u8d25");
		}
	}
}
