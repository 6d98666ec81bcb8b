/*
 * The edit button handler takes smsPost when set, else postItem, and logs the edit event. It then
 * opens TemplateActivity for request 102 with the post's category ids, from-type 1 and the
 * member-center change subtype. The post itself travels through DataCore's cache under a timestamp
 * key, and only the key is put in the intent.
 */
package com.oblalor.android.myinfo.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.template.control.TemplateActivity;

/**
 * 修改按钮：把帖子（已取到详情时用详情）放进缓存，打开发布页编辑；发布页以结果 6 返回时本页随之关闭。
 */
final class ChangeClickListener implements View.OnClickListener {

    final MemberCenterPostContentActivity activity;

    ChangeClickListener(MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PostData2 post = this.activity.smsPost != null ? this.activity.smsPost : this.activity.postItem;
        // With neither post set, the click does nothing and logs nothing.
        if (post == null) {
            return;
        }
        Analytics.trackEvent(this.activity, "bn_publishdetail_edit", "功能按钮的名字", "修改");
        Intent intent = new Intent(this.activity, TemplateActivity.class);
        intent.putExtra("categoryid", post.getCategoryId());
        intent.putExtra("subcategoryid", post.getMajorCategory());
        intent.putExtra("fromType", 1);
        intent.putExtra(TemplateActivity.EXTRA_FROM_SUBTYPE, TemplateActivity.EXTRA_FROM_TYPE_MENBERCENTER_CHANGE);
        String editPostKey = DataCore.nextTimestamp();
        DataCore.putCache(editPostKey, post);
        intent.putExtra(TemplateActivity.EXTRA_EDITPOST_KEY, editPostKey);
        // Request code 102 lets onActivityResult recognize the return from this edit.
        this.activity.startActivityForResult(intent, 102);
    }
}
