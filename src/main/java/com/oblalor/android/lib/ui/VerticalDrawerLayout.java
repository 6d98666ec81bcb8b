/*
 * Turns a ScrollView into a vertical drawer: its children are placed in one RelativeLayout holding
 * exactly two views, a background and a foreground that slides down over it. The touch handlers
 * decide whether a vertical move belongs to the drawer. That only happens while the scroll view
 * sits at its top and has not scrolled during the gesture. During a drag the foreground's top
 * follows the finger, clamped to the background's height. On release a Scroller settles it open or
 * closed, stepped from computeScroll. setDrawerProgress places the foreground, the
 * parallax-shifted background and the shadow from one 0..1 fraction, and drawerState tells touch
 * and scroll code which phase is running.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

public class VerticalDrawerLayout extends ScrollView {

    /**
     * Starts closed. onTouchEvent consumes every event itself whenever this is not STATE_CLOSED.
     */
    private int drawerState = STATE_CLOSED;

    /**
     * Indicates the panel is closed.
     */
    private static final int STATE_CLOSED = 0;

    /**
     * Indicates the panel is being dragged.
     */
    private static final int STATE_DRAGGING = 1;

    /**
     * Indicates the panel is settling to an open or closed position.
     */
    private static final int STATE_SETTLING = 2;

    /**
     * Indicates the panel is open.
     */
    private static final int STATE_OPENED = 3;

    /**
     * The only direct child of the ScrollView; the addView overrides below route every other view
     * into it.
     */
    private RelativeLayout contentContainer;
    private int activePointerId;
    private boolean backgroundParallax = true;
    /**
     * Pixels the background is shifted up while closed (a fifth of its measured height);
     * setDrawerProgress shrinks this shift to zero as the drawer opens.
     */
    private int backgroundOffset;
    private View backgroundView;
    private View foregroundView;
    private boolean drawShadow = true;
    private DrawerStateListener stateListener;
    private int lastTouchY;
    /**
     * Set once the ScrollView has scrolled away from its top during the current gesture; from then
     * on shouldInterceptDrag refuses drawer drags until the next ACTION_DOWN clears it.
     */
    private boolean topScrolled;

    private Scroller scroller;
    /**
     * Minimum speed in pixels per second for a release to count as a fling; slower releases get a
     * distance-based settle duration instead.
     */
    private float snapVelocity;
    private float maxFlingVelocity;
    private int touchSlop;
    private VelocityTracker velocityTracker;

    private final Paint shadowPaint = new Paint();

    /**
     * Runs from 100 when closed to 255 when open; dispatchDraw paints 255 minus this, so the
     * shadow fades out as the drawer opens.
     */
    private int shadowAlpha;

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // The second Scroller argument is the interpolator that shapes the settle animation run by
        // computeScroll.
        scroller = new Scroller(context, new DrawerScrollerListener(this));

        final ViewConfiguration viewConfig = ViewConfiguration.get(context);
        touchSlop = viewConfig.getScaledTouchSlop();

        // 400 dp per second converted to pixels, e.g. density 2.0 gives 800 px/s.
        snapVelocity = getResources().getDisplayMetrics().density * 400;
        maxFlingVelocity = viewConfig.getScaledMaximumFlingVelocity();

        contentContainer = new RelativeLayout(context);
        // setFillViewport(true) above lets the ScrollView stretch this container to the viewport
        // height.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        contentContainer.setLayoutParams(lp);
        // Goes through the override below, which recognises contentContainer by identity and hands
        // it to the real ScrollView; it has to be assigned before this call.
        addView(contentContainer);
    }

    /**
     * All four addView overloads use the same rule: only contentContainer becomes a ScrollView
     * child; anything else, including children inflated from XML, is added to the container.
     */
    @Override
    public void addView(View child) {
        if (child == contentContainer) {
            super.addView(child);
        } else {
            contentContainer.addView(child);
        }

    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child == contentContainer) {
            super.addView(child, params);
        } else {
            contentContainer.addView(child, params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == contentContainer) {
            super.addView(child, index, params);
        } else {
            contentContainer.addView(child, index, params);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (child == contentContainer) {
            super.addView(child, index);
        } else {
            contentContainer.addView(child, index);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children inflated from XML have already been redirected into the container, so the count
        // is checked there, not on the ScrollView itself.
        final int childrenCount = contentContainer.getChildCount();
        if (childrenCount != 2) {
            throw new IllegalStateException(
                    "VerticalDrawerLayout must and only host two children, the first one use for the background, and the second for the foreground");
        }

        backgroundView = contentContainer.getChildAt(0);
        foregroundView = contentContainer.getChildAt(1);

        if (backgroundParallax) {
            // A spec of 0 is UNSPECIFIED on both axes, so this yields the background's natural
            // height before any layout; e.g. 500 px gives a backgroundOffset of 100 and shifts the
            // background up by 100.
            backgroundView.measure(0, 0);

            backgroundOffset = (int) (0.2F * backgroundView.getMeasuredHeight());
            backgroundView.offsetTopAndBottom(-backgroundOffset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Tops set with offsetTopAndBottom would be reset when the container lays its children out
        // again, so they are saved here and restored afterwards to keep the drawer where it was.
        final int backgroundViewBeforeTop = backgroundView.getTop();
        final int foregroundViewBeforeTop = foregroundView.getTop();

        super.onLayout(changed, l, t, r, b);

        // restore the offsets the children had before the layout pass
        final int backgroundViewAfterTop = backgroundView.getTop();
        if (backgroundViewAfterTop != backgroundViewBeforeTop) {
            backgroundView.offsetTopAndBottom(backgroundViewBeforeTop - backgroundViewAfterTop);
        }
        final int foregroundViewAfterTop = foregroundView.getTop();
        if (foregroundViewAfterTop != foregroundViewBeforeTop) {
            foregroundView.offsetTopAndBottom(foregroundViewBeforeTop - foregroundViewAfterTop);
        }
        // An open drawer whose background has no height yet keeps its foreground pinned at the
        // top.
        if (drawerState == STATE_OPENED && backgroundView.getHeight() == 0) {
            foregroundView.offsetTopAndBottom(0 - foregroundView.getTop());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (drawShadow) {
            shadowPaint.setColor(Color.argb(255 - shadowAlpha, 0, 0, 0));
            // Covers the strip above the foreground, i.e. the part of the background already
            // uncovered; when closed that strip has zero height.
            canvas.drawRect(0, 0, foregroundView.getWidth(), foregroundView.getTop(), shadowPaint);
        }
    }

    /**
     * Clamps the new foreground top to 0..background height and converts it to a fraction, e.g.
     * height 400, top 380, delta +50 gives 430, clamped to 400, progress 1.0.
     */
    private void scrollByOffset(int deltaY) {
        int foregroundViewTop = foregroundView.getTop();
        int newTop = foregroundViewTop + deltaY;
        if (newTop < 0) {
            newTop = 0;
        } else if (newTop > backgroundView.getHeight()) {
            newTop = backgroundView.getHeight();
        }

        float offset = (float) newTop / backgroundView.getHeight();
        setDrawerProgress(offset);
    }

    /**
     * Turns the fraction into absolute tops and applies the difference, since offsetTopAndBottom
     * is relative. With background height 400, backgroundOffset 100 and progress 0.5, the
     * foreground top becomes 200. The background top becomes -50 and shadowAlpha becomes 177.
     */
    private void setDrawerProgress(float slideOffset) {
        int foregroundViewTop = foregroundView.getTop();
        int newTop = (int) (backgroundView.getHeight() * slideOffset);
        foregroundView.offsetTopAndBottom(newTop - foregroundViewTop);

        if (backgroundParallax) {
            int backgroundViewTop = backgroundView.getTop();
            newTop = (int) (slideOffset * backgroundOffset) - backgroundOffset;
            backgroundView.offsetTopAndBottom(newTop - backgroundViewTop);
        }

        shadowAlpha = (int) (100 + 155 * slideOffset);

        // Redraws on the next frame so the shadow drawn in dispatchDraw matches the new positions.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean setPressed = false;

        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN: {
            activePointerId = MotionEventCompat.getPointerId(ev, 0);

            lastTouchY = (int) MotionEventCompat.getY(ev, 0);

            topScrolled = false;

            initVelocityTracker();
            velocityTracker.addMovement(ev);
            break;
        }

        case MotionEvent.ACTION_MOVE: {
            setPressed = shouldInterceptDrag(ev);
            if (setPressed) {
                ensureVelocityTracker();
                velocityTracker.addMovement(ev);
            }

            break;
        }

        default:
            break;
        }

        return setPressed ? setPressed : super.onInterceptTouchEvent(ev);
    }

    /**
     * True only at scroll position 0 with no scrolling earlier in the gesture, after more than
     * touchSlop of vertical travel. An open drawer accepts either direction, a closed one only
     * downward; while dragging or settling this returns false.
     */
    private boolean shouldInterceptDrag(MotionEvent ev) {
        if (!topScrolled && getScrollY() == 0) {
            final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
            final int currTouchY = (int) MotionEventCompat.getY(ev, index);
            final int deltaY = Math.abs(currTouchY - lastTouchY);
            if (deltaY > touchSlop) {
                if (drawerState == STATE_OPENED) {
                    return true;
                } else if (drawerState == STATE_CLOSED) {
                    // a closed drawer is only opened by dragging downwards
                    if (currTouchY > lastTouchY) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
        case MotionEvent.ACTION_DOWN: {
            activePointerId = MotionEventCompat.getPointerId(ev, 0);

            lastTouchY = (int) MotionEventCompat.getY(ev, 0);

            topScrolled = false;

            initVelocityTracker();
            velocityTracker.addMovement(ev);
            break;
        }

        case MotionEvent.ACTION_MOVE: {
            final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
            final int currTouchY = (int) MotionEventCompat.getY(ev, activePointerIndex);
            // Once dragging, every move shifts the drawer by the raw finger delta since the
            // previous move.
            if (drawerState == STATE_DRAGGING) {
                final int deltaY = currTouchY - lastTouchY;
                scrollByOffset(deltaY);
                lastTouchY = currTouchY;
            } else if (shouldInterceptDrag(ev)) {
                final int deltaY = currTouchY - lastTouchY;
                // The first drag move subtracts the slop already travelled so the drawer does not
                // jump, e.g. slop 16 and delta +24 moves it 8 px.
                int adjustDeltaY = deltaY > 0 ? deltaY - touchSlop : deltaY + touchSlop;
                scrollByOffset(adjustDeltaY);
                lastTouchY = currTouchY;
                setDrawerState(STATE_DRAGGING);
            }

            ensureVelocityTracker();
            velocityTracker.addMovement(ev);
            break;
        }

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
            if (drawerState == STATE_DRAGGING) {
                // decide whether to open or close the drawer
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // Velocity in pixels per second, capped at maxFlingVelocity by the call above.
                final int vy = (int) VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);
                // Only the sign chooses the target: any downward velocity opens the drawer; zero
                // or upward velocity closes it, whatever the current position.
                final int dstPos = vy > 0 ? backgroundView.getHeight() : 0;
                final int currPos = foregroundView.getTop();
                final int dy = dstPos - currPos;

                int minFlingVelocity = (int) snapVelocity;
                int maxFlingVelocity = (int) this.maxFlingVelocity;
                int correctedVy = 0;
                int absVy = Math.abs(vy);
                if (absVy >= minFlingVelocity) {
                    if (absVy > maxFlingVelocity) {
                        correctedVy = vy > 0 ? maxFlingVelocity : -maxFlingVelocity;
                    } else {
                        correctedVy = vy;
                    }
                }

                final int slidingRange = backgroundView.getHeight();
                int duration = 0;

                if (dy != 0) {
                    int height = getHeight();
                    int halfHeight = height / 2;
                    float distanceRatio = Math.min(1f, (float) Math.abs(dy) / height);
                    // Eases the distance with a sine around the half-height mark; a ratio of 0.5
                    // gives sin(0), so the influence equals halfHeight.
                    float distanceInfluenceForSnapDuration = halfHeight
                            + (float) Math.sin((float) ((distanceRatio - 0.5F) * (0.3F * Math.PI / 2.0F))) * halfHeight;
                    correctedVy = Math.abs(correctedVy);
                    if (correctedVy > 0) {
                        // E.g. an influence of 400 and a speed of 2000 px/s give 4 * 200 = 800 ms,
                        // which the cap below cuts to 600.
                        duration = 4 * Math.round(1000 * Math.abs(distanceInfluenceForSnapDuration / correctedVy));
                    } else {
                        // Without a fling the time grows with the share of the range left to
                        // travel, e.g. half the range gives 1.5 * 256 = 384 ms.
                        float pageDelta = (float) Math.abs(dy) / (slidingRange + 0);
                        duration = (int) ((pageDelta + 1) * 256F);
                    }
                    duration = Math.min(duration, 600);
                }
                // Animates the foreground top from its current position; with dy 0 the duration
                // stays 0. computeScroll applies the values while the state is SETTLING.
                scroller.startScroll(0, currPos, 0, dy, duration);
                invalidate();
                setDrawerState(STATE_SETTLING);

                // The tracker is recycled only after a drag; other gestures keep it and
                // initVelocityTracker clears it at the next down.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
            }
            break;
        }

        case MotionEvent.ACTION_POINTER_UP: {
            final int pointerIndex = MotionEventCompat.getActionIndex(ev);
            final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

            // When the active finger lifts, control passes to the other of the first two pointers.
            // lastTouchY is reset to its position so the next delta does not jump.
            if (pointerId == activePointerId) {
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;

                lastTouchY = (int) MotionEventCompat.getY(ev, newPointerIndex);

                activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            }
            break;
        }
        default:
            break;
        }

        // While the drawer is not closed the ScrollView never sees the event, so content cannot
        // scroll underneath a moving or open drawer.
        boolean f = drawerState != STATE_CLOSED;
        boolean ret = f ? f : super.onTouchEvent(ev);
        // Latches once the view has scrolled during this gesture, so later moves are not taken
        // over by the drawer.
        topScrolled = topScrolled || getScrollY() > 0;
        return ret;

    }

    @Override
    public void computeScroll() {
        // Only a settling drawer is driven here; in any other state the ScrollView's own scrolling
        // runs.
        if (drawerState == STATE_SETTLING) {
            boolean keepGoing = scroller.computeScrollOffset();
            int top = scroller.getCurrY();
            int dx = top - foregroundView.getTop();
            if (dx != 0) {
                float offset = (float) top / backgroundView.getHeight();
                setDrawerProgress(offset);
            }

            // Ends the animation as soon as the final position is reached, even if time remains.
            if (keepGoing && top == scroller.getFinalY()) {
                scroller.abortAnimation();
                keepGoing = false;
            }

            if (!keepGoing) {
                // The resting state is read from the position: a foreground top within 10 px of
                // zero counts as closed, anything else as open.
                setDrawerState(Math.abs(foregroundView.getTop()) < 10 ? STATE_CLOSED : STATE_OPENED);
            }

            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            super.computeScroll();
        }
    }

    private void setDrawerState(int state) {
        drawerState = state;
        if (stateListener != null) {
            DrawerStateListener listener = stateListener;
        }
    }

    /**
     * initVelocityTracker starts a fresh sample set at each down; ensureVelocityTracker only
     * recreates a tracker released after a drag.
     */
    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }
}
