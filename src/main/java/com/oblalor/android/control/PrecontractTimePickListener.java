/*
 * Confirms a time chosen on two wheels, reading the hour from yearWheel and the minute from
 * monthWheel, and applies it according to mode. Mode 0 sets the start time. Mode 1 rewrites the
 * noRefreshList entry at index, and mode 2 rewrites the generateList entry at index. In each mode,
 * a time earlier than startHour:startMinute is refused with a toast and the dialog stays open.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.ui.TimeSlot;

final class PrecontractTimePickListener implements android.view.View.OnClickListener {

    PrecontractTimePickListener(PrecontractRefreshActivity precontractRefreshActivity, int i, int j) {
        activity = precontractRefreshActivity;
        mode = i;
        index = j;
    }

    @Override
    public void onClick(View view) {
    	// Wheel positions are used directly as hour and minute values.
    	int i = activity.yearWheel.getCurrentItem();
    	int j = activity.monthWheel.getCurrentItem();
    	if(mode == 0)
    	{
    		// A time passes when it is not earlier than the start, comparing hours first. With a
    		// start of 14:30, both 15:00 and 14:30 pass while 14:29 fails.
    		if(i > activity.startHour || i == activity.startHour && j >= activity.startMinute)
    		{
    			activity.startHour = i;
    			activity.startMinute = j;
    			// Formatted as a two-digit hour and minute with 时 and 分 suffixes, so 9 and 5
    			// become 09时-05分.
    			activity.timeTextView.setText((new StringBuilder()).append(String.format("%02d", new Object[] {
    				Integer.valueOf(activity.startHour)
    			})).append("时-").append(String.format("%02d", new Object[] {
    				Integer.valueOf(activity.startMinute)
    			})).append("分").toString());
    			activity.timeDialog.dismiss();
    		} else
    		{
    			activity.toast("\u8d77\u59cb\u65f6\u95f4\u9700\u8981\u81f3\u5c11\u5728\u670d\u52a1\u5668\u5f53\u524d\u65f6\u95f4\u57fa\u7840\u4e0a\u5ef6\u8fdf5\u5206\u949f");
    		}
    	} else
    	if(mode == 1)
    	{
    		if(i > activity.startHour || i == activity.startHour && j >= activity.startMinute)
    		{
    			TimeSlot timeslot = new TimeSlot(i, j);
    			// Mode 1 refuses a time already present in noRefreshList, which relies on
    			// TimeSlot.equals.
    			if(!activity.noRefreshList.contains(timeslot))
    			{
    				activity.endHour = i;
    				activity.endMinute = j;
    				activity.timeTextView.setText((new StringBuilder()).append(String.format("%02d", new Object[] {
    					Integer.valueOf(activity.endHour)
    				})).append("时-").append(String.format("%02d", new Object[] {
    					Integer.valueOf(activity.endMinute)
    				})).append("分").toString());
    				// The slot is edited in place and the adapter is notified so the list redraws.
    				TimeSlot timeslot1 = (TimeSlot)activity.noRefreshList.get(index);
    				timeslot1.hour = activity.endHour;
    				timeslot1.minute = activity.endMinute;
    				activity.noRefreshAdapter.notifyDataSetChanged();
    				activity.timeDialog.dismiss();
    			} else
    			{
    				activity.toast("\u8fd9\u4e2a\u65f6\u95f4\u5df2\u7ecf\u6709\u4e86");
    			}
    		} else
    		{
    			activity.toast("\u8fd9\u4e2a\u65f6\u95f4\u5df2\u7ecf\u8fc7\u4e86");
    		}
    	} else
    	if(mode == 2)
    	{
    		// endHour and endMinute take the wheel values before validation, so they keep them
    		// even when the time is refused.
    		activity.endHour = activity.yearWheel.getCurrentItem();
    		activity.endMinute = activity.monthWheel.getCurrentItem();
    		if(i > activity.startHour || i == activity.startHour && j >= activity.startMinute)
    		{
    			TimeSlot timeslot2 = new TimeSlot(i, j);
    			// Mode 2 checks both generateList and noRefreshList for duplicates, while mode 1
    			// checks only noRefreshList.
    			if(!activity.generateList.contains(timeslot2) && !activity.noRefreshList.contains(timeslot2))
    			{
    				activity.endHour = i;
    				activity.endMinute = j;
    				activity.timeTextView.setText((new StringBuilder()).append(String.format("%02d", new Object[] {
    					Integer.valueOf(activity.endHour)
    				})).append("时-").append(String.format("%02d", new Object[] {
    					Integer.valueOf(activity.endMinute)
    				})).append("分").toString());
    				TimeSlot timeslot3 = (TimeSlot)activity.generateList.get(index);
    				timeslot3.hour = activity.endHour;
    				timeslot3.minute = activity.endMinute;
    				activity.generateAdapter.notifyDataSetChanged();
    				activity.timeDialog.dismiss();
    			} else
    			{
    				activity.toast("\u540c\u6837\u7684\u65f6\u95f4\u5df2\u7ecf\u5b58\u5728\uff01");
    			}
    		} else
    		{
    			activity.toast("\u8fd9\u4e2a\u65f6\u95f4\u5df2\u7ecf\u8fc7\u53bb\u4e86\uff01");
    		}
    	}
    }

    final PrecontractRefreshActivity activity;
    final int mode;
    final int index;
}
