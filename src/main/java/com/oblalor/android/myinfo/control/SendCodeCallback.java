/*
 * Turns the network result into one of two outcomes: a readable reply reaches onGetCodeResult on
 * the UI thread, anything else becomes message 0 for the handler.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;
import android.text.TextUtils;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.StringUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Answer of the code request (UserPhoneAuth, GetCode): its status and message (errDetail, else
 * errMessage) go to onGetCodeResult; a failed request goes to the handler as message 0 with error
 * 1 (network) or 2 (server or unreadable reply).
 */
final class SendCodeCallback implements HttpCompleteListener {
    final PhoneCreditActivity activity;

    SendCodeCallback(PhoneCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry request) {
        // Example: resultCode -2 gives error 1; resultCode 0 with an unreadable body, or any other
        // code, gives 2.
        int error = request.resultCode == -2 ? 1 : 2;
        if (request.resultCode == 0) {
            try {
                JSONObject json = new JSONObject(StreamUtils.readString((InputStream) request.extra));
                final int status = StringUtils.parseIntOrDefault(json.optString("status"), -1);
                // errDetail wins whenever it is non-empty; otherwise errMessage is passed, which
                // may itself be empty.
                final String message = TextUtils.isEmpty(json.optString("errDetail"))
                        ? json.optString("errMessage") : json.optString("errDetail");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity can be destroyed between the request and this run, so the
                        // result is dropped then.
                        if (!activity.destroyed) {
                            activity.onGetCodeResult(status, message);
                        }
                    }
                });
                return;
            } catch (Exception e) {
                // Also covers extra not being a stream, since the cast throws and lands here.
                error = 2;
            }
        }
        // Without a handler the failure is not reported at all.
        if (activity.handler != null) {
            activity.handler.sendMessage(Message.obtain(activity.handler, 0, Integer.valueOf(error)));
        }
    }
}
