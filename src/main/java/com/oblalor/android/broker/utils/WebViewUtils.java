/*
 * Eager singleton exposing a Config whose portReportUrl appends a fixed path to
 * HttpRequestBuilder.webappUrl. That value is read once, when the instance builds its Config.
 */
package com.oblalor.android.broker.utils;

import com.oblalor.android.common.HttpRequestBuilder;

/**
 * 经纪人端网页的地址
 */
public final class WebViewUtils {
    private static final WebViewUtils instance = new WebViewUtils();

    public final Config config = new Config();

    public static WebViewUtils getInstance() {
        return instance;
    }

    public static final class Config {
        /** 端口报告页 */
        public String portReportUrl = HttpRequestBuilder.webappUrl + "/broker/portreport";
    }
}
