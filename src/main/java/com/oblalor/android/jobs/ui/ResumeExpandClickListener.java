/*
 * Opens or closes a resume row's action area when the row's expand button is clicked, using state
 * shared on the ResumeListAdapter. Each click reads adapter.expandState and
 * adapter.expandePosition and then shows or hides this row's views. When another row is being
 * opened, it first collapses the row whose views sit in the adapter's last* fields. It then flips
 * the state, sends message 20 with the new state through the adapter's handler, and records this
 * row's views as the last ones.
 */
package com.oblalor.android.jobs.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;

final class ResumeExpandClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {

        Message msg;
        // After a row is opened the state ends up at 1, and after a row is closed it ends up at 0;
        // see the flip below the switch.
        switch (adapter.expandState) {
        case 1: { // 折叠状态
            // Clicking a row other than the open one collapses the old row and opens this one;
            // clicking the open row again closes it.
            if (adapter.expandePosition != position) {

                if (adapter.lastExpandedLayout != null) {
                    adapter.lastExpandedLayout.setVisibility(View.GONE);
                }

                if (adapter.lastBackgroundLayout != null) {
                    adapter.lastBackgroundLayout.setBackgroundResource(R.drawable.rss_edit_no_bg);
                }

                if (adapter.lastResumeLayout != null) {
                    adapter.lastResumeLayout.setFocusable(false);
                    adapter.lastResumeLayout.setEnabled(false);
                }

                adapter.expandePosition = position;
                // Raised to 2 so that the flip after the switch, (2 + 1) % 2, lands back on 1 and
                // switching rows keeps the state at 1. Closing the same row gives (1 + 1) % 2 = 0
                // instead.
                ++adapter.expandState;

                holder.arrowImage.setVisibility(View.VISIBLE); // 显示
                holder.fourthRow.setFocusable(true);
                holder.fourthRow.setEnabled(true);

                // Non-general resumes get a disabled refresh button with a grey icon and text;
                // general ones get an enabled button with white text.
                if (isGeneralResume) {
                    holder.scrollLayout.setEnabled(true);
                    holder.gridView.setTextColor(GJApplication.getInstance().getResources()
                            .getColorStateList(R.color.white));
                } else {
                    holder.scrollLayout.setEnabled(false);
                    holder.icon1.setBackgroundDrawable(GJApplication.getInstance().getResources()
                            .getDrawable(R.drawable.ic_expand_menu_refresh_noclickable));
                    holder.gridView.setTextColor(GJApplication.getInstance().getResources()
                            .getColorStateList(R.color.refresh_gray));
                }
                holder.firstLetter.setBackgroundResource(R.drawable.rss_edit_yes_bg);
            } else { // 替换折叠背景样式

                holder.arrowImage.setVisibility(View.GONE); // 隐藏
                holder.firstLetter.setBackgroundResource(R.drawable.rss_edit_no_bg);
                holder.fourthRow.setFocusable(false);
                holder.fourthRow.setEnabled(false);
            }
            break;
        }
        // Any other state, such as 0 after a close, opens this row without touching the previous
        // row's views, and the flip below turns 0 into 1.
        default: {
            adapter.expandePosition = position;

            holder.arrowImage.setVisibility(View.VISIBLE); // 显示
            holder.fourthRow.setFocusable(true);
            holder.fourthRow.setEnabled(true);

            if (isGeneralResume) {
                holder.scrollLayout.setEnabled(true);
                holder.gridView.setTextColor(GJApplication.getInstance().getResources()
                        .getColorStateList(R.color.white));
            } else {
                holder.scrollLayout.setEnabled(false);
                holder.icon1.setBackgroundDrawable(GJApplication.getInstance().getResources()
                        .getDrawable(R.drawable.ic_expand_menu_refresh_noclickable));
                holder.gridView.setTextColor(GJApplication.getInstance().getResources()
                        .getColorStateList(R.color.refresh_gray));
            }
            holder.firstLetter.setBackgroundResource(R.drawable.rss_edit_yes_bg);
        }
            break;
        }

        adapter.expandState = (adapter.expandState + 1) % 2;

        // arg1 carries the new state, so the handler learns whether a row is now open; the obj is
        // null.
        msg = adapter.handler.obtainMessage(20, adapter.expandState, 0, null);
        adapter.handler.sendMessage(msg);

        // These are recorded even when this click closed the row, so a later click on another row
        // resets these views.
        adapter.lastExpandedLayout = holder.arrowImage;
        adapter.lastBackgroundLayout = holder.firstLetter;
        adapter.lastResumeLayout = holder.fourthRow;
    }

    final ResumeListAdapter adapter;

    final int position;

    final JobItemViewHolder holder;

    final boolean isGeneralResume;

    /**
     * position is the row index captured when getView bound this listener, so a new listener is
     * needed on every bind.
     */
    ResumeExpandClickListener(ResumeListAdapter adapter, int position, JobItemViewHolder holder,
            boolean isGeneralResume) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.isGeneralResume = isGeneralResume;
    }

}
