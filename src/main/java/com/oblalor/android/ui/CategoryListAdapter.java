/*
 * Adapts one level of a tag tree for TagSelectDialog, reusing the row built by ItemAdapter and
 * adding only a right-hand icon on rows that can be opened further.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.FilterItem;

/**
 * 树形标签的适配器
 *
 */
final class CategoryListAdapter extends com.oblalor.android.lib.ui.ItemAdapter {
    final TagSelectDialog owner;

    CategoryListAdapter(TagSelectDialog owner, Context context, com.oblalor.android.lib.ui.FilterItem item) {
        super(context, item);
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        boolean isNodeItem;

        com.oblalor.android.lib.ui.FilterItem item = (com.oblalor.android.lib.ui.FilterItem) getItem(position);
        // A row counts as a node when its item has children and the dialog's tag adapter level is
        // still below its selectMode. At that depth or deeper the icon is hidden even for items
        // with children.
        if (item != null && item.getChildren() != null && item.getChildren().size() > 0 && owner.tagAdapter.getLevel() < owner.selectMode) {
            isNodeItem = true;
        } else {
            isNodeItem = false;
        }

        view.findViewById(R.id.right_icon).setVisibility(isNodeItem ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public final void setCurrentItem(com.oblalor.android.lib.ui.FilterItem item) {
        super.setCurrentItem(item);
    }
}
