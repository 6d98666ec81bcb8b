package com.oblalor.android.data.request;

import com.oblalor.android.data.post.HouseDataResult;

/**
 * 端口房源一页的结果（在界面线程上）；失败时 result.success 为 false
 */
public interface HouseListListener {
    void onHouseListLoaded(HouseListRequest request, HouseDataResult result);
}
