/*
 * Shows the outcome of a house subscribe request and the recommended houses that go with it. The
 * request is fetched from a cache using the "request_key" intent extra. onCreate either plays a
 * scanning banner (fromType 1) or shows the content panel right away, then either subscribes first
 * or loads the house list directly. The list comes through NetworkQueue, is parsed from JSON, and
 * is reported to the handler as a what code: 0 for data, -1 for failure, -2 for an empty list.
 * Screen transitions go through postDelayed, so they never run less than 3 s after startTime. The
 * activity also listens for IM conversations between onCreate and onDestroy, and shows a request
 * count read from the local talk_request table.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.garield.db.LocalDbHelper;
import com.oblalor.android.garield.db.RequestKeyHelper;
import com.oblalor.android.garield.image.ImageFetcher;
import com.oblalor.android.garield.searchroom.model.SubscribeRequest;
import com.oblalor.android.garield.net.SubscribeCondition;
import com.oblalor.android.garield.subscribe.SubscribeHouseListParams;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.nav.CategoryNavigator;
import com.oblalor.android.nav.CollectManager;
import com.oblalor.android.nav.PageRouterBuilder;
import com.oblalor.im.ConversationUpdateListener;
import com.oblalor.im.ImListenerRegistry;
import com.oblalor.im.ImUtils;
import com.oblalor.im.model.Conversation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseActivity21 extends GJLifeActivity implements View.OnClickListener, ConversationUpdateListener {
    /**
     * Time at which the banner or content panel was last shown. While it is still zero,
     * postDelayed waits the full 3000 ms.
     */
    private long startTime;
    public final long delayMillis = 3000;
    /**
     * Same bound as the page wrap in loadNextPage, which cycles pages 1 through 5.
     */
    public final int maxRound = 5;
    /**
     * Count currently on screen. After the first load, updateCount skips any count equal to it.
     */
    int displayedCount;
    private TextView titleView;
    private View contentView;
    TextView tvCount;
    private ImageView ivScan;
    private ImageView ivScanAnim;
    private Animation slideInAnim;
    private AnimationDrawable scanDrawable;
    AnimationDrawable loadingDrawable;
    ImageView ivLoading;
    View bannerView;
    View postLayout;
    protected Bitmap avatarHolder;
    protected Bitmap avatarLoading;
    protected Bitmap imageHolder;
    protected Bitmap imageLoading;
    protected Bitmap imageError;
    ViewGroup dataContainer;
    ViewGroup houseListContainer;
    ViewGroup tipContainer;
    private TextView tvTip;
    private View btnCloseTip;
    LinearLayout listLayout;
    private TextView tvFooterTip;
    TextView tvCountLabel;
    HouseDataResult houseData;
    private String requestKey;
    View infoBar;
    View tipView;
    private View btnAction;
    private View btnRefresh;
    private TextView tvLookAt;
    View footerView;
    private View footerCloseView;
    private View footerTipView;
    TextView tvFooterAction;
    TextView tvInfo1;
    TextView tvInfo2;
    SubscribeRequest subscribeRequest;
    /**
     * The five top-level panels that showOnly switches between: banner, content, tip, info bar and
     * post layout.
     */
    ArrayList animViews = new ArrayList();
    private boolean initialized = false;
    public final String defaultNickname = "示例网友";
    public final String emptyText = "";
    /**
     * Taken from the "extra_from" extra. A value of 1 selects the scan-banner entry, the one-time
     * waiting tip and the banner-out animation. Any other value goes straight to the content
     * panel.
     */
    protected int fromType = 0;
    public final String resendText = "重新推送";
    public final String cancelText = "取消推送";
    public final String dailyPushTip = "每日推送最新房源，好房子不再错过";
    public final String tooFrequentTip = "消息推送太频繁？不再接收此类信息";
    public final String cancelConfirmMsg = "取消推送后将无法再接收到优质房源推荐。确定要取消吗？";
    public final String successMsg = "操作成功";
    public final String failMsg = "操作失败！请检查网络状况";
    public final String cancelSuccessMsg = "取消推送成功";
    public final String cancelFailMsg = "操作失败！请检查网络状况";
    public final String collectSuccessMsg = "收藏成功，您可以在“看房记”中查看、备注房源哦";
    public final String collectFailMsg = "收藏失败！请检查网络状况";
    public final String uncollectSuccessMsg = "取消收藏成功";
    public final String uncollectFailMsg = "取消收藏失败！请检查网络状况";
    /**
     * Field initializers build waitingTip and adviceTip from this default text. Changing it later
     * has no effect on them unless they are rebuilt, as onCreate does.
     */
    public String goodHouseText = "好房子";
    public String noHouseText = "暂未找到合适的房源";
    public String waitingTip = "请等待经纪人响应，或者先到\"" + goodHouseText + "\"看看";
    public String sorryMatchTip = "抱歉,未能匹配到合适的经纪人为您服务";
    public String adviceTip = "建议您,修改找房意向或到\"" + goodHouseText + "\"看看";
    /**
     * True when the request reports at least one agent. showWaitingTip then picks the waiting
     * message over the no-agent message.
     */
    boolean hasWaitingAgent = false;
    /**
     * While true, updateCount always posts ShowCountRunnable. clearFirstLoad ends this phase.
     */
    boolean firstLoad = true;
    /**
     * Ensures showWaitingTip shows at most one tip per activity instance.
     */
    boolean tipShown = false;
    /**
     * False until the first showHouseList call. It decides whether that call plays the banner-out
     * animation and resets the list.
     */
    boolean dataLoaded = false;
    /**
     * When true, isContentUnscrollable returns false on API 14 and later.
     */
    boolean skipScrollCheck = false;
    /**
     * One-based page sent by reloadData. It is overwritten with the page in each response and
     * advanced by loadNextPage.
     */
    int pageIndex = 1;
    private boolean showActions = true;
    private boolean needLoad = true;
    private boolean showCollect = true;
    /**
     * These values match the what codes that handleHouseListResponse sends.
     */
    private final int statusSuccess = 0;
    private final int statusFail = -1;
    private final int statusEmpty = -2;
    /**
     * onActivityResult matches these request codes as the literals 101 and 102.
     */
    private final int requestCodeSelect = 101;
    private final int requestCodeRefresh = 102;
    Handler handler = new ResponseHandler(this);

    /**
     * Clears firstLoad, so later updateCount calls only post an update when the count changes.
     */
    static void clearFirstLoad(ResponseActivity21 activity, boolean value) {
        activity.firstLoad = false;
    }

    /**
     * Drops the cached footer. The next getFooterView call inflates and wires a new one.
     */
    static void clearFooterView(ResponseActivity21 activity, View view) {
        activity.footerView = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bails out before touching any view if the application stopped unexpectedly or the
        // activity is already finishing.
        if (this.mApplicationStopedUnexpectedly || isFinishing()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_subscribe_response);
        Intent intent = getIntent();
        if (intent != null) {
            this.fromType = intent.getIntExtra("extra_from", 0);
            this.requestKey = intent.getStringExtra("request_key");
            this.subscribeRequest = (SubscribeRequest) ImUtils.getCachedObject(this.requestKey, true);
        }
        // Nothing on this screen can render without a subscribe request, so the activity closes
        // itself.
        boolean validData = this.subscribeRequest != null;
        if (!validData) {
            finish();
            return;
        }
        this.hasWaitingAgent = this.subscribeRequest != null && this.subscribeRequest.agentCount > 0;
        // showActions must be set before needLoad, which reads it. In the house app both
        // showActions and needLoad are always false.
        this.showActions = GJApplication.isHouseApp ? false : true;
        // Example: outside the house app, fromType 0 with pushStatus 2 gives false and goes to
        // reloadData. fromType 1, or pushStatus 0, subscribes first.
        this.needLoad = this.showActions && (this.fromType == 1 || this.subscribeRequest.pushStatus == 0);
        this.showCollect = GJApplication.isHouseApp ? false : true;
        // Only houseType 5, 3 and 1 change the label. Any other type keeps the default.
        if (GJApplication.isHouseApp) {
            if (this.subscribeRequest.houseType == 5) {
                this.goodHouseText = "二手房";
            } else if (this.subscribeRequest.houseType == 3) {
                this.goodHouseText = "合租房";
            } else if (this.subscribeRequest.houseType == 1) {
                this.goodHouseText = "出租房";
            }
            // The tips are rebuilt because the field initializers already captured the old
            // goodHouseText.
            this.waitingTip = "请等待经纪人响应，或者先到\"" + goodHouseText + "\"看看";
            this.adviceTip = "建议您,修改找房意向或到\"" + goodHouseText + "\"看看";
        }
        // Placeholder bitmaps are decoded once here and shared by every house item that
        // createHouseItem builds.
        this.avatarHolder = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
        this.avatarLoading = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
        this.imageHolder = BitmapFactory.decodeResource(getResources(), R.drawable.image_placeholder);
        this.imageLoading = BitmapFactory.decodeResource(getResources(), R.drawable.image_loading);
        this.imageError = BitmapFactory.decodeResource(getResources(), R.drawable.image_error);
        this.titleView = (TextView) findViewById(R.id.title);
        this.dataContainer = (ViewGroup) findViewById(R.id.data_container);
        this.ivLoading = (ImageView) findViewById(R.id.loading_image);
        this.tvCountLabel = (TextView) findViewById(R.id.count_label);
        this.btnAction = findViewById(R.id.action_button);
        this.tvCount = (TextView) findViewById(R.id.count_text);
        this.bannerView = findViewById(R.id.banner);
        this.ivScan = (ImageView) findViewById(R.id.scan_image);
        this.ivScanAnim = (ImageView) findViewById(R.id.scan_anim_image);
        this.contentView = findViewById(R.id.content_layout);
        this.infoBar = findViewById(R.id.info_bar);
        this.tvInfo1 = (TextView) this.infoBar.findViewById(R.id.info_text1);
        this.tvInfo2 = (TextView) this.infoBar.findViewById(R.id.info_text2);
        this.tvLookAt = (TextView) findViewById(R.id.look_at_button);
        this.tipView = findViewById(R.id.tip_layout);
        this.btnRefresh = findViewById(R.id.refresh_button);
        this.postLayout = findViewById(R.id.post_layout);
        this.houseListContainer = (ViewGroup) findViewById(R.id.house_list_container);
        this.tipContainer = (ViewGroup) findViewById(R.id.tip_container);
        this.tipContainer.setVisibility(View.GONE);
        this.tvTip = (TextView) findViewById(R.id.tip_text);
        this.btnCloseTip = findViewById(R.id.close_tip);
        this.listLayout = (LinearLayout) findViewById(R.id.list_layout);
        this.animViews.add(this.bannerView);
        this.animViews.add(this.contentView);
        this.animViews.add(this.tipView);
        this.animViews.add(this.infoBar);
        this.animViews.add(this.postLayout);
        this.titleView.setText(R.string.response_title);
        this.tvLookAt.setText("去\"" + goodHouseText + "\"看看");
        SubscribeRequest request = this.subscribeRequest;
        if (request != null) {
            TextView tvHouseInfo = (TextView) findViewById(R.id.house_info_text);
            TextView tvRequestInfo = (TextView) findViewById(R.id.request_info_text);
            tvHouseInfo.setText(request.getTitle());
            tvRequestInfo.setText(request.getDescription(getResources()) + ", " + request.getExtraText());
        }
        ImListenerRegistry.getInstance(this).register(this);
        this.tvLookAt.setOnClickListener(this);
        this.btnAction.setOnClickListener(this);
        this.btnCloseTip.setOnClickListener(this);
        this.btnRefresh.setOnClickListener(new RefreshClickListener(this));
        // Scan entry: only the banner is visible. The scan image rotates with a linear
        // interpolator, so its speed is constant, and the frame animation starts. startTime is
        // recorded so that later transitions wait at least 3 s from this moment.
        if (this.fromType == 1) {
            showOnly(this.bannerView, this.animViews);
            if (this.slideInAnim == null) {
                this.slideInAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
                LinearInterpolator lir = new LinearInterpolator();
                this.slideInAnim.setInterpolator(lir);
            }
            if (this.scanDrawable == null) {
                // Relies on the scan_anim_image drawable being an AnimationDrawable. Any other
                // drawable fails this cast.
                this.scanDrawable = (AnimationDrawable) this.ivScanAnim.getDrawable();
            }
            this.ivScan.startAnimation(this.slideInAnim);
            this.scanDrawable.start();
            this.bannerView.invalidate();
            this.startTime = System.currentTimeMillis();
        } else {
            showAdContent();
        }
        // Either subscribes first and then runs AfterSubscribeRunnable, or requests the house list
        // straight away.
        if (this.needLoad) {
            loadSubscribe(false, new AfterSubscribeRunnable(this));
        } else {
            reloadData();
        }
        // firstLoad is still true here, so the local count is shown with the first-load runnable.
        if (this.firstLoad) {
            int count = countLocalRequests();
            updateCount(count);
        }
        // Marks setup as complete. onActivityResult uses this to avoid redrawing views that were
        // never bound.
        this.initialized = true;
    }

    /**
     * Code 101 is the return from the page opened by the action button; it only hides the loading
     * spinner. Code 102 redraws the current items without scrolling to the top or resetting, and
     * only once setup is complete and data exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                stopLoading();
                return;
            case 102:
                if (this.houseData != null && this.initialized) {
                    showHouses(this.houseData.items, false, false);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImListenerRegistry.getInstance(this).unregister(this);
    }

    static void dispatchCount(ResponseActivity21 activity, int count) {
        activity.updateCount(count);
    }

    /**
     * Negative counts are ignored. Both branches post to the UI thread through runOnUiThread, so
     * this can be called from any thread.
     */
    private void updateCount(int count) {
        if (count >= 0) {
            if (this.firstLoad) {
                runOnUiThread(new ShowCountRunnable(this, count));
            } else if (this.displayedCount != count) {
                runOnUiThread(new UpdateCountRunnable(this, count));
            }
        }
    }

    /**
     * Counts rows in talk_request that match a selection built from the request id. Only the row
     * count is used, so the ordering has no effect. A null cursor yields 0. Requires
     * subscribeRequest to be non-null.
     */
    final int countLocalRequests() {
        int count = 0;
        String sql = RequestKeyHelper.buildSelection(this.subscribeRequest.requestId).toString();
        Cursor cur = LocalDbHelper.getInstance(this)
                .query("talk_request", new String[]{"talkid"}, sql, null, null, null, "id desc ");
        if (cur != null) {
            count = cur.getCount();
            cur.close();
        }
        return count;
    }

    /**
     * Both views share one TranslateAnimation instance. Their running animations are cleared first
     * so the new one starts cleanly. The text is set before the animation starts, and the listener
     * receives the same count.
     */
    static void animateCount(ResponseActivity21 activity, int count) {
        activity.tvCountLabel.clearAnimation();
        activity.tvCount.clearAnimation();
        TranslateAnimation animation = (TranslateAnimation) AnimationUtils.loadAnimation(activity,
                R.anim.count_change);
        activity.tvCount.setText(new StringBuilder(String.valueOf(count)).toString());
        activity.tvCount.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new CountAnimationListener(activity, count));
        activity.tvCountLabel.startAnimation(animation);
        activity.tvCount.startAnimation(animation);
    }

    /**
     * Works even when loadingDrawable was never assigned. The spinner image is hidden either way.
     */
    private void stopLoading() {
        if (this.loadingDrawable != null) {
            this.loadingDrawable.stop();
        }
        this.ivLoading.setVisibility(View.GONE);
    }

    /**
     * Shows a tip bar with the fixed 5000 ms display time.
     */
    public final void showTip(String message, int colorId) {
        showTipBar(message, colorId, 5000, false);
    }

    /**
     * Hides the close button and falls back to empty text when text is empty. Any running slide
     * animation is cleared before the new one starts. The background colour is resolved from the
     * resource id, and the listener receives a fixed 5000 ms.
     */
    final void showTipBar(String text, int colorId, long duration, boolean isRefresh) {
        this.btnCloseTip.setVisibility(View.GONE);
        setTextOrDefault(this.tvTip, text, "");
        this.tipContainer.clearAnimation();
        this.tipContainer.setBackgroundColor(getResources().getColor(colorId));
        TranslateAnimation aa = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.tip_slide_in);
        this.tipContainer.setVisibility(View.VISIBLE);
        aa.setAnimationListener(new TipAnimationListener(this, 5000L));
        this.tipContainer.startAnimation(aa);
    }

    /**
     * Drops the previous data and item views before the request goes out, so old items are not
     * shown while loading. The footer is only hidden, so a cached footer survives. If the request
     * id is empty, nothing is enqueued and no handler message follows.
     */
    final void reloadData() {
        this.houseData = null;
        this.houseListContainer.removeAllViews();
        if (this.footerView != null) {
            this.footerView.setVisibility(View.GONE);
        }
        if (this.subscribeRequest != null && !StringUtils.isEmpty(this.subscribeRequest.requestId)) {
            SubscribeHouseListParams param = new SubscribeHouseListParams();
            param.pushStatus = new StringBuilder(String.valueOf(this.subscribeRequest.pushStatus)).toString();
            param.requestId = this.subscribeRequest.requestId;
            param.page = this.pageIndex;
            param.listener = new HouseListRequestListener(this);
            NetworkQueue.getInstance().enqueue(param);
        }
    }

    /**
     * Reads the object at data.LanrenSubscribe.getSubscribeHouseList. A null input or a missing
     * path returns null.
     */
    private static HouseDataResult parseHouseList(JSONObject jo) {
        JSONObject listObject;
        if (jo == null) {
            return null;
        }
        HouseDataResult dataSource = new HouseDataResult();
        try {
            listObject = jo.getJSONObject("data").getJSONObject("LanrenSubscribe").getJSONObject("getSubscribeHouseList");
        } catch (JSONException e) {
            e.printStackTrace();
            listObject = null;
        }
        if (listObject != null) {
            dataSource.message = jo.optString("msg");
            dataSource.page = listObject.optInt("page");
            dataSource.totalCount = listObject.optInt("total");
            int pageSize = listObject.optInt("pageSize");
            // Example: total 25 with pageSize 10 gives true, and total 10 with pageSize 10 gives
            // false. A missing pageSize reads as 0, so any positive total sets hasMore.
            dataSource.hasMore = dataSource.totalCount > pageSize;
            JSONArray array2 = listObject.optJSONArray("list");
            // Without a "list" array, items stays null, and handleHouseListResponse reports that
            // as failure.
            if (array2 != null) {
                dataSource.items = new ArrayList();
                int length = array2.length();
                for (int i = 0; i < length; i++) {
                    JSONObject dataObject2 = array2.optJSONObject(i);
                    if (dataObject2 != null) {
                        PostData2 postData = new PostData2(dataObject2);
                        // Keeps an entry only if it has a non-empty title, Title or
                        // CompanyNameText, or carries an errorStatus key.
                        if (!TextUtils.isEmpty(postData.getField("title")) || !TextUtils.isEmpty(postData.getField("Title")) || !TextUtils.isEmpty(postData.getField("CompanyNameText")) || postData.getFields().containsKey("errorStatus")) {
                            dataSource.items.add(postData);
                        }
                    }
                }
            }
            return dataSource;
        }
        return null;
    }

    /**
     * A request state of 0 means the response body, an InputStream in extra, can be read. An empty
     * item list sends -2 and a non-empty list sends 0. A null result, null items, a JSON error or
     * a failed request all send -1. houseData is assigned before the checks, so it can become null
     * on failure.
     */
    static void handleHouseListResponse(ResponseActivity21 activity, HttpRequestEntry request) {
        if (request != null && request.state == 0) {
            String content = StreamUtils.readString((InputStream) request.extra);
            try {
                activity.houseData = parseHouseList(new JSONObject(content));
                if (activity.houseData != null && activity.houseData.items != null) {
                    if (activity.houseData.items.size() == 0) {
                        sendMessage(activity.handler, -2, null);
                        return;
                    }
                    sendMessage(activity.handler, 0, null);
                    return;
                }
                sendMessage(activity.handler, -1, null);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sendMessage(activity.handler, -1, null);
    }

    static void showHouseList(ResponseActivity21 activity) {
        // Scrolls to the top, and resets only on the first result of a scan entry. pageIndex then
        // takes the page the server returned.
        activity.showHouses(activity.houseData.items, true, !activity.dataLoaded && activity.fromType == 1);
        activity.pageIndex = activity.houseData.page;
        if (activity.fromType == 1 && !activity.dataLoaded) {
            // first result after the scan banner: slide the banner out, then the list in
            TranslateAnimation bannerOut = (TranslateAnimation) AnimationUtils.loadAnimation(activity,
                    R.anim.banner_out);
            // The banner slides out over 1200 ms. fillAfter keeps it off screen once the animation
            // ends, and the banner's listener chains in the list animation.
            bannerOut.setDuration(1200L);
            TranslateAnimation listIn = (TranslateAnimation) AnimationUtils.loadAnimation(activity,
                    R.anim.list_in);
            bannerOut.setFillAfter(true);
            activity.bannerView.clearAnimation();
            activity.postLayout.clearAnimation();
            bannerOut.setAnimationListener(new BannerOutAnimationListener(activity, listIn));
            listIn.setAnimationListener(new ListInAnimationListener(activity));
            // Both branches are scheduled through postDelayed, so the list never replaces the
            // banner or content before the 3 s minimum has passed.
            activity.postDelayed(new BannerExitRunnable(activity, bannerOut));
        } else {
            ShowListRunnable showList = new ShowListRunnable(activity);
            activity.postDelayed(new ShowListWrapperRunnable(activity, showList));
        }
        // Set last, so the checks above still see the value from before this call.
        activity.dataLoaded = true;
    }

    /**
     * Runs at most once, and only for the scan entry. With no waiting agent and noAgentFound
     * false, no tip appears, but tipShown is still set.
     */
    static void showWaitingTip(ResponseActivity21 activity, boolean noAgentFound) {
        if (!activity.tipShown && activity.fromType == 1) {
            activity.tipShown = true;
            if (activity.hasWaitingAgent) {
                activity.showTipBar("正在等待经纪人响应...", R.color.tip_background, 5000L,
                        false);
            } else if (noAgentFound) {
                activity.showTipBar("暂未找到合适的经纪人，先看看这些房源吧",
                        R.color.tip_background, 5000L, false);
            }
        }
    }

    /**
     * Shows the content panel, restarts the 3 s window and stops any scan animation.
     */
    final void showAdContent() {
        showOnly(this.contentView, this.animViews);
        this.startTime = System.currentTimeMillis();
        stopScanAnimation();
    }

    /**
     * Both helpers wrap the runnable in their own runnable class and then defer it through
     * postDelayed.
     */
    public final void runAfterAnim(Runnable runnable) {
        postDelayed(new AfterAnimRunnable(this, runnable));
    }

    public final void runAfterDelay(Runnable runnable) {
        postDelayed(new AfterDelayRunnable(this, runnable));
    }

    // Runs the runnable once at least 3 s have passed since startTime.
    private void postDelayed(Runnable runnable) {
        if (runnable != null) {
            long currentTime = System.currentTimeMillis();
            // Example: with startTime 0 the delay is 3000 ms. 1200 ms after startTime it is 1800
            // ms, and 4000 ms after startTime it is 0.
            long delay = this.startTime != 0 ? currentTime - this.startTime < 3000 ? 3000 - (currentTime - this.startTime) : 0 : 3000;
            this.handler.postDelayed(new DelayedRunnable(this, runnable), delay);
        }
    }

    static void showOnlyView(ResponseActivity21 activity, View view, ArrayList list) {
        showOnly(view, list);
    }

    /**
     * Hides every listed view that is not already GONE, then shows the target, which does not have
     * to be in the list. A null or empty list only shows the target. The list must hold only
     * Views, or the loop's cast throws.
     */
    private static void showOnly(View view, ArrayList arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            for (View v : (ArrayList<View>) arrayList) {
                if (v.getVisibility() != View.GONE) {
                    v.setVisibility(View.GONE);
                }
            }
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * scanDrawable stays null unless the scan entry ran, which is why it is checked here.
     */
    final void stopScanAnimation() {
        this.ivScan.clearAnimation();
        if (this.scanDrawable != null) {
            this.scanDrawable.stop();
        }
    }

    /**
     * Shows the content panel and then requests the list for the current pageIndex.
     */
    protected final void refresh() {
        showAdContent();
        reloadData();
    }

    /**
     * In the house app, look_at_button opens the category navigator with 7 and the request's
     * houseType. action_button hides the spinner and opens the request page with request code 101,
     * which onActivityResult handles. close_tip hides the tip bar.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.look_at_button) {
            if (GJApplication.isHouseApp) {
                CategoryNavigator.getInstance().open(this, 7, this.subscribeRequest.houseType);
            } else {
                CategoryNavigator.getInstance();
                SubscribeCondition condition = this.subscribeRequest.condition;
            }
        } else if (id == R.id.action_button) {
            stopLoading();
            PageRouterBuilder creator = new PageRouterBuilder();
            creator.setRequestCode(101).open(this, this.subscribeRequest.requestId);
        } else if (id == R.id.close_tip) {
            this.tipContainer.setVisibility(View.GONE);
        }
    }

    // Pages cycle from 1 to 5.
    static void loadNextPage(ResponseActivity21 activity) {
        int page;
        // Example: page 3 becomes 4, page 5 wraps to 1, and 0 or a negative value starts at 1.
        // showAdContent restarts the 3 s window before the reload.
        if (activity.pageIndex > 0) {
            page = activity.pageIndex + 1;
            if (page > 5) {
                page = 1;
            }
        } else {
            page = 1;
        }
        activity.pageIndex = page;
        activity.showAdContent();
        activity.reloadData();
    }

    /**
     * Chooses the action by the footer's current label, so these literals must stay identical to
     * the labels in bindFooterText. The cancel label asks for confirmation first, and the resend
     * label subscribes again with isRefresh true and no callback. Any other text does nothing.
     * tvFooterAction exists only once getFooterView has inflated the footer.
     */
    static void onPushActionClicked(ResponseActivity21 activity) {
        if ("取消推送".equals(activity.tvFooterAction.getText().toString())) {
            activity.showConfirmDialog("取消推送",
                    "取消推送后将无法再接收到优质房源推荐。确定要取消吗？",
                    new CancelPushConfirmListener(activity), null);
        } else if ("重新推送".equals(activity.tvFooterAction.getText().toString())) {
            activity.loadSubscribe(true, null);
        }
    }

    // Below API 14 compares heights; otherwise checks that the loaded list cannot scroll either way.
    static boolean isContentUnscrollable(ResponseActivity21 activity) {
        boolean unscrollable = true;
        if (Build.VERSION.SDK_INT < 14) {
            int height = activity.dataContainer.getHeight();
            int height1 = activity.postLayout.getHeight();
            Log.v("LayoutCheck",
                    "SDK_INT=" + Build.VERSION.SDK_INT + "height_dataContainer=" + height + "\nheight_postLayout="
                    + height1);
            // On old API levels the result is true only when dataContainer is taller than
            // postLayout. Example: heights 800 and 600 give true, while 600 and 800 give false.
            if (height <= height1) {
                unscrollable = false;
            }
        } else {
            Log.v("LayoutCheck", "SDK_INT=" + Build.VERSION.SDK_INT);
            // canScrollVertically(1) checks downward and canScrollVertically(-1) checks upward.
            // Either one, a null houseData, skipScrollCheck or a post layout that is not visible
            // gives false.
            if (activity.houseData == null || activity.skipScrollCheck || activity.postLayout.getVisibility() != View.VISIBLE
                    || activity.postLayout.canScrollVertically(1) || activity.postLayout.canScrollVertically(-1)) {
                unscrollable = false;
            }
        }
        return unscrollable;
    }

    public final void bindView(TextView countView, PostData2 postData) {
        CollectManager.getInstance();
        if (postData != null) {
            new CollectStateCallback(this, countView);
        }
    }

    @Override
    public final void onConversationReceived(Conversation conv) {
        boolean matches = true;
        // Conversations without a requestInfo or requestId are ignored. Without a subscribe request,
        // every other conversation counts as not matching.
        if (conv != null && conv.requestInfo != null && conv.requestInfo.requestId != null) {
            if (this.subscribeRequest != null) {
                if (!conv.requestInfo.requestId.equals(this.subscribeRequest.requestId)) {
                    matches = false;
                }
            } else {
                matches = false;
            }
            // Only conversations that pass the checks above reach the UI thread. The flag stays
            // true when the request ids are equal.
            runOnUiThread(new ConversationUpdateRunnable(this, matches));
        }
    }

    @Override
    public final void onConversationsLoaded(List conversations) {
        if (conversations != null && conversations.size() > 0) {
            // Walks from the end and posts one runnable per conversation, stopping after the first
            // match. Each entry must have a requestInfo with a non-null requestId.
            for (int i = conversations.size() - 1; i >= 0; i--) {
                boolean matches;
                if (this.subscribeRequest != null) {
                    matches = ((Conversation) conversations.get(i)).requestInfo.requestId.equals(this.subscribeRequest.requestId);
                } else {
                    matches = false;
                }
                runOnUiThread(new ConversationListRunnable(this, matches));
                if (matches) {
                    return;
                }
            }
        }
    }

    /**
     * Accepts every conversation. Matching against the request is done in the two callbacks above.
     */
    @Override
    public final boolean acceptConversation(Conversation conv) {
        return true;
    }

    /**
     * Message.obtain takes a message from the global pool. msg.obj is always null, so receivers
     * get only the what code. A null handler sends nothing.
     */
    private static void sendMessage(Handler handler, int what, Object obj) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = null;
            handler.sendMessage(msg);
        }
    }

    /**
     * A null view is skipped. Empty text, as StringUtils.isEmpty decides, shows the default, and a
     * null default becomes "".
     */
    private static void setTextOrDefault(TextView view, String text, String defaultText) {
        if (view != null) {
            if (!StringUtils.isEmpty(text)) {
                view.setText(text);
            } else {
                view.setText(defaultText != null ? defaultText : "");
            }
        }
    }

    /**
     * Avoids a toast once the activity is finishing or the application stopped unexpectedly.
     */
    static void showToastIfAlive(ResponseActivity21 activity, String text) {
        if (!activity.mApplicationStopedUnexpectedly && !activity.isFinishing()) {
            activity.toast(text);
        }
    }

    /**
     * A cached footer is detached from its old parent before being returned, because a View can
     * have only one parent and adding it again would throw IllegalStateException.
     */
    final View getFooterView() {
        if (this.footerView != null) {
            if (this.footerView.getParent() != null) {
                ((ViewGroup) this.footerView.getParent()).removeView(this.footerView);
            }
            this.footerView.setVisibility(View.VISIBLE);
            return this.footerView;
        }
        this.footerView = LayoutInflater.from(this).inflate(R.layout.subscribe_response_footer, null);
        this.footerCloseView = this.footerView.findViewById(R.id.footer_more);
        this.footerCloseView.setClickable(true);
        this.footerTipView = this.footerView.findViewById(R.id.footer_tip_layout);
        this.tvFooterTip = (TextView) this.footerView.findViewById(R.id.footer_tip_text);
        this.tvFooterAction = (TextView) this.footerView.findViewById(R.id.footer_action_text);
        this.tvFooterAction.setClickable(true);
        this.footerView.setVisibility(View.VISIBLE);
        // The load-more view's visibility is decided only at inflation, from the houseData present
        // at that moment.
        if (this.houseData != null && this.houseData.hasMore) {
            this.footerCloseView.setVisibility(View.VISIBLE);
        } else {
            this.footerCloseView.setVisibility(View.GONE);
        }
        this.footerCloseView.setOnClickListener(new LoadMoreClickListener(this));
        this.tvFooterAction.setOnClickListener(new PushActionClickListener(this));
        if (this.showActions) {
            bindFooterText();
        } else {
            this.footerTipView.setVisibility(View.GONE);
        }
        return this.footerView;
    }

    final void bindFooterText() {
        String text2;
        // pushStatus above 0 shows the cancel label with the too-frequent tip. Zero, a negative
        // value or a null request shows the resend label with the daily-push tip.
        boolean needRetry = this.subscribeRequest != null && this.subscribeRequest.pushStatus > 0;
        String text1 = needRetry ? "取消推送" : "重新推送";
        if (needRetry) {
            text2 = "消息推送太频繁？不再接收此类信息";
        } else {
            text2 = "每日推送最新房源，好房子不再错过";
        }
        setTextOrDefault(this.tvFooterAction, text1, "");
        setTextOrDefault(this.tvFooterTip, text2, "");
    }

    /**
     * Adds a layout listener carrying the reset flag, then rebuilds the container. A header, one
     * view per item and the footer are added only for a non-empty list, so an empty list leaves
     * the container empty. The last item's divider gets the last_divider colour. When forced is
     * true, the post layout scrolls to the top.
     */
    private void showHouses(ArrayList houseList, boolean forced, boolean reset) {
        View firstView;
        this.houseListContainer.getViewTreeObserver().addOnGlobalLayoutListener(new HouseListLayoutListener(this, reset));
        this.houseListContainer.removeAllViews();
        if (houseList != null && houseList.size() > 0) {
            TextView headLabel = new TextView(this);
            headLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dipToPx(37.0f)));
            headLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            headLabel.setTextColor(getResources().getColor(R.color.section_text));
            headLabel.setText("经纪人推荐房源");
            headLabel.setBackgroundColor(getResources().getColor(R.color.section_background));
            headLabel.setPadding((int) getResources().getDimension(R.dimen.padding_left), 0, (int) getResources().getDimension(R.dimen.padding_right), 0);
            headLabel.setGravity(Gravity.CENTER_VERTICAL);
            this.houseListContainer.addView(headLabel);
            for (int i = 0; i < houseList.size(); i++) {
                PostData2 postData = (PostData2) houseList.get(i);
                View view = createHouseItem(postData);
                if (view != null) {
                    if (i == houseList.size() - 1 && (firstView = view.findViewById(R.id.divider)) != null) {
                        firstView.setBackgroundColor(getResources().getColor(R.color.last_divider));
                    }
                    this.houseListContainer.addView(view);
                }
            }
            this.houseListContainer.addView(getFooterView());
        }
        if (forced) {
            this.postLayout.scrollTo(0, 0);
        }
    }

    /**
     * The callback wraps the runnable together with the refresh flag. onCreate passes
     * AfterSubscribeRunnable, and the resend action passes null.
     */
    private void loadSubscribe(boolean isRefresh, Runnable callback) {
        SubscribeHelper.subscribe(this, this.subscribeRequest, new SubscribeCallback(this, callback, isRefresh));
    }

    /**
     * Inflates one recommended-house row. The avatar image is loaded from the "photo" field and
     * the name from "person", which falls back to the default nickname. A tap on the row passes
     * the item's puid.
     */
    private View createHouseItem(PostData2 pd) {
        if (pd == null) {
            return null;
        }
        View where = getLayoutInflater().inflate(R.layout.item_recommend_house, null);
        TextView nickTV = (TextView) where.findViewById(R.id.nick_name);
        TextView postOwnerCompany = (TextView) where.findViewById(R.id.company_name);
        ImageView postImageView = (ImageView) where.findViewById(R.id.avatar_image);
        ViewGroup typesContainer = (ViewGroup) where.findViewById(R.id.images_container);
        TextView postTitle = (TextView) where.findViewById(R.id.post_title);
        TextView posttypeTextView = (TextView) where.findViewById(R.id.house_attribute);
        TextView postPriceText = (TextView) where.findViewById(R.id.price);
        TextView btnCollect = (TextView) where.findViewById(R.id.collect_button);
        TextView btnSee = (TextView) where.findViewById(R.id.detail_button);
        PostData2 postData = pd;
        String nickName = postData.getField("photo");
        String personInfo = postData.getField("person");
        String companyInfo = postData.getField("companyName");
        String puid = postData.getField("puid");
        ImageFetcher.getInstance().loadImage(postImageView, nickName, true, this.avatarHolder, this.avatarLoading, this.avatarLoading);
        setTextOrDefault(nickTV, personInfo, "示例网友");
        setTextOrDefault(postOwnerCompany, companyInfo, "");
        postImageView.setOnClickListener(new AvatarClickListener(this, pd));
        JSONArray imageArray = null;
        String imageList = pd.getField("houseImages");
        // houseImages is parsed only when it looks like a JSON array. A malformed array is logged
        // and the item gets no thumbnails.
        if (imageList.startsWith("[") && imageList.endsWith("]")) {
            try {
                imageArray = new JSONArray(imageList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        typesContainer.removeAllViews();
        if (imageArray != null && imageArray.length() > 0) {
            Vector vector = new Vector(imageArray.length());
            for (int i = 0; i < imageArray.length(); i++) {
                String imgUrl = imageArray.optString(i);
                // Empty entries are replaced with a fixed placeholder string. Entries without an
                // http or https scheme get the fixed image-host prefix.
                if (StringUtils.isEmpty(imgUrl)) {
                    imgUrl = "wap.example";
                } else if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
                    imgUrl = "http://image.example/" + imgUrl;
                }
                vector.add(imgUrl);
            }
            for (int i2 = 0; i2 < vector.size(); i2++) {
                String url = (String) vector.get(i2);
                if (url != null) {
                    Bitmap bitmap1 = this.imageHolder;
                    Bitmap bitmap2 = this.imageLoading;
                    Bitmap bitmap3 = this.imageError;
                    ImageView img = new ImageView(this);
                    // Each thumbnail is 106 by 80 dp. Gravity 1 is CENTER_HORIZONTAL. The right
                    // padding is five times the rounded pixel size of 1 dp.
                    LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(DensityUtil2.dipToPx(106.0f), DensityUtil2.dipToPx(80.0f));
                    mLayoutParams.gravity = 1;
                    img.setLayoutParams(mLayoutParams);
                    img.setPadding(0, 0, DensityUtil2.dipToPx(1.0f) * 5, 0);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageFetcher.getInstance().loadImage(img, url, false, bitmap1, bitmap2, bitmap3);
                    if (img != null) {
                        typesContainer.addView(img);
                        // The click listener receives the whole URL vector plus this index, so the
                        // handler knows every image and which one was tapped.
                        img.setOnClickListener(new HouseImageClickListener(this, vector, i2));
                    }
                }
            }
        }
        setTextOrDefault(postTitle, pd.getField("title"), "");
        where.setOnClickListener(new HouseItemClickListener(this, puid));
        setTextOrDefault(posttypeTextView, pd.getField("houseAttribute"), "");
        setTextOrDefault(postPriceText, pd.getField("price"), "");
        CollectManager.getInstance();
        if (btnCollect != null) {
            // One collect icon is created lazily with 30 by 30 pixel bounds and then shared by
            // every row.
            if (this.iconLeft == null) {
                this.iconLeft = getResources().getDrawable(R.drawable.icon_collect);
                this.iconLeft.setBounds(0, 0, 30, 30);
            }
            btnCollect.setCompoundDrawables(this.iconLeft, null, null, null);
        }
        btnCollect.setOnClickListener(new CollectClickListener(this, btnCollect, pd));
        // Collect buttons are hidden in the house app, where showCollect is false.
        btnCollect.setVisibility(this.showCollect ? View.VISIBLE : View.GONE);
        if (this.iconRight == null) {
            this.iconRight = getResources().getDrawable(R.drawable.icon_detail);
            this.iconRight.setBounds(0, 0, 30, 30);
        }
        btnSee.setCompoundDrawables(this.iconRight, null, null, null);
        btnSee.setOnClickListener(new DetailClickListener(this, pd));
        return where;
    }

    /**
     * Created lazily in createHouseItem. A single instance is shared across all rows.
     */
    protected Drawable iconRight;
    protected Drawable iconLeft;
    protected Drawable iconDetail;
}
