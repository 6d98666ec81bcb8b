/*
 * Binds CarTypeItem entries from the inherited content vector into car_type_list_item rows that
 * show only a horizontally centred name, with the spelling header and the right arrow hidden. Rows
 * are recycled through a ViewHolder kept as the view's tag, so inflation and view lookups happen
 * once per row view.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.publish.model.CarTypeItem;

public class CarTypeListAdapter extends ListAdapterBase {

    public CarTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarTypeItem item = null;
        if (mContent != null) {
            Object obj = mContent.elementAt(position);
            if (obj != null && obj instanceof CarTypeItem) {
                item = (CarTypeItem) obj;
            }
        }
        // When the content is null or the position holds no CarTypeItem, the recycled view is
        // returned unbound, and it may be null.
        if (item != null) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.car_type_list_item, null);
                ViewHolder holder = new ViewHolder();
                holder.spellNameLinearLayout = (LinearLayout)convertView.findViewById(R.id.spell_name_layout);
                // The spelling header is hidden once, at inflation, and never shown again here, so
                // recycled rows keep it hidden.
                holder.spellNameLinearLayout.setVisibility(View.GONE);
                holder.spellTextView = (TextView)convertView.findViewById(R.id.spell_text);
                holder.nameTextView = (TextView)convertView.findViewById(R.id.name_text);
                holder.rightArrow = (ImageView)convertView.findViewById(R.id.right_arrow);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder)convertView.getTag();
            holder.nameTextView.setText(item.name);
            holder.nameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.rightArrow.setVisibility(View.GONE);
        }
        return convertView;
    }

}
