package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.api.XiaoquPriceResult;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;

/**
 * Keeps the price trend on the view and sets up the chart of the row that asked for it; without
 * data the chart stays hidden.
 */
final class TrendDataCallback extends HttpResponseHandler {
    final PostContentScrollView owner;
    final ItemHolder holder;

    TrendDataCallback(PostContentScrollView owner, Class resultClass, ItemHolder holder) {
        super(resultClass);
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onResult(HttpResult httpresult) {
        XiaoquPriceResult result = (XiaoquPriceResult) httpresult;
        if (result != null && result.isSuccess()) {
            owner.trendData = result;
            owner.setupTrendChart(holder);
        } else {
            holder.trendWebView.setVisibility(View.GONE);
        }
    }
}
