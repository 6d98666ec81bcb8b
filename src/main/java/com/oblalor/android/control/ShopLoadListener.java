/*
 * Parses the broker-shop reply, stores shopInfo and the category list on HouseShopActivity, and
 * posts MSG_LOADED or MSG_FAILED to the activity's handler, where ShopHandler builds the screen.
 * The fields are written before the message is posted, so the handler sees them when it gets
 * MSG_LOADED.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.datamodel.ShopCategory;
import com.oblalor.android.data.datamodel.ShopInfo;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply to GetBrokerShop ({"shop":{...}, "categories":[{type,name,count}]}): stores the shop and
 * its categories on the screen and tells its handler (1 loaded, 2 failed).
 */
final class ShopLoadListener implements HttpCompleteListener {
    final HouseShopActivity activity;

    ShopLoadListener(HouseShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        // Failure is the default, so a bad state, a non-stream body, a missing shop object or a
        // parse error all post MSG_FAILED.
        int type = ShopHandler.MSG_FAILED;
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            try {
                JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                JSONObject shop = json.optJSONObject("shop");
                if (shop != null) {
                    ArrayList shops = new ArrayList();
                    JSONArray categories = json.optJSONArray("categories");
                    // A missing categories array gives an empty list, not a failure.
                    for (int i = 0; categories != null && i < categories.length(); i++) {
                        shops.add(new ShopCategory(categories.getJSONObject(i)));
                    }
                    // Both fields are set only after every category has parsed, so a bad entry
                    // leaves the earlier values untouched.
                    activity.shopInfo = new ShopInfo(shop);
                    activity.shops = shops;
                    type = ShopHandler.MSG_LOADED;
                }
            } catch (Exception e) {
                type = ShopHandler.MSG_FAILED;
            }
        }
        // Exactly one message is posted per reply, whatever the outcome.
        BaseShopActivity.postMessage(activity.handler, type, null);
    }
}
