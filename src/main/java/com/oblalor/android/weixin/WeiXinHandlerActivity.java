/*
 * Finishes in onCreate right after the superclass call, so it never shows content or reads its
 * intent.
 */
package com.oblalor.android.weixin;

import android.app.Activity;
import android.os.Bundle;

/**
 * 分享到微信前打开的中转界面：接住微信的回调（WXShareManager）后关闭，自身不显示内容。
 */
public class WeiXinHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
