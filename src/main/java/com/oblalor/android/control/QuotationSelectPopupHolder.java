/*
 * Builds a one-level popup of the minor categories already loaded into the activity and, on a
 * pick, retitles the screen and loads that category's quotation. The constructor wraps each
 * MinorCategory in a FilterNode under an unnamed root and gives the tree to a FilterPopupWindow
 * with this holder as listener. showPopup reopens it with the last pick highlighted.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.lib.ui.FilterNode;
import com.oblalor.android.api.MinorCategory;
import com.oblalor.android.ui.FilterPopupWindow;
import com.oblalor.android.ui.OnColumnItemClickListener;

import java.util.ArrayList;

final class QuotationSelectPopupHolder implements com.oblalor.android.ui.OnColumnItemClickListener {
    final QuotationActivity activity;

    private com.oblalor.android.ui.FilterPopupWindow popup;
    private View anchorView;
    private View parentView;
    private com.oblalor.android.lib.ui.FilterItem items;
    protected com.oblalor.android.lib.ui.FilterItem selectedItem;

    public QuotationSelectPopupHolder(QuotationActivity activity, View anchor, View parent) {
        this.activity = activity;

        this.anchorView = anchor;
        this.parentView = parent;

        ArrayList<FilterNode> nodes = new ArrayList<FilterNode>();
        // activity.categoryList must be set and hold MinorCategory items before construction; an
        // empty list gives a popup with no entries.
        for (MinorCategory cate : (ArrayList<MinorCategory>) activity.categoryList) {
            nodes.add(new FilterNode(cate.name, null, null, cate));
        }

        this.items = new FilterNode(null, null, nodes, null);
        this.popup = new com.oblalor.android.ui.FilterPopupWindow(activity, activity.findViewById(R.id.mask));
        this.popup.setSelectionListener(this);
        this.popup.setRootItem(items, 1);
    }

    public final FilterPopupWindow getPopup() {
        return this.popup;
    }

    public final void showPopup() {
        // selectedItem is null until the first pick made through this popup, so nothing is
        // highlighted before that.
        popup.selectPath(selectedItem);
        popup.show(this.parentView, this.anchorView.getWidth());
    }

    @Override
    public final void onColumnItemClick(FilterItem item, int index) {
        popup.dismiss();
        // The popup closes first on every click; a null item or a re-pick of the current item
        // loads nothing.
        if (item != null && !item.equals(selectedItem)) {
            selectedItem = item;
            // getData returns the MinorCategory passed as the fourth FilterNode argument in the
            // constructor.
            MinorCategory minorCategory = (MinorCategory) selectedItem.getData();
            activity.titleText.setText(minorCategory.name);
            QuotationActivity.loadQuotationDetail(activity, minorCategory);
        }
    }

}
