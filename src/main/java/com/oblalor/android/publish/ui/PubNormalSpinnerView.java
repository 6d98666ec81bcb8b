/*
 * Shows a labelled CustomSpinner whose selected row supplies tag, the value submitted for this
 * field. Rows come either from a LinkedHashMap through initData, as OptionItems, or from the
 * category list cached under "StoreCategoryList" through initServiceData, as ValueItems whose id
 * is used. Each path installs its own selection listener, which updates tag and reruns checkData.
 * ininRecoveryData later selects the row that matches value and may lock the spinner when the
 * activity reports edit data.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.model.OptionItem;
import com.oblalor.android.lib.util.InputValidator;
import com.oblalor.android.publish.model.ValueItem;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;
import com.oblalor.android.template.data.GJStoreCategoryList;
import com.oblalor.android.ui.CustomSpinner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

public class PubNormalSpinnerView extends PubBaseView implements
		IPubView {

	private CustomSpinner mCustomSpinner;

	/**
	 * Sizes the inflated layout to fill the width; the long constructor sets no layout params.
	 */
	public PubNormalSpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		convertView = inflater.inflate(R.layout.pubNormalSpinner, null);
		convertView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		initView();
		PubNormalSpinnerView.this.addView(convertView);
	}

	public PubNormalSpinnerView(Context context, AttributeSet attrs,
			String key, String lable, String value, String hint,
			String emptyMsg, Boolean isRequired, int layoutId) {
		super(context, attrs, key, lable, value, hint, emptyMsg, isRequired,
				layoutId);
		inflater = LayoutInflater.from(context);
		convertView = inflater.inflate(layoutId, null);
		initView();
		PubNormalSpinnerView.this.addView(convertView);
	}

	@Override
	public void initView() {
		// mErrorView is taken from this layout, and checkData toggles it.
		mErrorView = convertView.findViewById(R.id.errorView);
		TextView lableTextView = (TextView) convertView
				.findViewById(R.id.labelText);
		lableTextView.setText(lable);
		mCustomSpinner = (CustomSpinner) convertView
				.findViewById(R.id.customSpinner);
	}

	/**
	 * Keys and mapped values must be Strings, and each entry becomes an OptionItem in insertion
	 * order. A null map clears mPerValues but keeps the previous adapter and listener.
	 */
	public void initData(LinkedHashMap objs, PubBaseTemplateActivity activity) {
		mPerValues = objs;
		this.mActivity = activity;
		if (objs != null) {
			Vector sortedlist = new Vector();
			for (Object key : objs.keySet()) {
				OptionItem item = new OptionItem((String) key, (String) objs
						.get(key));
				sortedlist.add(item);
			}
			wrapperAdapter = new ReadableSpinnerAdapter(this, mContext, sortedlist);
			mCustomSpinner.setAdapter(wrapperAdapter);
			mCustomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					OptionItem mItem = null;
					// With no row view the earlier tag is kept, yet checkData still runs on it.
					if (view == null) {
						mItem = null;
					} else {
						mItem = (OptionItem) view.getTag();
					}

					if (mItem != null) {
						tag = mItem.getValue();
					}
					checkData();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			// lable must be non-null here. Every space is stripped, so " Unit  size" is used as
			// the prompt "Unitsize".
			mCustomSpinner.setPrompt(lable.trim().replaceAll(" ", ""));
			mCustomSpinner.setSelection(0);
		}
	}

	/**
	 * Does nothing unless the cache holds the list. The cached object must be a
	 * GJStoreCategoryList, and the listener casts each row's tag to ValueItem.
	 */
	public void initServiceData() {
		if (null != CacheStore
				.get("StoreCategoryList",
						false)) {
			Vector sortedlist = ((GJStoreCategoryList) CacheStore
					.get("StoreCategoryList", false))
					.getItems();
			wrapperAdapter = new ReadableSpinnerAdapter(this, mContext, sortedlist);
			mCustomSpinner.setAdapter(wrapperAdapter);
			mCustomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					ValueItem mItem = view == null ? null : (ValueItem) view.getTag();
					if (mItem != null) {
						// Here tag is the item's id as text.
						tag = mItem.getId().toString();
					}
					checkData();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			mCustomSpinner.setPrompt(lable.trim().replaceAll(" ", ""));
			mCustomSpinner.setSelection(0);
		}
	}

	@Override
	public boolean checkData() {
		boolean getCanBePost = false;
		// Passes on any non-empty tag. The result is kept in canBePost, which loadUserPostData
		// reads.
		getCanBePost = !TextUtils.isEmpty(tag);
		canBePost = getCanBePost;
		if (getCanBePost) {
			mErrorView.setVisibility(View.GONE);
		} else {
			mErrorView.setVisibility(View.VISIBLE);
		}
		return getCanBePost;
	}

	/**
	 * 获取需要提交服务器上的数据
	 */
	@Override
	public HashMap loadUserPostData(HashMap mUserPostData) {
		// Written only when the last checkData passed; otherwise mUserPostData is returned
		// untouched.
		if (canBePost) {
			mPostKeyValue.put(key, tag);
			mUserPostData.put(key, mPostKeyValue);
		}
		return mUserPostData;
	}

	@Override
	public HashMap loadUserSavePostData(HashMap mUserSavePostData) {
		// Writes tag even when it is null or empty, nesting it as key → {key → tag}.
		mSaveKeyValue.put(key, tag);
		mUserSavePostData.put(key, mSaveKeyValue);
		return mUserSavePostData;
	}

	/**
	 * 赋值
	 * 
	 * @param mLastSaveData 上次填写草稿的数据
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void ininRecoveryData(HashMap mLastSaveData) {

		// Three ways to match, tried on each TextView row in turn. The first is equal text, and
		// this stops at that row.
		super.ininRecoveryDataByV(mLastSaveData);
		// Only rows that are TextViews are examined, and an empty value skips them all. The second
		// way applies when the text differs, value passes InputValidator and a map is present. It
		// walks mPerValues in order and selects the position whose mapped value equals value,
		// without stopping. With {"a"→"X","b"→"Y"} and value "Y", position 1 is chosen, and the
		// walk repeats for each further row.
		Adapter adapter = mCustomSpinner.getAdapter();
		if (adapter != null) {
			int count = adapter.getCount();
			View view = null;
			for (int i = 0; i < count; i++) {
				view = adapter.getView(i, view, null);
				if (view instanceof TextView) {
					if (!TextUtils.isEmpty(value)) {
						if (value.equals(((TextView) view).getText())
								|| (((TextView) view).getText() != null && ((TextView) view)
										.getText().toString()
										.equals(value))) {
							mCustomSpinner.setSelection(i);
							break;
						} else {
							if (InputValidator.isValid(value)
									&& null != mPerValues) {
								int start = 0;
								for (Object key : mPerValues.keySet()) {
									if (null != key) {
										if (value.equals(mPerValues.get(key))) {
											if (start < mPerValues.size()) {
												mCustomSpinner
														.setSelection(start);
											}
										}
									}
									start++;
								}
							} else {
								// This is the third way, used when the map walk does not apply. A
								// row whose ValueItem id, as text, equals value is selected, and
								// that ends the loop.
								if (view.getTag() instanceof ValueItem) {
									ValueItem mItem = (ValueItem) view.getTag();
									if (mItem != null) {
										if (TextUtils.equals(value, mItem.getId()
												.toString())) {
											mCustomSpinner.setSelection(i);
											// When the activity has edit data, the matched choice
											// is locked. mActivity must be set first through
											// initData or setCategoryId.
											if (null != mActivity
													.getEditData()) {
												mCustomSpinner
														.setEnabled(false);
												mCustomSpinner
														.setBackgroundResource(R.drawable.spinnerDisabledBackground);
												// Padding is set after the background, because
												// setting a background resource can replace the
												// view's padding.
												mCustomSpinner
														.setPadding(
																mContext.getResources()
																		.getDimensionPixelSize(
																				R.dimen.spinnerPaddingLeft),
																0,
																mContext.getResources()
																		.getDimensionPixelSize(
																				R.dimen.spinnerPaddingRight),
																0);
											}
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Stores the category id and the activity that ininRecoveryData later asks for edit data.
	 */
	public void setCategoryId(int categoryId, PubBaseTemplateActivity activity) {
		this.mCategoryId = categoryId;
		this.mActivity = activity;
	}
}
