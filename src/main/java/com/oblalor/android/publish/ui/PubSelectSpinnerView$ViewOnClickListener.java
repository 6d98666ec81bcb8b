package com.oblalor.android.publish.ui;

import android.view.View;

/**
 * 点击选择项时弹出选项列表
 */
class PubSelectSpinnerView$ViewOnClickListener implements View.OnClickListener {
    final PubSelectSpinnerView owner;

    PubSelectSpinnerView$ViewOnClickListener(PubSelectSpinnerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.mActivity != null) {
            owner.mDialog = owner.createDialog();
            owner.mDialog.show();
        }
    }
}
