/*
 * Completion callback for submitting a post. It closes the submit dialog and reads the JSON body's
 * Code and Detail, then acts on the result. Code 0 marks the post as succeeded in DataCore and
 * resets the form to template type 0 with cleared template views. It then requests the resume
 * positions again. Other codes, unparsable bodies and transport errors each end in an alert or
 * confirm dialog with id 10012. A successful response with no stream offers a retry through
 * mRetryPostListener.
 */
package com.oblalor.android.template.control;

import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.DataCore;
import com.oblalor.android.lib.http.HttpResponse;
import com.oblalor.android.lib.http.ResponseCallback;
import com.oblalor.android.lib.util.NumberUtils;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

class PostResultResponseHandler extends ResponseCallback {

    final TemplateActivity activity;

    PostResultResponseHandler(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onComplete(final HttpResponse responseValue) {

        // Dialog 2 is the one TemplateActivityHandler shows for message 7. Any exception from
        // dismissing it, such as when it is not showing, is ignored so that handling can go on.
        try {
            activity.dismissDialog(2);
        } catch (Exception e) {

        }

        if (activity.isFinishing()) return;

        // -100 is both the starting value and the default passed to NumberUtils.parseInt, so a
        // Code that does not parse falls to the default branch.
        int result_code = -100;
        if (responseValue != null && responseValue.errorCode == 0) {
            InputStream responseIn = (InputStream) responseValue.content;
            // A success status with a null body is treated as no response and offers a retry
            // rather than an error alert.
            if (null == responseIn) {
                activity.showConfirmDialog(activity
                        .getResources().getString(
                                R.string.dialog_title_prompt),
                        activity.getResources().getString(
                                R.string.networknoresponse),
                        activity.mRetryPostListener, null);
            } else {
                String infoString = StreamUtils.readString(responseIn);
                try {
                    JSONObject json = new JSONObject(infoString);
                    // optString returns an empty string for a missing key, so a body without Code
                    // or Detail does not throw here.
                    String code = json.optString("Code");
                    String detail = json.optString("Detail");
                    result_code = NumberUtils.parseInt(code, -100);
                    switch (result_code) {
                        // Example: a body with Code "0" gives result_code 0. The success path then
                        // shows the progress bar and restores the publish buttons and title before
                        // calling doGetPostResumePosition.
                        case 0:
                            DataCore.setPostSucceeded(activity.mContext, true);
                            activity.showProgressBar();
                            activity.template_type = 0;
                            activity.mTemplateView.removeAllViews();
                            activity.nofree_Publish.setVisibility(View.VISIBLE);
                            activity.free_Publish.setText("免费发布");
                            activity.titleTextView.setText("填写信息");
                            activity.doGetPostResumePosition();
                            break;
                        // For these three codes the server's own Detail text is shown. For
                        // example, Code "-10" displays whatever Detail holds, even an empty
                        // string.
                        case -1:
                        case -10:
                        case -20:
                            activity.showAlertErrorDialog(
                                    10012, detail);
                            break;
                        // Any other parsed code, including the -100 fallback, shows the generic
                        // network error text.
                        default:
                            activity.showAlertErrorDialog(
                                    10012,
                                    activity.getResources().getString(
                                            R.string.networkerror));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.showAlertErrorDialog(
                            10012,
                            activity.getResources().getString(
                                    R.string.networkerror));
                }
            }
        } else {
            // A null response, or errorCode 3 or 1, is reported as no response; every other
            // non-zero code is reported as a network error. Both use confirm id 10012.
            if (responseValue == null || responseValue.errorCode == 3
                    || responseValue.errorCode == 1) {
                activity.showConfirmErrorDialog(
                        10012, activity
                                .getResources().getString(
                                        R.string.networknoresponse));
            } else {
                activity.showConfirmErrorDialog(
                        10012,
                        activity.getResources().getString(
                                R.string.networkerror));
            }
        }
    }
}
