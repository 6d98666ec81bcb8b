/*
 * Builds a JSON array from the ticked houses on the list screen. When at least one is ticked, it
 * returns the array to the caller as the send_house_data extra with RESULT_OK and closes the
 * screen. With none ticked it only shows a toast and stays open.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.broker.model.HouseItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发送：把选中的房源作为 "send_house_data"（[{puid,title,price,area,img,company}]，area 为 街道-小区-N室N厅）交回聊天界面
 */
final class SendHouseMsgClickListener implements View.OnClickListener {
    final IMHouseItemListActivity activity;

    SendHouseMsgClickListener(IMHouseItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < activity.houseItems.size(); i++) {
                HouseItem item = (HouseItem) activity.houseItems.get(i);
                // Only ticked rows go into the array, so its length counts the selected houses.
                if (item.selected) {
                    JSONObject object = new JSONObject();
                    object.put("puid", item.post.getPuid());
                    object.put("title", item.post.getFieldOrEmpty("title"));
                    object.put("price", item.post.getFieldOrEmpty("price"));
                    // the house's place as the chat's other house card builds it: street-xiaoqu-N室N厅
                    String place = item.post.getFieldOrEmpty("street_name");
                    // The xiaoqu part is added only when non-empty, and the room part only when
                    // both counts are present. For example, street A, xiaoqu B, 2 and 1 give
                    // A-B-2室1厅, while a missing shi gives just A-B.
                    if (!item.post.getFieldOrEmpty("xiaoqu").isEmpty()) {
                        place += "-" + item.post.getFieldOrEmpty("xiaoqu");
                    }
                    String shi = item.post.getFieldOrEmpty("huxing_shi");
                    String ting = item.post.getFieldOrEmpty("huxing_ting");
                    if (!shi.isEmpty() && !ting.isEmpty()) {
                        place += "-" + shi + "室" + ting + "厅";
                    }
                    object.put("area", place);
                    object.put("img", item.post.getThumbUrl(activity));
                    object.put("company", item.post.getFieldOrEmpty("company_name"));
                    array.put(object);
                }
            }
        } catch (Exception e) {
            // Any failure while building discards the partial array, so the screen falls through
            // to the empty-selection toast instead of sending part of the list.
            array = new JSONArray();
        }
        if (array.length() == 0) {
            activity.toast("请选择要发送的房源");
            return;
        }
        Intent data = new Intent();
        data.putExtra("send_house_data", array.toString());
        activity.setResult(IMHouseItemListActivity.RESULT_OK, data);
        activity.finish();
    }
}
