/*
 * Lists TimeSlot values as rows of text, reusing each row's TimeViewHolder from its tag. An
 * adapter built with value false draws every row with the grey, inactive background and text
 * colour.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

public final class TimeSlotAdapter extends ListAdapterBase
{
    private boolean enabled = true;

    public TimeSlotAdapter(Context context, Vector vector, boolean value)
    {
        super(context, vector);
        this.enabled = value;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup)
    {
        TimeViewHolder holder;
        TimeSlot timeSlot;
        if (view == null)
        {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_precontract_refresh_text, viewGroup, false);
            holder = new TimeViewHolder(this);
            holder.timeText = (TextView) view
                    .findViewById(R.id.time_text_view);

            // The grey style is applied only when a row is inflated, and recycled rows keep it.
            // This holds because enabled never changes after construction.
            if (!enabled)
            {
                holder.timeText
                        .setBackgroundResource(R.drawable.spinner2_bg_normal);
                holder.timeText.setTextColor(mContext.getResources()
                        .getColorStateList(R.color.low_gray));
            }

            view.setTag(holder);
        }
        else
        {
            holder = (TimeViewHolder) view.getTag();
        }

        timeSlot = (TimeSlot) mContent.get(position);
        // Both fields are zero padded to two digits, so hour 9 and minute 5 show as 09时-05分.
        holder.timeText.setText(String.format("%02d", timeSlot.hour) + "时-"
                + String.format("%02d", timeSlot.minute) + "分");
        return view;
    }
}
