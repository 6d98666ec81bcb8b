package com.oblalor.android.control;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the shop once ShopLoadListener has stored it, or the empty state when loading failed.
 */
final class ShopHandler extends Handler {
    static final int MSG_LOADED = 1;
    static final int MSG_FAILED = 2;

    final HouseShopActivity activity;

    ShopHandler(HouseShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_LOADED) {
            HouseShopActivity.showShopCategories(activity);
            activity.showContentState();
        } else {
            activity.showEmptyState();
        }
    }
}
