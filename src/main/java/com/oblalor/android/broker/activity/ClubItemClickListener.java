/*
 * Opens the tapped club event's page in WebViewActivity, passing the event URL and title as
 * extras.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.broker.net.response.ClubEventListResponse.ClubEvent;

/**
 * 点活动打开它的网页
 */
final class ClubItemClickListener implements AdapterView.OnItemClickListener {
    final BrokerClubActivity activity;

    ClubItemClickListener(BrokerClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Rows that are not ClubEvent, or whose url is null or empty, are ignored, so no blank
        // page opens.
        if (!(item instanceof ClubEvent) || TextUtils.isEmpty(((ClubEvent) item).url)) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("URL", ((ClubEvent) item).url);
        intent.putExtra("title", ((ClubEvent) item).title);
        activity.startActivity(intent);
    }
}
