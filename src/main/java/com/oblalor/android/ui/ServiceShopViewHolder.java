/*
 * Caches the views of one service shop row, found once when ServiceShopAdapter inflates it and
 * kept as the row's tag. ExpandClickListener shows, hides and greys these views directly.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ServiceShopViewHolder
{
    final ServiceShopAdapter owner;
    LinearLayout expandButtonLayout, expandButton, expandLayout, itemListLayout;
    LinearLayout groupButtonLayout, refreshButton, changeButton, deleteButton;
    ImageView refreshIcon, changeIcon, deleteIcon;
    TextView title, operateStatus, operateRange, refreshText, changeText, deleteText;

    ServiceShopViewHolder(ServiceShopAdapter selfservicefilter)
    {
        owner = selfservicefilter;
    }
}
