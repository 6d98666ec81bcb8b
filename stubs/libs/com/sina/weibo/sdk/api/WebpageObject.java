// Stand-in for the Weibo share SDK's WebpageObject.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
	/** actionUrl */
	public String a_3;
	/** identify */
	public String c;
	/** title */
	public String d;
	/** description */
	public String e;
	Bitmap mThumb;

	/** setThumbImage */
	public void a(Bitmap thumb) {
		mThumb = thumb;
	}
}
