/*
 * Job post detail screen with a job tab and a company tab over a ViewPager, plus favourite and
 * resume-delivery actions. The post comes from CacheStore when extra_post names a cached entry;
 * otherwise it is fetched by puid or postid, and static helpers switch between the loading, error
 * and loaded states. Delivery goes through login, then the resume list, then a select or choose
 * dialog depending on categoryId, and ends in JobsDataManager.submitResume with the single
 * responseListener. onActivityResult routes request codes 2, 4 and 5 for image, login and
 * publish-popup results.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.data.JobsDataManager;
import com.oblalor.android.jobs.data.PostDetailData;
import com.oblalor.android.jobs.data.ResumeListData;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.publish.control.PublishPopupWindow;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.ui.DetailViewHelper;
import com.oblalor.android.ui.ResumeChooseDialog;
import com.oblalor.android.ui.ResumeChooseListener;
import com.oblalor.android.ui.ResumeSelectDialog;
import com.oblalor.android.ui.ResumeSelectListener;

import java.util.HashMap;
import java.util.Vector;

/**
 * 帖子详情展示入口
 */
public class JobsPostDetailActivity extends BaseDetailActivity implements
        ResumeSelectListener, ResumeChooseListener {
    LinearLayout errorLayout;
    private TextView companyTabLabel;
    private RelativeLayout companyTab;
    /**
     * 0 means the job tab and any other value the company tab; selectTab sets it.
     */
    public int currentTab;
    DetailViewHelper detailHelper;
    private TextView jobTabLabel;
    private RelativeLayout jobTab;
    LinearLayout loadingLayout;
    /**
     * Filled from the loaded detail's postId just before submitting. It is separate from sign,
     * which comes from the d_sign extra.
     */
    String postSign;
    DetailViewHelper imageHelper;
    /**
     * For categoryId 2 this dialog is created once and reused, and submitApplication reads the
     * selected item from it.
     */
    ResumeSelectDialog resumeDialog;
    /**
     * Built once in the constructor, so every submitResume call reports to the same listener.
     */
    private HttpCompleteListener responseListener;
    private LinearLayout submitLayout;
    /**
     * Set to 1 before a submit from a loaded detail and to 0 before a submit that follows the
     * publish popup.
     */
    int submitState;
    PostDetailData postDetailData;
    PublishPopupWindow publishPopup;
    String sign;
    ViewPager pager;
    LinearLayout contentLayout;
    /**
     * Read from the postid extra and used together with postId to fetch the post when none is
     * cached.
     */
    String extraText;

    public JobsPostDetailActivity() {
        currentTab = 0;
        responseListener = new ResumeSubmitListener(this);
    }

    static void setSubmitState(JobsPostDetailActivity jobspostdetailactivity, int state) {
        jobspostdetailactivity.submitState = 1;
    }

    static void clearSign(JobsPostDetailActivity jobspostdetailactivity, String value) {
        jobspostdetailactivity.sign = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        GJApplication.getStatistics().onEvent(602);
        Intent intent = getIntent();
        // 找到展示的数据
        fromType = intent.getIntExtra("extra_from", -1);
        sign = intent.getStringExtra("d_sign");
        String postKey = intent.getStringExtra("extra_post");
        if (postKey != null) {
            post = (PostData2) CacheStore.getCached(postKey, false);
        }
        // On the cached path the post is already known, so the detail is loaded and the job tab is
        // opened at once. initViews must run before selectTab, which sets the tabs' selected
        // state.
        if (post != null) {
            applyIntent(intent);
            bindPhoneService();
            loadDetail();
            if (fromType != 24 && fromType != 22) {
                post.saveBrowseHistory(mContext, "browsehistory");
            }
            initViews();
            selectTab(0);
            openCalledComment();
        } else {
            postId = intent.getStringExtra("puid");
            extraText = intent.getStringExtra("postid");
            // With no cached post and neither puid nor postid there is nothing to load, so the
            // screen closes.
            if (TextUtils.isEmpty(postId)
                    && TextUtils.isEmpty(extraText)) {
                finish();
            } else {
                // initViews comes first because buildDetailItems hides and shows the views it
                // looks up.
                initViews();
                buildDetailItems();
            }
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_jobs_post_detail);
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("职位详情");
        contentLayout = (LinearLayout) findViewById(R.id.jobs_detail_content);
        favoriteButton = (TextView) findViewById(R.id.right_text_btn);
        updateFavoriteButton();
        favoriteButton.setOnClickListener(new FavoriteButtonClickListener(this));
        jobTab = (RelativeLayout) findViewById(R.id.job_tab);
        jobTabLabel = (TextView) findViewById(R.id.job_tab_label);
        jobTabLabel.setText("职位信息");
        jobTab.setOnClickListener(new JobTabClickListener(this));
        companyTab = (RelativeLayout) findViewById(R.id.company_tab);
        companyTabLabel = (TextView) findViewById(R.id.company_tab_label);
        companyTabLabel.setText("公司信息");
        companyTab.setOnClickListener(new CompanyTabClickListener(this));
        pager = (ViewPager) findViewById(R.id.jobs_detail_pager);
        DetailPagerAdapter viewpagerAdapter = new DetailPagerAdapter(this,
                getSupportFragmentManager());
        pager.setAdapter(viewpagerAdapter);
        pager.setOnPageChangeListener(new DetailPageChangeListener(this));
        loadingLayout = (LinearLayout) findViewById(R.id.jobs_detail_loading);
        errorLayout = (LinearLayout) findViewById(R.id.jobs_detail_error);
        submitLayout = (LinearLayout) findViewById(R.id.jobs_detail_submit);
        submitLayout.setOnClickListener(new ResumeDeliverClickListener(this));
    }

    /**
     * Index 0 selects the job tab and any other index selects the company tab. Each choice logs
     * its own statistics event tagged with categoryId. Only the selection state changes here.
     */
    final void selectTab(int index) {
        currentTab = index;
        if (index == 0) {
            ClientApplication.getStatistics().onEvent(
                    445, categoryId + "");
            jobTab.setSelected(true);
            companyTab.setSelected(false);
        } else {
            ClientApplication.getStatistics().onEvent(
                    446, categoryId + "");
            jobTab.setSelected(false);
            companyTab.setSelected(true);
        }
    }

    public final void openCalledComment() {
        // Without a post there is no id or d_sign to send, so nothing is requested.
        if (post != null) {
            PostDetailRequester postdetailrequester = PostDetailRequester
                    .getInstance();
            postdetailrequester.loadCallComment(new CallCommentListener(
                    this), post.getId(),
                    post.getField("d_sign"));
        }
    }

    /**
     * Leaves only the loading view visible, then requests the post by postId and extraText with
     * the two trailing arguments null; showErrorState and showLoadedState are the two end states
     * that follow.
     */
    public final void buildDetailItems() {
        favoriteButton.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        PostDetailListener listener = new PostDetailListener(this);
        PostDetailRequester postdetailrequester = PostDetailRequester
                .getInstance();
        postdetailrequester.requestPostDetail(listener, postId,
                extraText, null, null);
    }

    /**
     * Error state: errorLayout is the only view left visible.
     */
    static void showErrorState(JobsPostDetailActivity jobspostdetailactivity) {
        jobspostdetailactivity.favoriteButton.setVisibility(View.GONE);
        jobspostdetailactivity.contentLayout.setVisibility(View.GONE);
        jobspostdetailactivity.pager.setVisibility(View.GONE);
        jobspostdetailactivity.loadingLayout.setVisibility(View.GONE);
        jobspostdetailactivity.errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Loaded state: the favourite button, content and pager are visible, and loading and error are
     * hidden.
     */
    static void showLoadedState(
            JobsPostDetailActivity jobspostdetailactivity) {
        jobspostdetailactivity.favoriteButton.setVisibility(View.VISIBLE);
        jobspostdetailactivity.contentLayout.setVisibility(View.VISIBLE);
        jobspostdetailactivity.pager.setVisibility(View.VISIBLE);
        jobspostdetailactivity.loadingLayout.setVisibility(View.GONE);
        jobspostdetailactivity.errorLayout.setVisibility(View.GONE);
    }

    /**
     * Logs two statistics events with the category names. A logged-in user then goes straight to
     * the resume list through setImResult. A guest gets a two-button dialog offering an existing
     * resume or a quick new one.
     */
    public final void requestFavorite() {
        ClientApplication.getStatistics().onEvent(
                569, smallCategoryName);
        HashMap map = new HashMap();
        map.put("大类名称", bigCategoryName);
        map.put("小类名称", smallCategoryName);
        DensityUtil2.onEvent(mContext, "bn_classify_details_resume", map);
        if (LoginManager.isLoggedIn(mContext)) {
            setImResult();
        } else {
            showConfirmDialog("提示", "快速投递简历", new ResumeDialogPositiveListener(this),
                    new ResumeDialogNegativeListener(this));
            setDialogLeftButtonText("选择已有简历");
            setDialogRightButtonText("快速写简历");
        }
    }

    static void openResumePopup(JobsPostDetailActivity jobspostdetailactivity, int mode) {
        HashMap map = new HashMap();
        map.put("大类名称", jobspostdetailactivity.bigCategoryName);
        map.put("小类名称", jobspostdetailactivity.smallCategoryName);
        DensityUtil2.onEvent(jobspostdetailactivity.mContext, "bn_details_resume_submit", map);
        // categoryId 2 opens the popup as category 11 and every other category as 8. Request code
        // 5 is the code onActivityResult handles when the popup returns.
        int popupType = jobspostdetailactivity.categoryId == 2 ? 11 : 8;
        jobspostdetailactivity.publishPopup = new PublishPopupWindow(jobspostdetailactivity, -5, -1, mode);
        jobspostdetailactivity.publishPopup.setCategory(popupType);
        jobspostdetailactivity.publishPopup.setRequestCode(5);
        jobspostdetailactivity.publishPopup.show();
    }

    protected final void setImResult() {
        // Login is started with request code 4; a RESULT_OK for it calls this method again, which
        // then takes the logged-in branch.
        if (!LoginManager.isLoggedIn(mContext)) {
            Intent loginIntent = new Intent(this, GJLifeLoginActivity.class);
            startActivityForResult(loginIntent, 4);
        } else {
            // The progress dialog is shown while ResumeListListener waits for the list.
            showProgressDialog("正在加载简历...");
            PostDetailRequester requester = PostDetailRequester
                    .getInstance();
            requester.requestResumeList(mContext,
                    new ResumeListListener(this));
        }
    }

    static void showResumeDialog(JobsPostDetailActivity jobspostdetailactivity,
                            ResumeListData resumeList) {
        Vector resumes = resumeList.resumes;
        // A missing or empty resume list shows no dialog at all.
        if (resumes != null && resumes.size() != 0) {
            // categoryId 2 uses the reusable select dialog; every other category builds a new
            // choose dialog each time.
            if (jobspostdetailactivity.categoryId == 2) {
                if (jobspostdetailactivity.resumeDialog == null) {
                    jobspostdetailactivity.resumeDialog = new ResumeSelectDialog(jobspostdetailactivity);
                }
                jobspostdetailactivity.resumeDialog.setListener(jobspostdetailactivity);
                jobspostdetailactivity.resumeDialog.setContent(jobspostdetailactivity, "选择简历", resumes);
                // The create-resume row and button are shown only when canCreate is exactly 1; any
                // other value hides both.
                if (resumeList.canCreate == 1) {
                    jobspostdetailactivity.resumeDialog.createResumeLayout.setVisibility(View.VISIBLE);
                    jobspostdetailactivity.resumeDialog.createResumeButton.setVisibility(View.VISIBLE);
                    jobspostdetailactivity.resumeDialog.createResumeButton
                            .setOnClickListener(new CreateResumeClickListener(jobspostdetailactivity));
                } else {
                    jobspostdetailactivity.resumeDialog.createResumeButton.setVisibility(View.GONE);
                    jobspostdetailactivity.resumeDialog.createResumeLayout.setVisibility(View.GONE);
                }
                // The dialog option is enabled only for subCategoryId 18, 2 or 28; for example, 5
                // disables it.
                if (jobspostdetailactivity.subCategoryId != 18 && jobspostdetailactivity.subCategoryId != 2
                        && jobspostdetailactivity.subCategoryId != 28) {
                    jobspostdetailactivity.resumeDialog.setOptionEnabled(false);
                } else {
                    jobspostdetailactivity.resumeDialog.setOptionEnabled(true);
                }
                jobspostdetailactivity.resumeDialog.show();
            } else {
                ResumeChooseDialog chooseDialog = new ResumeChooseDialog(jobspostdetailactivity);
                chooseDialog.setListener(jobspostdetailactivity);
                chooseDialog.setContent(jobspostdetailactivity, "请选择您的简历", "投递",
                        "创建新简历", resumes);
                // When canCreate is 1, the two-button row (deliver and create a new resume) is
                // kept; otherwise that row is replaced by a single deliver button.
                if (resumeList.canCreate == 1) {
                    chooseDialog.secondButton.setOnClickListener(
                            new ChooseDialogSecondClickListener(jobspostdetailactivity, chooseDialog));
                    chooseDialog.firstButton.setOnClickListener(
                            new ChooseDialogFirstClickListener(jobspostdetailactivity, chooseDialog));
                } else {
                    chooseDialog.buttonsLayout.setVisibility(View.GONE);
                    chooseDialog.singleButtonLayout.setVisibility(View.VISIBLE);
                    chooseDialog.singleButton.setText("投递");
                    chooseDialog.singleButton.setOnClickListener(
                            new ChooseDialogSingleClickListener(jobspostdetailactivity, chooseDialog));
                }
                chooseDialog.show();
            }
        }
    }

    static void submitApplication(JobsPostDetailActivity jobspostdetailactivity,
                            PostDetailData object) {
        jobspostdetailactivity.submitApplication(object);
    }

    private void submitApplication(PostDetailData object) {
        // Statistics event 450 carries smallCategoryName, the post id and company_id joined by
        // commas, for example name,123,456.
        GJApplication
                .getStatistics()
                .onEvent(450,
                        new StringBuilder(String.valueOf(smallCategoryName))
                                .append(",").append(post.getId()).append(",")
                                .append(post.getField("company_id")).toString());
        // The sign, job number and city come from the loaded detail; the key and city index come
        // from the cached post.
        postSign = object.postId;
        String jobNo = object.jobNo;
        int cityId = object.cityId;
        String key = post.getId();
        int typeValue = post.getCityIndex();
        // The type is 4 when the post's own category is 2, and 12 otherwise.
        int resumeType = post.getCategoryId() == 2 ? 4
                : 12;
        // Only categoryId 2 passes the selected resume, and that needs resumeDialog to have been
        // created by showResumeDialog.
        if (categoryId == 2) {
            JobsDataManager.getInstance().submitResume(mContext, postSign,
                    jobNo, cityId, key, typeValue, resumeType,
                    responseListener, resumeDialog.getSelectedItem());
        } else {
            JobsDataManager.getInstance().submitResume(mContext, postSign,
                    jobNo, cityId, key, typeValue, resumeType,
                    responseListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent resultData) {
        // The popup gets the first look at every result; if it reports the result as handled,
        // nothing below runs, not even super.
        if (publishPopup != null
                && publishPopup.onActivityResult(requestCode, resultCode, resultData)) {
            return;
        }
        // Request code 2 returns the last image index viewed, default -1, to imageHelper when it
        // exists.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK && resultData != null) {
                int pictures = resultData.getIntExtra(
                        "extra_last_shown_image_index", -1);
                if (imageHelper != null) {
                    imageHelper.showImage(pictures);
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                setImResult();
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                if (resultData != null) {
                    String postId = resultData.getStringExtra("post_id");
                    if (postId != null) {
                        submitState = 0;
                        // City info is fetched only once and then kept in cityInfo.
                        if (cityInfo == null) {
                            cityInfo = CacheStore
                                    .getCityInfo(GJApplication.getInstance());
                        }
                        // Group and type are combined as groupIndex*100 + type; for example,
                        // groupIndex 3 and type 12 give 312.
                        int cityId = cityInfo.groupIndex * 100 + cityInfo.type;
                        String key = post.getId();
                        int typeValue = post.getCityIndex();
                        int resumeType = categoryId == 2 ? 4
                                : 12;
                        // Here the job number is the literal "0", and the post id is the one the
                        // popup returned.
                        JobsDataManager.getInstance().submitResume(mContext, postId,
                                "0", cityId, key, typeValue, resumeType,
                                responseListener);
                    } else {
                        // A missing post_id and missing result data both end in the same failure
                        // toast.
                        toast("投递失败");
                    }
                } else {
                    toast("投递失败");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    @Override
    public final void onPostDetailLoaded(PostDetailData postDetail) {
        // A null detail is ignored, and for other categories the detail is only stored. For
        // categoryId 2 it is submitted at once and the select dialog is dismissed.
        if (postDetail != null) {
            postDetailData = postDetail;
            if (categoryId == 2) {
                if (postDetailData != null) {
                    submitState = 1;
                    submitApplication(postDetailData);
                }
                if (resumeDialog != null) {
                    resumeDialog.dismiss();
                }
            }
        }
    }

}
