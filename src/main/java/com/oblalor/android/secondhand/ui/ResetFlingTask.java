/*
 * Clears the owning activity's visible flag on the Timer's background thread, then cancels itself
 * so it cannot run again.
 */
package com.oblalor.android.secondhand.ui;

import java.util.TimerTask;

final class ResetFlingTask extends TimerTask {
    final GuideGallery gallery;

    ResetFlingTask(GuideGallery gallery) {
        super();
        this.gallery = gallery;
    }

    @Override
    public final void run() {	
	this.gallery.activity.visible = false;
	cancel();
    }
}
