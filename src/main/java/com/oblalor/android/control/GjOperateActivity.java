/*
 * Shows one item's child entries as a grid of up to ten image tiles, each with a title, and opens
 * the matching screen when a tile is tapped. onCreate looks up the parent ItemData in DataCore's
 * cache by the key in the launching intent's "obj" extra and calls loadItems. loadItems fills the
 * labels, takes images that ImageManager already holds, starts async loads for the rest, and posts
 * the collected bitmaps to uiHandler. Tiles are matched to children purely by index: child i,
 * itemLayouts slot i, labelViews slot i, bitmaps slot i and image task tag i all refer to the same
 * entry. onClick turns the tapped tile back into a child and routes on its data source.
 */
package com.oblalor.android.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.datamodel.ItemData;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.Logger;

import java.util.Vector;

import org.json.JSONObject;

public class GjOperateActivity extends GJLifeActivity
        implements View.OnClickListener {

    private TextView centerText;
    private LinearLayout bannerLayout;
    private TextView descTitle, descSubtitle;

    /**
     * Image container for each tile, kept here and also collected in order into itemLayouts so
     * that position 0 is the first tile.
     */
    private LinearLayout itemLayout01;
    private LinearLayout itemLayout02;
    private LinearLayout itemLayout03;
    private LinearLayout itemLayout04;
    private LinearLayout itemLayout05;
    private LinearLayout itemLayout06;
    private LinearLayout itemLayout07;
    private LinearLayout itemLayout08;
    private LinearLayout itemLayout09;
    private LinearLayout itemLayout10;


    /**
     * Tap targets for the tiles; onClick compares the clicked view against each of these by
     * identity to find the child index.
     */
    private LinearLayout clickLayout01;
    private LinearLayout clickLayout02;
    private LinearLayout clickLayout03;
    private LinearLayout clickLayout04;
    private LinearLayout clickLayout05;
    private LinearLayout clickLayout06;
    private LinearLayout clickLayout07;
    private LinearLayout clickLayout08;
    private LinearLayout clickLayout09;
    private LinearLayout clickLayout10;


    /**
     * Title label for each tile, collected in order into labelViews.
     */
    private TextView labelText01;
    private TextView labelText02;
    private TextView labelText03;
    private TextView labelText04;
    private TextView labelText05;
    private TextView labelText06;
    private TextView labelText07;
    private TextView labelText08;
    private TextView labelText09;
    private TextView labelText10;

    LinearLayout progressLayout;
    private LinearLayout noContentLayout;

    /**
     * Ordered tile containers; index i pairs with child i and with bitmaps slot i.
     */
    Vector itemLayouts;
    private Vector labelViews;
    /**
     * Children of currentItem, refreshed from currentItem in loadItems and again at the start of
     * every click.
     */
    private Vector childItems;

    /**
     * Receives the message that loadItems posts, with what set to 1 and the bitmaps vector as obj.
     */
    final Handler uiHandler = new OperateMessageHandler(this);
    /**
     * Images by tile index. setSize pads missing slots with null, so null entries mean the image
     * is not available yet.
     */
    public Vector bitmaps = new Vector(10);

    private Bitmap currentBitmap;
    /**
     * Child picked by the most recent click; a click on a view that is none of the ten tap targets
     * leaves it as it was.
     */
    private ItemData selectedItem;
    private ItemData currentItem;

    // Hides the loading indicator.
    static void hideLoading(GjOperateActivity activity) {
        activity.progressLayout.setVisibility(View.GONE);
    }

    static void resizeImage(GjOperateActivity activity, ImageView imageView, Bitmap bitmap) {
        fitImageToWidth(imageView, bitmap);
    }

    // Puts the already cached bitmaps into the item layouts.
    static void showCachedBitmaps(GjOperateActivity activity) {
        // Walks bitmaps by position and uses the same position in itemLayouts, so bitmaps must not
        // hold more entries than there are tiles. Null slots are images still loading and are
        // skipped.
        if (activity.bitmaps != null && activity.bitmaps.size() > 0) {
            for (int i = 0; i < activity.bitmaps.size(); i++) {
                LinearLayout layout = (LinearLayout) activity.itemLayouts.elementAt(i);
                ImageView imageView = (ImageView) layout.findViewById(R.id.img);
                Bitmap bitmap = (Bitmap) activity.bitmaps.elementAt(i);
                if (bitmap == null) {
                    continue;
                }
                fitImageToWidth(imageView, bitmap);
                // Clears the container's own background before the image is set as the ImageView's
                // background.
                layout.setBackgroundDrawable(null);
                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The superclass sets this flag; returning here skips setContentView and every view lookup
        // below.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        this.setContentView(R.layout.activity_operate);
        mContext = this.getApplicationContext();

        centerText = (TextView) this.findViewById(R.id.center_text);
        bannerLayout = (LinearLayout) this.findViewById(R.id.layout11);
        descTitle = (TextView) this.findViewById(R.id.des_title);
        descSubtitle = (TextView) this.findViewById(R.id.des_subtitle);

        // Insertion order fixes the index mapping: layout01 becomes index 0, and so on up to
        // layout10 at index 9.
        itemLayouts = new Vector();

        itemLayout01 = (LinearLayout) this.findViewById(R.id.layout01);
        itemLayouts.add(itemLayout01);
        itemLayout02 = (LinearLayout) this.findViewById(R.id.layout02);
        itemLayouts.add(itemLayout02);
        itemLayout03 = (LinearLayout) this.findViewById(R.id.layout03);
        itemLayouts.add(itemLayout03);
        itemLayout04 = (LinearLayout) this.findViewById(R.id.layout04);
        itemLayouts.add(itemLayout04);
        itemLayout05 = (LinearLayout) this.findViewById(R.id.layout05);
        itemLayouts.add(itemLayout05);
        itemLayout06 = (LinearLayout) this.findViewById(R.id.layout06);
        itemLayouts.add(itemLayout06);
        itemLayout07 = (LinearLayout) this.findViewById(R.id.layout07);
        itemLayouts.add(itemLayout07);
        itemLayout08 = (LinearLayout) this.findViewById(R.id.layout08);
        itemLayouts.add(itemLayout08);
        itemLayout09 = (LinearLayout) this.findViewById(R.id.layout09);
        itemLayouts.add(itemLayout09);
        itemLayout10 = (LinearLayout) this.findViewById(R.id.layout10);
        itemLayouts.add(itemLayout10);

        labelViews = new Vector();

        labelText01 = (TextView) this.findViewById(R.id.text01);
        labelViews.add(labelText01);
        labelText02 = (TextView) this.findViewById(R.id.text02);
        labelViews.add(labelText02);
        labelText03 = (TextView) this.findViewById(R.id.text03);
        labelViews.add(labelText03);
        labelText04 = (TextView) this.findViewById(R.id.text04);
        labelViews.add(labelText04);
        labelText05 = (TextView) this.findViewById(R.id.text05);
        labelViews.add(labelText05);
        labelText06 = (TextView) this.findViewById(R.id.text06);
        labelViews.add(labelText06);
        labelText07 = (TextView) this.findViewById(R.id.text07);
        labelViews.add(labelText07);
        labelText08 = (TextView) this.findViewById(R.id.text08);
        labelViews.add(labelText08);
        labelText09 = (TextView) this.findViewById(R.id.text09);
        labelViews.add(labelText09);
        labelText10 = (TextView) this.findViewById(R.id.text10);
        labelViews.add(labelText10);

        clickLayout01 = (LinearLayout) this.findViewById(R.id.layout_item_01);
        clickLayout01.setOnClickListener(this);
        clickLayout02 = (LinearLayout) this.findViewById(R.id.layout_item_02);
        clickLayout02.setOnClickListener(this);
        clickLayout03 = (LinearLayout) this.findViewById(R.id.layout_item_03);
        clickLayout03.setOnClickListener(this);
        clickLayout04 = (LinearLayout) this.findViewById(R.id.layout_item_04);
        clickLayout04.setOnClickListener(this);
        clickLayout05 = (LinearLayout) this.findViewById(R.id.layout_item_05);
        clickLayout05.setOnClickListener(this);
        clickLayout06 = (LinearLayout) this.findViewById(R.id.layout_item_06);
        clickLayout06.setOnClickListener(this);
        clickLayout07 = (LinearLayout) this.findViewById(R.id.layout_item_07);
        clickLayout07.setOnClickListener(this);
        clickLayout08 = (LinearLayout) this.findViewById(R.id.layout_item_08);
        clickLayout08.setOnClickListener(this);
        clickLayout09 = (LinearLayout) this.findViewById(R.id.layout_item_09);
        clickLayout09.setOnClickListener(this);
        clickLayout10 = (LinearLayout) this.findViewById(R.id.layout_item_10);
        clickLayout10.setOnClickListener(this);

        progressLayout = (LinearLayout) findViewById(R.id.item_progress_large);
        noContentLayout = (LinearLayout) findViewById(R.id.mNoContentLayout);

        // A missing intent, or a cache key with no cached entry, closes the screen before any data
        // is shown.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        String objKey = intent.getStringExtra("obj");
        if (!DataCore.hasCache(objKey)) {
            finish();
            return;
        }
        // The entry is read again using the same "obj" extra that hasCache was given.
        currentItem = (ItemData) DataCore.getCache(intent.getStringExtra("obj"), true);
        if (currentItem != null) {
            if (currentItem != null) {
                centerText.setText(currentItem.getTitle());
                // The title is compared exactly against a fixed string, and that choice decides
                // which of two banner drawables is used.
                if (currentItem.getTitle().equals("\u82f9\u679c\u4e13\u533a")) {
                    bannerLayout.setBackgroundResource(R.drawable.secondhand_yunyin_lable_anjia);
                } else {
                    bannerLayout.setBackgroundResource(R.drawable.secondhand_yunyin_lable_baobao);
                }
                descTitle.setText(currentItem.getTitle());
                descSubtitle.setText(currentItem.getShortTitle());
            }
            // Loading starts only once a parent item exists, because loadItems reads its children.
            loadItems();
        }

    }

    /**
     * The progress view and the empty-content view are never visible together while loading.
     */
    final void showLoading() {
        progressLayout.setVisibility(View.VISIBLE);
        noContentLayout.setVisibility(View.GONE);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Dialog id 4 asks for a retry after the network gives no response. The positive
            // button goes to OperateResendDialogListener and the negative one to
            // OperateNoopDialogListener.
            case 4:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.dialog_title_prompt)
                        .setMessage(R.string.networknoresponse)
                        .setPositiveButton(R.string.RETRY, new OperateResendDialogListener(this))
                        .setNegativeButton(R.string.CANCEL, new OperateNoopDialogListener(this))
                        .create();
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Labels are filled in a first pass. A second pass either takes an image from ImageManager's
     * memory at once or queues an async load whose callback is imageLoadListener.
     */
    final void loadItems() {
        if (currentItem == null) {
            return;
        }
        showLoading();
        childItems = currentItem.getItems();
        for (int j = 0; j < childItems.size(); j++) {

            ((TextView) labelViews.elementAt(j)).setText(((ItemData) childItems.elementAt(j)).getTitle());
            Logger.debug("lijia", ((ItemData) childItems.elementAt(j)).getTitle());
        }
        for (int i = 0; i < childItems.size(); i++) {
            String url = ((ItemData) childItems.elementAt(i)).getImgUrl();

            LinearLayout layout = (LinearLayout) itemLayouts.elementAt(i);
            if (url != null && layout != null) {
                ImageLoadTask imgTask = new ImageLoadTask();
                imgTask.url = url;
                imgTask.folderName = "actionImage";
                imgTask.callback = imageLoadListener;
                // The tag carries the tile index, so a result that arrives later can be placed in
                // the right slot.
                imgTask.tag = i;

                currentBitmap = ImageManager.getInstance().getBitmap(imgTask);
                if (currentBitmap == null) {
                    ImageManager.getInstance().loadAsync(imgTask);
                } else {
                    // This grows the vector so the image lands at index i. For example, if only
                    // child 2's image is cached while bitmaps is empty, setSize(3) gives [null,
                    // null, bmp] after the set.
                    if (bitmaps.size() <= i) {
                        bitmaps.setSize(i + 1);
                    }
                    bitmaps.set(i, currentBitmap);
                }
            }

        }

        // The message goes out after both passes even when no image was cached yet, so the handler
        // can also see an empty or partly null vector.
        if (bitmaps != null) {
            Message msg = new Message();
            msg.obj = bitmaps;
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }

    }

    /**
     * Shared callback for every async image task started by loadItems; it tells results apart by
     * their tag.
     */
    private ImageCallback imageLoadListener = new OperateImageCallback(this);

    /**
     * Every tile gets the same width, a third of the screen's shorter side after 34dp is taken
     * off. The height is then set to keep the bitmap's aspect ratio.
     */
    static void fitImageToWidth(ImageView imageView, Bitmap bitmap) {
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        float ratio = (float) bmpHeight / bmpWidth;
        // Integer division floors the result. For example, a shorter side of 1080 px with 34dp
        // converting to 102 px gives (1080 - 102) / 3 = 326.
        int width = (GJApplication.getShorterSidePixels() - Analytics.dipToPx(34.0F)) / 3;
        // Continuing that example, a 200×300 bitmap has a ratio of 1.5, so the height is (int)(1.5
        // × 326) = 489.
        int height = (int) (ratio * width);
        imageView.getLayoutParams().height = height;
        imageView.getLayoutParams().width = width;
    }

    /**
     * Returns null for a tile past the last child, so tapping an empty tile does nothing further.
     */
    private ItemData childAt(int index) {
        return index < childItems.size() ? (ItemData) childItems.elementAt(index) : null;
    }

    @Override
    public void onClick(View v) {
        ItemData tempItem;
        if (currentItem != null) {
            childItems = currentItem.getItems();
        }
        if (v == clickLayout01) {
            selectedItem = childAt(0);
        } else if (v == clickLayout02) {
            selectedItem = childAt(1);
        } else if (v == clickLayout03) {
            selectedItem = childAt(2);
        } else if (v == clickLayout04) {
            selectedItem = childAt(3);
        } else if (v == clickLayout05) {
            selectedItem = childAt(4);
        } else if (v == clickLayout06) {
            selectedItem = childAt(5);
        } else if (v == clickLayout07) {
            selectedItem = childAt(6);
        } else if (v == clickLayout08) {
            selectedItem = childAt(7);
        } else if (v == clickLayout09) {
            selectedItem = childAt(8);
        } else if (v == clickLayout10) {
            selectedItem = childAt(9);
        }
        if (selectedItem == null) {
            return;
        }

        // 统计流量
        tempItem = selectedItem;

        // Each successful selection is reported to both trackers, with the child's title, before
        // any navigation happens.
        ClientApplication.getTracker().trackClick(806, tempItem.getTitle());

        Analytics.trackEvent(mContext, "Operation_Category_Click",
                "\u4e13\u533a\u540d\u79f0", tempItem.getTitle());
        // Data source values other than 1, 2 and 3 are tracked but open nothing.
        switch (tempItem.getDataSource()) {
            // Opens another instance of this activity for the child. The child is cached under a
            // fresh timestamp key, which is the same handoff onCreate expects through the "obj"
            // extra.
            case 1:// pindao

                Intent intent = new Intent();
                intent.setClass(mContext, GjOperateActivity.class);

                String objKey;
                objKey = DataCore.nextTimestamp();
                DataCore.putCache(objKey, tempItem);
                intent.putExtra("obj", objKey);
                startActivity(intent);
                break;
            case 2:
                // 帖子列表
                try {
                    // The query params must be JSON with a "SearchPostsByJson2" object holding a
                    // categoryId. A missing key falls back to -1, and a categoryId of -1 means no
                    // list is opened.
                    JSONObject jo = new JSONObject(tempItem.getQueryParams());
                    JSONObject loo = jo.optJSONObject("SearchPostsByJson2");
                    if (loo != null) {
                        int categoryId = loo.optInt("categoryId", -1);
                        // The majorCategoryScriptIndex value is forwarded as the subcategory id.
                        // It may be -1 when absent, which is still passed on.
                        int subcategoryScriptIndex = loo.optInt("majorCategoryScriptIndex", -1);
                        if (categoryId != -1) {
                            Intent it = new Intent(this, CategoryPostListActivity.class);
                            it.putExtra("extra_category_id", categoryId);
                            it.putExtra("extra_subcategory_id", subcategoryScriptIndex);
                            it.putExtra("extra_subcategory_name", tempItem.getTitle());
                            it.putExtra("extra_filter_params", tempItem.getFilterParams());
                            it.putExtra("extra_query_params", tempItem.getQueryParams());
                            startActivity(it);
                        }
                    }
                } catch (Exception e) {

                }
                break;
            case 3:
                // WEB
                Intent intentWeb = new Intent(this, WebViewActivity.class);
                intentWeb.putExtra("title", tempItem.getTitle());
                intentWeb.putExtra("URL", tempItem.getWapUrl());
                startActivity(intentWeb);
                break;
        }
    }

}
