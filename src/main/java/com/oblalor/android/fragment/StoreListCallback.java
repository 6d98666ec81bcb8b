/*
 * Checks the store_list reply in the network callback and hands the result to the fragment's
 * handler, which reads the same stream a second time.
 */
package com.oblalor.android.fragment;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * The store_list reply: success posts message 262 with the rewound stream and the requested page;
 * a reply with a Code toasts its Message, and every failure posts 261.
 */
final class StoreListCallback extends HttpResponseHandler {
    final ServiceShopManageFragment fragment;
    final int pageNo;

    StoreListCallback(ServiceShopManageFragment fragment, int pageNo) {
        this.fragment = fragment;
        this.pageNo = pageNo;
    }

    @Override
    public void onComplete(HttpRequestEntry entry) {
        if (fragment.activity.isFinishing()) {
            return;
        }
        if (entry != null && entry.state == 0) {
            InputStream inputStream = (InputStream) entry.extra;
            try {
                JSONObject json = new JSONObject(StreamUtils.readString(inputStream));
                // A reply with no Code, or a null Code, is a page. The stream has already been
                // read here, so it is rewound for ListHandler.showPage. If reset throws, the catch
                // leads to message 261.
                if (json.isNull("Code")) {
                    inputStream.reset();
                    // arg1 carries entry.state, which is always 0 here, and arg2 carries the page
                    // number that ListHandler uses.
                    fragment.handler.obtainMessage(262, entry.state, pageNo, inputStream).sendToTarget();
                    return;
                }
                fragment.activity.toast(json.getString("Message"));
            } catch (Exception unused) {
            }
            // Reached when a Code is present or parsing failed; the list still gets 261, so its
            // loading state ends.
            fragment.handler.sendEmptyMessage(261);
        } else {
            fragment.handler.sendEmptyMessage(261);
            // States -2 and -3 show the connection alert. Any other failure, including a null
            // entry, shows the server maintenance alert.
            fragment.activity.showAlertDialog(entry != null && (entry.state == -2 || entry.state == -3)
                    ? "抱歉，您的网络无法连通，请检查网络设置后重试！" : "抱歉，服务器正在维护，请您稍后重试。");
        }
    }
}
