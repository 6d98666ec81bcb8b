/*
 * Turns the reply to a status request for one post into message 51 on DeliverFragment's handler,
 * with the post as obj. arg1 is 0 only when the request succeeded and the body's JSON Code is 0. A
 * failed request, a nonzero Code or a read or parse error gives 1.
 */
package com.oblalor.android.jobs.detail;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

final class StatusUpdateCallback implements HttpCompleteListener {
    final DeliverFragment fragment;
    final PostData2 post;

    StatusUpdateCallback(DeliverFragment deliverFragment, PostData2 postData2) {
        this.fragment = deliverFragment;
        this.post = postData2;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry result) {
        if (result.resultCode != 0) {
            this.fragment.handler.obtainMessage(51, 1, 0, this.post).sendToTarget();
        } else if (result.extra != null && result.extra instanceof InputStream) {
            try {
                String readToString = StreamUtils.readToString((InputStream) result.extra);
                if (new JSONObject(readToString).getInt("Code") == 0) {
                    this.fragment.handler.obtainMessage(51, 0, 0, this.post).sendToTarget();
                } else {
                    this.fragment.handler.obtainMessage(51, 1, 0, this.post).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.fragment.handler.obtainMessage(51, 1, 0, this.post).sendToTarget();
            }
        }
    }
}
