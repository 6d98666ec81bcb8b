/*
 * Pages through a category's posts. fetchPage builds a JSON search body from the PostListRequest
 * and the current city and submits it with this loader as listener. onHttpComplete parses the
 * reply, adds the posts to the CacheManager list under getCacheKey and delivers a HouseDataResult.
 * loadedPage holds the last page that arrived, so each fetch asks for the next one, and hasMore
 * decides whether paging may go on.
 */
package com.oblalor.android.data.post;

import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.loader.DataCallback;
import com.oblalor.android.data.loader.PagedLoader;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.request.PostListRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a category's posts page by page (SearchPosts) for the conditions in its PostListRequest.
 * Every page is delivered as a HouseDataResult; the loaded posts are kept in CacheManager under
 * getCacheKey (read back by getPosts).
 */
public final class PostLoader extends PagedLoader implements HttpCompleteListener {
    static final int PAGE_SIZE = 20;

    private final PostListRequest request;
    // -1 until the first page arrives; pages are 0-based.
    private int loadedPage = -1;
    /**
     * Page of the request in flight. fetchPage sets it, and it is used both for the body's
     * pageIndex and to label and store the reply.
     */
    private int pageIndex;
    private boolean hasMore = true;

    public PostLoader(PostListRequest request) {
        this.request = request;
    }

    public final PostListRequest getRequest() {
        return request;
    }

    public final void setCallback(DataCallback callback) {
        addListener(callback);
    }

    /** Drops the loaded posts, so the next load starts again at page 0. */
    public final void clear() {
        // The cached posts are cleared and loadedPage is rewound here, not in reset. A plain reset
        // therefore reopens paging but continues from the next page.
        reset();
        CacheManager.getInstance().getList(getCacheKey()).clear();
        loadedPage = -1;
    }

    @Override
    public final void reset() {
        super.reset();
        hasMore = true;
    }

    @Override
    public final boolean canLoadMore() {
        return hasMore;
    }

    @Override
    public final String getCacheKey() {
        // Requests with the same category, subcategory and keyword share one cached list whatever
        // their filters. A null keyword becomes the text "null".
        return "generic_" + request.categoryId + "_" + request.subcategoryId + "_" + request.keyword;
    }

    @Override
    protected final void fetchPage() {
        // After clear, loadedPage is -1, so this asks for page 0; once page 2 has arrived, it asks
        // for page 3.
        pageIndex = loadedPage + 1;
        HttpRequestEntry entry = new HttpRequestEntry(0, ApiRequestBuilder.buildSearchPostsRequest(buildRequestBody(), null));
        entry.userData = this;
        entry.setListener(this);
        HttpService.getInstance().submit(entry);
    }

    private String buildRequestBody() {
        JSONObject body = new JSONObject();
        CityNode city = AppDataHelper.getCityInfo(GJApplication.getInstance());
        try {
            body.put("customerId", GJApplication.customerId);
            // The city index packs groupIndex and type as groupIndex * 100 + type, so group 3 and
            // type 5 give "305". With no city it is "-1".
            body.put("cityScriptIndex", String.valueOf(city != null ? city.groupIndex * 100 + city.type : -1));
            body.put("categoryId", String.valueOf(request.categoryId));
            body.put("majorCategoryScriptIndex", String.valueOf(request.subcategoryId));
            body.put("pageIndex", String.valueOf(pageIndex));
            body.put("pageSize", String.valueOf(PAGE_SIZE));
            if (!TextUtils.isEmpty(request.keyword)) {
                body.put("keyword", request.keyword);
            }
            JSONArray queryFilters = new JSONArray();
            addFilters(queryFilters, request.filters);
            addFilters(queryFilters, request.filterParams);
            body.put("queryFilters", queryFilters);
            // queryParams must hold a JSON object, and its keys are put last, so they replace any
            // same-named field set above. An exception stops filling the body, and what was put so
            // far is still sent.
            if (!TextUtils.isEmpty(request.queryParams)) {
                JSONObject extra = new JSONObject(request.queryParams);
                for (Iterator keys = extra.keys(); keys.hasNext();) {
                    String key = (String) keys.next();
                    body.put(key, extra.get(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    // Options without a value, or with "-1" (不限), are left out.
    private static void addFilters(JSONArray queryFilters, HashMap filters) throws Exception {
        if (filters == null) {
            return;
        }
        for (Object o : filters.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (!(e.getValue() instanceof FilterOption)) {
                continue;
            }
            FilterOption option = (FilterOption) e.getValue();
            if (TextUtils.isEmpty(option.value) || option.value.equals("-1")) {
                continue;
            }
            JSONObject f = new JSONObject();
            // The option's own key names the filter, and an empty key falls back to the map key.
            // Map values that aren't FilterOptions are skipped.
            f.put("name", TextUtils.isEmpty(option.key) ? (String) e.getKey() : option.key);
            f.put("operator", "=");
            f.put("value", option.value);
            queryFilters.put(f);
        }
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        HouseDataResult result = null;
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            result = HouseDataResult.parse(StreamUtils.readToString((InputStream) entry.extra));
        }
        // No page was parsed (bad state, non-stream body, bad JSON or no "posts" array). A reply
        // with state 0 still counts as success with an empty list; otherwise resultCode keeps the
        // failing state.
        if (result == null) {
            result = new HouseDataResult();
            result.resultCode = entry.state;
            // An empty reply ends the list; a failed one too, so the loader does not fetch it
            // again by itself (a reload makes a new loader).
            hasMore = false;
            result.success = entry.state == 0;
            result.items = new ArrayList<PostData2>();
        } else {
            result.success = true;
            loadedPage = pageIndex;
            if (pageIndex == 0) {
                // Page 0 replaces what was cached, so a refresh starts from an empty list instead
                // of appending.
                CacheManager.getInstance().getList(getCacheKey()).clear();
            }
            CacheManager.getInstance().put(getCacheKey(), result.items);
            // Paging stops once the posts held reach totalCount or a page comes back empty. With a
            // total of 45, pages of 20, 20 and 5 bring getPosts to 20, 40 and 45, and only the
            // last makes hasMore false.
            hasMore = getPosts().size() < result.totalCount && !result.items.isEmpty();
        }
        result.page = pageIndex;
        result.firstPage = pageIndex == 0;
        result.hasMore = hasMore;
        result.loader = this;
        result.request = request;
        deliverResult(result);
    }
}
