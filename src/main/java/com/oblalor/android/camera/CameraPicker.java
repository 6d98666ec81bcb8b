/*
 * Runs a photo picker screen: the user takes pictures through a camera preview or picks images
 * from the system gallery, and the screen returns the collected Uris to its caller. Touches on the
 * camera button go to a CameraController, which reports back to onShutterStateChanged; that method
 * calls the previewer to take a picture, and onCaptureComplete then adds a thumbnail for the Uri
 * stored by setPhotoUri. Thumbnails sit in a horizontal gallery inside a sliding drawer.
 * createPhotoView is the only method that appends to photoUris, and removePhoto and
 * onActivityResult are the only ones that shrink it. A background service is started in onCreate
 * and stopped in onDestroy with the same explicit-package intent.
 */
package com.oblalor.android.camera;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.oblalor.android.AppConstants;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.camera.CameraCallback;
import com.oblalor.android.lib.camera.CameraController;
import com.oblalor.android.lib.camera.CameraPickerCallback;
import com.oblalor.android.lib.util.FileUtils;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StorageType;
import com.oblalor.android.template.data.GalleryEntity;
import com.oblalor.android.ui.GalleryLayout;
import com.oblalor.android.ui.PhotoGridAdapter;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Acts as click and touch listener for its own buttons, and registers itself as the previewer's
 * callback and the controller's listener in onCreate.
 */
public final class CameraPicker extends GJLifeActivity implements View.OnClickListener, View.OnTouchListener,
        CameraCallback, CameraPickerCallback {

    /** 当前已经拍照的次数 **/
    private int photoCount = 0;
    /**
     * Read from the "photoRemain" extra; when photoType is not 1, a capture or pick is refused
     * once maxPhotos - photoCount reaches 0. For example, with 5 here and photoCount 3, two more
     * photos are allowed.
     */
    private int maxPhotos = 0;
    /**
     * onActivityResult handles every request code other than 99 as a gallery pick, so this value
     * only has to differ from 99.
     */
    private static final int REQUEST_IC = 2;
    /**
     * 照片URI
     */
    private Uri photoUri;
    /**
     * 用来保存图片Uri的数组
     */
    ArrayList photoUris;
    /**
     * Set to null in onDestroy, so it is only usable between onCreate and onDestroy.
     */
    CameraPreviewer previewer;
    /* 底部画廊 */
    GalleryLayout gallery;
    /**
     * cameraButton is disabled in onCaptureStart and re-enabled in onCaptureComplete; both buttons
     * are disabled once the photo limit is reached.
     */
    ImageButton cameraButton, albumButton;
    private ImageButton completeButton;
    /* 包据画廊-带滚动效果 */
    HorizontalScrollView scrollView;
    private ImageView backButton;
    /* 底部拉伸图片 */
    ImageView handleView;
    private SlidingDrawer drawer;
    private LinearLayout drawerLayout;
    /**
     * Assigned only when dialog id 0 is built in onCreateDialog, so it stays null until the first
     * capture shows that dialog.
     */
    private Dialog mProgressDialog;
    private CameraController cameraController = new CameraController();
    // 标记是否销毁
    boolean destroyed = false;
    // 结果消息
    private static final int MSG_RESULT = 555;
    /**
     * From the "photoType" extra; the value 1 replaces maxPhotos with a fixed cap of 8 and selects
     * the shorter discard prompt.
     */
    int photoType = 0;
    // 标记是否正在拍照中
    boolean capturing = false;
    /**
     * Receives MSG_RESULT, which postResult and postPendingResult queue with a delay.
     */
    private Handler handler = new CameraHandler(this);

    /**
     * 返回图片在列表中的位置，未找到时返回0
     */
    int getPhotoIndex(Uri uri) {
        // Scans linearly by path. It returns 0 both for the first item and for a null or unknown
        // Uri, so a result of 0 does not show that the Uri was found.
        if (uri != null) {
            for (int i = 0; i < photoUris.size(); i++) {
                if (uri.getPath().equals(((Uri) photoUris.get(i)).getPath())) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited flag is set, the rest of setup is skipped, so views, photoUris and
        // listeners are never created.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        GJApplication.getAnalyticsTracker().trackEvent(31);
        setContentView(R.layout.camera_page_picker);

        // The list is empty here, so the check below always starts the screen with the complete
        // button disabled.
        photoUris = new ArrayList();
        Intent in = this.getIntent();
        maxPhotos = in.getIntExtra("photoRemain", 0);
        photoCount = in.getIntExtra("photoCount", 0);
        photoType = in.getIntExtra("photoType", 0);
        previewer = (CameraPreviewer) this.findViewById(R.id.id_cameralib_surfaceview);
        previewer.setCallback(this);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        albumButton = (ImageButton) this.findViewById(R.id.id_album_imagebutton);
        albumButton.setOnClickListener(this);
        cameraButton = (ImageButton) this.findViewById(R.id.id_camera_imagebutton);
        cameraButton.setOnTouchListener(this);
        completeButton = (ImageButton) this.findViewById(R.id.id_complete_imagebutton);
        if (!photoUris.isEmpty()) {
            completeButton.setEnabled(true);
        } else {
            completeButton.setEnabled(false);
        }
        completeButton.setOnClickListener(this);
        gallery = (GalleryLayout) this.findViewById(R.id.gallery_layout);
        handleView = (ImageView) findViewById(R.id.handle);
        drawerLayout = (LinearLayout) findViewById(R.id.drawer_layout);
        ViewGroup.LayoutParams params = drawerLayout.getLayoutParams();
        // The drawer content is sized to one thumbnail row plus 10 pixels.
        params.height = gallery.itemSize + 10;
        drawerLayout.setLayoutParams(params);
        drawer = (SlidingDrawer) findViewById(R.id.drawer);
        drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
        drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_Scroll_View);

        cameraController.setInterval(800);
        // Registers this activity as the listener of the controller that receives the camera
        // button's touch events in onTouch.
        cameraController.setListener(this);

        Intent serviceIntent = new Intent(AppConstants.basePackage + ".camera.action.CameraService");
        // Setting the package keeps the implicit action resolving to this app's own service.
        serviceIntent.setPackage(getPackageName());
        startService(serviceIntent);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        System.gc();
        // The preview runs only between onResume and onPause.
        previewer.startPreview();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        System.gc();
        previewer.stopPreview();
    }

    @Override
    protected final Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Id 0 is the progress dialog that onCaptureStart shows through preShowDialog(0).
            case 0:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.str_cameralib_operating));
                progressDialog.setCancelable(true);
                mProgressDialog = progressDialog;
                dialog = progressDialog;
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    @Override
    public final int getPhotoCount() {
        // The null check covers calls made after onCreate returned early, before the list was
        // created.
        return photoUris != null ? photoUris.size() : 0;
    }

    @Override
    public final int getMaxPhotoCount() {
        return maxPhotos;
    }

    @Override
    public final void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    @Override
    public final String getStorageDir() {
        StorageType type;
        // Uses external storage when it is mounted, otherwise the app cache. createPhotoView later
        // skips the media scan for Uris whose text contains "/cache/".
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            type = StorageType.SDCARD;
        } else {
            type = StorageType.CACHE;
        }
        return FileUtils.getStorageDir(getApplicationContext(), type);
    }

    @Override
    public final void onCaptureStart() {
        // Disabling the button until onCaptureComplete re-enables it stops a second capture from
        // starting while one is running.
        cameraButton.setEnabled(false);
        preShowDialog(0);
    }

    @Override
    public final void onCaptureComplete(boolean success) {

        try {
            // The first dismissal is inside try so that an exception from it cannot stop the
            // finally block from restarting the preview and updating the gallery.
            if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
                preDismissDialog(0);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            previewer.startPreview();
            if (success) {
                if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
                    preDismissDialog(0);
                }
                previewer.startPreview();
                cameraButton.setEnabled(true);

                // createPhotoView has already appended photoUri and incremented photoCount when it
                // returns a view. It returns null when the bitmap cannot be loaded, and then
                // nothing else changes.
                View view = createPhotoView(photoUri, true);
                if (view != null) {
                    // The size already includes the new photo. Above 4 photos, an invisible
                    // placeholder at the end pads the strip to 8 item widths. The old placeholder
                    // is removed before the new thumbnail is appended, then rebuilt at itemSize *
                    // (8 - size). After the 6th photo it spans 2 items; at 8 photos none is added.
                    if (photoUris.size() > 4) {
                        View child = gallery.getChildAt(gallery.getChildCount() - 1);
                        if (child.getTag() != null && child.getTag().equals("placeView")) {
                            gallery.removeItemView(child);
                        }
                    }
                    gallery.addView(view);
                    completeButton.setEnabled(true);
                    if (photoUris.size() > 4) {
                        if (photoUris.size() < 8) {
                            View placeView = new View(this);
                            placeView.setTag("placeView");
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    gallery.itemSize * (8 - photoUris.size()), LinearLayout.LayoutParams.WRAP_CONTENT);
                            placeView.setLayoutParams(params);
                            gallery.addView(placeView);
                            placeView.setVisibility(View.INVISIBLE);
                        }
                        // Posting the scroll delays it until the view queue runs, after the new
                        // children have been added.
                        scrollView.post(new ScrollToEndTask(this));
                    }

                    if (!drawer.isOpened()) {
                        drawer.open();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.takephoto_failed, Toast.LENGTH_LONG).show();
                if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
                    preDismissDialog(0);
                }
                cameraButton.setEnabled(true);
                // Drops the failed capture's Uri and decrements photoCount, only if it was added.
                if (photoUris.contains(photoUri)) {
                    removePhoto(photoUri);
                }
            }
        }
    }

    /**
     * 拍照
     */
    private synchronized void capturePhoto() {
        // synchronized means two threads cannot enter takePicture through this method at the same
        // time.
        previewer.takePicture();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The confirm dialog is requested, and the key event is still passed to super
                // afterwards.
                confirmDiscard();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void removePhoto(Uri photoUri) {
        if (photoUri != null) {
            photoUris.remove(photoUri);
            // photoCount drops on every non-null call, so callers should pass only a Uri held in
            // photoUris; onCaptureComplete checks contains first.
            photoCount--;
            if (photoUris.size() == 0)
                completeButton.setEnabled(false);
            // A size of 4 or more after removal means there were 5 or more before, the range in
            // which a placeholder may exist. The placeholder is removed here and not rebuilt at a
            // new width.
            if (photoUris.size() >= 4) {
                View child = gallery.getChildAt(gallery.getChildCount() - 1);
                if ("placeView".equals(child.getTag())) {
                    gallery.removeItemView(child);
                }
            }
        }
        System.gc();
    }

    @Override
    public final void onError(Exception e) {
        e.printStackTrace();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.id_camera_imagebutton) {
            ClientApplication.getAnalyticsTracker().trackEvent(540);
            // The limit is 8 total for photoType 1, otherwise maxPhotos. When it is reached, both
            // buttons are disabled and the touch is consumed.
            if (photoType == 1) {
                if (8 - photoCount <= 0) {
                    toast("照片数量已达上限，最多" + maxPhotos + "张");
                    albumButton.setEnabled(false);
                    cameraButton.setEnabled(false);
                    return true;
                }
            } else {
                if (maxPhotos - photoCount <= 0) {
                    toast("照片数量已达上限，最多" + maxPhotos + "张");
                    albumButton.setEnabled(false);
                    cameraButton.setEnabled(false);
                    return true;
                }
            }

            // The controller is started on the first allowed touch and then receives each event.
            // Returning false lets the button handle the event as well.
            if (!cameraController.isRunning()) {
                cameraController.start();
            }
            cameraController.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public final void onShutterStateChanged(boolean success) {
        // A false state triggers a capture, at most once while capturing is true.
        if (!success) {
            if (!capturing) {
                capturePhoto();
                capturing = true;
            }
        }

    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // The controller is stopped and the previewer released before their references are
        // dropped. The service is then stopped with an intent built the same way as in onCreate.
        cameraController.stop();
        if (previewer != null)
            previewer.release();
        mProgressDialog = null;
        previewer = null;
        cameraButton = null;
        albumButton = null;
        completeButton = null;
        photoUri = null;

        Intent serviceIntent = new Intent(AppConstants.basePackage + ".camera.action.CameraService");
        serviceIntent.setPackage(getPackageName());
        stopService(serviceIntent);
        System.gc();
    }

    /**
     * postResult and postPendingResult both queue the same MSG_RESULT 500 ms later on handler, so
     * the handler receives no sign of which one was called.
     */
    @Override
    public final void postResult() {
        // 延迟发送结果消息
        handler.sendEmptyMessageDelayed(MSG_RESULT, 500);
    }

    @Override
    public final int getScreenWidth() {
        // Width and height come from the default display of this activity's window manager.
        return getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public final int getScreenHeight() {
        return getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    public final void postPendingResult() {
        // 延迟发送结果消息
        handler.sendEmptyMessageDelayed(MSG_RESULT, 500);
    }

    @Override
    public final void onClick(View v) {
        // The album button applies the same limit check as onTouch, requires mounted external
        // storage, and then asks any app that handles GET_CONTENT for an openable image. A missing
        // app is logged and reported with a toast.
        if (v.getId() == R.id.id_album_imagebutton) {
            ClientApplication.getAnalyticsTracker().trackEvent(541);
            if (photoType == 1) {
                if (8 - photoCount <= 0) {
                    toast("照片数量已达上限，最多" + maxPhotos + "张");
                    albumButton.setEnabled(false);
                    cameraButton.setEnabled(false);
                    return;
                }
            } else {
                if (maxPhotos - photoCount <= 0) {
                    albumButton.setEnabled(false);
                    cameraButton.setEnabled(false);
                    toast("照片数量已达上限，最多" + maxPhotos + "张");
                    return;
                }
            }
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                toast(getResources().getString(R.string.insert_sdcard));
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra("return-data", false);

                try {
                    startActivityForResult(intent, REQUEST_IC);
                } catch (ActivityNotFoundException e) {
                    Logger.log("picker_app", e.getMessage());
                    toast("未找到系统相册");
                }
            }
        } else if (v.getId() == R.id.id_complete_imagebutton) {
            ClientApplication.getAnalyticsTracker().trackEvent(542);
            // The starting intent is reused as the result when it exists, and the list is attached
            // as a Serializable extra before the screen finishes.
            if (photoUris != null) {
                Intent intent = this.getIntent();
                if (intent == null) {
                    intent = new Intent();
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("photoUrisList", photoUris);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (v.getId() == R.id.back) {
            confirmDiscard();
        }

    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview is restarted for every result, including cancelled ones.
        previewer.startPreview();
        // Request 99 carries a cache key in "image_data". The cached Vector replaces the whole
        // list; for example, with 5 Uris and 3 entries, photoCount drops by 2. The thumbnails are
        // rebuilt with isCount false so they are not counted again.
        if (99 == requestCode) {
            if (data != null) {
                String imagePath = data.getStringExtra("image_data");
                if (imagePath != null) {
                    Vector<GalleryEntity> vec = (Vector) AppDataHelper.getCache(imagePath, true);
                    if (vec != null) {
                        int deletePhoto = photoUris.size() - vec.size();
                        photoCount = photoCount - deletePhoto;
                        photoUris.clear();
                        gallery.removeAllViews();
                        for (GalleryEntity galleryEntity : vec) {
                            View view = createPhotoView(galleryEntity.uri, false);
                            if (view != null) {
                                gallery.addView(view);
                            }
                        }
                        drawer.open();
                    }
                }
            }
        } else {
            // Every other request code lands here. The result code is not checked, so only a null
            // intent or a null Uri stops a thumbnail from being added; placement then matches
            // onCaptureComplete.
            if (data != null) {
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    photoUri = selectedImageUri;
                    View view = createPhotoView(photoUri, true);
                    if (view == null) {
                        return;
                    }
                    if (photoUris.size() > 4) {
                        View child = gallery.getChildAt(gallery.getChildCount() - 1);
                        if (child.getTag() != null && child.getTag().equals("placeView")) {
                            gallery.removeItemView(child);
                        }
                    }
                    gallery.addView(view);
                    completeButton.setEnabled(true);
                    if (photoUris.size() > 4) {
                        if (photoUris.size() < 8) {
                            View placeView = new View(this);
                            placeView.setTag("placeView");
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    gallery.itemSize * (8 - photoUris.size()), LinearLayout.LayoutParams.WRAP_CONTENT);
                            placeView.setLayoutParams(params);
                            gallery.addView(placeView);
                            placeView.setVisibility(View.INVISIBLE);
                        }
                        scrollView.post(new ScrollToEndAfterPickTask(this));
                    }

                    if (!drawer.isOpened()) {
                        drawer.open();
                    }
                }
            }
        }
    }

    /**
     * Loads a square bitmap the size of a gallery item through ImageManager and reloads it when
     * the cached one is recycled. A null bitmap or an OutOfMemoryError returns null before any
     * list or count changes.
     */
    private View createPhotoView(Uri photoUri, boolean isCount) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_gallery_photo, null, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.page_gallery_photo);
        ImageView deleteView = (ImageView) view.findViewById(R.id.delete);

        Bitmap map;
        ImageLoadTask task = new ImageLoadTask();
        // The cache path is the file path resolved from the Uri, with getPath as the fallback.
        task.setCachePath(getPathFromUri(photoUri));
        task.requestWidth = gallery.itemSize;
        task.requestHeight = gallery.itemSize;
        try {
            map = ImageManager.getInstance().getBitmap(task);
            if (map != null && map.isRecycled()) {
                map = ImageManager.getInstance().loadBitmap(task);
            }
            if (map == null)
                return null;

            imageView.setImageBitmap(PhotoGridAdapter.roundCorners(map, 5));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }

        // Non-cache Uris are announced to the media scanner, so saved photos appear in the system
        // gallery.
        if (!photoUri.toString().toLowerCase().contains("/cache/")) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(photoUri);
            this.sendBroadcast(intent);
        }

        if (photoUris == null)
            photoUris = new ArrayList();

        // This is the only place where Uris enter photoUris. isCount is false when the list is
        // rebuilt from cache, so existing photos are not counted twice.
        photoUris.add(photoUri);
        if (isCount) {
            photoCount++;
        }
        // Each thumbnail gets listeners bound to its own view and Uri, for deleting the photo and
        // for clicking it.
        deleteView.setOnClickListener(new DeletePhotoClickListener(this, view, photoUri));
        view.setLayoutParams(new ViewGroup.LayoutParams(gallery.itemSize, gallery.itemSize));
        view.setOnClickListener(new PhotoClickListener(this, photoUri));

        return view;
    }

    /**
     * 获取图片在文件系统中的路径
     */
    final String getPathFromUri(Uri photoUri) {
        // Queries the MediaStore DATA column for the Uri. When the query returns no cursor, or
        // throws, the Uri's own path is used. An empty cursor makes moveToFirst fail and getString
        // throw, so it also falls back to getPath. The cursor is closed in finally on every path.
        String imagePath = null;
        Cursor cursor = null;
        try {
            String[] proj = new String[] {
                MediaStore.Images.Media.DATA
            };

            cursor = getContentResolver().query(photoUri, proj, null, null, null);
            if (null != cursor) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                imagePath = cursor.getString(columnIndex);
            } else {
                imagePath = photoUri.getPath();
            }
        } catch (Exception exception) {
            // If run to here, an error are encountered.We try to get the path
            // again.
            imagePath = photoUri.getPath();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return imagePath;
    }

    /**
     * 确认退出拍照
     */
    private void confirmDiscard() {
        // The message depends on photoType. Confirmation is handled by ConfirmDiscardListener, and
        // no listener is passed for the other choice.
        showConfirmDialog("提示",
                photoType == 1 ? "确定放弃拍照吗?" : "确定放弃拍照并退出手机传图吗?",
                new ConfirmDiscardListener(this), null);
    }

}
