/*
 * Fills a grid of second-hand categories, each cell showing an image and a title from an ItemData.
 * A cell shows the bitmap ImageManager already has when there is one. Otherwise it shows a local
 * icon chosen by the item's base tag and starts an asynchronous load, whose result
 * SecondhandCategoryImageCallback and ImageSetter later put into the same ImageView. Every image
 * is sized to a quarter of GJApplication.getShorterSidePixels() less 44 dp, keeping the bitmap's
 * aspect ratio.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.datamodel.ItemData;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

public final class SecondhandCategoryAdapter extends ListAdapterBase
{
    /**
     * One callback is shared by every cell; each load task carries its own ImageView in its tag.
     */
    private ImageCallback imageCallback = new SecondhandCategoryImageCallback(this);

    /**
     * Maps a numeric base tag to its local category icon. Key -1 holds the fallback icon used for
     * any tag not listed.
     */
    private static SparseIntArray iconMap = new SparseIntArray();

    /**
     * Decoded only to size a cell before its real image arrives; it is never set on a view here.
     */
    private Bitmap defaultBitmap;
    
    static
    {
        iconMap.put(-1, R.drawable.post_list_noimg);
        iconMap.put(583, R.drawable.secondhand_appliance);
        iconMap.put(584, R.drawable.secondhand_furniture);
        iconMap.put(585, R.drawable.secondhand_daily_necessities);
        iconMap.put(586, R.drawable.secondhand_digital_products);
        iconMap.put(587, R.drawable.secondhand_mobile);
        iconMap.put(588, R.drawable.secondhand_pc);
        iconMap.put(698, R.drawable.secondhand_ibm);
        iconMap.put(589, R.drawable.secondhand_mobile_number);
        iconMap.put(590, R.drawable.secondhand_office_equipment);
        iconMap.put(591, R.drawable.secondhand_healthcare);
        iconMap.put(592, R.drawable.secondhand_artware);
        iconMap.put(593, R.drawable.secondhand_mother_to_child);
        iconMap.put(596, R.drawable.secondhand_dress);
        iconMap.put(597, R.drawable.secondhand_book);
        iconMap.put(598, R.drawable.secondhand_hairdressing);
        iconMap.put(600, R.drawable.secondhand_gift);
        iconMap.put(696, R.drawable.secondhand_complimentary);
        iconMap.put(697, R.drawable.secondhand_freeexchange);
        iconMap.put(582, R.drawable.secondhand_mixed);
        iconMap.put(700, R.drawable.secondhand_bike);
        iconMap.put(701, R.drawable.secondhand_moto);
        iconMap.put(702, R.drawable.secondhand_ebike);
    }

    public SecondhandCategoryAdapter(Context context, Vector vector)
    {
        super(context, vector);

        defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.secondhand_appliance);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup group)
    {
        // A recycled cell is reused as is. Its views are looked up again on each call, since no
        // holder is kept.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.secondhand_firsttag_gridview_item, null);
        }
        {
            ImageView ivTitle = (ImageView) convertView
                    .findViewById(R.id.title);

            TextView tvName = (TextView) convertView.findViewById(R.id.name);
            
            ItemData itemData = (ItemData) mContent.elementAt(position);
            
            ImageLoadTask imageLoadTask = new ImageLoadTask();
            imageLoadTask.url = itemData.getImgUrl();

            imageLoadTask.folderName = "actionImage";

            // A null result leads to the placeholder path and an asynchronous load instead.
            Bitmap bitmap = ImageManager.getInstance().getBitmap(imageLoadTask);
            
            if(bitmap != null)
            {
                resizeImage(ivTitle, bitmap);
                ivTitle.setImageBitmap(bitmap);
            } 
            else
            {
                if (this.defaultBitmap == null)
                {
                    this.defaultBitmap = BitmapFactory.decodeResource(
                            mContext.getResources(),
                            R.drawable.secondhand_appliance);
                }
                
                // Sizing uses the default bitmap's aspect ratio until the real image arrives.
                // ImageSetter later changes only the bitmap, not this size.
                resizeImage(ivTitle, defaultBitmap);
                
                String tag = itemData.getBaseTag();
                if (!TextUtils.isEmpty(tag))
                {
                    // getBaseTag must be a decimal integer, or parseInt throws
                    // NumberFormatException. This load attaches the same callback as the branch
                    // below.
                    ivTitle.setImageResource(iconMap.get(Integer
                            .parseInt(tag), iconMap.get(-1)));
                    imageLoadTask.callback = imageCallback;
                    imageLoadTask.tag = ivTitle;
                    ImageManager.getInstance().loadAsync(imageLoadTask);
                }
                else
                {
                    // An item without a base tag gets no local icon, only the asynchronous load.
                    imageLoadTask.callback = imageCallback;
                    imageLoadTask.tag = ivTitle;
                    ImageManager.getInstance().loadAsync(imageLoadTask);
                }
            }

            tvName.setText(itemData.getTitle());
            
            // The row's ItemData is kept as the view tag, so code holding the view can reach its
            // item.
            convertView.setTag(itemData);
        }
        return convertView;
    }

    /**
     * Example: if getShorterSidePixels gives 720 and dipToPx(44.0F) gives 88, width is (720 - 88)
     * / 4 = 158 in integer division. A 200 x 300 bitmap then gets height (300 / 200) * 158 = 237.
     * The layout params are changed in place.
     */
    private static void resizeImage(ImageView imageView, Bitmap bitmap)
    {
        int width = bitmap.getWidth();
        int height = (int) (((float) bitmap.getHeight() / (float) width) * ((GJApplication
                .getShorterSidePixels() - Analytics.dipToPx(44.0F)) / 4));

        imageView.getLayoutParams().height = height;
        imageView.getLayoutParams().width = (GJApplication
                .getShorterSidePixels() - Analytics.dipToPx(44.0F)) / 4;
    }
}
