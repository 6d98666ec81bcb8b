/*
 * Shows each ParamItem of the given vector as a text row that displays its key, reusing a recycled
 * row when one is passed in. The text view is marked selected only when the key equals one fixed
 * value, which lets a selector style that entry. The item is stored as the row's tag so click
 * handlers can read it back from the view.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.model.ParamItem;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

public class PeizhiAdapter extends ListAdapterBase {

    public PeizhiAdapter(Context context, Vector content) {
        super(context , content);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.peizhi_item, null);
        }
        TextView mTextView = (TextView) view.findViewById(R.id.peizhi_name);
        ParamItem item = (ParamItem)mContent.elementAt(position);
        mTextView.setText(item.getKey());
        mTextView.setSelected(!TextUtils.isEmpty(item.getKey()) && item.getKey().equals("床"));
        view.setTag(item);
        return view;
    }
    
    @Override
    public ParamItem getItem(int position) {
        // Each element must be a ParamItem; any other type fails this cast.
        return (ParamItem) mContent.get(position);
    }

}
