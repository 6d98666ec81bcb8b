/*
 * Completes the request started by VipUserInfo.fetchUserInfo: it dismisses the activity's progress
 * dialog, reads the response body and builds a VipUserInfo from it. On success the result is
 * cached in DataCore, written to a file in the app's "broker_info" directory, and handed to the
 * listener through UserInfoSuccessTask. Otherwise an alert is shown and UserInfoFailureTask runs.
 * Both tasks reach the listener through runOnMainThread.
 */
package com.oblalor.android.data.datamodel;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.InputStream;

final class UserInfoRequestHandler extends HttpResponseHandler {

    final UserInfoListener listener;

    final GJActivity activity;

    UserInfoRequestHandler(final GJActivity activity, final UserInfoListener listener) {
        super();

        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onComplete(final HttpRequestEntry entry) {
        if (this.activity != null) {
            this.activity.dismissProgressDialog();
        }

        final VipUserInfo result;
        // Only state 0 reads extra as the response stream; any other state counts as a failure.
        if (entry.state == 0) {
            final InputStream stream = (InputStream) entry.extra;
            final String contentString = StreamUtils.readString(stream);

            // The VipUserInfo constructor swallows parse errors, so any non-empty body, even text
            // that is not JSON, yields a non-null result with isVipUser false and takes the
            // success path.
            if (!TextUtils.isEmpty(contentString)) {
                result = new VipUserInfo(contentString);
            } else {
                result = null;
            }
        } else {
            result = null;
        }

        if (result != null) {
            // 更新缓存下的用户信息.
            DataCore.putCache("house_agent_authority", result);
            final GJApplication application = GJApplication.getInstance();
            final File cacheDir = application.getDir("broker_info", Context.MODE_APPEND);
            final File userInfo = new File(cacheDir.getAbsolutePath() + File.separator + "broker_post_info");
            Analytics.saveObject(result, userInfo.getAbsolutePath());
            GJApplication.getInstance().runOnMainThread(new UserInfoSuccessTask(this, result));
        } else {
            if (this.activity != null) {
                this.activity.showAlertDialog("加载用户信息失败，请稍后重试");
            }
            GJApplication.getInstance().runOnMainThread(new UserInfoFailureTask(this));
        }
    }
}
