/*
 * Handles the reply to ResumeListFragment.loadResumes. Unless the activity is finishing, it
 * dismisses the progress dialog. A successful body is parsed with ResponseParser.readJobResult and
 * posted as message 19. Every other outcome posts 16, so the list is redrawn from its current data
 * and the progress bar hidden. Error bodies with a Code entry toast their Message, and failed
 * requests show a server or network alert.
 */
package com.oblalor.android.jobs.detail;

import android.os.Message;

import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.jobs.category.JobResult;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class UserResumeListCallback extends HttpResponseHandler {
    final ResumeListFragment fragment;

    UserResumeListCallback(ResumeListFragment resumeListFragment) {
        this.fragment = resumeListFragment;
    }

    @Override
    public final void onComplete(HttpRequestEntry result) {
        if (!this.fragment.activity.isFinishing()) {
            this.fragment.activity.dismissProgressDialog();
            if (result != null && result.resultCode == 0) {
                InputStream inputStream = (InputStream) result.extra;
                String readToString = StreamUtils.readToString(inputStream);
                try {
                    JSONObject jSONObject = new JSONObject(readToString);
                    // A "Code" entry marks an error response carrying a message
                    if (!jSONObject.isNull("Code")) {
                        this.fragment.activity.toast(jSONObject.getString("Message"));
                        Message obtainMessage = this.fragment.handler.obtainMessage(16, 0, 0, null);
                        this.fragment.handler.sendMessage(obtainMessage);
                    } else {
                        // readToString consumed the stream for the Code check, so it is rewound
                        // before ResponseParser reads it again.
                        inputStream.reset();
                        JobResult jobResult = ResponseParser.readJobResult(inputStream);
                        this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(19, result.resultCode, 0, jobResult));
                    }
                } catch (Exception e) {
                    this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(16, 0, 0, null));
                }
            } else if (result == null || (result.resultCode != -2 && result.resultCode != -3)) {
                if (!this.fragment.activity.isFinishing()) {
                    this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(16, 0, 0, null));
                    this.fragment.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                }
            } else if (!this.fragment.activity.isFinishing()) {
                this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(16, 0, 0, null));
                this.fragment.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
            }
        }
    }
}
