/*
 * Edits the remark name for an IM conversation. It reads the current name and a cache key from the
 * intent, loads the ImTalk from the cache, pre-fills the text field, and leaves saving to
 * RemarkNameSaveListener on the commit button.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.exwebim.model.ImTalk;

public class RemarkNameActivity extends GJLifeActivity {

	ImTalk imData;

	private String remarkName;

	private TextView titleText;

	EditText contentEdit;

	private Button commitButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}

		Intent intent = getIntent();
		remarkName = intent.getStringExtra("remark_name");
		String cacheKey = intent.getStringExtra("im_data");
		if (cacheKey != null) {
			// The cache key is the only way the conversation reaches this screen; a missing key
			// leaves imData null.
			imData = (ImTalk) AppDataHelper.getCache(cacheKey, true);
		}

		if (imData == null) {
			finish();
		}

		setContentView(R.layout.activity_remark_name);

		titleText = (TextView) findViewById(R.id.center_text);
		titleText.setText("备注");

		contentEdit = (EditText) findViewById(R.id.edittext_content);
		// A non-empty name is pre-filled with the cursor at its end, so for "Li" the cursor sits
		// at 2.
		if (remarkName != null && remarkName.length() > 0) {
			contentEdit.setText(remarkName);
			contentEdit.setSelection(remarkName.length());
		}

		commitButton = (Button) findViewById(R.id.commit_button);
		commitButton.setOnClickListener(new RemarkNameSaveListener(this));
	}
}
