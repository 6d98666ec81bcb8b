/*
 * View holder for one house list row. It stores the row's views and the house shown in the row,
 * and the click listeners read it back from the view tag.
 */
package com.oblalor.android.broker.activity;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.oblalor.android.data.post.PostData2;

final class HouseListViewHolder {
    TextView nameView;
    TextView timeView;
    TextView priceView;
    PostData2 house;
    RadioButton radioButton;
    LinearLayout container;
    final MyHouseListActivity activity;

    HouseListViewHolder(MyHouseListActivity activity) {
        this.activity = activity;
    }
}
