/*
 * Singleton loader for secondhand category tags. loadData posts a request for the selected city,
 * sending the version of any locally cached data. TagHttpCallback then parses the response, fills
 * and links the Vectors here, and dispatches the result to listeners through CallbackLoader.
 */
package com.oblalor.android.data;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.secondhand.model.HomeData;

import java.util.Vector;

import org.apache.http.client.methods.HttpPost;

public final class SecondhandTagManager extends CallbackLoader {
    private static SecondhandTagManager instance;
    /**
     * Filled by TagHttpCallback. categories, categoryGroups, districts and attributes keep their
     * earlier values when a response lacks them, while tagGroups is replaced every time.
     */
    Vector categoryGroups;
    Vector categories;
    Vector districts;
    Vector attributes;
    Vector tagGroups; // 推广块列表信息

    public static synchronized SecondhandTagManager getInstance() {
        if (instance == null) {
            instance = new SecondhandTagManager();
        }

        return instance;
    }

    @Override
    public final void loadData() {
        final GJApplication context = GJApplication.getInstance();

        CityNode selectedCity = AppDataHelper.getCityInfo(context);
        // For example, groupIndex 3 and type 12 give city id 312.
        int cityId = selectedCity.groupIndex * 100 + selectedCity.type;

        // 取得本地缓存数据的版本
        HomeData homeData = DataCore.loadSecondhandTags();
        // Null when nothing is cached locally.
        String version =(homeData == null) ? null : homeData.getVersion();

        ApiRequests.getInstance();
        TagHttpCallback callback = new TagHttpCallback(this, context);

        // 启动请求
        HttpPost request = ApiRequestBuilder.buildLastTagsRequest(context,
                14, cityId,
                version);
        HttpRequestEntry requestEntry = new HttpRequestEntry(0, request);
        requestEntry.setListener(callback);
        HttpService.getInstance().submit(requestEntry);
    }
}
