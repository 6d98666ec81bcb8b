/*
 * Handles a tap on a banner page. It logs analytics event 533 with the tapped promo block's title
 * and opens GjOperateActivity for that block.
 */
package com.oblalor.android.secondhand.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GjOperateActivity;
import com.oblalor.android.secondhand.model.PromoBlock;

final class OperateClickListener implements AdapterView.OnItemClickListener {

    private final SecondHandActivity activity;

    OperateClickListener(SecondHandActivity secondHandActivity) {
        activity = secondHandActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The block comes from the view's tag under the secondhand_yunying id, not from position
        // i. Every banner page view must therefore carry that tag before it is tapped, or getTitle
        // is called on null.
        PromoBlock item = (PromoBlock) view.getTag(R.id.secondhand_yunying);
        ClientApplication.getAnalyticsTracker().trackEventWithLabel(533, item.getTitle());
        Intent intent = new Intent();
        intent.setClass(activity.context, GjOperateActivity.class);
        // The block itself is stored in the AppDataHelper cache under a fresh timestamp, and only that key goes
        // in the intent as "key".
        final String timestamp = AppDataHelper.nextTimestamp();
        AppDataHelper.putCache(timestamp, item);
        intent.putExtra("key", timestamp);
        activity.startActivity(intent);
    }
}
