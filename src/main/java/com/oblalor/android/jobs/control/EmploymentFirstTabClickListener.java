/*
 * Selects the first employment tab. It marks it selected, clears the second, then has the activity
 * show the content for index 0.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

/**
 * 点击第一个标签时处理。
 */
final class EmploymentFirstTabClickListener implements View.OnClickListener {
    /**
     * 传入JobsEmploymentActivity。
     */
    final JobsEmploymentActivity activity;

    /**
     * 构造函数。
     */
    EmploymentFirstTabClickListener(JobsEmploymentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        // 更新标签选择状态，并刷新内容显示。
        activity.firstTab.setSelected(true);
        activity.secondTab.setSelected(false);
        // Index 0 pairs with firstTab, and both selected flags are set before the content
        // switches.
        activity.switchTab(0);
    }
}
