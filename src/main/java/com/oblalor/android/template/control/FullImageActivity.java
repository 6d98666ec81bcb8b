/*
 * Full-screen image viewer that pages through a Vector of GalleryEntity taken from the
 * AppDataHelper cache. A three-child flip layout holds the previous, current and next images.
 * flipListener drives updataIndex, which moves currentIndex and refills neighbour pages. Deleting
 * removes the current entity and notes the uris of local images. The back button, the back key or
 * deleting the last image stores the remaining list and the deleted uris under fresh cache names,
 * returns them with RESULT_OK and finishes. The flags isFirstEnter and isDeleteEnter are shared by
 * the tap and move handlers to decide titlebar visibility.
 */
package com.oblalor.android.template.control;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.ApiResult;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.DataResult;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.ui.FlipLayoutListener;
import com.oblalor.android.ui.GJFlipImageLayout;
import com.oblalor.android.template.data.GalleryEntity;
import com.oblalor.android.ui.TipPointView;

import java.util.ArrayList;
import java.util.Vector;

public class FullImageActivity extends GJLifeActivity {
    /**
     * Intent extra naming the cache entry that holds the entity Vector, read in onCreate and
     * written again in setUpResult.
     */
    public static final String KEY_IMAGE_DATA = "image_data";

    public static final String KEY_IMAGE_POSITION = "image_position";

    /**
     * Result extra naming the cache entry with the uris of deleted local images.
     */
    public static final String KEY_LOCAL_IMAGE_DELETED = "local_image_deleted";

    private Context mContext;

    /**
     * Shared by every method; removeCurrentItem shrinks it and setUpResult hands it back to the
     * caller.
     */
    Vector galleryEntities;

    private Bitmap mLoadingImage;

    private Bitmap mLoadingFailedImage;

    private LayoutInflater layoutInflater;

    private ImageView deleteImageView;

    private ImageView backImageView;

    private TextView indexTextView;

    private TipPointView tipPointView;

    private GJFlipImageLayout flipImageLayout;

    /**
     * Holds the uri of each deleted entity that had no imageUrl but had a uri.
     */
    private ArrayList mLocalImagesDeleted = new ArrayList();
    
    /**
     * Index into galleryEntities of the image on the middle page, flip layout child 1.
     */
    int currentIndex = 0;

    /**
     * Set by removeCurrentItem before it flips, so the following updataIndex refreshes both
     * neighbour pages instead of one.
     */
    private boolean mIsDeleteImage = false;

    /**
     * Set in onDestroy so mHandler drops messages that arrive afterwards.
     */
    boolean isDestroy = false;

    /**
     * The first tap or move shows the titlebar instead of toggling or hiding it.
     */
    boolean isFirstEnter = true;

    /**
     * Set after a delete so the next tap or move leaves the titlebar unchanged, then cleared.
     */
    boolean isDeleteEnter = false;

    private static final int DIALOG_UPLOADING_DATA = 1;

    private static final int MSG_UPLOAD_COMPLET = 0;
    
    LinearLayout titlebarLayout;

    private FlipLayoutListener flipListener = new FlipLayoutListener() {

        public void onFlipStarted() {

        }

        @Override
        public void onDown() {

        }

        // onFlipCompleted treats dir -1 as stepping to lower indices and 1 to higher. Example with
        // 4 images: at currentIndex 0, dir -1 yields false; at currentIndex 3, dir 1 yields false;
        // between them, both yield true.
        @Override
        public boolean onMove(int dir) {
    	if (isFirstEnter) {
    	    titlebarLayout.setVisibility(View.VISIBLE);
    	    isFirstEnter = false;
    	} else if (isDeleteEnter) {
    	    isDeleteEnter = false;
    	} else {
    	    titlebarLayout.setVisibility(View.GONE);
    	}

    	// No flip past the first or the last image
    	return galleryEntities != null
    		&& !galleryEntities.isEmpty()
								&& (dir == -1 ? currentIndex != 0 : (dir != 1 || currentIndex != galleryEntities
    				.size() - 1));
    	}

        @Override
        public void onFlipCompleted(int dir) {
    	// Any dir other than -1 or 1 leaves the index alone.
    	switch (dir) {
    	case -1:
    	    updataIndex(false);
    	    break;
    	case 1:
    	    updataIndex(true);
    	    break;
    	default:
    	    break;
        	}
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the inherited mApplicationStopedUnexpectedly flag is set, no view is built and
        // nothing is read from the intent.
        if (!mApplicationStopedUnexpectedly) {
            mContext = this.getApplicationContext();
            layoutInflater = LayoutInflater.from(this);
            this.setContentView(R.layout.activity_post_full_image);

            Intent intent = getIntent();
            String cahceName = intent.getStringExtra(KEY_IMAGE_DATA);
            if (cahceName == null) {
        	finish();
            } else {
        	// A missing extra or a missing cache entry finishes the activity before any view is
        	// filled.
        	galleryEntities = (Vector) AppDataHelper.getCache(cahceName, true);
        	if (galleryEntities == null) {
        	    finish();
        	} else {
        	    // Not range-checked: showData reads get(currentIndex), so a non-empty list needs a
        	    // position below its size.
        	    currentIndex = intent.getIntExtra(KEY_IMAGE_POSITION, 0);
        	    // Decoded once and reused as the placeholder and the failure image for every
        	    // remote load.
        	    mLoadingImage = BitmapFactory.decodeResource(getResources(), R.drawable.post_image_loding);
        	    mLoadingFailedImage = BitmapFactory.decodeResource(getResources(), R.drawable.post_image_loading_failed);
        	    initView();

        	    showData();
        	}
            }
        }
    }

    protected void initView() {
        titlebarLayout = (LinearLayout) findViewById(R.id.titlebar);
        flipImageLayout = (GJFlipImageLayout) findViewById(R.id.flip_image_layout);
        // Exactly three pages, added in order: child 0 shows the previous entity, child 1 the
        // current, child 2 the next; showData, updatePreImage and updateSuffixImage rely on these
        // indexes.
        for (int i = 0; i < 3; i++) {
            View view = layoutInflater.inflate(R.layout.item_post_full_image_layout, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.post_full_image_view);

            viewHolder.imageView.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        	    // After the first tap and any tap right after a delete, taps toggle the titlebar.
        	    if (isFirstEnter) {
        		titlebarLayout.setVisibility(View.VISIBLE);
        		isFirstEnter = false;
        	    } else if (isDeleteEnter) {
        		isDeleteEnter = false;
        	    } else {
        		if (titlebarLayout.isShown()) {
        		    titlebarLayout.setVisibility(View.GONE);
        		} else {
        		    titlebarLayout.setVisibility(View.VISIBLE);
        		}
        	    }
        	}
            });
            view.setTag(viewHolder);
            flipImageLayout.addView(view);
        }
        flipImageLayout.setFlipListener(flipListener);
        deleteImageView = (ImageView) findViewById(R.id.right_image_btn);
        deleteImageView.setImageResource(R.drawable.post_full_image_delete);
        deleteImageView.setVisibility(View.VISIBLE);
        deleteImageView.setOnClickListener(new OnClickListener() {
    	@Override
    	public void onClick(View v) {
    	    deleteImage();
    	}
        });
        
        indexTextView = (TextView) findViewById(R.id.center_text);
        
        tipPointView = (TipPointView) findViewById(R.id.tip_point);
        // Point count and selection are reset with the list size; removeCurrentItem repeats this
        // call after a delete.
        tipPointView.setPoints(galleryEntities.size(), currentIndex);

        backImageView = (ImageView) findViewById(R.id.left_image_btn);
        backImageView.setImageResource(R.drawable.ic_back);
        backImageView.setBackgroundResource(R.drawable.g_green_btn);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(new OnClickListener() {
    	@Override
    	public void onClick(View v) {
    	    // The back button returns the same result as the back key.
    	    FullImageActivity.this.setUpResult();
    	}
        });
    }

    /**
     * With an empty list no page is filled, but the index text and tip point are still updated.
     */
    protected void showData() {
        int size = galleryEntities.size();
        if (size > 0) {
            showData(flipImageLayout.getChildAt(0), currentIndex > 0 ? (GalleryEntity) galleryEntities.get(currentIndex - 1) : null);

            showData(flipImageLayout.getChildAt(1), (GalleryEntity) galleryEntities.get(currentIndex));
            // The delete button is visible only when the current entity has a uri.
            if (((GalleryEntity) galleryEntities.get(currentIndex)).uri != null) {
        	deleteImageView.setVisibility(View.VISIBLE);
            } else {
        	deleteImageView.setVisibility(View.INVISIBLE);
            }

            showData(flipImageLayout.getChildAt(2), (currentIndex + 1 < size) ? (GalleryEntity) galleryEntities.get(currentIndex + 1) : null);
        } 

        // Shows the one-based position and the total: currentIndex 2 of 5 entities gives 第3张
        // (共5张).
        indexTextView.setText("第" + (currentIndex + 1) + "张  (共" + galleryEntities.size() + "张)");
        tipPointView.setSelectedPoint(currentIndex);
    }

    /**
     * A null entity hides the page's image. A remote imageUrl takes precedence and loads through
     * ImageManager.display; otherwise a non-empty local path is decoded at once with getBitmap.
     */
    private void showData(View view, GalleryEntity data) {
        if (view != null) {
            Object object = view.getTag();
            if (object != null && object instanceof ViewHolder) {
        	ViewHolder viewHolder = (ViewHolder) object;
        	if (data != null) {
        	    ImageLoadTask task = new ImageLoadTask();
        	    try {
        		if (data.imageUrl != null) {
        		    // The remote url is requested at the screen's shorter and longer side, with
        		    // the result cached under the postImage folder.
        		    task.url = ImageUrlUtils.getScaledUrl(data.imageUrl, GJApplication.getShorterSidePixels(), GJApplication.getLongerSidePixels());
        		    task.folderName = "postImage";
        		    ImageManager.getInstance().display(task, viewHolder.imageView, mLoadingImage, mLoadingFailedImage);
        		} else if (data.path != null && data.path.length() > 0) {
        		    try {
        			task.setCachePath(data.path);
        			Bitmap bitmap = ImageManager.getInstance().getBitmap(task);
        			// A null bitmap leaves the view with whatever it showed before.
        			if (bitmap != null) {
        			    viewHolder.imageView.setImageBitmap(bitmap);
        			}
        		    } catch (OutOfMemoryError e) {
        			// Retry with the size limited to the screen
        			task.setCachePath(data.path);
        			task.requestWidth = GJApplication.getShorterSidePixels();
        			task.requestHeight = GJApplication.getLongerSidePixels();
        			Bitmap bitmap = ImageManager.getInstance().getBitmap(task);
        			if (bitmap != null) {
        			    viewHolder.imageView.setImageBitmap(bitmap);
        			}
        		    }
        		}
        	    } catch (OutOfMemoryError e) {
        		// An OutOfMemoryError from a remote load or from the retry is only printed; the
        		// page is still made visible below.
        		e.printStackTrace();
        	    }
        	    viewHolder.imageView.setVisibility(View.VISIBLE);
        	} else {
        	    viewHolder.imageView.setVisibility(View.INVISIBLE);
        	}
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {

        case DIALOG_UPLOADING_DATA: {
            ProgressDialog progress = new ProgressDialog(this);
            dialog = progress;
            progress.setMessage("正在删除图片...");
            progress.setIndeterminate(true);
            // The dialog can be cancelled by the user; both listeners are empty, so cancelling has
            // no further effect.
            progress.setCancelable(true);
            progress.setOnDismissListener(new OnDismissListener() {
        	@Override
        	public void onDismiss(DialogInterface dialog) {
        	}
            });

            progress.setOnCancelListener(new OnCancelListener() {
        	@Override
        	public void onCancel(DialogInterface dialog) {
        	}
            });
            break;
        }
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    /**
     * No request is sent: a DataResult marked successful is posted to mHandler, so the dialog
     * shown here is dismissed and the delete is carried out when the message is handled.
     */
    protected void deleteImage() {
        GJApplication.getAnalyticsTracker().trackEvent(233);
        showDialog(DIALOG_UPLOADING_DATA);
        DataResult ajax1Data = new DataResult();
        ajax1Data.success = true;
        // what is 0, matching the only case mHandler handles.
        Message msg = mHandler.obtainMessage(0, 0, 0);
        msg.obj = ajax1Data;
        mHandler.sendMessage(msg);
    }

    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!isDestroy) {
        	switch (msg.what) {
        	case 0: {
        	    ApiResult ajax1Data = (ApiResult) msg.obj;
        	    // The dialog is dismissed before either outcome; on failure the entity's errorMsg
        	    // is shown as a toast.
        	    dismissDialog(DIALOG_UPLOADING_DATA);
        	    if (ajax1Data.success) {
        		removeCurrentItem();
        		Toast.makeText(GJApplication.getInstance(), "删除成功！", Toast.LENGTH_SHORT).show();
        	    } else { 
        		Toast.makeText(GJApplication.getInstance(), ajax1Data.errorMsg, Toast.LENGTH_SHORT).show();
        	    }
        	    break;
        	}
        	}
            }
        }
    };

    /**
     * With more than one entity, an in-range currentIndex is removed and the pages move; with
     * exactly one, the list is emptied and the result returned, which finishes the activity; with
     * none, nothing happens.
     */
    public void removeCurrentItem() {
        int pos = currentIndex;
        int size = galleryEntities.size();
        if (size > 1) {
            if (!((pos < 0) || (pos >= size))) {
        	mIsDeleteImage = true;
        	GalleryEntity gentity = (GalleryEntity) galleryEntities.remove(pos);
        	if (gentity.imageUrl == null && gentity.uri != null) {
        	    mLocalImagesDeleted.add(gentity.uri);
        	}
        	isDeleteEnter = true;
        	// Example: 5 images, delete index 4. The list now has 4, and showPrevious is expected
        	// to end in updataIndex(false), which lowers the index to 3 and refreshes both
        	// neighbours because mIsDeleteImage is set.
        	if (pos == size - 1) {
        	    flipImageLayout.showPrevious();
        	} else if (currentIndex > 0) {
        	    // Example: 5 images, delete index 2. The index drops to 1, and flipNext is
        	    // expected to end in updataIndex(true), which raises it back to 2. Index 2 now
        	    // holds the former index 3. Deleting index 0 of several redraws the pages in place.
        	    currentIndex = currentIndex - 1;
        	    flipImageLayout.showNext();
        	} else {
        	    // No flip happens here, so the flag is cleared now; otherwise the next ordinary
        	    // flip would refresh both pages.
        	    mIsDeleteImage = false;
        	    showData();
        	}
        	tipPointView.setPoints(galleryEntities.size(), currentIndex);
            }
        } else if (size == 1) {
            galleryEntities.clear();
            setUpResult();
        }
    }

    /**
     * Each call takes two fresh timestamp names from AppDataHelper, caches the entity list and the
     * deleted uris under them, and passes the names back in the result intent.
     */
    final void setUpResult() {
        Intent intent = new Intent();
        String cacheName = AppDataHelper.nextTimestamp();
        AppDataHelper.putCache(cacheName, galleryEntities);
        intent.putExtra(FullImageActivity.KEY_IMAGE_DATA, cacheName);
        String localImageDeleted = AppDataHelper.nextTimestamp();
        AppDataHelper.putCache(localImageDeleted, mLocalImagesDeleted);
        intent.putExtra(FullImageActivity.KEY_LOCAL_IMAGE_DELETED, localImageDeleted);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The index is clamped to 0 through size - 1. An ordinary flip refreshes only the page on the
     * side moved toward; after a delete, both neighbours are refreshed. Example: 3 images at index
     * 1, isInc gives index 2, and updateSuffixImage hides child 2 because 3 < 3 fails.
     */
    protected void updataIndex(boolean isInc) {
        int size = galleryEntities.size();
        if (mIsDeleteImage) {
            mIsDeleteImage = false;
            if (isInc) {
        	if (currentIndex < (size - 1)) {
        	    currentIndex = currentIndex + 1;
        	}
            } else {
        	if (currentIndex > 0) {
        	    currentIndex = currentIndex - 1;
        	}
            }
            updateSuffixImage(size);
            updatePreImage();
        } else {
            if (isInc) {
        	if (currentIndex < (size - 1)) {
        	    currentIndex = currentIndex + 1;
        	}
        	updateSuffixImage(size);
            } else {
        	if (currentIndex > 0) {
        	    currentIndex = currentIndex - 1;
        	}
        	updatePreImage();
            }
        }

        indexTextView.setText("第" + (currentIndex + 1) + "张  (共" + galleryEntities.size() + "张)");
        tipPointView.setSelectedPoint(currentIndex);
        
        // The range check keeps get from throwing when the list is empty.
        if (currentIndex >= 0 && currentIndex < galleryEntities.size()) {
            if (((GalleryEntity) galleryEntities.get(currentIndex)).uri != null) {
        	deleteImageView.setVisibility(View.VISIBLE);
            } else { 
        	deleteImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Child 0 gets the entity before currentIndex, or is hidden at index 0.
     */
    private void updatePreImage() {
        showData(flipImageLayout.getChildAt(0), (currentIndex > 0) ? (GalleryEntity) galleryEntities.get(currentIndex - 1) : null);
    }

    /**
     * Child 2 gets the entity after currentIndex, or is hidden at the last index.
     */
    private void updateSuffixImage(int size) {
        showData(flipImageLayout.getChildAt(2), ((currentIndex + 1) < size) ? (GalleryEntity) galleryEntities.get(currentIndex + 1) : null);
    }

    /**
     * The back key returns the current list through setUpResult and is consumed; other keys go to
     * the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setUpResult();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onDestroy() {
        isDestroy = true;
        super.onDestroy();
    }

	/**
	 * Stored as each page's tag so showData can reach the page's ImageView.
	 */
	public class ViewHolder {
		ImageView imageView;
	}
}
