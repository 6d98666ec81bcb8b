/*
 * Handles the return from a WeChat share. onCreate passes this activity to
 * WXShareManager.handleEntry as both the context and the callback, and then finishes. The callback
 * turns the result code into a toast and a "ShareActivity_Msg" broadcast.
 */
package com.oblalor.android.broker.wxapi;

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
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WXShareManager.getInstance(this).handleEntry(this, this);

        finish();
    }

    @Override
    public final void a(com.tencent.mm.sdk.d.b_2 response) {

        // Any code other than -4, -2 or 0 keeps the failure text.
        int textId = R.string.share_failed;
        switch (response.a) {
        case -4:
            textId = R.string.share_denied;
            break;
        case -2:
            textId = R.string.share_cancel;
            break;
        case 0:
            textId = R.string.share_success;
            break;
        }
        Toast.makeText(this, textId, Toast.LENGTH_LONG).show();
        Intent i = new Intent();

        i.setAction("ShareActivity_Msg");
        // The broadcast carries only three results, so -4 shows the denied toast but is reported
        // as "share_failed".
        if (response.a == 0) {
            i.putExtra("result", "share_success");
        } else if (response.a == -2) {
            i.putExtra("result", "share_cancel");
        } else {
            i.putExtra("result", "share_failed");
        }
        sendBroadcast(i);
        Logger.debug("WXEntryActivity", "分享完成，发送广播");
        finish();
    }
}
