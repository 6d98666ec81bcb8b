package com.oblalor.android.control;

/**
 * Closes the register form's error popup a while after it was shown.
 */
final class DismissPopupRunnable implements Runnable {
    final RegisterActivity activity;

    DismissPopupRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.errorPopup != null && activity.errorPopup.isShowing()) {
            activity.errorPopup.dismiss();
        }
    }
}
