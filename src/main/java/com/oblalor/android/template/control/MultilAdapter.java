package com.oblalor.android.template.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.template.data.TopConditionCateInfo;
import com.oblalor.android.template.data.TopConditionTagCateInfo;

import java.util.HashMap;
import java.util.Vector;

/**
 * Grid adapter for the tag mode. It can also show plain categories.
 */
public class MultilAdapter extends ListAdapterBase {

    final TopConditionActivity activity;


    public MultilAdapter(TopConditionActivity activity, Context context, Vector content) {
        super(context, content);
        this.activity = activity;
    }

    @Override
    public android.view.View getView(final int position, View view,
                                      final ViewGroup parent) {
        // A new row is created only when no convertView is passed in; every row, new or recycled,
        // is bound to the item at position.
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.item_multi, null);
        }
        final TextView titleTextView = (TextView) view
                .findViewById(R.id.tc_cate_textname);
        final Object itemVectorobj = mContent.elementAt(position);
        if (itemVectorobj instanceof TopConditionCateInfo) {
            final TopConditionCateInfo typeInfo = (TopConditionCateInfo) itemVectorobj;
            titleTextView.setText(typeInfo.getCateText());
            // Plain category rows carry the info as the default tag, with no checked status.
            view.setTag(itemVectorobj);
        }
        if (itemVectorobj instanceof TopConditionTagCateInfo) {
            final TopConditionTagCateInfo typeInfo = (TopConditionTagCateInfo) itemVectorobj;
            final String city_id_tag_cate = typeInfo.getCateID();
            titleTextView.setText(typeInfo.getCateText());
            view.setTag(R.id.tc_add_obj, typeInfo);
            // The first row bound puts every tag of the grid into the activity's price and name
            // maps, so all tags start checked, those not yet scrolled into view too.
            if (activity.jsonMaps == null) {
                activity.jsonMaps = new HashMap();
                activity.tagid_names = new HashMap();
                for (final Object each : mContent) {
                    final TopConditionTagCateInfo tag = (TopConditionTagCateInfo) each;
                    activity.jsonMaps.put(tag.getCateID(), tag.getPriceJson());
                    activity.tagid_names.put(tag.getCateID(), tag.getCateText());
                }
            }
            // A row shows its tag checked while the maps hold it; a tap flips this status.
            final boolean checked = activity.jsonMaps.containsKey(city_id_tag_cate);
            view.setTag(R.id.tc_add_status, Boolean.valueOf(checked));
            view.findViewById(R.id.tc_checkbox).setBackgroundResource(
                    checked ? R.drawable.checkbox_checked : R.drawable.checkbox_normal);
        }

        return view;
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

}
