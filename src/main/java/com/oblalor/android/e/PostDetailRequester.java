/*
 * Builds and submits network requests used by the post detail and publishing screens: post details
 * by puid or post id, phone code requests and checks, feedback, service shops, broker shops,
 * company status and other named API calls. Most methods fill an argument map, turn it into a
 * gzip-accepting API request through api, and queue it through submit. The reply therefore reaches
 * the caller's listener rather than coming back as a return value. String arguments go through
 * put, which drops nulls and URL-encodes the rest, and a lazily created shared instance serves the
 * instance methods.
 */
package com.oblalor.android.e;

import android.content.Context;

import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.request.SignedRequestFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 详情页、发布页用到的各接口请求：帖子详情、手机验证码（UserPhoneAuth，method 为 GetCode 取码、AuthCode 校验）、
 * 意见反馈、服务店、经纪人店铺等。每个请求交给 HttpService，结果回到调用方给的 listener。
 */
public final class PostDetailRequester {

    private static PostDetailRequester instance;

    /**
     * The instance is created on the first call; the method is synchronized so two threads cannot
     * each create one.
     */
    public static synchronized PostDetailRequester getInstance() {
        if (instance == null) {
            instance = new PostDetailRequester();
        }
        return instance;
    }

    /**
     * 以当前登录用户发出 method（如 "AuthCode"）请求；codeType 为验证码用途。
     */
    public void sendAuthCode(Context context, HttpCompleteListener listener, String method, String codeType,
            String phone, String code) {
        // Uses the current login id, unlike verifyAuthCodeWithUser, which takes the id from the
        // caller.
        HttpRequestEntry entry = new HttpRequestEntry(0, ApiRequestBuilder.buildUserPhoneAuthRequest(context, method,
                codeType, phone, LoginManager.getLoginId(), code));
        entry.setListener(listener);
        HttpService.getInstance().submit(entry);
    }

    public static void verifyAuthCode(Context context, HttpCompleteListener listener, String method, String codeType,
            String phone, String code) {
        // Static form of sendAuthCode that goes through the shared instance.
        getInstance().sendAuthCode(context, listener, method, codeType, phone, code);
    }

    public static void verifyAuthCodeWithUser(Context context, HttpCompleteListener listener, String method,
            String codeType, String phone, String loginId, String code) {
        submit(ApiRequestBuilder.buildUserPhoneAuthRequest(context, method, codeType, phone, loginId, code), listener);
    }

    /** 取验证码；loginId 为空时用当前登录用户。 */
    public void requestPhoneCode(Context context, HttpCompleteListener listener, String method, String codeType,
            String phone, String loginId, String code) {
        // Only a null loginId is replaced by the current login id; any other value, including an
        // empty one, is sent as given.
        verifyAuthCodeWithUser(context, listener, method, codeType, phone,
                loginId != null ? loginId : LoginManager.getLoginId(), code);
    }

    /** 帖子详情（GetPost）：puid 与 postID 二选一，签名可空。 */
    public static void requestDetail(HttpCompleteListener listener, String puid, String postId, String dSign,
            String seqId) {
        // Unlike the other GetPost overloads, this one needs no Context because
        // SignedRequestFactory builds the request.
        submit(SignedRequestFactory.createPostDetailRequest(puid, postId, dSign, seqId), listener);
    }

    public void requestPostDetail(HttpCompleteListener listener, String puid, String postId, String dSign,
            String seqId) {
        requestDetail(listener, puid, postId, dSign, seqId);
    }

    public static void requestPostDetail(Context context, HttpCompleteListener listener, String seqId, int cityId,
            int categoryId, int majorCategory, String postId, String clientId, String userId, int type) {
        submit(ApiRequestBuilder.buildGetPostRequest(context, cityId, categoryId, majorCategory, postId, null, seqId),
                listener);
    }

    /** The same GetPost with the numeric post and user ids (the service-shop list's rows). */
    public static void requestPostDetail(Context context, HttpCompleteListener listener, String seqId, int cityId,
            int categoryId, int majorCategory, int postId, String clientId, int userId, int type) {
        // Converts the numeric ids to strings, so postId 123 is sent as "123" through the String
        // overload.
        requestPostDetail(context, listener, seqId, cityId, categoryId, majorCategory, String.valueOf(postId),
                clientId, String.valueOf(userId), type);
    }

    /** 按 puid 取帖子（GetPostByPuid）。 */
    public static void requestStore(HttpCompleteListener listener, String puid, String dSign) {
        submit(ApiRequestBuilder.buildPostByPuidRequest(puid, dSign), listener);
    }

    public static void fetchPostInfo(HttpCompleteListener listener, String puid, String dSign) {
        // Another name for requestStore; both send GetPostByPuid.
        requestStore(listener, puid, dSign);
    }

    /**
     * Unlike requestStore, no signature is passed.
     */
    public static void requestByPuid(Context context, HttpCompleteListener listener, String puid) {
        submit(ApiRequestBuilder.buildPostDetailRequest(context, puid), listener);
    }

    /** 服务店管理（ServiceStoreManage）。 */
    public void sendStoreRequest(Context context, HttpCompleteListener listener, String action, String userId,
            String postId, int cityId, int category, int majorCategory) {
        // Handled entirely by ApiRequests, which receives the listener directly.
        ApiRequests.getInstance().requestServiceStore(context, listener, action, userId, postId, cityId, category,
                majorCategory);
    }

    /** 意见反馈（YJJY）：operation 2 取类型列表，1 提交。 */
    public void requestFeedback(Context context, String operation, String type, String contents, String phone,
            String filter, String puid, HttpCompleteListener listener) {
        // act is stored as given, without encoding, and is set even when null; every other value
        // goes through put.
        Map<String, String> args = new HashMap<String, String>();
        args.put("act", operation);
        put(args, "type", type);
        put(args, "contents", contents);
        put(args, "phone", phone);
        put(args, "puid", puid);
        put(args, "loginId", LoginManager.getLoginId());
        if (filter != null) {
            // Keeps only the text after the first equals sign, so "type=3" becomes "3"; with no
            // equals sign, indexOf gives -1 and the whole string is kept.
            args.put("filter", filter.substring(filter.indexOf('=') + 1));
        }
        submit(HttpRequestBuilder.buildRequestWithParams(context, HttpRequestBuilder.dataShareUrl, args,
                "json2", "YJJY", false), listener);
    }

    public void requestResumeList(Context context, HttpCompleteListener listener) {
        Map<String, String> args = new HashMap<String, String>();
        put(args, "user_id", LoginManager.getLoginId());
        submit(api(context, args, "GetUserResumeList"), listener);
    }

    public void loadCallComment(HttpCompleteListener listener, String puid, String dSign) {
        Map<String, String> args = new HashMap<String, String>();
        put(args, "puid", puid);
        put(args, "d_sign", dSign);
        put(args, "loginId", LoginManager.getLoginId());
        // There is no Context parameter here, so the application instance is passed to build the
        // request.
        submit(api(GJApplication.getInstance(), args, "GetCallComment"), listener);
    }

    public static void reportPhoneCall(Context context, HttpCompleteListener listener, String puid) {
        Map<String, String> args = new HashMap<String, String>();
        put(args, "puid", puid);
        put(args, "loginId", LoginManager.getLoginId());
        submit(api(context, args, "ReportPhoneCall"), listener);
    }

    public void requestTemplate(Context context, HttpCompleteListener listener, int majorCategoryIndex,
            int minorCategoryId) {
        Map<String, String> args = new HashMap<String, String>();
        // Numbers go in directly rather than through put, since their digits need no encoding and
        // String.valueOf never yields null.
        args.put("majorCategoryScriptIndex", String.valueOf(majorCategoryIndex));
        args.put("minorCategoryId", String.valueOf(minorCategoryId));
        submit(api(context, args, "GetServiceTemplate"), listener);
    }

    /** 招聘发帖前查询公司是否已建（GetCompanyStatus）。 */
    public HttpUriRequest buildRequest(Context context, String userId) {
        // Only builds the request; the caller has to submit it and read the reply itself.
        Map<String, String> args = new HashMap<String, String>();
        put(args, "user_id", userId);
        return api(context, args, "GetCompanyStatus");
    }

    public void addCompany(Context context, HttpCompleteListener listener, HashMap params) {
        // Delegates with the raw params map, which does not go through put.
        ApiRequests.getInstance().requestCreateCompany(context, listener, params);
    }

    public void requestBrokerShops(Context context, HttpCompleteListener listener, String brokerUid, String type) {
        Map<String, String> args = new HashMap<String, String>();
        put(args, "user_id", brokerUid);
        put(args, "type", type);
        submit(api(context, args, "GetBrokerShop"), listener);
    }

    public void requestDecorateData(Context context, HttpCompleteListener listener, String version, String cityId) {
        Map<String, String> args = new HashMap<String, String>();
        put(args, "version", version);
        put(args, "cityId", cityId);
        submit(api(context, args, "FitmentDetail"), listener);
    }

    public void requestToolsConfig(Context context, HttpCompleteListener listener, int version) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("version", String.valueOf(version));
        submit(api(context, args, "GetToolsConfig"), listener);
    }

    /**
     * Sent with the caller's loginId, not the current login.
     */
    public void requestRelated(Context context, HttpCompleteListener listener, String loginId, String postId) {
        Map<String, String> args = new HashMap<String, String>();
        put(args, "loginId", loginId);
        put(args, "postId", postId);
        submit(api(context, args, "GetUserProfile"), listener);
    }

    /** 所有请求都交给 HttpService 排队，这里没有要撤销的。 */
    public static void cancel() {
    }

    private static HttpUriRequest api(Context context, Map<String, String> args, String name) {
        // Each API request gets the "json2" format, the given interface name and a gzip
        // Accept-Encoding header.
        HttpUriRequest request = HttpRequestBuilder.buildApiRequest(context, args, "json2", name, true);
        request.setHeader("Accept-Encoding", "gzip");
        return request;
    }

    private static void put(Map<String, String> args, String key, String value) {
        // A null value leaves the key out entirely; other values are URL-encoded with the platform
        // default charset, so "a b" becomes "a+b".
        if (value != null) {
            args.put(key, URLEncoder.encode(value));
        }
    }

    private static void submit(HttpUriRequest request, HttpCompleteListener listener) {
        // Every request is queued on the shared HttpService; the reply reaches the listener set on
        // the entry, not the caller.
        HttpRequestEntry entry = new HttpRequestEntry(0, request);
        entry.setListener(listener);
        HttpService.getInstance().submit(entry);
    }
}
