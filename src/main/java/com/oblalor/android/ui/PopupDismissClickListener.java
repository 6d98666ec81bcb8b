/*
 * Closes the popup when its full-size content root is tapped outside any child that takes the
 * click.
 */
package com.oblalor.android.ui;

import android.view.View;

final class PopupDismissClickListener implements View.OnClickListener {
	final AnchoredPopupWindow owner;

	PopupDismissClickListener(AnchoredPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.dismiss();
	}
}
