/*
 * Turns a raw activity result into a text and value pair; the request code decides which extras
 * are read.
 */
package com.oblalor.android.template.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblalor.android.template.control.TemplateActivity;

/**
 * 单元打开选择页后接收选择结果：显示的文字和提交的值。取消或没有结果时两者都为 null。
 */
public abstract class UIItemActivityResultListener extends TemplateActivity.ActivityResultReceiver {
	protected final View mItemView;

	public UIItemActivityResultListener(View itemView) {
		super(0);
		mItemView = itemView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String text = null;
		String value = null;
		if (resultCode == Activity.RESULT_OK && data != null) {
			// Xiaoqu and company-city picks use their own extra keys, and any other request code
			// reads the generic name and value extras.
			switch (requestCode) {
			case UIItem.REQUEST_AGENT_PUBLISH_PICK_XIAOQU:
				text = data.getStringExtra("extra_picked_xiaoqu");
				value = data.getStringExtra("extra_picked_xiaoqu_id");
				break;
			case UIItem.REQUEST_COMPANY_CITY:
				text = data.getStringExtra(TemplateActivity.EXTRA_PICKED_CITYNAME);
				value = data.getStringExtra(TemplateActivity.EXTRA_PICKED_CITYID);
				break;
			default:
				text = data.getStringExtra("extra_picked_name");
				value = data.getStringExtra("extra_picked_value");
				break;
			}
		}
		// Called on every result, including cancels, so the subclass must accept null for both
		// arguments.
		onActivityResult(text, value);
	}

	public abstract void onActivityResult(String data, String value);
}
