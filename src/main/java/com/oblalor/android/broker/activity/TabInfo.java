/*
 * Per-tab record for TabHelper: the fixed tag, Fragment class, arguments and event id, plus the
 * Fragment, which stays null until it is first created or found.
 */
package com.oblalor.android.broker.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 主界面一个页签：标签、页面类和已建好的Fragment
 */
final class TabInfo {
    final String tag;

    final Class clss;

    final Bundle args;

    /** 统计事件号，切到此页签时记录 */
    final int eventId;

    Fragment fragment;

    TabInfo(String tag, Class clss, Bundle args, int eventId) {
        this.tag = tag;
        this.clss = clss;
        this.args = args;
        this.eventId = eventId;
    }
}
