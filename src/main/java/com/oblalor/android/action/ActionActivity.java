/*
 * Opens an action page's "action_url" in the in-app browser and makes the back key close the page.
 */
package com.oblalor.android.action;

import android.os.Bundle;

/**
 * 运营活动页：打开 Intent 的 "action_url"（"action_id" 为活动号），返回键直接关闭。
 */
public class ActionActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The URL has to be copied before super.onCreate, because that method reads the "URL"
        // extra to load the page.
        getIntent().putExtra("URL", getIntent().getStringExtra("action_url"));
        closeOnBack = true;
        super.onCreate(savedInstanceState);
    }
}
