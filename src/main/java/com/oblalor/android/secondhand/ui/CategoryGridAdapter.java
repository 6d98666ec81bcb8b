/*
 * Fills a grid of second-hand categories from the inherited mContent vector, one Category per
 * cell, with an icon looked up by the category's numeric id and the category's name. The static
 * iconResIds table maps ids to drawables and is built once when the class loads. getView binds
 * each cell and getItemId reports the same id parsed as a long, so both depend on each id being a
 * decimal number.
 */
package com.oblalor.android.secondhand.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.secondhand.model.Category;

import java.util.Vector;

public final class CategoryGridAdapter extends ListAdapterBase {
    private Context context;

    public CategoryGridAdapter(Context context, Vector aContent) {
	super(context, aContent);
	this.context = context;
    }

    /**
     * Keyed by category id and shared by every instance; SparseIntArray.get returns 0 for an id
     * with no entry, so such categories get resource id 0.
     */
    private static SparseIntArray iconResIds = new SparseIntArray();

    // Icon for each category id
    static {
	iconResIds.put(583, R.drawable.secondhand_appliance);
	iconResIds.put(584, R.drawable.secondhand_furniture);
	iconResIds.put(585, R.drawable.secondhand_daily_necessities);
	iconResIds.put(586, R.drawable.secondhand_digital_products);
	iconResIds.put(587, R.drawable.secondhand_mobile);
	iconResIds.put(588, R.drawable.secondhand_pc);	
	iconResIds.put(698, R.drawable.secondhand_ibm);	
	iconResIds.put(589, R.drawable.secondhand_mobile_number);
	
	iconResIds.put(590, R.drawable.secondhand_office_equipment);
	iconResIds.put(591, R.drawable.secondhand_healthcare);
	iconResIds.put(592, R.drawable.secondhand_artware);

	iconResIds.put(593, R.drawable.secondhand_mother_to_child);
	iconResIds.put(596, R.drawable.secondhand_dress);
	iconResIds.put(597, R.drawable.secondhand_book);
	iconResIds.put(598, R.drawable.secondhand_hairdressing);
	iconResIds.put(600, R.drawable.secondhand_gift);
	

	iconResIds.put(696, R.drawable.secondhand_complimentary);    		
	iconResIds.put(697, R.drawable.secondhand_freeexchange);
		
	
	
	iconResIds.put(582, R.drawable.secondhand_mixed);

    }

    /**
     * Convert views are inflated from mContext, which comes from ListAdapterBase, and are reused
     * as they are when the grid supplies one.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
	// The category is bound on every call, for new and recycled views. It is then stored as the
	// view's tag, which click handlers can read back.
	if (convertView == null) {
	    LayoutInflater inflater = LayoutInflater.from(mContext);
	    convertView = inflater.inflate(R.layout.secondhand_firsttag_gridview_item, null);
	}
	ImageView icon = (ImageView) convertView.findViewById(R.id.title);
	TextView text = (TextView) convertView.findViewById(R.id.name);
	// Drawable alpha runs from 0 to 255, so 100 makes the name's background about 40% opaque.
	text.getBackground().setAlpha(100);

	Category aCategory = (Category) mContent.elementAt(position);
	// An empty id clears both the icon and the name. Otherwise the id must parse as an
	// int, or parseInt throws NumberFormatException.
	if (!(TextUtils.isEmpty(aCategory.getId()))) {
	    // Example: id "587" parses to 587 and selects secondhand_mobile; an id such as "999" that
	    // is absent from the table passes 0 to setImageResource.
	    icon.setImageResource(iconResIds.get(Integer.parseInt(aCategory.getId())));
	    text.setText(aCategory.getName());
	} else {
	    icon.setImageDrawable(null);
	    text.setText("");
	}
	convertView.setTag(aCategory);
	return convertView;
    }

    /**
     * Unlike getView, no empty check is made here, so an empty or non-numeric id throws
     * NumberFormatException from parseLong.
     */
    @Override
    public final long getItemId(int position) {
	Category points = (Category) mContent.elementAt(position);	
	return Long.parseLong(points.getId());
    }

}
