/*
 * Fetches one page of an agent's houses for one port. execute builds a GetPostList POST from the
 * filter fields, leaving out those set to their "any" values, and submits it with this object as
 * listener. onHttpComplete parses the reply into a HouseDataResult and posts it to the main thread
 * for the listener. Set the fields and the listener before calling execute.
 */
package com.oblalor.android.data.request;

import android.os.Handler;
import android.os.Looper;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.StreamUtils;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 经纪人某个端口下的房源列表（GetPostList，pi 为端口类型），一次取一页
 */
public class HouseListRequest implements HttpCompleteListener {
    /** 业务范围，小于0时不限 */
    public int bizScope = -1;
    public int portType;
    /** 1 推广中，2 未推广；0 不限 */
    public int listType;
    /** 房源小类，0 及以下不限 */
    public int majorCategoryIndex;
    /** 小区 id，0 及以下不限 */
    public int biotopeId;
    /** 从0开始的页号 */
    public int pageIndex;
    public int pageSize = 10;

    private HouseListListener listener;

    public void setListener(HouseListListener listener) {
        this.listener = listener;
    }

    public void execute() {
        Map map = new HashMap();
        map.put("ucUserId", LoginManager.getUserId());
        map.put("categoryId", String.valueOf(7));
        if (majorCategoryIndex > 0) {
            map.put("majorCategoryScriptIndex", String.valueOf(majorCategoryIndex));
        }
        if (biotopeId > 0) {
            map.put("biotopeId", String.valueOf(biotopeId));
        }
        map.put("feeType", "1");
        map.put("pg", "2");
        map.put("pi", String.valueOf(portType));
        if (listType > 0) {
            map.put("listType", String.valueOf(listType));
        }
        if (bizScope >= 0) {
            map.put("bizScope", String.valueOf(bizScope));
        }
        // The server counts pages from 1, so pageIndex 0 is sent as page 1.
        map.put("page", String.valueOf(pageIndex + 1));
        map.put("pageSize", String.valueOf(pageSize));
        HttpPost post = (HttpPost) ApiRequestBuilder.buildApiRequest(GJApplication.getInstance(), map, "json2",
                "GetPostList", true);
        post.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry entry = new HttpRequestEntry(0, post);
        entry.setListener(this);
        HttpService.getInstance().submit(entry);
    }

    @Override
    public void onHttpComplete(HttpRequestEntry entry) {
        HouseDataResult data = null;
        if (entry.state == 0) {
            try {
                JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                // A missing errCode reads as -1, so only an explicit 0 counts. The posts are then
                // read from the nested "page" object, where a missing "posts" array gives null and
                // so failure.
                if (json.optInt("errCode", -1) == 0) {
                    data = HouseDataResult.fromJson(json.optJSONObject("page"));
                }
            } catch (Exception e) {
            }
        }
        if (data == null) {
            data = new HouseDataResult();
            data.success = false;
        } else {
            data.success = true;
            // Compares the posts covered so far with the total. pageIndex 1, pageSize 10 and a
            // total of 25 give 20 < 25, so there is more; at pageIndex 2, 30 is not below 25.
            data.hasMore = data.items != null && (pageIndex + 1) * pageSize < data.totalCount;
        }
        // page is reported 1-based, matching the number that was sent.
        data.page = pageIndex + 1;
        data.firstPage = pageIndex == 0;
        final HouseDataResult result = data;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener is read only when the runnable runs, so clearing it before then
                // drops the result.
                if (listener != null) {
                    listener.onHouseListLoaded(HouseListRequest.this, result);
                }
            }
        });
    }
}
