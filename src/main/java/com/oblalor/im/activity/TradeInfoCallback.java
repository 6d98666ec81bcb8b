/*
 * Stores the fetched agent info on the chat room. Except in the broker's room, it also sets the
 * right-hand text button from that info.
 */
package com.oblalor.im.activity;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.api.UserAgentResult;
import com.oblalor.android.broker.activity.BrokerIMChatRoomActivity;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;

final class TradeInfoCallback extends HttpResponseHandler {
    final IMChatRoomActivity activity;

    TradeInfoCallback(IMChatRoomActivity activity, Class clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public final void onResult(HttpResult res) {
        UserAgentResult ua = (UserAgentResult) res;
        // houseInfo is assigned before the broker check, so the broker room keeps the result too.
        this.activity.houseInfo = ua;
        // the broker's room holds its 管理 there
        if (this.activity instanceof BrokerIMChatRoomActivity) {
            return;
        }
        // On success, the button shows 成交记录 only when status is 1 and a URL is present, and 成交
        // otherwise; for example, status 1 with an empty url gets 成交. A failed request hides the
        // button.
        if (ua.isSuccess()) {
            if (ua.status != 1 || TextUtils.isEmpty(ua.url)) {
                this.activity.rightTextButton.setText("成交");
            } else {
                this.activity.rightTextButton.setText("成交记录");
            }
            this.activity.rightTextButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.rightTextButton.setVisibility(View.GONE);
    }
}
