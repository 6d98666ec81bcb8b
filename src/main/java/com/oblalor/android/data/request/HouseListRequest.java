package com.oblalor.android.data.request;

import android.os.Handler;
import android.os.Looper;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;

/**
 * 经纪人某个端口的一页房源（GetPostList，pi 为端口类型，listType 1 推广中、2 未推广）。
 * 结果在界面线程上交给 HouseListListener。
 */
public class HouseListRequest implements HttpCompleteListener {
    public static final int PAGE_SIZE = 10;

    public int bizScope;

    public int portType;

    public int listType;

    public int majorCategoryIndex;

    /** 从 0 开始的页号 */
    public int pageIndex;

    private HouseListListener listener;

    private final Handler handler = new Handler(Looper.getMainLooper());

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
        map.put("bizScope", String.valueOf(bizScope));
        map.put("feeType", "1");
        map.put("pg", "2");
        map.put("pi", String.valueOf(portType));
        map.put("listType", String.valueOf(listType));
        map.put("page", String.valueOf(pageIndex + 1));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpPost post = (HttpPost) ApiRequestBuilder.buildApiRequest(GJApplication.getAppContext(), map, "json2",
                "GetPostList", true);
        post.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry entry = new HttpRequestEntry(0, post);
        entry.setListener(this);
        NetworkQueue.getInstance().enqueue(entry);
    }

    @Override
    public void onHttpComplete(HttpRequestEntry entry) {
        HouseDataResult result = null;
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            result = HouseDataResult.parse(StreamUtils.readString((InputStream) entry.extra));
        }
        if (result == null) {
            result = new HouseDataResult();
        } else {
            result.success = true;
            result.hasMore = (pageIndex + 1) * PAGE_SIZE < result.totalCount;
        }
        result.page = pageIndex;
        result.firstPage = pageIndex == 0;
        result.request = this;
        final HouseDataResult delivered = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onHouseListLoaded(HouseListRequest.this, delivered);
                }
            }
        });
    }
}
