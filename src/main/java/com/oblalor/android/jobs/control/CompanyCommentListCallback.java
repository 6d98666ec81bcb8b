/*
 * Turns the company comment list reply into one text row per comment and sets them as the list's
 * adapter. Each row shows a grade label and the content, then on a second line the commenter's
 * name and comment time.
 */
package com.oblalor.android.jobs.control;

import android.widget.ArrayAdapter;

import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 公司评论列表请求（GetCommentList）的回调：每条评论一行，评价、内容、评论人和时间。
 */
final class CompanyCommentListCallback extends HttpResponseHandler {
    /**
     * 传入JobsActivityCompanyCommentList。
     */
    final JobsActivityCompanyCommentList commentList;

    CompanyCommentListCallback(JobsActivityCompanyCommentList list) {
        this.commentList = list;
    }

    @Override
    public final void onComplete(HttpRequestEntry request) {
        // Nothing happens when the screen is finishing, the request is missing, its statusCode is
        // non-zero or there is no body; the list then keeps its previous adapter.
        if (commentList.isFinishing() || request == null || request.statusCode != 0 || request.extra == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(StreamUtils.readString((InputStream) request.extra));
            Vector comments = CommentPost.parseComments(json.optJSONArray("comments"));
            List<String> rows = new ArrayList<String>();
            for (Object o : comments) {
                CommentPost c = (CommentPost) o;
                // Grade 3 maps to 差评 and 2 to 中评; every other value, 1 or 0 included, maps to 好评.
                String grade = c.commentGrade == 3 ? "差评" : (c.commentGrade == 2 ? "中评" : "好评");
                rows.add(grade + "  " + c.content + "\n" + c.userName + "  " + c.commentAt);
            }
            commentList.commentList.setAdapter(new ArrayAdapter<String>(commentList,
                    android.R.layout.simple_list_item_1, rows));
        } catch (Exception e) {
            // A parse failure is only logged and leaves the list as it was.
            e.printStackTrace();
        }
    }
}
