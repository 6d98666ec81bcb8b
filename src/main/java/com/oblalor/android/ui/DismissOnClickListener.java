/*
 * Dismisses the filter popup when the popup's root view, wired in FilterPopupWindow.init, receives
 * a click.
 */
package com.oblalor.android.ui;

import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
    final FilterPopupWindow owner;

    DismissOnClickListener(FilterPopupWindow filterPopupWindow) {
        this.owner = filterPopupWindow;
    }

    @Override
    public final void onClick(View v) {
        owner.dismiss();
    }
}
