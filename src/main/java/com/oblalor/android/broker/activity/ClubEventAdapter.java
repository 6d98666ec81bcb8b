/*
 * Shows the club screen's events list in a list view. The list is read on every call, so
 * ClubEventsCallback can refill it in place and then notify this adapter.
 */
package com.oblalor.android.broker.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.net.response.ClubEventListResponse.ClubEvent;

/**
 * 俱乐部活动列表：标题和时间
 */
final class ClubEventAdapter extends BaseAdapter {
    final BrokerClubActivity activity;

    ClubEventAdapter(BrokerClubActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.events.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so they change whenever the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only its two texts are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_club_event, parent, false);
        }
        // getItem casts without a check, so events must hold only ClubEvent objects.
        ClubEvent event = (ClubEvent) getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_club_event_title)).setText(event.title);
        ((TextView) convertView.findViewById(R.id.txt_club_event_time)).setText(event.time);
        return convertView;
    }
}
