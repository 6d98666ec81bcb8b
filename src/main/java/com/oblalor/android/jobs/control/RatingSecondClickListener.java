/*
 * Chooses the second of three mutually exclusive rating options. If it is not already chosen, it
 * marks it selected, clears the other two, reweights the two rating bars, stores rating 2 and
 * notifies the activity.
 */
package com.oblalor.android.jobs.control;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 第二个评分项的点击处理。
 */
final class RatingSecondClickListener implements View.OnClickListener {
    /**
     * 传入JobsActivitySubmitCompanyComment。
     */
    final JobsActivitySubmitCompanyComment activity;
    
    /**
     * 构造函数。
     */
    RatingSecondClickListener(JobsActivitySubmitCompanyComment activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 未选中时选中第二项，其他项取消选中。如果已选中，则什么都不做。
        if (!activity.secondRatingView.isSelected()) {
            activity.secondRatingView.setSelected(true);
            activity.firstRatingView.setSelected(false);
            activity.thirdRatingView.setSelected(false);
            
            // 设置左右两部分的宽度占比
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, 2, 1f);
            // Equal weights of 1 and 1 split the row's free width in half between the bars. Each
            // bar is 2 px high and keeps a 12 px outer margin.
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, 2, 1f);
            leftParams.leftMargin = 12;
            rightParams.rightMargin = 12;
            activity.leftRatingBar.setLayoutParams(leftParams);
            activity.rightRatingBar.setLayoutParams(rightParams);
            
            activity.rating = 2;
            activity.onRatingChanged(2);
        }
    }
}
