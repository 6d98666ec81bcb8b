/*
 * Dismisses the geography picker dialog when cancel is clicked, without calling the pick callback.
 */
package com.oblalor.android.ui;

import android.view.View;

/**
 * 取消事件监听器，处理地理位置取消事件
 */
final class GeographyCloseClickListener implements View.OnClickListener {
    final GeographyPickerDialog owner;

    GeographyCloseClickListener(GeographyPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.dialog.dismiss();
    }
}
