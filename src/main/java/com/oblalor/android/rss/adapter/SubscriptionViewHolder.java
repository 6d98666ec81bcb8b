/*
 * Caches one list row's widgets so that RssSubscriptionAdapter can rebind a recycled row without
 * repeating findViewById lookups. The adapter fills every widget field right after inflating the
 * row.
 */
package com.oblalor.android.rss.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final public class SubscriptionViewHolder {

    // final variables
    final RssSubscriptionAdapter adapter;
    // widgets
    LinearLayout itemLayout;
    TextView titleText;
    TextView newMessageText;
    TextView filterText;
    TextView timeText;
    /**
     * Carries the row's SubscribeRecord as its tag, which EditToggleListener reads.
     */
    LinearLayout dropdownLayout;
    ImageView dropdownImage;
    LinearLayout operateAllLayout;
    LinearLayout startOrCloseLayout;
    TextView startText;
    LinearLayout editLayout;
    LinearLayout deleteLayout;

    public SubscriptionViewHolder(RssSubscriptionAdapter adapter) {
        this.adapter = adapter;
    }

}
