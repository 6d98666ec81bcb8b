/*
 * Screen where the user enters a phone number. onCreate sets the title and wires the confirm
 * button, and onResume restyles the inherited back button each time the screen returns.
 */
package com.oblalor.im.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;

public class InputPhoneActivity extends GJLifeActivity {

	private TextView titleText;
	/**
	 * Package-private so other classes in this package can read the entered text.
	 */
	EditText phoneInput;
	private Button commitButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When mApplicationStopedUnexpectedly is set, no layout is loaded and none of the fields
		// are assigned.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		
		setContentView(R.layout.activity_input_phone);

		titleText = (TextView) findViewById(R.id.center_text);
		titleText.setText("输入手机号");

		phoneInput = (EditText) findViewById(R.id.input_phone);

		commitButton = (Button) findViewById(R.id.commit_button);
		commitButton.setOnClickListener(new PhoneConfirmClickListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The back button is restyled on every resume, and only when it is an ImageView; the
		// instanceof test also rules out null.
		if (backBtn != null && backBtn instanceof ImageView) {
			ImageView imageBack = (ImageView) backBtn;
			imageBack.setBackgroundResource(R.color.transparent);
			imageBack.setImageResource(R.drawable.ic_back);
		}
	}
}
