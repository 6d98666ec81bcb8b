/*
 * When the title-bar item is clicked, shows the property listing notice. The tip view's current
 * text is the dialog title and a fixed list of three rules is the body.
 */
package com.oblalor.android.publish.control;

import android.view.View;
import android.widget.TextView;

/**
 * 标题栏“发布须知”：弹出房产类发布须知
 */
final class PublishTipClickListener implements View.OnClickListener {
    final PubTemplateActivity activity;
    final TextView tipView;

    PublishTipClickListener(PubTemplateActivity activity, TextView tipView) {
        this.activity = activity;
        this.tipView = tipView;
    }

    @Override
    public void onClick(View v) {
        activity.showAlertDialog(tipView.getText().toString(),
                "1. 请如实填写房源信息，标题、价格、面积须与实际一致；\n2. 同一房源请勿重复发布；\n3. 虚假或违规信息将被删除。", null);
    }
}
