/*
 * Shows FloatingDialog's button group and hides the open button; CloseClickListener undoes this.
 */
package com.oblalor.gatsdk.bugUI;

import android.view.View;

/**
 * 展开按钮组（关闭、同步、报错、退出）。
 */
final class OpenClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        FloatingDialog.group.setVisibility(View.VISIBLE);
        FloatingDialog.btn_open.setVisibility(View.GONE);
    }
}
