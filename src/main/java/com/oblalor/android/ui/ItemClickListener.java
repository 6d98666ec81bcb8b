package com.oblalor.android.ui;

import android.view.View;

/**
 * Album, channel and tag rows of DecorateView: the row's tag (a section item or item tag) opens
 * its waterfall.
 */
final class ItemClickListener implements View.OnClickListener {
	final DecorateView view;

	ItemClickListener(DecorateView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		DecorateView.onItemClicked(view, v);
	}
}
