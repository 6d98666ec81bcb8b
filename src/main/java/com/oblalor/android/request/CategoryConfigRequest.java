package com.oblalor.android.request;

import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpResponseHandler;

/**
 * Category page config (its groups and their items) of one category in one city: interface
 * CommonCategoryInfo on the data-share URL. version is the cached copy's version, "" for a full
 * load; the reply goes to handler.
 */
public class CategoryConfigRequest extends ApiRequest {
    public String categoryId;
    public String cityId;
    public String version;
    public HttpResponseHandler handler;

    @Override
    protected void prepare() {
        interfaceName = "CommonCategoryInfo";
        addParam("cityId", cityId);
        addParam("categoryId", categoryId);
        addParam("version", version);
        setListener(handler);
        super.prepare();
    }
}
