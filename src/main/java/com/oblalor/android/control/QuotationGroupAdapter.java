/*
 * Feeds a list with price groups, one row per PriceGroup, showing the group title, one line per
 * price item and optional remarks. getView builds each row from scratch: it inflates the group
 * layout, inflates and fills an item layout for each PriceItem and stacks them into the group's
 * LinearLayout.
 */
package com.oblalor.android.control;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.api.PriceGroup;
import com.oblalor.android.api.PriceItem;

import java.util.ArrayList;

final class QuotationGroupAdapter extends BaseAdapter {
    final QuotationActivity activity;

    private ArrayList<PriceGroup> groups;

    public QuotationGroupAdapter(QuotationActivity activity, ArrayList<PriceGroup> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public final int getCount() {
        // groups must be non-null; its size sets the row count.
        return groups.size();
    }

    @Override
    public final Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; since item lines are added to the layout, a recycled row
        // would already hold the previous group's lines.
        View rootView = View.inflate(activity, R.layout.activity_quotation_group_item, null);
        TextView title = (TextView) rootView.findViewById(R.id.group_title);
        LinearLayout items = (LinearLayout) rootView.findViewById(R.id.group_items);
        TextView remarks = (TextView) rootView.findViewById(R.id.group_remarks);
        for (int j = 0; j < groups.get(position).items.size(); ++j) {
            View itemView = View.inflate(activity, R.layout.activity_quotation_item, null);
            TextView header = (TextView) itemView.findViewById(R.id.item_name);
            TextView priceText = (TextView) itemView.findViewById(R.id.item_price);
            header.setText(((PriceItem) groups.get(position).items.get(j)).title);
            // A null price shows "--" in place of an empty cell.
            if (((PriceItem) groups.get(position).items.get(j)).price != null) {
                priceText.setText(((PriceItem) groups.get(position).items.get(j)).price);
            } else {
                priceText.setText("--");
            }
            items.addView(itemView);
        }
        title.setText(groups.get(position).title);
        // Null or empty remarks hide the remarks view; otherwise the text is shown after the label
        // "备注： ".
        if (!TextUtils.isEmpty(groups.get(position).remarks)) {
            remarks.setText("备注： " + groups.get(position).remarks);
        } else {
            remarks.setVisibility(View.GONE);
        }
        return rootView;
    }
}
