/*
 * Handles the reply to the card request of the service shop fragment. While the activity is still
 * open, the progress dialog is dismissed first. A parsed reply with a non-null Code is toasted and
 * signals the handler, and a failure restores the list view and shows an alert.
 */
package com.oblalor.android.fragment;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * The 打卡 reply: a reply with a Code toasts its Message and posts 261; a failure shows the list or
 * the empty page again and an alert.
 */
final class CardCallback extends HttpResponseHandler {
    final ServiceShopManageFragment fragment;

    CardCallback(ServiceShopManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(HttpRequestEntry entry) {
        if (fragment.activity.isFinishing()) {
            return;
        }
        fragment.activity.dismissProgressDialog();
        if (entry != null && entry.state == 0) {
            try {
                JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                // A reply without Code, or with a null Code, changes nothing further; the dialog
                // is already gone.
                if (!json.isNull("Code")) {
                    fragment.activity.toast(json.getString("Message"));
                    fragment.handler.sendEmptyMessage(261);
                }
            } catch (Exception unused) {
                fragment.updateListVisibility();
                fragment.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
            }
        } else {
            fragment.updateListVisibility();
            // States -2 and -3 get the network message; any other failure, or a null entry, gets
            // the maintenance message.
            fragment.activity.showAlertDialog(entry != null && (entry.state == -2 || entry.state == -3)
                    ? "抱歉，您的网络无法连通，请检查网络设置后重试！" : "抱歉，服务器正在维护，请您稍后重试。");
        }
    }
}
