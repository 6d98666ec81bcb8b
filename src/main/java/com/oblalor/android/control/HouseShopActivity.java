/*
 * Shows a broker's shop summary with one row per listing category. onCreate requires a broker uid
 * and then requests the broker's shops, with a ShopLoadListener bound to this activity.
 * showShopCategories is a static entry point that takes the activity. It binds the shop info and
 * rebuilds the category rows from the shops list. loadData repeats the same request on reload.
 */
package com.oblalor.android.control;
import com.oblalor.android.broker.R;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.data.datamodel.ShopCategory;

import java.util.ArrayList;

public class HouseShopActivity extends BaseShopActivity {

    protected LinearLayout shopContainer;

    protected ArrayList shops;

    Handler handler = new ShopHandler(this);

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Finishes right away if the app is being restored after an unexpected stop, or if there
        // is no broker uid to query.
        if (mApplicationStopedUnexpectedly) {
            finish();
        } else if (TextUtils.isEmpty(this.brokerUid)) {
            finish();
        } else {
            setContentView(com.oblalor.android.R.layout.activity_house_shop);
            initViews();
            shopContainer = (LinearLayout) findViewById(com.oblalor.android.R.id.shop_container);
            loadShops();
        }
    }

    private void loadShops() {
        // The loading state is shown before the request is sent, and the results are delivered
        // through the listener that holds this activity.
        showLoadingState();
        ShopLoadListener l = new ShopLoadListener(this);
        PostDetailRequester.getInstance().requestBrokerShops(appContext, l, brokerUid, "1");
    }

    // 按分类展示房源套数，只显示类型为 "5" 和 "100" 且数量不为 0 的分类
    static void showShopCategories(HouseShopActivity activity) {
        // Binds the shop header first. The container is then cleared and hidden so stale rows
        // never show, and it becomes visible only after at least one row is added.
        activity.bindShop(activity.shopInfo);
        activity.shopContainer.removeAllViews();
        activity.shopContainer.setVisibility(View.INVISIBLE);
        if (activity.shops != null && activity.shops.size() != 0) {
            int added = 0;
            for (int index = 0; index < activity.shops.size(); index++) {
                ShopCategory category = (ShopCategory) activity.shops.get(index);
                // Null categories are skipped, and so are categories whose count parses to 0; 0 is
                // also the fallback passed to parseIntOr.
                if (category != null && parseIntOr(category.count, 0) != 0) {
                    View view;
                    if (category == null) {
                        view = null;
                    } else if (!"5".equals(category.type) && !"100".equals(category.type)) {
                        view = null;
                    } else {
                        // Only types "5" and "100" get a row, and other types yield a null view
                        // that is never added. For example, a type "5" category with count "12"
                        // becomes a row showing its name and "12套".
                        view = LayoutInflater.from(activity.activity).inflate(
                                com.oblalor.android.R.layout.item_house_shop, null);
                        TextView nameText = (TextView) view.findViewById(com.oblalor.android.R.id.shop_name);
                        TextView countText = (TextView) view.findViewById(com.oblalor.android.R.id.shop_post_count);
                        setTextOrDefault(nameText, category.name, "");
                        setTextOrDefault(countText, new StringBuilder(String.valueOf(category.count)).append("套").toString(),
                                "0套");
                        if (view != null) {
                            if (activity.activity != null && category != null) {
                                view.setEnabled(true);
                            } else {
                                view.setEnabled(false);
                            }
                            // Each row's click listener is bound to its own category and to the
                            // constant 2032.
                            view.setOnClickListener(new ShopCategoryClickListener(activity, category, 2032));
                        }
                    }
                    if (view != null) {
                        activity.shopContainer.addView(view);
                        // added is used as a flag: it is set to 1 once any row is attached, and
                        // that decides visibility after the loop.
                        added = 1;
                    }
                }
            }
            if (added != 0) {
                activity.shopContainer.setVisibility(View.VISIBLE);
            }
            return;
        }
    }

    @Override
    public final void loadData() {
        loadShops();
    }
}
