/*
 * Handles the two outcomes of fetching a shared-in post and finishes the activity after either
 * one.
 */
package com.oblalor.android.broker;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblalor.android.CacheStore;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.details.control.PostDetailActivity;

/**
 * 消息0：打开取到的帖子的详情；消息100：微信带来的数据有误，提示后关闭
 */
final class BrokerHandler extends Handler {
    final WeiXinToGanJiBroker activity;

    BrokerHandler(WeiXinToGanJiBroker activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 0 that carries no PostData2 falls through to the error toast, as any other
        // message does.
        if (msg.what == 0 && msg.obj instanceof PostData2) {
            // The post is stored in CacheStore, and only its time-based key travels in the Intent
            // as "extra_post".
            String key = "weixin_post_" + System.currentTimeMillis();
            CacheStore.put(key, msg.obj);
            Intent intent = new Intent(activity, PostDetailActivity.class);
            intent.putExtra("extra_post", key);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.weixin_data_error, Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }
}
