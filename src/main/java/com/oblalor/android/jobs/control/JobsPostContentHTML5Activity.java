/*
 * Shows one job post as a web page in a WebView and handles the native actions that page asks for:
 * calling the employer, sending a resume, opening a map and toggling the post's favourite state.
 * onCreate pulls the post out of the DataCore cache by the intent's key, publishes it in the
 * static currentPost that JavaScriptInterface also reads, and loads the detail URL with the bridge
 * registered. Phone, resume and login choices are Activity-managed dialogs built in onCreateDialog
 * from ids. The resume flow runs sendResume, an optional login choice, showResumeSelection, a
 * fetch whose listener posts to handler, then the picker, whose submit posts back through handler.
 */
package com.oblalor.android.jobs.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.loader.MapNavigator;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.history.CallRecord;
import com.oblalor.android.jobs.category.JobResult;
import com.oblalor.android.jobs.category.JobsApi;
import com.oblalor.android.jobs.category.ResumeItem;
import com.oblalor.android.jobs.html5.LocalFileContentProvider;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.FeatureUtil;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.ui.MyWebView;
import com.oblalor.android.ui.NonCancelableDialog;
import com.umeng.a.a_2;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JobsPostContentHTML5Activity extends GJLifeActivity {

    /**
     * Ids for showDialog/onCreateDialog; the Activity keeps a created dialog per id, so dialogs
     * whose content changes are removed before they are shown again.
     */
    public static final int DIALOG_PHONE_CHOICE = 1000;
    public static final int DIALOG_RESUME_FIRST_PUT = 2000;
    public static final int DIALOG_HTTP_SUBMITTING = 3000;
    public static final int DIALOG_HTTP_ERROR = 4000;
    public static final int DIALOG_SINGLE_PHONE = 5000;
    public static final int DIALOG_LOADING_RESUME = 6000;
    public static final int DIALOG_RESUME_CHOICE = 7000;
    public static final int DIALOG_LOGIN_CHOICE = 8000;
    
    /**
     * Filled in onCreate and sent as query parameters of the detail page URL.
     */
    private String clientAgent = "";
    private String networkType = "";
    
    MyWebView webView;
    LinearLayout progressLayout;
    Context context;
    private JavaScriptInterface jsInterface;
    private boolean hasCreateResumeOption = false;
    Dialog createResumeDialog = null;
    /**
     * Static, so every instance shares it; it goes into the page URL's type parameter and the
     * timing record.
     */
    public static int postType = 1;
    boolean isCompanyJobs;
    /**
     * Index into resumeList.items; it starts at 0, matching the picker's initially checked row,
     * and changes only when a row is tapped.
     */
    int selectedResumeIndex;
    /**
     * Static so JavaScriptInterface can reach the shown post; each onCreate overwrites it, so it
     * holds the post of the most recently created screen.
     */
    public static PostData2 currentPost;
    
    FilterItem subCategory;
    /**
     * Set in onPageStarted and read in onPageFinished to report load time.
     */
    long pageStartTime;
    /**
     * Set only after a successful, non-empty fetch; later sends reuse it and skip the network.
     */
    JobResult resumeList;
    private String[] phoneNumbers;
    /**
     * Result of the last cacheToDir call from the favourite button.
     */
    int collectStatus;

    
    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When mApplicationStopedUnexpectedly is set by the base class, none of the setup below
        // runs.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        GJApplication.getAnalyticsTracker().trackEvent(602);
        setContentView(R.layout.jobs_activity_post_content_html5);
        context = getApplicationContext();
        // Screen size as shorter_longer pixels, e.g. 480 and 800 give "480_800".
        clientAgent = GJApplication.getShorterSidePixels() + "_"
                + GJApplication.getLongerSidePixels();
        networkType = FeatureUtil.getNetworkType();

        Intent intent = getIntent();
        String key = intent.getStringExtra("key");
        // The post is handed over through DataCore under the intent's "key"; with no cached entry
        // there is nothing to show, so the screen closes.
        if (!DataCore.hasCache(key)) {
            finish();
            return;
        }
        // key1 is optional and only feeds the sub-category name into analytics events.
        String key1 = intent.getStringExtra("key1");
        if (key1 != null) {
            subCategory = (FilterItem) DataCore
                    .getCache(key1, false);
        }

        currentPost = (PostData2) DataCore.getCache(
                key, false);
        if (currentPost == null) {
            finish();
            return;
        }
        // company_jobs changes what JavaScriptInterface.getCompanyOtherPost does: close this
        // screen or open a company job list.
        isCompanyJobs = intent.getExtras().getBoolean("company_jobs", false);

        TextView centerText = (TextView) findViewById(R.id.center_text);
        centerText.setText("信息详情");
        // A result of 1 means the post is already in the collection and picks the filled icon; any
        // other value picks the outline icon.
        int resultCode = currentPost.isCachedIn(context, "collect");
        final ImageView button = (ImageView) findViewById(R.id.right_image_btn);
        button.setImageResource(resultCode == 1 ? R.drawable.ic_favorite
                : R.drawable.ic_add_favorite);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cacheToDir tries to add the post. A result of 1 is handled as already collected,
                // so the tap removes it; 0 is a successful add and any other value a failed add.
                collectStatus = currentPost
                        .cacheToDir(getApplicationContext(), "collect");
                if (collectStatus == 1) {// 从收藏中删除
                    if (GJApplication.crashReportingEnabled) {
                        a_2.a(JobsPostContentHTML5Activity.this,
                                "FullTimeDetail_bn_CancelCollect");
                    }
                    if (currentPost
                            .removeCollected(getApplicationContext())) {
                        toast("取消收藏成功");
                    } else {
                        toast("取消收藏失败");
                    }
                } else {
                    if (GJApplication.crashReportingEnabled) {
                        HashMap<String, String> event = new HashMap<String, String>();
                        if (subCategory != null) {
                            event.put("小类", subCategory.getName());
                            a_2.a(JobsPostContentHTML5Activity.this,
                                    "FullTimeDetail_bn_collect", event);
                        } else {
                            a_2.a(JobsPostContentHTML5Activity.this,
                                    "FullTimeDetail_bn_collect");
                        }
                    }
                    if (collectStatus == 0) {// ok
                        ClientApplication.getStatsTracker().trackEvent(
                                451,
                                String.valueOf(currentPost
                                        .getCategoryId()));
                        toast("收藏成功");
                    } else {
                        toast("收藏失败");
                    }
                }

                // The icon is refreshed from a new isCachedIn check rather than from
                // collectStatus, so it shows the stored state after either branch.
                final int resultCode = currentPost.isCachedIn(
                        getApplicationContext(), "collect");
                button.setImageResource(resultCode == 1 ? R.drawable.ic_favorite
                        : R.drawable.ic_add_favorite);

            }
        });
        progressLayout = (LinearLayout) findViewById(R.id.item_progress_large);
        webView = (MyWebView) findViewById(R.id.jobs_post_content_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true); // 应用可以有数据库功能
        // The database path is built from this class's package name under /data/data.
        settings.setDatabasePath("/data/data/"
                + getClass().getPackage().getName() + "/app_database/");
        settings.setDomStorageEnabled(true); // 应用可以有缓存功能
        settings.setSavePassword(false);
        settings.setSaveFormData(true);
        settings.setSupportZoom(false);
        // Cached copies are used when present, even if expired; the network is used only on a
        // cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        jsInterface = new JavaScriptInterface(
                JobsPostContentHTML5Activity.this,
                JobsPostContentHTML5Activity.this);
        // Registered before the first load so the initial detail page can call the bridge.
        webView.addJavascriptInterface(jsInterface, "Android");
        webView.setWebViewClient(new WebViewClient() {
            boolean isReceivedError = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // only the app's own pages get the native bridge
                if (Uri.parse(HttpRequestBuilder.webappUrl).getHost().equals(Uri.parse(url).getHost())) {
                    webView.addJavascriptInterface(jsInterface, "Android");
                } else {
                    webView.removeJavascriptInterface("Android");
                }
                return false;
            }

            @Override
            public void onPageStarted(final WebView view, String url,
                    Bitmap favicon) {
                if (isFinishing()) {
                    return;
                }
                // Start time for the load-time record sent from onPageFinished.
                pageStartTime = System.currentTimeMillis();
                super.onPageStarted(view, url, favicon);
                // should call on UI thread only
                runOnUiThread(new Runnable() {
                    public void run() {
                        webView.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (isFinishing()) {
                    return;
                }
                // Each resource URL the page loads is passed to
                // LocalFileContentProvider.updateCachedFile.
                LocalFileContentProvider.updateCachedFile(url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                if (isFinishing()) {
                    return;
                }
                // Only records the failure; onPageFinished, which follows, decides what the user
                // sees.
                isReceivedError = true;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                if (isFinishing()) {
                    return;
                }
                super.onPageFinished(view, url);
                // On error both views are hidden and a dialog offers to reload the same url or
                // close the screen; the flag is cleared so the next load starts without a stale
                // error.
                if (isReceivedError) {
                    webView.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    showConfirmDialog("提示", "网络连接失败，是否重试？",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    progressLayout.setVisibility(View.VISIBLE);
                                    webView.loadUrl(url);
                                }
                            }, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    finish();
                                }
                            });
                    isReceivedError = false;
                } else {
                    // should call on UI thread only
                    runOnUiThread(new Runnable() {
                        public void run() {
                            webView.setVisibility(View.VISIBLE);
                            progressLayout.setVisibility(View.GONE);
                        }
                    });
                    long pageStopTime = System.currentTimeMillis();
                    // Both timestamps go to recordTiming under event 860 together with postType.
                    ImageUrlUtils.recordTiming(860, postType, pageStartTime,
                            pageStopTime);
                }
            }
        });

        // url, puid and domain are all required; each is trimmed and put into the detail page
        // query along with clientAgent, networkType and postType. If any is missing, an alert is
        // shown instead and confirming it closes the screen.
        if (currentPost != null && currentPost.getUrl() != null
                && currentPost.getPuid() != null
                && currentPost.getDomain() != null) {
            String newUrl = HttpRequestBuilder.webappUrl
                    + "/wanted/mobile/wanted_detail.php?os=android&durl="
                    + currentPost.getUrl().trim() + "&puid="
                    + currentPost.getPuid().trim() + "&domain="
                    + currentPost.getDomain().trim() + "&clientAgent="
                    + clientAgent + "&network=" + networkType + "&type="
                    + postType;
            webView.loadUrl(newUrl);
        } else {
            webView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            // The alert is shown only when the activity is not already finishing.
            if (!isFinishing()) {
                showAlertDialog("提示", "服务器数据出错！",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                finish();
                            }
                        });
            }
        }
    }

    /**
     * Blank or null titles become "". The map opens only when DataCore.needsGjUpdate() is true and
     * the mapVendor string is "google"; with another vendor nothing happens, and when
     * needsGjUpdate() is false a toast is shown instead.
     */
    public final void openMap(double latitude, double longitude, String title) {
        if (title == null || title.length() <= 0) {
            title = "";
        }
        String mapVendor = getString(R.string.mapVendor);
        if (DataCore.needsGjUpdate()) {
            if (mapVendor.equals("google")) {
                new MapNavigator().showLocationOnMap(latitude,
                        longitude, this, title);
            }
        } else {
            toast(getString(R.string.postContent_earth_not_used));
        }

    }

    public final void sendResume() {
        String userName = LoginManager.getLoginId();
        // An empty login id leads to the choice between logging in and sending anonymously;
        // otherwise resume selection starts at once.
        if (userName.equals("")) {
            showDialog(DIALOG_LOGIN_CHOICE);
        } else {
            showResumeSelection();
        }
    }

    /**
     * The cached resumeList is reused when present; otherwise a loading dialog is shown and
     * loadResumeListener carries the fetch result to handler, which opens the picker or the
     * first-resume prompt.
     */
    final void showResumeSelection() {
        if (isFinishing()) {
            return;
        }
        if (resumeList != null) {
            showDialog(DIALOG_RESUME_CHOICE);
        } else {
            showDialog(DIALOG_LOADING_RESUME);
            ApiRequests.getInstance().requestUserJobList(context,
                    loadResumeListener);
        }
    }

    public final void showPhoneNumbers(String phoneNumbers,
            String contractMethod) {
        // contractMethod is kept in contactName and shown in the single-number dialog title.
        contactName = contractMethod;
        this.phoneNumbers = new String[0];
        // Numbers are comma-separated: "a,b" gives two entries and the picker, "a" gives the
        // single-number dialog, and null or empty gives a toast.
        if (phoneNumbers != null && phoneNumbers.length() > 0) {
            this.phoneNumbers = phoneNumbers.split(",");
        } else {
            this.phoneNumbers = new String[0];
        }
        if (this.phoneNumbers.length > 1) {
            // clear cached dialog every time.
            removeDialog(DIALOG_PHONE_CHOICE);
            showDialog(DIALOG_PHONE_CHOICE);
        } else if (this.phoneNumbers.length == 1) {
            // Removed first so the cached dialog is rebuilt with the new number and contact name.
            removeDialog(DIALOG_SINGLE_PHONE);
            showDialog(DIALOG_SINGLE_PHONE);
        } else if (this.phoneNumbers.length == 0) {
            toast("没有留电话号码");
        }
    }

    /**
     * Returns null when there is no list or it is empty; otherwise it builds a single-choice
     * picker, shows it and returns it to onCreateDialog.
     */
    private Dialog buildResumeDialog() {
        if (resumeList == null) {
            return null;
        } else {
            final Vector resumes = resumeList.items;
            if (resumes == null || resumes.size() == 0) {
                return null;
            } else {
                String flag = resumeList.createResumeFlag;
                // A createResumeFlag of "1" adds the create-new-resume button below.
                if (flag != null && "1".equals(flag)) {
                    hasCreateResumeOption = true;
                } else {
                    hasCreateResumeOption = false;
                }
                String[] names = new String[resumes.size()];
                for (int i = 0; i < resumes.size(); i++) {
                    ResumeItem resume = (ResumeItem) resumes.get(i);
                    if (resume != null) {
                        // auditStatus 5 is labelled as approved and any other value as under
                        // review; only status 5 can be sent from the picker.
                        if (resume.auditStatus == 5) {
                            names[i] = resume.resumeName + "(审核通过)";
                        } else {
                            names[i] = resume.resumeName + "(审核中)";
                        }
                    }
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setIcon(null);
                dialog.setTitle("请选择您的简历");
                dialog.setSingleChoiceItems(names, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                selectedResumeIndex = which;
                            }
                        });
                dialog.setPositiveButton("投递简历",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                HashMap<String, String> event = new HashMap<String, String>();
                                if (subCategory != null) {
                                    event.put("小类", subCategory.getName());
                                    if (GJApplication.crashReportingEnabled) {
                                        a_2.a(
                                                JobsPostContentHTML5Activity.this,
                                                "SubmitResume_bn_submit", event);
                                    }
                                } else {
                                    if (GJApplication.crashReportingEnabled) {
                                        a_2.a(
                                                JobsPostContentHTML5Activity.this,
                                                "SubmitResume_bn_submit");
                                    }
                                }
                                // Only a status-5 resume is sent. The category sent is 4 for post
                                // category 2 and 12 otherwise, the city index goes as jobType, and
                                // the result comes back through submitListener.
                                if (selectedResumeIndex >= 0) {
                                    ResumeItem resume = (ResumeItem) resumes
                                            .get(selectedResumeIndex);
                                    if (resume.auditStatus == 5) {
                                        String resumeId = resume.resumeId;
                                        String resumeToken = resume.resumeToken;
                                        int resumeType = resume.resumeType;
                                        String jobId = currentPost.getId();
                                        int jobType = currentPost
                                                .getCityIndex();
                                        int category = currentPost
                                                .getCategoryId() == 2 ? 4 : 12;
                                        JobsApi.getInstance().requestSendResume(
                                                context, resumeId, resumeToken,
                                                resumeType, jobId, jobType,
                                                category, submitListener);
                                    } else {
                                        toast("简历审核中，请先收藏，稍后再投");
                                    }
                                } else {
                                    toast("投递失败");
                                }
                            }
                        });
                if (hasCreateResumeOption) {
                    dialog.setNegativeButton("创建新简历",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    if (createResumeDialog != null) {
                                        createResumeDialog.dismiss();
                                    }
                                    // Same launch as the first-resume prompt: post category 2 maps
                                    // to jobContentId 11, any other to 8, with categoryid -5 and
                                    // fromType 4.
                                    int majorCategory = currentPost
                                            .getCategoryId() == 2 ? 11 : 8;
                                    currentPost.getMajorCategory();
                                    Intent intent = new Intent(
                                            JobsPostContentHTML5Activity.this,
                                            TemplateActivity.class);
                                    intent.putExtra("categoryid", -5);
                                    intent.putExtra("jobContentId", majorCategory);
                                    intent.putExtra("fromType", 4);
                                    startActivity(intent);
                                }
                            });
                }
                return dialog.show();
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_PHONE_CHOICE:
                return buildPhoneDialog(phoneNumbers);
            case DIALOG_RESUME_FIRST_PUT:
                final NonCancelableDialog mHintDialog = new NonCancelableDialog(
                        JobsPostContentHTML5Activity.this,
                        R.style.CustomDialogStyle);
                WindowManager m = mHintDialog.getWindow().getWindowManager();
                LayoutParams p = mHintDialog.getWindow().getAttributes();
                Display d = m.getDefaultDisplay();
                // Widened to 95% of the display width, e.g. a 720 px display gives 684.
                p.width = (int) (d.getWidth() * 0.95);
                mHintDialog.getWindow().setAttributes(p);
                View mContentView = LayoutInflater.from(context).inflate(
                        R.layout.jobs_item_put_2_dialog, null);
                mHintDialog.setContentView(mContentView);
                Button button = (Button) mContentView
                        .findViewById(R.id.button_one_center);
                button.setText("免费创建简历 ");
                mHintDialog.setCancelable(true);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (createResumeDialog != null) {
                            createResumeDialog.dismiss();
                        }
                        int majorCategory = currentPost.getCategoryId() == 2 ? 11 : 8;
                        currentPost.getMajorCategory();
                        Intent intent = new Intent(
                                JobsPostContentHTML5Activity.this,
                                TemplateActivity.class);
                        intent.putExtra("categoryid", -5);
                        intent.putExtra("jobContentId", majorCategory);
                        intent.putExtra("fromType", 4);
                        startActivity(intent);
                    }
                });
                // Kept in createResumeDialog so the create button can dismiss it before opening
                // the template screen.
                createResumeDialog = mHintDialog;
                return createResumeDialog;
            case DIALOG_HTTP_SUBMITTING:
                // The first button has no action of its own beyond the dialog closing; no request
                // is sent again from here.
                return new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage(R.string.networknoresponse)
                        .setPositiveButton("重试",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int whichButton) {
                                        JobsPostContentHTML5Activity.this
                                                .dismissDialog(DIALOG_HTTP_SUBMITTING);
                                    }
                                }).create();
            case DIALOG_HTTP_ERROR:
                return new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage(R.string.networkerror)
                        .setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int whichButton) {
                                    }
                                }).create();
            case DIALOG_LOADING_RESUME:
                // Cancelling calls JobsApi.cancelResumeQuery; on completion loadResumeListener
                // dismisses this dialog.
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("正在加载简历...");
                loadingDialog.setIndeterminate(true);
                loadingDialog.setCancelable(true);
                loadingDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                JobsApi.getInstance().cancelResumeQuery();
                            }
                        });
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                return loadingDialog;
            case DIALOG_RESUME_CHOICE:
                // Created once per id, so later showDialog calls reuse this picker and the resume
                // list it was built from.
                resumeChoiceDialog = buildResumeDialog();
                return resumeChoiceDialog;
            case DIALOG_SINGLE_PHONE:
                // Spaces are removed and the number is fixed when the dialog is built;
                // showPhoneNumbers removes the dialog first so each call rebuilds it.
                final String number = phoneNumbers[0].replaceAll(" ", "");
                return new AlertDialog.Builder(this)
                        .setTitle("联系人：" + contactName)
                        .setMessage(number)
                        .setPositiveButton(R.string.OK,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                            int whichButton) {
                                        String num = number;
                                        // The call record is saved before the format check, so a
                                        // rejected number is still recorded.
                                        CallRecord.saveRecord(context,
                                                currentPost);

                                        // 号码中的“转”替换为两秒停顿，用于拨分机
                                        String pickViewPhone = getString(R.string.zhuan);
                                        boolean haszhuan = num.contains(pickViewPhone);
                                        if (haszhuan) {
                                            num = num.replace(pickViewPhone,
                                                    getString(R.string.twosecondspause));
                                        }

                                        try {
                                            // 校验电话号码格式
                                            String regularExpression
                                            = "(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)";

                                            // Three shapes pass: an 11-digit mobile starting 13,
                                            // 14, 15 or 18; a 7-8 digit landline starting 2-9 with
                                            // an optional 0-led area code and optional extension;
                                            // or a 400/800 number of 10-13 digits with optional
                                            // dashes, excluding ones with three or more dash
                                            // groups.
                                            Pattern pattern = Pattern
                                                    .compile(regularExpression);
                                            Matcher matcher = pattern
                                                    .matcher(num);

                                            boolean bmatches = matcher
                                                    .matches();
                                            // Numbers that contained the extension marker are
                                            // dialled without the pattern check.
                                            if (!haszhuan && !bmatches) {
                                                toast("电话格式不符");
                                                return;
                                            }
                                            // ACTION_CALL dials directly, started with request
                                            // code 0; any exception while starting is only logged.
                                            Uri uri = Uri.parse("tel:" + num);
                                            Intent intent = new Intent(
                                                    Intent.ACTION_CALL, uri);
                                            startActivityForResult(intent, 0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                        .setNegativeButton(R.string.CANCEL,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                            int whichButton) {
                                    }
                                }).create();
            case DIALOG_LOGIN_CHOICE:
                final Dialog dialog1 = new Dialog(this);
                // requestFeature has to run before setContentView, so the title is removed first.
                dialog1.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog1.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                View mDialogLayoutancount = LayoutInflater.from(
                        JobsPostContentHTML5Activity.this).inflate(
                        R.layout.dialog_two_choice_select, null);
                dialog1.setContentView(mDialogLayoutancount);
                android.view.WindowManager.LayoutParams mWindowParams = dialog1
                        .getWindow().getAttributes();
                mWindowParams.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
                TextView text_title = (TextView) mDialogLayoutancount
                        .findViewById(R.id.title_choices);
                text_title.setText("请选择投递方式");
                TextView text_choice_text = (TextView) mDialogLayoutancount
                        .findViewById(R.id.choice_one_text);
                text_choice_text.setText("登录投递");
                TextView choice_two_text = (TextView) mDialogLayoutancount
                        .findViewById(R.id.choice_two_text);
                choice_two_text.setText("匿名投递");
                LinearLayout choice_one_layout = (LinearLayout) mDialogLayoutancount
                        .findViewById(R.id.choice_one_layout);
                LinearLayout choice_two_layout = (LinearLayout) mDialogLayoutancount
                        .findViewById(R.id.choice_two_layout);
                // Dismisses the choice and opens the login screen.
                choice_one_layout
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                                if (GJApplication.crashReportingEnabled) {
                                    a_2.a(JobsPostContentHTML5Activity.this,
                                            "SubmitResume_bn_login");
                                }
                                Intent intent = new Intent(
                                        JobsPostContentHTML5Activity.this,
                                        GJLifeLoginActivity.class);
                                startActivity(intent);
                            }
                        });
                // The anonymous path goes straight to resume selection without a login id.
                choice_two_layout
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                                if (GJApplication.crashReportingEnabled) {
                                    a_2.a(JobsPostContentHTML5Activity.this,
                                            "SubmitResume_bn_incognito");
                                }
                                showResumeSelection();
                            }
                        });
                loginChoiceDialog = dialog1;
                return loginChoiceDialog;

        }

        // Ids not handled above fall through to the default Activity handling.
        return super.onCreateDialog(id);
    }

    HttpCompleteListener submitListener = new HttpCompleteListener() {
        @Override
        public void onHttpComplete(HttpRequestEntry entry) {
            // Forwards entry.state as arg1 of message 2; handler, created with the activity on the
            // main thread, shows the result there.
            Message message = handler.obtainMessage(2,
                    entry.state, 0, null);
            handler.sendMessage(message);
        }
    };

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the screen started finishing are dropped, so no toast or
            // dialog opens on a closing activity.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 2: { // 投递简历返回
                    // State 0 means the resume was sent; any other state shows failure.
                    switch (msg.arg1) {
                        case 0:// 投递成功
                            toast("投递成功");
                            break;
                        default:
                            toast("投递失败");
                    }
                    break;
                }
                case 1: { // 简历列表返回
                    // State 0: a missing or empty list opens the first-resume prompt, otherwise
                    // the list is cached and the picker shown. States 1 and 2 open the
                    // network-no-response dialog, and any other state opens the error dialog.
                    switch (msg.arg1) {
                        case 0:// 下载成功
                            JobResult resume = (JobResult) msg.obj;
                            if (resume == null || resume.items == null
                                    || resume.items.isEmpty()) {
                                showDialog(DIALOG_RESUME_FIRST_PUT);
                            } else {
                                resumeList = resume;
                                showDialog(DIALOG_RESUME_CHOICE);
                            }
                            break;
                        case 1:
                        case 2:
                            showDialog(DIALOG_HTTP_SUBMITTING);
                            break;
                        default:
                            showDialog(DIALOG_HTTP_ERROR);
                    }
                    break;
                }
            }
        }
    };

    private Dialog resumeChoiceDialog = null;
    private Dialog loginChoiceDialog = null;

    private HttpCompleteListener loadResumeListener = new HttpCompleteListener() {
        @Override
        public void onHttpComplete(HttpRequestEntry entry) {
            // Dismisses the loading dialog, parses the response stream in entry.extra with
            // ResponseParser, and posts the result as message 1 with entry.state.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            InputStream in = (InputStream) entry.extra;
            JobResult resume = ResponseParser.readJobResult(in);
            Message message = handler.obtainMessage(1,
                    entry.state, 0, resume);
            handler.sendMessage(message);
        }
    };

    /**
     * Set by showPhoneNumbers and used in the single-number dialog title.
     */
    private String contactName = "";

    /**
     * Strips spaces from the numbers in place, which also rewrites this.phoneNumbers because the
     * same array is passed, then lists them; tapping one saves a call record, turns the extension
     * marker into a pause and dials after the same format check as the single-number dialog.
     */
    private Dialog buildPhoneDialog(final String[] numbers) {
        int count = numbers.length;
        for (int i = 0; i < count; i++) {
            numbers[i] = numbers[i].replaceAll(" ", "");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.pick_number);
        builder.setItems(numbers, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int idx) {
                String number = numbers[idx];
                CallRecord.saveRecord(context, currentPost);
                // 号码中的“转”替换为两秒停顿，用于拨分机
                String pickViewPhone = getString(R.string.zhuan);
                boolean hasZSign = number.contains(pickViewPhone);
                if (hasZSign) {
                    number = number.replace(pickViewPhone, getString(R.string.twosecondspause));
                }

                try {
                    String regularExpression = "(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)";

                    Pattern pattern = Pattern.compile(regularExpression);
                    Matcher matcher = pattern.matcher(number);
                    boolean bmatches = matcher.matches();
                    if (!hasZSign && !bmatches) {
                        toast("电话格式不符");
                        return;
                    }
                    Uri uri = Uri.parse("tel:" + number);
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return builder.create();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_OK with an empty intent and finishes; any other key returns false
        // without reaching the superclass handler, so it is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(Activity.RESULT_OK, new Intent());
            this.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Gives the same RESULT_OK finish when onBackPressed is called directly.
        this.setResult(Activity.RESULT_OK, new Intent());
        this.finish();
    }

}
