package com.oblalor.android.control;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Navigation button of AddressMapActivity: hands the shown point to a map app through a geo: view
 * intent. Without such an app a toast says so.
 */
final class NaviTask implements Runnable {
    final AddressMapActivity activity;

    NaviTask(AddressMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String point = activity.center.latitude + "," + activity.center.longitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.toast("没有可用的导航应用");
        }
    }
}
