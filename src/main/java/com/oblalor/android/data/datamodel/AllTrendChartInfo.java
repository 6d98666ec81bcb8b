/*
 * Exposes a XiaoquPriceResult and a screen width to JavaScript in a WebView. Each
 * @JavascriptInterface getter reads the stored result when it is called, so the result passed in
 * must be non-null before the page calls in.
 */
package com.oblalor.android.data.datamodel;

import android.webkit.JavascriptInterface;

import com.oblalor.android.api.XiaoquPriceResult;
import com.oblalor.android.lib.util.Analytics;

public class AllTrendChartInfo{

    private XiaoquPriceResult mXiaoquPriceTrendResponse;
    private int mScreenWidth;

    /**
     * 所有的趋势图的信息类型
     */
    public AllTrendChartInfo(XiaoquPriceResult xiaoquPriceTrendResponse, int screenWidth) {
        this.mXiaoquPriceTrendResponse = xiaoquPriceTrendResponse;
        this.mScreenWidth = screenWidth;
    }

    @JavascriptInterface
    public String getMyTrendData() {
        return mXiaoquPriceTrendResponse.getPriceMapString();
    }

    @JavascriptInterface
    public String getMyTrendTime() {
        return mXiaoquPriceTrendResponse.getTimeLabelMapString();
    }

    @JavascriptInterface
    public int getMaxHousePrice() {
        return mXiaoquPriceTrendResponse.getMaxPrice();
    }

    @JavascriptInterface
    public int getMinHousePrice() {
        return mXiaoquPriceTrendResponse.getMinPrice();
    }

    /**
     * 获取纵向标度
     */
    @JavascriptInterface
    public int getScaleSpace() {
        // Splits the price range into six bands with integer division: max 9000 and min 6000 give
        // 500, and a range under 6 gives 0.
        return ((mXiaoquPriceTrendResponse.getMaxPrice() - mXiaoquPriceTrendResponse.getMinPrice()) / 6);
    }

    @JavascriptInterface
    public int getScreenWidth() {
        // Converts the pixel width given at construction with Analytics.pxToDip before handing it
        // to the page.
        return Analytics.pxToDip(mScreenWidth);
    }
}
