/*
 * Toggles a service shop row's expand bar and keeps the adapter's shared open-row state in step.
 * In state 1, a tap on the open row closes it, and a tap on another row first hides the previously
 * stored views and then opens this row. In any other state, the row just opens. Each opened bar
 * greys out and disables the actions whose flag is not 1. Afterwards the new state and position go
 * to the handler as message 257, and this row's views become the adapter's stored views.
 */
package com.oblalor.android.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;

final class ExpandClickListener implements View.OnClickListener
{
    final ServiceShopAdapter owner;
    /**
     * Row position and action flags are captured when getView binds this listener and do not
     * change afterwards.
     */
    final int position;
    final ServiceShopViewHolder holder;
    final int canCard;
    final int canEdit;
    final int canDelete;


    /**
     * selfservicefilter is the owning adapter, whose shared fields are read and written here. The
     * three flags use 1 for an allowed action.
     */
    ExpandClickListener(ServiceShopAdapter selfservicefilter, int i,
            ServiceShopViewHolder selfservicefilterviewholder, int canCard,
            int canEdit, int canDelete)
    {
        owner = selfservicefilter;

        position = i;
        holder = selfservicefilterviewholder;
        this.canCard = canCard;
        this.canEdit = canEdit;
        this.canDelete = canDelete;
    }

    @Override
    public final void onClick(View view)
    {
        // owner.state 1 means the bar at owner.expandePosition is open; any other value is treated
        // as nothing open.
        switch (owner.state)
        {
            case 1:
                // Tapping the row that is already open only collapses it. The state arithmetic
                // after the switch then turns 1 into 0.
                if (owner.expandePosition == position)
                {
                    holder.expandLayout.setVisibility(View.GONE);
                    holder.expandButton
                            .setBackgroundResource(R.drawable.rss_edit_no_bg);
                    holder.itemListLayout.setFocusable(false);
                    holder.itemListLayout.setEnabled(false);
                    break;
                }

                // The stored views belong to the row opened before and may be null if none has
                // been stored yet, for example when the adapter started with state 1.
                if (owner.expandedLayout != null)
                {
                    owner.expandedLayout.setVisibility(View.GONE);
                }

                if (owner.expandButton != null)
                {
                    owner.expandButton
                            .setBackgroundResource(R.drawable.rss_edit_no_bg);
                }

                if (owner.itemListLayout != null)
                {
                    owner.itemListLayout.setFocusable(false);
                    owner.itemListLayout.setEnabled(false);
                }

                owner.expandePosition = position;
                // Raising state to 2 here makes the shared update after the switch give (2 + 1) %
                // 2 = 1, so the state stays open while the open row changes.
                owner.state = owner.state + 1;
                holder.expandLayout.setVisibility(View.VISIBLE);
                holder.itemListLayout.setFocusable(true);
                holder.itemListLayout.setEnabled(true);

                // Only a flag of exactly 1 enables an action. Any other value disables the button,
                // swaps in the non-clickable icon and greys its text.
                if (canCard == 1)
                {
                    holder.refreshButton.setEnabled(true);
                }
                else
                {
                    holder.refreshButton.setEnabled(false);
                    holder.refreshIcon
                            .setBackgroundDrawable(GJApplication
                                    .getInstance()
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.ic_expand_menu_refresh_noclickable));
                    holder.refreshText.setTextColor(GJApplication.getInstance()
                            .getResources().getColorStateList(R.color.refresh_gray));
                }

                if (canEdit == 1)
                {
                    holder.changeButton.setEnabled(true);
                }
                else
                {
                    holder.changeButton.setEnabled(false);
                    holder.changeIcon
                            .setBackgroundDrawable(GJApplication
                                    .getInstance()
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.ic_expand_menu_edit_noclickable));
                    holder.changeText.setTextColor(GJApplication.getInstance()
                            .getResources().getColorStateList(R.color.refresh_gray));
                }

                if (canDelete == 1)
                {
                    holder.deleteButton.setEnabled(true);
                }
                else
                {
                    holder.deleteButton.setEnabled(false);
                    holder.deleteIcon
                            .setBackgroundDrawable(GJApplication
                                    .getInstance()
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.ic_expand_menu_delete_noclickable));
                    holder.deleteText.setTextColor(GJApplication.getInstance()
                            .getResources().getColorStateList(R.color.refresh_gray));
                }

                holder.expandButton
                        .setBackgroundResource(R.drawable.rss_edit_yes_bg);
                break;

            // Nothing is open, so there is no previous row to hide. With state 0, the update below
            // gives (0 + 1) % 2 = 1.
            default:
                owner.expandePosition = position;
                holder.expandLayout.setVisibility(View.VISIBLE);
                holder.itemListLayout.setFocusable(true);
                holder.itemListLayout.setEnabled(true);

                if (canCard == 1)
                {
                    holder.refreshButton.setEnabled(true);
                }
                else
                {
                    holder.refreshButton.setEnabled(false);
                    holder.refreshIcon
                            .setBackgroundDrawable(GJApplication
                                    .getInstance()
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.ic_expand_menu_refresh_noclickable));
                    holder.refreshText.setTextColor(GJApplication.getInstance()
                            .getResources().getColorStateList(R.color.refresh_gray));
                }

                if (canEdit == 1)
                {
                    holder.changeButton.setEnabled(true);
                }
                else
                {
                    holder.changeButton.setEnabled(false);
                    holder.changeIcon
                            .setBackgroundDrawable(GJApplication
                                    .getInstance()
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.ic_expand_menu_edit_noclickable));
                    holder.changeText.setTextColor(GJApplication.getInstance()
                            .getResources().getColorStateList(R.color.refresh_gray));
                }

                if (canDelete == 1)
                {
                    holder.deleteButton.setEnabled(true);
                }
                else
                {
                    holder.deleteButton.setEnabled(false);
                    holder.deleteIcon
                            .setBackgroundDrawable(GJApplication
                                    .getInstance()
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.ic_expand_menu_delete_noclickable));
                    holder.deleteText.setTextColor(GJApplication.getInstance()
                            .getResources().getColorStateList(R.color.refresh_gray));
                }

                holder.expandButton
                        .setBackgroundResource(R.drawable.rss_edit_yes_bg);
                break;
        }

        // Example: state 1 with row 2 open and a tap on row 5 ends with state 1, expandePosition 5
        // and message (257, 1, 5). A second tap on row 5 ends with state 0 and message (257, 0,
        // 5).
        owner.state = ((owner.state + 1) % 2);
        Message message = owner.handler.obtainMessage(257,
                owner.state, owner.expandePosition, null);

        owner.handler.sendMessage(message);

        // Stored on every tap, including a collapse. They are only read back in state 1, when
        // another row is opened and these must be hidden.
        owner.expandedLayout = holder.expandLayout;
        owner.expandButton = holder.expandButton;
        owner.itemListLayout = holder.itemListLayout;
    }
}
