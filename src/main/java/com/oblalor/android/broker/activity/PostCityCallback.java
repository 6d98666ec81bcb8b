/*
 * Receives the result of preparing the current city for the post screen and reports it to the
 * activity's handler as what 1.
 */
package com.oblalor.android.broker.activity;

import android.os.Message;

import com.oblalor.android.DataCore;
import com.oblalor.android.lib.b.BooleanCallback;

final class PostCityCallback implements BooleanCallback {
    final PostActivity activity;

    PostCityCallback(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean paramBoolean) {
        if (paramBoolean) {
            Message localMessage;
            // Success needs the callback result and the loaded city data to both be true.
            boolean ret = DataCore.loadCityInfoData(activity.getApplicationContext(), activity.currentCity);
            if (ret) {
                // arg1 2 means success and carries currentCity in obj. Failure from either source
                // is sent as arg1 3 with no obj.
                localMessage = activity.handler.obtainMessage(1, 2, 0);
                localMessage.obj = activity.currentCity;
                activity.handler.sendMessage(localMessage);
                return;
            }
            localMessage = activity.handler.obtainMessage(1, 3, 0);
            activity.handler.sendMessage(localMessage);
            return;
        }
        // A false callback result skips the city data load entirely and reports failure straight
        // away.
        activity.handler.sendMessage(activity.handler.obtainMessage(1, 3, 0));
    }
}
