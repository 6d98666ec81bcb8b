/*
 * Handles the reply to the "card" service-store request sent by ServiceShopFragment.requestCard.
 * If the activity is not finishing, it dismisses the progress dialog and sorts the reply by
 * entry.state. A state of 0 means a body arrived, -2 or -3 is reported as a network failure, and
 * anything else, including a null entry, as server maintenance. A JSON body with a non-null Code
 * is shown as a toast of its Message and posts message 261 to the fragment's handler; an
 * unparseable body does the same after an alert. The failure branches choose between the normal
 * and empty layouts from the fragment's shopInfo and adapter, then show an alert.
 */
package com.oblalor.android.publish;

import android.os.Message;
import android.view.View;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class CardRequestCallback extends HttpResponseHandler {
    final ServiceShopFragment fragment;

    CardRequestCallback(ServiceShopFragment serviceShopFragment) {
        this.fragment = serviceShopFragment;
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        // Once the activity is finishing, no dialog or view is touched.
        if (!this.fragment.activity.isFinishing()) {
            this.fragment.activity.dismissProgressDialog();
            // A null entry fails this test and the next one, so it ends up in the last branch as a
            // server error.
            if (entry != null && entry.state == 0) {
                InputStream inputStream = (InputStream) entry.extra;
                String str = StreamUtils.readString(inputStream);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // A null or absent Code is taken as success, and nothing further happens; only
                    // an error reply notifies the handler.
                    if (!jsonObject.isNull("Code")) {
                        String errorMsg = jsonObject.getString("Message");
                        this.fragment.activity.toast(errorMsg);
                        Message handlerMessage = this.fragment.messageHandler.obtainMessage(261, 0, 0, null);
                        this.fragment.messageHandler.sendMessage(handlerMessage);
                    }
                } catch (Exception unused) {
                    this.fragment.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                    this.fragment.messageHandler.sendMessage(this.fragment.messageHandler.obtainMessage(261, 0, 0, null));
                }
            } else if (entry != null && (entry.state == -2 || entry.state == -3)) {
                if (!this.fragment.activity.isFinishing()) {
                    this.fragment.hideProgress();
                    this.fragment.hideProgress();
                    // The normal layout stays only if the parsed shop data and the adapter both
                    // hold at least one item. For example, 3 fetched posts with an adapter count
                    // of 0 still show the empty layout.
                    if (this.fragment.shopInfo == null || this.fragment.shopInfo.items == null || this.fragment.shopInfo.items.isEmpty() || this.fragment.adapter == null || this.fragment.adapter.getCount() <= 0) {
                        this.fragment.normalLayout.setVisibility(View.GONE);
                        this.fragment.abnormalLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.fragment.normalLayout.setVisibility(View.VISIBLE);
                        this.fragment.abnormalLayout.setVisibility(View.GONE);
                    }
                    this.fragment.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            } else if (!this.fragment.activity.isFinishing()) {
                this.fragment.hideProgress();
                this.fragment.hideProgress();
                if (this.fragment.shopInfo == null || this.fragment.shopInfo.items == null || this.fragment.shopInfo.items.isEmpty() || this.fragment.adapter == null || this.fragment.adapter.getCount() <= 0) {
                    this.fragment.normalLayout.setVisibility(View.GONE);
                    this.fragment.abnormalLayout.setVisibility(View.VISIBLE);
                } else {
                    this.fragment.normalLayout.setVisibility(View.VISIBLE);
                    this.fragment.abnormalLayout.setVisibility(View.GONE);
                }
                String sb = "抱歉，服务器正在维护，请您稍后重试。";
                this.fragment.activity.showAlertDialog(sb);
                return;
            } else {
                return;
            }
            return;
        }
        return;
    }
}
