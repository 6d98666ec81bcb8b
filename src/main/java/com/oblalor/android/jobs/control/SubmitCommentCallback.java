/*
 * Handles the reply to a comment submission. It closes the progress dialog, skips a finishing
 * activity, then reads the body as JSON. When Code is present, the server's Message is shown as a
 * toast, and Code 0 also closes the submit screen. A null request, a non-zero statusCode or a
 * missing stream shows a fixed failure toast.
 */
package com.oblalor.android.jobs.control;

import android.text.TextUtils;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 提交评论请求的回调处理类
 */
final class SubmitCommentCallback extends HttpResponseHandler {
    /**
     * 传入JobsActivitySubmitCompanyComment。
     */
    final JobsActivitySubmitCompanyComment activity;
    
    /**
     * 构造函数。
     */
    SubmitCommentCallback(JobsActivitySubmitCompanyComment activity) {
        this.activity = activity;
    }
    
    /**
     * 请求返回后解析业务内容。
     * @param request 请求结果
     */
    @Override
    public final void onComplete(HttpRequestEntry request) {
        activity.dismissProgressDialog();
        if (activity.isFinishing()) { // Activity已结束时不再处理请求结果。
            return;
        }
        
        // statusCode 0 counts as transport success; anything else falls to the failure toast.
        if ((request != null) && (request.statusCode == 0)) {
            InputStream in = (InputStream) request.extra;
            if (in == null) {
                activity.toast("提交评论信息不成功！");
                return;
            }
            
            // 解析提交是否成功
            String jsonString = StreamUtils.readString(in);
            // An empty body ends handling without any toast.
            if (TextUtils.isEmpty(jsonString)) {
                return;
            }
            
            try {
                JSONObject json = new JSONObject(jsonString);
                if (!json.isNull("Code")) {
                    int code = json.getInt("Code");
                    String msg = json.getString("Message");
                    // The message is shown for success and failure alike, before the Code check.
                    activity.toast(msg);
                    
                    // 提交成功则关闭此窗口。
                    if (code == 0) {
                        activity.finish();
                    }
                }
            } catch (Exception e) {
                // JSON errors, including a missing Message, are only printed, and the screen stays
                // open.
                e.printStackTrace();
            }
        } else {
            activity.toast("提交评论信息不成功！");
        }
    }
}
