/*
 * Empties a text field and hides its clear button when that button is clicked.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.EditText;

final class ClearTextClickListener implements View.OnClickListener {
	final FilterPanel panel;
	final EditText editText;
	final View clearButton;

	ClearTextClickListener(FilterPanel panel, EditText editText, View clearButton) {
		this.panel = panel;
		this.editText = editText;
		this.clearButton = clearButton;
	}

	@Override
	public final void onClick(View view) {
		editText.setText("");//将编辑框中的文字置为空
		// Hidden directly, so the button goes away even when no watcher is on the field.
		clearButton.setVisibility(View.GONE);
	}
}
