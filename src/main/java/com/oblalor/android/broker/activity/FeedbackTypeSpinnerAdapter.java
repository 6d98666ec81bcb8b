/*
 * Adapter for the feedback-type spinner, whose entries are SpinnerItem objects. getItem returns an
 * entry's label, and getView shows that label in a TextView row inflated from item_spinner2,
 * reusing convertView when one is given.
 */
package com.oblalor.android.broker.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListAdapterBase;

public final class FeedbackTypeSpinnerAdapter extends ListAdapterBase {

	final FeedbackActivity activity;
	public FeedbackTypeSpinnerAdapter(FeedbackActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final Object getItem(int position) {
		String o = null;
		if (mContent != null && !mContent.isEmpty()) {
			// A position past the end is clamped to the last entry, so position 7 with 3 entries
			// reads index 2; null or empty content returns null.
			int index = position > mContent.size() - 1 ? mContent.size() - 1 : position;

			Object item = mContent.get(index);

			// An entry that is not a SpinnerItem gives null.
			if ((item != null) && (item instanceof SpinnerItem))
				o = ((SpinnerItem) item).label;
		}
		return o;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			rowView = mInflater.inflate(R.layout.item_spinner2, parent, false);
		}

		// A row that is not a TextView is returned without any text set.
		if (rowView instanceof TextView) {
			TextView tv = (TextView) rowView;
			Object item = mContent.get(position);
			if (item instanceof SpinnerItem) {
				SpinnerItem si = (SpinnerItem) item;
				tv.setTextColor(mContext.getResources().getColor(R.color.high_gray));
				tv.setText(si.label);
				tv.setDuplicateParentStateEnabled(true);
			}
		}

		return rowView;
	}

}
