/*
 * Handles the resume-position configuration reply: it parses the body into the activity's
 * gJResumePositionConfigFirst, caches it, saves the raw body, and then chains
 * doGetPostTemplatesTab. Every failure takes one path: clear the template view, close the progress
 * bar, and show a confirm dialog with code 10001, which ErrorDialogClickListener maps to
 * doGetPostResumePositionTab.
 */
package com.oblalor.android.template.control;

import android.text.TextUtils;

import com.oblalor.android.broker.R;
import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.DataCore;
import com.oblalor.android.data.datamodel.ResumeConfigItem;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.InputStream;

class ResumePositionCallback extends HttpResponseHandler {
    final TemplateActivity activity;

    ResumePositionCallback(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(HttpRequestEntry entry) {
        InputStream inputStream;
        // A missing entry, an extra that is not a stream, or any state other than 0 counts as no
        // response.
        if (entry == null || entry.extra == null || !(entry.extra instanceof InputStream) || entry.state != 0) {
            this.activity.mTemplateView.removeAllViews();
            this.activity.closeProgressBar();
            this.activity.showConfirmErrorDialog(10001, this.activity.getResources().getString(R.string.networknoresponse));
            return;
        }
        try {
            inputStream = (InputStream) entry.extra;
            this.activity.gJResumePositionConfigFirst = ResponseParser.readArrayModel(inputStream);
            // An empty item list is treated as a failed request, and so is a first item without an
            // id.
            if (this.activity.gJResumePositionConfigFirst == null || this.activity.gJResumePositionConfigFirst.getItems().size() <= 0) {
                this.activity.mTemplateView.removeAllViews();
                this.activity.closeProgressBar();
                this.activity.showConfirmErrorDialog(10001, this.activity.getResources().getString(R.string.networknoresponse));
                return;
            }
            ResumeConfigItem resumeConfigItem = (ResumeConfigItem) this.activity.gJResumePositionConfigFirst.getItems().get(0);
            if (resumeConfigItem != null && !TextUtils.isEmpty(resumeConfigItem.getId())) {
                // The cache key comes from the first item's id, so a first item with id 5 is
                // stored under "resumePositionConfig5".
                DataCore.putCache("resumePositionConfig" + resumeConfigItem.getId(), this.activity.gJResumePositionConfigFirst);
                // The parser has read the stream to its end, so it is rewound to write the full
                // body to post_resume_data11 in the app-private (mode 0) "post_acategories"
                // directory.
                inputStream.reset();
                StreamUtils.saveToFile(inputStream, this.activity.mContext.getDir("post_acategories", 0).getAbsolutePath() + File.separator + "post_resume_data11");
                // The progress bar stays open while the next request carries the flow on.
                this.activity.doGetPostTemplatesTab();
                return;
            }
            this.activity.mTemplateView.removeAllViews();
            this.activity.closeProgressBar();
            this.activity.showConfirmErrorDialog(10001, this.activity.getResources().getString(R.string.networknoresponse));
        } catch (Exception e) {
            // parse or save failures are handled like a network failure
            this.activity.mTemplateView.removeAllViews();
            this.activity.closeProgressBar();
            this.activity.showConfirmErrorDialog(10001, this.activity.getResources().getString(R.string.networknoresponse));
        }
    }
}
