/*
 * Handles the reply to recording a transaction. When it succeeds with a non-empty
 * transactionResult, the room clears houseInfo, keeps the result as brokerInfo, and shows the
 * right button as 成交记录. Any other reply changes nothing.
 */
package com.oblalor.im.activity;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.api.InsertTransactionResult;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;

final class TradeRecordCallback extends HttpResponseHandler {
    final IMChatRoomActivity activity;

    TradeRecordCallback(IMChatRoomActivity activity, Class clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public final void onResult(HttpResult res) {
        InsertTransactionResult trans = (InsertTransactionResult) res;
        if (trans.isSuccess() && !TextUtils.isEmpty(trans.transactionResult)) {
            this.activity.houseInfo = null;
            this.activity.brokerInfo = trans;
            this.activity.rightTextButton.setText("成交记录");
            this.activity.rightTextButton.setVisibility(View.VISIBLE);
        }
    }
}
