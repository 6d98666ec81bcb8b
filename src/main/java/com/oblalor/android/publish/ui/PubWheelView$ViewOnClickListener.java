package com.oblalor.android.publish.ui;

import android.view.View;

/**
 * 点击时弹出滚轮选择框
 */
class PubWheelView$ViewOnClickListener implements View.OnClickListener {
    final PubWheelView owner;

    PubWheelView$ViewOnClickListener(PubWheelView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showDataTimer();
    }
}
