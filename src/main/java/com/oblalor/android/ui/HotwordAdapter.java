/*
 * Grid adapter that shows each hotword string in a single text view.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

/** 热词网格Adapter */
public final class HotwordAdapter extends ListAdapterBase {
    public HotwordAdapter(Context context, Vector v) {
        super(context, v);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_search_hotword, parent, false);
            // The tag holds the TextView itself, so a recycled view is rebound without another
            // lookup. Every item must be a String, or the cast fails when the view is bound.
            view.setTag((TextView) view.findViewById(R.id.textView));
        }
        ((TextView) view.getTag()).setText((String) mContent.get(position));
        return view;
    }
}
