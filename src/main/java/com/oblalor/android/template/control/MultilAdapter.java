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

import org.json.JSONObject;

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
        // Content is bound only when a new row is created. A convertView passed in is returned
        // unchanged.
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.item_multi, null);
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
                // Tag rows start checked, and creating a row registers the tag with the activity's
                // price and name maps.
                view.setTag(R.id.tc_add_obj, typeInfo);
                view.setTag(R.id.tc_add_status, Boolean.valueOf(true));
                final JSONObject priceJson = typeInfo.getPriceJson();
                if (activity.jsonMaps == null) {
                    activity.jsonMaps = new HashMap();
                }

                activity.jsonMaps.put(city_id_tag_cate, priceJson);

                if (activity.tagid_names == null) {
                    activity.tagid_names = new HashMap();
                }
                activity.tagid_names.put(city_id_tag_cate,
                        typeInfo.getCateText());

            }
        }

        return view;
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

}
