/*
 * Fills in the interface name and the city and pinyin parameters for the residential-area detail
 * request before the base class prepares it, so both fields must be set before prepare.
 */
package com.oblalor.android.api;

import com.oblalor.android.lib.b.ApiRequest;

/**
 * 按城市和拼音取一个小区的详情：interface XiaoquModel，act getXiaoquBaseInfoByCityPinyin；
 * 回复由 XiaoquDetailResult 解析。
 */
public class XiaoquRequest extends ApiRequest {
    public String city;
    public String pinyin;

    @Override
    protected void prepare() {
        interfaceName = "XiaoquModel";
        addParam("act", "getXiaoquBaseInfoByCityPinyin");
        addParam("city", city);
        addParam("pinyin", pinyin);
        super.prepare();
    }
}
