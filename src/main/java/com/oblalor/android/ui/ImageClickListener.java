package com.oblalor.android.ui;

import android.view.View;

/**
 * A style picture opens the waterfall of its section item (the view's tag).
 */
final class ImageClickListener implements View.OnClickListener {
	final DecorateView view;

	ImageClickListener(DecorateView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		DecorateView.onItemClicked(view, v);
	}
}
