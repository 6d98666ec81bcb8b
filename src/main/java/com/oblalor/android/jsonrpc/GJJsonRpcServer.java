/*
 * Its public methods each take a JsonRpcRequest from a hybrid page's JavaScript and drive native
 * behaviour on the hosting activity: dialogs, new pages, login, sharing, payment, local storage
 * and voice recording. Requests that can be answered at once return a JSONObject. Those that wait
 * for a dialog, another activity, a broadcast or a download return null and keep the request in a
 * field, a listener or a callback. Their answer is later written through the router's response
 * writer or sent to the web view as a JavaScript call, with onActivityResult, onReceive and
 * onH5Fenxiang matching incoming results to the saved requests. All voice actions share one
 * VoiceHelper recorder and two timer fields, so each action first cancels any timer that would
 * conflict with it.
 */
package com.oblalor.android.jsonrpc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.alipay.AlipayManager;
import com.oblalor.android.broker.wxapi.WXEntryActivity;
import com.oblalor.android.broker.wxapi.WXPayEntryActivity;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.control.ListIntentBuilder;
import com.oblalor.android.control.ListParams;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.html5.Html5Activity;
import com.oblalor.android.html5.Storage;
import com.oblalor.android.html5.VoiceHelper;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.ViewCaptureUtil;
import com.oblalor.android.publish.control.PublishPopupWindow;
import com.oblalor.android.ui.ConstellationActivity;
import com.oblalor.android.ui.ShareDialog;
import com.oblalor.android.ui.ShareContent;
import com.oblalor.android.weixin.WXPayManager;
import com.oblalor.android.weixin.WXShareManager;
import com.oblalor.im.util.ImageUploader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonRPC server端在android端的实现
 */
public class GJJsonRpcServer extends JsonRpcServerBase {

    /**
     * 分享
     */
    static final int SHOW_SHARE_DIALOG = 1;

    /**
     * Share request saved by weixinShare; performResult builds its success or error reply from
     * this request when a share broadcast arrives, so only the most recent share can be answered.
     */
    private JsonRpcRequest mWeixinShareRequest;

    /**
     * Request saved by showShareDialog; onH5Fenxiang reads only its id to tag the share result it
     * sends to the page, and sends a null id if no dialog request was saved yet.
     */
    private JsonRpcRequest mShareReq;

    /**
     * Timer that reports play progress for the current playback; startRecord, stopRecord and
     * stopPlay cancel it and set it back to null.
     */
    public VoiceHelper playProgressTimer;

    /**
     * Timer that reports recording meter levels; created by startRecord and cancelled by
     * stopRecord, cancelRecord, startPlay and stopPlay.
     */
    public VoiceHelper updateMetersTimer;

    /**
     * Login request kept until onActivityResult sees request code 1; a second login call before
     * that return replaces it.
     */
    private JsonRpcRequest mPendingLoginRequest;

    /**
     * Phone-call request answered with value 0 when onActivityResult sees request code 2.
     */
    private JsonRpcRequest mPendingMakePhoneCallRequest;

    /**
     * Publish popup created for the zhaopinPubView native view; onActivityResult offers each
     * result to it first and drops it once it consumes one.
     */
    private PublishPopupWindow mPubJumper;

    /**
     * Receives SHOW_SHARE_DIALOG messages carrying the share dialog and its content when a screen
     * capture is shared.
     */
    Handler mHandler = new RpcHandler(this);

    /**
     * Single recorder and player shared by every voice action; its file path doubles as the record
     * id returned to the page.
     */
    VoiceHelper mRecoud = new VoiceHelper();

    /**
     * Maps a remote audio URL to a local file path; startPlay and getLength look a URL up here
     * before choosing between a local file and a download.
     */
    HashMap url_local = new HashMap();

    /**
     * 构造方法
     */
    public GJJsonRpcServer(GJActivity activity, JsonRpcNotificationListener host, JsonRpcRouter router) {
        // Passes the activity, host and router to the base class; the handlers below reach them
        // through the inherited mHtml5Activity, mServerHostActivity and mRpcRouter fields.
        super(activity, host, router);
    }

    /**
     * 处理confirm弹窗
     */
    final void handleConfirm(JsonRpcRequest req, int value) {
        JsonRpcResponse response;

        // The reply carries the chosen value plus the YES, NO and CLOSE constants, so the page can
        // compare against them instead of hard-coding numbers; for example a value of 2 matches
        // CLOSE.
        JSONObject object = new JSONObject();
        try {
            object.put("value", value);
            object.put("YES", 1);
            object.put("NO", 0);
            object.put("CLOSE", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike most later replies, which go through the event handler as a JavaScript call, this
        // one is written through the router's response writer.
        response = JsonRpcResponses.createResult(req, object);

        mRpcRouter.getResponseWriter().writeResponse(response);

    }

    /**
     * 处理alert弹窗
     */
    final void handleAlert(JsonRpcRequest req, int value) {
        JsonRpcResponse response;
        // Alert replies use a different numbering from confirm: YES is 0 and CLOSE is 1, so a
        // value of 1 here means closed, not yes.
        JSONObject object = new JSONObject();
        try {
            object.put("value", value);
            object.put("YES", 0);
            object.put("CLOSE", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        response = JsonRpcResponses.createResult(req, object);
        mRpcRouter.getResponseWriter().writeResponse(response);
    }

    /**
     * 弹窗,确定类型
     */
    public JSONObject confirm(JsonRpcRequest req) {
        // Nothing is shown and no reply is sent when the activity is missing or finishing.
        if ((mHtml5Activity != null && !mHtml5Activity.isFinishing())) {
            String title = req.params.optString("title");
            String message = req.params.optString("message");
            String okBtnText = req.params.optString("yes_btn_text");
            String noBtnText = req.params.optString("no_btn_text");

            // The yes, no and cancel listeners each receive this server and the request, so the
            // answer is produced later when the user acts; the button texts are applied after the
            // dialog is shown.
            mHtml5Activity.showConfirmDialog(title, message,
                    new ConfirmYesListener(this, req), new ConfirmNoListener(this, req))
                    .setOnCancelListener(new ConfirmCancelListener(this, req));
            mHtml5Activity.setDialogRightButtonText(okBtnText);
            mHtml5Activity.setDialogLeftButtonText(noBtnText);
        }

        // Returns null because the result does not exist until the dialog is answered.
        return null;

    }

    /**
     * 弹窗，提示类型
     */
    public JSONObject alert(JsonRpcRequest req) {
        if ((mHtml5Activity != null && !mHtml5Activity.isFinishing())) {
            String title = req.params.optString("title");
            String message = req.params.optString("message");

            // Tapping OK and cancelling the dialog reach separate listeners holding the same
            // request.
            mHtml5Activity.showAlertDialog(title, message, new AlertOkListener(this, req))
                    .setOnCancelListener(new AlertCancelListener(this, req));
        }
        return null;

    }

    /**
     * 弹出页面
     */
    public JSONObject createWebView(JsonRpcRequest req) {
        // The new page is started for result with request code 3, so the URL it hands back through
        // webViewCallback reaches onActivityResult.
        Intent intent = new Intent(mHtml5Activity, com.oblalor.android.html5.Html5Activity.class);
        JSONObject controlObj;

        try {
            // A controls array takes precedence over a single control. In the array each entry is
            // checked on its own and may add a search box, a right button or a title; a title is
            // set only by an entry whose type is title.
            if (req.params.has("controls")) {
                JSONArray controls = req.params.optJSONArray("controls");
                for (int i = 0; i < controls.length(); i++) {
                    controlObj = controls.getJSONObject(i);
                    if ("searchBox".equals(controlObj.optString("type"))) {
                        intent.putExtra("extra_show_searchbox", true);
                        intent.putExtra("extra_searchbox_hint",
                                controlObj.optString("placeholder", ""));
                        intent.putExtra("extra_searchbox_keyword",
                                controlObj.optString("text", ""));
                    }
                    if ("shareBtn".equals(controlObj.optString("type"))) {
                        intent.putExtra("extra_show_right_text_btn", true);
                        intent.putExtra("is_share_button_show", true);
                    } else if ("headerRightBtn".equals(controlObj.optString("type"))) {
                        intent.putExtra("extra_show_right_icon_btn", true);
                        intent.putExtra("extra_data", controlObj.toString());
                    }
                    if ("title".equals(controlObj.opt("type"))) {
                        intent.putExtra("extra_show_title", true);
                        intent.putExtra("extra_title", controlObj.optString("text", ""));
                    }
                }
            } else if (req.params.has("control")) {
                // For a single control, any type other than searchBox also turns on the title with
                // the control's text; e.g. {type: shareBtn, text: A} gives a share button and the
                // title A.
                controlObj = req.params.optJSONObject("control");
                if ("searchBox".equals(controlObj.optString("type"))) {
                    intent.putExtra("extra_show_searchbox", true);
                    intent.putExtra("extra_searchbox_hint",
                            controlObj.optString("placeholder", ""));
                    intent.putExtra("extra_searchbox_keyword",
                            controlObj.optString("text", ""));
                } else {
                    if ("shareBtn".equals(controlObj.optString("type"))) {
                        intent.putExtra("extra_show_right_text_btn", true);
                        intent.putExtra("is_share_button_show", true);
                    } else if ("headerRightBtn".equals(controlObj.optString("type"))) {
                        intent.putExtra("extra_show_right_icon_btn", true);
                        intent.putExtra("extra_data", controlObj.toString());
                    }
                    intent.putExtra("extra_show_title", true);
                    intent.putExtra("extra_title", controlObj.optString("text", ""));
                }
            }
            String url = req.params.optString("url");
            if (isRelativePath(url)) {
                url = getAbsolutePath(url);
            }
            intent.putExtra("extra_url", url);
            mHtml5Activity.startActivityForResult(intent, 3);
        } catch (Exception e) {
            // Any exception while reading controls or starting the activity is printed and the
            // call still returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Ends a page opened by createWebView: the resolved URL is returned in the webview_update_url
     * extra with RESULT_OK, and the opening page's onActivityResult forwards it to its web view
     * under request code 3.
     */
    public JSONObject webViewCallback(JsonRpcRequest req) {
        String url = req.params.optString("url");
        if (url != null && isRelativePath(url)) {
            url = getAbsolutePath(url);
        }
        Intent intent = new Intent();
        intent.putExtra("webview_update_url", url);
        mHtml5Activity.setResult(Activity.RESULT_OK, intent);
        mHtml5Activity.finish();
        return null;
    }

    /**
     * 获取登录用户的信息
     */
    public JSONObject getUserInfo(JsonRpcRequest req) {
        // A logged-out user gets an object flagged is_error with code -32001 and a login prompt
        // message instead of user data; the session id is included only when logged in.
        JSONObject object = new JSONObject();

        try {
            if (com.oblalor.android.lib.login.LoginManager.isLoggedIn(mHtml5Activity)) {
                String userName = com.oblalor.android.lib.login.LoginManager.getLoginName(mHtml5Activity);
                String userId = com.oblalor.android.lib.login.LoginManager.getUserId();

                object.put("username", userName);
                object.put("user_id", userId);
                object.put("ssid", com.oblalor.android.lib.login.LoginManager.getSessionId(mHtml5Activity));
            } else {
                object.put("is_error", true);
                object.put("code", -32001);
                object.put("message", "请登录后再试");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * 存储localStorage
     */
    public JSONObject storage(JsonRpcRequest req) {
        JSONObject object;

        try {
            // A new Storage is created on every call, so this server caches no values between
            // calls.
            Storage st = new Storage();

            // Missing action, key or value default to empty strings; an unknown action or any
            // exception ends with a null return.
            String action = req.params.optString("action", "");
            String key = req.params.optString("key", "");
            String value = req.params.optString("value", "");

            //存入
            if ("set".equals(action)) {
                // After set, the value is read back, so the reply shows what Storage actually
                // holds for the key.
                st.set(key, value);
                object = new JSONObject();
                object.put("value", st.get(key));
                return object;
            }
            //获取
            else if ("get".equals(action)) {
                object = new JSONObject();
                object.put("value", st.get(key));
                return object;
            }
            //删除
            else if ("remove".equals(action)) {
                // The reply carries whatever Storage.remove returned for the key.
                Object removed = st.remove(key);
                object = new JSONObject();
                object.put("value", removed);
                return object;
            }
            //清除
            else if ("clear".equals(action)) {
                st.clear();
                return null;
            }
            //数据条数
            else if ("getLength".equals(action)) {
                object = new JSONObject();
                // Counts are sent as strings, e.g. three entries give value "3".
                object.put("value", String.valueOf(st.getLength()));
                return object;
            }
            //当前容量
            else if ("getSize".equals(action)) {
                object = new JSONObject();
                object.put("value", String.valueOf(st.getSize()));
                return object;
            }
            //所有key
            else if ("getKeys".equals(action)) {
                object = new JSONObject();

                // Keys are copied into a JSON array in the order Storage returns them.
                String[] keys = st.getKeys();

                JSONArray array = new JSONArray();
                for (String s : keys) {
                    array.put(s);
                }
                object.put("value", array);
                return object;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取mac地址
     */
    private String getMac() {
        // Reads the address from the current Wi-Fi connection info; getDeviceInfo puts it in the
        // mac field.
        WifiManager wifi = (WifiManager) mHtml5Activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 获取设备相关的信息
     */
    public JSONObject getDeviceInfo(JsonRpcRequest req) {

        // Values come mostly from static fields and methods of GJApplication, plus the stored
        // device uuid and the login token.
        String customerId = GJApplication.customerId;
        String clientAgent = GJApplication.getClientAgent();
        String versionId = GJApplication.versionId;
        String model = mHtml5Activity.getResources().getString(R.string.model);
        String agency = GJApplication.getAgency();
        String contentType = "json2";
        // userId holds the app's stored device uuid, not the logged-in user's id.
        String userId = com.oblalor.android.data.AppDataHelper.getUuid(mHtml5Activity);
        String token = com.oblalor.android.lib.login.LoginManager.getToken(mHtml5Activity);
        String mac = getMac();
        String os = "android@" + GJApplication.versionId;
        String imei = GJApplication.deviceId;

        // testMode wins over webTest6Mode when both are set; with neither set the environment is
        // online.
        String env = null;
        if (GJApplication.testMode) {
            env = "test1";
        } else if (GJApplication.webTest6Mode) {
            env = "web6";
        } else {
            env = "online";
        }

        // GjData-Version and contentformat are constants; every other key carries a value gathered
        // above.
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("customerId", customerId);
            jsonObject.put("clientAgent", clientAgent);
            jsonObject.put("GjData-Version", "1.0");
            jsonObject.put("versionId", versionId);
            jsonObject.put("model", model);
            jsonObject.put("agency", agency);
            jsonObject.put("contentformat", contentType);
            jsonObject.put("userId", userId);
            jsonObject.put("token", token);
            jsonObject.put("mac", mac);
            jsonObject.put("os", os);
            jsonObject.put("env", env);
            jsonObject.put("imei", imei);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 不记录内容，其中包含登录token
        com.oblalor.android.lib.util.Logger.debug("GJJsonRpcServer", "to js getDeviceInfo");
        return jsonObject;
    }

    /**
     * 获取城市相关信息
     */
    public JSONObject getCityInfo(JsonRpcRequest req) {
        // The reply carries the city node's rowId and name as city_id and city_name.
        com.oblalor.android.data.city.CityNode sc = com.oblalor.android.data.AppDataHelper.getCityInfo(mHtml5Activity);

        JSONObject obj = new JSONObject();

        try {
            obj.put("city_id", sc.rowId);
            obj.put("city_name", sc.name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * 登陆
     */
    public JSONObject login(JsonRpcRequest req) {
        // When already logged in, nothing is stored and no reply is sent from here; otherwise the
        // login screen starts with request code 1 and the answer comes from onActivityResult.
        if (!com.oblalor.android.lib.login.LoginManager.isLoggedIn(mHtml5Activity)) {
            mPendingLoginRequest = req;
            Intent intent = new Intent("com.oblalor.android.action.LoginActivity");
            mHtml5Activity.startActivityForResult(intent, 1);
        }
        return null;
    }

    /**
     * 打电话
     */
    public JSONObject makePhoneCall(JsonRpcRequest req) {

        // Stored so onActivityResult can answer it under request code 2.
        mPendingMakePhoneCallRequest = req;

        String number = req.params.optString("number");

        // The dialog shows the number as its message; both listeners receive this server, and the
        // confirm listener also gets the number.
        mHtml5Activity.showConfirmDialog("是否拨打电话", number,
                new CallConfirmListener(this, number), new CallCancelListener(this));

        return null;
    }

    /**
     * 更新页面标题
     */
    public JSONObject updateTitle(JsonRpcRequest req) {
        // A missing text parameter gives an empty title.
        String title = req.params.optString("text", "");
        mServerHostActivity.updateTitle(title);
        return null;
    }

    /**
     * 更新页面右边按钮
     */
    public JSONObject updateHeaderRightBtn(JsonRpcRequest req) {
        // The action, icon and text parameters are passed in that order, with the optional data
        // object, which is null when absent.
        String title = req.params.optString("action", "");
        String img = req.params.optString("icon", "");
        String callback = req.params.optString("text", "");
        JSONObject jsonObject = req.params.optJSONObject("data");
        mServerHostActivity.updateRightButton(title, img, callback, jsonObject);
        return null;
    }

    /**
     * 返回上一页
     */
    public JSONObject back(JsonRpcRequest req) {
        // Navigation is left to the host activity; no reply is sent.
        mServerHostActivity.back();
        return null;
    }

    /**
     * 生成native按钮
     */
    public JSONObject createNativeView(JsonRpcRequest req) {
        JSONObject params = req.params;
        // Only the name parameter selects a native view; an unknown name or missing params does
        // nothing.
        if (params != null) {
            if ("zhaopinPubView".equals(params.optString("name"))) {    // 直接点击发布
                Analytics.onEvent(mHtml5Activity, "Job_fulltime_job");

                // directPublish is set before show; the popup is kept in mPubJumper so
                // onActivityResult can pass it activity results.
                mPubJumper = new PublishPopupWindow(mHtml5Activity, 2, 0, 2);
                mPubJumper.directPublish = true;
                mPubJumper.show();
            } else if ("searchPost".equals(params.opt("name"))) {
                JSONObject data = params.optJSONObject("data");
                if (data != null) {
                    String title = data.optString("title");
                    JSONObject dataParams = data.optJSONObject("dataParams");
                    if (dataParams != null) {
                        try {
                            // queryParams is a JSON string nested inside dataParams and must be
                            // parsed; a parse failure is printed and nothing opens.
                            JSONObject JSONQueryParams = new JSONObject(dataParams.optString("queryParams"));
                            JSONObject JSONQueryParamsSearchPostByJson2 = JSONQueryParams.optJSONObject("SearchPostsByJson2");
                            if (JSONQueryParamsSearchPostByJson2 != null) {
                                // categoryId and majorCategoryScriptIndex default to -1; only a
                                // present categoryId opens the list, e.g. categoryId 2 with no
                                // index opens it with subcategory -1.
                                int categoryId = JSONQueryParamsSearchPostByJson2.optInt("categoryId", -1);
                                int subcategoryId = JSONQueryParamsSearchPostByJson2.optInt("majorCategoryScriptIndex", -1);
                                if (categoryId != -1) {


                                    ListParams listParams = new ListParams();
                                    listParams.context = mHtml5Activity;
                                    listParams.from = 1;
                                    listParams.categoryId = categoryId;
                                    listParams.subcategoryId = subcategoryId;

                                    // The list intent is built from ListParams and then given the
                                    // same ids again as extras along with the raw filter and query
                                    // strings; supportFilter equal to 1 turns filtering on.
                                    Intent intent = ListIntentBuilder.build(listParams);
                                    intent.putExtra("extra_subcategory_name", title);
                                    intent.putExtra("extra_from", 1);
                                    intent.putExtra("extra_category_id", categoryId);
                                    intent.putExtra("extra_subcategory_id", subcategoryId);
                                    intent.putExtra("extra_filter_params", dataParams.optString("filterParams"));
                                    intent.putExtra("extra_query_params", dataParams.optString("queryParams"));
                                    intent.putExtra("extra_support_filter", dataParams.optInt("supportFilter") == 1);
                                    mHtml5Activity.startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if ("getPost".equals(params.opt("name"))) {
                JSONObject data = params.optJSONObject("data");
                if (data != null) {
                    int categoryId = data.optInt("categoryId", -1);
                    String puid = data.optString("puid");
                    String dSign = data.optString("d_sign");
                    // Only category ids 6 and 7 with a non-empty puid open a post detail; any
                    // other post is ignored.
                    if ((categoryId == 7 || categoryId == 6) && !TextUtils.isEmpty(puid)) {
                        Intent intent = new Intent(mHtml5Activity, PostDetailActivity.class);
                        intent.putExtra("extra_from",
                                1);
                        intent.putExtra("extra_category_id", categoryId);
                        intent.putExtra("d_sign", dSign);
                        intent.putExtra("puid",
                                puid);
                        intent.putExtra(
                                "extra_business_shop_show_flag", false);
                        mHtml5Activity.startActivity(intent);
                    }
                }
            } else if ("constellation".equals(params.opt("name"))) {
                // The current page finishes right after starting the constellation screen, so it
                // does not remain behind it.
                Intent intent = new Intent(mHtml5Activity,
                        ConstellationActivity.class);
                intent.putExtra("extra_open_anim_in",
                        R.anim.activityOpenIn);
                intent.putExtra("withch_activity", true);
                mHtml5Activity.startActivity(intent);
                mHtml5Activity.finish();
            }
        }
        return null;
    }

    /**
     * Shares through WXShareManager. If the Weixin app is installed but cannot receive messages,
     * nothing happens and no reply is sent; if it is not installed, error -32003 goes straight to
     * the page. Otherwise the request is saved for performResult, which answers it when the share
     * broadcast comes back through onReceive.
     */
    public JSONObject weixinShare(JsonRpcRequest req) {
        if (WXShareManager.getInstance(mHtml5Activity).isInstalled()) {
            // 说明安装了
            if (WXShareManager.getInstance(mHtml5Activity).isSupportSend()) {
                //说明支持发送消息到微信
                mWeixinShareRequest = req;
                Intent intent = new Intent(mHtml5Activity, WXEntryActivity.class);
                mHtml5Activity.startActivity(intent);

                String title = req.params.optString("title");
                int type = req.params.optInt("type");
                // Type 1 shares the title alone as text; any other type shares the title and url,
                // loading the image first when one is given.
                if (type == 1) {
                    WXShareManager.getInstance(mHtml5Activity).shareText(title, title, true);
                } else {
                    String imageUrl = req.params.optString("image");
                    String url = req.params.optString("url");
                    // 加载图片
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // A progress dialog is shown while the image loads; WeixinShareCallback
                        // receives the title, url and request to complete the share.
                        mHtml5Activity.showProgressDialog("正在加载数据...");
                        ImageLoadTask request = new ImageLoadTask();
                        request.url = imageUrl;
                        request.callback = new WeixinShareCallback(this, title, url, req);
                        ImageManager.getInstance().loadAsync(request);
                    } else {
                        WXShareManager.getInstance(mHtml5Activity).shareText(title, title + " " + url, true);
                    }
                }
            }
        } else {
            // 说明未安装
            JsonRpcResponse response = JsonRpcResponses.createError(req, -32003, "未安装微信", null);
            // The error is sent to the page through the event handler, while the method itself
            // still returns null.
            mRpcRouter.getEventHandler().sendToWebView(JsonRpcResponses.toJsCall(response.toJsonString()));
        }

        return null;
    }


    /**
     * 显示分享框的逻辑
     */
    public JSONObject showShareDialog(JsonRpcRequest req) {
        // The request is saved so onH5Fenxiang can tag the later share result with its id.
        JSONObject client_params = req.params;

        //客户端的请求
        mShareReq = req;
        // 获得相应参数

        String text = client_params.optString("text");

        String url = client_params.optString("url");

        String img = client_params.optString("img");

        // captureScreen defaults to false, in which case the img parameter is loaded instead.
        boolean captureScreen = client_params.optBoolean("captureScreen", false);

        String reqId = req.id;


        // The dialog listener gets the url and the request id.
        ShareDialog shareDialog = new ShareDialog(mHtml5Activity,
                new ShareDialogListener(this, url, reqId));

        ShareContent shareContent = new ShareContent(Objects.requireNonNull(shareDialog));

        shareContent.setUrl(url);
        shareContent.setText(text);

        // 截屏分享 直接获取
        if (captureScreen) {
            // Captures the activity's content view, passing 480 and 800 to
            // ViewCaptureUtil.capture.
            View view = mHtml5Activity.getWindow()
                    .getDecorView()
                    .getRootView()
                    .findViewById(android.R.id.content);
            Bitmap bitmap = ViewCaptureUtil.capture(view, 480, 800);

            // If the capture fails, the page gets {isSuccess: false} as the direct result and no
            // dialog is shown.
            if (bitmap == null) {
                JSONObject client_result = new JSONObject();

                try {
                    client_result.put("isSuccess", false);
                } catch (JSONException e) {

                }

                return client_result;

            }
            shareContent.setBitmap(bitmap);

            // The dialog is not shown here; the dialog and content travel together in one Object
            // array through mHandler under SHOW_SHARE_DIALOG.
            Message msg = mHandler.obtainMessage();

            msg.obj = new Object[]{shareDialog, shareContent};

            msg.what = SHOW_SHARE_DIALOG;

            mHandler.sendMessage(msg);

        }
        else {
            // Without a capture, the img URL is loaded asynchronously into the postImage folder
            // and PostImageCallback gets the content and dialog to continue once the image
            // arrives.
            ImageLoadTask request = new ImageLoadTask();
            request.url = img;
            request.folderName = "postImage";
            request.callback = new PostImageCallback(this, shareContent, shareDialog);
            ImageManager.getInstance()
                    .loadAsync(request);

        }

        // Returns null on both successful paths; the share outcome arrives through onH5Fenxiang.
        return null;
    }

    /**
     * 微信回调处理
     */
    public void performResult(String action, String result) {
        // Answers the request saved by weixinShare. Only the ShareActivity_Msg action builds a
        // reply: share_success gives value 1, share_failed gives error -32001, and any other
        // result, including a missing one, gives error -32002 for a cancelled share.
        JSONObject object = new JSONObject();
        JsonRpcResponse response = null;
        if ("ShareActivity_Msg".equalsIgnoreCase(action)) {
            if ("share_success".equals(result)) {
                try {
                    object.put("value", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                response = JsonRpcResponses.createResult(mWeixinShareRequest, object);

            } else if ("share_failed".equals(result)) {
                response = JsonRpcResponses.createError(mWeixinShareRequest, -32001, "分享失败", null);
            } else {
                response = JsonRpcResponses.createError(mWeixinShareRequest, -32002, "用户取消分享", null);
            }
        }
        // The reply reaches the web view as a JavaScript call through the event handler.
        mRpcRouter.getEventHandler()
                .sendToWebView(JsonRpcResponses.toJsCall(response.toJsonString()));
    }

    /**
     * 记录人群统计信息
     */
    public JSONObject log(JsonRpcRequest req) {
        // A missing code becomes 0 and a missing value an empty string.
        int opCode = req.params.optInt("code");
        String value = req.params.optString("value");

        GJApplication.getInstance().logEvent(opCode, value);
        return null;
    }

    /**
     * 检查url是否是相对路径
     * @return 如果是http，返回false，否则返回true
     */
    private boolean isRelativePath(String urlStr) {
        return !URLUtil.isHttpUrl(urlStr);//http不是相对路径
    }

    /**
     * 获取绝对路径
     * @param relativePath 相对路径
     */
    private String getAbsolutePath(String relativePath) {
        URL baseUrl;
        {//得到当前页面 url
            // The base is the web view's current URL; when it is empty or unparsable the result is
            // null, and the callers then pass that null url on.
            String currentUrl = mRpcRouter.getWebView().getUrl();
            if (TextUtils.isEmpty(currentUrl)) {
                return null;
            }
            try {
                baseUrl = new URL(currentUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        }
        try {
            URL newUrl = new URL(baseUrl, relativePath);
            return newUrl.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Activity返回
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true only when the publish popup consumes the result; every other branch
        // forwards something to the page and returns false.
        boolean isSubmited = false;
        //如果返回结果是发布界面添加信息完成
        if (mPubJumper != null && mPubJumper.onActivityResult(requestCode, resultCode, data)) {
            // Dropped once it consumes a result, so later results go to the request-code branches
            // below.
            mPubJumper = null;
            return true;
        } else {
            //如果返回结果为登陆
            if (requestCode == 1) {
                // Login state is checked again rather than trusting resultCode; success sends
                // username and user_id, otherwise error -32002 for a failed login, both answering
                // mPendingLoginRequest.
                if (com.oblalor.android.lib.login.LoginManager.isLoggedIn(mHtml5Activity)) {
                    JSONObject object = new JSONObject();
                    try {
                        String userName = com.oblalor.android.lib.login.LoginManager.getLoginName(mHtml5Activity);
                        String userId = com.oblalor.android.lib.login.LoginManager.getUserId();

                        object.put("username", userName);
                        object.put("user_id", userId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsonRpcResponse response = JsonRpcResponses.createResult(mPendingLoginRequest, object);
                    mRpcRouter.getEventHandler()
                            .sendToWebView(JsonRpcResponses.toJsCall(response.toJsonString()));
                } else {
                    JsonRpcResponse response = JsonRpcResponses.createError(mPendingLoginRequest, -32002, "登录失败", null);
                    mRpcRouter.getEventHandler()
                            .sendToWebView(JsonRpcResponses.toJsCall(response.toJsonString()));
                }
            }
            //如果返回结果为打电话
            else if (requestCode == 2) {
                // The phone-call request always gets value 0, whatever resultCode says.
                JSONObject object = new JSONObject();
                try {
                    object.put("value", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsonRpcResponse response = JsonRpcResponses.createResult(mPendingMakePhoneCallRequest, object);
                mRpcRouter.getEventHandler()
                        .sendToWebView(JsonRpcResponses.toJsCall(response.toJsonString()));
            } else if (requestCode == 3) {
                // Request code 3 is the page started by createWebView; the URL it returns is sent
                // to the web view as is, not wrapped in a response.
                if (data != null) {
                    String url = data.getStringExtra("webview_update_url");
                    if (!TextUtils.isEmpty(url)) {
                        mRpcRouter.getEventHandler().sendToWebView(url);
                    }
                }
            }

            //搜索
            else if (requestCode == 4) {
                // Request code 4 turns a returned keyword into a search method call, e.g. keyword
                // shoes gives {method: search, params: {keyword: shoes}}.
                if (data != null) {
                    String result = data.getStringExtra("keyword");
                    JSONObject obj = new JSONObject();

                    JSONObject objectParams = new JSONObject();

                    try {
                        obj.put("method", "search");

                        objectParams.put("keyword", result);
                        obj.put("params", objectParams);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    mRpcRouter.getEventHandler().sendToWebView(JsonRpcResponses.toJsCall(obj.toString()));
                }
            }
        }

        return isSubmited;
    }


    /**
     * 接收到微信广播
     */
    public void onReceive(Context cxt, Intent intent) {
        // Routes broadcasts by action: weixin_pay goes to the payment handler, and any other
        // action is treated as a share result and handed to performResult with the result extra.
        com.oblalor.android.lib.util.Logger.info("WeiXinPay", "onReceive???????");
        if ("weixin_pay".equals(intent.getAction())) {
            handleWeiXinRespIntent(intent);
        } else {
            com.oblalor.android.lib.util.Logger.info("WXEntryActivity", "接收到微信广播");
            String result = intent.getStringExtra("result");
            performResult(intent.getAction(), result);
        }
    }


    /**
     * 接受分享广播
     */
    public void onH5Fenxiang(Context cxt, Intent intent) {
        // Answers the showShareDialog request by id; if no share request was saved, the id is
        // null.
        String broadCastAction = intent.getAction();
        String id = null;
        if (mShareReq != null) {
            id = mShareReq.id;
        }
        if ("ShareActivity_Msg".equalsIgnoreCase(broadCastAction)) {
            String result = intent.getStringExtra("result");
            // Success is a case-insensitive match of share_success; any other result counts as
            // failure.
            boolean isSuccess = result.equalsIgnoreCase("share_success");
            // The message holds only result and id, where result carries isSuccess and
            // channelName.
            JSONObject bigObj = new JSONObject();
            String channelName = intent.getStringExtra("channelName");

            JSONObject resultObj = new JSONObject();
            try {
                resultObj.put("isSuccess", isSuccess);
                resultObj.put("channelName", channelName);

                bigObj.put("result", resultObj);
                bigObj.put("id", id);
            } catch (Exception e) {

            }

            mRpcRouter.getEventHandler().sendToWebView(JsonRpcResponses.toJsCall(bigObj.toString()));
        }
    }

    /**
     * 支付服务接口
     */
    public JSONObject pay(JsonRpcRequest req) {
        // Nothing happens for a null request or params, or for a name other than alipay and
        // weixinpay.
        if (req != null && req.params !=null) {
           // 支付宝支付
            if ("alipay".equals(req.params.optString("name"))){
               Analytics.onEvent(mHtml5Activity, "rechange_ways");
               // The Alipay path hands the activity, the request and the router to AlipayManager,
               // so the reply can be sent from there.
               new AlipayManager(mHtml5Activity).pay(mHtml5Activity,req, mRpcRouter);

            } else if ("weixinpay".equals(req.params.optString("name"))){
               Analytics.onEvent(mHtml5Activity, "rechange_ways");
               // WXPayManager keeps the order params, request id and jsonrpc version, which
               // handleWeiXinRespIntent reads back to build the reply after payment.
               WXPayManager.init(req.params.optString("params"), mHtml5Activity, req.id, req.jsonrpc);

               // The entry activity is started before the checks below, whatever their outcome.
               Intent intent = new Intent(mHtml5Activity, WXPayEntryActivity.class);
               mHtml5Activity.startActivity(intent);

               //如果支持支付
               if (WXPayManager.getInstance().isInstalled() && WXPayManager.getInstance().isPaySupported()
                       && WXPayManager.getInstance().isReady()) {
                   com.oblalor.android.lib.util.Logger.debug("weixinpay", "call weixinPay.sendWeinXinPay() ");
                   //发起支付请求
                   WXPayManager.getInstance().sendPay();
               } else {
                   // Checks run in order, so a missing app is reported before an outdated one, and
                   // a failed ready check alone gives the unavailable message; all three use code
                   // -32005.
                   String msg = null;
                   JsonRpcResponse response = null;

                   if (!WXPayManager.getInstance().isInstalled()) {
                       msg = "请下载安装微信客户端";
                   } else if (!WXPayManager.getInstance().isPaySupported()) {
                       msg = "请升级微信客户端";
                   } else {
                       msg = "微信支付暂不可用";
                   }

                   //不支持支付
                   response = JsonRpcResponses.createError(req, -32005, msg, null);
                   mRpcRouter.getEventHandler().sendToWebView(JsonRpcResponses.toJsCall(response.toJsonString()));
               }

           }
        }
        return null;
    }

    /**
     * 接受微信支付回调处理
     */
    public void handleWeiXinRespIntent(Intent weiXinCallBackIntent) {

        // Reads the state from pay_satus and the detail from pay_result_info; the reply is built
        // by hand from the id and jsonrpc saved in WXPayManager by pay.
        String payState = weiXinCallBackIntent.getStringExtra("pay_satus");
        String errCode = weiXinCallBackIntent.getStringExtra("pay_result_info");
        JsonRpcResponse response;
        if (!(WXPayManager.getInstance() == null)) {
            String id = WXPayManager.getInstance().getId();
            String jsonprc = WXPayManager.getInstance().getJsonRpc();

            // pay_success sends the detail as result, pay_cancle sends error -32005 and pay_failed
            // error -32004, both with the detail as message; any other state sends nothing.
            if ("pay_success".equals(payState)) {
                response = new JsonRpcResponse();
                response.id = id;
                response.jsonrpc = jsonprc;
                com.oblalor.android.lib.util.Logger.debug("WeiXinPay", "id = " + id);
                com.oblalor.android.lib.util.Logger.debug("WeiXinPay", "jsonprc = " + jsonprc);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("result", errCode);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                response.result = obj;
                mRpcRouter.getEventHandler().sendToWebView(JsonRpcResponses.toJsCall(response.toJsonString()));
            } else if ("pay_cancle".equals(payState)) {
                com.oblalor.android.lib.util.Logger.debug("WeiXinPay", "weixin_pay cancle??");
                JsonRpcError error = new JsonRpcError();
                error.code = -32005;
                error.message = errCode;
                com.oblalor.android.lib.util.Logger.debug("WeiXinPay", "weixin_pay cancle info =" + errCode);
                response = new JsonRpcResponse();
                response.id = id;
                response.jsonrpc = jsonprc;
                response.error = error;
                mRpcRouter.getEventHandler().sendToWebView(JsonRpcResponses.toJsCall(response.toJsonString()));

            } else if ("pay_failed".equals(payState)) {
                com.oblalor.android.lib.util.Logger.debug("WeiXinPay", "weixin_pay failed??");
                JsonRpcError error = new JsonRpcError();
                error.code = -32004;
                error.message = errCode;
                com.oblalor.android.lib.util.Logger.debug("WeiXinPay", "weixin_pay failed" + errCode);
                response = new JsonRpcResponse();
                response.id = id;
                response.jsonrpc = jsonprc;
                response.error = error;

                mRpcRouter.getEventHandler().sendToWebView(JsonRpcResponses.toJsCall(response.toJsonString()));
            }
        }
    }

    /**
     * 返回根层次的 View
     */
    public JSONObject backToRootView(JsonRpcRequest req) {
        Intent intent = new Intent();
        // The tab activity is addressed by a class name string; no reply is sent.
        intent.setComponent(new ComponentName(mHtml5Activity, "com.oblalor.android.broker.activity.TabMainActivity"));
        mHtml5Activity.startActivity(intent);
        return null;
    }

    /**
     * Exposes the shared recorder that all voice actions use.
     */
    public VoiceHelper getmRecoud() {
        return mRecoud;
    }


    /**
     * 语音功能
     */
    public JSONObject voice(JsonRpcRequest req) {

        JSONObject jsonObject = null;
        // Returns null only when the activity exists and is finishing; a null activity still goes
        // ahead.
        if (mHtml5Activity != null && mHtml5Activity.isFinishing()) {
            return jsonObject;
        }
        String action = req.params.optString("action");
        File file = null;
        jsonObject = new JSONObject();
        // Events such as updateMeters, recordEnd and playEnd reach the page through this
        // dispatcher.
        WebEventHandler dispatcher = mRpcRouter.getEventHandler();
        try {
            // 开始录音
            if (TextUtils.equals(action, "startRecord")) {
                // On success the recorder's file path becomes the record id the page uses for
                // later stop, upload or play calls.
                boolean isStartRecord = mRecoud.startRecord();
                if (isStartRecord) {
                    String record_id = mRecoud.getFilePath();
                    jsonObject.put("record_id", record_id);

                    // 开始计数
                    updateMetersTimer = new VoiceHelper(dispatcher, "updateMeters", "0", 0, 0, null, record_id, 0);
                    // The meter timer is given the active recorder and reports updateMeters events
                    // tagged with the record id.
                    updateMetersTimer.startTimer(mRecoud.getRecorder());

                    // 录音开始，把播放计数停止
                    if (playProgressTimer != null) {
                        // Recording and playback share mRecoud, so starting a recording also stops
                        // the play progress timer.
                        playProgressTimer.getTimer().cancel();
                        playProgressTimer = null;
                    }

                } else {
                    jsonObject.put("is_error", true);
                    jsonObject.put("code", -32000);
                    jsonObject.put("message", "开始录音失败");
                }

            } else if (TextUtils.equals(action, "stopRecord")) {
                String record_id = req.params.optString("record_id");
                // Both timers are cancelled before stopping, and recordEnd carries the page's
                // record id together with the recorder's own duration.
                long length = req.params.optLong("length");
                if (updateMetersTimer != null) {
                    updateMetersTimer.getTimer().cancel();
                    updateMetersTimer = null;
                }

                if (playProgressTimer != null) {
                    playProgressTimer.getTimer().cancel();
                    playProgressTimer = null;
                }

                mRecoud.stopRecord();
                // 录音结束
                dispatcher.dispatchEvent("recordEnd", null, 0, 0, null, record_id, mRecoud.getDuration());

            } else if (TextUtils.equals(action, "cancelRecord")) {
                if (updateMetersTimer != null) {
                    updateMetersTimer.getTimer().cancel();
                    updateMetersTimer = null;
                }
                String record_id = req.params.optString("record_id");
                // Cancelling reports status 0 and deletes the file at the recorder's current path.
                jsonObject.put("status", 0);

                // 取消
                mRecoud.stopRecord();
                file = new File(mRecoud.getFilePath());
                if (file.isFile() && file.exists()) {
                    file.delete();
                }

            } else if (TextUtils.equals(action, "upload")) { // 上传
                String record_id = req.params.optString("record_id");
                // Uploads the recorder's current file as audio/amr; AudioUploadCallback answers
                // the request, so null is returned now.
                ImageUploader.upload(mRecoud.getFilePath(),
                        new AudioUploadCallback(this, req), "audio/amr");
                jsonObject = null;

            } else if (TextUtils.equals(action, "startPlay")) {
                if (updateMetersTimer != null) {
                    updateMetersTimer.getTimer().cancel();
                    updateMetersTimer = null;
                }

                String record_id = req.params.optString("record_id");
                String url = req.params.optString("url");

                // With no record_id, a URL already in url_local is replaced by its cached local
                // file.
                if (TextUtils.isEmpty(record_id) && !TextUtils.isEmpty(url) && url_local != null && url_local.containsKey(url)) {
                    record_id = (String) url_local.get(url);
                    file = new File(record_id);
                }

                // Plays locally when a record_id was given, no url was given, or the url is cached
                // and its file still exists. E.g. a cached url whose file was deleted falls
                // through to a download, and an uncached url with no record_id downloads and
                // answers with the url as play_id.
                if ((!TextUtils.isEmpty(record_id) || TextUtils.isEmpty(url)
                        || url_local == null || url_local.containsKey(url))
                        && (file == null || file.isFile())
                        && (file == null || file.exists())) {

                    // A record_id that is not an existing file, including the empty one when
                    // neither parameter was given, shows a toast and returns a playback error.
                    File voice = new File(record_id);
                    if (voice.isFile() && voice.exists()) {
                        // prepare gets a PlayCallback and true, and the progress timer is given
                        // the recorder's duration for playProgress events.
                        mRecoud.prepare(record_id, mRecoud,
                                new PlayCallback(this, dispatcher, record_id), true);
                        playProgressTimer = new VoiceHelper(dispatcher, "playProgress", null, 0,
                                mRecoud.getDuration(), record_id, null, 0);
                        jsonObject.put("play_id", record_id);
                    } else {
                        mHtml5Activity.toast("没有语音地址了");
                        jsonObject.put("is_error", true);
                        jsonObject.put("code", -32000);
                        jsonObject.put("message", "播放录音失败");
                    }

                } else {
                    VoiceHelper.download(url, new AudioDownloadPlayCallback(
                            this, url, dispatcher));

                    jsonObject.put("play_id", url);
                }

            } else if (TextUtils.equals(action, "stopPlay")) {
                String play_id = req.params.optString("play_id");
                jsonObject.put("play_id", play_id);
                // playEnd is dispatched before the timers are cancelled and playback stops.
                dispatcher.dispatchEvent("playEnd", null, 0, 0, play_id, null, 0);
                if (updateMetersTimer != null) {
                    updateMetersTimer.getTimer().cancel();
                    updateMetersTimer = null;
                }
                if (playProgressTimer != null) {
                    playProgressTimer.getTimer().cancel();
                    playProgressTimer = null;
                }
                mRecoud.stopPlay();

            } else if (TextUtils.equals(action, "getLength")) {
                String url = req.params.optString("url");
                String record_id = req.params.optString("record_id");
                file = null;

                if (TextUtils.isEmpty(record_id) && !TextUtils.isEmpty(url) && url_local != null && url_local.containsKey(url)) {
                    record_id = (String) url_local.get(url);
                    file = new File(record_id);
                }

                // Downloads to measure when the url is not cached or its cached file is gone, and
                // LengthCallback then answers, so null is returned now. Otherwise the local file
                // is prepared without a callback only to read its duration.
                if ((!TextUtils.isEmpty(url) && url_local != null && !url_local.containsKey(url))
                        || (file != null && !file.isFile()) || (file != null && !file.exists())) {

                    VoiceHelper.download(url, new LengthCallback(this, url, req));
                    jsonObject = null;
                } else {
                    File voice = new File(record_id);
                    if (voice.isFile() && voice.exists()) {
                        mRecoud
                                .prepare(record_id, mRecoud, null, false);
                        jsonObject.put("length", mRecoud.getDuration());
                    } else {
                        jsonObject.put("is_error", true);
                        jsonObject.put("code", -32000);
                        jsonObject.put("message", "获取长度失败");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception replaces the partial result with a generic voice error, code -32000.
            jsonObject = new JSONObject();
            try {
                jsonObject.put("is_error", true);
                jsonObject.put("code", -32000);
                jsonObject.put("message", "语音操作失败");
            } catch (JSONException ignored) {
            }
        }
        return jsonObject;
    }
}
