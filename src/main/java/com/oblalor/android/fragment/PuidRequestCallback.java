/*
 * Turns the GetPost reply for an edit into a launch of TemplateActivity. The parsed post is put
 * into DataCore's cache under a fresh timestamp key, and only that key travels in the intent.
 */
package com.oblalor.android.fragment;

import android.content.Intent;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.template.control.TemplateActivity;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * The shop post fetched by its puid for editing (GetPost, the post in "data") opens in the publish
 * form; a reply without the post shows its errDetail.
 */
final class PuidRequestCallback extends HttpResponseHandler {
    final ServiceShopManageFragment fragment;

    PuidRequestCallback(ServiceShopManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(HttpRequestEntry entry) {
        if (fragment.activity.isFinishing()) {
            return;
        }
        // The dialog is dismissed before any check, so every outcome below, failures included,
        // leaves no dialog open.
        fragment.activity.dismissProgressDialog();
        if (entry == null || entry.state != 0 || !(entry.extra instanceof InputStream)) {
            fragment.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
            return;
        }
        try {
            JSONObject root = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
            JSONObject data = root.optJSONObject("data");
            if (data == null) {
                String detail = root.optString("errDetail");
                fragment.activity.toast(detail.length() > 0 ? detail : "获取帖子详情失败");
                return;
            }
            PostData2 post = new PostData2(data);
            Intent intent = new Intent(fragment.activity, TemplateActivity.class);
            // The post's category id and major category go in the category and subcategory extras,
            // and the from type is set to EXTRA_FROM_TYPE_MENBERCENTER.
            intent.putExtra(TemplateActivity.EXTRA_CATEGORYID, post.getCategoryId());
            intent.putExtra(TemplateActivity.EXTRA_SUBCATEGORYID, post.getMajorCategory());
            intent.putExtra(TemplateActivity.EXTRA_FROM_TYPE, TemplateActivity.EXTRA_FROM_TYPE_MENBERCENTER);
            // The intent does not carry the post itself. It carries only the key under which the
            // post was cached.
            String editPostKey = DataCore.nextTimestamp();
            DataCore.putCache(editPostKey, post);
            intent.putExtra(TemplateActivity.EXTRA_EDITPOST_KEY, editPostKey);
            fragment.startActivity(intent);
        } catch (Exception e) {
            fragment.activity.toast("获取帖子详情失败");
        }
    }
}
