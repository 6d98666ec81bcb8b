/*
 * Shows a job post's details as a list with a blank footer. It also binds the bottom bar, where
 * the left side runs the delivery flow and the right side the phone flow, and shows a
 * company-credit block. onCreate takes the post from JobsPostContentActivity. onCreateView builds
 * the list rows through post.buildDetailRows() and wires the listener classes, which read this
 * fragment's package-visible fields. It may request the company data through loadSign, with
 * CompanyInfoCallback as the receiver. onActivityCreated fills the credit block from the
 * activity's commentInfo when it exists.
 */
package com.oblalor.android.jobs.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.AppStateGuardFragment;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.status.StatusRecorder;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.jobs.ui.PostContentAdapter;
import com.oblalor.android.lib.util.ImageUrlUtils;

import java.util.Vector;

/**
 * Fields are package-visible because the listener and callback classes in this package read post,
 * activity, context and viewType directly.
 */
public final class PostContentFragment extends AppStateGuardFragment {
    PostData2 post;
    JobsPostContentActivity activity;
    Context context;
    int viewType;
    Vector contents;
    private View rootView;
    ListView listView;
    PostContentAdapter adapter;
    LinearLayout creditLayout;
    TextView contactText;
    TextView companyNameText;
    RatingBar creditRatingBar;
    TextView creditText;

    // 底部的电话
    private TextView phoneText;

    // 底部的联系人
    private TextView contactPersonText;

    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (JobsPostContentActivity) getActivity();
        context = getActivity().getApplicationContext();
        post = activity.getPostInfo();
        // A missing post finishes the activity, and onCreateView then skips building the layout.
        if (post == null) {
            activity.finish();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView has not been assigned yet at this point, so null is returned and the fragment
        // gets no view.
        if (post == null) {
            // 数据为空的时候不加载fragment的布局
            return rootView;
        }

        // 加载布局
        rootView = getActivity().getLayoutInflater().inflate(R.layout.jobs_fragment_post_content, null);

        // ListView数据以及Footer的初始化
        listView = (ListView) rootView.findViewById(R.id.jobs_content_body_listview);
        // 设置 ListView Footer为单独的视图
        View shopFooter = LayoutInflater.from(context).inflate(R.layout.item_blank_bottom, null);
        // The footer is added before setAdapter.
        listView.addFooterView(shopFooter);

        // List Adapter初始化
        adapter = new PostContentAdapter(getActivity(), post, true);
        // viewType is handed to the adapter as its selected index.
        adapter.setSelectedIndex(viewType);
        listView.setAdapter(adapter);

        // 公司信息
        creditLayout = (LinearLayout) rootView.findViewById(R.id.credit_layout);
        contactText = (TextView) rootView.findViewById(R.id.contactTextView);
        companyNameText = (TextView) rootView.findViewById(R.id.companyNameTextView);
        creditRatingBar = (RatingBar) rootView.findViewById(R.id.creditRatingBar);
        creditText = (TextView) rootView.findViewById(R.id.creditTextView);
        // 底部信息的加载
        phoneText = (TextView) rootView.findViewById(R.id.jobs_item_bottom_phone);
        // The bottom bar shows the post's "phone" and "person" fields as given.
        phoneText.setText(post.getField("phone"));

        contactPersonText = (TextView) rootView.findViewById(R.id.jobs_item_bottom_contact);
        contactPersonText.setText(post.getField("person"));

        leftLayout = (LinearLayout) rootView.findViewById(R.id.jobs_item_bottom_left_layout);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.jobs_item_bottom_right_layout);

        adapter.setButtonClickListener(new BottomLocationListener(this));
        adapter.setReportClickListener(new ReportClickListener(this));
        leftLayout.setOnClickListener(new ResumeDetailListener(this));
        rightLayout.setOnClickListener(new PhoneClickListener(this));

        // 判断是否需要显示列表的分割线
        int imageCount = ImageUrlUtils.parseIntOrDefault(post.getField("image_count"), 0);

        // A post with at least one image hides the list divider. A missing or non-numeric
        // "image_count" counts as 0 and keeps the divider.
        if (imageCount > 0) {
            adapter.mHideListDivider = true;
        } else {
            adapter.mHideListDivider = false;
        }

        // The post's user is marked as viewed unless the user status code is 1.
        if (post.getUserStatusCode() != 1) {
            StatusRecorder.markViewed(post.getUserId());
        }

        // The position index is reset to 0 before the detail rows are built.
        post.setPositionIndex(0);
        contents = post.buildDetailRows();
        adapter.setContents(contents);
        adapter.notifyDataSetChanged(); // 列表更新数据

        creditLayout.setOnClickListener(new CreditClickListener(this));

        // The company data is requested unless the post is selected and the activity has already
        // loaded it. It is requested for every unselected post, and for a selected post only while
        // activity.isLoaded is false.
        if (!post.selected) {
            loadSign();
        } else if (!activity.isLoaded) {
            loadSign();
        }
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without comment data, the credit views keep their layout defaults.
        if (activity.commentInfo == null) {
            return;
        }
        // An empty name, or the literal text "null" in any letter case, is shown as an empty
        // string.
        contactText.setText(TextUtils.isEmpty(activity.commentInfo.userName) ? ""
                : "null".equalsIgnoreCase(activity.commentInfo.userName) ? "" : activity.commentInfo.userName);
        companyNameText.setText(TextUtils.isEmpty(activity.commentInfo.companyName) ? ""
                : "null".equalsIgnoreCase(activity.commentInfo.companyName) ? "" : activity.commentInfo.companyName);
        creditRatingBar.setNumStars(5);
        // The rating is shown out of 5 stars.
        creditRatingBar.setRating(Integer.valueOf(activity.commentInfo.creditRate));
        creditText.setText(activity.commentInfo.total + "人评价");

        // FooterDelayRunnable is posted to the UI thread after the credit block is filled.
        activity.runOnUiThread(new FooterDelayRunnable(this));
    }

    /**
     * 隐藏公司信息
     */
    public final void hideCredit(int result) {
        // The credit block is hidden whatever result is passed. The null check covers a call
        // before onCreateView or after the view was never built.
        if (null != creditLayout) {
            creditLayout.setVisibility(View.GONE);
        }
    }

    private void loadSign() {
        ApiRequests.getInstance();
        CompanyInfoCallback callback = new CompanyInfoCallback(this);
        // The request uses the post's puid and its "d_sign" field, and the reply goes to
        // CompanyInfoCallback.
        ApiRequests.requestByStrings(callback, post.getPuid(), post.getField("d_sign"));
    }
}
