/*
 * Runs the two-step job posting flow for full-time category 2: step 0 fills the job form, and step
 * 1 rebuilds the content as a company form. A new post starts from the FulltimeCategory2 passed in
 * the intent and an init request whose listener carries the flow on, while an edit takes its
 * category fields from the post and requests the template directly. For the company step the
 * template is read from a cache file or fetched with GetLastPostTemplates, then checked for a
 * newer version once it has loaded. Drafts are saved per step; when the job form needs phone
 * verification, publishing first checks the code, and the countdown state is saved to
 * SharedPreferences on pause.
 */
package com.oblalor.android.publish.control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.data.datamodel.PostTemplate;
import com.oblalor.android.html5.Html5Activity;
import com.oblalor.android.jobs.data.FulltimeCategory2;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.parser.LastPostTemplates;
import com.oblalor.android.publish.ui.PubPhoneCreditView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;

import org.apache.http.client.methods.HttpUriRequest;

public class PubRecruitTemplateActivity extends PubBaseTemplateActivity {

    /** 是否是从html5跳转过来 */
    private boolean fromResumeHtml5;

    /**
     * Bound in bindPubView; while it is null, publish stops in phone-bound mode and onPause and
     * onResume skip the countdown work.
     */
    PubPhoneCreditView phoneCreditView;

    /** 发布步骤：0 为填写职位信息，1 为填写企业信息 */
    int step = 0;

    /**
     * Puts the activity back on the job step (0).
     */
    static void resetStep(PubRecruitTemplateActivity activity, int value) {
        activity.step = 0;
    }

    /** 切换到创建公司的步骤 */
    static void showCompanyStep(PubRecruitTemplateActivity activity) {
        // Order matters: step must be 1 before initViews so the company form is inflated, and the
        // template fetch comes last so it fills that form.
        activity.step = 1;
        activity.initViews();
        activity.promoteButton.setVisibility(View.GONE);
        activity.extraButton.setVisibility(View.GONE);
        activity.publishButton.setVisibility(View.VISIBLE);
        activity.publishButton.setText("下一步");
        activity.titleText.setText("创建公司");
        activity.fetchLastPostTemplate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        Bundle b = getIntent().getExtras();
        fulltimeCategory = (FulltimeCategory2) b.getSerializable("fulltime_three_category");
        fromResumeHtml5 = getIntent().getBooleanExtra("extra_from_resume_html5", false);
        // Must be set before super.onCreate so the base setup already works with this category.
        categoryId = 2; // 招聘是全职类目
        super.onCreate(savedInstanceState);
        if (editPost == null) {
            // A new post without a FulltimeCategory2 extra sets no category fields and sends no
            // request.
            if (fulltimeCategory != null) {
                majorCategory = String.valueOf(fulltimeCategory.majorCategoryId); // 类别
                tag = String.valueOf(fulltimeCategory.tagId); // 标识
                tagName = fulltimeCategory.name; // 名称
                initCache();

                {
                    // The init request is built for the logged-in user id and queued with
                    // RecruitInitListener, which handles the reply.
                    RecruitInitListener handler = new RecruitInitListener(this);
                    String userId = LoginManager.getUserId();
                    HttpUriRequest request = PostDetailRequester.getInstance().buildRequest(this,
                            userId);
                    HttpRequestEntry request2 = new HttpRequestEntry(0,
                            request);
                    request2.setListener(handler);
                    NetworkQueue.getInstance().enqueue(request2);
                }

            }
        } else {
            // Editing takes the major category, tag and tag name from the post and requests the
            // template directly.
            majorCategory = editPost.getField("major_category"); // 类别
            tag = editPost.getField("tag"); // 标识
            tagName = editPost.getField("tagName"); // 名称
            initCache();
            requestTemplate();
        }
    }

    @Override
    protected final void initHeader() {
        // Title: for a new post, the category name, or "填写信息" when none was passed; when editing,
        // the post's tagName, or the same fallback when it is empty.
        titleText = (TextView) findViewById(R.id.center_text);
        titleText.setText(editPost == null ? (fulltimeCategory == null ? "填写信息" : fulltimeCategory.name)
                : (TextUtils.isEmpty((CharSequence) editPost.getField(
                        "tagName")) ? "填写信息"
                        : editPost.getField("tagName")));
    }

    /**
     * Company template read from the cache file; its version is sent in the update check made
     * after the template loads.
     */
    protected PostTemplate cachedTemplate = null;
    /**
     * Uses the cached file when it parses and has templates, applying it at once; otherwise it
     * asks the server for GetLastPostTemplates with an empty versions value, and
     * RecruitTemplateListener, given the same major category index, handles the reply.
     */
    protected final void fetchLastPostTemplate() {
        RecruitTemplateListener handler;
        int preCategoryId = getMajorCategoryIndex();
        cachedTemplate = com.oblalor.android.publish.control.PubRecruitTemplateActivity.loadCachedTemplate(categoryId, preCategoryId);
        if (cachedTemplate != null && cachedTemplate.getTemplates() != null) {
            applyTemplate(cachedTemplate);
            onTemplateLoaded();
        } else {
            ApiRequest params = new ApiRequest();
            params.interfaceName = "GetLastPostTemplates";
            params.addParam("cityScriptIndex", String.valueOf(cityScriptIndex));
            params.addParam("versions", "");
            params.addParam("type", String.valueOf(1));
            params.addParam("categoryId", String.valueOf(categoryId));
            params.addParam("majorCategoryScriptIndex", String.valueOf(preCategoryId));
            handler = new RecruitTemplateListener(this,
                    LastPostTemplates.class,
                    preCategoryId);
            params.listener = handler;
            NetworkQueue.getInstance().enqueue(params);
        }
    }

    /**
     * A login timeout gets a confirm dialog whose buttons and key handling come from the Recruit
     * error listeners; any other error goes to showError.
     */
    protected final void handleRequestError(String msg, final boolean isLoginTimeout) {
        hideLoading();
        if (isLoginTimeout) {
            String title = getResources().getString(R.string.dialogTitle);
            showConfirmDialog(title, msg, new RecruitErrorPositiveListener(this), new RecruitErrorNegativeListener(this))
                    .setOnKeyListener(new RecruitErrorKeyListener(this));
        } else {
            showError(msg);
        }
    }

    /**
     * Cache file path: the app dir post_acategories plus
     * categoryId_preCategoryId_Company_post_filter_data, e.g. 2_5_Company_post_filter_data for
     * major index 5. A missing file or any read or parse failure yields null, and the stream is
     * closed quietly in finally.
     */
    private static PostTemplate loadCachedTemplate(int categoryId, int preCategoryId) {
        PostTemplate cachedTemplate = null;
        final Context context = GJApplication.getAppContext();

        String s = context.getDir("post_acategories",
                Context.MODE_PRIVATE).getAbsolutePath() + File.separator + categoryId + "_" + preCategoryId
                + "_Company" + "_post_filter_data";
        File file2 = new File(s);
        if (file2.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(s);
                String json = StreamUtils.readString(fis);
                cachedTemplate = new PostTemplate(json);
            } catch (Exception e) {
            } finally {
                if (fis != null) {
                    StreamUtils.closeQuietly((Closeable) fis);
                }
            }
        }
        return cachedTemplate;
    }

    @Override
    protected final void onTemplateLoaded() {
        super.onTemplateLoaded();
        // Drafts are restored for new posts before the form is shown.
        if (editPost == null) {
            restoreDraft();
        }

        if (serviceLayout != null) {
            hideLoading();
            // On the company step, once the cached or fetched template is in place, the server is
            // asked again with the cached version so RecruitTemplateUpdateListener can act on a
            // newer template; on the job step the form is shown directly.
            if (step == 1) {
                final int preCategoryId = getMajorCategoryIndex();
                ApiRequest params = new ApiRequest();
                params.interfaceName = "GetLastPostTemplates";
                params.addParam("cityScriptIndex", String.valueOf(cityScriptIndex));
                params.addParam("versions",
                        (cachedTemplate == null) ? "" : cachedTemplate.version);
                params.addParam("type", String.valueOf(1));
                params.addParam("categoryId", String.valueOf(categoryId));
                params.addParam("majorCategoryScriptIndex", String.valueOf(preCategoryId));
                params.listener = new RecruitTemplateUpdateListener(this,
                        LastPostTemplates.class,
                        preCategoryId);
                NetworkQueue.getInstance().enqueue(params);
            } else {
                showForm();
            }
        }
    }

    @Override
    protected final void onSubmit() {
        // The company step records event 3102 and submits the company; the job step records 3104
        // and hands over to the base submit. Posts opened from the resume HTML5 page also log the
        // extra Job_ prefixed event.
        if (step == 1) {
            ClientApplication.getInstance().trackEvent(3102);
            DensityUtil2.logEvent(mContext, "Company_bn_Add");
            if (fromResumeHtml5) {
                DensityUtil2.logEvent(mContext, "Job_Company_bn_Add");
            }
            submitCompanyAdd();
        } else {
            ClientApplication.getInstance().trackEvent(3104);
            DensityUtil2.logEvent(mContext, "Job_bn_Add");
            if (fromResumeHtml5) {
                DensityUtil2.logEvent(mContext, "Job_Job_bn_Add");
            }
            super.onSubmit();
        }
    }

    @Override
    protected final void saveDraft(boolean save) {
        // Drafts are keyed by step as well as category, so job and company drafts do not overwrite
        // each other.
        draftStore.save(step, categoryId, minorCategoryId, collectFormData(), save);
    }

    @Override
    protected final void restoreDraft() {
        // Only a non-empty draft is used: the common saved fields are merged over it, replacing
        // equal keys, and the base onTemplateLoaded runs again with the filled recoveryData.
        recoveryData = draftStore.load(step, categoryId, minorCategoryId);
        if (recoveryData != null && recoveryData.size() > 0) {
            recoveryData.putAll(PublishDraftStore.loadCommon(mContext));
            super.onTemplateLoaded();
            return;
        }
    }

    /**
     * The collected form data is kept in companyParams and sent with addCompany;
     * RecruitCompanyAddListener handles the reply.
     */
    final void submitCompanyAdd() {
        RecruitCompanyAddListener handler = new RecruitCompanyAddListener(this);
        companyParams = collectFormData();
        PostDetailRequester.getInstance().addCompany(mContext, handler, companyParams);
    }

    protected final void showCompanyAddRetryDialog(String string, boolean isLoginTimeout) {
        String title = getResources().getString(R.string.dialogTitle);
        // The dialog's buttons and back key are handled by the Recruit confirm listeners.
        showConfirmDialog(title, string, new RecruitConfirmPositiveListener(this), new RecruitConfirmNegativeListener(this))
                .setOnKeyListener(new RecruitConfirmKeyListener(this));
    }

    @Override
    protected final void initViews() {
        super.initViews();
        // Only category 2 builds a form; each step first clears the content, so switching steps
        // replaces the form instead of stacking it.
        switch (categoryId) {
            case 2:
                switch (minorCategoryId) {
                    default:
                        switch (step) {
                            case 1:
                                contentLayout.removeAllViews();
                                serviceLayout = (LinearLayout) inflater.inflate(R.layout.companyForm, null);
                                // The company form never requires phone verification.
                                this.phoneBound = false;
                                break;
                            default:
                                contentLayout.removeAllViews();
                                serviceLayout = (LinearLayout) inflater.inflate(R.layout.jobForm, null);
                                // Phone binding is required only when the category asks for a
                                // phone check (phoneCheck 1) and the cached auth state is "0";
                                // otherwise the second-to-last child of the job form is removed,
                                // e.g. index 8 of 10 children.
                                if (fulltimeCategory != null && fulltimeCategory.phoneCheck == 1
                                        && TextUtils.equals(CacheStore.getPhoneAuthState(this), "0")) {
                                    this.phoneBound = true;
                                } else {
                                    this.phoneBound = false;
                                    serviceLayout
                                            .removeViewAt(serviceLayout.getChildCount() - 2);
                                }
                                break;
                        }
                        if (serviceLayout != null) {
                            contentLayout.addView(serviceLayout);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected final void onPublishResult(boolean flag, String s1, String s2, String[] as,
            String postId,
            String fullUrl, String zcUrl, String shareUrl, boolean isVip) {
        // The base class handles the result first; only success continues here.
        super.onPublishResult(flag, s1, s2, as, postId, fullUrl, zcUrl, shareUrl, isVip);
        if (flag) {
            // Self-promotion opens the HTML5 page at shareUrl, or, when that is empty, at s2 for a
            // new post or at the edited post's URL.
            if (selfPromote) {
                Intent intent2 = new Intent(this, Html5Activity.class);
                intent2.putExtra("extra_show_title", true);
                intent2.putExtra("extra_title", "自助推广");
                intent2.putExtra("extra_url",
                        StringUtils.formatUrl("" + (TextUtils.isEmpty(shareUrl) ? (editPost == null ? s2 : editPost.getUrl()) : shareUrl)));
                startActivity(intent2);
                finish();
            } else {
                // In mode 2 the member center is started, but the activity still returns post_id
                // as RESULT_OK and finishes.
                if (this.publishMode == 2) {
                    Intent intent = new Intent(this, MemberCenterActivity.class);
                    intent.putExtra("extra_send_to_member_key",
                            true);
                    startActivity(intent);
                }
                Intent intent = new Intent();
                intent.putExtra("post_id", postId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected final void refreshTemplate() {
        // Runs only the base onTemplateLoaded, skipping this class's draft restore and
        // company-step update check.
        super.onTemplateLoaded();
    }

    @Override
    protected final boolean bindPubView(View v) {
        boolean handled;
        // The phone credit view is claimed only when the base class does not bind it; prefs is
        // opened here for the countdown state saved in onPause.
        if (!super.bindPubView(v) && v instanceof PubPhoneCreditView) {
            phoneCreditView = (PubPhoneCreditView) v;
            phoneCreditView.setOwnActivity(this);

            prefs = getSharedPreferences("ForgotPasswordActivity", Context.MODE_PRIVATE);
            handled = true;
        } else {
            handled = super.bindPubView(v);
        }
        return handled;
    }

    @Override
    protected final void publish() {
        // With phone binding on, the entered code is verified against the logged-in user under
        // progress dialog 1, and the request is sent only for a non-empty user id; without
        // binding, the base publish runs.
        if (phoneBound) {
            RecruitAuthCodeListener mh;
            Context con;

            ClientApplication.getInstance().trackEvent(3103);
            DensityUtil2.logEvent(mContext, "Phone_bn_Confirm");
            if (fromResumeHtml5) {
                DensityUtil2.logEvent(mContext, "Job_ Phone_bn_Confirm");
            }
            con = this.mContext;
            // Without a bound phone view there is no code to check, so publishing stops with a
            // toast.
            if (phoneCreditView == null) {
                toast("请先绑定手机");
                return;
            }
            showDialog(1);
            String userId = LoginManager.getUserId();
            if (userId != null && userId.length() != 0) {
                mh = new RecruitAuthCodeListener(
                        this);
                PostDetailRequester.getInstance();
                PostDetailRequester.verifyAuthCodeWithUser(con, mh,
                        "AuthCode", "1",
                        phoneCreditView.phone, userId, phoneCreditView.code);
            }
        } else {
            super.publish();
        }
    }
    
    /**
     * Callable from any thread; the runnable runs on the UI thread with this activity and the
     * values.
     */
    public final void showIntegerOnUi(final Integer value) {
        runOnUiThread(new RecruitShowNumberRunnable(this, value));
    }

    public final void showPairOnUi(final String str1, final String str2) {
        runOnUiThread(new RecruitShowTextRunnable(this, str1, str2));
    }

    /**
     * Set by initViews: true only on the job step when a phone check is required.
     */
    private boolean phoneBound;

    /**
     * The RECRUIT key prefix keeps this countdown apart from the resume activity's keys in the
     * same preferences file.
     */
    public SharedPreferences prefs;
    public final String KEY_LAST_TIME_PAUSED = "RECRUIT_LAST_TIME_PAUSED";
    public final String KEY_LAST_REMAIN_SECONDS = "RECRUIT_LAST_REMAIN_SECONDS";

    private boolean paused = false;
    private boolean counterStopped = false;

    public final boolean isPaused() {
        return paused;
    }

    public final void setCounterStopped(boolean counterStopped) {
        this.counterStopped = counterStopped;
    }

    public final boolean isCounterStopped() {
        return counterStopped;
    }

    private int remainSeconds = 0;

    public final void setRemainSeconds(int remainSeconds) {
        this.remainSeconds = remainSeconds;
    }

    public final int getRemainSeconds() {
        return remainSeconds;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs only once phoneCreditView is bound, which also means prefs was opened; commit
        // writes synchronously.
        if (phoneCreditView != null) {
            paused = true;
            setCounterStopped(true);
            prefs.edit().putLong(KEY_LAST_TIME_PAUSED, System.currentTimeMillis())
                    .putInt(KEY_LAST_REMAIN_SECONDS, remainSeconds).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the phone credit view restore its counter state after the pause.
        if (phoneCreditView != null) {
            paused = false;
            phoneCreditView.setCurrentCounterStatus();
        }
    }

}
