/*
 * Shows the contact screen layout and keeps its main panel, skipping setup after an unexpected
 * application stop.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.view.View;

import com.oblalor.android.broker.R;

public class ContactActivity extends GJLifeActivity {

	private View mainPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (mApplicationStopedUnexpectedly) {
			return;
		}

		setContentView(R.layout.activity_contact);

		mainPanel = findViewById(R.id.main_panel);
	}

	
}
