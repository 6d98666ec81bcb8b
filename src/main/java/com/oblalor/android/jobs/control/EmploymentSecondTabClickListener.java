/*
 * Selects the second employment tab. It marks it selected, clears the first, then has the activity
 * show the content for index 1.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

/**
 * 点击第二个标签时处理。
 */
final class EmploymentSecondTabClickListener implements View.OnClickListener {
    /**
     * 传入JobsEmploymentActivity。
     */
    final JobsEmploymentActivity activity;

    /**
     * 构造函数。
     */
    EmploymentSecondTabClickListener(JobsEmploymentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        // 更新标签选择状态，并刷新内容显示。
        activity.firstTab.setSelected(false);
        activity.secondTab.setSelected(true);
        // Index 1 pairs with secondTab, and both selected flags are set before the content
        // switches.
        activity.switchTab(1);
    }
}
