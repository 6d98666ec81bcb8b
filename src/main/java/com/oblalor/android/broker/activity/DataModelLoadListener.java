/*
 * Receives the broker's user info for the main screen and uses it to refresh the header, unless
 * the activity is already finishing.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.data.datamodel.UserInfoListener;
import com.oblalor.android.data.datamodel.VipUserInfo;

final class DataModelLoadListener implements UserInfoListener {

    final MainActivity activity;

    DataModelLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(VipUserInfo bparams) {
        if (!activity.isFinishing()) {
            activity.brokerInfo = bparams;
            activity.updateHeader();
        }
    }

    @Override
    public final void onFailed() {
    }

}
