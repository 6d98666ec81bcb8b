/*
 * Item listener for a list inside a dialog: the tapped row's string from the items array is passed
 * to CallHistoryFragment.dialNumber, and then the dialog is dismissed.
 */
package com.oblalor.android.history;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    DialogItemClickListener(CallHistoryFragment callHistoryFragment, String[] paramArrayOfString, Dialog paramDialog) {
        this.fragment = callHistoryFragment;
        this.items = paramArrayOfString;
        this.dialog = paramDialog;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long id) {
        // The position indexes items directly, so the array must match the dialog's list rows in
        // order and length.
        CallHistoryFragment.dialNumber(this.fragment, this.items[paramInt]);
        this.dialog.dismiss();
    }

    final CallHistoryFragment fragment;
    final Dialog dialog;
    final String[] items;
}
