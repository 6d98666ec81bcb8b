/*
 * Shows a price filter as a label that opens a PricePopupWindow anchored to it. The popup reports
 * picks back through onPick, which notifies the filter listener and updates the label.
 * selectedItem is the current choice and is handed to the popup each time it opens.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.ui.FilterItem;

import java.util.ArrayList;
import java.util.HashMap;

public class PriceQuickFilterView extends QuickFilterView {
    private FilterOption selectedItem;
    private PricePopupWindow pricePopup;

    public PriceQuickFilterView(Context context) {
        super(context, 2);
        pricePopup = new PricePopupWindow(getContext());
        pricePopup.setOnPickListener((OnPickListener) this);
        pricePopup.setActionListener(new PopupActionListener(this));
    }

    @Override
    public final void setFilterGroups(ArrayList filters) {
        super.setFilterGroups(filters);
        pricePopup.setFilterGroup(filterGroup);
    }

    @Override
    public final void showOptions(HashMap values) {
        final FilterOption option = (FilterOption) values.get(filterGroup.key);
        updateSelection(option);
    }

    @Override
    public final boolean dismissPopup() {
        boolean result;
        if (pricePopup.isShowing()) {
            pricePopup.dismiss();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * A click on the same anchor within 500 ms of the popup closing is ignored, so the tap that
     * dismissed the popup does not reopen it. For example, closed at 1000 and clicked at 1300
     * gives 300, which is not over 500, so nothing happens.
     */
    @Override
    public void onClick(View view) {
        long time = SystemClock.elapsedRealtime();
        // skip a repeated click on the same anchor within 500 ms
        if (anchor != pricePopup.getAnchorView() || time - pricePopup.getDismissTime() > 500) {
            pricePopup.setSelectedOption(selectedItem);
            pricePopup.showAtAnchor(anchor);
            onPopupOpened();
        }
    }

    /**
     * A pick is ignored when it is null, when it is the default option while nothing is selected,
     * or when its name matches the current selection. Otherwise the listener gets a one-item list,
     * then the label updates.
     */
    @Override
    public final void onPick(FilterItem item, final int position) {
        final FilterOption option = (FilterOption) item;
        if (option != null && ((this.selectedItem != null || !isDefaultOption(item)) && (this.selectedItem == null || !option.name.equals(this.selectedItem.name)))) {
            if (filterListener != null) {
                final ArrayList values = new ArrayList();
                values.add(option);
                filterListener.onResult(values);
            }
            this.updateSelection(option);
        }
    }

    /**
     * A null option resets the label to the group title.
     */
    private void updateSelection(final FilterOption filterOption) {
        selectedItem = filterOption;
        if (selectedItem != null) {
            label.setText(selectedItem.name);
        } else {
            label.setText(filterGroup.title);
        }
    }
}
