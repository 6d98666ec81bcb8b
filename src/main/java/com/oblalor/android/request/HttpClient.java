/*
 * Builds the related-houses call for one post. prepare() reads relatedPost's puid, so relatedPost
 * must be set and non-null before prepare() runs.
 */
package com.oblalor.android.request;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.ApiRequest;

/**
 * 一个帖子的相关房源：interface HousingRecommendForMobile，act getRelatedHouseList，按帖子 puid 取；
 * 由 RelatedHousesResult 解析。
 */
public class HttpClient extends ApiRequest {
    public PostData2 relatedPost;

    @Override
    protected void prepare() {
        interfaceName = "HousingRecommendForMobile";
        addParam("act", "getRelatedHouseList");
        addParam("puid", relatedPost.getPuid());
        super.prepare();
    }
}
