/*
 * Adapter for the xiaoqu picker list. Each row shows only a name, but the type of the items
 * depends on the list level. Rows are recycled through a holder stored in the view tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.oblalor.android.lifeservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.city.AreaNode;
import com.oblalor.android.data.city.ChildItem;
import com.oblalor.android.data.datamodel.Xiaoqu;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

public final class CityListAdapter extends ListAdapterBase {
	private boolean useTypedItems;
	private int listType;

	public CityListAdapter(Context context, Vector vector, int type, boolean typed) {
		super(context, vector);
		useTypedItems = false;
		listType = 0;
		listType = type;
		useTypedItems = typed;
	}

	@Override
    public final View getView(int index, View view, ViewGroup parent) {
        View ret = view;
        CityViewHolder cityViewHolder;

        if(view == null) {
            ret = mInflater.inflate(R.layout.activity_city_listview_item, parent, false);
            cityViewHolder = new CityViewHolder(this);
            cityViewHolder.titleLayout = (LinearLayout)ret.findViewById(R.id.city_all_title);
            cityViewHolder.nameText = (TextView)ret.findViewById(R.id.activity_city_listview_item_textview);
            cityViewHolder.divider = (ImageView)ret.findViewById(R.id.city_divider_line);
            cityViewHolder.titleLayout.setVisibility(View.GONE);
            cityViewHolder.divider.setVisibility(View.VISIBLE);
            ret.setTag(cityViewHolder);
        }

        cityViewHolder = (CityViewHolder)ret.getTag();
        Object obj = mContent.elementAt(index);
        // Typed lists pick the cast by listType: 0 is AreaNode, 1 is ChildItem, and 2 falls
        // through to Xiaoqu. Untyped lists always hold Xiaoqu.
        if(useTypedItems) {
        	if(listType == 0) {
        		AreaNode xiaoquLevel1 = (AreaNode)obj;
                cityViewHolder.nameText.setText(xiaoquLevel1.name);
                return ret;
        	} else if(listType == 1) {
        		ChildItem xiaoquLevel2 = (ChildItem)obj;
                cityViewHolder.nameText.setText(xiaoquLevel2.name);
                return ret;
        	} else if(listType != 2) {
        		return ret;
        	}
        }
        Xiaoqu result = (Xiaoqu)obj;
        cityViewHolder.nameText.setText(result.name);
		return ret;
	}

}
