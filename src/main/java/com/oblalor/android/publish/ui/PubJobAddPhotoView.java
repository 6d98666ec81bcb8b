/*
 * A LinearLayout with only the inflation constructor and no behavior of its own.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** 招聘客户端表单中的添加照片栏 */
public class PubJobAddPhotoView extends LinearLayout {
    public PubJobAddPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
