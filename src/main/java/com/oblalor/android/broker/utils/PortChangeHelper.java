/*
 * Writes the changed flag synchronously into "life-generic"; passing false clears a flag set
 * earlier. The context is held for the helper's lifetime.
 */
package com.oblalor.android.broker.utils;

import android.content.Context;

import com.oblalor.android.broker.activity.FreePortManageActivity;

/**
 * 记下免费端口开关有变（"life-generic" 的 FreePortManageActivity.freePortChangeTagKey），房源页据此重新取数
 */
public final class PortChangeHelper {
    private final Context context;

    public PortChangeHelper(Context context) {
        this.context = context;
    }

    public void notifyChanged(boolean changed) {
        context.getSharedPreferences("life-generic", Context.MODE_PRIVATE).edit()
                .putBoolean(FreePortManageActivity.freePortChangeTagKey, changed).commit();
    }
}
