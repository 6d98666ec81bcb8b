/*
 * Callback that receives the hotword list once it is available.
 */
package com.oblalor.android.ui;

import java.util.Vector;

/** 下载监听 */
public interface HotwordListener {
    void onHotwordsLoaded(Vector v);
}
