/*
 * Handles a click in the share dialog. The target picks the channel: WeChat friend or timeline
 * through WXShareManager, or SMS through a compose intent, and the page url is the shared text.
 * Whatever the outcome, a result with isSuccess and channelName is wrapped with the request id and
 * sent back to the page as a script call.
 */
package com.oblalor.android.jsonrpc;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.oblalor.android.ui.ShareDialog;
import com.oblalor.android.weixin.WXShareManager;

import org.json.JSONObject;

/**
 * 分享框的选择：微信好友/朋友圈交给微信，短信打开短信编辑；结果按 onH5Fenxiang 的格式回给网页
 */
public final class ShareDialogListener implements DialogInterface.OnClickListener {
    private final GJJsonRpcServer server;
    private final String url;
    private final String reqId;

    public ShareDialogListener(GJJsonRpcServer server, String url, String reqId) {
        this.server = server;
        this.url = url;
        this.reqId = reqId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean isSuccess = false;
        String channelName = null;
        // The url itself is shared as text; for WeChat it serves as both title and body.
        String text = url;
        if (which == ShareDialog.TARGET_WEIXIN_FRIEND || which == ShareDialog.TARGET_WEIXIN_TIMELINE) {
            channelName = which == ShareDialog.TARGET_WEIXIN_FRIEND ? "weixin" : "weixin_timeline";
            WXShareManager manager = WXShareManager.getInstance(server.mHtml5Activity);
            if (manager.isInstalled()) {
                // The last argument is true only for the timeline target.
                manager.shareText(text, text, which == ShareDialog.TARGET_WEIXIN_TIMELINE);
                isSuccess = true;
            } else {
                // Without WeChat installed, isSuccess stays false and the user only sees a toast.
                server.mHtml5Activity.toast("未安装微信");
            }
        } else if (which == ShareDialog.TARGET_SMS) {
            channelName = "sms";
            // smsto: with no number opens a compose screen where the user picks the recipient.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
            try {
                server.mHtml5Activity.startActivity(intent);
                isSuccess = true;
            } catch (Exception e) {
                server.mHtml5Activity.toast("无法发送短信");
            }
        }
        // For any other which value, channelName stays null, and org.json removes a key put with
        // null, so the reply then has no channelName.
        JSONObject resultObj = new JSONObject();
        JSONObject bigObj = new JSONObject();
        try {
            resultObj.put("isSuccess", isSuccess);
            resultObj.put("channelName", channelName);
            bigObj.put("result", resultObj);
            bigObj.put("id", reqId);
        } catch (Exception e) {
        }
        // The reply is built by hand instead of through JsonRpcResponses, so it carries only
        // result and id.
        server.mRpcRouter.getEventHandler().sendToWebView(JsonRpcResponses.toJsCall(bigObj.toString()));
    }
}
