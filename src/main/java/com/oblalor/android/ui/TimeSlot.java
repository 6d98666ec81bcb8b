/*
 * Holds an hour and a minute, and also serves as a Comparator that orders slots by hour and then
 * minute, so any instance can sort a list of them. equals and hashCode compare the same two
 * fields, so equal slots always get the same hash.
 */
package com.oblalor.android.ui;

import java.util.Comparator;

public final class TimeSlot implements Comparator
{
    public int hour;
    public int minute;

    @Override
    public int compare(Object object1, Object object2)
    {
        TimeSlot first = (TimeSlot) object1;
        TimeSlot second = (TimeSlot) object2;

        if (first.hour == second.hour && first.minute == second.minute)
        {
            return 0;
        }
        else
        {
            // The later hour wins; with equal hours the later minute wins, so 10:05 sorts after
            // 9:59.
            if (first.hour > second.hour || (first.hour == second.hour && first.minute > second.minute))
            {
                return 1;
            }

            return -1;
        }
    }
    
    public TimeSlot(int hour, int min)
    {
        this.hour = hour;
        this.minute = min;
    }

    @Override
    public final int hashCode()
    {
        // Example: 9:30 hashes to (9 + 31) * 31 + 30 = 1270.
        return ((hour + 31) * 31 + minute);
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean result;
        if (obj == null)
        {
            result = false;
        }
        else if (getClass() != obj.getClass())
        {
            result = false;
        }
        else
        {
            TimeSlot ts = (TimeSlot) obj;
            result = hour != ts.hour ? false : minute == ts.minute;
        }

        return result;
    }
}
