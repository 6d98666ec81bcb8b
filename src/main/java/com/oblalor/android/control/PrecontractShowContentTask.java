/*
 * Posted as soon as a times reply has errCode 0. It hides the progress bar layout and shows the
 * refresh and repeat layouts, ahead of the task that fills the time lists.
 */
package com.oblalor.android.control;

import android.view.View;

final class PrecontractShowContentTask implements Runnable {
    final PrecontractTimesResponseHandler handler;

    PrecontractShowContentTask(PrecontractTimesResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.progressBarLayout.setVisibility(View.GONE);
        handler.activity.precontractRefreshLayout.setVisibility(View.VISIBLE);
        handler.activity.repeatLayout.setVisibility(View.VISIBLE);
    }
}
