/*
 * Response handler for a contact-insert request. onResult casts the result to InsertContactResult,
 * checks its success flag, and changes no room state.
 */
package com.oblalor.im.activity;

import com.oblalor.android.api.InsertContactResult;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;

final class TradeCompleteCallback extends HttpResponseHandler {
    final IMChatRoomActivity activity;

    TradeCompleteCallback(IMChatRoomActivity activity, Class clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public final void onResult(HttpResult res) {
        ((InsertContactResult) res).isSuccess();
    }
}
