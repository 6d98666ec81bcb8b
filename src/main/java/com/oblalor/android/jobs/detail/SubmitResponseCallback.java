/*
 * Handles a reply sent for one position of DeliverFragment and reports back through its handler. A
 * successful body without a Code entry is rewound and forwarded as message 33, with the stream as
 * obj, the result code as arg1 and the position as arg2; every failure posts 32 instead. Error
 * bodies also toast their Message. Failed requests show a server or network alert unless the
 * activity is finishing. Nothing is done once the fragment is destroyed.
 */
package com.oblalor.android.jobs.detail;

import android.os.Message;

import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class SubmitResponseCallback extends HttpResponseHandler {
    final DeliverFragment fragment;
    final int position;

    SubmitResponseCallback(DeliverFragment deliverFragment, int i) {
        this.fragment = deliverFragment;
        this.position = i;
    }

    @Override
    public final void onComplete(HttpRequestEntry result) {
        if (!this.fragment.destroyed) {
            if (result != null && result.resultCode == 0) {
                InputStream inputStream = (InputStream) result.extra;
                String readToString = StreamUtils.readToString(inputStream);
                try {
                    JSONObject jSONObject = new JSONObject(readToString);
                    // A "Code" entry marks an error response carrying a message
                    if (!jSONObject.isNull("Code")) {
                        this.fragment.wantedJob.toast(jSONObject.getString("Message"));
                        this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(32, 0, 0, null));
                    } else {
                        // readToString has already consumed the stream, so it is rewound to let
                        // the handler read the body again.
                        inputStream.reset();
                        this.fragment.handler.obtainMessage(33, result.resultCode, this.position, inputStream).sendToTarget();
                    }
                } catch (Exception e) {
                    // A parse or reset failure is logged and reported with 32.
                    e.printStackTrace();
                    this.fragment.handler.obtainMessage(32, 0, 0, null).sendToTarget();
                }
            } else if (result != null && result.resultCode != -2 && result.resultCode != -3) {
                if (!this.fragment.wantedJob.isFinishing()) {
                    this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(32, 0, 0, null));
                    this.fragment.wantedJob.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                }
            } else if (!this.fragment.wantedJob.isFinishing()) {
                this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(32, 0, 0, null));
                this.fragment.wantedJob.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
            }
        }
    }
}
