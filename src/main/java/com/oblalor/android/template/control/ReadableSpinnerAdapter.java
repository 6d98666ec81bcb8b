/*
 * Spinner adapter for the duration list. TopConditionActivity fills it with either
 * TopConditionDayInfo or TopConditionTagDayInfo items. getView shows each item's day text followed
 * by "天".
 */
package com.oblalor.android.template.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.FilterSpinnerAdapter;
import com.oblalor.android.template.data.TopConditionDayInfo;
import com.oblalor.android.template.data.TopConditionTagDayInfo;

import java.util.Vector;

public class ReadableSpinnerAdapter extends FilterSpinnerAdapter {
    final TopConditionActivity activity;
    public ReadableSpinnerAdapter(final TopConditionActivity tc, final Context context, final Vector content) {
        super(context, content);
        this.activity = tc;
    }

    @Override
    public void setmItemType(final int type) {
        super.setmItemType(type);
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            // Passing parent with attachToRoot false lets the row take layout params from the
            // spinner without adding it to the spinner.
            view = this.mInflater.inflate(R.layout.item_spinner2, parent, false);
        }

        // If the layout's root is not a TextView, no text is set and the row is returned as
        // inflated.
        TextView tv = null;
        if (view instanceof TextView) {
            tv = (TextView) view;
        }

        if (tv != null) {
            final Vector vec = this.mContent;
            // Items of any other type, or a getter that throws, leave this empty string as the
            // shown text.
            String buffer = "";
            if (vec.get(position) instanceof TopConditionDayInfo) {
                final TopConditionDayInfo dayInfo = (TopConditionDayInfo) vec.get(position);
                if (dayInfo != null) {
                    try {
                        buffer = dayInfo.getDayText()+"天";
                    } catch (final Exception e) {
                        // 保留原有文字
                    }
                }
            }
            if (vec.get(position) instanceof TopConditionTagDayInfo) {
                final TopConditionTagDayInfo dayInfo = (TopConditionTagDayInfo) vec.get(position);
                if (dayInfo != null) {
                    try {
                        buffer = dayInfo.getDayText()+"天";
                    } catch (final Exception e) {
                        // 保留原有文字
                    }
                }
            }
            tv.setText(buffer);
            // Makes the text draw the parent's pressed and selected state.
            tv.setDuplicateParentStateEnabled(true);
        }
        return view;
    }

}
