/*
 * Job post detail screen with a two-tab pager plus resume delivery, collecting, calling and
 * comment screens. The post comes from DataCore's cache under the key in extra_post, and the
 * activity finishes at once without it. Delivery runs checkLoginThenPost, deliverResume, whose
 * callback posts to handler, the resume choice dialog and onOptionSelected, which reports the send
 * to handler as message 4; collecting posts messages 3, 12 and 11 to the same handler. Dialogs are
 * built through the managed IDs in onCreateDialog, and a phone service is bound at the end of
 * onCreate and released in onDestroy.
 */
package com.oblalor.android.jobs.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.comment.CalledCommentActivity;
import com.oblalor.android.comment.CommentDetailActivity;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.history.CallRecord;
import com.oblalor.android.jobs.category.JobResult;
import com.oblalor.android.jobs.category.JobsApi;
import com.oblalor.android.jobs.category.ResumeItem;
import com.oblalor.android.jobs.detail.CompanyInfoFragment;
import com.oblalor.android.jobs.detail.PostContentFragment;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Job post detail of the jobs version: a job tab (PostContentFragment) and a company tab
 * (CompanyInfoFragment) in a pager, with resume delivery, collect and phone.
 */
public class JobsPostContentActivity extends GJLifeActivity {

    /**
     * Managed dialog IDs, each shown with showDialog and built in onCreateDialog.
     */
    public static final int DIALOG_RESUME_FIRST_PUT = 2000;
    public static final int DIALOG_HTTP_SUBMITTING = 3000;
    public static final int DIALOG_HTTP_ERROR = 4000;
    public static final int DIALOG_LOADING_RESUME = 6000;
    public static final int DIALOG_RESUME_CHOICE = 7000;
    public static final int DIALOG_LOGIN_CHOICE = 8000;

    Context appContext;
    /**
     * Set once in onCreate; past that point it is non-null, because onCreate finishes the activity
     * otherwise.
     */
    PostData2 postInfo;
    public CommentPost commentInfo;
    public boolean isLoaded;
    public boolean showCompanyOtherJobs;
    public Animation showAnimation;
    /**
     * The -1 starting values hold until onCreate reads the intent.
     */
    int fromType = -1;
    int categoryId = -1;
    int subcategoryId = -1;
    public String categoryName = "";
    public String subcategoryName = "";
    private boolean company;
    boolean progressShown;
    int errorType;
    /** The server's reason for the last refused resume delivery. */
    String refusal;

    /**
     * One handler per activity; the network callbacks and the collect flow post numbered messages
     * to it.
     */
    final PostContentHandler handler = new PostContentHandler(this);
    ProgressDialog progressDialog;
    ProgressDialog loadingDialog;
    Dialog noResumeDialog;
    Dialog pushDialog;
    /**
     * The resume list last loaded; onCreateDialog and onOptionSelected both read its items, so it
     * has to be set before DIALOG_RESUME_CHOICE is shown.
     */
    JobResult pushResult;

    private ViewPager pager;
    private View jobTab;
    private View companyTab;
    private ServiceConnection phoneServiceConnection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports an unexpected stop, all setup below is skipped and the views
        // and fields stay unset.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        appContext = getApplicationContext();
        Intent intent = getIntent();
        fromType = intent.getIntExtra("extra_from", -1);
        // The intent carries only a cache key; the post itself comes from DataCore, and a missing
        // entry ends the screen.
        postInfo = (PostData2) DataCore.getCache(intent.getStringExtra("extra_post"), true);
        if (postInfo == null) {
            finish();
            return;
        }
        // Intent extras win; the post's own category and major category are the defaults.
        categoryId = intent.getIntExtra("extra_category_id", postInfo.getCategoryId());
        subcategoryId = intent.getIntExtra("extra_subcategory_id", postInfo.getMajorCategory());
        subcategoryName = intent.getStringExtra("extra_subcategory_name");
        // Posts opened from a company's job list don't offer that list again.
        showCompanyOtherJobs = !intent.getBooleanExtra("company_other_jobs", false);
        company = intent.getBooleanExtra("isCompany", false);
        // The category name is looked up in the stored category tree; an unknown ID leaves it
        // empty.
        FilterItem category = DataCore.getSubCategory(DataCore.getCategoryVersions(), categoryId);
        categoryName = category == null ? "" : category.getName();
        // Without a passed name, the sub-category name comes from the tree through getPostModel,
        // or is empty.
        if (subcategoryName == null) {
            FilterItem sub = getPostModel();
            subcategoryName = sub == null ? "" : sub.getName();
        }
        // A 0-to-1 alpha fade with no duration set here; this class creates it but does not start
        // it.
        showAnimation = new AlphaAnimation(0f, 1f);

        setContentView(R.layout.jobs_activity_post_content);
        ((TextView) findViewById(R.id.center_text)).setText("职位详情");
        findViewById(R.id.right_text_btn).setOnClickListener(new CollectClickListener(this));
        jobTab = findViewById(R.id.job_tab);
        companyTab = findViewById(R.id.company_tab);
        pager = (ViewPager) findViewById(R.id.jobs_detail_pager);
        // Both fragments are created once and held by the anonymous adapter, whose getItem hands
        // back these instances.
        final Fragment[] pages = { new PostContentFragment(), new CompanyInfoFragment() };
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // Tab clicks move the pager and the highlight together through selectTab.
        jobTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        companyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        // Starts on the job tab so the highlight matches page 0.
        selectTab(0);
        // Bound last, after the early returns, so an activity that finishes at once never binds.
        bindPhoneService();
    }

    /**
     * The pager gets the index as given, while any index other than 0 highlights the company tab.
     */
    final void selectTab(int index) {
        pager.setCurrentItem(index);
        jobTab.setSelected(index == 0);
        companyTab.setSelected(index != 0);
    }

    @Override
    protected void onDestroy() {
        // Unbinds before the base teardown; if binding never happened the connection is null and
        // nothing is done.
        unbindPhoneService();
        super.onDestroy();
    }

    public PostData2 getPostInfo() {
        return postInfo;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }

    /** The sub-category of the post in the category tree, or null. */
    public FilterItem getPostModel() {
        // Returns null when the category ID or the sub-category ID is not in the tree.
        FilterItem category = DataCore.getSubCategory(DataCore.getCategoryVersions(), categoryId);
        return category == null ? null : category.findSubItemById(subcategoryId);
    }

    /** Company-version posts (opened from a company's resume list) have no phone or resume bar. */
    public boolean isCompany() {
        return company;
    }

    final void setProgressShown(boolean shown) {
        progressShown = shown;
    }

    /** Logged-in users pick a resume; others choose between login and incognito delivery. */
    public void checkLoginThenPost() {
        // An empty login ID means no one is logged in, so the user first chooses between login and
        // incognito delivery.
        if ("".equals(LoginManager.getLoginId())) {
            showDialog(DIALOG_LOGIN_CHOICE);
        } else {
            deliverResume();
        }
    }

    /** Loads the user's resumes; PostContentHttpCallback hands them to the handler as message 1. */
    final void deliverResume() {
        // Nothing starts once the activity is finishing, so no dialog goes up on a closing window.
        if (isFinishing()) {
            return;
        }
        // The loading dialog stays up while the resume list loads.
        showDialog(DIALOG_LOADING_RESUME);
        com.oblalor.android.api2.ApiRequests.getInstance().requestUserJobList(appContext,
                new PostContentHttpCallback(this));
    }

    /** Sends the resume whose name was picked in the resume dialog. */
    final void onOptionSelected(String name) {
        // The choice dialog closes first, even when no resume matches afterwards.
        if (pushDialog != null) {
            pushDialog.dismiss();
        }
        // Without a loaded list there is nothing to match the picked name against.
        if (pushResult == null || pushResult.items == null) {
            return;
        }
        for (Object o : pushResult.items) {
            ResumeItem resume = (ResumeItem) o;
            // Matching is by the label shown in the dialog, name plus audit suffix, so the first
            // resume with exactly that label is used.
            if (resume == null || !name.equals(resumeLabel(resume))) {
                continue;
            }
            // Only audit status 5, the one labelled 审核通过, can be sent; any other status gets a
            // toast and nothing is sent.
            if (resume.auditStatus != 5) {
                toast("简历审核中，请先收藏，稍后再投");
                return;
            }
            // The source code sent is 4 when categoryId is 2 and 12 for any other category.
            JobsApi.getInstance().requestSendResume(appContext, resume.resumeId,
                    resume.resumeToken, resume.resumeType, postInfo.getId(),
                    postInfo.getCityIndex(), categoryId == 2 ? 4 : 12,
                    new HttpCompleteListener() {
                        @Override
                        public void onHttpComplete(HttpRequestEntry entry) {
                            // a reply whose status is not 0 refused the resume; its message says why
                            refusal = null;
                            // The reply is parsed only when the transport succeeded and gave a
                            // stream; a parse failure leaves refusal null.
                            if (entry.state == 0 && entry.extra instanceof InputStream) {
                                try {
                                    JSONObject reply = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                                    // Status 0 clears refusal; any other status keeps errMessage,
                                    // which may be empty.
                                    refusal = reply.optInt("status") == 0 ? null : reply.optString("errMessage");
                                } catch (Exception e) {
                                }
                            }
                            // arg1 is the transport state when it is non-zero, otherwise -1 for
                            // accepted and -2 for refused. Example: state 0 with reply status 3
                            // gives -2, the value for which handleErrorType shows refusal.
                            handler.obtainMessage(4, entry.state != 0 ? entry.state : refusal == null ? -1 : -2, 0)
                                    .sendToTarget();
                        }
                    });
            // Stops at the first match, so at most one resume is sent per pick.
            return;
        }
    }

    private static String resumeLabel(ResumeItem resume) {
        // Used both to fill the choice dialog and to match the pick, so the two always agree.
        return resume.resumeName + (resume.auditStatus == 5 ? "(审核通过)" : "(审核中)");
    }

    /** errorType -1 means the resume went out, -2 that it was refused; 1 and 2 offer a retry; others are network errors. */
    final void handleErrorType() {
        if (errorType == -1) {
            toast("投递成功");
        } else if (errorType == -2) {
            toast(refusal);
        } else if (errorType == 1 || errorType == 2) {
            showDialog(DIALOG_HTTP_SUBMITTING);
        } else {
            showDialog(DIALOG_HTTP_ERROR);
        }
    }

    /** Collects the post; the handler shows progress (message 3) and the result (message 12). */
    final void submitResumeDelivery() {
        progressShown = false;
        // Message 3 with arg1 0 and then 1 is posted before and after the save, which runs within
        // this method.
        handler.obtainMessage(3, 0, 0).sendToTarget();
        int status = postInfo.cacheToDir(appContext, "collect");
        handler.obtainMessage(3, 1, 0).sendToTarget();
        // cacheToDir status 0 means saved and 1 already saved (message 12 with 已收藏过); any other
        // status posts message 11.
        if (status == 0) {
            handler.obtainMessage(12, 0, 0).sendToTarget();
        } else if (status == 1) {
            handler.obtainMessage(12, 1, 0, "已收藏过").sendToTarget();
        } else {
            handler.obtainMessage(11).sendToTarget();
        }
    }

    /** Leaves the post for the resume template, to write a first resume. */
    final void exitPostContent() {
        Intent intent = new Intent(this, TemplateActivity.class);
        // Fixed extras open the resume template; jobContentId is 11 when categoryId is 2 and 8
        // otherwise.
        intent.putExtra("categoryid", -5);
        intent.putExtra("jobContentId", categoryId == 2 ? 11 : 8);
        intent.putExtra("fromType", 4);
        startActivity(intent);
    }

    final void handleBack() {
        // Always reports RESULT_OK with an empty intent, so a caller waiting for a result gets OK
        // on any back press.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    public void showCallDialog() {
        // A null or empty number list ends with a toast instead of a dialog.
        final String[] phones = postInfo.getPhones();
        if (phones == null || phones.length == 0) {
            toast("没有留电话号码");
            return;
        }
        new AlertDialog.Builder(this).setTitle(R.string.pick_number)
                .setItems(phones, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The call record is saved before dialing, so it is kept even if dialing
                        // fails.
                        CallRecord.saveRecord(appContext, postInfo);
                        // Spaces are removed and each R.string.zhuan text is replaced by the
                        // R.string.twosecondspause text before building the tel: URI.
                        String number = phones[which].replaceAll(" ", "")
                                .replace(getString(R.string.zhuan), getString(R.string.twosecondspause));
                        try {
                            // ACTION_CALL dials directly; a device that can't handle it, or a
                            // refused permission, throws and ends in the toast.
                            startActivityForResult(new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + number)), 0);
                        } catch (Exception e) {
                            toast("抱歉，您的设备不支持拨打电话");
                        }
                    }
                }).show();
    }

    private CommentPost preparedComment() {
        // Without comment data no comment screen opens.
        if (commentInfo == null) {
            return null;
        }
        // Copies this screen's current category data into commentInfo itself before it is handed
        // on.
        commentInfo.categoryId = categoryId;
        commentInfo.subCategoryId = subcategoryId;
        commentInfo.categoryName = categoryName;
        commentInfo.subCategoryName = subcategoryName;
        return commentInfo;
    }

    final void openCalledComment() {
        openComment(CalledCommentActivity.class);
    }

    public void openCommentDetail() {
        openComment(CommentDetailActivity.class);
    }

    private void openComment(Class<?> screen) {
        if (preparedComment() == null) {
            return;
        }
        // The comment goes through DataCore's cache under a fresh timestamp key, and only that key
        // travels in the intent.
        String tag = DataCore.nextTimestamp();
        DataCore.putCache(tag, commentInfo);
        Intent intent = new Intent(this, screen);
        intent.putExtra("key", tag);
        startActivity(intent);
    }

    private void bindPhoneService() {
        try {
            // The connection callbacks do nothing; with BIND_AUTO_CREATE the binding alone keeps
            // the service created while this screen holds it.
            phoneServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            bindService(new Intent(this, GJPhoneService.class), phoneServiceConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger.error("ganji", e.getMessage());
        }
    }

    public void unbindPhoneService() {
        try {
            if (phoneServiceConnection != null) {
                // Cleared after unbinding so a second call does nothing.
                unbindService(phoneServiceConnection);
                phoneServiceConnection = null;
            }
        } catch (Exception e) {
            Logger.error("ganji", e.getMessage());
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_RESUME_FIRST_PUT:
                // Kept in a field as well as returned, so it can be reached after creation.
                noResumeDialog = new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("您还没有简历，先免费创建一份吧")
                        .setPositiveButton("免费创建简历", new PostContentExitListener(this))
                        .setNegativeButton("取消", new DismissDialogListener(this)).create();
                return noResumeDialog;
            // Offered when errorType is 1 or 2, with a retry button.
            case DIALOG_HTTP_SUBMITTING:
                return new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage(R.string.networknoresponse)
                        .setPositiveButton("重试", new PostRetryListener(this))
                        .setNegativeButton("取消", new CancelDialogListener(this)).create();
            case DIALOG_HTTP_ERROR:
                return new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage(R.string.networkerror)
                        .setNegativeButton("确定", new NoopDialogListener(this)).create();
            case DIALOG_LOADING_RESUME:
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("正在加载简历...");
                loadingDialog.setIndeterminate(true);
                // Cancelable, so the user can back out while the resumes load.
                loadingDialog.setCancelable(true);
                return loadingDialog;
            case DIALOG_RESUME_CHOICE:
                // Built from pushResult the first time it is shown; managed dialogs reuse the
                // created instance on later showDialog calls, so the names stay those of that
                // first list unless the dialog is removed.
                Vector resumes = pushResult.items;
                String[] names = new String[resumes.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = resumeLabel((ResumeItem) resumes.get(i));
                }
                ListView list = new ListView(this);
                list.setAdapter(new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, names));
                // The item listener is given the same label array the list shows.
                list.setOnItemClickListener(new ChoiceItemClickListener(this, names, 0));
                pushDialog = new AlertDialog.Builder(this).setTitle("请选择您的简历")
                        .setView(list).create();
                return pushDialog;
            case DIALOG_LOGIN_CHOICE:
                Dialog dialog = new Dialog(this);
                // The no-title feature has to be requested before setContentView.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_two_choice_select, null);
                dialog.setContentView(view);
                ((TextView) view.findViewById(R.id.title_choices)).setText("请选择投递方式");
                ((TextView) view.findViewById(R.id.choice_one_text)).setText("登录投递");
                ((TextView) view.findViewById(R.id.choice_two_text)).setText("匿名投递");
                ((LinearLayout) view.findViewById(R.id.choice_one_layout))
                        .setOnClickListener(new LoginChoiceClickListener(this, dialog));
                ((LinearLayout) view.findViewById(R.id.choice_two_layout))
                        .setOnClickListener(new IncognitoClickListener(this, dialog));
                return dialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the login started by the collect button.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            submitResumeDelivery();
        }
    }
}
