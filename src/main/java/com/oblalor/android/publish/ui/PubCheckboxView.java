/*
 * Shows a labelled row of equal-width buttons built from an ordered map, with one button selected
 * at a time; the selected button's mapped value becomes the field's tag. The constructor inflates
 * the layout and calls initData with null, which builds no buttons, so the owner must call
 * initData again with the values and the activity. checkData must run before loadUserPostData,
 * because only a passing check sets canBePost. Restoring clicks the matching button, so the same
 * listener updates the selection, the tag and, for the age key, the linked wheel view.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class PubCheckboxView extends PubBaseView implements IPubView {

	private LinearLayout radioGroup;

	public PubCheckboxView(Context context, AttributeSet attrs) {
		super(context, attrs);

		convertView = inflater.inflate(R.layout.pub_checkbox_view, null);
		convertView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		initView();
		addView(convertView);

		// Passing null makes initData return early, so the group stays empty until real values
		// arrive.
		initData(null, null);

	}

	@Override
	public void initView() {
		mErrorView = convertView.findViewById(R.id.error_view);
		radioGroup = (LinearLayout) convertView.findViewById(R.id.radio_group);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(lable);

	}

	public void initData(LinkedHashMap mPerValues,
			PubBaseTemplateActivity mActivity) {

		this.mPerValues = mPerValues;
		this.mActivity = mActivity;

		try {
			if (mPerValues == null || mPerValues.size() <= 0)
				return;
			// One listener is shared by every button; it clears the selection on all children of
			// the clicked button's parent, then selects the clicked one and stores its tag.
			final OnClickListener listener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					Button button = (Button) v;
					ViewGroup parent = (ViewGroup) button.getParent();
					int count = parent.getChildCount();
					View view;
					for (int i = 0; i < count; i++) {
						view = parent.getChildAt(i);
						view.setSelected(false);
					}
					button.setSelected(true);
					tag = button.getTag().toString();

					// For the age field only, the form's view tagged age_len is enabled when the
					// clicked button's text equals the fixed label, and disabled for any other
					// button.
					if (TextUtils.equals(key, "age")
							&& PubCheckboxView.this.mActivity.pubFormLayout != null) {
						PubWheelView wheelView = (PubWheelView) PubCheckboxView.this.mActivity.pubFormLayout
								.findViewWithTag("age_len");
						if (wheelView != null) {
							if (button.getText().equals("年龄段")) {
								wheelView.enableSelect();
							} else {
								wheelView.noEnableSelect();
							}
						}
					}
				}
			};

			// Keys become the button texts in the map's insertion order, and each key's mapped
			// value becomes the button tag, so keys are looked up as strings and values must be
			// CharSequence.
			Set set = mPerValues.keySet();
			CharSequence[] mValues = new CharSequence[set.size()];
			set.toArray(mValues);
			LinearLayout.LayoutParams params;

			for (int i = 0; i < mPerValues.size(); i++) {
				Button button = (Button) inflater.inflate(R.layout.pub_checkbox_button, null);
				button.setText(mValues[i]);
				button.setTag(((CharSequence) mPerValues.get(mValues[i].toString())).toString());
				params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
				params.weight = 1;
				button.setLayoutParams(params);
				// Picks the segment background by position: with three values the buttons get
				// left, middle and right; a single value gets only the left background.
				button.setBackgroundResource((0 == i ? R.drawable.checkbox_left_bg
						: ((i < mPerValues.size() - 1) ? R.drawable.checkbox_middle_bg
								: R.drawable.checkbox_right_bg)));
				button.setOnClickListener(listener);
				radioGroup.addView(button);
				// The first button starts selected, so tag is already set before any click.
				if (i == 0) {
					button.setSelected(true);
					tag = button.getTag().toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean checkData() {
		// Passes when a selected value was stored; an empty mapped value or an empty group fails
		// and shows the error view.
		if (!TextUtils.isEmpty(tag)) {
			mErrorView.setVisibility(View.GONE);
			canBePost = true;
		} else {
			canBePost = false;
			mErrorView.setVisibility(View.VISIBLE);
		}
		return canBePost;
	}

	@Override
	public HashMap loadUserPostData(HashMap allviewData) {
		// Adds nothing unless the last checkData call passed.
		if (canBePost) {
			mPostKeyValue.put(key, tag);
			allviewData.put(key, mPostKeyValue);
		}

		return allviewData;
	}

	@Override
	public HashMap loadUserSavePostData(HashMap allviewData) {
		mSaveKeyValue.put(key, tag);
		allviewData.put(key, mSaveKeyValue);
		return allviewData;
	}

	@Override
	public void ininRecoveryData(HashMap recoveryData) {

		super.ininRecoveryDataByV(recoveryData);

		// After the base call fills value, it is matched against each button's text or tag;
		// clicking the match reuses the listener logic, and without a match the current selection
		// stays.
		if (!TextUtils.isEmpty(value)) {
			ViewGroup parent = radioGroup;
			Button button = null;
			int count = parent.getChildCount();
			boolean hasFound = false;
			for (int i = 0; i < count; i++) {
				button = (Button) parent.getChildAt(i);
				if (button.getText().equals(value)
						|| button.getTag().toString().equals(value)) {
					hasFound = true;
					break;
				}
			}
			if (hasFound) { button.performClick(); }
		}
	}

}
