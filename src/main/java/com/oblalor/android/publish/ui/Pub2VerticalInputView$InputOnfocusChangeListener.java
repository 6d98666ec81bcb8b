package com.oblalor.android.publish.ui;

import android.text.TextUtils;
import android.view.View;

/**
 * Any blur rechecks both inputs, not only the one that lost focus.
 */
class Pub2VerticalInputView$InputOnfocusChangeListener implements View.OnFocusChangeListener {

    final Pub2VerticalInputView verticalView;

    Pub2VerticalInputView$InputOnfocusChangeListener(final Pub2VerticalInputView verticalInputView) {
        this.verticalView = verticalInputView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            this.verticalView.checkData();
        } else {
            if (v.equals(this.verticalView.inputEditText1)) {
                View tagView = (View) v.getTag();
                // The error view is showing only if the last check failed for this input. In that
                // case it is hidden, and the tip is shown if text was entered.
                if (tagView.isShown()) {
                    tagView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(this.verticalView.tag1)) {
                        this.verticalView.showWindow(v);

                        // Hides the tip after 3000 ms. isShowing is checked because an outside
                        // touch may already have closed it. Since the popup is shared, an earlier
                        // timer can close a newer tip.
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(verticalView.popupWindow.isShowing()){
                                    try {
                                        verticalView.popupWindow.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        },3000);
                    }
                }
            } else if (v.equals(this.verticalView.inputEditText2)) {
                // Same handling for the second input, using tag2.
                View tagView = (View) v.getTag();
                if (tagView.isShown()) {
                    tagView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(this.verticalView.tag2)) {
                        this.verticalView.showWindow(v);

                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(verticalView.popupWindow.isShowing()){
                                    try {
                                        verticalView.popupWindow.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        },3000);
                    }
                }
            }
        }
    }
}
