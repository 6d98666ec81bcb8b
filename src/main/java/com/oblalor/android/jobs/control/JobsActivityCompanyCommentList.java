/*
 * Company comments screen: reads the company ID from extra_company_id, requests that company's
 * comments on every resume, and lets the user ask for permission to write one. The write button's
 * listener is built with this activity, and requestCommentAuth shows a progress dialog and passes
 * the answer to CompanyCommentAuthCallback.
 */
package com.oblalor.android.jobs.control;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.category.JobsApi;

/**
 * 公司评论页面：列出公司的评论（新的在前，GetCommentList）；“我要评论”先请求评论授权，授权通过后进入发表评论页。
 */
public class JobsActivityCompanyCommentList extends GJLifeActivity {
    /**
     * 公司ID。
     */
    int companyId;

    /**
     * 获取评论授权时传给接口的公司ID。
     */
    int authParams;

    /**
     * 公司的评论列表。
     */
    ListView commentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        companyId = getIntent().getIntExtra("extra_company_id", 0);
        // authParams starts equal to companyId; a missing extra gives 0 for both.
        authParams = companyId;
        setContentView(R.layout.jobs_activity_company_comment_list);
        ((TextView) findViewById(R.id.title_text)).setText("公司评论");
        findViewById(R.id.jobs_comment_write).setOnClickListener(new WriteCommentClickListener(this));
        commentList = (ListView) findViewById(R.id.jobs_comment_list);
    }

    /**
     * 每次回到本页都重新请求公司的评论，刚发表的评论也列出；结果交给CompanyCommentListCallback。
     */
    @Override
    protected void onResume() {
        super.onResume();
        CommentPost post = new CommentPost();
        post.ownerId = companyId;
        // Only ownerId is set on the request post; the callback is built with this activity so the
        // reply comes back to this screen.
        ApiRequests.requestCompanyCommentWithTag(new CompanyCommentListCallback(this), post);
    }

    /**
     * 请求评论授权，结果交给CompanyCommentAuthCallback。
     */
    static void requestCommentAuth(JobsActivityCompanyCommentList list, int companyId) {
        // The companyId used is the argument, not the field, so the caller chooses which ID is
        // checked.
        list.showProgressDialog("正在获取评论授权信息...");
        JobsApi.getInstance().requestJudgeCommentAuthority(list, companyId,
                new CompanyCommentAuthCallback(list));
    }
}
