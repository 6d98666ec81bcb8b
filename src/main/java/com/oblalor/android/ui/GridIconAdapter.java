/*
 * Feeds the tiles of one section grid from a vector of ItemData. In mode 1 a tile shows an image
 * requested through ImageManager. Until that image arrives, the tile shows a placeholder bitmap
 * chosen by the category, plus the title, and the finished load reaches the tile through
 * ImageLoadCallback and UiImageUpdater. Other modes show only the title. Call setCategory and then
 * setMode before the grid asks for views, because setMode decodes the placeholder for the current
 * category and computes the title size.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.datamodel.ItemData;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

public final class GridIconAdapter extends ListAdapterBase {

  // Fits the image to half the usable width, keeping the bitmap's aspect ratio.
  private static void scaleImage(View view, Bitmap bitmap) {
    int i = bitmap.getWidth();
    // Height is the bitmap's height/width ratio times half the usable width. With a 720 px shorter
    // side and dipToPx(28F) at 56, the half width is 332, so a 444x212 bitmap gets 212/444*332 =
    // 158 px.
    i = (int) ((float) bitmap.getHeight() / (float) i
        * ((GJApplication.getShorterSidePixels() - Analytics.dipToPx(28F)) / 2));
    view.getLayoutParams().height = i;
    view.getLayoutParams().width = (GJApplication.getShorterSidePixels() - Analytics.dipToPx(28F)) / 2;
  }

  /**
   * Category 5 selects the life placeholder drawable and any other value selects the other one.
   * Call this before setMode so that setMode decodes the matching bitmap.
   */
  public final void setCategory(int i) {
    categoryId = i;
  }

  @Override
  public final View getView(int i, View view, ViewGroup viewgroup) {
    View view2 = view;
    View view1 = view2;

    // Only a null convertView inflates a new tile. A recycled tile is rebound in place, so each
    // branch below must reset the visibility it changes.
    if (null == view2) {
      view1 = mInflater.inflate(R.layout.item_imageview_text, null);
    }
    TextView textview = (TextView) view1.findViewById(R.id.item_text);
    ImageView imageview = (ImageView) view1.findViewById(R.id.item_imageview_bg);
    TextView textview1 = (TextView) view1.findViewById(R.id.item_imageview_bg_life_text);
    TextView textview2 = (TextView) view1.findViewById(R.id.item_imageview_bg_other_text);
    LinearLayout linearlayout = (LinearLayout) view1.findViewById(R.id.item_text_lv);
    LinearLayout linearlayout1 = (LinearLayout) view1.findViewById(R.id.item_imageview_lv);
    ItemData itemdata = (ItemData) items.elementAt(i);
    if (mode == 1) {
      linearlayout1.setVisibility(View.VISIBLE);
      linearlayout.setVisibility(View.GONE);
      ImageLoadTask task = new ImageLoadTask();
      task.url = ImageUrlUtils.buildImageUrl(itemdata.getImgUrl(), 222, 106);
      task.folderName = "actionImage";
      task.callback = imageCallback;
      // The ImageView rides along as the task tag so that UiImageUpdater knows which tile to fill.
      task.tag = imageview;
      Bitmap bitmap = ImageManager.getInstance().getBitmap(task);
      // A bitmap that is ready now is drawn at once. A null result shows the placeholder and then
      // starts an asynchronous load with the same task.
      if (null == bitmap) {
        // Show a placeholder with the title until the image is loaded.
        if (categoryId == 5) {
          // Decoded once and kept for later tiles; setMode may already have filled it.
          if (null == lifeBitmap) {
            lifeBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.category_life_yunying);
          }
          textview1.setVisibility(View.VISIBLE);
          textview2.setVisibility(View.GONE);
          // textSize is set only by setMode in mode 1, which is the only mode that reaches here.
          textview1.setTextSize(textSize);
          textview1.setText(itemdata.getTitle());
          scaleImage(imageview, lifeBitmap);
          imageview.setImageBitmap(lifeBitmap);
        } else {
          if (null == otherBitmap) {
            otherBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.category_other_yunying);
          }
          textview1.setVisibility(View.GONE);
          textview2.setVisibility(View.VISIBLE);
          textview2.setTextSize(textSize);
          textview2.setText(itemdata.getTitle());
          scaleImage(imageview, otherBitmap);
          imageview.setImageBitmap(otherBitmap);
        }
        ImageManager.getInstance().loadAsync(task);
      } else {
        // Hide both titles, because a recycled tile may still show one from its placeholder state.
        textview1.setVisibility(View.GONE);
        textview2.setVisibility(View.GONE);
        scaleImage(imageview, bitmap);
        imageview.setImageBitmap(bitmap);
      }
    } else {
      linearlayout.setVisibility(View.VISIBLE);
      linearlayout1.setVisibility(View.GONE);
      textview.setText(itemdata.getTitle());
    }
    // The click listeners read this back through getSelectedIndex to pick analytics events: 1 for
    // image tiles, 3 for text tiles.
    itemdata.setSelectedIndex(mode);
    view1.setTag(itemdata);
    return view1;
  }

  public final void setMode(int i) {
    mode = i;
    if (mode == 1) {
      Object obj;
      if (categoryId == 5) {
        obj = BitmapFactory.decodeResource(mContext.getResources(),
            R.drawable.category_life_yunying);
        lifeBitmap = ((Bitmap) (obj));
      } else {
        obj = BitmapFactory.decodeResource(mContext.getResources(),
            R.drawable.category_other_yunying);
        otherBitmap = ((Bitmap) (obj));
      }
      // Usable width divided by 12, then by 2, converted to sp, plus one. With 664 px usable, the
      // integer steps give 55 and then 27, so the result is pxToSp(27) + 1.
      textSize = Analytics.pxToSp((GJApplication.getShorterSidePixels() - Analytics.dipToPx(28F)) / 12 / 2) + 1;
    }
  }

  public GridIconAdapter(Activity activity1, Vector vector) {
    super(activity1, vector);
    lifeBitmap = null;
    otherBitmap = null;
    imageCallback = new ImageLoadCallback(this);
    items = vector;
    activity = activity1;
  }

  private Activity activity;
  private int categoryId;
  private ImageCallback imageCallback;
  private Vector items;
  private Bitmap lifeBitmap;
  private int mode;
  private Bitmap otherBitmap;
  private int textSize;
}
