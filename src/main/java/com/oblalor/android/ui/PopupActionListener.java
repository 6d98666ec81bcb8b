package com.oblalor.android.ui;

import com.oblalor.android.data.datamodel.FilterOption;

/**
 * A custom price range sent from the price popup is handled like a picked range.
 */
public final class PopupActionListener {
	final PriceQuickFilterView view;

	PopupActionListener(PriceQuickFilterView view) {
		this.view = view;
	}

	final void onCustomRange(FilterOption option) {
		view.onPick(option, -1);
	}
}
