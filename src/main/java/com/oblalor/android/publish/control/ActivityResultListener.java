/*
 * Lets a form field receive the result of a page it opened, with the same arguments as
 * Activity.onActivityResult.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;

/**
 * 发布页的表单字段打开别的页面时，用来接收那个页面的结果
 */
public interface ActivityResultListener extends ActivityResultTarget {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
