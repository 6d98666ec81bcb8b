/*
 * Shows one post's details inside the member center and sets up its action buttons (top, refresh
 * or punch card, edit, on/off, delete) according to where the screen was opened from. onCreate
 * reads EXTRA_FROM and takes one of four paths: an SMS post taken from the DataCore cache and
 * shown at once with a single SMS-delete button; an agent puid that is loaded with every button
 * row hidden; a service-shop post built from intent extras whose buttons follow the
 * canCard/canEdit/canDelete flags; or, by default, a cached post whose status and category decide
 * which buttons are enabled. Requests go through ApiRequests or HttpService with callback objects
 * that receive this activity, and PostContentHandler and dialog id 5 carry progress and errors.
 * Fields such as postItem, puid, postId, cityId and extraFrom are filled in onCreate and read
 * later by sendRefresh, punchOrRefresh, loadPost and fetchPost, so those methods depend on
 * onCreate having run first.
 */
package com.oblalor.android.myinfo.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.datamodel.Result;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.ClientParams;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.template.control.TopConditionActivity;
import com.oblalor.android.ui.PostContentScrollView;

import java.util.Vector;

import org.apache.http.client.methods.HttpPost;

/**
 * Many fields are package-private, so same-package code such as the static helpers below can read
 * them through an activity reference.
 */
public class MemberCenterPostContentActivity extends GJLifeActivity {

    /**
     * 帖子详情与会员中心联动预定义字符串
     */
    public static final String EXTRA_FROM = "extra_from";
    /**
     * Value of EXTRA_FROM that selects the SMS path in onCreate.
     */
    public static final String EXTRA_FROM_SMS = "extra_from_sms";
    /**
     * Extra holding the DataCore cache key of the post shown on the SMS path.
     */
    public static final String EXTRA_POST_SMS = "extra_post_sms";
    // 来自经纪人
    static final String EXTRA_FROM_AGENT = "extra_from_agent";
    // 来自服务店铺
    public static final String EXTRA_FROM_SERVICE_SHOP = "extra_from_service_shop";

    /**
     * Intent extra key for the post's puid, read on the agent, service-shop and default paths; the
     * SMS path never reads it.
     */
    public static final String PUID = "puid";

    /**
     * Application context set in onCreate and used for requests and stored counters; it is null
     * until onCreate runs.
     */
    Context appContext;
    /**
     * Created at field initialisation with this activity; this class posts messages 2, 260 and
     * 4387 to it.
     */
    protected Handler handler = new PostContentHandler(this);

    /**
     * Read only by onCreateDialog for dialog 5: values 1 and 3 give the no-response message with
     * retry and cancel buttons, and any other value gives the network-error message with a single
     * confirm button.
     */
    protected int errorType;

    /**
     * Raw EXTRA_FROM value; null or an unknown value means the default path, and sendRefresh,
     * punchOrRefresh, loadPost and fetchPost check it again to choose the service-shop form of a
     * request.
     */
    String extraFrom;
    /**
     * Passed to loadPostByPuid and submit; it stays null when the extra is absent and is never set
     * on the SMS path.
     */
    private String puid;

    /**
     * Set only on the default path; a value of 2 disables refresh for non-agent posts even when
     * the post reports that it can be refreshed.
     */
    private int mType = 0;

    // 置顶、刷新、修改、上下架和删除按钮
    LinearLayout topButton;
    LinearLayout refreshButton;
    LinearLayout changeButton;
    LinearLayout onoffButton;
    LinearLayout deleteButton;
    LinearLayout deleteOneButton;
    TextView topText;
    TextView refreshText;
    TextView onoffText;
    TextView changeText;
    TextView deleteText;
    ImageView topImage;
    ImageView refreshImage;
    ImageView changeImage;
    ImageView deleteImage;
    private LinearLayout loadingLayout;
    LinearLayout groupButtonLayout;
    LinearLayout oneButtonLayout;
    LinearLayout listExpandLayout;

    ProgressDialog progressDialog;
    private Dialog dialog;

    // 1：上架，2：下架
    int resumeStatus = -1;
    // 是否是经纪人管理帖
    boolean fromResume = false;

    /**
     * 帖子三个标记：例如canCard: 可打卡标识(1,可以打卡,其他,不可打卡)
     */
    private int canCard;

    /**
     * Edit flag on the service-shop path: 1 enables the edit button, and any other value,
     * including the -1 used when the extra is absent, disables it and greys it out.
     */
    private int canEdit;

    /**
     * Delete flag on the service-shop path, with the same rule as canEdit: only 1 enables the
     * button.
     */
    private int canDelete;

    // 经纪人帖子的发帖用户id，未登录时使用
    private String userIdPost;

    /**
     * Ensures message 4387 is posted at most once per activity instance, even though two separate
     * branches in onCreate can post it.
     */
    private boolean firstLoad = true;

    /**
     * Loaded on the agent, service-shop and default paths; on the SMS path both messages stay
     * null.
     */
    String networkNoResponseMsg;
    String networkErrorMsg;

    private View.OnClickListener postContentClickListener = new PostContentClickListener(this);

    // 打开置顶条件页
    static void openTopCondition(MemberCenterPostContentActivity activity, PostData2 post) {
        // The intent is created outside the try block, so if reading the post throws, the
        // condition page still starts, carrying only the extras added before the failure.
        Intent intent = new Intent(activity, TopConditionActivity.class);
        try {
            int categoryId = post.getCategoryId();
            int majorCategoryId = post.getMajorCategory();
            if (categoryId == 6 && (majorCategoryId == 10 || majorCategoryId == 11 || majorCategoryId == 12)) {
                intent.putExtra("categoryId", 14);
            } else {
                intent.putExtra("categoryId", categoryId);
            }
            int scriptIndex = categoryId == 14 ? 0 : majorCategoryId;
            intent.putExtra("post_id", String.valueOf(post.getId()));
            intent.putExtra("user_id", String.valueOf(post.getUserId()));
            // cityIdForTop is set only on the default path, from the "cityIdForTop" extra;
            // otherwise it is 0.
            intent.putExtra("city_id", String.valueOf(activity.cityIdForTop));
            intent.putExtra("majorCategoryScriptIndex", scriptIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.startActivity(intent);
    }

    // SIM卡是否可用
    static boolean isSimReady(MemberCenterPostContentActivity activity) {
        TelephonyManager telephonyManager = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Returns false when there is no telephony service or when the SIM is in any state other
        // than READY.
        return telephonyManager != null
                && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    // 发送删除帖子的短信
    static void sendDeleteSms(MemberCenterPostContentActivity activity) {
        // The text is the DataCore delete prefix followed by smsPost's puid, so this needs
        // smsPost, which is non-null only on the SMS path because onCreate finishes when it is
        // missing.
        String number = DataCore.getUpdateMessage(ClientApplication.getContext());
        String content = DataCore.getDeleteSmsPrefix(ClientApplication.getContext())
                + activity.smsPost.getPuid();
        // A null or empty number sends nothing and shows the "cannot get number" prompt instead.
        if (number != null && number.length() > 0) {
            // No sent or delivery intents are passed, so the following toast only means the
            // message was handed to SmsManager, not that the deletion succeeded.
            SmsManager.getDefault().sendTextMessage(number, null, content, null, null);
            activity.showToast(activity.getString(R.string.postContent_show_delete_result_prompt));
        } else {
            activity.showToast(activity.getString(R.string.postContent_cannot_getnumber_for_del));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_center_post_content);
        // The loading view is found before any branch, so showLoading and hideLoading work on
        // every path.
        loadingLayout = (LinearLayout) findViewById(R.id.item_progress_large);

        appContext = getApplicationContext();

        Intent dataIntent = getIntent();
        // Without an intent none of the paths has its data, so the screen closes.
        if (dataIntent == null) {
            finish();
            return;
        }

        ((TextView) findViewById(R.id.center_text)).setText("信息详情");

        // Clears the cached toast so the first showToast call creates a new Toast.
        toastShow = null;

        // 刷新，修改，上下架，删除按钮
        topButton = (LinearLayout) findViewById(R.id.expand_top_button);
        topText = (TextView) findViewById(R.id.expand_top_textview);
        topImage = (ImageView) findViewById(R.id.expand_top_imageview);
        refreshButton = (LinearLayout) findViewById(R.id.expand_refresh_button);
        refreshText = (TextView) findViewById(R.id.expand_refresh_textview);
        refreshImage = (ImageView) findViewById(R.id.expand_refresh_imageview);
        changeButton = (LinearLayout) findViewById(R.id.expand_change_button);
        changeText = (TextView) findViewById(R.id.expand_change_textview);
        changeImage = (ImageView) findViewById(R.id.expand_change_imageview);
        onoffButton = (LinearLayout) findViewById(
                R.id.expand_onoff_button);
        onoffText = (TextView) findViewById(
                R.id.resume_onoff_btn_text);
        deleteButton = (LinearLayout) findViewById(R.id.expand_delete_button);
        deleteText = (TextView) findViewById(R.id.delete_button_text);
        deleteImage = (ImageView) findViewById(R.id.expand_delete_imageview);
        deleteOneButton = (LinearLayout) findViewById(R.id.expand_delete_one_button);

        // Expansion area that holds both button rows; the agent path and a bad agent puid hide it.
        listExpandLayout = (LinearLayout) findViewById(R.id.list_expande_layout);

        groupButtonLayout = (LinearLayout) findViewById(R.id.group_bt_layout);
        oneButtonLayout = (LinearLayout) findViewById(R.id.one_bt_layout);

        // 刷新点击事件
        refreshButton.setOnClickListener(new RefreshClickListener(this));

        // 修改事件
        changeButton.setOnClickListener(new ChangeClickListener(this));

        // 删除事件
        deleteButton.setOnClickListener(new DeleteClickListener(this));

        // 头部置顶事件
        topButton.setOnClickListener(new PostContentEditClickListener(this));

        // 头部开启事件
        onoffButton.setOnClickListener(new OnoffClickListener(this));

        // Every comparison below checks for null first, so a missing extra falls through to the
        // default path.
        extraFrom = dataIntent.getStringExtra(EXTRA_FROM);

        // SMS path: the post is already in the DataCore cache, so the detail view is filled
        // locally and no network request is made.
        if (null != extraFrom && extraFrom.equals(EXTRA_FROM_SMS)) {
            // 带有短信，则更改UI，隐藏部分Button等！

            smsPost = (PostData2) DataCore.getCache(
                    dataIntent.getStringExtra(EXTRA_POST_SMS), true);

            // A cache miss leaves nothing to show, so the activity closes.
            if (smsPost == null) {
                finish();
                return;
            }

            // The post is rendered before the loading view is hidden.
            fillScrollView();
            hideLoading();

            // The button group is swapped for the single-button row.
            groupButtonLayout.setVisibility(View.GONE);
            oneButtonLayout.setVisibility(View.VISIBLE);

            TextView text = (TextView) findViewById(
                    R.id.delete_one_button_text);
            text.setText("短信删除");

            // The single delete button gets its listener only on this path.
            deleteOneButton.setOnClickListener(new DeleteOneClickListener(
                    this));
        }
        // 来自经纪人
        else if (extraFrom != null && extraFrom.equals(EXTRA_FROM_AGENT)) {
            // Agent path: only the puid is used, and the post is fetched by puid.
            this.puid = dataIntent.getStringExtra(PUID);

            networkNoResponseMsg = this
                    .getString(R.string.networknoresponse);
            networkErrorMsg = this.getString(R.string.networkerror);

            showLoading();


            // An empty puid cannot be requested, so the loading view is hidden, the expansion area
            // is removed and the user is told to go back and retry.
            if (TextUtils.isEmpty(puid)) {

                hideLoading();

                listExpandLayout.setVisibility(View.GONE);

                toast("帖子列表数据有误，无法下载正确的帖子详情数据，请返回重试！");

            } else {

                // The request starts, and then every button row is hidden, leaving this path
                // read-only.
                this.loadPostByPuid(this.puid);

                listExpandLayout.setVisibility(View.GONE);

                groupButtonLayout.setVisibility(View.GONE);
                oneButtonLayout.setVisibility(View.GONE);

            }

        }
        // 来自服务店铺
        else if (extraFrom != null
                && extraFrom.equals(EXTRA_FROM_SERVICE_SHOP)) {
            Context context = appContext;
            String loginUserId = LoginManager.getUserId();

            // A user who is not logged in has no id, so parsing falls back to 0.
            int userId = ImageUrlUtils.parseInt(loginUserId, 0);
            postId = dataIntent.getStringExtra("postId");
            cityId = dataIntent.getIntExtra("cityId", 0);
            cityCommonId = dataIntent.getIntExtra("cityCommonId", 0);
            categoryId = dataIntent.getIntExtra("categoryId", 0);
            majorCategoryId = dataIntent.getIntExtra("majorCategoryId", -1);
            // fetchPost passes this value instead of majorCategoryId when the service-shop path is
            // active; it is -1 when the extra is absent.
            majorCategoryScriptIndex = dataIntent.getIntExtra("majorCategoryScriptIndex", -1);
            this.puid = dataIntent.getStringExtra(PUID);

            canCard = dataIntent.getIntExtra("canCard", -1);
            canEdit = dataIntent.getIntExtra("canEdit", -1);
            canDelete = dataIntent.getIntExtra("canDelete", -1);

            int postIdInt = ImageUrlUtils.parseInt(postId, 0);
            int puidInt = ImageUrlUtils.parseInt(puid, 0);

            // Builds the post from the extras alone; a postId or puid that cannot be parsed
            // becomes 0.
            postItem = new PostData2(cityId, categoryId, majorCategoryId, postIdInt, userId, null, null, -1, null, true, puidInt);

            networkNoResponseMsg = this
                    .getString(R.string.networknoresponse);
            networkErrorMsg = this.getString(R.string.networkerror);

            showLoading();

            // The detail request runs only when both category ids arrived; otherwise the loading
            // view is hidden and an error toast is shown.
            if (categoryId != 0 && majorCategoryId != -1) {
                loadPostByPuid(puid);

                listExpandLayout.setVisibility(View.VISIBLE);
                groupButtonLayout.setVisibility(View.VISIBLE);
                oneButtonLayout.setVisibility(View.GONE);

                // Top and on/off are hidden here, and the refresh button is relabelled as punch
                // card.
                topButton.setVisibility(View.GONE);
                onoffButton.setVisibility(View.GONE);

                refreshText.setText("打卡");

                // Only canCard == 1 enables punch card; any other value, including the -1 used
                // when absent, disables it and greys it out.
                if (canCard == 1) {
                    refreshButton.setEnabled(true);
                } else {
                    refreshButton.setEnabled(false);
                    refreshText.setTextColor(getResources().getColor(R.color.refresh_gray));
                    refreshImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_expand_menu_refresh_noclickable));
                }

                if (canEdit == 1) {
                    changeButton.setEnabled(true);
                } else {
                    changeButton.setEnabled(false);
                    changeText.setTextColor(getResources().getColor(R.color.refresh_gray));
                    changeImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_expand_menu_edit_noclickable));
                }

                if (canDelete == 1) {
                    deleteButton.setEnabled(true);
                } else {
                    deleteText.setTextColor(getResources().getColor(R.color.refresh_gray));
                    deleteImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_expand_menu_delete_noclickable));
                    deleteButton.setEnabled(false);
                }

            } else {

                hideLoading();

                this.toast("帖子列表数据有误，无法下载正确的帖子详情数据，请返回重试！");
            }
        } else {

            // Default path: the post comes from the DataCore cache, and the extras supply the ids
            // used for requests.
            mType = dataIntent.getIntExtra("mType", 0);
            postId = dataIntent.getStringExtra("postId");
            cityId = dataIntent.getIntExtra("cityId", 0);
            cityIdForTop = dataIntent.getIntExtra("cityIdForTop", 0);
            categoryId = dataIntent.getIntExtra("categoryId", 0);
            majorCategoryId = dataIntent.getIntExtra("majorCategoryId", -1);
            userIdPost = dataIntent.getStringExtra("userId_post");
            fromResume = dataIntent.getBooleanExtra("fromResume", false);
            resumeStatus = dataIntent.getIntExtra("resumeStatus", -1);
            this.puid = dataIntent.getStringExtra(PUID);

            // 设置上下架的状态
            if (resumeStatus == 1) {
                // Status 1 shows "close" and status 2 shows "open"; any other value keeps the
                // label from the layout.
                onoffText.setText("关闭");
            } else if (resumeStatus == 2) {
                onoffText.setText("开启");
            }

            // Ordinary posts use the "key1" cache entry and agent posts use "key2"; if the entry
            // is missing, the activity closes.
            if (!fromResume) {
                if (!DataCore
                        .hasCache(dataIntent.getStringExtra("key1"))) {
                    finish();
                    return;
                }
                postItem = (PostData2) DataCore.getCache(
                        dataIntent.getStringExtra("key1"), true);
            } else {
                if (!DataCore
                        .hasCache(dataIntent
                                .getStringExtra("key2"))) {
                    finish();
                    return;
                }
                postItem = (PostData2) DataCore
                        .getCache(dataIntent
                                .getStringExtra("key2"),
                                true);
            }

            // These messages must be loaded before any request can fail, because dialog 5 reads
            // them.
            networkNoResponseMsg = this
                    .getString(R.string.networknoresponse);
            networkErrorMsg = this.getString(R.string.networkerror);

            showLoading();

            // Same gate as the service-shop path: without both category ids, no request is sent
            // and no buttons are configured.
            if (categoryId != 0 && majorCategoryId != -1) {

                // The request is sent first; button states below are set from the cached post and
                // do not wait for the reply.
                this.loadPostByPuid(puid);

                // 根据 是不是经纪人帖
                if (!fromResume) {
                    groupButtonLayout.setVisibility(View.VISIBLE);
                    oneButtonLayout.setVisibility(View.GONE);

                    // 设置 特殊按钮不能点
                    if (postItem != null) {
                        int status = postItem.getStatus();
                        if (status != 1
                                && status != 2) {
                            changeButton.setEnabled(false);
                            changeButton.setFocusable(false);
                            changeImage
                                    .setBackgroundDrawable(getResources()
                                            .getDrawable(
                                                    R.drawable.ic_expand_menu_edit_noclickable));
                            changeText.setTextColor(GJApplication.getInstance()
                                    .getResources()
                                    .getColorStateList(R.color.refresh_gray));
                        }

                        // Only status 5 disables delete on this path.
                        if (status == 5) {
                            deleteButton.setEnabled(false);
                            deleteButton.setFocusable(false);
                            deleteImage
                                    .setBackgroundDrawable(getResources()
                                            .getDrawable(
                                                    R.drawable.ic_expand_menu_delete_noclickable));
                            deleteText.setTextColor(GJApplication.getInstance()
                                    .getResources()
                                    .getColorStateList(R.color.refresh_gray));

                        }
                    }
                    if (postItem != null) {
                        int catType = postItem.getCategoryId();
                        postItem.getMajorCategory();

                        // Only categories 10, 7, 14, 2, 3, 6, 1, 9 and 12 make the top button
                        // visible; for other categories its visibility is left as the layout sets
                        // it.
                        if (catType == 10
                                || catType == 7
                                || catType == 14
                                || catType == 2
                                || catType == 3
                                || catType == 6
                                || catType == 1
                                || catType == 9
                                || catType == 12) {
                            topButton.setVisibility(View.VISIBLE);
                            int status = postItem.getStatus();

                            // Top stays enabled unless the status is 5, 6 or 8. For example,
                            // status 6 shows the top button but disables it and greys it out.
                            if (status != 5 && status != 6 && status != 8) {
                                topButton.setEnabled(true);
                                topButton.setFocusable(true);
                            } else {
                                // 设置 特殊按钮不能点
                                topButton.setEnabled(false);
                                topButton.setFocusable(false);
                                topImage
                                        .setBackgroundDrawable(getResources()
                                                .getDrawable(
                                                        R.drawable.ic_expand_menu_top_noclickable));
                                topText.setTextColor(GJApplication.getInstance()
                                        .getResources()
                                        .getColorStateList(R.color.refresh_gray));

                            }

                        }

                    } else {
                        // Reached only when postItem is null.
                        topButton.setVisibility(View.GONE);
                    }
                    // 设置 开启 和下架的状态
                    if (postItem != null
                            && (postItem.getCategoryId() == 11 || postItem
                            .getCategoryId() == 8)) {
                        // On ordinary posts the on/off button appears only for categories 11 and
                        // 8.
                        onoffButton.setVisibility(View.VISIBLE);
                    }

                    // Refresh is enabled only when mType is not 2, a post exists and the post
                    // reports that it can be refreshed.
                    if (mType != 2 && postItem != null && postItem.canRefresh()) {
                        if (firstLoad) {
                            firstLoad = false;
                            if (handler != null) {
                                handler.sendEmptyMessage(4387);
                            }
                        }
                        refreshButton.setEnabled(true);
                        refreshText.setTextColor(GJApplication.getInstance()
                                .getResources()
                                .getColorStateList(R.color.white));
                        // Replaces the RefreshClickListener set earlier in onCreate.
                        refreshButton
                                .setOnClickListener(new RefreshListener(
                                        this));
                    } else {
                        // 设置 特殊按钮不能点
                        refreshButton.setEnabled(false);
                        refreshButton.setFocusable(false);
                        refreshImage
                                .setBackgroundDrawable(getResources()
                                        .getDrawable(
                                                R.drawable.ic_expand_menu_refresh_noclickable));
                        refreshText.setTextColor(GJApplication.getInstance()
                                .getResources()
                                .getColorStateList(R.color.refresh_gray));

                    }
                } else {// 从经纪人帖子列表来的帖子详情

                    // Agent posts always show on/off, and refresh does not check mType.
                    groupButtonLayout.setVisibility(View.VISIBLE);
                    oneButtonLayout.setVisibility(View.GONE);
                    onoffButton.setVisibility(View.VISIBLE);

                    // 设置刷新
                    if (postItem != null && postItem.canRefresh()) {
                        if (firstLoad) {
                            firstLoad = false;
                            if (handler != null) {
                                handler.sendEmptyMessage(4387);
                            }
                        }
                        refreshButton.setEnabled(true);
                        refreshText.setTextColor(GJApplication.getInstance()
                                .getResources()
                                .getColorStateList(R.color.white));
                        // Agent posts use their own refresh listener in place of the earlier one.
                        refreshButton
                                .setOnClickListener(new RefreshAfterResumeListener(
                                        this));
                    } else {
                        // 设置 特殊按钮不能点
                        refreshButton.setEnabled(false);
                        refreshButton.setFocusable(false);
                        refreshImage
                                .setBackgroundDrawable(getResources()
                                        .getDrawable(
                                                R.drawable.ic_expand_menu_refresh_noclickable));
                        refreshText.setTextColor(GJApplication.getInstance()
                                .getResources()
                                .getColorStateList(R.color.refresh_gray));

                    }

                }
            } else {

                // This toast is separate from toastShow, so onBackPressed does not cancel it.
                hideLoading();

                Toast.makeText(this, "帖子列表数据有误，无法下载正确的帖子详情数据，请返回重试！",
                        Toast.LENGTH_SHORT).show();

            }

        }

    }

    /**
     * Keeps one Toast instance, so repeated calls replace its text instead of queueing new toasts;
     * nothing is shown while the activity is finishing.
     */
    public final void showToast(String str) {
        if (!isFinishing()) {
            if (toastShow == null) {
                toastShow = Toast.makeText(this, str, Toast.LENGTH_LONG);
            } else {
                toastShow.setText(str);
            }

            toastShow.show();
        }

    }

    private Toast toastShow = null;

    @Override
    public void onBackPressed() {
        // Cancels the shared toast so it does not stay on screen after the user leaves.
        if (!isFinishing() && toastShow != null) {
            toastShow.cancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 102 with result 6 is forwarded: this activity passes the same result
        // and data to its caller and closes. All other results are ignored.
        if (requestCode == 102 && resultCode == 6) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only dialog id 5 is built here; other ids go to the superclass.
        switch (id) {
            case 5:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                if (errorType == 1 || errorType == 3) {
                    builder.setMessage(networkNoResponseMsg);
                } else {
                    builder.setMessage(networkErrorMsg);
                }
                if (errorType == 1 || errorType == 3) {
                    builder.setPositiveButton("重试", new RetryListener(this));
                    builder.setNegativeButton("取消", new CancelListener(this));
                } else {
                    builder.setNegativeButton("确定", new ConfirmListener(this));
                }
                // The built dialog is also kept in a field.
                dialog = builder.create();
                return dialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * Shared by both request forms in punchOrRefresh.
     */
    private HttpCompleteListener requestCallback = new RequestCallback(this);

    // 发送刷新请求
    public final void sendRefresh(final PostData2 post) {
        // Three cases: a non-null post is refreshed from its own fields; a null post on the
        // service-shop path is refreshed from the activity's fields; any other case posts message
        // 260 without sending a request.
        ApiRequests apiRequests = ApiRequests.getInstance();
        SendRefreshCallback sendRefreshCallback = new SendRefreshCallback(this, post);

        if (post != null) {
            try {
                showProgressDialog("请稍等...", true);
                apiRequests.requestRefresh(getApplicationContext(), sendRefreshCallback, post.getCityIndex(), post.getCategoryId(),
                        post.getMajorCategory(), String.valueOf(post.getId()), String.valueOf(post.getPuid()),
                        ClientParams.getRequestId());
            } catch (Exception e) {
                // If building or sending the request throws, message 260 is posted and the
                // progress dialog is dismissed.
                handler.sendEmptyMessage(260);
                dismissProgressDialog();
            }
        } else if (null != extraFrom && extraFrom.equals(EXTRA_FROM_SERVICE_SHOP)) {
            showProgressDialog("请稍等...", true);
            // This form has no try block, unlike the post-based call above.
            apiRequests.requestRefresh(getApplicationContext(), sendRefreshCallback, cityId, categoryId, majorCategoryId, postId, puid, ClientParams.getRequestId());
        } else {
            handler.sendEmptyMessage(260);
        }
    }

    // 打卡或刷新
    public final void punchOrRefresh(PostData2 post) {
        // A null post does nothing. On the service-shop path a "card" request is sent with
        // cityCommonId and event 800 is recorded; otherwise the post is requested with the user's
        // details. Both replies go to requestCallback.
        if (post != null) {
            try {
                if (null != extraFrom
                        && extraFrom.equals(EXTRA_FROM_SERVICE_SHOP)) {
                    showProgressDialog("打卡中...", true);
                    String loginUserId = LoginManager.getUserId();
                    ApiRequests apiRequests = ApiRequests.getInstance();
                    apiRequests.requestServiceStore(appContext,
                            requestCallback, "card", loginUserId,
                            postId, cityCommonId, -1, -1);
                    ClientApplication.getRecorder().recordEvent(800);
                } else {
                    showProgressDialog("正在刷新...", true);

                    ApiRequests apiRequests = ApiRequests.getInstance();
                    apiRequests.requestPostWithUser(appContext, requestCallback, post);
                }
            } catch (Exception e) {
                e.printStackTrace();

                // On failure the progress dialog is dismissed so it does not stay open.
                dismissProgressDialog();
            }
        }
    }

    // 删除post的确认对话框
    public final void confirmDelete(PostData2 post) {
        // The given post replaces postItem before the dialog appears, so later code that reads
        // postItem sees this post.
        postItem = post;
        showConfirmDialog("确认删除此信息？", new DeleteConfirmListener(this));
    }

    // 最多提示三次
    protected final void showRefreshHint() {
        // Counts 0, 1 and 2 show the hint and are stored as 1, 2 and 3; once the stored count
        // reaches 3, the hint is never shown again.
        int hintCount = DataCore.getRefreshPromptCount(appContext);
        if (hintCount < 3) {
            hintCount++;
            DataCore.setRefreshPromptCount(appContext, hintCount);
            showToast("点击“刷新”按钮，将帖子更新至分类列表顶部");
        }
    }

    /**
     * Set from the cache on the default path and from extras on the service-shop path; it stays
     * null on the SMS and agent paths.
     */
    PostData2 postItem;
    private String postId;
    private int cityId;
    private int cityCommonId;
    int cityIdForTop;
    private int categoryId;
    private int majorCategoryId;
    private int majorCategoryScriptIndex;

    // 以下变量用来获取短信详情
    public PostData2 smsPost;

    public final void loadPost() {
        // Message 2, with arg1 0 and arg2 2, reaches the handler before the request is sent.
        Message message = new Message();
        message.what = 2;
        message.arg1 = 0;
        message.arg2 = 2;
        handler.sendMessage(message);

        Context context = appContext;
        String loginUserId = LoginManager.getUserId();
        String mPassportCode = LoginManager.getToken(appContext);

        int userId = 0;
        // 未登录时userid为空，解析失败取0
        userId = ImageUrlUtils.parseInt(loginUserId, 0);
        // Choosing the id and flag: the service-shop path sends the login id with flag 0; an
        // ordinary post sends the owner's id with flag 1 when the user is logged out or is not the
        // owner, and the login id with flag 0 when they are the owner. For example, logged-in user
        // 100 viewing a post owned by 200 calls fetchPost(post, 200, 1).
        if (!fromResume) {// 非经纪人

            if (null != extraFrom
                    && extraFrom.equals(EXTRA_FROM_SERVICE_SHOP)) {
                fetchPost(postItem, userId, 0);
            } else {
                if (TextUtils.isEmpty(loginUserId) || mPassportCode == null) {
                    // 未登录状态,打开用户发布贴
                    fetchPost(postItem, ImageUrlUtils.parseInt(postItem.getUserId(), 0), 1);
                } else {
                    if (userId != ImageUrlUtils.parseInt(postItem.getUserId(), 0)) {
                        // 私有域
                        fetchPost(postItem, ImageUrlUtils.parseInt(postItem.getUserId(), 0), 1);
                    } else {
                        // 已登录状态
                        fetchPost(postItem, userId, 0);
                    }
                }
            }
        } else {
            int loginUserIdInt;

            // Agent posts with no login fall back to the poster's id from the extras and use flag
            // 1.
            if (TextUtils.isEmpty(loginUserId) || mPassportCode == null) {

                loginUserIdInt = ImageUrlUtils.parseInt(userIdPost, 0);
                fetchPost(postItem, loginUserIdInt, 1);
            } else {
                loginUserIdInt = ImageUrlUtils.parseInt(loginUserId, 0);
                fetchPost(postItem, loginUserIdInt, 0);
            }

        }

    }

    private void fetchPost(PostData2 postItem, int userId,
                           int myselfPublic) {
        // The postItem parameter hides the field of the same name.
        ApiRequests apiRequests = ApiRequests.getInstance();
        FetchPostCallback fetchPostCallback = new FetchPostCallback(this);
        // The same request id is recorded with event 95 and then sent with the request.
        String mPuid = ClientParams.getRequestId();
        ClientApplication.getRecorder().recordEventValue(95, mPuid);

        // A postId that cannot be parsed is sent as 0.
        int postIdInt = ImageUrlUtils.parseInt(postId, 0);
        // The service-shop form sends majorCategoryScriptIndex where the other form sends
        // majorCategoryId.
        if (null != extraFrom && extraFrom.equals(EXTRA_FROM_SERVICE_SHOP)) {
            apiRequests.fetchPostDetail(appContext,
                    fetchPostCallback, postItem, cityId,
                    categoryId, majorCategoryScriptIndex, postIdInt, mPuid,
                    userId, myselfPublic);
        } else {
            apiRequests.fetchPostDetail(appContext, fetchPostCallback,
                    postItem, cityId, categoryId, majorCategoryId, postIdInt, mPuid,
                    userId, myselfPublic);
        }
    }

    /**
     * 填充初始化扩展区域
     */
    public final void fillScrollView() {
        // The view is always looked up and typed, but it is filled only when smsPost is set.
        scrollView = (PostContentScrollView) this
                .findViewById(R.id.scrollView);
        scrollView.setFromType(35);
        if (smsPost != null) {
            PostContentScrollView view = scrollView;
            PostData2 post = smsPost;
            // Builds the full row list and copies only the allowed rows into retData.
            Vector<Result> data = post.buildDetailRows();
            Vector<Result> retData = new Vector<Result>();
            for (Result result : data) {

                // 只保留以下类型的行，并去掉均价
                if (result.code != 0
                        && result.code != 1
                        && result.code != 2
                        && result.code != 3
                        && result.code != 4
                        && result.code != 5
                        && result.code != 8
                        && result.code != 9
                        && result.code != 10
                        && result.code != 11
                        && result.code != 12
                        && result.code != 24) {
                    continue;
                } else if (result.title.equals("avg_price")) {
                    continue;
                }
                retData.add(result);
            }

            // A missing or unparseable image_count counts as 0, so no image row is added.
            int imageCount = ImageUrlUtils.parseInt(post.getField("image_count"), 0);
            if (imageCount > 0) {
                // 图片行放在标题行之后
                Result images = new Result(5);
                // The image row goes at index 1 when the first row of the unfiltered list has code
                // 1, otherwise at index 0.
                retData.add(data.get(0).code == 1 ? 1 : 0, images);
            }
            view.setData(post, retData);
            // The items are rebuilt after setData so the new rows appear.
            scrollView.rebuildItems();
        }
    }

    // 处理编辑事件中的开启和下架
    public final void submit(final int mFlag) {
        // The progress dialog opens before the request; the callback receives mFlag so it knows
        // which state was requested.
        showProgressDialog("提交中...", true);
        ApiRequests names = ApiRequests.getInstance();
        SubmitCallback submitCallback = new SubmitCallback(this, mFlag);
        try {
            names.setResumeStatus(this, submitCallback, puid, mFlag);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            // On failure the on/off button is made clickable again.
            onoffButton.setClickable(true);
        }

    }

    final void hideLoading() {
        // findViewById returns null when the layout lacks the view, so both helpers check for
        // null.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.VISIBLE);
    }

    private PostContentScrollView scrollView;

    /**
     * Records event 171, builds a detail POST for the puid, attaches PostDetailCallback and
     * submits it to the shared HttpService. It shows no progress dialog of its own; callers show
     * the loading view first.
     */
    private void loadPostByPuid(String puid) {

        ApiRequests names = ApiRequests.getInstance();

        PostDetailCallback mPostDetailCallback = new PostDetailCallback(this);

        ClientApplication.getRecorder().recordEvent(171);
        HttpPost httpPost = ApiRequestBuilder.buildPostDetailRequest(getApplicationContext(),
                puid);
        HttpRequestEntry entry = new HttpRequestEntry(0,
                httpPost);
        entry.setListener(mPostDetailCallback);
        HttpService.getInstance().submit(entry);

    }
}
