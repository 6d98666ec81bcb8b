package com.oblalor.android.ui;

import com.oblalor.android.data.DataListener;

/**
 * 用于执行返回的回调函数
 */
final class TagDataCallback implements DataListener {
    final TagPickerDialog owner;

    TagDataCallback(TagPickerDialog owner) {
        this.owner = owner;
    }

    /**
     * Registered with SecondhandTagManager by TagPickerDialog.show() and removed on dismiss.
     */
    @Override
    public final void onDataLoaded(Object data) {
        // callback executed in non ui thread so we need to switch to ui
        // thread
        this.owner.activity.runOnUiThread(new TagLoadRunnable(this, data));
    }
}
