/*
 * Builds an in-app browser screen in code: a title bar with a back button and the Intent's
 * "title", a horizontal progress bar, and a WebView that fills the rest. The page in the "URL"
 * extra loads once the views are in place, with JavaScript on and the activity's own clients set
 * for navigation and progress. The back key walks back through page history unless closeOnBack is
 * set or there is no history. The WebView is destroyed together with the activity.
 */
package com.oblalor.android.action;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.common.GJActivity;

/**
 * 应用内网页：标题栏（返回、标题）、加载进度条和网页。Intent 带 "URL" 与 "title"。
 */
public class WebViewActivity extends GJActivity {

    WebView webView;

    ProgressBar progressBar;

    /**
     * 为 true 时返回键直接关闭页面，不在网页历史里后退。
     */
    boolean closeOnBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView backButton = new TextView(this);
        backButton.setText("返回");
        backButton.setPadding(24, 24, 24, 24);
        backButton.setOnClickListener(new BackClickListener(this));
        titleBar.addView(backButton);
        TextView titleView = new TextView(this);
        String title = getIntent().getStringExtra("title");
        // A missing title shows as empty text instead of "null".
        titleView.setText(title == null ? "" : title);
        titleView.setTextSize(18);
        titleBar.addView(titleView);
        root.addView(titleBar);

        // The horizontal style with a maximum of 100 matches the 0 to 100 scale in which WebView
        // reports load progress.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ActionWebViewClient(this));
        webView.setWebChromeClient(new ActionWebChromeClient(this));
        // Height 0 with weight 1 gives the WebView all the space left below the title bar and the
        // progress bar.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        String url = getIntent().getStringExtra("URL");
        // A missing or empty URL leaves the page blank.
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In every other case the key goes to the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !closeOnBack && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
