/*
 * Shows the self-service top-listing explanation page in a web view loaded from
 * HttpRequestBuilder.webappUrl plus a fixed path. The web view stays hidden behind a loading
 * layout, and updateLoadingView switches that state on the UI thread. confirmCall asks for
 * confirmation before a call. callPhone rewrites an extension mark, checks numbers that have none
 * and starts a direct call. The back key always finishes the activity.
 */
package com.oblalor.android.publish.control;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.PayExplainActivity;
import com.oblalor.android.ui.MyWebView;

public class TopConditionDes extends GJLifeActivity {
    private TextView titleView;

    LinearLayout loadingLayout;

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mApplicationStopedUnexpectedly) {
            setContentView(R.layout.top_condition_des);
            titleView = (TextView) findViewById(R.id.title_text);
            titleView.setText("自助置顶说明");
            loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
            webView = (MyWebView) findViewById(R.id.web_view);
            // The page starts hidden with the loading layout visible, and the load begins only
            // after this state is set.
            webView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            webView.getSettings().setSupportZoom(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // webView 加载网页（网页服务器的地址由设置给出）
            webView.loadUrl(HttpRequestBuilder.webappUrl + "/media/html/stick_desc.html");
            // The web view client and touch listener are attached after loadUrl has been called.
            webView.setWebViewClient(new StickDescWebViewClient(this));
            webView.setOnTouchListener(new WebViewTouchListener(this));
        }
    }

    // 在 UI 线程中切换加载状态
    static void updateLoadingView(TopConditionDes activity, boolean show) {
        // runOnUiThread runs the change at once when already on the UI thread and otherwise posts
        // it, so callers on any thread can use this method.
        activity.runOnUiThread(new LoadingStateRunnable(activity, show));
    }

    /**
     * Shows a confirmation dialog whose message is the number itself; the chosen number is kept in
     * CallConfirmListener.
     */
    public final void confirmCall(String number) {
        showConfirmDialog(getString(R.string.call_confirm_title), number,
                new CallConfirmListener(this, number), null);
    }

    // 拨打电话，号码含分机标记时替换后直接拨打
    static void callPhone(TopConditionDes activity, String number) {
        // When the number contains the extension mark, each occurrence is replaced by the
        // separator string, and the number then skips the validity check.
        String extensionMark = activity.getString(R.string.phone_extension_mark);
        boolean hasExtension = number.contains(extensionMark);
        if (hasExtension) {
            number = number.replace(extensionMark, activity.getString(R.string.phone_extension_separator));
        }
        try {
            // Only numbers without an extension mark must pass
            // PayExplainActivity.isValidPhoneNumber; a failing number shows a toast and is not
            // dialled.
            if (!hasExtension && !PayExplainActivity.isValidPhoneNumber(number)) {
                activity.toast(activity.getString(R.string.invalid_phone_number));
            } else {
                Uri uri = Uri.parse("tel:" + number);
                // The CALL action dials straight away without showing the dialer, which requires
                // the CALL_PHONE permission. A device with no handler raises
                // ActivityNotFoundException and shows the toast below.
                activity.startActivityForResult(new Intent("android.intent.action.CALL", uri), 0);
            }
        } catch (ActivityNotFoundException e) {
            activity.toast("抱歉，您的设备不支持拨打电话");
        } catch (Exception e) {
        }
    }

    /**
     * Back finishes the activity and consumes the event. Other keys return false without calling
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            return true;
        }
        return false;
    }
}
