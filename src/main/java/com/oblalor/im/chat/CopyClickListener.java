/*
 * Copies the text of the TextChatItem at a fixed list position to the system clipboard. On
 * Honeycomb and later it uses the content ClipboardManager and trims the text. On older versions
 * it uses the text ClipboardManager and copies the text unchanged. The item at that position must
 * be a TextChatItem.
 */
package com.oblalor.im.chat;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.oblalor.im.message.TextChatItem;

final class CopyClickListener implements View.OnClickListener {
	final ChatDetailAdapter adapter;
	final int position;

	CopyClickListener(ChatDetailAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		String text = ((TextChatItem) adapter.items.get(position)).text;
		Context context = adapter.mContext;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager cm = (android.content.ClipboardManager) context.getSystemService("clipboard");
			cm.setText(text.trim());
		} else {
			android.text.ClipboardManager cm = (android.text.ClipboardManager) context.getSystemService("clipboard");
			cm.setText(text);
		}
	}
}
