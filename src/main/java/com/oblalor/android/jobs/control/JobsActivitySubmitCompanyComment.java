/*
 * Form for rating a company and submitting a comment. The three rating views and the reason list
 * get listeners built with this activity; onRatingChanged loads the reasons of a rating from a
 * string array into the adapter with the first one checked. The text watcher is also built with
 * this activity, and the submit button's listener leads to submitComment, which joins the checked
 * reasons and sends them with the rating and commentContent through JobsApi, the reply going to
 * SubmitCommentCallback.
 */
package com.oblalor.android.jobs.control;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.category.JobsApi;
import com.oblalor.android.jobs.ui.CompanyCommentAdapter;

import java.util.Vector;

/**
 * 发表公司评论页面：选择评价（好评/中评/差评）、勾选评论理由、填写评论内容后提交。
 */
public class JobsActivitySubmitCompanyComment extends GJLifeActivity {
    /**
     * 被评论的公司ID。
     */
    int companyId;

    /**
     * 当前评价：1好评，2中评，3差评。提交时作为ctype。
     */
    int rating = 1;

    /**
     * 输入的评论内容。
     */
    String commentContent = "";

    /**
     * 评论理由列表的Adapter。
     */
    CompanyCommentAdapter commentAdapter;

    EditText commentEditText;

    TextView wordCountView;

    View firstRatingView;

    View secondRatingView;

    View thirdRatingView;

    /**
     * 评价指示条的左右两部分，宽度占比指出当前选中的评价。
     */
    View leftRatingBar;

    View rightRatingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jobs_activity_submit_company_comment);
        companyId = getIntent().getIntExtra("extra_company_id", 0);
        ((TextView) findViewById(R.id.title_text)).setText("评论公司");

        firstRatingView = findViewById(R.id.jobs_comment_rating_first);
        secondRatingView = findViewById(R.id.jobs_comment_rating_second);
        thirdRatingView = findViewById(R.id.jobs_comment_rating_third);
        leftRatingBar = findViewById(R.id.jobs_comment_rating_left_bar);
        rightRatingBar = findViewById(R.id.jobs_comment_rating_right_bar);
        firstRatingView.setOnClickListener(new RatingFirstClickListener(this));
        secondRatingView.setOnClickListener(new RatingSecondClickListener(this));
        thirdRatingView.setOnClickListener(new RatingThirdClickListener(this));
        // Only the first view's selected state is set here, matching the initial rating of 1.
        firstRatingView.setSelected(true);

        ListView listView = (ListView) findViewById(R.id.jobs_comment_reason_list);
        commentAdapter = new CompanyCommentAdapter(this);
        listView.setAdapter(commentAdapter);
        listView.setOnItemClickListener(new CommentItemClickListener(this));

        commentEditText = (EditText) findViewById(R.id.jobs_comment_edit);
        wordCountView = (TextView) findViewById(R.id.jobs_comment_word_count);
        commentEditText.addTextChangedListener(new CommentTextWatcher(this));
        findViewById(R.id.jobs_comment_submit).setOnClickListener(new SubmitClickListener(this));

        // Loads the reasons for the initial rating so the list is filled before any click; this
        // has to come after commentAdapter is created.
        onRatingChanged(rating);
    }

    /**
     * 评价改变后换上该评价的评论理由，第一条默认勾选。
     */
    void onRatingChanged(int rating) {
        int arrayId;
        // Any rating other than 1 or 2 falls to the bad reasons, so 3 and out-of-range values get
        // the same list.
        if (rating == 1) {
            arrayId = R.array.jobs_comment_reasons_good;
        } else if (rating == 2) {
            arrayId = R.array.jobs_comment_reasons_normal;
        } else {
            arrayId = R.array.jobs_comment_reasons_bad;
        }
        String[] reasons = getResources().getStringArray(arrayId);
        Vector<CompanyCommentItem> items = new Vector<CompanyCommentItem>();
        for (int i = 0; i < reasons.length; i++) {
            // Each item carries the rating, its index and its text; only index 0 starts checked,
            // so an untouched list submits just the first reason.
            items.add(new CompanyCommentItem(this, rating, i, reasons[i], i == 0));
        }
        // Replaces the whole list, so boxes ticked under the previous rating are dropped.
        commentAdapter.setContents(items);
    }

    /**
     * 提交评论：勾选的理由以逗号连接，结果交给SubmitCommentCallback。
     */
    void submitComment() {
        // Example: with reasons A, B and C, and A and C checked, the result is A,C; with nothing
        // checked it is an empty string.
        StringBuilder reasons = new StringBuilder();
        Vector contents = commentAdapter.getContents();
        // Walks the adapter in order, so reasons keep the order of their string array.
        for (int i = 0; i < contents.size(); i++) {
            CompanyCommentItem item = (CompanyCommentItem) contents.get(i);
            if (item.checked) {
                if (reasons.length() > 0) {
                    reasons.append(',');
                }
                reasons.append(item.content);
            }
        }
        // The progress dialog goes up before the request is sent.
        showProgressDialog("正在提交评论信息...");
        // rating goes as is (1, 2 or 3) as the comment type, together with commentContent as it
        // stands at submit time.
        JobsApi.getInstance().requestCreateComment(this, companyId, rating,
                reasons.toString(), commentContent, new SubmitCommentCallback(this));
    }
}
