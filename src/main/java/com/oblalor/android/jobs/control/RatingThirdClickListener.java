/*
 * Chooses the third of three mutually exclusive rating options. If it is not already chosen, it
 * marks it selected, clears the other two, reweights the two rating bars, stores rating 3 and
 * notifies the activity.
 */
package com.oblalor.android.jobs.control;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 第三个评分项的点击处理。
 */
final class RatingThirdClickListener implements View.OnClickListener {
    /**
     * 传入JobsActivitySubmitCompanyComment。
     */
    final JobsActivitySubmitCompanyComment activity;
    
    /**
     * 构造函数。
     */
    RatingThirdClickListener(JobsActivitySubmitCompanyComment activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 未选中时选中第三项，其他项取消选中。如果已选中，则什么都不做。
        if (!activity.thirdRatingView.isSelected()) {
            activity.thirdRatingView.setSelected(true);
            activity.firstRatingView.setSelected(false);
            activity.secondRatingView.setSelected(false);
            
            // 设置左右两部分的宽度占比
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, 2, 5f);
            // Weights 5 and 1 give the left bar 5/6 and the right bar 1/6 of the row's free width.
            // Each bar is 2 px high and keeps a 12 px outer margin.
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, 2, 1f);
            leftParams.leftMargin = 12;
            rightParams.rightMargin = 12;
            activity.leftRatingBar.setLayoutParams(leftParams);
            activity.rightRatingBar.setLayoutParams(rightParams);
            
            activity.rating = 3;
            activity.onRatingChanged(3);
        }
    }
}
