/*
 * List adapter that draws each subscription record as a row and wires the row's controls. getView
 * binds a SubscribeRecord from mContent into a cached SubscriptionViewHolder and colours the row
 * by the record's enabled flag. It shows the unread badge and shows or hides the operation panel
 * from the dirty flag. It then stores the row position and holder back on the record and attaches
 * fresh toggle, start/stop, filter and delete listeners. Those listeners call into mActivity and
 * share mListView and mCurrOperateAllLayout through this adapter.
 */
package com.oblalor.android.rss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.rss.control.RssMainActivity;
import com.oblalor.android.rss.store.SubscribeRecord;
import com.oblalor.android.rss.store.SubscriptionManager;

import java.util.Vector;

public final class RssSubscriptionAdapter extends ListAdapterBase {

    /**
     * Set through setListView. EditToggleListener uses it only to scroll, and it skips scrolling
     * while this is null.
     */
    ListView mListView;
    /**
     * Receives the confirm and open calls from the row listeners, and each listener checks it for
     * null first.
     */
    RssMainActivity mActivity;
    /**
     * Operation panel of the row currently expanded, tagged with its record. EditToggleListener
     * sets and clears it.
     */
    LinearLayout mCurrOperateAllLayout;

    public RssSubscriptionAdapter(Context context, RssMainActivity activity) {
        super(context);
        mActivity = activity;
    }

    public final void setListView(ListView listView) {
        mListView = listView;
    }

    /**
     * A null vector is ignored and the old content stays. Otherwise the vector itself becomes the
     * content and the list is redrawn.
     */
    public final void setSubscriptions(Vector subscriptions) {
        if (subscriptions == null) {
            return;
        }
        mContent = subscriptions;
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Object data = mContent.get(position);
        // A slot that holds no SubscribeRecord gets back the recycled view exactly as it was
        // passed in.
        if (data == null || !(data instanceof SubscribeRecord)) {
            return convertView;
        }
        SubscriptionViewHolder viewHolder = null;
        // A new row is inflated once, and its widgets are cached in a holder stored as the view's
        // tag. Recycled rows reuse that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_rss_title, parent, false);
            viewHolder = new SubscriptionViewHolder(this);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_list_rss_title);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            viewHolder.newMessageText = (TextView) convertView.findViewById(R.id.new_message_text);
            viewHolder.filterText = (TextView) convertView.findViewById(R.id.filter_text);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            viewHolder.dropdownLayout = (LinearLayout) convertView.findViewById(R.id.dropdown_layout);
            viewHolder.dropdownImage = (ImageView) convertView.findViewById(R.id.dropdown_image_view);
            viewHolder.operateAllLayout = (LinearLayout) convertView.findViewById(R.id.operate_all_layout);
            viewHolder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_layout);
            viewHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delete_layout);
            viewHolder.startOrCloseLayout = (LinearLayout) convertView.findViewById(R.id.start_or_close_layout);
            viewHolder.startText = (TextView) convertView.findViewById(R.id.start_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SubscriptionViewHolder) convertView.getTag();
        }
        SubscribeRecord record = (SubscribeRecord) data;
        // describe yields the title, filter and time texts at indices 0, 1 and 2.
        String[] info = SubscriptionManager.describe(record);
        viewHolder.titleText.setText(info[0]);
        viewHolder.filterText.setText(info[1]);
        viewHolder.timeText.setText(info[2]);

        if(record.enabled) {
            int mediumGray = viewHolder.filterText.getResources().getColor(R.color.medium_gray);
            viewHolder.titleText.setTextColor(-12566464);
            viewHolder.filterText.setTextColor(mediumGray);
            viewHolder.timeText.setTextColor(mediumGray);
            // status is the unread count. Values from 1 to 50 show as the number, so 7 shows "7",
            // while anything above 50, such as 51, shows "50+". Zero or less hides the badge.
            if (record.status > 0) {
                viewHolder.newMessageText.setBackgroundResource(R.drawable.bg_number);
                if (record.status > 50) {
                    viewHolder.newMessageText.setText("50+");
                } else {
                    viewHolder.newMessageText.setText(record.status + "");
                }
                viewHolder.newMessageText.setPadding(8,0,8,0);
                viewHolder.newMessageText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newMessageText.setVisibility(View.GONE);
            }
            viewHolder.startText.setText("停止");
        } else {
            // Disabled records use one colour for all three texts, and the badge shows the stopped
            // label whatever the status.
            viewHolder.titleText.setTextColor(-8421505);
            viewHolder.filterText.setTextColor(-8421505);
            viewHolder.timeText.setTextColor(-8421505);
            viewHolder.newMessageText.setBackgroundResource(R.drawable.bg_rss_stop);
            viewHolder.newMessageText.setText("停止");
            viewHolder.newMessageText.setPadding(8,0,8,0);
            viewHolder.startText.setText("启动");
            viewHolder.newMessageText.setVisibility(View.VISIBLE);
        }

        // Redrawing from dirty keeps a recycled row in step with its record's expanded state.
        if (record.dirty) {
            viewHolder.dropdownImage.setBackgroundResource(R.drawable.rss_edit_yes_bg);
            viewHolder.operateAllLayout.setVisibility(View.VISIBLE);
            viewHolder.itemLayout.setEnabled(true);
            viewHolder.itemLayout.setFocusable(true);
        } else {
            viewHolder.dropdownImage.setBackgroundResource(R.drawable.rss_edit_no_bg);
            viewHolder.operateAllLayout.setVisibility(View.GONE);
            viewHolder.itemLayout.setEnabled(false);
            viewHolder.itemLayout.setFocusable(false);
        }

        // EditToggleListener reads retryCount as the row position and content as the holder now
        // showing this record, so both are refreshed on every bind.
        record.retryCount = position;
        record.content = viewHolder;
        viewHolder.dropdownLayout.setTag(record);
        // New listeners are made on each bind so that they capture this record rather than the one
        // a recycled row showed before.
        viewHolder.dropdownLayout.setOnClickListener(new EditToggleListener(this, viewHolder));
        viewHolder.startOrCloseLayout.setOnClickListener(new StartStopListener(this, record));
        viewHolder.editLayout.setOnClickListener(new FilterListener(this, record));
        viewHolder.deleteLayout.setOnClickListener(new DeleteListener(this, record));
        return convertView;
    }
}
