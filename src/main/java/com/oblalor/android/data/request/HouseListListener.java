package com.oblalor.android.data.request;

import com.oblalor.android.data.post.HouseDataResult;

/**
 * 按端口取房源列表的结果，在主线程回调
 */
public interface HouseListListener {
    /**
     * @param result 失败时 success 为 false，items 为空
     */
    void onHouseListLoaded(HouseListRequest request, HouseDataResult result);
}
