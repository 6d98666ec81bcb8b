/*
 * Picks the first recruit screen from the company-status reply. Code 0 builds the job form and
 * fetches the last template. Code -3 opens the company step. Any other code, or a failed or
 * unreadable reply, goes to handleRequestError.
 */
package com.oblalor.android.publish.control;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 招聘发帖前查公司（GetCompanyStatus）：已创建公司(0)时填写职位，没有公司(-3)时先创建公司，其他情况提示
 */
final class RecruitInitListener extends HttpResponseHandler {
    final PubRecruitTemplateActivity activity;

    RecruitInitListener(PubRecruitTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(HttpRequestEntry entry) {
        if (activity.isFinishing()) {
            return;
        }
        // This default is kept when state is non-zero, when extra is not a stream, or when parsing
        // throws.
        String detail = "网络连接失败，请稍后重试";
        try {
            if (entry.state == 0 && entry.extra instanceof InputStream) {
                JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                // A missing Code reads as -100, which matches neither branch and falls through to
                // the error.
                int code = json.optInt("Code", -100);
                if (code == 0) {
                    activity.initViews();
                    activity.initHeader();
                    activity.fetchLastPostTemplate();
                    return;
                } else if (code == -3) {
                    PubRecruitTemplateActivity.showCompanyStep(activity);
                    return;
                }
                // Prefers "Message", then "Detail", then the network default; a reply carrying
                // only Detail shows Detail.
                detail = json.optString("Message", json.optString("Detail", detail));
            }
        } catch (Exception e) {
        }
        activity.handleRequestError(detail, false);
    }
}
