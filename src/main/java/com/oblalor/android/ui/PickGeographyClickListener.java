/*
 * Opens the geography picker from the filter panel, seeded with the panel's location info;
 * GeographyPickHandler applies the pick.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.Button;

import com.oblalor.android.data.config.AppState;

final class PickGeographyClickListener implements View.OnClickListener {
	final FilterPanel panel;
	final Button button;

	PickGeographyClickListener(FilterPanel panel, Button button) {
		this.panel = panel;
		this.button = button;
	}

	@Override
	public final void onClick(View view) {
		// Global flags are set before the dialog opens, marking this pick as one for filtering
		// rather than publishing.
		AppState.isFilterGeographyPick = true;
		AppState.isPublishGeographyPick = false;

		new GeographyPickerDialog(panel.getContext(), panel.locationInfo).setCallback(new GeographyPickHandler(this)).show();
	}
}
