/*
 * Handles the reply to the comment-authorization request of a company's comment list. It closes
 * the progress dialog, skips a finishing activity, then reads the body as JSON and branches on
 * Code. Code -3 shows Message in a confirm dialog whose button resends the request, 0 opens the
 * submit-comment screen for the list's companyId, and any other code shows Message in an alert. A
 * null request, a non-zero statusCode or a missing stream shows a failure toast.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 获取评论授权信息的Http请求回调。
 */
final class CompanyCommentAuthCallback extends HttpResponseHandler {
    /**
     * 传入JobsActivityCompanyCommentList。
     */
    final JobsActivityCompanyCommentList commentList;

    /**
     * 构造函数。
     */
    CompanyCommentAuthCallback(JobsActivityCompanyCommentList list) {
        this.commentList = list;
    }
    
    /**
     * 请求返回后解析业务内容。
     * @param request 请求结果
     */
    @Override
    public final void onComplete(HttpRequestEntry request) {
        commentList.dismissProgressDialog();
        if (commentList.isFinishing()) { // Activity已结束时不再处理请求结果。
            return;
        }
        
        // statusCode 0 counts as transport success; anything else falls to the toast in the else
        // branch.
        if ((request != null) && (request.statusCode == 0)) {
            InputStream in = (InputStream) request.extra;
            if (in == null) {
                commentList.toast("获取评论授权信息不成功！");
                return;
            }
            
            // 解析授权信息。
            String str = StreamUtils.readString(in);
            // An empty body ends handling silently, with no toast.
            if (TextUtils.isEmpty(str)) {
                return;
            }
            
            try {
                JSONObject json = new JSONObject(str);
                // A missing or null Code leaves the screen unchanged. A missing Message throws,
                // and the exception is only printed below.
                if (!json.isNull("Code")) {
                    int code = json.getInt("Code");
                    final String msg = json.getString("Message");
                    
                    switch (code) {
                    case -3:
                        commentList.showConfirmDialog(msg, new AuthRetryClickListener(this));
                        break;
                        
                    case 0:
                        Intent intent = new Intent(commentList, JobsActivitySubmitCompanyComment.class);
                        intent.putExtra("extra_company_id", commentList.companyId);
                        commentList.startActivity(intent);
                        break;
                        
                    default:
                        commentList.showAlertDialog(msg);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            commentList.toast("获取评论授权信息不成功！");
        }        
    }
}
