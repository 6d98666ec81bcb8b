/*
 * Receives share results. onCreate passes itself to WXShareManager as the listener and finishes,
 * and a() turns the result into a toast and a broadcast scoped to this app.
 */
package com.oblalor.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.weixin.WXShareManager;
import com.tencent.mm.sdk.f.b_2;

public class WXEntryActivity extends Activity implements b_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WXShareManager.getInstance(this).handleIntent(this, this);
        finish();
    }

    @Override
    public final void a(com.tencent.mm.sdk.d.b_2 resp) {
        int result;
        // Codes 0, -2 and -4 each pick their own message, and any other value picks the failure
        // message; putting default before -4 does not change matching.
        switch (resp.a) {
            case 0:
                result = R.string.share_succeeded;
                break;

            case -2:
                result = R.string.share_cancelled;
                break;

            default:
                result = R.string.share_failed;
                break;

            case -4:
                result = R.string.share_denied;
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.setAction("ShareActivity_Msg");
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("channelName", "\u5FAE\u4FE1\u5206\u4EAB");
        // The broadcast carries only three results, so -4 is sent as share_failed even though its
        // toast differs.
        if (resp.a == 0)
            intent.putExtra("result", "share_success");
        else
        if (resp.a == -2)
            intent.putExtra("result", "share_cancel");
        else
            intent.putExtra("result", "share_failed");
        sendBroadcast(intent);
        Logger.log("WXEntryActivity", "\u5206\u4EAB\u5B8C\u6210\uFF0C\u53D1\u9001\u5E7F\u64AD");
        finish();
    }
}
