package com.oblalor.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text is drawn bold, used for the life phone book's tab labels.
 */
public class BoldTextView extends TextView {

	public BoldTextView(Context context) {
		this(context, null);
	}

	public BoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getPaint().setFakeBoldText(true);
	}
}
