/*
 * Shows OptionItem names as peizhi_item rows, marking a row selected when its item is selected or
 * its name equals one fixed label. Each bound row carries its item under R.id.peizhi_item_tag and
 * its name as the plain tag, so code that holds the view can recover either.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.model.OptionItem;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

public class PeizhiAdapter extends ListAdapterBase {

    public PeizhiAdapter(Context context, Vector content) {
        super(context, content);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new view is inflated only when none is recycled; content is bound on every call.
        if (null == v) {
            v = LayoutInflater.from(mContext).inflate(R.layout.peizhi_item,
                    null);
        }
        TextView text = (TextView) v.findViewById(R.id.peizhi_text);
        OptionItem op = (OptionItem) mContent.elementAt(position);
        if (op != null) {
            text.setText(op.getName());
            text.setSelected(TextUtils.equals(op.getName(), "床")
                    || op.isSelected());
            // Both tags are rewritten whenever the item is non-null, so a recycled view does not
            // report its previous item.
            v.setTag(R.id.peizhi_item_tag, op);
            v.setTag(op.getName());
        }

        return v;
    }

    @Override
    public OptionItem getItem(int position) {

        // Narrows the return type to OptionItem so callers need no cast.
        return (OptionItem) mContent.get(position);
    }

}
