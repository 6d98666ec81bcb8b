/*
 * Receives payment results. onCreate hands a non-null launching intent to the WXPayManager
 * instance with this activity as listener, then finishes. a() acts only when resp.a() returns 5.
 * It then turns field a into a "weixin_pay" broadcast for this app's package, carrying a status
 * and an info text.
 */
package com.oblalor.android.wxapi;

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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        Logger.debug("WeiXinPay", "WXEntryActivity oncreate log");
        if (intent != null) {
            WXPayManager manager = WXPayManager.getInstance();
            // A null manager skips handling; the activity finishes either way.
            if (manager != null)
                manager.handleIntent(intent, this);
        }
        finish();
    }

    @Override
    public final void a(com.tencent.mm.sdk.d.b_2 resp) {
        // Any other value of resp.a() is ignored and no broadcast is sent.
        if (resp.a() == 5) {
            Logger.debug("WeiXinPay", "resp.getType()  type right");
            Intent intent = new Intent();
            intent.setAction("weixin_pay");
            intent.setPackage(getPackageName());
            // Receivers must read the extra keys with the exact spellings used here; -2 gives the
            // cancel status, while -1 and any unlisted value give the failure status.
            switch (resp.a) {
                case -2:
                    Logger.debug("com.oblalor.android", (new StringBuilder("weixin pay result cancle :")).append(resp.b).toString());
                    intent.putExtra("pay_satus", "pay_cancle");
                    intent.putExtra("pay_result_info", "\u64CD\u4F5C\u5DF2\u7ECF\u53D6\u6D88\u3002");
                    break;

                case -1:
                    intent.putExtra("pay_satus", "pay_failed");
                    intent.putExtra("pay_result_info", "\u9519\u8BEF");
                    break;

                case 0:
                    intent.putExtra("pay_satus", "pay_success");
                    // On success the info text is field g of resp cast to c_2, and the manager's
                    // onPaySuccess runs before the broadcast is sent.
                    intent.putExtra("pay_result_info", ((c_2) resp).g);
                    WXPayManager.getInstance().onPaySuccess();
                    break;

                default:
                    Logger.debug("com.oblalor.android", (new StringBuilder("weixin pay result default error:")).append(resp.b).toString());
                    intent.putExtra("pay_satus", "pay_failed");
                    intent.putExtra("pay_result_info", "\u4EA4\u6613\u5DF2\u53D6\u6D88");
                    break;
            }
            Logger.debug("WeiXinPay", "onResp\u53D1\u5E7F\u64AD\u4E4B\u524D");
            sendBroadcast(intent);
            Logger.debug("WeiXinPay", "onResp\u53D1\u5E7F\u64AD\u4E4B\u540E");
            finish();
        }
    }
}
