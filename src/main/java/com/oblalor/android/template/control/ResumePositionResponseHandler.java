/*
 * Completion callback for the resume position config of activity.categoryid, in two modes chosen
 * by isUpdate. In both modes the body is read, rewound and parsed into
 * activity.gJResumePositionConfigFirst. The model is cached in DataCore as "resumePositionConfig"
 * plus the category id, and the raw body is saved to "post_resume_data" plus the category id. The
 * initial load (isUpdate false) then calls doGetPostTemplates, and on any failure it closes the
 * progress bar and shows an error dialog. An update does nothing visible and ends silently on
 * failure.
 */
package com.oblalor.android.template.control;

import com.oblalor.android.broker.R;
import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.DataCore;
import com.oblalor.android.lib.http.HttpResponse;
import com.oblalor.android.lib.http.ResponseCallback;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.InputStream;

class ResumePositionResponseHandler extends ResponseCallback {

    final TemplateActivity activity;

    /**
     * True for a background refresh: that mode never touches the progress bar, never shows dialogs
     * and never starts the template request.
     */
    final boolean isUpdate;

    ResumePositionResponseHandler(TemplateActivity activity, boolean isUpdate) {
        this.activity = activity;
        this.isUpdate = isUpdate;
    }

    @Override
    public void onComplete(HttpResponse responseValue) {
        if (activity.isFinishing()) return;

        if (responseValue != null && responseValue.content != null
                && responseValue.content instanceof InputStream
                && responseValue.errorCode == 0) {
            try {
                InputStream inputStream = (InputStream) responseValue.content;
                // The whole body is read once as text for the "[]" check. The reset calls below
                // then rewind the same stream for parsing and saving, which works only when the
                // stream supports mark.
                String inputStreamString = StreamUtils.readString(inputStream);
                if (isUpdate) {
                    // An update whose body is exactly "[]" leaves the existing cache and file
                    // untouched.
                    if (inputStreamString.equals("[]"))
                        return;
                    // If the stream cannot be reset, an update does nothing at all.
                    if (inputStream.markSupported()) {
                        inputStream.reset();
                        // With categoryid 5, the model is cached as "resumePositionConfig5" and
                        // the file is saved as "post_resume_data5".
                        activity.gJResumePositionConfigFirst = ResponseParser.readArrayModel(inputStream);
                        if (activity.gJResumePositionConfigFirst != null
                                && activity.gJResumePositionConfigFirst.getItems() != null) {
                            DataCore.putCache("resumePositionConfig"
                                    + activity.categoryid,
                                    activity.gJResumePositionConfigFirst);
                            // A second reset is needed because the parser consumed the stream.
                            inputStream.reset();
                            StreamUtils.saveToFile(inputStream, activity.mContext
                                    .getDir("post_acategories", 0)
                                    .getAbsolutePath()
                                    + File.separator
                                    + "post_resume_data"
                                    + activity.categoryid);
                        }
                    }
                } else {
                    // On the initial load, a stream without mark support leaves the progress bar
                    // open and starts no template request.
                    if (inputStream.markSupported()) {
                        inputStream.reset();
                        activity.gJResumePositionConfigFirst = ResponseParser.readArrayModel(inputStream);
                        // A null model or null item list on the initial load closes the progress
                        // bar, shows alert 10007 and stops before anything is cached.
                        if (activity.gJResumePositionConfigFirst == null
                                || activity.gJResumePositionConfigFirst.getItems() == null) {
                            if (!isUpdate) {
                                activity.closeProgressBar();
                                activity.showAlertErrorDialog(
                                        10007,
                                        activity.getResources().getString(
                                                R.string.networkerror));
                            }
                            return;
                        }
                        DataCore.putCache("resumePositionConfig"
                                + activity.categoryid,
                                activity.gJResumePositionConfigFirst);
                        inputStream.reset();
                        StreamUtils.saveToFile(inputStream, activity.mContext
                                .getDir("post_acategories", 0)
                                .getAbsolutePath()
                                + File.separator
                                + "post_resume_data"
                                + activity.categoryid);

                        if (!isUpdate) {
                            // The template request starts only after the config has been cached
                            // and saved.
                            activity.doGetPostTemplates();
                        }
                    }
                }
            } catch (Exception e) {
                // Parse or save failures show alert 10007 only on the initial load; during an
                // update they are swallowed.
                if (!isUpdate) {
                    activity.closeProgressBar();
                    activity.showAlertErrorDialog(
                            10007,
                            activity.getResources().getString(
                                    R.string.networkerror));
                }

            }
        } else {
            // This branch also covers a success code whose content is null or not a stream. On the
            // initial load, errorCode 3 or 1 gives no-response confirm 10008; a null response or
            // any other code gives alert 10007.
            if (!isUpdate) {
                if (responseValue != null && (responseValue.errorCode == 3
                        || responseValue.errorCode == 1)) {
                    activity.closeProgressBar();
                    activity.showConfirmErrorDialog(
                            10008,
                            activity.getResources().getString(
                                    R.string.networknoresponse));
                } else {
                    activity.closeProgressBar();
                    activity.showAlertErrorDialog(
                            10007,
                            activity.getResources().getString(
                                    R.string.networkerror));
                }
            }
        }
    }

}
