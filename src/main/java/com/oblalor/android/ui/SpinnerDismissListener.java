/*
 * Closes the custom spinner's drop-down dialog when the view this listener is set on is clicked.
 */
package com.oblalor.android.ui;

import android.view.View;

final class SpinnerDismissListener implements View.OnClickListener {
	  final CustomSpinner spinner;
	    
    SpinnerDismissListener(CustomSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onClick(View view) {
        spinner.dropDownDialog.dismiss();
    }
}
