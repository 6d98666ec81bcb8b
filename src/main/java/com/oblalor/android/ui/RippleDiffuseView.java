/*
 * Draws concentric filled circles around the view's centre for a spreading-ripple effect. A Timer
 * runs RippleTimerTask every 20 ms while the view is attached and is cancelled on detach. Drawing
 * happens only while ready is true. ringCount sizes the alpha and paint arrays, and updateGeometry
 * fills them.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 波纹扩散的效果
 */

public class RippleDiffuseView extends View {
    private final int rippleColor = 0xe3e3e3;
    private Timer timer;

    // 各圆圈的透明度
    int[] alphas;
    // 中间大圆圈
    int baseRadius;
    // 大圆圈的集合,0号为中间大圆圈的颜色
    Paint[] paints;
    // 每圈大圆圈的半径
    ArrayList<Integer> radii;
    // 未动画的大圆圈半径
    ArrayList<Integer> idleRadii;
    boolean ready;
    // 最大大圆圈的半径
    int maxRadius;
    int centerX;
    int centerY;
    // 大圆圈的个数
    int ringCount = 5;

    /**
     * Without attributes, this uses the defaults: 5 rings and a base radius of 48 dp.
     */
    public RippleDiffuseView(final Context context) {
        super(context);
        this.baseRadius = DensityUtil2.dpToPx(48.0f);
        this.setup();
    }

    public RippleDiffuseView(final Context context, final AttributeSet set) {
        super(context, set);
        this.baseRadius = DensityUtil2.dpToPx(48.0f);
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, R.styleable.RippleDiffuseView);
        this.ringCount = obtainStyledAttributes.getInteger(R.styleable.RippleDiffuseView_ringCount, 5);
        this.baseRadius = obtainStyledAttributes.getDimensionPixelSize(R.styleable.RippleDiffuseView_baseRadius, DensityUtil2.dpToPx(48.0f));
        obtainStyledAttributes.recycle();
        this.setup();
    }

    public RippleDiffuseView(final Context context, final AttributeSet set, final int defStyle) {
        super(context, set, defStyle);
        this.baseRadius = DensityUtil2.dpToPx(48.0f);
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, R.styleable.RippleDiffuseView);
        this.ringCount = obtainStyledAttributes.getInteger(R.styleable.RippleDiffuseView_ringCount, 5);
        this.baseRadius = obtainStyledAttributes.getDimensionPixelSize(R.styleable.RippleDiffuseView_baseRadius, DensityUtil2.dpToPx(48.0f));
        obtainStyledAttributes.recycle();
        this.setup();
    }

    /**
     * Must run after ringCount is final, because the arrays are sized by it. radii starts with the
     * single base circle, and the other ringCount − 1 radii wait in idleRadii.
     */
    private void setup() {
        this.ready = false;
        this.alphas = new int[this.ringCount];
        this.idleRadii = new ArrayList<Integer>();
        this.radii = new ArrayList<Integer>();
        this.paints = new Paint[this.ringCount];
        this.radii.add(baseRadius);
        for (int i = 1; i < this.ringCount; ++i) {
            this.idleRadii.add(baseRadius);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new RippleTimerTask(this), 0L, 20L);
        }
    }

    /**
     * maxRadius is half the smaller side, so a 400 × 300 view gives 150. The Paint objects are
     * created only here, so this must run before onDraw uses paints. Every alpha resets to 255,
     * which is fully opaque.
     */
    protected final void updateGeometry() {
        this.centerX = this.getWidth() / 2;
        this.centerY = this.getHeight() / 2;
        this.maxRadius = ((this.getWidth() < this.getHeight()) ? (this.getWidth() / 2) : (this.getHeight() / 2));
        this.paints = new Paint[this.ringCount];
        for (int i = 0; i < this.ringCount; ++i) {
            this.paints[i] = new Paint();
            this.paints[i].setAntiAlias(true);
            this.paints[i].setStrokeWidth(1.0f);
            this.paints[i].setStyle(Paint.Style.FILL);
            this.alphas[i] = 255;
        }
    }

    /**
     * Circle i uses paints[i], so radii may hold at most ringCount entries.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (this.ready) {
            for (int i = 0; i < this.radii.size(); ++i) {
                canvas.drawCircle(this.centerX, this.centerY, this.radii.get(i), this.paints[i]);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.timer != null) {
            // The timer is created in onAttachedToWindow, so a view attached again after detaching
            // gets a new running timer.
            this.timer.cancel();
            this.timer = null;
        }
        super.onDetachedFromWindow();
    }
}
