/*
 * Starts a fresh address lookup on the shop-location screen each time the locate button is tapped,
 * by calling the activity's searchAddress.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

/**
 * 定位按钮：重新定位并取地址
 */
final class ShopLocateClickListener implements View.OnClickListener {
    final ShopLocationActivity activity;

    ShopLocateClickListener(ShopLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchAddress();
    }
}
