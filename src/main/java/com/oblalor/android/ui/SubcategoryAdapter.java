/*
 * Renders a subcategory list in which each row shows one name. When setListType was given 100 the
 * items are Category objects, otherwise FilterItem objects, and both use the same row layout. A
 * row is inflated only when no convertView is passed, and the item is then kept as its tag. If the
 * item at a position is null, the passed convertView is returned unchanged.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.secondhand.model.Category;

public final class SubcategoryAdapter extends ListAdapterBase
{
    /**
     * Public so callers can set it. It is used only with listType 3, to pick the one filter row
     * that gets the extra label.
     */
    public int level;

    /**
     * Defaults to 0, which takes the FilterItem branch until setListType is called.
     */
    private int listType;
    
    public SubcategoryAdapter(Context context)
    {
        super(context);
    }

    /**
     * 设置列表类型
     * 
     * @param type 列表类型，为 100 时列表项为 Category
     */
    public void setListType(int type)
    {
        this.listType = type;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Category category;
        View view;
        // The cast must match the list contents, or getView throws ClassCastException.
        if (100 == this.listType)
        {
            category = (Category) this.getItem(position);
            if (category != null)
            {
                if (convertView == null)
                {
                    view = mInflater.inflate(R.layout.subcategory_list_item,
                            null);

                    view.findViewById(R.id.item_name);
                    view.setTag(category);
                }
                else
                {
                    view = convertView;
                }

                TextView nameView = (TextView) view
                        .findViewById(R.id.item_name);
                if (nameView != null)
                {
                    nameView.setText(category.getName());
                }
            }
            else
            {
                view = convertView;
            }
        }
        else
        {
            FilterItem filterItem = (FilterItem) getItem(position);
            if (filterItem != null)
            {
                filterItem.getId();
            }
            if (filterItem != null)
            {
                if (convertView == null)
                {
                    view = mInflater.inflate(R.layout.subcategory_list_item,
                            null);

                    view.findViewById(R.id.item_name);
                    view.setTag(filterItem);
                }
                else
                {
                    view = convertView;
                }

                TextView nameView = (TextView) view
                        .findViewById(R.id.item_name);
                if (nameView != null)
                {
                    // A highlighted suffix is appended only when the current city's name contains
                    // "北京", the list type is 3, level is 7 and the item id is 5. Every other row
                    // gets the bare name.
                    if (AppDataHelper.getCityInfo(GJApplication.getInstance())
                            .name.indexOf("北京") >= 0 && 3 == this.listType
                            && this.level == 7 && filterItem.getId() == 5)
                    {
                        // Html.fromHtml turns the font tags into coloured spans and the nbsp
                        // entities into two non-breaking spaces.
                        nameView.setText(Html.fromHtml("<font color='#404040'>"
                                + filterItem.getName()
                                + "</font>&nbsp;&nbsp;<font color='#FF5500'>(地图找房)</font>"));
                    }
                    else
                    {
                        nameView.setText(filterItem.getName());
                    }
                }
            }
            else
            {
                view = convertView;
            }
        }

        return view;
    }
}
