package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.broker.model.HouseItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发送：把选中的房源作为 "send_house_data"（[{puid,title,price,area,img,company}]）交回聊天界面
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
                if (item.selected) {
                    JSONObject object = new JSONObject();
                    object.put("puid", item.post.getPuid());
                    object.put("title", item.post.getFieldOrEmpty("title"));
                    object.put("price", item.post.getFieldOrEmpty("price"));
                    object.put("area", item.post.getFieldOrEmpty("area"));
                    object.put("img", item.post.getThumbUrl(activity));
                    object.put("company", item.post.getFieldOrEmpty("company_name"));
                    array.put(object);
                }
            }
        } catch (Exception e) {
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
