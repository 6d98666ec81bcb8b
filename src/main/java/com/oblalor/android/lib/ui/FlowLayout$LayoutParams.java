package com.oblalor.android.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.oblalor.android.broker.R;

public class FlowLayout$LayoutParams extends ViewGroup.LayoutParams
{

    public int horizontalSpacing;
    public int verticalSpacing;
    public boolean newLine;
    int x;
    int y;
    private static int NO_VALUE = -1;

    public FlowLayout$LayoutParams( Context context, AttributeSet attributeset )
    {
        super( context, attributeset );
        horizontalSpacing = NO_VALUE;
        verticalSpacing = NO_VALUE;
        newLine = false;
        TypedArray typedarray = context.obtainStyledAttributes( attributeset, R.styleable.FlowLayout_LayoutParams );
        try
        {
            horizontalSpacing = typedarray.getDimensionPixelSize( R.styleable.FlowLayout_LayoutParams_horizontalSpacing, NO_VALUE );
            verticalSpacing = typedarray.getDimensionPixelSize( R.styleable.FlowLayout_LayoutParams_verticalSpacing, NO_VALUE );
            newLine = typedarray.getBoolean( R.styleable.FlowLayout_LayoutParams_newLine, false );
        }
        finally
        {
            typedarray.recycle();
        }
    }

    public FlowLayout$LayoutParams( int width, int height )
    {
        super( width, height );
        horizontalSpacing = NO_VALUE;
        verticalSpacing = NO_VALUE;
        newLine = false;
    }

    public FlowLayout$LayoutParams( ViewGroup.LayoutParams layoutparams )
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
