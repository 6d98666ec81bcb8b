/*
 * Switches DeliverFragment's adapter between editable and normal mode. Entering edit mode while
 * the adapter is empty is refused, and a message is shown instead.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

import com.oblalor.android.broker.R;

final class EditToggleClickListener implements View.OnClickListener {
    final DeliverFragment fragment;

    EditToggleClickListener(DeliverFragment deliverFragment) {
        this.fragment = deliverFragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.adapter.isEditable()) {
            this.fragment.adapter.setEditable(false);
        } else if (this.fragment.adapter.isEmpty()) {
            this.fragment.showMessage(this.fragment.getString(R.string.collect_no_data_2_edit));
        } else {
            this.fragment.adapter.setEditable(true);
        }
        // Called on every branch, including the refused empty case, after the adapter state has
        // been settled.
        this.fragment.toggleEdit();
    }
}
