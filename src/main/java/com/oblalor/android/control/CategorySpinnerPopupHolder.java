/*
 * Builds a one-level popup of the subcategories under one category and, when the user picks one,
 * switches the owning list screen to that subcategory. The constructor looks the category up in
 * DataCore, wraps each sub-item in a FilterNode under an unnamed root node, and gives that tree to
 * a FilterPopupWindow with this holder as its selection listener. showPopup reopens the popup with
 * the last pick highlighted. onColumnItemClick writes the new pick into the activity, clears its
 * filters, and reloads filters and then data.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.DataCore;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.lib.ui.FilterNode;
import com.oblalor.android.ui.FilterPopupWindow;
import com.oblalor.android.ui.OnColumnItemClickListener;

import java.util.ArrayList;
import java.util.Vector;

final class CategorySpinnerPopupHolder implements com.oblalor.android.ui.OnColumnItemClickListener {
    final CategoryPostListActivity activity;

    private com.oblalor.android.ui.FilterPopupWindow popup;
    private View anchorView;
    private View parentView;
    private com.oblalor.android.lib.ui.FilterItem items;
    protected com.oblalor.android.lib.ui.FilterItem selectedItem;

    public CategorySpinnerPopupHolder(CategoryPostListActivity activity, int categoryId, View anchor, View parent) {
        this.activity = activity;

        this.anchorView = anchor;
        this.parentView = parent;

        com.oblalor.android.data.datamodel.FilterItem item = DataCore.getCategory(categoryId);
        // When the category lookup returns null, no popup is built and popup stays null, so
        // showPopup must not be called in that case.
        if (item != null) {
            ArrayList<FilterNode> nodes = new ArrayList<FilterNode>();
            Vector<com.oblalor.android.data.datamodel.FilterItem> categories = item.getSubItems();

            if (categories != null) {
                // A null sub-item vector still yields a root with an empty node list, so the popup
                // opens with no entries.
                for (com.oblalor.android.data.datamodel.FilterItem cate : categories) {
                    nodes.add(new FilterNode(cate.getName(), null, null, cate));
                }
            }

            this.items = new FilterNode(null, null, nodes, null);
            this.popup = new com.oblalor.android.ui.FilterPopupWindow(activity, activity.findViewById(R.id.mask));
            this.popup.setSelectionListener(this);
            this.popup.setRootItem(items, 1);
        }

    }

    public final FilterPopupWindow getPopup() {
        return this.popup;
    }

    public final void showPopup() {
        // selectedItem is null until the first pick, so nothing is highlighted on the first
        // opening.
        popup.selectPath(selectedItem);
        popup.show(this.parentView, this.anchorView.getWidth());
    }

    @Override
    public final void onColumnItemClick(FilterItem item, int index) {
        popup.dismiss();
        // The popup closes first on every click; a null item or a re-pick of the current item
        // changes nothing else and triggers no reload.
        if (item != null && !item.equals(selectedItem)) {
            selectedItem = item;
            activity.centerText.setText(selectedItem.getText());
            // getData returns the data-model FilterItem passed as the fourth FilterNode argument
            // in the constructor, so the cast holds for every node built here.
            activity.subcategoryId = ((com.oblalor.android.data.datamodel.FilterItem) selectedItem.getData()).getId();
            activity.subcategoryName = selectedItem.getText();
            // Filters of the previous subcategory are cleared before loadFilters and
            // reloadData(true) run for the new one.
            activity.selectedFilters.clear();
            activity.loadFilters();
            activity.reloadData(true);
        }
    }

}
