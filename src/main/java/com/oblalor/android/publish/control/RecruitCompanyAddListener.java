/*
 * Handles the create-company reply. A non-zero Code shows the server Message through
 * handleRequestError. Code 0 resets to step 0, shows the promote button and rebuilds the job form
 * and template. A non-zero state, a body that is not a stream, or a parse failure ends in the
 * retry dialog.
 */
package com.oblalor.android.publish.control;

import android.view.View;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 创建公司（CreateCompany）的结果：成功后回到填写职位；被拒时提示原因；没有回复时问是否重试
 */
final class RecruitCompanyAddListener extends HttpResponseHandler {
    final PubRecruitTemplateActivity activity;

    RecruitCompanyAddListener(PubRecruitTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(HttpRequestEntry entry) {
        if (activity.isFinishing()) {
            return;
        }
        try {
            // A reply is parsed only when state is 0 and extra is a stream; every other outcome
            // falls through to the retry question.
            if (entry.state == 0 && entry.extra instanceof InputStream) {
                JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                // A missing Code reads as -100, so it is treated as a rejection with the default
                // message.
                if (json.optInt("Code", -100) != 0) {
                    activity.handleRequestError(json.optString("Message", "创建公司失败"), false);
                    return;
                }
                activity.toast("公司创建成功");
                PubRecruitTemplateActivity.resetStep(activity, 0);
                activity.promoteButton.setVisibility(View.VISIBLE);
                // These are the same three calls, in the same order, that RecruitInitListener runs
                // when a company already exists.
                activity.initViews();
                activity.initHeader();
                activity.fetchLastPostTemplate();
                return;
            }
        } catch (Exception e) {
        }
        activity.showCompanyAddRetryDialog("网络连接失败，是否重试？", false);
    }
}
