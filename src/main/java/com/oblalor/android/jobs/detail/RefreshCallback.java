/*
 * Handles the server reply to the refresh request sent by ResumeListFragment.refreshResume.
 * Nothing happens once the activity is finishing; otherwise the progress dialog is dismissed, and
 * statistics event 241 is logged for a non-null result. On success the body is read as JSON, and
 * when a refreshFlag entry is present its Desc text is toasted. Failure codes hide the progress
 * bar, redraw the list from the current resumes and show either a server or a network alert.
 */
package com.oblalor.android.jobs.detail;

import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class RefreshCallback extends HttpResponseHandler {
    final ResumeListFragment fragment;

    RefreshCallback(ResumeListFragment resumeListFragment) {
        this.fragment = resumeListFragment;
    }

    @Override
    public final void onComplete(HttpRequestEntry result) {
        if (!this.fragment.activity.isFinishing()) {
            this.fragment.activity.dismissProgressDialog();
            if (result != null) {
                ClientApplication.getStatistics().logEvent(241);
                InputStream inputStream = (InputStream) result.extra;
                // Holds the text to toast. Every path that does not find refreshFlag together with
                // Desc leaves it null.
                String str;
                if (result.resultCode == 0) {
                    if (inputStream != null) {
                        String readToString = StreamUtils.readToString(inputStream);
                        Logger.log("GJRefreshResult", "jsonData = " + readToString);
                        if (!TextUtils.isEmpty(readToString)) {
                            try {
                                JSONObject jSONObject = new JSONObject(readToString);
                                // The flag only needs to be present and non-null. Its value is
                                // never read; only Desc is shown.
                                if (!jSONObject.isNull("refreshFlag")) {
                                    str = jSONObject.getString("Desc");
                                } else {
                                    str = null;
                                }
                            } catch (Exception e) {
                                str = null;
                            }
                        } else {
                            str = null;
                        }
                    } else {
                        str = null;
                    }
                } else if (result.resultCode != -2 && result.resultCode != -3) {
                    if (!this.fragment.activity.isFinishing()) {
                        this.fragment.hideProgress();
                        ResumeListFragment.updateResumeList(this.fragment);
                        this.fragment.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                    }
                    str = null;
                } else if (!this.fragment.activity.isFinishing()) {
                    this.fragment.hideProgress();
                    ResumeListFragment.updateResumeList(this.fragment);
                    this.fragment.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                    str = null;
                } else {
                    str = null;
                }
                if (str != null) {
                    this.fragment.activity.toast(str);
                }
            }
        }
    }
}
