/*
 * Supplies the looping image gallery: getCount reports Integer.MAX_VALUE and each position is
 * folded onto the bitmaps vector with position % bitmaps.size(). The matching entry of items is
 * stored as a view tag next to its bitmap. Every getView call also tells the SecondHandActivity
 * which index is showing, through selectPoint. An AdapterAndroidRefreshHandler kept in handler can
 * trigger notifyDataSetChanged from a message.
 */
package com.oblalor.android.secondhand.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.oblalor.android.broker.R;
import com.oblalor.android.secondhand.control.SecondHandActivity;

import java.util.Vector;

public final class YunyingGalleryAdapter extends BaseAdapter {

    /**
     * Must stay non-empty: every modulo below divides by its size, and an empty vector throws
     * ArithmeticException.
     */
    private Vector bitmaps;
    /**
     * Indexed with the bitmaps' modulo, so it needs at least as many entries as bitmaps.
     */
    private Vector items;
    private Context context;

    /**
     * Points at this adapter so AdapterRefreshHandler can call notifyDataSetChanged on it.
     */
    YunyingGalleryAdapter self;

    public YunyingGalleryAdapter(Vector items, Vector bitmaps, Context context) {
	this.items = items;
	this.bitmaps = bitmaps;
	this.context = context;
	this.self = this;
    }

    // Effectively endless so the gallery can loop through the images
    @Override
    public final int getCount() {
	return Integer.MAX_VALUE;
    }

    @Override
    public final Object getItem(final int position) {
	// Example: with 3 bitmaps, position 7 gives 7 % 3 = 1, the second bitmap.
	int index = position % bitmaps.size();
	return bitmaps.get(index);
    }

    @Override
    public final long getItemId(final int position) {
	return position;
    }

    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the adapter has to
     * be built on a thread with a Looper, such as the UI thread.
     */
    private Handler handler = new AdapterRefreshHandler(this);

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
	View yunyingView = null;
	ImageView yunyingImageView = null;
	Bitmap yunyingBitmap = null;
	// A new view stores its bitmap and item as tags under R.id keys; a recycled view reads the
	// bitmap back from its tag.
	if (convertView == null) {
	    LayoutInflater inflater = LayoutInflater.from(context);
	    yunyingView = inflater.inflate(R.layout.item_secondhand_yunying, null);
	    yunyingView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

	  
	    yunyingBitmap = (Bitmap) bitmaps.get(position % bitmaps.size());
	 
	    items.get(position % bitmaps.size());
	    
	    yunyingView.setTag(R.id.secondhand_bitmap, yunyingBitmap);
	    yunyingView.setTag(R.id.secondhand_yunying, items.get(position % bitmaps.size()));
	} else {
	    yunyingBitmap = (Bitmap) convertView.getTag(R.id.secondhand_bitmap);
	    convertView.getTag(R.id.secondhand_yunying);
	    yunyingView = convertView;
	}

	yunyingImageView = (ImageView) yunyingView.findViewById(R.id.gallery_image);
	// A null bitmap falls back to the post_list_noimg drawable.
	if (yunyingBitmap != null) {
	    yunyingImageView.setImageBitmap(yunyingBitmap);
	} else {
	    yunyingImageView.setImageBitmap(((BitmapDrawable) context.getResources().getDrawable(R.drawable.post_list_noimg)).getBitmap());
	}
	yunyingImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	
	((SecondHandActivity) context).selectPoint(position % bitmaps.size());
	return yunyingView;
    }

}
