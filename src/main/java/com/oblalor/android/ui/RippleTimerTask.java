/*
 * One tick of the ripple animation, meant to run over and over on a Timer. It changes the owner
 * view's radii, alphas and paints directly from the timer thread and then asks for a redraw with
 * postInvalidate.
 */
package com.oblalor.android.ui;

import java.util.TimerTask;

/**
 * 波纹动画的一帧：外圈每次扩大1像素并逐渐变淡，到最大半径后回到中间重新开始；
 * 最新的一圈走出一个间隔后放出下一圈
 */
final class RippleTimerTask extends TimerTask {
    final RippleDiffuseView view;

    RippleTimerTask(RippleDiffuseView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Until the view has been laid out there is no size to compute radii from, so the tick is
        // skipped.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        // The geometry is computed once, on the first tick after layout.
        if (!view.ready) {
            view.updateGeometry();
            view.ready = true;
        }
        int span = view.maxRadius - view.baseRadius;
        if (span <= 0) {
            return;
        }
        // 0号是中间不动的圆
        for (int i = 1; i < view.radii.size(); i++) {
            int radius = view.radii.get(i) + 1;
            if (radius >= view.maxRadius) {
                radius = view.baseRadius;
            }
            view.radii.set(i, radius);
            // Alpha falls linearly from 255 at the base radius to 0 at the maximum; with base 20
            // and maximum 120, a ring at radius 70 gets 255*50/100 = 127.
            view.alphas[i] = 255 * (view.maxRadius - radius) / span;
            view.paints[i].setAlpha(view.alphas[i]);
        }
        int newest = view.radii.get(view.radii.size() - 1);
        // A spare ring is released when only the center circle is left, or when the newest ring
        // has moved span/ringCount pixels; with span 100 and 4 rings that is 25 pixels.
        if (!view.idleRadii.isEmpty()
                && (view.radii.size() == 1 || newest - view.baseRadius >= span / view.ringCount)) {
            view.radii.add(view.idleRadii.remove(0));
        }
        view.postInvalidate();
    }
}
