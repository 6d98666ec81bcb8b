/*
 * Shows a small untitled dialog with a transparent background, built from one of two layouts:
 * delete alone, or delete plus copy. Each show method inflates a fresh view and sets the title
 * text when one is given. It then wraps the caller's listeners so that a click also dismisses the
 * dialog, and displays the view through showWithView.
 */
package com.oblalor.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblalor.android.broker.R;

/**
 * 聊天通用的删除/复制对话框
 */
public final class ImDeleteDialog extends Dialog {

    private LayoutInflater inflater;

    public ImDeleteDialog(Context context) {
        super(context);
        // Kept for the show methods, which inflate a new content view on each call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 以无标题、透明背景的方式显示
     * 
     * @param view 对话框内容
     */
    private void showWithView(View view) {
        Window window = getWindow();
        // Must come before setContentView, because the platform throws on feature requests once
        // the window has content; calling a show method a second time on the same instance
        // therefore throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(view);
        show();
    }

    /**
     * 显示删除对话框
     * 
     * @param title 标题
     * @param onDeleteClickListener 点击事件
     */
    public final void showDeleteDialog(String title, View.OnClickListener onDeleteClickListener) {
        final View view = inflater.inflate(R.layout.dialog_im_delete, null);

        // A null title keeps whatever text the layout defines.
        if (title != null) {
            ((TextView) view.findViewById(R.id.title)).setText(title);
        }

        view.findViewById(R.id.delete).setOnClickListener(new DeleteClickWrapper(this, onDeleteClickListener));

        this.showWithView(view);
    }

    /**
     * 显示删除/复制对话框
     * 
     * @param title 标题
     * @param onDeleteClickListener 点击删除后的事件
     * @param onCopyClickListener 点击复制后的事件
     */
    public final void showDeleteCopyDialog(String title, View.OnClickListener onDeleteClickListener, View.OnClickListener onCopyClickListener) {
        final View view = inflater.inflate(R.layout.dialog_im_delete_copy, null);

        if (title != null) {
            ((TextView) view.findViewById(R.id.title)).setText(title);
        }

        view.findViewById(R.id.delete).setOnClickListener(new DeleteCopyClickWrapper(this, onDeleteClickListener));

        view.findViewById(R.id.copy).setOnClickListener(new CopyClickWrapper(this, onCopyClickListener));

        this.showWithView(view);
    }

}
