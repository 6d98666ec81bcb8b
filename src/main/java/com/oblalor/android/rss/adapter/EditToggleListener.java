/*
 * Expands or collapses a row's operation panel when the row's dropdown is tapped, so that opening
 * one row collapses the row opened before it. The record comes from the clicked view's tag, and
 * its dirty flag marks the expanded state. The adapter's mCurrOperateAllLayout, tagged with the
 * expanded record, is how the earlier row is found.
 */
package com.oblalor.android.rss.adapter;

import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.rss.store.SubscribeRecord;

final class EditToggleListener implements View.OnClickListener {
    // final variables
    final RssSubscriptionAdapter adapter;
    final SubscriptionViewHolder holder;

    EditToggleListener(RssSubscriptionAdapter adapter, SubscriptionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        SubscribeRecord record = (SubscribeRecord) v.getTag();

        if (!record.dirty) {
            record.dirty = true;
            // The previously opened row is reached through its record's content holder, which
            // getView sets, and is put back to the collapsed look.
            if (adapter.mCurrOperateAllLayout != null && adapter.mCurrOperateAllLayout.getTag() != null) {
                SubscribeRecord oldRecord = (SubscribeRecord) adapter.mCurrOperateAllLayout.getTag();
                oldRecord.dirty = false;
                oldRecord.content.dropdownImage.setBackgroundResource(R.drawable.rss_edit_no_bg);
                oldRecord.content.operateAllLayout.setVisibility(View.GONE);
                oldRecord.content.itemLayout.setEnabled(false);
                oldRecord.content.itemLayout.setFocusable(false);
            }
            holder.dropdownImage.setBackgroundResource(R.drawable.rss_edit_yes_bg);
            holder.operateAllLayout.setVisibility(View.VISIBLE);
            adapter.mCurrOperateAllLayout = holder.operateAllLayout;
            adapter.mCurrOperateAllLayout.setTag(record);
            holder.itemLayout.setEnabled(true);
            holder.itemLayout.setFocusable(true);
            // retryCount holds the row position, set in getView, so this scrolls only when the
            // opened row is the last one. With five rows, only position 4 triggers
            // setSelection(4).
            if (adapter.mListView != null && record.retryCount == (adapter.mContent.size()-1)) {
                adapter.mListView.setSelection(record.retryCount);
            }
        } else {
            // Collapsing clears mCurrOperateAllLayout, so the next expansion has no earlier row to
            // reset.
            record.dirty = false;
            adapter.mCurrOperateAllLayout = null;
            holder.dropdownImage.setBackgroundResource(R.drawable.rss_edit_no_bg);
            holder.operateAllLayout.setVisibility(View.GONE);
            holder.itemLayout.setEnabled(false);
            holder.itemLayout.setFocusable(false);
        }
    }

}
