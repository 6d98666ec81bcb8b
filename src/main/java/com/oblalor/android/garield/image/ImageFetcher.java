package com.oblalor.android.garield.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;

/**
 * Loads a picture into an image view through the app's image manager, with a placeholder, a
 * loading and an error bitmap.
 */
public final class ImageFetcher {
    private static ImageFetcher instance;

    public static synchronized ImageFetcher getInstance() {
        if (instance == null) {
            instance = new ImageFetcher();
        }
        return instance;
    }

    public void loadImage(ImageView view, String url, boolean avatar, Bitmap holder, Bitmap loading, Bitmap error) {
        if (url == null || url.length() == 0) {
            view.setImageBitmap(holder);
            return;
        }
        ImageLoadTask task = new ImageLoadTask();
        task.url = url;
        task.folderName = avatar ? "avatar" : "postImage";
        ImageManager.getInstance().display(task, view, loading, error);
    }
}
