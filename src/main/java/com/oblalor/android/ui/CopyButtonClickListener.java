package com.oblalor.android.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

/**
 * Copies the row's detail (the button's tag, markup removed) to the clipboard.
 */
final class CopyButtonClickListener implements View.OnClickListener {
    final PostContentScrollView view;

    CopyButtonClickListener(PostContentScrollView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        String text = Html.fromHtml(String.valueOf(v.getTag())).toString();
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        Toast.makeText(view.getContext(), "已复制", Toast.LENGTH_SHORT).show();
    }
}
