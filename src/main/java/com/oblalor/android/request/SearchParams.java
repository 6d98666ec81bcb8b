/*
 * prepare() fixes the interface and act and sends cityDomain as given.
 */
package com.oblalor.android.request;

import com.oblalor.android.lib.b.ApiRequest;

/**
 * 小区房源的价格与户型筛选项：interface HousingVars，act getUrlPriceRange；
 * 回复在 data.HousingVars 下（getUrlPriceRange、HUXING_SHI_SEARCH），由 PriceFilterResult 解析。
 */
public class SearchParams extends ApiRequest {
    public String cityDomain;
    public int subcategoryId;

    @Override
    protected void prepare() {
        interfaceName = "HousingVars";
        addParam("act", "getUrlPriceRange");
        addParam("cityDomain", cityDomain);
        // The subcategory is sent under the name majorCategoryScriptIndex, as its decimal string.
        addParam("majorCategoryScriptIndex", String.valueOf(subcategoryId));
        super.prepare();
    }
}
