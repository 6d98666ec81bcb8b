package com.oblalor.android.publish.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.model.OptionItem;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

/**
 * 包装下拉适配器
 */
public class PubSelectSpinnerView$ReadableSpinnerAdapter extends ListAdapterBase implements AdapterView.OnItemClickListener {
    final PubSelectSpinnerView owner;

    public PubSelectSpinnerView$ReadableSpinnerAdapter(PubSelectSpinnerView owner, Context context, @SuppressWarnings("rawtypes") Vector aList) {
        super(context, aList);
        this.owner = owner;
    }

    /**
     * Row views are reused. The tag holds the shown OptionItem so that clicks and recovery can
     * read it back.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parge) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_dialog_item, parge, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.item_text);
        if (textView != null) {
            if (mContent.get(position) instanceof OptionItem) {
                OptionItem category = (OptionItem) mContent.get(position);
                if (category != null) {
                    textView.setText(category.getName());
                    convertView.setTag(category);
                }
            }
        }
        return convertView;
    }

    /**
     * The dialog closes before the pick is applied. A row without an OptionItem tag leaves the
     * current selection unchanged. checkData still runs, so the error view is refreshed either
     * way.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.mDialog.dismiss();
        OptionItem optionItem = (OptionItem) view.getTag();
        if (optionItem != null) {
            owner.onclickTextView.setText(optionItem.getName());
            owner.tag = optionItem.getValue();
        }
        owner.checkData();
    }
}
