/*
 * Data callback for the house list that can be called off the UI thread. It posts the raw result
 * to the UI thread, where HouseDataUpdateRunnable applies it.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.data.loader.DataCallback;

final class HouseDataCallback implements DataCallback {

    final MyHouseListActivity activity;

    HouseDataCallback(MyHouseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object object) {
        activity.runOnUiThread(new HouseDataUpdateRunnable(this, object));
    }

}
