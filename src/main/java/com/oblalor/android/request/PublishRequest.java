/*
 * Builds the service-store publish check. prepare() replaces url with HttpRequestBuilder.postsUrl,
 * adds the four ids as given, registers callback, and then calls super.prepare().
 */
package com.oblalor.android.request;

import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpCompleteListener;

/**
 * 服务类发布权限：用户在该城市、类目下能否发布服务店信息（JudgePubServiceStoreAuthority，发往发帖接口）。
 */
public class PublishRequest extends ApiRequest {
    public String userId;
    public String majorCategoryId;
    public String minorCategoryId;
    public String cityId;
    public HttpCompleteListener callback;

    @Override
    protected void prepare() {
        interfaceName = "JudgePubServiceStoreAuthority";
        // url is replaced before super.prepare(), which runs last, so that call already sees the
        // posts address.
        url = HttpRequestBuilder.postsUrl;
        addParam("userId", userId);
        addParam("majorCategoryId", majorCategoryId);
        addParam("minorCategoryId", minorCategoryId);
        addParam("cityId", cityId);
        setListener(callback);
        super.prepare();
    }
}
