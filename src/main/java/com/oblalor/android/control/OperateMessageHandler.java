/*
 * Dispatches messages for GjOperateActivity. Code 2 places a loaded bitmap in the item layout that
 * arg1 picks, code 1 shows cached bitmaps, and code 3 shows dialog 4. Code 5 shows loading and
 * starts OperateWorkerThread, which calls loadItems off this handler's thread. Codes 1, 2 and 3
 * each hide the loading indicator first.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblalor.android.broker.R;

final class OperateMessageHandler extends Handler {
    final GjOperateActivity activity;

    OperateMessageHandler(GjOperateActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {

            default:
                break;
            case 3:
                GjOperateActivity.hideLoading(activity);
                activity.showDialog(4);
                break;

            case 5:
                activity.showLoading();
                // A failure to start the thread is ignored; loadItems runs on the new thread, not
                // here.
                try {
                    new OperateWorkerThread(this).start();
                } catch (Exception exception) {
                }
                break;

            case 2: {

                int n = message.arg1;
                GjOperateActivity.hideLoading(activity);
                // arg1 must be a valid index into itemLayouts, taken from the image task's tag.
                LinearLayout layout = (LinearLayout) activity.itemLayouts
                        .elementAt(n);
                ImageView imageView = (ImageView) layout
                        .findViewById(R.id.img);
                Bitmap bitmap = (Bitmap) message.obj;
                GjOperateActivity.resizeImage(activity, imageView, bitmap);
                // The layout's background is cleared, and the bitmap becomes the ImageView's
                // background after resizeImage has been given the view and bitmap.
                layout.setBackgroundDrawable(null);
                imageView.setBackgroundDrawable(new BitmapDrawable(
                        (Bitmap) message.obj));
                break;

            }
            case 1:
                GjOperateActivity.hideLoading(activity);
                GjOperateActivity.showCachedBitmaps(activity);
                break;
        }
    }
}
