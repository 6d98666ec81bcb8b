/*
 * Drives a camera preview on this surface and saves each captured picture as a JPEG file,
 * reporting every step through the picker callback. The surface callbacks gate the preview:
 * startPreview opens the camera once but only begins previewing while the surface exists,
 * surfaceCreated retries it, and surfaceDestroyed stops it. takePicture names the file and hands
 * out its Uri before capturing, and onPictureTaken writes the bytes and reports success or
 * failure. release stops the preview and frees the camera so it can be opened again.
 */
package com.oblalor.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.oblalor.android.lib.camera.CameraPickerCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 拍照预览：用android.hardware.Camera预览并拍照，照片保存到回调给出的目录
 */
public class CameraPreviewer extends SurfaceView implements SurfaceHolder.Callback, Camera.PictureCallback {
    private CameraPickerCallback callback;
    private Camera camera;
    /**
     * surfaceReady tracks whether the holder's surface exists; previewing prevents the preview
     * from being started or stopped twice.
     */
    private boolean surfaceReady = false;
    private boolean previewing = false;
    /**
     * Set anew for each capture by takePicture and written to by onPictureTaken.
     */
    private File pictureFile;

    public CameraPreviewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCallback(CameraPickerCallback callback) {
        this.callback = callback;
    }

    public void startPreview() {
        try {
            // Opens the camera only on the first call; Camera.open returns null when the device
            // has no back-facing camera.
            if (camera == null) {
                camera = Camera.open();
                if (camera == null) {
                    return;
                }
                // The preview size is chosen once, right after opening. With no callback set yet,
                // setPreviewSize returns early and the camera keeps its default size.
                setPreviewSize();
            }
            // Without a surface the camera stays open but idle; surfaceCreated calls back here
            // once the surface exists.
            if (surfaceReady && !previewing) {
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
                previewing = true;
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        // Cleared even when no camera exists, so the next startPreview can begin again.
        previewing = false;
    }

    public void takePicture() {
        // Precondition: the callback must be set, because it is used here without a null check.
        // Without an open camera, the error is reported and a pending result is posted.
        if (camera == null) {
            callback.onError(new IllegalStateException("camera not available"));
            callback.postPendingResult();
            return;
        }
        // The file is named after the current time in milliseconds and placed in the callback's
        // storage directory; its Uri is handed out before the capture begins.
        pictureFile = new File(callback.getStorageDir(), System.currentTimeMillis() + ".jpg");
        callback.setPhotoUri(Uri.fromFile(pictureFile));
        callback.onCaptureStart();
        try {
            // Only the JPEG callback is passed. Android stops the preview while it takes a
            // picture, which is why previewing is cleared.
            camera.takePicture(null, null, this);
            previewing = false;
        } catch (RuntimeException e) {
            callback.onError(e);
            callback.onCaptureComplete(false);
            callback.postPendingResult();
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera cam) {
        // The preview stays stopped after the shot until startPreview is called again.
        previewing = false;
        if (callback == null) {
            return;
        }
        boolean success = false;
        // Missing data, a write error or a failed close all count as a failed save.
        if (data != null) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(pictureFile);
                out.write(data);
                success = true;
            } catch (IOException e) {
                callback.onError(e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        success = false;
                    }
                }
            }
        }
        // Completion is always reported before the result: a saved photo posts the result, and
        // anything else posts the pending result.
        callback.onCaptureComplete(success);
        if (success) {
            callback.postResult();
        } else {
            callback.postPendingResult();
        }
    }

    public void release() {
        // The preview is stopped before the camera is released and the reference cleared.
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopPreview();
    }

    /** 选与屏幕最接近的预览尺寸（相机为横向，故与屏幕的长边比较） */
    private void setPreviewSize() {
        if (callback == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        // Matching is done by width only. For example, with sizes 640x480, 1280x720 and 1920x1080
        // on a 720x1280 screen, the target is 1280 and 1280x720 is picked; on a tie the earlier
        // size stays.
        int target = Math.max(callback.getScreenWidth(), callback.getScreenHeight());
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width - target) < Math.abs(best.width - target)) {
                best = size;
            }
        }
        params.setPreviewSize(best.width, best.height);
        camera.setParameters(params);
    }
}
