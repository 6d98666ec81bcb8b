/*
 * Builds HTTP POST requests for the app's server interfaces and hands each one, wrapped in an
 * HttpRequestEntry with the caller's listener, to the shared HttpService. Every method is void,
 * and responses reach the listener asynchronously. Most methods first collect parameters into a
 * map or JSON text. They then build the request through HttpRequestBuilder, ApiRequestBuilder or
 * the private buildRequest, which picks the endpoint by interface name, form-encodes the map and
 * adds client, user and token headers. Some methods put a value in the entry's userData so the
 * listener can tell responses apart. Instance methods are reached through the lazily created
 * getInstance singleton, which also remembers the latest GetUserJobList entry.
 */
package com.oblalor.android.api2;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.datamodel.ArrayModel;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lifeservice.CompanyQuery;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 通过该工具类向服务器发送各种请求
 */
public final class ApiRequests {
    /**
     * Filled on the first getInstance call and never reset, so every caller of getInstance shares
     * this one object and its userJobListEntry.
     */
    private static ApiRequests objApiRequest = null;

    /**
     * Synchronized so that two threads calling this for the first time at once cannot each see
     * null and create separate instances.
     */
    public static synchronized ApiRequests getInstance() {
        if (objApiRequest == null) {
            objApiRequest = new ApiRequests();
        }

        return objApiRequest;
    }

    /**
     * 服务店管理接口 (ServiceStoreManage)
     */
    public final void requestServiceStore(Context cxtContext,
                                          HttpCompleteListener onHttpCompleteListener, String strAction, String strUserId,
                                          String strPostId, int nCityId, int nCategory, int nMajorCategory) {
        // Every argument is optional. Null strings and negative numbers are left out of the map,
        // while zero counts as a real value. For example, nCityId = -1 drops city_id, and
        // nCategory = 0 sends category_script_index=0. The one-argument URLEncoder.encode uses the
        // platform default charset.
        Map<String, String> mapParams = new HashMap<>();
        if (strAction != null) {
            mapParams.put("act", URLEncoder.encode(strAction));
        }
        if (strUserId != null) {
            mapParams.put("user_id", URLEncoder.encode(strUserId));
        }
        if (strPostId != null) {
            mapParams.put("post_id", URLEncoder.encode(strPostId));
        }
        if (nCityId >= 0) {
            mapParams.put("city_id", URLEncoder.encode(String.valueOf(nCityId)));
        }
        if (nCategory >= 0) {
            mapParams.put("category_script_index", URLEncoder.encode(String.valueOf(nCategory)));
        }
        if (nMajorCategory >= 0) {
            mapParams.put("major_category_script_index", URLEncoder.encode(String.valueOf(nMajorCategory)));
        }
        HttpPost mHttpPost = (HttpPost) HttpRequestBuilder.buildRequestWithParams(cxtContext,
                HttpRequestBuilder.dataShareUrl, mapParams, "json2", "ServiceStoreManage", true);
        // Asks the server for a gzip-compressed reply. The stream the listener receives may
        // therefore be compressed, depending on how HttpService reads it.
        mHttpPost.setHeader("Accept-Encoding", "gzip");
        // Every entry built in this class passes 0 as the first constructor argument. Only the
        // request, the listener and sometimes userData differ between methods.
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, mHttpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * 重设登录密码
     */
    public final void requestFiveStrings(Context cxtContext,
                                         HttpCompleteListener onHttpCompleteListener, String strStep, String strMethod,
                                         String strMethodKey, String strImageCode, String strPhoneCode, String strPassword) {
        // step, method and methodKey are encoded without a null check, so they must be non-null,
        // because URLEncoder.encode throws on null. The three later fields are optional and are
        // left out when null.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("step", URLEncoder.encode(strStep));
        mapParams.put("method", URLEncoder.encode(strMethod));
        mapParams.put("methodKey", URLEncoder.encode(strMethodKey));
        if (strImageCode != null) {
            mapParams.put("imageCode", URLEncoder.encode(strImageCode));
        }
        if (strPhoneCode != null) {
            mapParams.put("phoneCode", URLEncoder.encode(strPhoneCode));
        }
        if (strPassword != null) {
            mapParams.put("password", URLEncoder.encode(strPassword));
        }
        HttpPost mHttpPost = (HttpPost) HttpRequestBuilder.buildRequestWithParams(cxtContext,
                HttpRequestBuilder.usersApiUrl, mapParams, "json2", "GetBackPassword", true);
        mHttpPost.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, mHttpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * The JSON is assembled by concatenation, with each value placed verbatim between quotes.
     * Values must therefore contain no double quotes or backslashes to keep it valid. The status
     * goes as a quoted string, e.g. user_id 12, puid "abc", status 1 give
     * {"user_id":"12","puid":"abc","status":"1"}.
     */
    public final void setResumeStatus(Context cxtContext,
                                      HttpCompleteListener onHttpCompleteListener, String strPuid, int nStatus) {
        // Read at call time. If it returns null, string concatenation writes the text null into
        // the JSON.
        String strUserId = LoginManager.getLoginId();
        StringBuffer sbJsonArgs = new StringBuffer();
        sbJsonArgs.append('{').append("\"user_id\":\"" + strUserId + "\",")
                .append("\"puid\":\"" + strPuid + "\",")
                .append("\"status\":\"" + nStatus + "\"").append('}');

        Map<String, String> mapParams = new HashMap<String, String>();
        // The whole JSON text is URL-encoded as one value, so its quotes and braces survive the
        // form body under the single key jsonArgs.
        mapParams.put("jsonArgs", URLEncoder.encode(sbJsonArgs.toString()));
        HttpPost mHttpPost = (HttpPost) HttpRequestBuilder.buildRequestWithParams(cxtContext,
                HttpRequestBuilder.postsMirrorUrl, mapParams, "json2", "SetResumeStatus", true);
        mHttpPost.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, mHttpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * ApiRequestBuilder assembles the whole list request from the city, category, filter and order
     * arguments. This method only wraps it in an entry and submits it.
     */
    public static void sendCityScopedRequest(Context context, HttpCompleteListener onHttpCompleteListener, int cityScriptIndex, int categoryIndex, int majorCategoryIdx,
                                             String uid, String filterParams, String orderKey) {
        HttpPost httpPost = ApiRequestBuilder.buildGetPostRequest(context, cityScriptIndex, categoryIndex, majorCategoryIdx, uid, filterParams, orderKey);
        HttpRequestEntry mHttpEntry = new HttpRequestEntry(0, httpPost);
        mHttpEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(mHttpEntry);
    }

    public static void requestByStrings(HttpCompleteListener onHttpCompleteListener, String uid, String appId) {
        HttpPost mRequest = ApiRequestBuilder.buildPostByPuidRequest(uid, appId);
        HttpRequestEntry mRequestEntry = new HttpRequestEntry(0, mRequest);
        mRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(mRequestEntry);
    }

    /**
     * The two flags decide which ids are sent. districtId goes only when isTransacte is set, and
     * nMetroId goes under the key streetId only when isSubway is set. limit is always -1. Values
     * here are put in unencoded, unlike requestServiceStore.
     */
    public static void requestBiotope(int nCityScriptIndex,
                                      int nDistrictId, boolean isTransacte, int nMetroId, boolean isSubway,
                                      int nLowPrice, String strBiotopeName, boolean isCache, HttpCompleteListener onHttpCompleteListener) {
        Map<String, String> mapParamsTmp = new HashMap<String, String>();
        mapParamsTmp.put("cityScriptIndex", String.valueOf(nCityScriptIndex));

        if (isTransacte) {
            mapParamsTmp.put("districtId", String.valueOf(nDistrictId));
        }

        if (isSubway) {
            mapParamsTmp.put("streetId", String.valueOf(nMetroId));
        }
        mapParamsTmp.put("limit", String.valueOf(-1));

        // The keyword is sent only when isCache is true. A null or empty name becomes "", so the
        // map never holds a null keyword. For example, isCache true with name null sends keyword
        // with an empty value.
        if (isCache) {
            if (TextUtils.isEmpty(strBiotopeName)) {
                strBiotopeName = "";
            }
            mapParamsTmp.put("keyword", strBiotopeName);
        }

        // Built with the application context from GJApplication, so no caller context is needed.
        HttpPost mHttpPost = (HttpPost) ApiRequestBuilder.buildApiRequest(GJApplication.getInstance(), mapParamsTmp,
                "json2", "GetBiotope", true);
        mHttpPost.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, mHttpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * nIsCache travels only in the entry's userData, not in the request. The listener gets it back
     * with the response and can decide how to treat the result.
     */
    public static void requestWithType(Context context, HttpCompleteListener onHttpCompleteListener, String uid, int nIsCache) {
        HttpPost mRequest = ApiRequestBuilder.buildPostDetailRequest(context, uid);
        HttpRequestEntry mRequestEntry = new HttpRequestEntry(0, mRequest);
        mRequestEntry.userData = nIsCache;
        mRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(mRequestEntry);
    }

    public static void requestCompanyComment(HttpCompleteListener onHttpCompleteListener, CommentPost commentPost) {
        HttpPost mRequest = ApiRequestBuilder.buildSaveCommentRequest(commentPost);
        HttpRequestEntry mRequestEntry = new HttpRequestEntry(0, mRequest);
        mRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(mRequestEntry);
    }

    /**
     * commentPost.tag rides along as userData, so a listener serving several comment lists can
     * match each response to its list. commentPost must be non-null.
     */
    public static void requestCompanyCommentWithTag(HttpCompleteListener onHttpCompleteListener, CommentPost commentPost) {
        HttpUriRequest mRequest = ApiRequestBuilder.buildCommentListRequest(commentPost);
        HttpRequestEntry mRequestEntry = new HttpRequestEntry(0, mRequest);
        mRequestEntry.userData = commentPost.tag;
        mRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(mRequestEntry);
    }

    public static void requestCompanyCommentUpdate(HttpCompleteListener onHttpCompleteListener, CommentPost commentPost) {
        HttpPost mRequest = ApiRequestBuilder.buildMyCommentListRequest(commentPost);
        HttpRequestEntry mRequestEntry = new HttpRequestEntry(0, mRequest);
        mRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(mRequestEntry);
    }

    public static void requestLifeService(HttpCompleteListener onHttpCompleteListener, CompanyQuery companyQuery) {
        HttpPost mRequest = ApiRequestBuilder.buildSearchLifePostListRequest(companyQuery);
        HttpRequestEntry mRequestEntry = new HttpRequestEntry(0, mRequest);
        mRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(mRequestEntry);
    }

    /**
     * The update URL is built here rather than by a builder, and the city index, post id, session
     * id and major category are placed into its path and query. For example, groupIndex 3 and type
     * 12 give city 312. Each argument is passed through String.valueOf, so MessageFormat sees
     * strings and does not format numbers: an Integer 1200 would otherwise come out as 1,200.
     * Query values are not URL-encoded.
     */
    public static void requestPostUpdate(HttpCompleteListener onHttpCompleteListener, String strPostId,
                                         String strMajorCategoryScriptIndex, int nPayType, int nRepeat,
                                         Vector vecTimes) {
        // Requires a current city, because cityNode is dereferenced without a null check.
        CityNode cityNode = AppDataHelper.getCityInfo(GJApplication.getInstance());
        GJApplication.getInstance();
        // Same city index formula as requestFastCommonFilter and requestUserJobList: groupIndex *
        // 100 + type, e.g. 3 * 100 + 12 = 312.
        int nCityIndex = cityNode.groupIndex * 100 + cityNode.type;
        String strUrl = MessageFormat
                .format("{0}/{1}/posts/{2}/7/{3}/update?post_session_id={4}&major_category_script_index={5}",
                        HttpRequestBuilder.usersApiUrl, LoginManager.getLoginId(), String.valueOf(nCityIndex),
                        String.valueOf(strPostId),
                        LoginManager.getSessionId(GJApplication.getInstance()),
                        String.valueOf(strMajorCategoryScriptIndex));

        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("feeType", "1");
        mapParams.put("pg", "2");
        mapParams.put("pi", "1");
        mapParams.put("operationType", String.valueOf(nPayType));
        mapParams.put("repeat", String.valueOf(nRepeat));

        // Times are sent only for pay type 4, under one-based keys. A vector ["a","b"] becomes
        // times[1]=a and times[2]=b. An empty vector still sends times[1] with an empty value, so
        // the key is always present. Elements are cast to String, and vecTimes is read only in
        // this branch, so it may be null for other pay types.
        if (nPayType == 4) {
            if (vecTimes.size() == 0) {
                mapParams.put("times[1]", "");
            } else {
                for (int i = 0; i < vecTimes.size(); ++i) {
                    mapParams.put("times[" + String.valueOf(i + 1) + "]", (String) vecTimes.get(i));
                }
            }
        }

        final Context context = GJApplication.getInstance();
        // The interface name is null because the URL built above already selects the endpoint.
        final HttpPost mHttpPost = (HttpPost) ApiRequestBuilder.buildRequestWithParams(context, strUrl, mapParams,
                "json2", null, true);
        mHttpPost.setHeader("Accept-Encoding", "gzip");
        final HttpRequestEntry requestEntry = new HttpRequestEntry(0, mHttpPost);
        requestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(requestEntry);
    }

    /**
     * 房屋刷新信息接口
     */
    public static void requestHousingRefresh(HttpCompleteListener onHttpCompleteListener, int nOption,
                                             String strHouseType, String strHouseId) {
        // Always sends the login id, the fixed feeType/pg/pi values and op. houseType and houseId
        // are added only when nOption is 1, so other options may pass null for them.
        Map<String, String> mapParamsTmp = new HashMap<String, String>();
        GJApplication.getInstance();
        mapParamsTmp.put("ucUserId", LoginManager.getLoginId());
        mapParamsTmp.put("feeType", "1");
        mapParamsTmp.put("pg", "2");
        mapParamsTmp.put("pi", "1");
        mapParamsTmp.put("op", String.valueOf(nOption));
        if (nOption == 1) {
            mapParamsTmp.put("houseType", strHouseType);
            mapParamsTmp.put("houseId", strHouseId);
        }
        HttpPost mHttpPost = (HttpPost) ApiRequestBuilder.buildRequestWithParams(
                GJApplication.getInstance(), ApiRequestBuilder.dataShareUrl, mapParamsTmp,
                "json2", "HousingRefreshInfo", true);
        mHttpPost.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, mHttpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * 举报帖子 (VotePost)
     */
    public static void submitReport(Context cxtContext, HttpCompleteListener onHttpCompleteListener, String strPostId,
                                    String strContact, String strContent, String strClientId) {
        // ApiRequestBuilder turns the post id, contact, content and client id into the VotePost
        // request. No gzip header is added here.
        HttpPost httpPost = ApiRequestBuilder.buildVotePostRequest(cxtContext, strPostId, strContact, strContent,
                strClientId);
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * 第三方数据接口
     */
    public static void requestThirdPartyData(HttpCompleteListener onHttpCompleteListener, int nSourceType,
                                             String strPuid) {
        // puid is inserted without quotes, so the JSON is valid only when strPuid is a bare
        // number, e.g. {"sourceType":201,"puid":12345}. Unlike setResumeStatus, the JSON is not
        // URL-encoded before it goes into the map.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("jsonArgs", "{\"sourceType\":" + "201" + ",\"puid\":" + strPuid + "}");

        HttpPost mHttpPost = (HttpPost) ApiRequestBuilder.buildRequestWithParams(
                GJApplication.getInstance(), ApiRequestBuilder.dataShareUrl, mapParams,
                "json2", "CommonGetThirdpartData", true);
        mHttpPost.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, mHttpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * The entry carries nRetryMode as userData and layerId in its retryMode field. Whoever handles
     * the entry gets both back from it without extra state.
     */
    public static void requestPagedList(final Context cxtContext,
                                        HttpCompleteListener onHttpCompleteListener, String strUserId, int layerId,
                                        int typeAct, int nLimit, int nRetryMode) {
        HttpPost httpPost = ApiRequestBuilder.buildPostsByAppIdRequest(cxtContext, strUserId, layerId, typeAct,
                nLimit);
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httpPost);
        httpRequestEntry.userData = nRetryMode;
        httpRequestEntry.retryMode = layerId;
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * The post object itself is kept as userData, so the listener knows which post the refresh
     * answer belongs to. The login id is read at call time.
     */
    public static void requestPostWithUser(Context cxtContext, HttpCompleteListener onHttpCompleteListener,
                                           PostData2 aPostData2) {
        HttpPost httpPost = ApiRequestBuilder.buildRefreshPostRequest(cxtContext, aPostData2,
                LoginManager.getLoginId());
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httpPost);
        httpRequestEntry.userData = aPostData2;
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    public static void requestWithStrings(Context cxtContext, HttpCompleteListener onHttpCompleteListener,
                                          int typeAct, String strUserId, String strPhone, String strVersionId) {
        HttpPost httpPost = ApiRequestBuilder.buildManageUserFavoriteRequest(cxtContext, typeAct, strUserId,
                strPhone, strVersionId);
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * Overloads the instance method of the same name by argument count. Five strings here produce
     * the phone-authentication request, and six strings there produce GetBackPassword.
     */
    public static void requestFiveStrings(Context cxtContext, HttpCompleteListener onHttpCompleteListener,
                                          String strLoginId, String strPhone, String strIMEI, String strAndroidID, String strIMSI) {
        HttpPost httpPost = ApiRequestBuilder.buildUserPhoneAuthRequest(cxtContext, strLoginId, strPhone,
                strIMEI, strAndroidID, strIMSI);
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * The post is handed back to the listener through userData. The remaining numbers and the sort
     * key go to the builder unchanged.
     */
    public static void requestPostWithOptions(Context cxtContext, HttpCompleteListener onHttpCompleteListener, PostData2 aPostData2,
                                              int nSessionId, int nCity, int nListCategory, int nMajorListCategoryIdx, String strSortKey, int i, int j) {

        HttpPost httpPost = ApiRequestBuilder.buildPostWithSessionRequest(cxtContext, nSessionId,
                nCity, nListCategory, nMajorListCategoryIdx, strSortKey, i, j);

        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httpPost);
        httpRequestEntry.userData = aPostData2;
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * userData is fixed at 0, so a listener shared with other requests can recognise this count
     * response.
     */
    public static void requestCityInfo(Context cxtContext, HttpCompleteListener onHttpCompleteListener,
                                       int nCityScriptIndex, CityNode arrCategoryScriptIndex,
                                       String arrMajorCategoryIdx, int arrPostFromType, String strBargainType) {
        HttpPost httpPost = ApiRequestBuilder.buildWebSearchCountRequest(cxtContext, nCityScriptIndex,
                arrCategoryScriptIndex, arrMajorCategoryIdx, strBargainType);

        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httpPost);
        httpRequestEntry.userData = 0;
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    public static void requestBySchema(String strId, HttpCompleteListener onHttpCompleteListener) {
        HttpPost httpPost = ApiRequestBuilder.buildWebSearchQueryIrRequest(strId);
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * Calls the same builder, with the same parameter types and order, as requestPostTemplate. The
     * major category index is not sent; it only travels in userData back to the listener.
     */
    public static void requestWithFlag(Context cxtContext, int nMajorCategoryScriptIndex,
                                       HttpCompleteListener onHttpCompleteListener, int strCookies, int nTemplate,
                                       int nType, String strSchema, int nPageIndex) {
        HttpPost httpPost = ApiRequestBuilder.buildLastPostTemplatesRequest(cxtContext, strCookies,
                nTemplate, nType, strSchema, nPageIndex);
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httpPost);
        httpRequestEntry.userData = nMajorCategoryScriptIndex;
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    public static void requestWithIntAndString(Context cxtContext, HttpCompleteListener onHttpCompleteListener,
                                               int strPuid, String strLinkUrl, int nGroupIndex) {
        HttpPost httpPost = ApiRequestBuilder.buildNewCategoriesRequest(cxtContext, strPuid,
                strLinkUrl, nGroupIndex);
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * The builder's last argument is always null here. The category, page and city are passed
     * through unchanged.
     */
    public static void requestCityPaged(Context cxtContext, HttpCompleteListener onHttpCompleteListener,
                                        int categorySupport, int nPageIndex, CityNode cityNode) {
        HttpPost httpPost = ApiRequestBuilder.buildMajorCategoryFilterRequest(cxtContext, categorySupport,
                nPageIndex, cityNode, null);
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);

    }

    /**
     * Instance-side entry that forwards its arguments, in order, to the static requestCityPaged.
     */
    public final void reloadCityPaged(Context cxtContext, HttpCompleteListener onHttpCompleteListener,
                                      int categoryId, int majorCategoryId, CityNode aCityNode) {
        requestCityPaged(cxtContext, onHttpCompleteListener, categoryId, majorCategoryId, aCityNode);
    }

    /**
     * Uses the same fixed feeType/pg/pi values as requestHousingRefresh, plus categoryId 7 and the
     * caller's listType. The login id is read when the request is built.
     */
    public static void requestRelatedBiotope(int listType, HttpCompleteListener onHttpCompleteListener) {
        Map<String, String> mapParamsTmp = new HashMap<String, String>();
        GJApplication.getInstance();
        mapParamsTmp.put("ucUserId", LoginManager.getLoginId());
        mapParamsTmp.put("categoryId", String.valueOf(7));
        mapParamsTmp.put("feeType", "1");
        mapParamsTmp.put("pg", "2");
        mapParamsTmp.put("pi", "1");
        mapParamsTmp.put("listType", String.valueOf(listType));

        HttpPost mHttpPost = (HttpPost) ApiRequestBuilder.buildApiRequest(GJApplication.getInstance(),
                mapParamsTmp, "json2", "GetRelatedBiotope", true);
        mHttpPost.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, mHttpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * Builds the subscribe-posts request from the string arguments and submits it without a gzip
     * header or userData.
     */
    public static void requestFourStrings(Context cxtContext, HttpCompleteListener onHttpCompleteListener,
                                          String aPostData2, String nSessionId,
                                          String nCity, String nListCategory) {
        HttpPost httpPost = ApiRequestBuilder.buildSubscribePostsRequest(cxtContext, aPostData2,
                nSessionId, nCity);
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * 获取快速选项数据
     */
    public static void requestFastCommonFilter(int categoryId, String version_id, HttpCompleteListener onHttpCompleteListener) {
        // The request body is built with JSONObject, so values are escaped and each one is stored
        // as a string, e.g. {"cityScriptIndex":"312","categoryId":"5","version":""}. The try also
        // covers a missing city. If getCityInfo returns null, the exception is swallowed, and the
        // request still goes out with whatever keys were put before, here none.
        GJApplication application = GJApplication.getInstance();
        JSONObject jsonRequst = new JSONObject();
        try {
            final CityNode cityNode = AppDataHelper.getCityInfo(application);
            final int tempCityScriptIndex = cityNode.groupIndex * 100 + cityNode.type;
            jsonRequst.put("cityScriptIndex", String.valueOf(tempCityScriptIndex));
            jsonRequst.put("categoryId", String.valueOf(categoryId));

            // A null or empty version is sent as "" so that the key is always present.
            String mVersionId = TextUtils.isEmpty(version_id) ? "" : version_id;
            jsonRequst.put("version", mVersionId);
        } catch (Exception e) {
            // ignore
        }

        // The body is passed as the raw text "jsonArgs=" plus the JSON, without URL encoding.
        // Unlike most methods here, no Accept-Encoding header is set.
        HttpPost mHttpPost = (HttpPost) HttpRequestBuilder.buildHttpRequest(application, HttpRequestBuilder.dataShareUrl, "jsonArgs=" + jsonRequst.toString(), "json2",
                "getFastCommonFilter", true);

        HttpRequestEntry requestEntry = new HttpRequestEntry(0, mHttpPost);
        requestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(requestEntry);
    }

    public static void requestWithUri(Context cxtContext, String strPageName, String strSearchFilters,
                                      String strFilterName, String strOrderName, HttpCompleteListener onHttpCompleteListener) {
        HttpUriRequest httpPost = ApiRequestBuilder.buildYjjyRequest(cxtContext, strPageName, strSearchFilters,
                strFilterName, strOrderName);
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * City code falls back to 0 when no city is stored. The user id and token are concatenated
     * into quoted JSON values. With the flag on, resumeSchema=1 is sent here, and buildRequest
     * adds schema=1 as well.
     */
    public final void requestUserJobList(Context context, HttpCompleteListener onHttpCompleteListener) {
        CityNode cityNode = AppDataHelper.getCityInfo(context);
        int nCityIndex = 0;
        if (cityNode != null) {
            nCityIndex = cityNode.groupIndex * 100 + cityNode.type;
        }

        String uid = LoginManager.getLoginId();
        String token = LoginManager.getToken(context);

        StringBuffer sbJsonArgs = new StringBuffer();
        sbJsonArgs.append('{').append("\"userid\":\"" + uid + "\",")
                .append("\"token\":\"" + token + "\",")
                .append("\"city_code\":\"" + nCityIndex + "\"").append('}');
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("jsonArgs", URLEncoder.encode(sbJsonArgs.toString()));
        if (GJApplication.crashReportingEnabled) {
            mapParams.put("resumeSchema", URLEncoder.encode("1"));
        }

        HttpPost mHttpPost = (HttpPost) buildRequest(context,
                mapParams, "json2", "GetUserJobList", true);
        mHttpPost.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, mHttpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        // Stored before submit, so the entry is reachable as soon as the request is in flight.
        // Each call replaces the previous value, so only the newest job-list request can be found
        // here.
        userJobListEntry = httpRequestEntry;
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /** The last GetUserJobList request, so that JobsApi.cancelResumeQuery can cancel it. */
    public HttpRequestEntry userJobListEntry;

    /**
     * 刷新帖子 (RefreshPost)，把帖子更新到分类列表顶部
     */
    public final void requestRefresh(Context cxtContext, HttpCompleteListener onHttpCompleteListener, int nCityScriptIndex,
                                     int nCategoryId, int nMajorCategoryScriptIndex, String strPostId, String strPuid, String strSeqId) {
        // All three string arguments and the login id are URL-encoded and so must be non-null. The
        // ints go unencoded. submit adds no gzip header.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("cityScriptIndex", String.valueOf(nCityScriptIndex));
        mapParams.put("categoryId", String.valueOf(nCategoryId));
        mapParams.put("majorCategoryScriptIndex", String.valueOf(nMajorCategoryScriptIndex));
        mapParams.put("postId", URLEncoder.encode(strPostId));
        mapParams.put("puid", URLEncoder.encode(strPuid));
        mapParams.put("loginId", URLEncoder.encode(LoginManager.getLoginId()));
        mapParams.put("SeqID", URLEncoder.encode(strSeqId));
        submit(buildRequest(cxtContext, mapParams, "json2", "RefreshPost", true), onHttpCompleteListener);
    }

    /**
     * 获取帖子详情 (GetPost)；myselfPublic 为 0 时取自己的帖子（含未审核），为 1 时按他人帖子取
     */
    public final void fetchPostDetail(Context cxtContext, HttpCompleteListener onHttpCompleteListener, PostData2 post,
                                      int nCityScriptIndex, int nCategoryId, int nMajorCategoryScriptIndex, int nPostId,
                                      String strSeqId, int nUserId, int nMyselfPublic) {
        // puid is sent only when a post is given. The key is spelled postID here but postId in
        // RefreshPost and DeletePost, and each interface receives exactly the key written.
        // strSeqId must be non-null because it is encoded.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("cityScriptIndex", String.valueOf(nCityScriptIndex));
        mapParams.put("categoryId", String.valueOf(nCategoryId));
        mapParams.put("majorCategoryScriptIndex", String.valueOf(nMajorCategoryScriptIndex));
        mapParams.put("postID", String.valueOf(nPostId));
        if (post != null) {
            mapParams.put("puid", URLEncoder.encode(post.getPuid()));
        }
        mapParams.put("userId", String.valueOf(nUserId));
        mapParams.put("myselfPublic", String.valueOf(nMyselfPublic));
        mapParams.put("SeqID", URLEncoder.encode(strSeqId));
        HttpUriRequest request = buildRequest(cxtContext, mapParams, "json2", "GetPost", true);
        // Set on the built request before submit, since the shared submit helper adds no headers
        // itself.
        request.setHeader("Accept-Encoding", "gzip");
        submit(request, onHttpCompleteListener);
    }

    /**
     * 删除帖子 (DeletePost)，参数同 RefreshPost
     */
    public final void deletePost(Context cxtContext, HttpCompleteListener onHttpCompleteListener, PostData2 post) {
        // Everything is taken from the post, which must be non-null with a non-null id and puid.
        // The parameter set matches RefreshPost except that no SeqID is sent.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("cityScriptIndex", String.valueOf(post.getCityIndex()));
        mapParams.put("categoryId", String.valueOf(post.getCategoryId()));
        mapParams.put("majorCategoryScriptIndex", String.valueOf(post.getMajorCategory()));
        mapParams.put("postId", URLEncoder.encode(post.getId()));
        mapParams.put("puid", URLEncoder.encode(post.getPuid()));
        mapParams.put("loginId", URLEncoder.encode(LoginManager.getLoginId()));
        submit(buildRequest(cxtContext, mapParams, "json2", "DeletePost", true), onHttpCompleteListener);
    }

    /**
     * Shared by the instance methods and requestResumePositionConfig. It chooses the URL from the
     * interface name, joins the map into a form body and attaches the client headers. strInterface
     * must be non-null because contentEquals is called on it.
     */
    private static HttpUriRequest buildRequest(Context cxtContext, Map<String, String> mapParams,
                                               String scheme, String strInterface, boolean isGzip) {
        HttpUriRequest httpPost = null;
        StringBuilder sUrl;
        if (strInterface.contentEquals("RefreshPost")) {
            // 结果未被使用，RefreshPost 仍使用下面的默认地址
            new StringBuilder(HttpRequestBuilder.dataSharingUrl);
        }
        // Only these five interface names go to postsUrl; every other name uses
        // dataShareMirrorUrl. For example, CreateCompany goes to postsUrl and GetPost to
        // dataShareMirrorUrl. The match is exact and case-sensitive.
        if (strInterface.contentEquals("JudgeCompanyCommentAuthority")
                || strInterface.contentEquals("CreateCompanyComment")
                || strInterface.contentEquals("JudgePubWantedPostAuthority")
                || strInterface.contentEquals("JudgePubServiceStoreAuthority")
                || strInterface.contentEquals("CreateCompany")) {
            sUrl = new StringBuilder(HttpRequestBuilder.postsUrl);
        } else {
            sUrl = new StringBuilder(HttpRequestBuilder.dataShareMirrorUrl);
        }
        final StringBuilder sbParams = new StringBuilder();
        String strParams;
        // With the flag on, schema=1 is added to the caller's own map, which is created first if
        // null. A call with no parameters then still carries schema.
        if (GJApplication.crashReportingEnabled) {
            if (mapParams == null) {
                mapParams = new HashMap<String, String>();
            }
            mapParams.put("schema", "1");
        }
        // Joins entries as key=value& in HashMap iteration order, then drops the trailing '&'.
        // {a=1, b=2} yields a=1&b=2 or b=2&a=1. Values are appended as given, so callers must
        // URL-encode anything that needs it, and a null value becomes the text null.
        if (mapParams != null && mapParams.size() > 0) {
            for (String strKey : mapParams.keySet()) {
                sbParams.append(strKey).append('=').append(mapParams.get(strKey)).append('&');
            }
            sbParams.deleteCharAt(sbParams.length() - 1);
        }
        strParams = sbParams.toString();
        // Always a POST. The body is attached only when at least one parameter exists, so an empty
        // map sends no entity.
        httpPost = new HttpPost(sUrl.toString());
        if (strParams != null && strParams.length() > 0) {
            try {
                // UTF-8 text labelled as a form body, matching the key=value&... format built
                // above.
                StringEntity strEntity = new StringEntity(strParams.toString(), "UTF-8");
                strEntity.setContentType("application/x-www-form-urlencoded");
                ((HttpPost) httpPost).setEntity(strEntity);
            } catch (UnsupportedEncodingException e) {
            }
        }
        // Client identity headers come from string resources and GJApplication and are added to
        // every request this method builds.
        String customerId = cxtContext.getResources().getString(R.string.customerId).toString();
        String clientAgent = GJApplication.getDeviceDescriptor();
        String clientTest = cxtContext.getResources().getString(R.string.clientTest);
        String model = cxtContext.getResources().getString(R.string.model);
        String versionId = cxtContext.getResources().getString(R.string.versionId);
        httpPost.addHeader("customerId", customerId);
        httpPost.addHeader("clientAgent", clientAgent);
        httpPost.addHeader("versionId", versionId);
        httpPost.addHeader("model", model);
        String userId = AppDataHelper.getUuid(cxtContext);
        // userId, Token and agency are optional and are added only when non-empty. A logged-out
        // user simply sends no Token header.
        if (userId != null && userId.length() > 0) {
            httpPost.addHeader("userId", userId);
        }
        String Token = LoginManager.getToken(cxtContext);
        if (Token != null && Token.length() > 0) {
            httpPost.addHeader("Token", Token);
        }
        String sAgency = GJApplication.getAgencyId();
        if (sAgency != null && sAgency.length() > 0) {
            httpPost.addHeader("agency", sAgency);
        }
        // Any non-empty clientTest resource sends the literal "true", whatever text the resource
        // holds.
        if (clientTest != null && clientTest.length() > 0) {
            httpPost.addHeader("clientTest", "true");
        }
        // The server selects the handler from the interface header, because the URL chosen above
        // serves many interfaces.
        httpPost.addHeader("contentformat", scheme);
        httpPost.addHeader("interface", strInterface);

        return httpPost;
    }

    /**
     * Routed to postsUrl because JudgePubWantedPostAuthority is in buildRequest's list. strUserId
     * must be non-null because it is encoded.
     */
    public final void requestJudgeAuthority(Context cxtContext,
                                            HttpCompleteListener onHttpCompleteListener, String strUserId) {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("user_id", URLEncoder.encode(strUserId));

        HttpPost mHttpPost = (HttpPost) buildRequest(cxtContext,
                mapParams, "json2", "JudgePubWantedPostAuthority", true);
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, mHttpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * Copies the caller's raw map, converting keys and values with String.valueOf, so a null value
     * becomes the text null. Iterating the key set as CharSequence throws ClassCastException if
     * any key is not a CharSequence. Values are not URL-encoded. user_id is put last, so it
     * overrides any user_id in mapCreate.
     */
    public final void requestCreateCompany(Context cxtContext,
                                           HttpCompleteListener onHttpCompleteListener, HashMap mapCreate) {
        Map<String, String> mapParams = new HashMap<String, String>();
        Set<CharSequence> keySet = mapCreate.keySet();
        for (CharSequence key : keySet) {
            mapParams.put(String.valueOf(key), String.valueOf(mapCreate.get(key)));
        }
        mapParams.put("user_id", LoginManager.getLoginId());

        HttpPost mHttpPost = (HttpPost) buildRequest(cxtContext,
                mapParams, "json2", "CreateCompany", true);
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, mHttpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * Values are put unencoded. Through buildRequest, this ServiceStoreManage call goes to
     * dataShareMirrorUrl, while requestServiceStore sends the same interface name to
     * HttpRequestBuilder.dataShareUrl.
     */
    public final void requestMinorCategoryList(Context cxtContext,
                                               HttpCompleteListener onHttpCompleteListener, String strUserId, int categoryId,
                                               int majorCategoryId) {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("user_id", strUserId);
        mapParams.put("act", "minor_category_list");
        mapParams.put("category_script_index", String.valueOf(categoryId));
        mapParams.put("major_category_script_index", String.valueOf(majorCategoryId));

        HttpPost mHttpPost = (HttpPost) buildRequest(cxtContext,
                mapParams, "json2", "ServiceStoreManage", true);
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, mHttpPost);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * 公司是否已创建 (GetCompanyStatus)
     */
    public final void requestCompanyState(Context cxtContext, HttpCompleteListener onHttpCompleteListener, String strUserId) {
        Map<String, String> mapParams = new HashMap<String, String>();
        // String.valueOf turns a null id into the text null, so encode never receives null.
        mapParams.put("user_id", URLEncoder.encode(String.valueOf(strUserId)));
        submit(buildRequest(cxtContext, mapParams, "json2", "GetCompanyStatus", true), onHttpCompleteListener);
    }

    /**
     * 还能发布的简历份数 (GetResumeNum)
     */
    public final void requestResumeNum(Context cxtContext, HttpCompleteListener onHttpCompleteListener) {
        Map<String, String> mapParams = new HashMap<String, String>();
        // The login id is read now and wrapped the same way, so a missing login sends user_id=null
        // rather than throwing.
        mapParams.put("user_id", URLEncoder.encode(String.valueOf(LoginManager.getLoginId())));
        submit(buildRequest(cxtContext, mapParams, "json2", "GetResumeNum", true), onHttpCompleteListener);
    }

    /**
     * 求职发帖的职位配置 (GetResumePositionConfig); the reply's config is kept as DataCore's
     * "resumePositionConfig" + the category before the listener runs, which reads it there.
     */
    public static void requestResumePositionConfig(Context cxtContext, final HttpCompleteListener onHttpCompleteListener,
                                                   int nCityScriptIndex, String strId, final int nCategoryId) {
        // id is sent only when non-empty; cityScriptIndex and categoryId are always sent.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("cityScriptIndex", String.valueOf(nCityScriptIndex));
        mapParams.put("categoryId", String.valueOf(nCategoryId));
        if (strId != null && strId.length() > 0) {
            mapParams.put("id", URLEncoder.encode(strId));
        }
        // The caller's listener is wrapped. The config is parsed and cached only when the request
        // succeeded with state 0, the reply is an InputStream and at least one item came back. For
        // nCategoryId 2 the key is resumePositionConfig2. The original listener runs afterwards in
        // every case, including failures and empty configs, so it must handle a missing cache
        // entry. onHttpCompleteListener must be non-null.
        submit(buildRequest(cxtContext, mapParams, "json2", "GetResumePositionConfig", true), new HttpCompleteListener() {
            @Override
            public void onHttpComplete(HttpRequestEntry entry) {
                if (entry.state == 0 && entry.extra instanceof InputStream) {
                    ArrayModel config = ResponseParser.readArrayModel((InputStream) entry.extra);
                    if (config != null && config.getItems().size() > 0) {
                        DataCore.putCache("resumePositionConfig" + nCategoryId, config);
                    }
                }
                onHttpCompleteListener.onHttpComplete(entry);
            }
        });
    }

    /**
     * 发帖模板的预设选项 (GetLastPostTemplates)
     */
    public static void requestPostTemplate(Context cxtContext, int nRequestCode, HttpCompleteListener onHttpCompleteListener,
                                           int nCityScriptIndex, int nCategoryId, int nMajorCategoryScriptIndex, String strVersions, int nType) {
        // The caller's request code rides in userData, so one listener can serve several template
        // requests.
        HttpPost httpPost = ApiRequestBuilder.buildLastPostTemplatesRequest(cxtContext, nCityScriptIndex, nCategoryId,
                nMajorCategoryScriptIndex, strVersions, nType);
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httpPost);
        httpRequestEntry.userData = nRequestCode;
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * Shared tail for the newer methods. It wraps the request in an entry, attaches the listener
     * and submits it, adding no headers or userData.
     */
    private static void submit(HttpUriRequest request, HttpCompleteListener onHttpCompleteListener) {
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, request);
        httpRequestEntry.setListener(onHttpCompleteListener);
        HttpService.getInstance().submit(httpRequestEntry);
    }
}
