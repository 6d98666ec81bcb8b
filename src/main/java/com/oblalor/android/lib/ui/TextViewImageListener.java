package com.oblalor.android.lib.ui;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;

/**
 * When a remote image of the text has loaded (it is then in the image cache), the text is laid out
 * again on the UI thread so the image takes its place. A failed image keeps its empty space.
 */
final class TextViewImageListener implements ImageCallback
{

    final TextViewWithImage owner;

    TextViewImageListener( TextViewWithImage textviewwithimage )
    {
        owner = textviewwithimage;
    }

    @Override
    public final void onLoaded( Bitmap bitmap, ImageLoadTask imageloadtask )
    {
        owner.post( new Runnable()
        {
            @Override
            public void run()
            {
                owner.setHtmlText( owner.text );
            }
        } );
    }

    @Override
    public final void onFailed()
    {
    }
}
