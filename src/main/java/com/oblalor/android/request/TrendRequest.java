/*
 * prepare() fixes the interface and act, then sends city and pinyin as given, with no check for
 * null or empty values.
 */
package com.oblalor.android.request;

import com.oblalor.android.lib.b.ApiRequest;

/**
 * 小区房价走势：interface XiaoquPriceModel，act getXiaoquPrice；回复由 XiaoquPriceResult 解析。
 */
public class TrendRequest extends ApiRequest {
    public String city;
    public String pinyin;

    @Override
    protected void prepare() {
        interfaceName = "XiaoquPriceModel";
        addParam("act", "getXiaoquPrice");
        addParam("city", city);
        addParam("pinyin", pinyin);
        super.prepare();
    }
}
