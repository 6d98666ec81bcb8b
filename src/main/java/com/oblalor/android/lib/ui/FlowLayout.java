/*
 * Arranges child views in lines that wrap, like words in a paragraph: rows filled left to right
 * when orientation is 0, and columns filled top to bottom otherwise. onMeasure does all the
 * placement work. It writes each visible child's offset into that child's LayoutParams and sizes
 * the layout to cover the furthest line. onLayout only applies those stored offsets, so it depends
 * on a measure pass having run first. Spacing comes from the layout's attributes unless a child's
 * LayoutParams sets its own, and a child can force a line break with newLine. When debugDraw is
 * on, drawChild overlays spacing arrows and line-break ticks.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.broker.R;

public class FlowLayout extends ViewGroup
{

    /**
     * Layout-wide spacing in pixels, default 0. It is used for children whose LayoutParams leave
     * spacing unset.
     */
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * 0 lays out rows that wrap downward, and any other value lays out columns that wrap to the
     * right.
     */
    private int orientation;
    private boolean debugDraw;

    public FlowLayout( Context context, AttributeSet attributeset )
    {
        super( context, attributeset );
        // These defaults are overwritten by readAttributes from the XML attributes.
        horizontalSpacing = 0;
        verticalSpacing = 0;
        orientation = 0;
        debugDraw = false;
        readAttributes( context, attributeset );
    }

    public FlowLayout( Context context, AttributeSet attributeset, int defStyle )
    {
        super( context, attributeset, defStyle );
        horizontalSpacing = 0;
        verticalSpacing = 0;
        orientation = 0;
        debugDraw = false;
        readAttributes( context, attributeset );
    }

    // Places children in lines along the orientation, starting a new line when a child does not fit or asks for one.
    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        // Both sizes are the content area inside the padding. Below, "length" runs along a line
        // and "thickness" runs across lines, so one loop serves both orientations.
        int sizeWidth = View.MeasureSpec.getSize( widthMeasureSpec ) - getPaddingRight() - getPaddingLeft();
        int sizeHeight = View.MeasureSpec.getSize( heightMeasureSpec ) - getPaddingTop() - getPaddingBottom();
        int modeWidth = View.MeasureSpec.getMode( widthMeasureSpec );
        int modeHeight = View.MeasureSpec.getMode( heightMeasureSpec );
        int lineMode;
        int lineSize;
        if( orientation == 0 )
        {
            lineMode = modeWidth;
            lineSize = sizeWidth;
        } else
        {
            lineMode = modeHeight;
            lineSize = sizeHeight;
        }
        // lineThicknessWithSpacing is the thickest child on the current line plus its cross
        // spacing, and it advances prevLinePosition on a wrap. lineThickness is the thickest child
        // alone, used for the final size, so the last line adds no trailing spacing.
        int lineThicknessWithSpacing = 0;
        int lineThickness = 0;
        int lineLength = 0;
        int prevLinePosition = 0;
        int controlMaxLength = 0;
        int childCount = getChildCount();
        int controlMaxThickness = 0;
        for( int index = 0; index < childCount; index++ )
        {
            View child = getChildAt( index );
            // GONE children take no space and get no new position.
            if( child.getVisibility() != View.GONE )
            {
                // An EXACTLY parent size is passed on as AT_MOST, so a child may be smaller than
                // the whole content area. Other modes pass through unchanged.
                child.measure( View.MeasureSpec.makeMeasureSpec( sizeWidth, modeWidth == View.MeasureSpec.EXACTLY ? View.MeasureSpec.AT_MOST : modeWidth ),
                        View.MeasureSpec.makeMeasureSpec( sizeHeight, modeHeight == View.MeasureSpec.EXACTLY ? View.MeasureSpec.AT_MOST : modeHeight ) );
                LayoutParams layoutparams = (LayoutParams)child.getLayoutParams();
                int childHorizontalSpacing;
                // An explicit 0 on a child overrides the layout value. Only the NO_VALUE sentinel
                // falls back to the layout-wide spacing.
                if( layoutparams.hasHorizontalSpacing() )
                {
                    childHorizontalSpacing = layoutparams.horizontalSpacing;
                } else
                {
                    childHorizontalSpacing = horizontalSpacing;
                }
                int childVerticalSpacing;
                if( layoutparams.hasVerticalSpacing() )
                {
                    childVerticalSpacing = layoutparams.verticalSpacing;
                } else
                {
                    childVerticalSpacing = verticalSpacing;
                }
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int spacingLength;
                int spacingThickness;
                int childLength;
                int childThickness;
                if( orientation == 0 )
                {
                    spacingLength = childHorizontalSpacing;
                    spacingThickness = childVerticalSpacing;
                    childLength = childWidth;
                    childThickness = childHeight;
                } else
                {
                    spacingLength = childVerticalSpacing;
                    spacingThickness = childHorizontalSpacing;
                    childLength = childHeight;
                    childThickness = childWidth;
                }
                // posLength is where this child would end. Its trailing spacing goes only into
                // lineLength, so spacing after the last child never counts against the fit.
                int posLength = lineLength + childLength;
                lineLength = posLength + spacingLength;
                int newLineThickness;
                // Wrap test. Example for rows with lineSize 100, spacing 10 and three children 40
                // wide and 20 high: the first ends at 40, and the second starts at 50 and ends at
                // 90. The third would end at 140, which exceeds 100, so it starts a new line at
                // prevLinePosition 30 (20 plus 10) and ends at 40. In UNSPECIFIED mode lines wrap
                // only on newLine. A first child longer than lineSize also takes this branch, but
                // with prevLinePosition still 0 it stays on the first line.
                if( layoutparams.newLine || ( lineMode != View.MeasureSpec.UNSPECIFIED && posLength > lineSize ) )
                {
                    lineThickness = childThickness;
                    newLineThickness = childThickness + spacingThickness;
                    lineLength = spacingLength + childLength;
                    prevLinePosition += lineThicknessWithSpacing;
                    posLength = childLength;
                } else
                {
                    newLineThickness = lineThicknessWithSpacing;
                }
                // After a wrap, the reset values mean the new line's thickness starts from this
                // child alone.
                lineThicknessWithSpacing = Math.max( newLineThickness, spacingThickness + childThickness );
                lineThickness = Math.max( lineThickness, childThickness );
                int posX;
                int posY;
                if( orientation == 0 )
                {
                    // posLength is the child's end, so subtracting its length gives its start; in
                    // the example the second child gets x = paddingLeft + 50.
                    posX = ( getPaddingLeft() + posLength ) - childLength;
                    posY = getPaddingTop() + prevLinePosition;
                } else
                {
                    posX = getPaddingLeft() + prevLinePosition;
                    // In this branch childHeight is the same value as childLength.
                    posY = ( getPaddingTop() + posLength ) - childHeight;
                }
                layoutparams.setPosition( posX, posY );
                // controlMaxLength keeps the longest line. controlMaxThickness is reassigned
                // rather than maximized, because the latest visible child is always on the last
                // line; in the example it is 30 + 20 = 50.
                controlMaxLength = Math.max( controlMaxLength, posLength );
                controlMaxThickness = prevLinePosition + lineThickness;
            }
        }
        int measuredLength;
        int measuredThickness;
        if( orientation == 0 )
        {
            // Padding is added back, so the example measures 90 wide and 50 high plus padding.
            measuredLength = getPaddingLeft() + getPaddingRight() + controlMaxLength;
            measuredThickness = getPaddingTop() + controlMaxThickness + getPaddingBottom();
        } else
        {
            measuredLength = getPaddingTop() + getPaddingBottom() + controlMaxLength;
            measuredThickness = getPaddingLeft() + controlMaxThickness + getPaddingRight();
        }
        if( orientation == 0 )
        {
            // resolveSize takes an EXACTLY size as given and caps the content size at an AT_MOST
            // limit. In column mode, length maps back to height and thickness maps back to width.
            setMeasuredDimension( resolveSize( measuredLength, widthMeasureSpec ), resolveSize( measuredThickness, heightMeasureSpec ) );
        } else
        {
            setMeasuredDimension( resolveSize( measuredThickness, widthMeasureSpec ), resolveSize( measuredLength, heightMeasureSpec ) );
        }
    }

    @Override
    protected void onLayout( boolean changed, int left, int top, int right, int bottom )
    {
        int count = getChildCount();
        for( int index = 0; index < count; index++ )
        {
            View view = getChildAt( index );
            LayoutParams layoutparams = (LayoutParams)view.getLayoutParams();
            // The left and top arguments are not added, because the stored offsets are already
            // relative to this view and include its padding.
            view.layout( layoutparams.x, layoutparams.y, layoutparams.x + view.getMeasuredWidth(), layoutparams.y + view.getMeasuredHeight() );
        }

    }

    @Override
    protected boolean drawChild( Canvas canvas, View view, long drawingTime )
    {
        // The child is drawn first, so the debug overlay lies on top of it.
        boolean flag = super.drawChild( canvas, view, drawingTime );
        if( debugDraw )
        {
            // The three colors mark per-child spacing, layout-wide spacing and forced line breaks.
            Paint childPaint = createPaint( 0xffffff00 );
            Paint layoutPaint = createPaint( 0xff00ff00 );
            Paint newLinePaint = createPaint( 0xffff0000 );
            LayoutParams layoutparams = (LayoutParams)view.getLayoutParams();
            float x;
            float y;
            // Draws a line across the spacing to the child's right, with two 4-pixel strokes
            // forming an arrowhead at its end. The child's own spacing is drawn in preference to
            // the layout's. The arrows point right and down whatever the orientation.
            if( layoutparams.horizontalSpacing > 0 )
            {
                x = view.getRight();
                y = view.getTop() + (float)view.getHeight() / 2.0F;
                canvas.drawLine( x, y, x + (float)layoutparams.horizontalSpacing, y, childPaint );
                canvas.drawLine( ((float)layoutparams.horizontalSpacing + x) - 4F, y - 4F, x + (float)layoutparams.horizontalSpacing, y, childPaint );
                canvas.drawLine( ((float)layoutparams.horizontalSpacing + x) - 4F, 4F + y, x + (float)layoutparams.horizontalSpacing, y, childPaint );
            } else
            if( horizontalSpacing > 0 )
            {
                x = view.getRight();
                y = view.getTop() + (float)view.getHeight() / 2.0F;
                canvas.drawLine( x, y, x + (float)horizontalSpacing, y, layoutPaint );
                canvas.drawLine( ((float)horizontalSpacing + x) - 4F, y - 4F, x + (float)horizontalSpacing, y, layoutPaint );
                canvas.drawLine( ((float)horizontalSpacing + x) - 4F, 4F + y, x + (float)horizontalSpacing, y, layoutPaint );
            }
            // This draws the same kind of arrow downward from the child's bottom center.
            if( layoutparams.verticalSpacing > 0 )
            {
                x = view.getLeft() + (float)view.getWidth() / 2.0F;
                y = view.getBottom();
                canvas.drawLine( x, y, x, y + (float)layoutparams.verticalSpacing, childPaint );
                canvas.drawLine( x - 4F, (y + (float)layoutparams.verticalSpacing) - 4F, x, y + (float)layoutparams.verticalSpacing, childPaint );
                canvas.drawLine( 4F + x, (y + (float)layoutparams.verticalSpacing) - 4F, x, y + (float)layoutparams.verticalSpacing, childPaint );
            } else
            if( verticalSpacing > 0 )
            {
                x = view.getLeft() + (float)view.getWidth() / 2.0F;
                y = view.getBottom();
                canvas.drawLine( x, y, x, y + (float)verticalSpacing, layoutPaint );
                canvas.drawLine( x - 4F, (y + (float)verticalSpacing) - 4F, x, y + (float)verticalSpacing, layoutPaint );
                canvas.drawLine( 4F + x, (y + (float)verticalSpacing) - 4F, x, y + (float)verticalSpacing, layoutPaint );
            }
            // A 12-pixel tick marks the leading edge of a forced break: the left edge for rows and
            // the top edge for columns.
            if( layoutparams.newLine )
            {
                if( orientation == 0 )
                {
                    x = view.getLeft();
                    y = view.getTop() + (float)view.getHeight() / 2.0F;
                    canvas.drawLine( x, y - 6F, x, y + 6F, newLinePaint );
                } else
                {
                    x = view.getLeft() + (float)view.getWidth() / 2.0F;
                    y = view.getTop();
                    canvas.drawLine( x - 6F, y, x + 6F, y, newLinePaint );
                }
            }
        }
        return flag;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        // -2 is WRAP_CONTENT for both dimensions.
        return new LayoutParams( -2, -2 );
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams( AttributeSet attributeset )
    {
        return new LayoutParams( getContext(), attributeset );
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams( ViewGroup.LayoutParams layoutparams )
    {
        // Only the base width and height come from the source, so the flow fields start unset.
        return new LayoutParams( layoutparams );
    }

    @Override
    protected boolean checkLayoutParams( ViewGroup.LayoutParams layoutparams )
    {
        // This keeps the casts in onMeasure, onLayout and drawChild valid. Params of any other
        // type are converted by the framework through generateLayoutParams.
        return layoutparams instanceof LayoutParams;
    }

    private void readAttributes( Context context, AttributeSet attributeset )
    {
        // The TypedArray is recycled in finally, so it is released even if a read throws.
        TypedArray typedarray = context.obtainStyledAttributes( attributeset, R.styleable.FlowLayout );
        try
        {
            horizontalSpacing = typedarray.getDimensionPixelSize( R.styleable.FlowLayout_horizontalSpacing, 0 );
            verticalSpacing = typedarray.getDimensionPixelSize( R.styleable.FlowLayout_verticalSpacing, 0 );
            orientation = typedarray.getInteger( R.styleable.FlowLayout_orientation, 0 );
            debugDraw = typedarray.getBoolean( R.styleable.FlowLayout_debugDraw, false );
        }
        finally
        {
            typedarray.recycle();
        }
    }

    private static Paint createPaint( int color )
    {
        Paint paint = new Paint();
        paint.setAntiAlias( true );
        paint.setColor( color );
        paint.setStrokeWidth( 2.0F );
        return paint;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams
    {

        public int horizontalSpacing;
        public int verticalSpacing;
        public boolean newLine;
        /**
         * setPosition writes these during onMeasure and onLayout reads them. They are offsets in
         * this layout's coordinates, padding included.
         */
        int x;
        int y;
        /**
         * -1 is the "not set" sentinel that lets hasHorizontalSpacing and hasVerticalSpacing tell
         * unset apart from an explicit value.
         */
        private static int NO_VALUE = -1;

        public LayoutParams( Context context, AttributeSet attributeset )
        {
            super( context, attributeset );
            horizontalSpacing = NO_VALUE;
            verticalSpacing = NO_VALUE;
            newLine = false;
            TypedArray typedarray = context.obtainStyledAttributes( attributeset, R.styleable.FlowLayout_LayoutParams );
            try
            {
                // Using NO_VALUE as the default keeps an absent attribute unset, so the
                // layout-wide spacing applies.
                horizontalSpacing = typedarray.getDimensionPixelSize( R.styleable.FlowLayout_LayoutParams_horizontalSpacing, NO_VALUE );
                verticalSpacing = typedarray.getDimensionPixelSize( R.styleable.FlowLayout_LayoutParams_verticalSpacing, NO_VALUE );
                newLine = typedarray.getBoolean( R.styleable.FlowLayout_LayoutParams_newLine, false );
            }
            finally
            {
                typedarray.recycle();
            }
        }

        public LayoutParams( int width, int height )
        {
            super( width, height );
            horizontalSpacing = NO_VALUE;
            verticalSpacing = NO_VALUE;
            newLine = false;
        }

        public LayoutParams( ViewGroup.LayoutParams layoutparams )
        {
            super( layoutparams );
            horizontalSpacing = NO_VALUE;
            verticalSpacing = NO_VALUE;
            newLine = false;
        }

        public final boolean hasHorizontalSpacing()
        {
            return horizontalSpacing != NO_VALUE;
        }

        public final boolean hasVerticalSpacing()
        {
            return verticalSpacing != NO_VALUE;
        }

        public final void setPosition( int x, int y )
        {
            this.x = x;
            this.y = y;
        }
    }
}
