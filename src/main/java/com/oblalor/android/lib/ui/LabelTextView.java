package com.oblalor.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelTextView extends TextView
{

    public LabelTextView( Context context, AttributeSet attributeset )
    {
        super( context, attributeset );
    }

    @Override
    protected void onLayout( boolean changed, int left, int top, int right, int bottom )
    {
        super.onLayout( changed, left, top, right, bottom );
    }

    // The label is always drawn in a fixed gray; the int argument is not used.
    public final void showLabel( String label, String text, int i )
    {
        post( new ShowLabelTask( this, text, label, -8355712 ) );
    }

}
