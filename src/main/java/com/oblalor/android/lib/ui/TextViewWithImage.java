package com.oblalor.android.lib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.lib.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewWithImage extends TextView
{

    /**
     * Holds the last string passed to setHtmlText, before any replacement.
     */
    String text;
    private Pattern sizePattern;
    private Pattern imagePattern;
    private ImageCallback imageGetter;

    public TextViewWithImage( Context context, AttributeSet attributeset )
    {
        super( context, attributeset );
        // Matches a URL ending in "/W*H" and captures the base, the width and the height.
        sizePattern = Pattern.compile( "^(.*?)/(\\d+)\\*(\\d+)$" );
        // Captures the src attribute. The lazy quantifiers keep each tag a separate match.
        imagePattern = Pattern.compile( "<img.+?src=\"(.*?)\".*?>", 36 );
        imageGetter = new TextViewImageListener( this );
    }

    // Replaces each <img> tag with an image span; remote images come from the image cache or are loaded later.
    public final void setHtmlText( String html )
    {
        text = html;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = imagePattern.matcher( html );
        int start = 0;
        while( matcher.find() )
        {
            String src = matcher.group( 1 );
            Drawable drawable;
            if( src.startsWith( "http://" ) )
            {
                Matcher sizeMatcher = sizePattern.matcher( src );
                int width;
                int height;
                if( sizeMatcher.find() )
                {
                    // Example: ".../120*60" with an ascent of 20 gives 40 by 20. The URL is then
                    // rebuilt from the base with those dimensions, so the request asks for the
                    // scaled size.
                    int[] size = computeImageSize( Integer.valueOf( sizeMatcher.group( 2 ) ).intValue(), Integer.valueOf( sizeMatcher.group( 3 ) ).intValue() );
                    width = size[0];
                    height = size[1];
                    src = StringUtils.buildImageUrl( sizeMatcher.group( 1 ), width, height, true );
                } else
                {
                    width = 0;
                    height = 0;
                }
                ImageLoadTask imagerequest = new ImageLoadTask();
                imagerequest.url = src;
                imagerequest.callback = imageGetter;
                Bitmap bitmap = ImageManager.getInstance().getBitmap( imagerequest );
                if( bitmap != null )
                {
                    drawable = new BitmapDrawable( getResources(), bitmap );
                    // A URL without a size suffix takes its size from the cached bitmap instead.
                    if( width == 0 || height == 0 )
                    {
                        int[] size = computeImageSize( bitmap.getWidth(), bitmap.getHeight() );
                        width = size[0];
                        height = size[1];
                    }
                } else
                {
                    ImageManager.getInstance().loadBitmap( imagerequest );
                    // The placeholder keeps 0 by 0 bounds when the URL has no size suffix.
                    drawable = new ColorDrawable( 0 );
                }
                drawable.setBounds( 0, 0, width, height );
            } else
            {
                drawable = loadDrawable( src );
            }
            // Text before the tag is copied unchanged, so any other markup stays as literal
            // characters. The tag itself is replaced by one U+FFFC character carrying the span.
            // For example, "a<img src=\"x\">b" becomes "a", U+FFFC, "b".
            builder.append( html.substring( start, matcher.start() ) );
            start = matcher.end();
            int length = builder.length();
            builder.append( "\uFFFC" );
            builder.setSpan( new ImageSpan( drawable, 1 ), length, builder.length(), 33 );
        }
        // This appends the text after the last tag, or the whole string when no tag matched.
        if( html.length() > start )
        {
            builder.append( html.substring( start ) );
        }
        setText( builder );
    }

    // Scales the size to the text's ascent, keeping the aspect ratio.
    private int[] computeImageSize( int width, int height )
    {
        // ascent() is negative because it is measured upward from the baseline, hence the abs.
        // height must be non-zero for the division.
        int k = (int)Math.abs( getPaint().ascent() );
        return (new int[] {
            ( width * k ) / height, k
        });
    }

    private Drawable loadDrawable( String s )
    {
        Drawable drawable;
        try
        {
            // getIdentifier returns 0 for an unknown name, getDrawable then throws, and the catch
            // substitutes a transparent placeholder.
            int i = getResources().getIdentifier( s, "drawable", getContext().getPackageName() );
            drawable = getResources().getDrawable( i );
        }
        catch( Exception exception )
        {
            drawable = new ColorDrawable( 0 );
        }
        int[] size = computeImageSize( drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() );
        drawable.setBounds( 0, 0, size[0], size[1] );
        return drawable;
    }
}
