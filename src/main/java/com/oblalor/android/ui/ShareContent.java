/*
 * Plain holder for the link, text and bitmap to share, tied to the dialog that owns it.
 */
package com.oblalor.android.ui;

import android.graphics.Bitmap;

/**
 * 要分享的内容：链接、文字和图片，由ShareDialog弹出时带上
 */
public class ShareContent {

	/**
	 * Final, so the content always points back to the dialog it was made for.
	 */
	public final ShareDialog dialog;
	private String url;
	private String text;
	private Bitmap bitmap;

	public ShareContent(ShareDialog dialog) {
		this.dialog = dialog;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
