/*
 * Chooses the first of three mutually exclusive rating options. If it is not already chosen, it
 * marks it selected, clears the other two, reweights the two rating bars, stores rating 1 and
 * notifies the activity.
 */
package com.oblalor.android.jobs.control;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 第一个评分项的点击处理。
 */
final class RatingFirstClickListener implements View.OnClickListener {
    /**
     * 传入JobsActivitySubmitCompanyComment。
     */
    final JobsActivitySubmitCompanyComment activity;
    
    /**
     * 构造函数。
     */
    RatingFirstClickListener(JobsActivitySubmitCompanyComment activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        // 未选中时选中第一项，其他项取消选中。如果已选中，则什么都不做。
        if (!activity.firstRatingView.isSelected()) {
            activity.firstRatingView.setSelected(true);
            activity.secondRatingView.setSelected(false);
            activity.thirdRatingView.setSelected(false);
            
            // 设置左右两部分的宽度占比
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, 2, 1f);
            // Zero widths with weights 1 and 5 give the left bar 1/6 and the right bar 5/6 of the
            // row's free width. Each bar is 2 px high and keeps a 12 px outer margin.
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, 2, 5f);
            leftParams.leftMargin = 12;
            rightParams.rightMargin = 12;
            activity.leftRatingBar.setLayoutParams(leftParams);
            activity.rightRatingBar.setLayoutParams(rightParams);
            
            activity.rating = 1;
            activity.onRatingChanged(1);
        }
    }
}
