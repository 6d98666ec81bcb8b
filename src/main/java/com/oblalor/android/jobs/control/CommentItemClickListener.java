/*
 * Toggles whether a comment row is chosen. Each tap flips the row checkbox's selected state and
 * writes the same value into the adapter item's checked flag.
 */
package com.oblalor.android.jobs.control;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.oblalor.android.broker.R;

/**
 * 点击Item后改变CheckBox/Item的状态。
 */
final class CommentItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 传入JobsActivitySubmitCompanyComment。
     */
    final JobsActivitySubmitCompanyComment activity;

    /**
     * 构造函数。
     */
    CommentItemClickListener(JobsActivitySubmitCompanyComment activity) {
        this.activity = activity;
    }
    
    /**
     * 点击Item后改变CheckBox/Item的状态。
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 改变被点击的Item，同时其Checkbox的图标也随之改变。
        CompanyCommentItem item = (CompanyCommentItem) activity.commentAdapter.getItem(position);
        // The view's selected state decides the branch, not item.checked, and the item flag is
        // then overwritten to match it.
        ImageView checkbox = (ImageView) view.findViewById(R.id.company_comment_checkbox);
        if (checkbox.isSelected()) {
            checkbox.setSelected(false);
            item.checked = false;
        } else {
            // Example: an unselected box becomes selected and the item's checked turns true, and a
            // second tap reverts both.
            checkbox.setSelected(true);
            item.checked = true;
        }
    }
}
