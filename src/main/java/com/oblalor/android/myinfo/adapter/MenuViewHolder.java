/*
 * Plain holder of view references for one expandable menu row of a MemberCenterAdapter, plus that
 * adapter.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 菜单按钮ViewHolder。
 */
final class MenuViewHolder {
    /**
     * Set once in the constructor; the view fields below are never assigned in this class and
     * start null.
     */
    final MemberCenterAdapter adapter;

    LinearLayout topMenuLayout;
    TextView priceView, hintView;
    LinearLayout topLayout;
    LinearLayout refreshLayout;
    LinearLayout extraLayout;
    View divider;
    LinearLayout bottomMenuLayout;
    LinearLayout editLayout;

    TextView statusView, titleView;
    ImageView topIcon;
    TextView timeView;
    ImageView deleteIcon;
    LinearLayout deleteLayout;
    ImageView refreshIcon;
    ImageView editIcon;
    LinearLayout openLayout;
    ImageView openIcon;

    MenuViewHolder(MemberCenterAdapter memberCenterAdapter) {
        adapter = memberCenterAdapter;
    }
}
