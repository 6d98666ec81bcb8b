/*
 * Handles the reply that loads resume information for TemplateActivity and posts the parsed
 * JobResult to the activity's handler as message 13. Failures become dialogs with code 10010,
 * which ErrorDialogClickListener maps to doGetResumeNum, or 10009, which it leaves without action.
 * Nothing is done once the activity is finishing.
 */
package com.oblalor.android.template.control;

import android.os.Message;

import com.oblalor.android.broker.R;
import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.jobs.category.JobResult;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.FeatureUtil;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

class ResumeInfoCallback extends HttpResponseHandler {
    final TemplateActivity activity;

    ResumeInfoCallback(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(HttpRequestEntry entry) {
        if (!this.activity.isFinishing()) {
            if (entry == null || entry.state != 0) {
                // With no network at all, the failure is dropped without any dialog.
                if (!FeatureUtil.isNetworkAvailable(this.activity.mContext)) {
                    return;
                }
                if (entry != null && (entry.state == 3 || entry.state == 1)) {
                    this.activity.showConfirmErrorDialog(10010, this.activity.getResources().getString(R.string.networknoresponse));
                    return;
                }
                this.activity.showAlertErrorDialog(10009, this.activity.getResources().getString(R.string.networkerror));
            } else {
                InputStream inputStream = (InputStream) entry.extra;
                if (inputStream == null) {
                    this.activity.showConfirmErrorDialog(10010, "获取简历信息不成功！");
                    return;
                }
                String result = StreamUtils.readString(inputStream);
                try {
                    JSONObject json = new JSONObject(result);
                    // A non-null "Code" field marks an error reply, which is shown with its
                    // "Message" text; only bodies without it are parsed as a JobResult.
                    if (!json.isNull("Code")) {
                        this.activity.showConfirmErrorDialog(10009, json.getString("Message"));
                        return;
                    }
                    // readString has consumed the stream, so it is rewound before the parser reads
                    // it again; if reset throws, the catch shows the 10010 dialog.
                    inputStream.reset();
                    JobResult jobResult = ResponseParser.readJobResult(inputStream);
                    Message message = new Message();
                    message.what = 13;
                    message.obj = jobResult;
                    this.activity.mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.activity.showConfirmErrorDialog(10010, "获取简历信息不成功！");
                }
            }
        }
    }
}
