/*
 * Spinner adapter over the Vector held by ListAdapterBase; the List and array constructors copy
 * their input into a new Vector, while the Vector constructor keeps the caller's own one. getView
 * writes one line of text per row into a TextView chosen by the layout and id settings.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.model.ParamItem;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * 下拉框（Spinner/CustomSpinner）的适配器，每项显示一行文字
 */
public class FilterSpinnerAdapter extends ListAdapterBase {

	private int mTextViewResource = R.layout.spinner_item;
	private int mTextViewId = R.id.item_text;
	/**
	 * The array constructors set this to -1 by default; the other constructors leave it 0. getView
	 * here does not read it.
	 */
	protected int mItemType;

	public FilterSpinnerAdapter(Context context) {
		super(context);
	}

	public FilterSpinnerAdapter(Context context, Vector content) {
		super(context, content);
	}

	public FilterSpinnerAdapter(Context context, List content) {
		super(context, content == null ? null : new Vector(content));
	}

	public FilterSpinnerAdapter(Context context, String[] items) {
		this(context, items, -1);
	}

	public FilterSpinnerAdapter(Context context, String[] items, int itemType) {
		super(context, items == null ? null : new Vector(Arrays.asList(items)));
		mItemType = itemType;
	}

	public void setmItemType(int type) {
		mItemType = type;
	}

	public void setTextViewResource(int layout) {
		mTextViewResource = layout;
	}

	public int getTextViewResource() {
		return mTextViewResource;
	}

	public void setTextViewId(int id) {
		mTextViewId = id;
	}

	public int getTextViewId() {
		return mTextViewId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : mInflater.inflate(mTextViewResource, parent, false);
		TextView textView = null;
		// A layout whose root is a TextView is used directly; otherwise the view with mTextViewId
		// is looked up, and an id of -1 leaves the row without text.
		if (view instanceof TextView) {
			textView = (TextView) view;
		} else if (mTextViewId != -1) {
			textView = (TextView) view.findViewById(mTextViewId);
		}
		if (textView != null) {
			Object item = getItem(position);
			// ParamItem rows show getKey(); anything else shows toString(), and a null item shows
			// an empty string.
			if (item instanceof ParamItem) {
				textView.setText(((ParamItem) item).getKey());
			} else {
				textView.setText(item == null ? "" : item.toString());
			}
		}
		return view;
	}
}
