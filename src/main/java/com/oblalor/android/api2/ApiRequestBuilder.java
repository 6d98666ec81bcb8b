/*
 * Assembles Apache HttpClient requests for the app's server API, with one static factory per
 * endpoint. Each factory fills a string map of query arguments, URL-encoding most values itself.
 * It then passes the map, the "json2" or "bin" format tag and an endpoint name to the inherited
 * buildApiRequest or buildUsersRequest, and casts the result to HttpGet or HttpPost to match the
 * boolean it passed. Many factories then set an Accept-Encoding gzip header. The private
 * buildRequest builds a path-style posting URL itself and attaches client headers read from
 * resources and GJApplication; buildPostWithSessionRequest uses it and adds login session headers
 * on top.
 */
package com.oblalor.android.api2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.datamodel.SearchFilter;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lifeservice.CompanyQuery;
import com.oblalor.android.myinfo.adapter.PostItem;
import com.oblalor.android.data.AppDataHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 构建新接口的 HTTP 请求
 */
public final class ApiRequestBuilder extends HttpRequestBuilder {

    /**
     * 根据小类ID得到二手车所属标签
     */
    public static HttpGet buildErshouCategoryRequest(Context context, int minorcategoryId) {
        // Both ershou builders hit GetErshoucheTagOrCar; only the argument key differs,
        // minorcategoryId here versus tagId in buildErshouTagRequest.
        Map<String, String> args = new HashMap<String, String>();
        args.put("minorcategoryId", URLEncoder.encode(String.valueOf(minorcategoryId)));
        String apiPath = "GetErshoucheTagOrCar";
        // Passing false pairs with the HttpGet cast, while the POST builders below pass true and
        // cast to HttpPost; if the returned type ever differed from the cast, a ClassCastException
        // would be thrown here.
        HttpGet req = (HttpGet) buildApiRequest(context, args, "json2", apiPath, false);
        // setHeader replaces any Accept-Encoding value already on the request, so gzip is the only
        // one advertised.
        req.setHeader("Accept-Encoding", "gzip");
        return req;
    }

    /**
     * 根据tagid搜索标签所属的车
     */
    public static HttpGet buildErshouTagRequest(Context context, int tagId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("tagId", URLEncoder.encode(String.valueOf(tagId)));
        String apiPath = "GetErshoucheTagOrCar";
        HttpGet req = (HttpGet) buildApiRequest(context, args, "json2", apiPath, false);
        req.setHeader("Accept-Encoding", "gzip");
        return req;
    }

    /**
     * Builds usersApiUrl/{apiVersion}/posts/{city}/{categoryId}/{majorCategoryScriptIndex}. For
     * apiVersion 2, city 1203, category 5 and index 7, the path ends /2/posts/1203/5/7. Args are
     * appended as a query string verbatim, so callers must encode values first.
     */
    private static HttpUriRequest buildRequest(Context context, int city, int categoryId, int majorCategoryScriptIndex, Map<String, String> args, boolean post, int apiVersion) {
        String url = usersApiUrl + "/" + apiVersion + "/posts/" + city + "/" + categoryId + "/" + majorCategoryScriptIndex;

        // With crash reporting on, schema=1 is forced into the query. A null args map is replaced
        // so the flag can still be added; a caller's non-null map is modified in place.
        if (GJApplication.crashReportingEnabled) {
            if (args == null) {
                args = new HashMap<>();
            }
            args.put("schema", "1");
        }

        StringBuilder sb = new StringBuilder(url);

        if (args != null) {
            // Checks for an existing '?' so that a base URL already carrying a query gets '&'
            // separators instead of a second '?'.
            boolean firstParam = sb.toString().indexOf('?') == -1;
            // HashMap iteration order is unspecified, so parameter order in the resulting URL is
            // not fixed between runs.
            for (String key : args.keySet()) {
                String value = args.get(key);
                if (firstParam) {
                    firstParam = false;
                    sb.append('?');
                } else {
                    sb.append('&');
                }
                sb.append(key).append('=').append(value);
            }
        }

        // Client identity values come from string resources and GJApplication. customerId,
        // clientAgent, versionId and model are always added as headers, while userId, agency and
        // clientTest are added only when non-null and non-empty.
        Resources resources = context.getResources();
        String customerId = resources.getString(R.string.customerId);
        String clientAgent = GJApplication.getDeviceDescriptor();
        String clientTest = resources.getString(R.string.clientTest);
        String model = resources.getString(R.string.model);
        String versionId = resources.getString(R.string.versionId);
        String agencyId = GJApplication.getAgencyId();

        // 发帖请求始终使用 POST
        HttpUriRequest request = new HttpPost(sb.toString());
        request.addHeader("customerId", customerId);
        request.addHeader("clientAgent", clientAgent);
        request.addHeader("versionId", versionId);
        request.addHeader("model", model);
        // GjData-Version is fixed at 1.0 for every request built by this method.
        request.addHeader("GjData-Version", "1.0");

        // The uuid from AppDataHelper becomes the userId header; an empty value is skipped rather
        // than sent blank.
        String userId = AppDataHelper.getUuid(context);
        if (null != userId && userId.length() > 0) {
            request.addHeader("userId", userId);
        }

        if (null != agencyId && agencyId.length() > 0) {
            request.addHeader("agency", agencyId);
        }

        if (null != clientTest && clientTest.length() > 0) {
            request.addHeader("clientTest", clientTest);
        }

        return request;
    }

    /**
     * 获取搜索结果总数
     */
    public static HttpPost buildWebSearchCountRequest(Context context, int categoryId, CityNode city, String keywords, String seqId) {
        Map<String, String> args = new HashMap<String, String>();
        // Packs the city group and type as groupIndex*100 + type, so groupIndex 12 with type 3
        // gives 1203.
        int cityScriptIndex = city.groupIndex * 100 + city.type;
        args.put("cityScriptIndex", URLEncoder.encode(String.valueOf(cityScriptIndex)));
        args.put("categoryId", URLEncoder.encode(String.valueOf(categoryId)));
        args.put("keywords", URLEncoder.encode(keywords));
        // SeqID is optional: a null or empty seqId leaves the key out entirely.
        if (!TextUtils.isEmpty(seqId)) {
            args.put("SeqID", URLEncoder.encode(seqId));
        }
        String apiPath = "GetWebSearchCount";
        return (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
    }

    /**
     * 依据当前城市和keyword请求GetWebSearchQueryIR
     */
    public static HttpPost buildWebSearchQueryIrRequest(String keywords) {
        Map<String, String> args = new HashMap<String, String>();
        // Uses the application context and the saved current city instead of caller arguments, so
        // the query targets whatever city AppDataHelper holds at call time.
        Context context = GJApplication.getInstance();

        CityNode curCity = AppDataHelper.getCityInfo(context);
        // Same packing as buildWebSearchCountRequest; getCityInfo must return a non-null city or
        // this line throws.
        int cityScriptIndex = curCity.groupIndex * 100 + curCity.type;
        args.put("cityScriptIndex", URLEncoder.encode(String.valueOf(cityScriptIndex)));
        args.put("keywords", URLEncoder.encode(keywords));

        String apiPath = "GetWebSearchQueryIR";
        return (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
    }

    /**
     * 分页获取收藏夹
     */
    public static HttpPost buildUserFavoritesRequest(Context context, String ucenterUserId, int pageIndex) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("ucenterUserID", URLEncoder.encode(ucenterUserId));
        // The page index is turned into a string by concatenation before encoding; whatever
        // numbering base the caller uses is passed through unchanged.
        args.put("page", URLEncoder.encode("" + pageIndex));

        String apiPath = "UserFavorites";
        HttpPost req = (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
        req.setHeader("Accept-Encoding", "gzip");

        return req;
    }

    /**
     * 获取版本号和发帖模板
     */
    public static HttpPost buildLastPostTemplatesRequest(Context context, int cityScriptIndex, int categoryId, int majorCategoryScriptIndex, String versions, int type) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("cityScriptIndex", URLEncoder.encode(String.valueOf(cityScriptIndex)));
        args.put("categoryId", URLEncoder.encode(String.valueOf(categoryId)));
        args.put("majorCategoryScriptIndex", URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));

        // type is sent only when it equals 1; any other value, including 0, leaves the key out.
        if (type == 1) {
            args.put("type", URLEncoder.encode(String.valueOf(type)));
        }

        // versions is omitted when null or empty, the same rule buildLastTagsRequest applies to
        // its version argument.
        if (null != versions && versions.length() > 0) {
            args.put("versions", URLEncoder.encode(versions));
        }

        String apiPath = "GetLastPostTemplates";
        HttpPost req = (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
        req.setHeader("Accept-Encoding", "gzip");

        return req;
    }

    /**
     * 获取大类下的筛选项
     */
    public static HttpPost buildMajorCategoryFilterRequest(Context context, int categoryId, int majorCategoryScriptIndex, CityNode city, SearchFilter sf) {
        Map<String, String> args = new HashMap<String, String>();
        // Same city packing as the search count request, so a CityNode with groupIndex 12 and type
        // 3 is sent as 1203.
        int cityScriptIndex = city.groupIndex * 100 + city.type;
        args.put("cityScriptIndex", URLEncoder.encode(String.valueOf(cityScriptIndex)));
        args.put("categoryId", URLEncoder.encode(String.valueOf(categoryId)));
        args.put("majorCategoryScriptIndex", URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));

        String apiPath = "GetMajorCategoryFilter";
        HttpPost req = (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
        req.setHeader("Accept-Encoding", "gzip");

        return req;
    }

    /**
     * 获取帖子详情
     */
    public static HttpPost buildGetPostRequest(Context context, int cityScriptIndex, int categoryId, int majorCategoryScriptIndex, String postid, String uniqueId, String seqId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("cityScriptIndex", URLEncoder.encode(String.valueOf(cityScriptIndex)));
        args.put("categoryId", URLEncoder.encode(String.valueOf(categoryId)));
        args.put("majorCategoryScriptIndex", URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));
        // postID and puid are put in unencoded, unlike the neighbouring numeric values, so they
        // reach the query exactly as given.
        args.put("postID", postid);
        args.put("puid", uniqueId);
        if (!TextUtils.isEmpty(seqId)) {
            args.put("SeqID", URLEncoder.encode(seqId));
        }

        String apiPath = "GetPost";
        HttpPost req = (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
        req.setHeader("Accept-Encoding", "gzip");

        return req;
    }

    /**
     * getPost by uniqueId
     */
    public static HttpPost buildPostByPuidRequest(String uniqueId, String dsign) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("puid", uniqueId);
        // d_sign is checked only for null, so an empty string is still sent as an empty value.
        if (dsign != null) {
            args.put("d_sign", dsign);
        }

        String apiPath = "GetPostByPuid";
        // Uses the application instance as context, so callers need not supply one.
        HttpPost req = (HttpPost) buildApiRequest(GJApplication.getInstance(), args, "json2", apiPath, true);
        req.setHeader("Accept-Encoding", "gzip");

        return req;
    }

    /**
     * 根据puid获取帖子详情
     */
    public static HttpPost buildPostDetailRequest(Context context, String uniqueId) {
        Map<String, String> args = new HashMap<String, String>();
        // Same GetPost endpoint as buildGetPostRequest, but keyed by puid alone, without city,
        // category or SeqID arguments.
        args.put("puid", uniqueId);
        String apiPath = "GetPost";

        HttpPost req = (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
        req.setHeader("Accept-Encoding", "gzip");

        return req;
    }

    /**
     * 发表评论
     */
    public static HttpPost buildSaveCommentRequest(CommentPost commentPost) {
        Map<String, String> args = new HashMap<String, String>();
        // CommentPost serializes the whole comment, and the result is sent as one encoded jsonArgs
        // value.
        args.put("jsonArgs", URLEncoder.encode(commentPost.toJson()));
        String apiPath = "SaveComment";
        HttpPost req = (HttpPost) buildApiRequest(GJApplication.getInstance(), args, "json2", apiPath, true);
        req.setHeader("Accept-Encoding", "gzip");

        return req;
    }

    /**
     * 获取评论列表
     */
    public static HttpUriRequest buildCommentListRequest(CommentPost commentPost) {
        Map<String, String> args = new HashMap<String, String>();
        // Uses the paging serialization of the same CommentPost type, so one object can drive both
        // saving and listing.
        args.put("jsonArgs", URLEncoder.encode(commentPost.toPageJson()));
        String apiPath = "GetCommentList";
        HttpPost req = (HttpPost) buildApiRequest(GJApplication.getInstance(), args, "json2", apiPath, true);
        req.setHeader("Accept-Encoding", "gzip");

        return req;
    }

    /**
     * 获取我的评论列表
     */
    public static HttpPost buildMyCommentListRequest(CommentPost commentPost) {
        Map<String, String> args = new HashMap<String, String>();
        // toListJson supplies the serialization used for the user's own comment list.
        args.put("jsonArgs", URLEncoder.encode(commentPost.toListJson()));
        String apiPath = "GetMyCommentList";
        HttpPost req = (HttpPost) buildApiRequest(GJApplication.getInstance(), args, "json2", apiPath, true);
        req.setHeader("Accept-Encoding", "gzip");

        return req;
    }

    /**
     * 搜索生活服务帖子列表
     */
    public static HttpPost buildSearchLifePostListRequest(CompanyQuery query) {
        Map<String, String> args = new HashMap<String, String>();
        // CompanyQuery serializes its own search criteria into the single jsonArgs value.
        args.put("jsonArgs", URLEncoder.encode(query.toJsonArgs()));
        String apiPath = "SearchLifePostList";
        HttpPost req = (HttpPost) buildApiRequest(GJApplication.getInstance(), args, "json2", apiPath, true);
        req.setHeader("Accept-Encoding", "gzip");

        return req;
    }

    /**
     * 我发布的帖子列表
     */
    public static HttpPost buildPostsByAppIdRequest(Context context, String ucenterUserId, int isDeleted, int pageIndex, int pageSize) {
        Map<String, String> args = new HashMap<String, String>();
        // ucenterUserID is optional here; without it, the request carries only the deletion flag
        // and the paging values.
        if (null != ucenterUserId && ucenterUserId.length() > 0) {
            args.put("ucenterUserID", URLEncoder.encode(ucenterUserId));
        }

        args.put("isDeleted", URLEncoder.encode(String.valueOf(isDeleted)));
        args.put("pageIndex", URLEncoder.encode(String.valueOf(pageIndex)));
        args.put("pageSize", URLEncoder.encode(String.valueOf(pageSize)));
        String apiPath = "GetPostsByAppId";
        HttpPost req = (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
        req.setHeader("Accept-Encoding", "gzip");

        return req;
    }

    /**
     * 刷新帖子
     */
    public static HttpPost buildRefreshPostRequest(Context context, PostData2 postData, String loginId) {
        Map<String, String> args = new HashMap<String, String>();
        // The refresh target is read through PostData2 getters; buildRefreshPostByInfoRequest
        // sends the same five keys taken from a PostItem's fields.
        args.put("cityScriptIndex", URLEncoder.encode(String.valueOf(postData.getCityIndex())));
        args.put("categoryId", URLEncoder.encode(String.valueOf(postData.getCategoryId())));
        args.put("majorCategoryScriptIndex", URLEncoder.encode(String.valueOf(postData.getMajorCategory())));
        args.put("postId", URLEncoder.encode(String.valueOf(postData.getId())));
        args.put("loginId", URLEncoder.encode(loginId));

        String apiPath = "RefreshPost";
        return (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
    }

    /**
     * Same RefreshPost request as buildRefreshPostRequest, but the city, category, major category
     * and post id come from a list PostItem. loginId must be non-null, because URLEncoder.encode
     * throws on null.
     */
    public static HttpPost buildRefreshPostByInfoRequest(Context context, PostItem postItem, String loginId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("cityScriptIndex", URLEncoder.encode(String.valueOf(postItem.cityCompositeSi)));
        args.put("categoryId", URLEncoder.encode(String.valueOf(postItem.categorySi)));
        args.put("majorCategoryScriptIndex", URLEncoder.encode(String.valueOf(postItem.majorCategorySi)));
        args.put("postId", URLEncoder.encode(String.valueOf(postItem.postId)));
        args.put("loginId", URLEncoder.encode(loginId));

        String apiPath = "RefreshPost";
        return (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
    }

    /**
     * 根据电话号码获取帖子
     */
    public static HttpPost buildPostsByPhoneRequest(Context context, String phoneNo, int pageNo, int pageSize, String seqId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("phone", URLEncoder.encode(phoneNo));
        args.put("pageIndex", URLEncoder.encode(String.valueOf(pageNo)));
        args.put("pageSize", URLEncoder.encode(String.valueOf(pageSize)));
        // categoryId and cityScriptIndex are always -1 here; callers of this method cannot set
        // them.
        args.put("categoryId", URLEncoder.encode("-1"));
        args.put("cityScriptIndex", URLEncoder.encode("-1"));
        if (!TextUtils.isEmpty(seqId)) {
            args.put("SeqID", URLEncoder.encode(seqId));
        }

        String apiPath = "GetPostsByPhone";
        return (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
    }

    /**
     * 取消/添加收藏
     */
    public static HttpPost buildManageUserFavoriteRequest(Context context, int action, String loginId, String puid, String ids) {
        // act carries the caller's action code. puid and favoriteIds are each checked only for
        // null, so an empty string is still sent.
        Map<String, String> args = new HashMap<String, String>();
        args.put("act", URLEncoder.encode(String.valueOf(action)));
        args.put("loginId", URLEncoder.encode(loginId));

        if (puid != null) {
            args.put("puid", URLEncoder.encode(puid));
        }

        if (ids != null) {
            args.put("favoriteIds", URLEncoder.encode(ids));
        }

        String apiPath = "ManageUserFavorite";
        return (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
    }

    /**
     * 获取最新的分类版本
     */
    public static HttpPost buildNewCategoriesRequest(Context context, int cityScriptIndex, String versions, int categoryId) {
        Map<String, String> args = new HashMap<String, String>();
        // These values skip URLEncoder, so versions reaches the query exactly as passed, reserved
        // characters included.
        args.put("cityScriptIndex", String.valueOf(cityScriptIndex));
        args.put("versions", versions);
        args.put("categoryId", String.valueOf(categoryId));

        String apiPath = "GetNewCategories";
        HttpPost req = (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
        req.setHeader("Accept-Encoding", "gzip");

        return req;
    }

    /**
     * 列表搜索帖子，不发送SeqID
     */
    public static HttpPost buildSearchPostsRequest(String jsonStr, String seqId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("jsonArgs", URLEncoder.encode(jsonStr));
        // TextUtils.isEmpty(null) returns true, so this block is skipped and no SeqID is sent,
        // whatever seqId holds.
        if (!TextUtils.isEmpty(null)) {
            args.put("SeqID", URLEncoder.encode(null));
        }

        Context context = GJApplication.getInstance();
        String apiPath = "SearchPostsByJson2";
        HttpPost req = (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
        req.setHeader("Accept-Encoding", "gzip");

        return req;
    }

    /**
     * 公司的其他求职，不发送SeqID
     */
    public static HttpPost buildCompanyOtherWantedRequest(Context context, String jsonStr, String seqId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("jsonArgs", URLEncoder.encode(jsonStr));
        // Same literal-null guard as in buildSearchPostsRequest, so SeqID is never added here.
        if (!TextUtils.isEmpty(null)) {
            args.put("SeqID", URLEncoder.encode(null));
        }

        String apiPath = "GetCompanyOtherWanted";
        HttpPost req = (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
        req.setHeader("Accept-Encoding", "gzip");

        return req;
    }

    /**
     * 公司的其他招聘，不发送SeqID
     */
    public static HttpPost buildCompanyOtherJobsRequest(Context context, String jsonStr, String seqId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("jsonArgs", URLEncoder.encode(jsonStr));
        // Same literal-null guard again; only jsonArgs is sent.
        if (!TextUtils.isEmpty(null)) {
            args.put("SeqID", URLEncoder.encode(null));
        }

        String apiPath = "GetCompanyOtherJobs";
        HttpPost req = (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
        req.setHeader("Accept-Encoding", "gzip");

        return req;
    }

    /**
     * 获取订阅帖子列表
     */
    public static HttpPost buildSubscribePostsRequest(Context context, String jsonStr, String subscribeTime, String seqId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("jsonArgs", URLEncoder.encode(jsonStr));
        // subscribeTime must be non-null, because URLEncoder.encode throws on null.
        args.put("subscribeTime", URLEncoder.encode(subscribeTime));

        // schema=1 is always sent here, regardless of the crash-reporting flag that controls it in
        // buildRequest.
        args.put("schema", URLEncoder.encode("1"));

        if (!TextUtils.isEmpty(seqId)) {
            args.put("SeqID", URLEncoder.encode(seqId));
        }

        String apiPath = "SubscribePosts";
        HttpPost req = (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
        req.setHeader("Accept-Encoding", "gzip");

        return req;
    }

    /**
     * 手机验证码接口 UserPhoneAuth
     */
    public static HttpPost buildUserPhoneAuthRequest(Context context, String maethod, String getCodeType, String phone, String loginId, String code) {
        Map<String, String> args = new HashMap<String, String>();
        // method must be non-null and is always sent. phone, loginId and code are optional and
        // encoded, while getCodeType is passed through unencoded.
        args.put("method", URLEncoder.encode(maethod));
        if (phone != null) {
            args.put("phone", URLEncoder.encode(phone));
        }
        if (loginId != null) {
            args.put("loginId", URLEncoder.encode(loginId));
        }
        if (code != null) {
            args.put("code", URLEncoder.encode(code));
        }
        if (getCodeType != null) {
            args.put("getCodeType", getCodeType);
        }
        String apiPath = "UserPhoneAuth";
        // Routed through buildUsersRequest rather than buildApiRequest, unlike every other
        // endpoint factory here.
        return (HttpPost) buildUsersRequest(context, args, "json2", apiPath, true);
    }

    /**
     * 带会话的发帖请求
     */
    public static HttpPost buildPostWithSessionRequest(Context context, int cityScriptIndex, int categoryId, int majorCategoryScriptIndex, int majorCategoryIndexForRequest, String data, int version, int anonymity) {
        Map<String, String> args = new HashMap<String, String>();
        // A fresh random UUID per call means each built request carries a new post_session_id;
        // rebuilding the request for a retry yields a different id.
        UUID uuid = UUID.randomUUID();
        args.put("post_session_id", URLEncoder.encode(String.valueOf(uuid)));
        // majorCategoryScriptIndex goes into the query, while majorCategoryIndexForRequest fills
        // the URL path; the two values may differ.
        args.put("major_category_script_index", URLEncoder.encode(String.valueOf(majorCategoryScriptIndex)));
        if (!TextUtils.isEmpty(data)) {
            // The data argument travels as SeqID, and only when it is non-empty.
            args.put("SeqID", URLEncoder.encode(data));
        }
        // version becomes the apiVersion path segment, and the cast holds because buildRequest
        // constructs an HttpPost.
        HttpPost request = (HttpPost) buildRequest(context, cityScriptIndex, categoryId, majorCategoryIndexForRequest, args, true, version);
        // addHeader appends, so SessionId and Token sit alongside the client headers set in
        // buildRequest.
        String sessionId = LoginManager.getSessionId(context);
        String token = LoginManager.getToken(context);
        request.addHeader("SessionId", sessionId);
        request.addHeader("Token", token);
        // The anonymity header appears only when anonymity is 1, with the value "1"; any other
        // value sends no header.
        if (anonymity == 1) {
            request.addHeader("anonymity", String.valueOf(anonymity));
        }
        return request;
    }

    /**
     * 投票
     */
    public static HttpPost buildVotePostRequest(Context context, String postId, String cityScript, String categoryIdMajor, String dataSign) {
        Map<String, String> args = new HashMap<String, String>();
        // Arguments map to server keys as written: postId under uniqueId, cityScript under phone,
        // categoryIdMajor under description, and dataSign as SeqID when non-empty.
        args.put("uniqueId", URLEncoder.encode(postId));
        args.put("phone", URLEncoder.encode(cityScript));
        args.put("description", URLEncoder.encode(categoryIdMajor));
        if (!TextUtils.isEmpty(dataSign)) {
            args.put("SeqID", URLEncoder.encode(dataSign));
        }

        String apiPath = "VotePost";
        // The only factory here that passes the "bin" format tag instead of "json2".
        return (HttpPost) buildApiRequest(context, args, "bin", apiPath, true);
    }

    /**
     * 获取标签
     */
    public static HttpPost buildLastTagsRequest(Context context, int categoryId, int citySi, String version) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("cityScriptIndex", URLEncoder.encode(String.valueOf(citySi)));
        args.put("categoryId", URLEncoder.encode(String.valueOf(categoryId)));
        if (null != version && version.length() > 0) {
            args.put("versions", URLEncoder.encode(version));
        }

        String apiPath = "GetLastTags";
        return (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
    }

    /**
     * Builds a GET for the YJJY api. act is always sent; type, contents and phone are sent only
     * when non-empty. loginId always comes from LoginManager, is added without encoding, and
     * overrides any caller value.
     */
    public static HttpUriRequest buildYjjyRequest(Context context, String operation, String type, String contents, String phoneNum) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("act", URLEncoder.encode(operation));
        if (null != type && type.length() > 0) {
            args.put("type", URLEncoder.encode(type));
        }
        if (null != contents && contents.length() > 0) {
            args.put("contents", URLEncoder.encode(contents));
        }
        if (null != phoneNum && phoneNum.length() > 0) {
            args.put("phone", URLEncoder.encode(phoneNum));
        }
        String loginId = LoginManager.getLoginId();
        args.put("loginId", loginId);
        String apiPath = "YJJY";
        // Returns the uncast HttpUriRequest; passing false matches the GET builders at the top of
        // the class.
        HttpUriRequest req = buildApiRequest(context, args, "json2", apiPath, false);
        req.setHeader("Accept-Encoding", "gzip");

        return req;
    }

    // 购买置顶信息
    public static HttpUriRequest buildTradingStickyOptionRequest(Context context, String postId, String cityId, int categoryId, int majorCategorySi) {
        Map<String, String> args = new HashMap<String, String>();
        // Builds JSON by concatenation, with postId and cityId inserted without quotes, so they
        // must be numeric text for valid JSON. For postId 42, cityId 1, category 5 and index 7,
        // the payload is {"post_id":42,"city_id":1,"categoryId":5,"majorCategoryScriptIndex":7}.
        String jsonArgs = "{\"post_id\":" + postId + ",\"city_id\":" + cityId + ",\"categoryId\":" + categoryId + ",\"majorCategoryScriptIndex\":" + majorCategorySi + "}";
        args.put("jsonArgs", URLEncoder.encode(jsonArgs));
        String apiPath = "GetTradingStickyOption";
        return (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
    }

    // 根据支付选择创建新订单
    public static HttpUriRequest buildCreateStickyOrderRequest(Context context, HashMap<String, Object> paramsMap) {
        Map<String, String> args = new HashMap<String, String>();
        Set<String> keySet;
        StringBuilder sbuilder = new StringBuilder();
        // A null map leaves the builder empty, so jsonArgs is sent as an empty string rather than
        // {}.
        if (paramsMap != null) {
            keySet = paramsMap.keySet();
            sbuilder.append("{");
            for (String key : keySet) {
                // Null keys and null values are skipped. Every kept value is quoted using its
                // toString, so numbers arrive as JSON strings.
                if (key != null && paramsMap.containsKey(key) && paramsMap.get(key) != null) {
                    sbuilder.append("\"" + key + "\"" + ":");
                    sbuilder.append("\"" + paramsMap.get(key) + "\"");
                    sbuilder.append(",");
                }
            }
            // Drops the trailing comma; length is 1 only when no entry was written. A map {a=1}
            // gives {"a":"1"}, and an empty map gives {}.
            if (sbuilder.length() > 1) {
                sbuilder.deleteCharAt(sbuilder.length() - 1);
            }
            sbuilder.append("}");
        }
        args.put("jsonArgs", URLEncoder.encode(sbuilder.toString()));
        String apiPath = "CreateStickyOrder";
        return (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
    }

    // 查询订单信息
    public static HttpUriRequest buildTradingStickyInfoRequest(Context context, String orderId, String url) {
        Map<String, String> args = new HashMap<String, String>();
        // order_id is inserted unquoted while notice_url is quoted, so orderId 9 with url u gives
        // {"order_id":9,"notice_url":"u"}.
        String jsonArgs = "{\"order_id\":" + orderId + ",\"notice_url\":\"" + url + "\"}";
        args.put("jsonArgs", URLEncoder.encode(jsonArgs));
        String apiPath = "GetTradingStickyInfo";
        return (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
    }

    // 置顶信息平均点击数浏览数接口
    public static HttpUriRequest buildStickyPostAvgPvRequest(Context context, int categoryId, int majorCategorySi, String cityId) {
        Map<String, String> args = new HashMap<String, String>();
        // Same hand-built shape as the sticky option request without post_id; cityId is again
        // inserted unquoted.
        String jsonArgs = "{\"city_id\":" + cityId + ",\"categoryId\":" + categoryId + ",\"majorCategoryScriptIndex\":" + majorCategorySi + "}";
        args.put("jsonArgs", URLEncoder.encode(jsonArgs));
        String apiPath = "GetStickyPostAvgPv";
        return (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
    }

    // 删除求职简历
    public static HttpPost buildWantedDeleteResumesRequest(Context context, int userId, String puid) {
        Map<String, String> args = new HashMap<String, String>();
        // user_id and puid_info are sent unencoded, and String.valueOf turns a null puid into the
        // text null.
        args.put("user_id", String.valueOf(userId));
        args.put("puid_info", String.valueOf(puid));
        String apiPath = "WantedDeleteUserDeliveryResumes";
        return (HttpPost) buildApiRequest(context, args, "json2", apiPath, true);
    }
}
