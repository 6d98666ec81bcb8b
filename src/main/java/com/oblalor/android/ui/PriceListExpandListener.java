/*
 * Handles a click by inflating one name-and-price row for each price entry from index 6 on and
 * adding it to the holder's verticalLayout. It then hides moreButton and marks the owner view as
 * expanded.
 */
package com.oblalor.android.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lifeservice.LifeServiceItem;

import java.util.Vector;

/**
 * A tap on the price list adds the entries after the first six, once, the same way as those.
 */
final class PriceListExpandListener implements View.OnClickListener {
    final PostContentScrollView view;
    final ItemHolder holder;
    final Vector prices;
    final LayoutInflater inflater;

    PriceListExpandListener(PostContentScrollView view, ItemHolder holder, Vector prices, LayoutInflater inflater) {
        this.view = view;
        this.holder = holder;
        this.prices = prices;
        this.inflater = inflater;
    }

    @Override
    public final void onClick(View v) {
        // Once the button is gone, further clicks do nothing, so the rows are added only once.
        if (holder.moreButton.getVisibility() != View.VISIBLE) {
            return;
        }
        // Entries 0 to 5 are already shown; with six or fewer entries nothing is added, but the
        // button still goes.
        for (int i = 6; i < prices.size(); i++) {
            LifeServiceItem item = (LifeServiceItem) prices.get(i);
            // A null, empty or "null" price shows as 0 followed by the fullwidth yuan sign, e.g.
            // "120" gives "120￥" and null gives "0￥".
            View row = inflater.inflate(R.layout.item_list_text_text, null, false);
            ((TextView) row.findViewById(R.id.textview)).setText(item.name);
            ((TextView) row.findViewById(R.id.textviewright)).setText(new StringBuilder()
                    .append(item.price != null && !"".equals(item.price) && !"null".equalsIgnoreCase(item.price)
                            ? (Object) item.price : (Object) Integer.valueOf(0)).append("\uffe5").toString());
            holder.verticalLayout.addView(row);
        }
        holder.moreButton.setVisibility(View.GONE);
        // Records the expansion on the owner view.
        view.expanded = true;
    }
}
