/*
 * Click listener that flips the entrust flag by passing the opposite of entrustSelected to
 * setEntrustSelected.
 */
package com.oblalor.android.publish.control;

import android.view.View;

/** 委托求职的开关：点一下切换 */
final class JianliEntrustClickListener implements View.OnClickListener {
    final PubJianliTemplateActivity activity;

    JianliEntrustClickListener(PubJianliTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setEntrustSelected(!activity.entrustSelected);
    }
}
