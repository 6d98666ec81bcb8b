/*
 * Opens TopConditionActivity for the post whose row button was tapped. The post is read from the
 * tag set in PostItemAdapter.bindView, and its category, major category, post id, user id, city
 * and puid are passed as extras.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.template.control.TopConditionActivity;

/**
 * 点“置顶”：打开这条帖子的置顶购买页
 */
final class PostItemCallback implements View.OnClickListener {
    final ToppingPostActivity activity;

    PostItemCallback(ToppingPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PostData2 post = (PostData2) v.getTag();
        // A button with no tag yet is ignored.
        if (post == null) {
            return;
        }
        Intent intent = new Intent(activity, TopConditionActivity.class);
        intent.putExtra(TopConditionActivity.EXTRA_SEND_TO_TC_CATEID, post.getCategoryId());
        intent.putExtra(TopConditionActivity.EXTRA_SEND_TO_TC_MAJORCATEID, post.getMajorCategory());
        intent.putExtra(TopConditionActivity.EXTRA_SEND_TO_TC_POSTID, post.getId());
        intent.putExtra(TopConditionActivity.EXTRA_SEND_TO_TC_USERID, post.getUserId());
        // The city index is converted to a string before it is put in the intent.
        intent.putExtra(TopConditionActivity.EXTRA_SEND_TO_TC_CITYID, String.valueOf(post.getCityIndex()));
        intent.putExtra(TopConditionActivity.EXTRA_SEND_TO_TC_PUID, post.getPuid());
        activity.startActivity(intent);
    }
}
