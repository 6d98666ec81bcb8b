/*
 * A job post list with batch resume delivery. The JobListAdapter gets this activity as its
 * BatchSelectListener, and updateButtonVisibility shows the batch button while any job is
 * selected. Tapping the button loads the resume list for logged-in users. Other users are offered
 * a choice between an existing resume and quickly writing a new one. The chosen or newly published
 * resume is sent with the selected jobs in one JSON request through NetworkQueue. A successful
 * first page clears the selection.
 */
package com.oblalor.android.control;
import com.oblalor.android.broker.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.lib.util.CityHelper;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.jobs.data.PostDetailData;
import com.oblalor.android.jobs.category.JobsApi;
import com.oblalor.android.jobs.data.ResumeListData;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.publish.control.PublishPopupWindow;
import com.oblalor.android.ui.BatchSelectListener;
import com.oblalor.android.ui.JobListAdapter;
import com.oblalor.android.ui.ResumeChooseDialog;
import com.oblalor.android.ui.ResumeChooseListener;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobPostListActivity extends IntentSearchListActivity
        implements BatchSelectListener, ResumeChooseListener {

    PostDetailData selectedJob;

    PublishPopupWindow publishDialog;

    /**
     * 批量投递按钮
     */
    private View batchResumeButton;

    /**
     * 投递简历的方式
     */
    int resumeMode;

    static void markNewResumeMode(JobPostListActivity activity, int mode) {
        activity.resumeMode = 1;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        if (isFinishing()) {
            return;
        }

        // The job adapter replaces whatever the superclass set, so selection callbacks reach this
        // activity.
        postAdapter = new JobListAdapter(this);
        if (postAdapter instanceof JobListAdapter) {
            ((JobListAdapter) postAdapter).setBatchSelectListener(this);
        }
    }

    @Override
    protected final void initViews() {
        super.initViews();

        batchResumeButton = findViewById(com.oblalor.android.R.id.batch_resume_button);
        batchResumeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.oblalor.android.R.id.batch_resume_button) {
            GJApplication.getInstance().trackEvent(3137);
            DensityUtil2.onEvent(this, "Job_batch_resume");
            // Logged-out users get a two-button dialog: the left button uses an existing resume
            // and the right one writes a new resume.
            if (LoginManager.isLoggedIn(mContext)) {
                loadResumes();
            } else {
                showConfirmDialog("提示", "快速投递简历",
                        new ExistingResumeListener(this),
                        new NewResumeListener(
                                this));
                setDialogLeftButtonText("选择已有简历");
                setDialogRightButtonText("快速写简历");
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    final void onPostsLoaded(Object data) {
        HouseDataResult dataSource = (HouseDataResult) data;
        // Results from an older loader, or results that arrive while finishing, are dropped before
        // the superclass sees them.
        if (dataSource.loader != dataLoader || isFinishing()) {
            return;
        }

        // A fresh first page replaces the rows, so earlier selections are cleared and the batch
        // button is hidden.
        if (dataSource.success && dataSource.firstPage) {
            hideBatchButton();
        }

        super.onPostsLoaded(data);
    }

    static void showPublishResume(JobPostListActivity activity, int type) {
        // categoryId 2 maps to publish category 11 and any other id maps to 8. Request code 5 lets
        // onActivityResult take the published resume.
        int category = activity.categoryId == 2 ? 11 : 8;
        activity.publishDialog = new PublishPopupWindow(activity, -5, -1, type);
        activity.publishDialog.setCategory(category);
        activity.publishDialog.setRequestCode(5);
        activity.publishDialog.show();
    }

    protected final void loadResumes() {
        // Without login the login screen opens with request code 4, and a successful login comes
        // back here through onActivityResult.
        if (!LoginManager.isLoggedIn(mContext)) {
            Intent intent = new Intent(this, GJLifeLoginActivity.class);
            startActivityForResult(intent, 4);
        } else {
            showProgressDialog("正在加载简历...");
            PostDetailRequester.getInstance().requestResumeList(mContext, new ResumeListCallback(this));
        }
    }

    static void showResumeChooser(JobPostListActivity activity, ResumeListData result) {
        Vector resumes = result.resumes;
        // A null or empty resume list shows no dialog. When canCreate is 1 there are separate send
        // and create buttons; otherwise a single send button is shown.
        if (resumes != null && resumes.size() != 0) {
            ResumeChooseDialog dialog = new ResumeChooseDialog(activity);
            dialog.setListener(activity);
            dialog.setContent(activity, "请选择您的简历", "投递",
                    "创建新简历", resumes);
            if (result.canCreate == 1) {
                dialog.firstButton.setOnClickListener(new ResumePositiveListener(activity, dialog));
                dialog.secondButton.setOnClickListener(new ResumeNegativeListener(activity, dialog));
            } else {
                dialog.buttonsLayout.setVisibility(View.GONE);
                dialog.singleButtonLayout.setVisibility(View.VISIBLE);
                dialog.singleButton.setText("投递");
                dialog.singleButton.setOnClickListener(new ResumeSingleListener(activity, dialog));
            }
            dialog.show();
        }
    }

    static void sendSelectedResume(JobPostListActivity activity, PostDetailData resume) {
        // The resume's job number is used as the resume type, and the city id is sent as a string.
        activity.sendResume(resume.postId, resume.jobNo, String.valueOf(resume.cityId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The publish popup gets the first chance at each result, and if it consumes the result
        // the superclass is skipped.
        if (publishDialog != null && publishDialog.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        if (requestCode == 4) {
            // 登录
            if (resultCode == Activity.RESULT_OK) {
                loadResumes();
            }

        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            // After a resume is published, post_id is used as the resume id and sent with type "0"
            // and the current city. Missing data shows a failure toast.
            if (data != null) {
                String postId = data.getStringExtra("post_id");
                if (postId != null) {
                    resumeMode = 0;

                    sendResume(postId, "0", String.valueOf(CityHelper.getCurrentCity(
                            this).id));
                } else {
                    toast("投递失败");
                }
            } else {
                toast("投递失败");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onPostDetailLoaded(PostDetailData job) {
        // A null detail keeps the previously selected job.
        if (job != null) {
            selectedJob = job;
        }
    }

    /**
     * The request carries the batch flag, the user id, the token, and the resume's id, type and
     * city. Each selected job adds one wantedInfo with its id and city index; category 2 maps to 4
     * and any other category to 12. For example, two selected jobs give a wantedInfos array of two
     * objects. Any exception while building ends the method with nothing sent and no dialog.
     */
    private void sendResume(String resumeId, String resumeType, String cityId) {
        try {
            JSONObject json = new JSONObject();
            // 批量投递的参数
            json.put("isbatch", "1");
            json.put("findjob_user_id", LoginManager.getUserId());
            json.put("token", LoginManager.getToken(this));
            json.put("findjob_id", resumeId);
            json.put("findjob_type", resumeType);
            json.put("findjob_city", cityId);

            JSONArray wantedInfos = new JSONArray();
            // Nothing is sent unless the adapter is a JobListAdapter.
            if (postAdapter instanceof JobListAdapter) {
                JobListAdapter adapter = (JobListAdapter) postAdapter;

                for (Map.Entry entry : (Set<Map.Entry>) adapter.getSelectedItems()
                        .entrySet()) {

                    PostData2 listItemData = (PostData2) entry.getValue();

                    JSONObject wantedInfo = new JSONObject();
                    // 职位ID
                    wantedInfo.put("wanted_id", listItemData.getId());
                    // 城市id
                    wantedInfo.put("wanted_city", listItemData.getCityIndex());
                    // 职位分类
                    wantedInfo.put("wanted_category",
                            listItemData.getCategoryId() == 2 ? 4 : 12);

                    wantedInfos.put(wantedInfo);
                }

                // 职位列表
                json.put("wantedInfos", wantedInfos);

                showProgressDialog("正在提交请求...");

                Map params = new HashMap();
                // The whole JSON is URL-encoded into the single jsonArgs parameter, and
                // SendResumeCallback receives the adapter so it can act on the selection.
                params.put("jsonArgs", URLEncoder.encode(json.toString()));
                HttpRequestEntry entry = new HttpRequestEntry(0, JobsApi.buildPostRequest(this, params, "json2", "SendResume", true));

                entry.setListener(new SendResumeCallback(this, adapter));

                NetworkQueue.getInstance().enqueue(entry);
                return;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void updateButtonVisibility() {
        if (postAdapter instanceof JobListAdapter) {
            JobListAdapter adapter = (JobListAdapter) postAdapter;
            // The button is visible only while at least one item is selected.
            batchResumeButton.setVisibility(adapter.getSelectedItems().size() > 0 ? View.VISIBLE
                    : View.GONE);
        } else {
            batchResumeButton.setVisibility(View.GONE);
        }
    }

    final void hideBatchButton() {
        // The selection is cleared and the list is notified so the rows redraw without marks.
        batchResumeButton.setVisibility(View.GONE);
        if (postAdapter instanceof JobListAdapter) {
            JobListAdapter adapter = (JobListAdapter) postAdapter;
            adapter.getSelectedItems().clear();
            adapter.notifyDataSetChanged();
        }
    }

}
