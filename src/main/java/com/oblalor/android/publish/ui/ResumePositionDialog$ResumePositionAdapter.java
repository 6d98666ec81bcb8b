package com.oblalor.android.publish.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.publish.entity.CategoryItem;

import java.util.Vector;

/**
 * 职位类别列表适配器
 */
public class ResumePositionDialog$ResumePositionAdapter extends ListAdapterBase implements AdapterView.OnItemClickListener {
    final ResumePositionDialog owner;

    public ResumePositionDialog$ResumePositionAdapter(ResumePositionDialog owner, Context context, @SuppressWarnings("rawtypes") Vector aList) {
        super(context, aList);
        this.owner = owner;
    }

    /**
     * The arrow marks rows that have children. The tag holds the CategoryItem, which is read back
     * on click.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parge) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_dialog_item, parge, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.item_text);

        ImageView iv = (ImageView) convertView.findViewById(R.id.item_arrow);
        if (textView != null) {
            if (mContent.get(position) instanceof CategoryItem) {
                CategoryItem category = (CategoryItem) mContent.get(position);
                if (category != null && category.children != null && category.children.size() > 0) {
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.GONE);
                }

                if (category != null) {
                    textView.setText(category.name);
                    convertView.setTag(category);
                }
            }
        }
        return convertView;
    }

    /**
     * A category with children replaces the list and swaps cancel for back. A leaf goes to the
     * listener, which must already be set, and then the dialog closes. Rows without a tag are
     * ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryItem category = (CategoryItem) view.getTag();

        if (category != null) {
            if (category != null && category.children != null && category.children.size() > 0) {
                setContents(category.children);
                owner.mCancelBtn.setVisibility(View.GONE);
                owner.mBackBtn.setVisibility(View.VISIBLE);
            } else {
                owner.mListener.onPickData(owner.mKey, category);
                owner.dismiss();
            }
        }
    }
}
