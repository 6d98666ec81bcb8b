package com.oblalor.android.control;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.GJApplication;

/**
 * Phone row and call bar of a broker shop: counts the click and opens the dialer with the
 * number; the call bar passes no number and uses the shop's once it is loaded.
 */
final class PhoneClickListener implements View.OnClickListener {
    final BaseShopActivity activity;
    final int eventId;
    final String phone;

    PhoneClickListener(BaseShopActivity activity, int eventId, String phone) {
        this.activity = activity;
        this.eventId = eventId;
        this.phone = phone;
    }

    @Override
    public final void onClick(View v) {
        GJApplication.getTracker().trackEvent(eventId);
        String number = phone != null ? phone : activity.shopInfo != null ? activity.shopInfo.phone : null;
        if (TextUtils.isEmpty(number)) {
            activity.toast("没有留电话号码");
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replaceAll(" ", ""))));
    }
}
