/*
 * Requests the agent's houses matched to a post by sending postId and userId under
 * SearchHousingRequest with act getMatchedHouses. Set the fields and the callback before prepare
 * runs, because prepare copies them into the request.
 */
package com.oblalor.android.api;

import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpCompleteListener;

/**
 * 与一个求租/求购帖子基本匹配的本经纪人房源。
 * POST to the data-share URL, interface SearchHousingRequest, act=getMatchedHouses.
 */
public class PostInfoRequest extends ApiRequest {
    public String postId;
    public String userId;
    public HttpCompleteListener callback;

    @Override
    protected void prepare() {
        interfaceName = "SearchHousingRequest";
        addParam("act", "getMatchedHouses");
        addParam("postId", postId);
        addParam("userId", userId);
        setListener(callback);
        super.prepare();
    }
}
