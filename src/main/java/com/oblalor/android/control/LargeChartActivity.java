/*
 * Loads the chart4large.html asset in a WebView and exposes this activity to the page's JavaScript
 * as largeChart. The page pulls its values through the annotated getters. The size getters return
 * the screen's width and height converted by Analytics.pxToDip, and the others return the
 * launching intent's data, time, max, min and scalespace extras.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.Analytics;

public class LargeChartActivity extends GJLifeActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_chart);

        webview = (WebView) findViewById(R.id.large_chart_webview);
        // The interface is added before loadUrl, so the page's scripts can reach it as soon as
        // they run.
        webview.addJavascriptInterface(this, "largeChart");
        final WebSettings options = webview.getSettings();
        options.setJavaScriptCanOpenWindowsAutomatically(true);
        options.setJavaScriptEnabled(true);
        getAssets();
        webview.loadUrl("file:///android_asset/chart4large.html");
    }

    @JavascriptInterface
    public int getLargeChartScreenWidth() {
        int width = 0;
        if (this != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            width = dm.widthPixels;
        }
        width = Analytics.pxToDip(width);
        return width;
    }

    @JavascriptInterface
    public int getLargeChartScreenHeight() {
        int height = 0;
        if (this != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            height = dm.heightPixels;
        }
        height = Analytics.pxToDip(height);
        return height;
    }

    @JavascriptInterface
    public String getLargeTrendData() {
        // Returns the "data" extra as a String; a missing extra gives null to the page.
        return (String) getIntent().getExtras().get("data");
    }

    @JavascriptInterface
    public String getLargeTrendTime() {
        return (String) getIntent().getExtras().get("time");
    }

    @JavascriptInterface
    public int getMaxHousePrice() {
        // max and min are unboxed from Integer extras, so a missing extra throws instead of
        // returning 0.
        return (Integer) getIntent().getExtras().get("max");
    }

    @JavascriptInterface
    public int getMinHousePrice() {
        return (Integer) getIntent().getExtras().get("min");
    }

    @JavascriptInterface
    public int getScaleSpace() {
        // getInt returns 0 when scalespace is absent.
        return getIntent().getExtras().getInt("scalespace");
    }

}
