/*
 * Slides the second child sideways over the first with a finger swipe, to show or hide it. All
 * children are stacked at the origin. Only child 1 moves, through its scroll offset: it follows
 * the finger in onTouchEvent, or the shared Scroller animates it and computeScroll applies each
 * step. dispatchTouchEvent decides on ACTION_DOWN whether a swipe may start. onInterceptTouchEvent
 * takes the gesture from the children once a swipe is fast enough, and onTouchEvent settles the
 * panel open or closed on release. The 0/1 flags opened, animating and swiping carry the state of
 * one gesture between these three handlers.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.oblalor.android.GJApplication;

public class FlipperLayout extends ViewGroup {
    /**
     * Animates child 1's horizontal scroll offset. computeScroll copies its position each frame,
     * so every startScroll is followed by invalidate.
     */
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * top and extent mark a vertical band in which a touch cannot start a swipe. An extent of 0
     * means there is no band.
     */
    private int top;
    private int extent;
    private int halfWidth;
    /**
     * Pixel width of child 1 left showing when open. It is also the right-edge strip where a touch
     * can start closing the panel.
     */
    private int edgeWidth = 54;
    /**
     * opened, animating and swiping each hold 0 or 1 and are compared only with those values.
     */
    private int opened = 0;
    private int animating = 0;
    private int swiping = 0;
    private int velocityX = 0;
    /**
     * Set when a touch lands on the right-edge strip while the panel is open. A release with the
     * flag still set closes the panel, but any move that reaches onInterceptTouchEvent clears it,
     * so only a tap closes it this way.
     */
    private boolean pendingClose = false;
    private FlipperListener listener;
    /**
     * Swipes start only while this equals "catalog".
     */
    private String catalogTag = "catalog";
    private float downX = 0.0f;
    private float downY = 0.0f;

    public FlipperLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        scroller = new Scroller(context);
    }

    public FlipperLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        scroller = new Scroller(context);
    }

    /**
     * Gives every child the top-left corner and its measured size and ignores the parent's own
     * bounds. Sliding is done by scrolling child 1, not by moving its layout position.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            int measuredHeight = childAt.getMeasuredHeight();
            childAt.layout(0, 0, childAt.getMeasuredWidth(), measuredHeight);
        }
    }

    /**
     * Each child is measured with the parent's own specs, so each one can fill the whole layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Runs before the intercept and touch handlers and sees every event. It records the down
     * point, decides whether a swipe may start, and feeds the velocity tracker used by the other
     * handlers.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // While a settle animation is still running, the down event is refused, so no new
                // gesture can begin mid-animation.
                this.animating = scroller.isFinished() ? 0 : 1;
                this.downX = ev.getX();
                this.downY = ev.getY();
                if (this.animating != 0) {
                    return false;
                }
                int x = (int) ev.getX();
                int width = this.getWidth();
                this.halfWidth = width / 2;
                // a swipe starts in the left half outside the band from top to top + extent,
                // or at the right edge while opened
                boolean startsSwipe = false;
                // Example with a width of 1080 and no band: when closed, a down at x = 300 (at
                // most 540) starts a swipe.
                if (x <= this.halfWidth) {
                    float y = ev.getY();
                    boolean outsideBand = this.extent == 0 || y < this.top || y > this.extent + this.top;
                    if (outsideBand && this.opened == 0 && this.animating == 0) {
                        startsSwipe = true;
                    }
                }
                // Example with a width of 1080 and an edgeWidth of 54: when open, a down at x =
                // 1040 (at least 1026) starts a swipe and arms pendingClose.
                if (!startsSwipe && x >= width - this.edgeWidth && this.opened == 1 && this.animating == 0) {
                    startsSwipe = true;
                }
                // Any down that does not start a swipe clears both flags, so nothing from an
                // earlier gesture carries over.
                if (startsSwipe && "catalog".equals(this.catalogTag)) {
                    if (this.opened == 1) {
                        this.pendingClose = true;
                    }
                    this.swiping = 1;
                    break;
                }
                this.pendingClose = false;
                this.swiping = 0;
                break;
            }
            // The tracker is recycled on each release and obtained again on the next event. A
            // pending tap-close animates the offset back to 0 over 800 ms.
            case MotionEvent.ACTION_UP: {
                this.recycleVelocityTracker();
                if (!this.pendingClose) break;
                this.pendingClose = false;
                this.opened = 0;
                this.scroller.startScroll(this.getChildAt(1).getScrollX(), 0, -this.getChildAt(1).getScrollX(), 0, 800);
                this.invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                this.velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
                // While a swipe is active and the finger is inside the right-edge strip, the event
                // is consumed here and never reaches the children.
                if (this.swiping != 1 || this.getWidth() - (int) ev.getX() >= this.edgeWidth) break;
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = true;
        this.trackVelocity(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.animating = this.scroller.isFinished() ? 0 : 1;
                if (this.animating != 1) break;
                return false;
            }
            // Ratio example: with dx = 30 and dy = 20, 30 × 0.6 − 20 = −2 < 0, so the move counts
            // as vertical. This check applies only to a swipe that starts from closed.
            case MotionEvent.ACTION_MOVE: {
                this.velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
                this.pendingClose = false;
                // a mostly vertical move cancels the swipe
                if (Math.abs(ev.getX() - this.downX) * 0.6 - Math.abs(ev.getY() - this.downY) < 0.0 && this.opened == 0 && this.swiping == 1 && this.animating == 0) {
                    this.pendingClose = false;
                    this.swiping = 0;
                }
                // Velocity is in pixels per second, set by the units of 1000 in
                // computeCurrentVelocity. Past 200, the gesture goes to onTouchEvent.
                if (this.swiping == 1 && Math.abs(this.velocityTracker.getXVelocity()) > 200.0f) {
                    return intercept;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                this.recycleVelocityTracker();
                // An active swipe on an open panel takes the release, so onTouchEvent can settle
                // it.
                if (this.swiping == 1 && this.opened == 1) {
                    return intercept;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Handles the intercepted gesture. Moves drag child 1, and the release snaps it open or
     * closed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        this.trackVelocity(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.animating = this.scroller.isFinished() ? 0 : 1;
                if (this.animating != 1) break;
                return false;
            }
            case MotionEvent.ACTION_UP: {
                if (this.swiping == 1) {
                    // Settling rule: a fling faster than 2000 px/s decides the direction, taking
                    // 250 ms. Otherwise the release point decides, taking 800 ms: the left half
                    // closes and the right half opens.
                    if (this.velocityX > 2000) {
                        this.opened = 1;
                        // Opening ends at a scrollX of −(width − edgeWidth). Example with width
                        // 1080 and scrollX −600: dx = −(1080 − 600 − 54) = −426, which ends at
                        // −1026.
                        this.scroller.startScroll(this.getChildAt(1).getScrollX(), 0, -(this.getWidth() - Math.abs(this.getChildAt(1).getScrollX()) - this.edgeWidth), 0, 250);
                        this.invalidate();
                    } else if (this.velocityX < -2000) {
                        this.opened = 0;
                        this.scroller.startScroll(this.getChildAt(1).getScrollX(), 0, -this.getChildAt(1).getScrollX(), 0, 250);
                        this.invalidate();
                    } else if (ev.getX() < this.getWidth() / 2) {
                        this.opened = 0;
                        this.scroller.startScroll(this.getChildAt(1).getScrollX(), 0, -this.getChildAt(1).getScrollX(), 0, 800);
                        this.invalidate();
                    } else {
                        this.opened = 1;
                        this.scroller.startScroll(this.getChildAt(1).getScrollX(), 0, -(this.getWidth() - Math.abs(this.getChildAt(1).getScrollX()) - this.edgeWidth), 0, 800);
                        this.invalidate();
                    }
                    if (this.opened == 1) {
                        GJApplication.getInstance().trackEvent(833);
                    }
                }
                if (this.listener != null) {
                    FlipperListener listener = this.listener;
                    int opened = this.opened;
                }
                break;
            }
            // velocityX keeps the last horizontal speed for the release decision. scrollTo(−x)
            // puts child 1's left edge under the finger.
            case MotionEvent.ACTION_MOVE: {
                this.velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
                this.velocityX = (int) this.velocityTracker.getXVelocity();
                this.getChildAt(1).scrollTo(-(int) ev.getX(), 0);
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Each frame copies the Scroller's current position to child 1 and requests another frame
     * until the animation finishes.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (this.scroller.computeScrollOffset()) {
            this.getChildAt(1).scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
        }
    }

    /**
     * Creates the tracker lazily, because it is recycled and set to null on every release.
     */
    private void trackVelocity(MotionEvent event) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }
}
