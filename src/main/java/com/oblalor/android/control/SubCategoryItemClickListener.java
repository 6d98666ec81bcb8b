/*
 * Handles a tap on a subcategory row. For fromType 10, the item is applied through selectCategory,
 * or the login screen opens first when no credentials are saved. For other types, a
 * CategoryPostListActivity opens with the parent id, subcategory id, name, tag and fromType. One
 * city, category and item combination opens HouseMapActivity instead, and every opened list logs
 * event 8.
 */
package com.oblalor.android.control;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.ClientParams;

final class SubCategoryItemClickListener implements AdapterView.OnItemClickListener {

    SubCategoryItemClickListener(SubCategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Taps are ignored when fromType is 3 and categoryId is 14.
        if (activity.fromType == 3 && 14 == activity.categoryId) {
            return;
        }
        final FilterItem item = (FilterItem) adapterview.getItemAtPosition(i);
        if (item == null) {
            return;
        }
        if (activity.fromType == 10) {
            if (!LoginManager.hasSavedCredentials(activity.mContext)) {
                // remember the choice until the login screen returns
                activity.pendingCategory = item;
                Intent intent = new Intent(activity.mContext, GJLifeLoginActivity.class);
                // Request code 5 lets the activity match the login result to this tap.
                activity.startActivityForResult(intent, 5);
                return;
            } else {
                activity.selectCategory(activity.selectedCategory, item);
                return;
            }
        } else {
            Intent intent = new Intent(activity, CategoryPostListActivity.class);
            // The lat/long string is added only for fromType 3 outside category 14, and only when
            // it is non-empty.
            if (activity.fromType == 3 && activity.categoryId != 14 && activity.latLng != null && activity.latLng.length() > 0) {
                intent.putExtra("extra_latlng", activity.latLng);
            }
            intent.putExtra("extra_category_id", item.getParentId());
            intent.putExtra("extra_subcategory_id", item.getId());
            intent.putExtra("extra_subcategory_name", item.getName());
            // The subcategory also goes as the tag: a 二手物品 (14) list filters by it as
            // majorScriptIndex, the condition its saved filter keeps.
            intent.putExtra("extra_tag", String.valueOf(item.getId()));
            int j = activity.fromType;
            if (j == 3) {
                // For fromType 3, category 7 and item 5, the target becomes HouseMapActivity when
                // the current city name contains the given text; the extras already set carry
                // over.
                if (AppDataHelper.getCityInfo(GJApplication.getInstance()).name.indexOf("\u5317\u4EAC") >= 0 && activity.categoryId == 7) {
                    if (item.getId() == 5) {
                        intent.setComponent(new ComponentName(activity, HouseMapActivity.class));
                    }
                }
            }
            intent.putExtra("extra_from", j);
            // Event 572 is logged for the same fromType 3, category 7, item 5 combination,
            // whatever the city.
            if (activity.fromType == 3 && activity.categoryId == 7 && item.getId() == 5) {
                ClientApplication.getApp().trackEvent(572);
            }
            activity.startActivity(intent);
            ClientApplication.getApp().trackEvent(8, ClientParams.getCurrent());
            return;
        }
    }

    final SubCategoryListActivity activity;
}
