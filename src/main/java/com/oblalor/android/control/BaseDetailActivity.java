/*
 * Shared base for post detail screens: it keeps the current post, its category ids and names, and
 * the actions a detail page offers. These actions are parsing the detail response into the post,
 * favoriting, calling, texting, opening a map, opening comment pages, sharing for a prize and
 * handing a summary back to an IM chat. Nothing in this class assigns post, and while it is null
 * most methods return without doing anything. A detail response is parsed once into dataJson, and
 * buildDetailItems then turns the static filterLabels keys into label/value rows stored on the
 * post as info 6. Calls go through dialPhone with request code 3. onActivityResult then uses the
 * CallRecorder, which arrives once the phone service connects, to decide whether
 * showCommentIfEligible opens the post-call comment page.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.util.CityHelper;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.CacheStore;
import com.oblalor.android.DataCore;
import com.oblalor.android.broker.R;
import com.oblalor.android.GJApplication;
import com.oblalor.android.comment.CalledCommentActivity;
import com.oblalor.android.comment.CallCommentManager;
import com.oblalor.android.comment.CallRecorder;
import com.oblalor.android.comment.CommentDetailActivity;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.data.PostDataParser;
import com.oblalor.android.data.loader.MapNavigator;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.DataListener;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.e.OperateCard;
import com.oblalor.android.data.e.RequestManager;
import com.oblalor.android.data.e.ShareInfo;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.f.TextJoiner;
import com.oblalor.android.history.CallRecord;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.sina.WeiboAppConfig;
import com.oblalor.android.ui.SimpleTextAdapter;
import com.oblalor.android.ui.PrizeClaimer;
import com.oblalor.im.ImUtils;
import com.oblalor.im.a.Conversation;
import com.oblalor.im.a.ImExtra;
import com.oblalor.im.a.ImItemInfo;
import com.oblalor.im.a.ImUser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base activity for post detail pages
 */
public class BaseDetailActivity extends GJLifeActivity {

    /**
     * Filled once by the static block and shared by every instance. Each entry pairs a JSON key of
     * the detail data with its padded display label, and the list order is the row order of
     * detailItems.
     */
    public static ArrayList filterLabels = new ArrayList();

    /**
     * The "data" object of the last successful detail response, set only by parseDetailResponse.
     * It must be set before buildDetailItems or joinArray run, since both read it without a null
     * check.
     */
    private JSONObject dataJson;

    /** A key (or label) paired with its label (or value), as filterLabels and detailItems hold them. */
    static class FilterItem {
        /**
         * In filterLabels this is the JSON key; in detailItems it holds the display label instead.
         */
        String key;
        String label;

        FilterItem(String key, String label) {
            this.key = key;
            this.label = label;
        }
    }

    /**
     * Connection to GJPhoneService: the phone monitor reports to uiHandler, and the page gets the
     * CallRecorder that onDestroy drops together with the connection.
     */
    static final class PhoneServiceConnection implements android.content.ServiceConnection {
        final BaseDetailActivity activity;

        PhoneServiceConnection(BaseDetailActivity activity) {
            this.activity = activity;
        }

        /**
         * The service's binder must be a PhoneStateMonitor, or the cast throws. Giving it
         * uiHandler routes its call-ended message to UiHandler. A new CallRecorder is created on
         * each connection and bound to the same handler, so dialPhone and onActivityResult work on
         * this recorder.
         */
        public final void onServiceConnected(ComponentName name, android.os.IBinder binder) {
            com.oblalor.android.comment.PhoneStateMonitor monitor = (com.oblalor.android.comment.PhoneStateMonitor) binder;
            monitor.setHandler(activity.uiHandler);
            monitor.registerListener();
            activity.commentManager = new CallRecorder();
            activity.commentManager.bindHandler(activity.uiHandler);
        }

        /**
         * Nothing is cleared here; commentManager stays set until onDestroy unbinds.
         */
        public final void onServiceDisconnected(ComponentName name) {
        }
    }

    /** The phone monitor's call-ended message (536870911) offers the post-call comment. */
    static final class UiHandler extends Handler {
        final BaseDetailActivity activity;

        UiHandler(BaseDetailActivity activity) {
            this.activity = activity;
        }

        public final void handleMessage(Message msg) {
            // Any other message code is ignored.
            if (msg.what == 536870911) {
                activity.showCommentIfEligible();
            }
        }
    }

    /** Message 4 refreshes the page through onDetailRefresh. */
    static final class RefreshHandler extends Handler {
        final BaseDetailActivity activity;

        RefreshHandler(BaseDetailActivity activity) {
            this.activity = activity;
        }

        public final void handleMessage(Message msg) {
            // Sent by checkBindPhone once the user is known to be logged in with a bound phone.
            if (msg.what == 4) {
                activity.onDetailRefresh();
            }
        }
    }

    /** Confirm button of the single-number call dialog: dials the number. */
    static final class CallConfirmListener implements android.content.DialogInterface.OnClickListener {
        final BaseDetailActivity activity;
        final String number;

        CallConfirmListener(BaseDetailActivity activity, String number) {
            this.activity = activity;
            this.number = number;
        }

        public final void onClick(android.content.DialogInterface dialog, int which) {
            // callPhone has already removed spaces from number before building this listener.
            activity.dialPhone(number);
        }
    }

    /** A number picked in the phone chooser: mode 0 dials it, mode 1 texts it as smsSeller does. */
    static final class PhoneItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        final BaseDetailActivity activity;
        final String[] phones;
        final int mode;
        final android.content.Context context;
        final Dialog dialog;

        PhoneItemClickListener(BaseDetailActivity activity, String[] phones, int mode,
                android.content.Context context, Dialog dialog) {
            this.activity = activity;
            this.phones = phones;
            this.mode = mode;
            this.context = context;
            this.dialog = dialog;
        }

        public final void onItemClick(android.widget.AdapterView parent, View view, int position, long id) {
            // The chooser closes before acting, so it is gone even when dialing or texting only
            // ends in a toast.
            dialog.dismiss();
            if (mode == 0) {
                // position indexes the same array that backs the adapter, and showPhoneChooser has
                // already stripped its spaces.
                activity.dialPhone(phones[position]);
            } else {
                // Mode 1 builds the same title-based body as smsSeller; sendSms still rejects
                // numbers that are not mobile format.
                activity.sendSms(phones[position], String.format(context.getString(R.string.SMS_BODY_FORMAT),
                        activity.post.getField("title")));
            }
        }
    }

    static {
        // The order of these adds decides the row order on the page. furniture_type and kind_id
        // carry the same label, so a post with both shows two rows under one label.
        filterLabels.add(new FilterItem("new_old", "新旧程度　"));
        filterLabels.add(new FilterItem("brand", "品　　牌　"));
        filterLabels.add(new FilterItem("buytime_condition", "购买时间　"));
        filterLabels.add(new FilterItem("waiguan_condition", "外　　观　"));
        filterLabels.add(new FilterItem("gongneng_condition", "功　　能　"));
        filterLabels.add(new FilterItem("weixiu_condition", "维  修  史　"));
        filterLabels.add(new FilterItem("trade_type", "交易方式　"));
        filterLabels.add(new FilterItem("match_age", "适用年龄　"));
        filterLabels.add(new FilterItem("meterial", "材　　质　"));
        filterLabels.add(new FilterItem("furniture_type", "类　　型　"));
        filterLabels.add(new FilterItem("capacitles", "可坐人数　"));
        filterLabels.add(new FilterItem("size", "尺　　寸　"));
        filterLabels.add(new FilterItem("waijing", "外　　径　"));
        filterLabels.add(new FilterItem("kind_id", "类　　型　"));
        filterLabels.add(new FilterItem("buy_time_year", "购车时间　"));
        filterLabels.add(new FilterItem("displacement", "排　　量　"));
        filterLabels.add(new FilterItem("mileage", "行驶里程　"));
        filterLabels.add(new FilterItem("valtage", "电池电压　"));
        filterLabels.add(new FilterItem("capacity", "电池容量　"));
        filterLabels.add(new FilterItem("power", "功　　率　"));
        filterLabels.add(new FilterItem("daijitime", "待机时间　"));
        filterLabels.add(new FilterItem("cpu_type", "CPU类型　"));
        filterLabels.add(new FilterItem("cpu", "C   P   U　"));
        filterLabels.add(new FilterItem("neicun", "内存容量　"));
        filterLabels.add(new FilterItem("yingpan", "硬盘容量　"));
        filterLabels.add(new FilterItem("pingmu", "屏幕尺寸　"));
        filterLabels.add(new FilterItem("xianka", "显　　卡　"));
        filterLabels.add(new FilterItem("shutter_condition", "快门次数　"));
    }

    /**
     * Read from the city cache in onCreate. It may be null, so every user of it falls back to the
     * text "null" for the city name.
     */
    public CityNode cityInfo;

    /**
     * The post shown on this page. Most methods do nothing while it is null, and
     * parseDetailResponse writes the server fields into it.
     */
    public PostData2 post;

    /**
     * Not set in this class. dialPhone prefers it over post.getId() when it is non-empty, and
     * showLotteryResult writes it as is, so null becomes the text "null".
     */
    public String postId;

    public String puid;

    /**
     * Starts from the intent extra (default 0); applyIntent replaces it with the post's category
     * when that is positive.
     */
    public int categoryId;

    public int subCategoryId;

    public String categoryName;

    public String cityName;

    /**
     * Rebuilt from scratch on each parse; its items hold the label in key and the value in label.
     */
    public ArrayList detailItems;

    /**
     * Holds the result of the most recent joinArray call that found a non-empty array.
     */
    public String joinedValue;

    /**
     * -1 until set. applyIntent and onFavoriteClick send extra analytics only for 1,
     * updateFavoriteButton leaves the button alone for 24, and the value is also passed to comment
     * detail and stats strings.
     */
    public int fromType = -1;

    /**
     * Created lazily by bindPhoneService and reused on later binds; onDestroy unbinds it and sets
     * it back to null.
     */
    protected PhoneServiceConnection phoneServiceConnection;

    /**
     * Null until the phone service connects, and again after onDestroy, so each user checks it
     * first.
     */
    protected CallRecorder commentManager;

    /**
     * Null until assigned; updateFavoriteButton does nothing while it is null.
     */
    public TextView favoriteButton;

    /**
     * Starts empty so the stat strings and maps built from it never hold null before applyIntent
     * runs.
     */
    public String bigCategoryName = "";

    public String smallCategoryName = "";

    public boolean handled = false;

    /**
     * Set only after registerReceiver succeeds in onCreate, so onDestroy does not unregister a
     * receiver that was never registered.
     */
    public boolean receiverRegistered;

    /**
     * 房租：联系房东成功数量
     */
    public int clickCount = 0;

    /**
     * Created in the field initializer, so it uses the looper of the thread that constructs the
     * activity; PhoneServiceConnection and onResume hand it to the monitor and recorder.
     */
    public Handler uiHandler = new UiHandler(this);

    /**
     * Receive sharing result
     */
    public BroadcastReceiver shareReceiver = new ShareResultReceiver(this);

    /**
     * Posts message 4 so onDetailRefresh runs through the handler's queue instead of directly
     * inside checkBindPhone.
     */
    public Handler refreshHandler = new RefreshHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After an unexpected application stop, setup is skipped: cityInfo stays null and no
        // receiver is registered, which receiverRegistered lets onDestroy handle.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        // Taken once per creation, so a city change while the page is open does not reach
        // cityInfo.
        cityInfo = CacheStore.getCity(GJApplication.getAppContext());

        // shareReceiver gets only the share-result broadcast whose action is "ShareActivity_Msg".
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ShareActivity_Msg");
        registerReceiver(shareReceiver, intentFilter);
        receiverRegistered = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on each resume makes the recorder report to this page's handler again after
        // another page used it.
        if (commentManager != null) {
            commentManager.bindHandler(uiHandler);
        }
    }

    /**
     * Category ids come from the intent first (0 when absent), then a positive category or major
     * category on the post replaces them. For example, an intent with category 7 and a post
     * reporting 3 leaves categoryId at 3. The names are then looked up from DataCore, and the
     * category and city names come from the intent last.
     */
    public final void applyIntent(Intent intent) {
        if (intent != null) {
            categoryId = intent.getIntExtra("extra_category_id", 0);
            subCategoryId = intent.getIntExtra("extra_subcategory_id", 0);
        }

        if (post != null) {
            // override category value of intent if we received piped post data
            final int postCid = post.getCategoryId();
            if (postCid > 0) {
                categoryId = postCid;
            }
            final int scid = post.getMajorCategory();
            if (scid > 0) {
                subCategoryId = scid;
            }

            // An unknown category id gives a null item, which leaves bigCategoryName empty.
            com.oblalor.android.data.datamodel.FilterItem category = DataCore.getCategory(categoryId);
            bigCategoryName = null == category ? "" : category.getName();

            // Category 14, or a category that cannot be found, takes the small category name from
            // the post's minor_category_name field instead of the sub-item lookup.
            if (category != null && categoryId != 14) {
                com.oblalor.android.data.datamodel.FilterItem subCategory = category.findSubItemById(subCategoryId);
                smallCategoryName = null == subCategory ? "" : subCategory
                        .getName();
            } else {
                smallCategoryName = post.getField("minor_category_name");
            }

            // Only pages opened with fromType 1 record stat 502 and the detail-show event.
            if (fromType == 1) {
                String param = TextJoiner.join(String.valueOf(categoryId),
                        String.valueOf(subCategoryId), post.getId(),
                        post.getField("biz_post_type"),
                                CityHelper.getCurrent(), NetworkUtils
                                .getNetworkType());

                GJApplication.getStats().record(502, param);

                HashMap valueMap = new HashMap();
                valueMap.put("大类名称", bigCategoryName);
                valueMap.put("小类名称", smallCategoryName);
                DensityUtil2.trackEvent(this, "classify_details_show", valueMap);
            }
        }

        // These extras are read whether or not post is set; dialPhone uses cityName ahead of the
        // cached city name.
        categoryName = intent.getStringExtra("categoryName");
        cityName = intent.getStringExtra("cityName");
    }

    public final void bindPhoneService() {
        // Binding is skipped while post is null, so no phone monitoring or recorder exists for a
        // page without a post.
        if (post != null) {
            try {
                Intent monitorIntent = new Intent(this, GJPhoneService.class);
                if (phoneServiceConnection == null) {
                    phoneServiceConnection = new PhoneServiceConnection(this);
                }
                // BIND_AUTO_CREATE starts the service if it is not running. Any failure is
                // swallowed, which leaves commentManager null and simply disables the post-call
                // comment.
                bindService(monitorIntent, phoneServiceConnection, BIND_AUTO_CREATE);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * 判断是否应该弹出通话后评论功能
     */
    public final void showCommentIfEligible() {
        // Categories 2, 3, 4 and 5 always qualify, and category 7 only for subcategories 1, 3 and
        // 5. Any other category needs the post's ownerType field to parse to 201; a missing or
        // non-numeric value parses to 0 and opens nothing. For example, category 7 with
        // subcategory 2 opens nothing.
        if (post != null) {
            if (categoryId == 2 || categoryId == 3) {
                openCalledComment();
            } else if (categoryId == 7) {
                if (subCategoryId == 1
                        || subCategoryId == 5
                        || subCategoryId == 3) {
                    openCalledComment();
                }
            } else if (categoryId == 5 || categoryId == 4) {
                openCalledComment();
            } else {
                boolean openCallComment = false;

                if (StringUtils.parseIntOrDefault(
                        post.getField("ownerType"), 0) == 201) {
                    openCallComment = true;
                }

                if (openCallComment) {
                    openCalledComment();
                }
            }
        }
    }

    private void openCalledComment() {
		// commentOwner is only set when the detail response carried an owner flag of 1, so without
		// it no comment page opens.
		if (post.commentOwner != null) {
			GJApplication.getStats().record(739,
					bigCategoryName + "," + smallCategoryName + "," + (cityInfo != null ? cityInfo.name : "null"));

			HashMap trackValue = new HashMap();
			trackValue.put("大类名", bigCategoryName);
			trackValue.put("小类名", smallCategoryName);
			trackValue.put("地区名", cityInfo != null ? cityInfo.name : "null");

			// The owner is given the page's category and city context before it is cached, since
			// the comment page receives only the owner object.
			post.commentOwner.categoryId = categoryId;
			post.commentOwner.subCategoryId = subCategoryId;
			post.commentOwner.categoryName = bigCategoryName;
			post.commentOwner.subCategoryName = smallCategoryName;
			post.commentOwner.cityName = cityInfo != null ? cityInfo.name : "null";

			final Intent intent = new Intent(this,
					CalledCommentActivity.class);
			// The owner travels through CacheStore under a fresh key; the intent carries just that
			// key as "key".
			String key = CacheStore.newCacheKey();
			CacheStore.putCache(key, post.commentOwner);
			intent.putExtra("key", key);

			startActivity(intent);
		}
	}

    public final void loadDetail() {
        // Nothing is requested without a post or with an empty post id. The result goes to a
        // DetailRequestListener bound to this activity.
        if (post != null) {
            String postId = post.getId();
            if (!TextUtils.isEmpty(postId)) {
                CacheStore.requestDetail(this, postId, post.getCityIndex(), post
                        .getCategoryId(), post.getMajorCategory(),
                        new DetailRequestListener(this));
            }
        }
    }

    /**
     * Returns false for null input and for any exception while reading or parsing, and true once
     * every section has been applied to the post.
     */
    public final boolean parseDetailResponse(HttpRequestEntry data) {
        if (post == null || data == null) {
            return false;
        }

        try {
            // data.extra must be an InputStream holding the whole JSON body; any other type fails
            // the cast and yields false.
            String s = StreamUtils.readString(
                    (InputStream) data.extra);
            final JSONObject json = new JSONObject(s);
            // getJSONObject throws when "data" is missing or not an object, so such a response
            // returns false with the post untouched.
            dataJson = json.getJSONObject("data");

            // 解析directionPosts
            JSONArray directionPostsArr = dataJson
                    .optJSONArray("directionPosts");
            if (directionPostsArr != null) {
                // The array is kept on the post as its JSON text.
                post.getFields().put("directionPosts", directionPostsArr.toString());
            }

            // Every top-level key whose string form is non-empty is copied into the post fields,
            // nested objects and arrays as JSON text. The post is then saved through
            // RequestManager before the sections below are added.
            final Iterator<String> keys = dataJson.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    final String key = keys.next();
                    final String value = dataJson.optString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        post.getFields().put(key, value);
                    }
                }
                RequestManager.getInstance().saveDetail(post);
            }

            // 解析用户评论信息
            JSONObject commentJson = dataJson.optJSONObject("comments");
            // optString returns "" for missing members, so the comment fields are written as empty
            // strings instead of being skipped.
            if (commentJson != null) {
                // 正面评论百分比
                String postivePercent = commentJson.optString("postivePercent");
                post.getFields()
                        .put("postivePercent", postivePercent);
                // 统计
                JSONObject statisticJson = commentJson.optJSONObject("statistic");
                if (statisticJson != null) {
                    String positive_comment = statisticJson.optString("positive_comment");
                    String moderate_comment = statisticJson.optString("moderate_comment");
                    String negative_comment = statisticJson.optString("negative_comment");
                    post.getFields()
                            .put("positive_comment", positive_comment);
                    post.getFields()
                            .put("moderate_comment", moderate_comment);
                    post.getFields()
                            .put("negative_comment", negative_comment);
                }
                JSONObject lastCommentJson = commentJson.optJSONObject("lastComment");
                if (lastCommentJson != null) {
                    String userName = lastCommentJson.optString("username");
                    String commentTime = lastCommentJson.optString("time");
                    String commentText = lastCommentJson.optString("comment_content");
                    // put to extras
                    post.getFields()
                            .put("username", userName);
                    post.getFields()
                            .put("time", commentTime);
                    post.getFields()
                            .put("comment_content", commentText);
                }
            }

            // 解析通话后评论信息
            JSONObject ownerJson = dataJson.optJSONObject("commentOwnerInfo");
            if (ownerJson != null) {
                int hasOwnerInfo = ownerJson.optInt(
                        CallCommentManager.OWNER_FLAG_KEY);
                // Only a flag of 1 builds an owner; any other value leaves commentOwner as it was.
                if (hasOwnerInfo == 1) {
                    post.commentOwner = CallCommentManager
                            .parseOwnerInfo(ownerJson);
                    // The owner is given the post's puid and phone list so the comment pages can
                    // match the call to this post.
                    post.commentOwner.puid = post.getPuid();
                    post.commentOwner.ownerPhones = post.getPhones();
                }
            }

            // 解析icon信息
            JSONObject iconJson = dataJson.optJSONObject("icons");
            if (iconJson != null) {
                // 热评
                int hot = iconJson.optInt("hot");
                post.getFields().put("mhot", String.valueOf(hot));
                // 顶
                int ding = iconJson.optInt("ding");
                post.getFields().put("mding", String.valueOf(ding));
                // 榜
                int bang = iconJson.optInt("bang");
                post.getFields().put("mbang", String.valueOf(bang));
            }

            // 解析分享有奖信息
            JSONObject shareJsonObj = dataJson.optJSONObject("share_festival_info");
            if (shareJsonObj != null) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.shareMode = shareJsonObj.optInt("shareMode");
                shareInfo.banner = shareJsonObj.optString("banner");
                shareInfo.introduce = shareJsonObj.optString("introduce");
                shareInfo.title = shareJsonObj.optString("title");
                shareInfo.needPhone = shareJsonObj.optInt("needPhone");
                shareInfo.shareLogo = shareJsonObj.optString("shareLogo");
                shareInfo.shareText = shareJsonObj.optString("shareText");
                shareInfo.shareUrl = shareJsonObj.optString("shareUrl");
                // Info slot 4 holds the share-prize data, slot 5 the operation card and slot 6 the
                // detail rows from buildDetailItems.
                post.putInfo(4, shareInfo);
            }

            // 解析心动卡片
            JSONObject operateCardObj = dataJson.optJSONObject("operate_card");
            if (operateCardObj != null) {
                OperateCard opCard = new OperateCard();
                opCard.id = operateCardObj.optInt("id");
                opCard.bannerType = operateCardObj.optInt("banner_type");
                opCard.title = operateCardObj.optString("title");
                opCard.content = operateCardObj.optString("content");
                opCard.jumpUrl = operateCardObj.optString("jump_url");
                opCard.jumpData = operateCardObj.optString("jump_data");
                opCard.imgUrl = operateCardObj.optString("img_url");
                opCard.openMode = operateCardObj.optInt("open_mode");
                opCard.icon = operateCardObj.optString("icon");
                post.putInfo(5, opCard);
            }
            // This runs last. If it throws, the method returns false, but the fields already
            // written above stay on the post.
            buildDetailItems();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    private void buildDetailItems() {
        // A new list on each call, so rows from an earlier parse never carry over.
        detailItems = new ArrayList();
        for (int i = 0; i < filterLabels.size(); i++) {
            FilterItem fi = (FilterItem) filterLabels.get(i);
            // optString gives "" for a missing key and "null" for a JSON null, and both are
            // filtered out. For example, {"brand":"X"} adds one row with the brand label and value
            // "X".
            String newAttrValue = dataJson.optString(fi.key);
            if (newAttrValue != null && !newAttrValue.equals("null") && newAttrValue.length() > 0) {
                detailItems.add(new FilterItem(fi.label, newAttrValue));
            }
        }

        // Mode 1 joins with "-" and mode 2 with "+"; a null result is treated as absent and adds
        // no row.
        String peijian = joinArray("peijian_condition", 1);
        if (peijian != null && !peijian.equals("null") && peijian.length() > 0) {
            detailItems.add(new FilterItem("配　　置　", peijian));
        }

        String guzhang = joinArray("guzhang_condition", 1);
        if (guzhang != null && !guzhang.equals("null") && guzhang.length() > 0) {
            detailItems.add(new FilterItem("故障详情　", guzhang));
        }

        String sofaCombine = joinArray("sofa_combine", 2);
        if (sofaCombine != null && !sofaCombine.equals("null") && sofaCombine.length() > 0) {
            detailItems.add(new FilterItem("组合形式　", sofaCombine));
        }

        // Replaces any earlier slot-6 list on the post.
        post.putInfo(6, detailItems);
    }

    /**
     * Joins the array under the given key, with "-" for mode 1 and "+" for mode 2.
     * Returns null if the array is missing or empty.
     */
    private String joinArray(String key, int mode) {
        // Reads from dataJson, so this must run after a successful parse.
        JSONArray array = dataJson.optJSONArray(key);
        StringBuffer s = new StringBuffer();
        // Each element gets a separator appended, and the last character is cut off. For example,
        // ["a","b"] in mode 1 gives "a-b-", then "a-b". A missing or empty array returns null and
        // leaves joinedValue unchanged.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                if (mode == 1) {
                    s.append(array.optString(i)).append("-");
                }
                if (mode == 2) {
                    s.append(array.optString(i)).append("+");
                }
            }
            joinedValue = s.substring(0, s.length() - 1);
            return joinedValue;
        }
        return null;
    }

    /**
     * Updates UI of favorite button
     */
    public final void updateFavoriteButton() {
        if (post != null && favoriteButton != null) {
            // Pages opened with fromType 24 leave the button as is.
            if (fromType == 24) {
                return;
            }
            // Favorite status 1 means the post is already a favorite, matching requestFavorite,
            // which deletes in that case.
            favoriteButton.setText(post.getFavoriteStatus() == 1
                    ? "取消收藏" : "　收藏　");
            favoriteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback for favorite button click
     */
    public final void onFavoriteClick() {
        if (post != null) {
            // Stat 570 is recorded on every click, logged in or not.
            GJApplication.getStats().record(570, smallCategoryName);
            
            // The category event is sent only for fromType 1 and when both category names are
            // known.
            if (fromType == 1 &&
                   bigCategoryName != null && !bigCategoryName.equals("") &&
                   smallCategoryName != null && !smallCategoryName.equals("")) {
            	
            	HashMap valueMap = new HashMap();
            	valueMap.put("大类名称", bigCategoryName);
            	valueMap.put("小类名称", smallCategoryName);
            	DensityUtil2.trackEvent(mContext, "bn_classify_details_collect", valueMap);
            }
            
            DensityUtil2.trackClick("detail_bn_collect");

            // check login first
            if (!LoginManager.isLoggedIn(
                    GJApplication.getAppContext())) {
                Intent intent = new Intent(BaseDetailActivity.this,
                        GJLifeLoginActivity.class);
                startActivityForResult(intent, 1);
            } else {
                requestFavorite();
            }
        }
    }

    private void requestFavorite() {
        // One stat string serves both branches: category ids, post id, biz_post_type, current city
        // and network type, joined in that order.
        String param = TextJoiner.join(String.valueOf(categoryId),
                String.valueOf(subCategoryId),
                post.getId(),
                post.getField("biz_post_type"),
                CityHelper.getCurrent(),
                NetworkUtils.getNetworkType());

        // Status 1 sends act 2 (remove) with the post's favorite id; any other status sends act 1
        // (add) with the post's puid.
        if (post.getFavoriteStatus() == 1) {
            // 统计
            GJApplication.getStats().record(857, param);

            // /POSTID 取消收藏
            String delId = post.getFavoriteId();
            // The listener captures the post at request time, so the response applies to that post
            // even if post is replaced before it arrives.
            PostData2 targetPost = post;
            ApiRequest params = new ApiRequest();
            params.interfaceName = "ManageUserFavorite";
            params.addParam("act", "2");
            params.addParam("loginId", LoginManager.getLoginId());
            params.addParam("favoriteIds", delId);
            params.listener = new FavoriteSuccessListener(this, targetPost);
            NetworkQueue.getInstance().add(params);
        } else {
            // Adding uses stat 86, while removing uses 857.
            GJApplication.getStats().record(86, param);

            // /POSTID 添加收藏
            PostData2 targetPost = post;
            ApiRequest params = new ApiRequest();
            params.interfaceName = "ManageUserFavorite";
            params.addParam("act", "1");
            params.addParam("loginId", LoginManager.getLoginId());
            params.addParam("puid", targetPost.getPuid());
            params.listener = new FavoriteFailListener(this, targetPost);
            NetworkQueue.getInstance().add(params);
        }
    }

    public final void openMap(String companyName, String companyAddr) {
        if (post != null) {
            String param = TextJoiner.join(String.valueOf(categoryId),
                    String.valueOf(subCategoryId),
                    post.getId(),
                    post.getField("biz_post_type"),
                    CityHelper.getCurrent(),
                    CategoryPostListActivity.getFromTypeParam(fromType),
                    NetworkUtils.getNetworkType());

            ClientApplication.getStats().record(12, param);

            // The location must be "lat,lng". For example, "39.9,116.4" gives lat 39.9 and lng
            // 116.4. A missing value, fewer than two parts, an unparsable number or a disabled map
            // each end in the same location-error toast.
            final String locStr = post.getLatLng();
            if (locStr != null && locStr.length() > 0) {
                try {
                    String[] sp = locStr.split(",");
                    if (sp != null && sp.length >= 2) {
                        final double lat = Double.valueOf(sp[0]);
                        final double lng = Double.valueOf(sp[1]);
                        if (CacheStore.isMapEnabled()) {
                            // Categories 11 and 8 take the company name and address from the post
                            // fields and ignore the arguments.
                            if (categoryId == 11
                                    || categoryId == 8) {
                                MapNavigator.openMapLocation(lat, lng, post
                                        .getField("CompanyNameText"), post
                                        .getField("CompanyAddress"), this);
                            } else {
                                MapNavigator.openMapLocation(lat, lng, companyName,
                                        companyAddr, this);
                            }
                        } else {
                            toast(getString(R.string.LOCATION_ERROR));
                        }
                    } else {
                        toast(getString(R.string.LOCATION_ERROR));
                    }
                } catch (Exception e) {
                    toast(getString(R.string.LOCATION_ERROR));
                }
            } else {
                toast(getString(R.string.LOCATION_ERROR));
            }
        }
    }

    public void callPhone(PostData2 data) {
        // Uses the phones of data, not post; dialPhone still needs post to be set to do anything.
        if (data != null) {
            ClientApplication.getStats().record(449,
                    categoryId + "");
            
            DensityUtil2.trackClick("detail_bn_phone");
            
            String[] phones = data.getPhones();
            if (phones != null && phones.length > 0) {
                // Several numbers open the chooser in dial mode 0; a single number has its spaces
                // removed and must be confirmed before dialing; none gives a toast.
                if (phones.length > 1) {
                    showPhoneChooser(phones, 0);
                } else {
                    final String number = phones[0].replaceAll(" ",
                            "");
                    showConfirmDialog(
                            getString(R.string.CALL_CONFIRM_TITLE),
                            number, new CallConfirmListener(this, number),
                            null);
                }
            } else {
                toast("没有留电话号码");
            }
        }
    }

    protected void dialPhone(final String number) {
        if (post != null) {
            // 统计GA
            ClientApplication.getStats().record(89);
            final String puid = post.getField("biz_post_type");
            // postId is preferred when non-empty; otherwise the post's own id goes into the stat.
            final String sPid = TextUtils.isEmpty(postId) ? post.getId() : postId;
            final String sCity = CityHelper.getCurrent();
            final CityNode cache = CacheStore.getCity(mContext);
            final String param = TextJoiner.join(sPid,
                    sCity,
                    String.valueOf(categoryId),
                    String.valueOf(subCategoryId),
                    puid,
                    CategoryPostListActivity.getFromTypeParam(fromType),
                    NetworkUtils.getNetworkType(),
                    cityName == null ? cache.name : cityName); // 地区名称
            ClientApplication.getStats().record(13, param);

            // Categories 4 and 5 also record stat 875.
            if (categoryId == 5
                    || categoryId == 4) {
                GJApplication.getStats().record(875);
            }

            HashMap valueMap = new HashMap();
            valueMap.put("大类名称", bigCategoryName);
            valueMap.put("小类名称", smallCategoryName);
            DensityUtil2.trackEvent(this, "bn_classify_details_tel", valueMap);
            
            // 历史浏览记录
            CallRecord.saveRecord(mContext, post);

            String phone = number;
            // The 转 character in the number is replaced by the SEPARATOR_TEXT string before
            // dialing, and the recorder gets the same replaced number.
            if (phone.contains("转")) {
                phone = phone.replace("转",
                        getString(R.string.SEPARATOR_TEXT));
            }
            try {
                // The recorder is prepared with the number and post before the dialer starts, so
                // that onActivityResult for request 3 can read its call state and start time.
                if (commentManager != null) {
                    commentManager.prepare();
                    commentManager.setPhone(phone);
                    commentManager.setPost(post);
                }
                Uri uri = Uri.parse("tel:" + phone);
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                // Request code 3 brings control back to onActivityResult, where the post-call
                // comment is considered.
                startActivityForResult(intent, 3);
            } catch (ActivityNotFoundException ignored) {
                // A device with no dialer gets a toast; any other failure is ignored silently.
                toast("抱歉，您的设备不支持拨打电话");
            } catch (Exception ignored) {
            }
        }
    }

    public final void smsSeller() {
        if (post != null) {
            // getPhones() must not return null here. Several numbers open the chooser in SMS mode
            // 1, one number is texted directly, and none gives a toast.
            if (post.getPhones().length > 1) {
                showPhoneChooser(post.getPhones(), 1);
            } else if (post.getPhones().length == 1) {
                final String content = String.format(this.getString(R.string.SMS_BODY_FORMAT),
                        post.getField("title"));
                sendSms(post.getPhones()[0], content);
            } else {
                toast(getString(R.string.NO_PHONE_NUMBER));
            }
        }
    }

    public final void sendSms(final String number, final String content) {
        if (number != null) {
            // check number format
            final String phoneReg = "\\+?(86)?1\\d{10}";
            // The number must be an optional "+", an optional "86", then "1" and exactly ten
            // digits, so "+86" followed by eleven such digits passes and a number starting with 0
            // gets the landline toast.
            if (number.matches(phoneReg)) {
                final Uri uri = Uri.parse("smsto:" + number);
                final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                // The number and body are passed both in the smsto URI and as "address" and
                // "sms_body" extras.
                intent.putExtra("address", number);
                intent.putExtra("sms_body", content);
                final String param = TextJoiner.join(String
                        .valueOf(categoryId), String
                        .valueOf(subCategoryId), post.getId(), post
                        .getField("biz_post_type"),
                        CityHelper.getCurrent(),
                        CategoryPostListActivity
                                .getFromTypeParam(fromType), NetworkUtils
                                .getNetworkType());
                // Stat 90 is recorded before the SMS app starts, so it counts even when starting
                // fails.
                ClientApplication.getStats().record(90, param);
                try {
                    startActivity(intent);
                } catch (Exception ignored) {
                    toast("抱歉，您的设备不支持发送短信");
                }
            } else {
                toast("不能给座机号发送短信。请选择手机号！");
            }
        }
    }

    protected final void showPhoneChooser(String[] phones, int mode) {
        if (post != null) {
            // Spaces are stripped in the array passed in, so the caller's array changes and the
            // listener sees the same stripped values.
            for (int i = 0; i < phones.length; i++) {
                phones[i] = phones[i].replaceAll(" ", "");
            }
            // The dialog layout must contain center_text and listView views; the casts and setText
            // rely on both.
            Dialog dialog = this.getCustomListDialog(this);

            TextView title = (TextView) dialog
                    .findViewById(R.id.center_text);
            title.setText(this.getString(R.string.CHOOSE_PHONE_TITLE));

            ListView pListView = (ListView) dialog
                    .findViewById(R.id.listView);
            SimpleTextAdapter adapter = new SimpleTextAdapter(this,
                    Arrays.asList(phones));
            pListView.setAdapter(adapter);
            pListView.setOnItemClickListener(new PhoneItemClickListener(this,
                    phones, mode, this, dialog));

            dialog.show();
        }
    }
    
    /**
     * 打开浏览详情页面
     */
    public final void openCommentDetail() {
        // Requires a commentOwner from the detail response and fills it with the category and city
        // context, just as openCalledComment does.
        if (post != null && post.commentOwner != null) {
            // 补充完善数据
            
            post.commentOwner.categoryId = categoryId;
            post.commentOwner.subCategoryId = subCategoryId;
            post.commentOwner.categoryName = bigCategoryName;
            post.commentOwner.subCategoryName = smallCategoryName;
            post.commentOwner.cityName = cityInfo != null ? cityInfo.name : "null";
            
            GJApplication.getStats().record(739, post.commentOwner.categoryName + "," + post.commentOwner.subCategoryName + "," + post.commentOwner.cityName);
            
            // Category 5 also records stat 4301 with the post's store_puid.
            if (categoryId == 5 && post != null) {
                String param = TextJoiner.join(new String[]{String.valueOf(categoryId), String.valueOf(subCategoryId), 
                        post.getField("store_puid"),
                        post.getField("biz_post_type"), CityHelper.getCurrent(),
                        String.valueOf(fromType), 
                        NetworkUtils.getNetworkType()});

                GJApplication.getStats().record(4301, param);
            }
            
            HashMap trackValue = new HashMap();
			trackValue.put("大类名", post.commentOwner.categoryName);
			trackValue.put("小类名", post.commentOwner.subCategoryName);
			trackValue.put("地区名", post.commentOwner.cityName);

            Intent intent = new Intent(this, CommentDetailActivity.class);
            // The owner goes through a CacheStore key, while the post and category context travel
            // as plain extras.
            final String key = CacheStore.newCacheKey();
            CacheStore.putCache(key, post.commentOwner);
            intent.putExtra("key", key);
            intent.putExtra("GJMessagePost", post); 
            intent.putExtra("mFrom", fromType);
            intent.putExtra("mCategoryId", categoryId); 
            intent.putExtra("mSubCategoryId", subCategoryId);
            startActivity(intent);
        }
    }
    
    public final void showFreeBanner() {
        // The tip flag is set before the banner is built, so the banner shows at most once per
        // stored flag, even when the activity is finishing and no toast appears.
        if (!CacheStore.isTipShown(this)) {
            CacheStore.setTipShown(this, true);

            // 创建一个LinearLayout容器
            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(
                    R.layout.FREE_BANNER_LAYOUT, null);
            ImageView bannerImage = (ImageView) linearLayout.findViewById(
                    R.id.FREE_BANNER_IMAGE);
            bannerImage.setVisibility(View.VISIBLE);
            bannerImage.setBackgroundResource(
                    R.drawable.FREE_BANNER_DRAWABLE);

            // No toast is shown for a finishing activity, but the tip still counts as shown.
            if (!this.isFinishing()) {
                final Toast toast = new Toast(this);
                toast.setView(linearLayout);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Request codes: 1 is login for a favorite, 3 a phone call, 765 a share, 6 login for the
        // prize and 7 binding a phone.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                requestFavorite();
            }
        } else if (requestCode == 3) {
            // after phone-call, pop-up call-comment if conditions are met
            boolean hasCalled = commentManager != null && !commentManager.isCallOver();
            if (hasCalled && (System.currentTimeMillis() - commentManager.getCallStartTime()) / 1000L
                    >= CallCommentManager.MIN_CALL_SECONDS) {
                showCommentIfEligible();
            }
        } else if (requestCode == 765) {
            // A pending share is cleared and the external app's main tab is brought to the front,
            // and a failure to start it is ignored. With no pending share, a cancelled result
            // starts authorization again.
            if (WeiboAppConfig.pendingShare != null) {
                WeiboAppConfig.pendingShare = null;

                // bring weibo main activity to front
                ComponentName mainActivity = new ComponentName(
                        "com.sina.weibo", "com.sina.weibo.MainTabActivity");
                try {
                    Intent intent = new Intent();
                    intent.setComponent(mainActivity);
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            } else if (resultCode == RESULT_CANCELED) {
                WeiboAppConfig.authorize(getApplicationContext());
            }
        } else if (requestCode == 6) {
            // 领大奖，登录绑定后，回到详情页继续领大奖
            if (resultCode == RESULT_OK && LoginManager.isLoggedIn(this)) {
                String boundPhone = CacheStore.getBoundPhone(this);
                if (boundPhone == null || boundPhone.length() < 11) {
                    // no bound phone, prompt, go bind phone
                    showConfirmDialog("请绑定手机号", "没手机号，怎么领大奖？",
                            new BindPhoneConfirmListener(this),
                            new BindPhoneCancelListener(this));
                    setDialogLeftButtonText("取消");
                    setDialogRightButtonText("马上绑定");
                } else {
                    PrizeClaimer claimer = new PrizeClaimer(this, post, categoryId,
                            subCategoryId);
                    claimer.claim();
                }
            }
        } else if (requestCode == 7) {
            // The result code is ignored; only a bound phone of at least 11 characters lets the
            // claim go ahead.
            String boundPhone = CacheStore.getBoundPhone(this);
            if (boundPhone != null && boundPhone.length() >= 11) {
                PrizeClaimer claimer = new PrizeClaimer(this, post, categoryId,
                        subCategoryId);
                claimer.claim();
            }
        }
    }

    /**
     * Handles system-back button press event
     *
     * @param keyCode key-code of the event
     * @param event   reference to the key-event object
     * @return <code>true</code> if event is consumed;
     *         <code>false</code> to let it continue to next event handler
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // RESULT_OK is set first so that setImResult, when it applies, replaces it with the same
        // code plus the IM data. Keys other than back return false and pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // close this activity for system-back key press
            setResult(RESULT_OK);

            setImResult();

            finish();

            handled = true;
        }

        return handled;
    }

    @Override
    public void onDestroy() {
        try {
            // Unbinding happens only if a connection was created; the recorder is dropped together
            // with it, and any error from unbinding is swallowed.
            if (phoneServiceConnection != null) {
                unbindService(phoneServiceConnection);
                commentManager = null;
                phoneServiceConnection = null;
            }
        } catch (Throwable ignore) {
        }
        // Clears the data listener on the shared RequestManager.
        RequestManager.getInstance().setDataListener((DataListener) null);
        // receiverRegistered guards against unregistering a receiver that onCreate skipped or that
        // was already removed.
        if (receiverRegistered) {
            if (shareReceiver != null) {
                unregisterReceiver(shareReceiver);
                receiverRegistered = false;
            }
        }
        super.onDestroy();
    }

    public final void requestLottery(String phoneNum) {
        // The lottery response goes to a LotteryListener bound to this activity.
        ApiRequest params = new ApiRequest();
        params.interfaceName = "CommonLotteryInfo";
        params.addParam("phone", phoneNum);
        params.addParam("loginId", LoginManager.getLoginId());
        params.listener = new LotteryListener(this);
        NetworkQueue.getInstance().add(params);
    }

    /**
     * Shows the lottery result of sharing.
     *
     * @param mask 1 for the call-fee prize, otherwise the lottery qualification
     */
    public final void showLotteryResult(int mask) {
        String message;
        // A mask of 1 shows the call-fee message; any other value shows the qualification message.
        // Both record stat 8005 with the same fields and a final ",1" or ",0".
        if (mask == 1) {
            message = "不错哦！居然抢到10元话费~(话费将在活动结束时派发给您)";
            // StringBuffer.append writes "null" for a null postId or a missing bound phone.
            String param = new StringBuffer()
                    .append(post.getField("biz_post_type")).append(",")
                    .append(postId).append(",")
                    .append(this.categoryId).append(",")
                    .append(this.subCategoryId).append(",")
                    .append(CityHelper.getCurrent()).append(",")
                    .append(CacheStore.getBoundPhone(this)).append(",1")
                    .toString();
            GJApplication.getStats().record(8005, param);
        } else {
            message = "人品爆发！获得房租、电视抽奖资格~（活动后公布中奖结果）";
            String param = new StringBuffer()
                    .append(post.getField("biz_post_type")).append(",")
                    .append(postId).append(",")
                    .append(this.categoryId).append(",")
                    .append(this.subCategoryId).append(",")
                    .append(CityHelper.getCurrent()).append(",")
                    .append(CacheStore.getBoundPhone(this)).append(",0")
                    .toString();
            GJApplication.getStats().record(8005, param);
        }
        showAlertDialog(
                "分享赢大奖",
                message, null);
        setDialogRightButtonText("知道了");
    }

    @Override
    public void onBackPressed() {
        // Only category 5 pages with a post record stat 4201 on back.
        if (categoryId == 5 && post != null) {
            String param = TextJoiner.join(new String[]{String.valueOf(categoryId), String.valueOf(subCategoryId), 
                    post.getField("store_puid"),
                    post.getField("biz_post_type"), CityHelper.getCurrent(),
                    String.valueOf(fromType), 
                    NetworkUtils.getNetworkType()});

            GJApplication.getStats().record(4201, param);
        }
        setImResult();
        super.onBackPressed();
    }

	private void setImResult() {
        // Applies only when the page was opened from an IM chat room and a post is set; otherwise
        // the result is left unchanged.
        boolean isFromIm = getIntent().getBooleanExtra(
        		"extra_from_im_chatroom", false);
		if(isFromIm && null != post) {
			String imgUrl = post.getField("thumb_img");
			String price = post.getPriceText();
			String address = post.getField("street_name");
			String residential = post.getField("xiaoqu");
			if(!TextUtils.isEmpty(residential)) {
				// The address is built step by step. For example, street "A", xiaoqu "B",
				// huxing_shi "2" and huxing_ting "1" give "A-B-2室1厅".
				address = address + "-" + residential;
			}
			String houseType = post.getField("huxing_shi");
			String houseTypeTing = post.getField("huxing_ting");
			if(!TextUtils.isEmpty(houseType) && !TextUtils.isEmpty(houseTypeTing)) {
				// Unit suffixes are added only to all-digit values that do not start with "0", so
				// "0" stays bare.
				if(TextUtils.isDigitsOnly(houseType) && !houseType.startsWith("0")) {
					houseType += "室";
				}
				if(TextUtils.isDigitsOnly(houseTypeTing) && !houseTypeTing.startsWith("0")) {
					houseTypeTing += "厅";
				}
				address += "-" + houseType + houseTypeTing;
			}
			Intent data = new Intent();
			data.putExtra("extra_thumb_url", imgUrl);
			data.putExtra("extra_im_room_price", price);
			data.putExtra("extra_im_room_AREA", address);
			// The thumbnail, price and address are returned to the chat room with RESULT_OK.
			setResult(RESULT_OK, data);
		}
	}

    /**
     * Callback for load-detail success.
     */
    public void onDetailLoaded() {
    }

    /**
     * Static, and returns null for a null post. It builds a conversation between the current IM
     * user and the post's owner, carrying the post's thumbnail, title and price.
     */
    public static Conversation buildImMessage(PostData2 post){
		Conversation conversation = null;
		if(null == post){
			return null;
		}
		conversation = new Conversation();

		ImUser self = new ImUser();
		self.id = ImUtils.getSelfId(GJApplication.getAppContext());

		ImUser other = new ImUser();
		other.id = post.getPuid();
		other.name = post.getPerson();
		other.type = post.getUserType();

        // Owner name, id and avatar are filled only when the detail response produced a
        // commentOwner.
        if (post.commentOwner != null) {
            other.ownerName = post.commentOwner.userName;
            other.ownerId = post.commentOwner.ownerId;
            other.ownerAvatar = post.commentOwner.userHeadUrl;
        }

		// Only the first phone, with spaces removed, is used as the contact number.
		if (!(post.getPhones() == null) && post.getPhones().length>0) {
			String phone = post.getPhones()[0].replaceAll(" ", "");
			if (phone != null) {
				other.phone = phone;
			}
		}
		String userNickName = post.getField("nickname");
		// The nickname is preferred, and username is used when the nickname is empty.
		conversation.title = TextUtils.isEmpty(userNickName)?post.getField("username"):userNickName;

		ImItemInfo item = new ImItemInfo();
		item.imageUrl = post.getThumbUrl(GJApplication.getAppContext());
		item.title = post.getField("title");
		item.price = post.getPriceText();

		//other extra
		ImExtra extra = new ImExtra();
		// The summary joins the other user's id and this user's id with "-", in that order.
		extra.summary = other.id+"-"+self.id;
		extra.flag = 0;

		conversation.self = self;
		conversation.other = other;
		conversation.item = item;
		conversation.extra = extra;
		return conversation;
	}

    public final void checkBindPhone(int trackType) {
        // Only trackType 2038 and 2039 are recorded; other values just run the checks.
        if (trackType == 2038 ||
                trackType == 2039) {
            GJApplication.getStats().record(trackType);
        }

        // clickCount goes up once for being logged in and again for a bound phone. From 0, that
        // reaches 2 and records stat 2041; any other total, such as 3 after an earlier logged-out
        // click, resets it to 0.
        if (LoginManager.isLoggedIn(this)) {
            clickCount++;

            String boundPhone = CacheStore.getBoundPhone(this);
            if (boundPhone != null && boundPhone.length() >= 11) {
                // 确实已经绑定, 继续初始化数据.
                clickCount++;
                if (clickCount == 2) {
                    GJApplication.getStats().record(2041);
                } else {
                    clickCount = 0;
                }
                Message msg = Message.obtain();
                msg.what = 4;
                // Message 4 makes refreshHandler call onDetailRefresh.
                refreshHandler.sendMessage(msg);

                fetchRelatedInfo();
            } else {
                // 未绑定手机
                clickCount++;
                // Unbound accounts record 2042 and get a bind prompt with custom button texts.
                GJApplication.getStats().record(2042);

                showConfirmDialog("提示", "您的账号未绑定手机，绑定手机号即可联系房东。",
                        new BindConfirmListener(this),
                        new BindCancelListener(this));
                setDialogLeftButtonText("取消");
                setDialogRightButtonText("去绑定");
            }
        } else {
            // A logged-out click adds one to clickCount and offers login.
            clickCount++;
            // 未登录
            showConfirmDialog("提示", "登录并绑定手机号，即可与房东联系。",
                    new LoginConfirmListener(this),
                    new LoginCancelListener(this));

            setDialogLeftButtonText("取消");
            setDialogRightButtonText("去登录");
        }
    }
    
    public final void fetchRelatedInfo() {
        // post must be non-null, since its id is read without a check; the related data goes to a
        // ProfileRequestListener bound to this activity.
        ProfileRequestListener listener = new ProfileRequestListener(this);
        PostDetailRequester.getInstance().requestRelated(this, listener, LoginManager.getLoginId(), post.getId());
    }

    /**
     * Callback for detail refresh.
     */
    public void onDetailRefresh() {
    }

    public void onDetailUpdate() {
    }
}
