/*
 * Receives WeChat payment results. onCreate forwards a non-null launch intent to
 * WXPayManager.handleIntent with this activity as the handler, then finishes. The callback ignores
 * responses whose a() is not 5. Otherwise it broadcasts "weixin_pay" with a status and an info
 * text chosen by the result code, and it calls onPaySuccess on success.
 */
package com.oblalor.android.broker.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.weixin.WXPayManager;
import com.tencent.mm.sdk.e.c_2;
import com.tencent.mm.sdk.f.b_2;

public class WXPayEntryActivity extends Activity implements b_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        Logger.error("WeiXinPay", "WXEntryActivity oncreate log");
        if (intent != null) {
            WXPayManager mWXpayManager = WXPayManager.getInstance();
            if (mWXpayManager != null) {
                mWXpayManager.handleIntent(intent, this);
            }
        }
        finish();
    }

    @Override
    public final void a(com.tencent.mm.sdk.d.b_2 resp) {
        // Responses of any other kind end here with no broadcast and without finishing.
        if (resp.a() != 5) {
            return;
        }
        Logger.error("WeiXinPay", "resp.getType()  type right");
        Intent i = new Intent();
        i.setAction("weixin_pay");
        // Listeners must read the status key spelled exactly "pay_satus"; codes without a case
        // fall to default and report "pay_failed" with the same cancelled text that -2 uses.
        switch (resp.a) {
        default:
            Logger.error("com.oblalor.android", "weixin pay result default error:" + resp.b);
            i.putExtra("pay_satus", "pay_failed");
            i.putExtra("pay_result_info", "交易已取消");
            break;
        case -2:
            Logger.error("com.oblalor.android", "weixin pay result cancle :" + resp.b);
            i.putExtra("pay_satus", "pay_cancle");
            i.putExtra("pay_result_info", "交易已取消");
            break;
        case 0:
            i.putExtra("pay_satus", "pay_success");
            // The success branch relies on the response being a c_2, and its g field becomes the
            // info extra.
            c_2 resp2 = (c_2) resp;
            i.putExtra("pay_result_info", resp2.g);
            WXPayManager.getInstance().onPaySuccess();
            break;
        case -1:
            i.putExtra("pay_satus", "pay_failed");
            i.putExtra("pay_result_info", "错误");
            break;
        }
        Logger.error("WeiXinPay", "onResp发广播之前");
        sendBroadcast(i);
        Logger.error("WeiXinPay", "onResp发广播之后");
        finish();
    }
}
