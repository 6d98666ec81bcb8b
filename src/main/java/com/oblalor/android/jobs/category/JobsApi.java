/*
 * Builds the jobs-related server calls as HTTP POSTs and submits them through the HttpService
 * singleton. Each call is wrapped in an HttpRequestEntry that carries the caller's
 * HttpCompleteListener. Most request methods assemble a small JSON text by hand, URL-encode it
 * into a single "jsonArgs" form field and hand it to buildPostRequest. The category, hot and tag
 * lookups instead pass a map to buildUrlRequest, which puts it in the query string. Both builders
 * add the same client headers, including the login token when present, and name the server method
 * in the "interface" header. JobsApi is a lazily created singleton whose only per-instance state
 * is the final method-name strings.
 */
package com.oblalor.android.jobs.category;

import android.content.Context;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class JobsApi {
    /**
     * Created on the first getInstance call and never reset.
     */
    private static JobsApi instance;

    /**
     * Server method names sent in the "interface" header. SendResume, GetWantedTagList,
     * GetFullTimeCategory and GetWantedHotPv are passed as literals instead.
     */
    private final String findJobListMethod = "GetUserFindJobList";

    private final String refreshPostMethod = "RefreshPost";

    private final String commentReasonsMethod = "GetCompanyCommentReasons";

    private final String judgeCommentMethod = "JudgeCompanyCommentAuthority";

    private final String createCommentMethod = "CreateCompanyComment";

    private final String resumeDownloadedMethod = "GetResumeDownloadedRecords";

    /**
     * Synchronized so that two threads calling it first at the same time still share one instance.
     */
    public static synchronized JobsApi getInstance() {
        if (null == instance) {
            instance = new JobsApi();
        }
        return instance;
    }

    /**
     * Every value, numbers included, is sent as a JSON string: pageIndex 2 and pageSize 20 give
     * {"user_id":"<id>","pageSize":"20","pageIndex":"2"}. The one-argument URLEncoder.encode uses
     * the platform default charset.
     */
    public void requestResumeDownloadedRecords(Context context,
                                               HttpCompleteListener listener, int pageIndex, int pageSize) {

        String loginId = LoginManager.getLoginId();
        StringBuffer json = new StringBuffer();
        json.append('{').append("\"user_id\":" + "\"" + loginId + "\",");
        json.append("\"pageSize\":" + "\"" + pageSize + "\",");
        json.append("\"pageIndex\":" + "\"" + pageIndex + "\"");
        json.append('}');
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsonArgs", URLEncoder.encode(json.toString()));
        HttpUriRequest request = buildPostRequest(context, params,
                "json2", resumeDownloadedMethod, true);
        // Requests a gzip-compressed reply; SendResume and RefreshPost do not set this header.
        request.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry entry = new HttpRequestEntry(0,
                request);
        entry.setListener(listener);
        HttpService.getInstance().submit(entry);
    }

    /**
     * Cancels the resume list request (GetUserJobList) still running, so its reply is dropped.
     */
    public void cancelResumeQuery() {
        // Sets a flag on the entry that ApiRequests holds rather than removing it; when that field
        // is null the call does nothing.
        HttpRequestEntry entry = ApiRequests.getInstance().userJobListEntry;
        if (entry != null) {
            entry.cancelled = true;
        }
    }

    /**
     * JudgeCompanyCommentAuthority is one of the two interfaces that buildPostRequest sends to
     * HttpRequestBuilder.postsUrl rather than the mirror url. The token travels inside jsonArgs
     * and, when non-empty, also as the Token header.
     */
    public void requestJudgeCommentAuthority(Context context,
            int companyId, HttpCompleteListener listener) {
        String loginId = LoginManager.getLoginId();
        String token = LoginManager.getToken(context);
        StringBuffer json = new StringBuffer();
        json.append('{').append("\"user_id\":" + "\"" + loginId + "\",");
        json.append("\"token\":" + "\"" + token + "\",");
        json.append("\"company_id\":" + "\"" + companyId + "\"");
        json.append('}');
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsonArgs", URLEncoder.encode(json.toString()));
        HttpUriRequest request = buildPostRequest(context, params,
                "json2", judgeCommentMethod, true);
        request.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry entry = new HttpRequestEntry(0, request);
        entry.setListener(listener);
        HttpService.getInstance().submit(entry);
    }

    /**
     * buildPostRequest also routes this call to postsUrl. Only comment_reasons and comment_content
     * go through JSONObject.quote, which adds the surrounding quotes and escapes quotes,
     * backslashes and control characters, so the free text keeps the JSON valid. The other fields
     * are placed between literal quotes as they are.
     */
    public void requestCreateComment(Context context,
            int companyId, int ctype, String comment_reasons, String comment_content,
            HttpCompleteListener listener) {
        // 获取TOKEN
        String loginId = LoginManager.getLoginId();
        String token = LoginManager.getToken(context);
        String commentUsername = LoginManager.getLoginName(context);
        StringBuffer json = new StringBuffer();
        json.append('{').append("\"user_id\":" + "\"" + loginId + "\",");
        json.append("\"token\":" + "\"" + token + "\",");
        json.append("\"username\":" + "\"" + commentUsername + "\",");
        json.append("\"ctype\":" + "\"" + ctype + "\",");
        json.append("\"comment_reasons\":" + JSONObject.quote(comment_reasons) + ",");
        json.append("\"comment_content\":" + JSONObject.quote(comment_content) + ",");
        json.append("\"company_id\":" + "\"" + companyId + "\"");
        json.append('}');
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsonArgs", URLEncoder.encode(json.toString()));
        HttpUriRequest request = buildPostRequest(context, params,
                "json2", createCommentMethod, true);
        request.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry entry = new HttpRequestEntry(0, request);
        entry.setListener(listener);
        HttpService.getInstance().submit(entry);
    }

    /**
     * The user id is sent under findjob_user_id, and the int city and category arguments are
     * written as JSON strings; for example, wanted_city 12 becomes "wanted_city":"12".
     */
    public void requestSendResume(Context context, String findjob_id,
            String findjob_type, int findjob_city, String wanted_id,
            int wanted_city, int wanted_category, HttpCompleteListener listner) {
        StringBuffer json_temp = new StringBuffer();
        String loginId = LoginManager.getLoginId();
        String token = LoginManager.getToken(context);

        json_temp.append('{').append("\"findjob_user_id\":" + "\"" + loginId + "\",");
        json_temp.append("\"token\":" + "\"" + token + "\",");
        json_temp.append("\"findjob_id\":" + "\"" + findjob_id + "\",");
        json_temp.append("\"findjob_type\":" + "\"" + findjob_type + "\",");
        json_temp.append("\"findjob_city\":" + "\"" + findjob_city + "\",");
        json_temp.append("\"wanted_id\":" + "\"" + wanted_id + "\",");
        json_temp.append("\"wanted_city\":" + "\"" + wanted_city + "\",");
        json_temp.append("\"wanted_category\":" + "\"" + wanted_category + "\"");
        json_temp.append('}');
        Map<String, String> temp = new HashMap<String, String>();
        temp.put("jsonArgs", URLEncoder.encode(json_temp.toString()));
        HttpUriRequest request_tmp = buildPostRequest(context, temp,
                "json2", "SendResume", true);
        HttpRequestEntry entry = new HttpRequestEntry(0,
                request_tmp);
        entry.setListener(listner);

        HttpService.getInstance().submit(entry);
    }

    /*
     * 获取招聘列表页标签api
     */
    public void requestWantedTagList(Context context,
            HttpCompleteListener listener, Map paramMap) {
        // paramMap is a raw Map. buildUrlRequest copies its keys and values into the query string
        // without encoding them, and may add schema=1 to the caller's map.
        HttpUriRequest request = buildUrlRequest(context, paramMap,
                "json2", "GetWantedTagList");
        request.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry entry = new HttpRequestEntry(0,
                request);
        entry.setListener(listener);
        HttpService.getInstance().submit(entry);
    }

    /*
     * 获取全职类别（GetFullTimeCategory），params 原样拼到 url 上
     */
    public void requestFulltimeCategory(Context context,
            HttpCompleteListener listener, Map<String, String> params) {
        HttpUriRequest request = buildUrlRequest(context, params,
                "json2", "GetFullTimeCategory");
        request.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry entry = new HttpRequestEntry(0, request);
        entry.setListener(listener);
        HttpService.getInstance().submit(entry);
    }

    /*
     * 获取首页热点职位接口
     */
    public void requestWantedHotPv(Context context,
            HttpCompleteListener listener, boolean noNearFlag) {
        // params stays null when noNearFlag is false, so the url carries no query unless
        // buildUrlRequest adds schema. When noNearFlag is true the url carries pflag=1 and
        // noNearFlag=1, in HashMap iteration order.
        Map<String, String> params = null;
        if (noNearFlag) {
            params = new HashMap<String, String>();
            params.put("pflag", "1");
            params.put("noNearFlag", "1");
        }
        HttpUriRequest request = buildUrlRequest(context, params,
                "json2", "GetWantedHotPv");
        request.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry entry = new HttpRequestEntry(0,
                request);
        entry.setListener(listener);
        HttpService.getInstance().submit(entry);
    }

    /*
     * 请求 我 求职的简历
     * userid, token, page; pagesize 固定为10
     */
    public void requestUserFindJobList(Context context,
            HttpCompleteListener listener, int page) {
        String userid = LoginManager.getLoginId();
        String token = LoginManager.getToken(context);
        StringBuffer json = new StringBuffer();
        json.append('{').append("\"userid\":" + "\"" + userid + "\",");
        json.append("\"token\":" + "\"" + token + "\",");
        json.append("\"page\":" + "\"" + page + "\",");
        json.append("\"pagesize\":" + "\"10\"");
        json.append('}');
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsonArgs", URLEncoder.encode(json.toString()));
        HttpUriRequest request = buildPostRequest(context, params,
                "json2", findJobListMethod, true);
        request.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry entry = new HttpRequestEntry(0,
                request);
        entry.setListener(listener);
        HttpService.getInstance().submit(entry);
    }

    public void requestRefreshPost(Context context, String postId,
            String loginId, int locationId, int categoryId,
            int categoryLocationId, HttpCompleteListener listener) {
        // Unlike the jsonArgs calls, each field here is a separate form field encoded on its own,
        // and contentformat is "json" rather than "json2". String.valueOf on a null postId yields
        // "null", while a null loginId makes URLEncoder.encode throw.
        Map<String, String> params = new HashMap<String, String>();

        params.put("cityScriptIndex",
                URLEncoder.encode(String.valueOf(locationId)));
        params.put("categoryId",
                URLEncoder.encode(String.valueOf(categoryId)));
        params.put("majorCategoryScriptIndex",
                URLEncoder.encode(String.valueOf(categoryLocationId)));
        params.put("postId", URLEncoder.encode(String.valueOf(postId)));
        params.put("loginId", URLEncoder.encode(loginId));
        HttpUriRequest request = buildPostRequest(context, params,
                "json", refreshPostMethod, true);
        HttpRequestEntry entry = new HttpRequestEntry(0,
                request);
        entry.setListener(listener);
        HttpService.getInstance().submit(entry);
    }

    /**
     * Turns params into a form-encoded POST. The two company-comment interfaces go to
     * HttpRequestBuilder.postsUrl, and every other name goes to dataShareMirrorUrl. Values are
     * joined as key=value pairs without further encoding, so callers encode them first. For
     * example, {a=1, b=2} gives the body a=1&b=2 once the trailing '&' is deleted, with pair order
     * following HashMap iteration. An empty map yields no entity at all.
     */
    public static HttpUriRequest buildPostRequest(Context context,
            Map<String, String> params, String contentFormat, String interface2,
            boolean mirror) {
        // The builder made here is not used; RefreshPost also goes to the mirror url below
        if (interface2.contentEquals("RefreshPost")) {
            new StringBuilder(HttpRequestBuilder.dataSharingUrl);
        }
        StringBuilder url;
        if (interface2.contentEquals(
                "JudgeCompanyCommentAuthority")
                || interface2.contentEquals("CreateCompanyComment")) {
            url = new StringBuilder(HttpRequestBuilder.postsUrl);
        } else {
            url = new StringBuilder(HttpRequestBuilder.dataShareMirrorUrl);
        }
        StringBuilder body = new StringBuilder();
        // When crash reporting is enabled, schema=1 is put into params, and the map is created if
        // it is null; this writes into the caller's map.
        if (GJApplication.crashReportingEnabled) {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            params.put("schema", "1");
        }
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                body.append(key).append('=').append(params.get(key)).append('&');
            }
            // Removes the '&' after the last pair. The size check above guarantees at least one
            // pair, so the index is never -1.
            body.deleteCharAt(body.length() - 1);
        }
        String entityString = body.toString();

        HttpUriRequest request = new HttpPost(url.toString());
        // With no entity the POST goes out with an empty body and carries only its headers.
        if (entityString != null && entityString.length() > 0) {
            try {
                StringEntity entity = new StringEntity(body.toString(), "UTF-8");
                entity.setContentType("application/x-www-form-urlencoded");
                ((HttpPost) request).setEntity(entity);
            } catch (UnsupportedEncodingException ex) {
                // Do nothing, because UTF-8 is supported by default.
            }
        }

        // Set header
        request.addHeader(
                "customerId",
                context.getResources().getString(R.string.customerId)
                        .toString());
        // customerId, versionId and model come from string resources, and clientAgent comes from
        // GJApplication.getDeviceDescriptor; these headers are added on every request.
        String clientAgent = GJApplication.getDeviceDescriptor();
        String clientTest = context.getResources().getString(
                R.string.clientTest);
        String model = context.getResources().getString(R.string.model);
        String versionId = context.getResources().getString(
                R.string.versionId);
        request.addHeader("clientAgent", clientAgent);
        request.addHeader("versionId", versionId);
        request.addHeader("model", model);

        // userId, Token and agency are added only when their value is non-null and non-empty, so
        // with no stored token there is no Token header.
        String uuid = DataCore.getUuid(context);
        if (uuid != null && uuid.length() > 0) {
            request.addHeader("userId", uuid);
        }

        String token = LoginManager.getToken(context);
        if (token != null && token.length() > 0) {
            request.addHeader("Token", token);
        }

        String productCode = GJApplication.getAgencyId();
        if (productCode != null && productCode.length() > 0) {
            request.addHeader("agency", productCode);
        }
        // clientTest is sent as the literal "true" whenever the resource string is non-empty, not
        // as the resource value.
        if (clientTest != null && clientTest.length() > 0) {
            request.addHeader("clientTest", "true");
        }
        request.addHeader("contentformat", contentFormat);
        request.addHeader("interface", interface2);
        return request;
    }

    /**
     * Builds a POST with no body to dataShareMirrorUrl, carrying params in the query string
     * instead, and adds the same headers as buildPostRequest. Keys and values are appended
     * unencoded. For a base url without '?' and params {pflag=1, noNearFlag=1}, the url ends
     * ?pflag=1&noNearFlag=1 in HashMap order; if the base already contains '?', every pair is
     * prefixed with '&'.
     */
    private static HttpUriRequest buildUrlRequest(Context context,
            Map<String, String> params, String contentFormat, String interface2) {
        StringBuilder url = new StringBuilder(
                HttpRequestBuilder.dataShareMirrorUrl);
        // Follows the same schema=1 rule as buildPostRequest, again writing into the caller's map.
        if (GJApplication.crashReportingEnabled) {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            params.put("schema", "1");
        }
        if (params != null) {
            // Append '?' before the first parameter if the url has no query yet.
            boolean appended = HttpRequestBuilder.dataShareMirrorUrl.indexOf('?') == -1;
            // Each value is read once per key, and a null value appears in the url as the text
            // "null" because StringBuilder.append writes it that way.
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (appended) {
                    url.append('?');
                } else {
                    url.append('&');
                }
                url.append(key).append('=').append(value);
                appended = false;
            }
        }

        HttpUriRequest request = new HttpPost(url.toString());

        // Set header
        request.addHeader(
                "customerId",
                context.getResources().getString(R.string.customerId)
                        .toString());
        String clientAgent = GJApplication.getDeviceDescriptor();
        String clientTest = context.getResources().getString(
                R.string.clientTest);
        String model = context.getResources().getString(R.string.model);
        String versionId = context.getResources().getString(
                R.string.versionId);
        request.addHeader("clientAgent", clientAgent);
        request.addHeader("versionId", versionId);
        request.addHeader("model", model);

        String uuid = DataCore.getUuid(context);
        if (uuid != null && uuid.length() > 0) {
            request.addHeader("userId", uuid);
        }

        String token = LoginManager.getToken(context);
        if (token != null && token.length() > 0) {
            request.addHeader("Token", token);
        }

        String productCode = GJApplication.getAgencyId();
        if (productCode != null && productCode.length() > 0) {
            request.addHeader("agency", productCode);
        }
        if (clientTest != null && clientTest.length() > 0) {
            request.addHeader("clientTest", "true");
        }
        request.addHeader("contentformat", contentFormat);
        request.addHeader("interface", interface2);
        return request;
    }
}
