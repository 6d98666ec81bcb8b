/*
 * Runs a single request through HttpService and picks one of three parsers by the request's type.
 * It stores the resulting houses in CacheManager under getCacheKey and delivers them as one first
 * page. fetchPage marks the loader as requested, so canLoadMore turns false until reset clears the
 * flag. Loaders holding a PostListRequest never report that they can load. request must be set
 * before fetchPage runs.
 */
package com.oblalor.android.data.post;

import com.oblalor.android.api.RelatedHousesResult;
import com.oblalor.android.api.XiaoquHousesResult;
import com.oblalor.android.data.loader.PagedLoader;
import com.oblalor.android.data.request.PostListRequest;
import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.request.XiaoquParams;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 一次取完的房源列表：小区房源（XiaoquParams）、相关房源（HttpClient）或某用户发布的帖子（PostListRequest）。
 * 房源存进 CacheManager 的 getCacheKey() 下，结果以 HouseDataResult 交给监听者。
 */
public final class PostListLoader extends PagedLoader implements HttpCompleteListener {
    public ApiRequest request;

    private boolean requested;

    @Override
    protected void fetchPage() {
        requested = true;
        HttpService.getInstance().submit(request);
    }

    /** A user's posts (PostListRequest) are sent by their screen through RequestManager. */
    @Override
    public boolean canLoadMore() {
        return !requested && !(request instanceof PostListRequest);
    }

    @Override
    public void reset() {
        super.reset();
        requested = false;
    }

    @Override
    public String getCacheKey() {
        // The key depends only on the request's type, so every loader of one type shares one
        // cached list.
        return request instanceof XiaoquParams ? "xiaoqu_post_" : request instanceof PostListRequest ? "user_post_" : "related_post_";
    }

    @Override
    public void onHttpComplete(HttpRequestEntry entry) {
        HouseDataResult data = new HouseDataResult();
        data.loader = this;
        data.request = request;
        // Everything arrives in one reply, so the result is page 0 and first page, and hasMore
        // stays false.
        data.firstPage = true;
        data.page = 0;
        try {
            ArrayList houses;
            if (request instanceof XiaoquParams) {
                XiaoquHousesResult result = new XiaoquHousesResult();
                result.setRequestEntry(entry);
                result.parse();
                data.success = result.isSuccess();
                data.totalCount = result.total;
                houses = result.houses;
            } else if (request instanceof PostListRequest) {
                // The user-post body is read only when the HTTP state is 0. A null page then means
                // failure with no items.
                HouseDataResult page = entry.state == 0 ? HouseDataResult.parse(StreamUtils.readString((InputStream) entry.extra)) : null;
                data.success = page != null;
                data.totalCount = page != null ? page.totalCount : 0;
                houses = page != null ? page.items : null;
            } else {
                RelatedHousesResult result = new RelatedHousesResult();
                result.setRequestEntry(entry);
                result.parse();
                data.success = result.isSuccess();
                // Related houses carry no total, so totalCount stays 0 for them.
                houses = result.relatedHouses;
            }
            // A missing list becomes an empty one. The cache already holds the houses before
            // listeners are told.
            data.items = houses != null ? houses : new ArrayList();
            CacheManager.getInstance().put(getCacheKey(), data.items);
        } catch (Exception e) {
            Logger.log("PostListLoader", e);
            // A parse exception is logged and the result is still delivered, marked as failed.
            data.success = false;
        }
        deliverResult(data);
    }
}
