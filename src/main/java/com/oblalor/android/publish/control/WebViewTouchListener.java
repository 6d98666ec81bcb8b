/*
 * Gives the touched view focus if it lacks it. It returns false so the WebView still handles the
 * touch itself, such as scrolling or tapping a field.
 */
package com.oblalor.android.publish.control;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸网页时让它取得焦点，页面里的输入框才能弹出键盘
 */
final class WebViewTouchListener implements View.OnTouchListener {
    final TopConditionDes activity;

    WebViewTouchListener(TopConditionDes activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }
}
