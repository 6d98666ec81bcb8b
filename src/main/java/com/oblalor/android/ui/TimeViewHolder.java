/*
 * Caches a time slot row's text view, stored as the row's tag.
 */
package com.oblalor.android.ui;

import android.widget.TextView;

final class TimeViewHolder
{
    final TimeSlotAdapter adapter;
    TextView timeText;
    
    TimeViewHolder(TimeSlotAdapter timeslotadapter)
    {
        adapter = timeslotadapter;
    }
}
