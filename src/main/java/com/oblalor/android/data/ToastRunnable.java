/*
 * Shows a message on a toast built from the custom_toast_view layout, run on the main thread by
 * AppDataHelper.showToastWithDuration. The first run creates the shared AppDataHelper.toast with
 * the context it was given. Later runs only change that toast's text and duration, so every
 * message goes through one Toast instance.
 */
package com.oblalor.android.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.broker.R;

final class ToastRunnable implements Runnable {
    final int duration;
    final Context context;
    final String message;

    ToastRunnable(Context context, String message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public final void run() {
        // The layout is inflated only once, with the first caller's context; later contexts are
        // used only for this check.
        if (AppDataHelper.toast == null) {
            AppDataHelper.toast = new Toast(this.context);
            // The layout is inflated without a parent because the toast owns the view.
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.custom_toast_view, null);
            ((TextView) layout.findViewById(R.id.toast_textview)).setText(this.message);
            AppDataHelper.toast.setView(layout);
            AppDataHelper.toast.setDuration(this.duration);
        } else {
            ((TextView) AppDataHelper.toast.getView().findViewById(R.id.toast_textview)).setText(this.message);
            AppDataHelper.toast.setDuration(this.duration);
        }
        // The toast is shown again for every message, whether new or reused.
        AppDataHelper.toast.show();
    }
}
