/*
 * Runs a background loop that, about every 1.5 seconds until the activity finishes, wakes a paused
 * SlideTask whenever the activity's visible flag is false, then sets that flag to true.
 */
package com.oblalor.android.secondhand.control;

final class SlideThread extends Thread {

    final SecondHandActivity activity;

    SlideThread(SecondHandActivity secondHandActivity) {
        activity = secondHandActivity;
    }

    @Override
    public final void run() {
        while (!activity.isFinishing()) {
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
            // notifyAll needs the task's monitor, the same lock SlideTask.run holds while waiting,
            // so slideTask must be non-null before this thread starts.
            synchronized (activity.slideTask) {
                if (!activity.visible) {
                    activity.slideTask.enabled = true;
                    activity.slideTask.notifyAll();
                }
            }
            activity.visible = true;
        }
    }
}
