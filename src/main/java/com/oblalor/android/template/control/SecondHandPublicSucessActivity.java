/*
 * Shows a publish-complete screen listing the tags passed in the launching intent as one
 * comma-joined line. The right title button only closes the screen.
 */
package com.oblalor.android.template.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;

public class SecondHandPublicSucessActivity extends GJLifeActivity implements
		View.OnClickListener{
	
	public static final String STRING_TAGS = "string_tags";
	
	private TextView right_text_btn;
	private TextView sucess_back_ok;
	
	private String tag;
	private String [] tags;
	
	private TextView textTag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly)
			return;
		setContentView(R.layout.activity_second_hand_publish_sucess);
		final Intent intent = getIntent();
		tags = intent.getStringArrayExtra(STRING_TAGS);
		StringBuffer sb = new StringBuffer();
		// Joins with a full-width comma and adds none after the last item; for example
		// {"A","B","C"} becomes "A，B，C".
		for (int i = 0; i < tags.length; i++) {
			if (i == tags.length-1) {
				sb.append(tags[i]);
			}else{
				sb.append(tags[i]+"，");
			}
		}
		tag = sb.toString();
		TextView title = (TextView) findViewById(R.id.center_text);
		title.setText("发布完成");

		right_text_btn = (TextView) findViewById(R.id.right_text_btn);
		right_text_btn.setVisibility(View.VISIBLE);
		right_text_btn.setOnClickListener(this);
		
		sucess_back_ok = (TextView) findViewById(R.id.sucess_back_ok);
		// Fake bold draws the text bolder through the paint without needing a bold typeface.
		sucess_back_ok.getPaint().setFakeBoldText(true);
		
		textTag = (TextView) findViewById(R.id.text_tag);
		textTag.setText(tag);
	}

	@Override
	public void onClick(View v) {
		//取消按钮
		if(v==right_text_btn){
			finish();
		}
		
	}

}
