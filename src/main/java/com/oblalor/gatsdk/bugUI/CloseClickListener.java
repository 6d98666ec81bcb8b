/*
 * Hides FloatingDialog's button group and shows the open button again, the reverse of
 * OpenClickListener.
 */
package com.oblalor.gatsdk.bugUI;

import android.view.View;

/**
 * 收起按钮组，只留浮动按钮。
 */
final class CloseClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        FloatingDialog.group.setVisibility(View.GONE);
        FloatingDialog.btn_open.setVisibility(View.VISIBLE);
    }
}
