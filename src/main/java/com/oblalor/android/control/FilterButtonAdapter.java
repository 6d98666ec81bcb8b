/*
 * Spinner adapter for filter buttons that shows a caller-given default text in place of a null or
 * 不限 item, and leaves every other item to the parent adapter.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.FilterSpinnerAdapter;

public final class FilterButtonAdapter extends FilterSpinnerAdapter {
    private String defaultText;

    public FilterButtonAdapter(String defaultText, Context context, String[] objects) {
        super(context, objects, -1);
        this.defaultText = defaultText;
        setTextViewResource(R.layout.item_filter_button);
        setTextViewId(R.id.txt1);
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        View result;
        String item = (String) getItem(pos);
        if (item == null || item.equals("不限")) {
            if (view == null) {
                result = mInflater.inflate(getTextViewResource(), parent, false);
            } else {
                result = view;
            }
            TextView textView = null;
            // The text view is either the row itself or, when an id is set, the child found by
            // that id.
            if (result instanceof TextView) {
                textView = (TextView) result;
            } else if (getTextViewId() != -1) {
                textView = (TextView) result.findViewById(getTextViewId());
            }
            // If no text view is found, the inflated or recycled view is returned with its text
            // unchanged.
            if (textView != null) {
                textView.setText(defaultText);
                return result;
            }
        } else {
            result = super.getView(pos, view, parent);
        }
        return result;
    }


}
