/*
 * Screen for buying paid refreshes of a post given by the "puid" extra. onCreate reads the ids,
 * wires the pay button to RefreshPayClickListener and calls loadRefreshOptions, which shows the
 * loading panel and queues a "SelfRefreshOptions" request handled by RefreshOptionsCallback.
 * submitRefreshOrder shows progress dialog 1 and queues "SelfCreateRefreshOrder" with the
 * URL-encoded JSON from buildRequestJson, handled by CreateOrderCallback. showRefreshForm, hideAll
 * and the two dialog helpers switch between the loading, form and result states. A RESULT_OK from
 * request code 100 is passed back to the caller, and the activity then closes.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.lib.b.JsonResponse;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.util.Logger;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 付费刷新界面
 */
public class BuyRefreshActivity extends GJLifeActivity {
    private String userId;
    // 帖子id
    private String puid;
    private String categoryId;
    private String cityId;

    LinearLayout headerLayout;
    private LinearLayout loadingPanel;
    private ScrollView detailScroll;
    private LinearLayout payLayout;

    TextView balanceText;
    TextView priceText;
    /**
     * Its quantity is sent as "count" in the order JSON. It must be set before the pay button
     * submits.
     */
    PayPackage refreshInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h);
        Intent intent = getIntent();
        // With a null intent no views are looked up and no options request is sent, so the layout
        // shows without data.
        if (intent != null) {
            puid = intent.getStringExtra("puid");
            categoryId = intent.getStringExtra("categoryid");
            cityId = intent.getStringExtra("cityid");
            userId = intent.getStringExtra("userid");
            headerLayout = (LinearLayout) findViewById(R.id.pl);
            loadingPanel = ((LinearLayout) findViewById(R.id.bi));
            // 标题
            ((TextView) findViewById(R.id.bA)).setText("购买刷新");
            payLayout = ((LinearLayout) findViewById(R.id.vd));
            Button payButton = ((Button) payLayout.findViewById(R.id.BF));
            payButton.setText("确认，去支付");
            detailScroll = ((ScrollView) findViewById(R.id.bj));
            priceText = ((TextView) findViewById(R.id.AK));
            balanceText = ((TextView) findViewById(R.id.AF));
            payButton.setOnClickListener(new RefreshPayClickListener(this));
            // 获取刷新选项信息
            loadRefreshOptions();
            ClientApplication.getTracker().trackEvent(900);
        }
    }

    /**
     * 加载刷新选项
     */
    final void loadRefreshOptions() {
        // Only the loading panel stays visible until a callback switches the screen to the form or
        // to a result dialog.
        loadingPanel.setVisibility(View.VISIBLE);
        detailScroll.setVisibility(View.GONE);
        payLayout.setVisibility(View.GONE);

        ApiRequest request = new ApiRequest();
        request.interfaceName = "SelfRefreshOptions";
        request.addParam("puid", puid);
        request.listener = new RefreshOptionsCallback(this, JsonResponse.class);
        // 请求发送
        NetworkQueue.getInstance().enqueue(request);
    }

    /**
     * 隐藏内容并显示提示信息
     *
     * @param message 提示信息
     * @param finish  是否显示确认/取消对话框
     */
    protected final void showResultDialog(String message, final boolean finish) {
        // 隐藏所有
        hideAll();
        // Both branches hide the content first. A finishing result shows a confirm/cancel dialog
        // whose key presses go to ResultKeyListener, and otherwise a single-button alert is shown.
        if (finish) {
            showConfirmDialog(
                    getResources().getString(R.string.alertTitle),
                    message,
                    new ResultConfirmListener(this),
                    new ResultCancelListener(this)).setOnKeyListener(new ResultKeyListener(this));
        } else {
            showAlertDialog(getResources().getString(R.string.alertTitle),
                    message,
                    new ResultOkListener(this));
        }
    }

    /**
     * 提交刷新订单
     */
    static void submitRefreshOrder(BuyRefreshActivity activity) {
        // Id 1 is built in onCreateDialog as a cancelable progress dialog with the posting
        // message.
        activity.showDialog(1);
        ApiRequest request = new ApiRequest();
        request.interfaceName = "SelfCreateRefreshOrder";
        // The JSON text is URL-encoded in full and sent as the single jsonArgs parameter.
        request.addParam("jsonArgs", URLEncoder.encode(activity.buildRequestJson()));
        request.listener = new CreateOrderCallback(activity, JsonResponse.class);
        NetworkQueue.getInstance().enqueue(request);
    }

    /**
     * 购买刷新结果提示弹出框
     */
    protected final void showPromptDialog(String message, final boolean finish) {
        // Like showResultDialog, but the content stays visible while the dialog is shown.
        if (finish) {
            showConfirmDialog(
                    getResources().getString(R.string.alertTitle),
                    message,
                    new PromptConfirmListener(this),
                    new PromptCancelListener(this)).setOnKeyListener(new DialogKeyListener(this));
        } else {
            showAlertDialog(getResources().getString(R.string.alertTitle),
                    message,
                    new PromptOkListener(this));
        }

    }

    /**
     * 生成刷新上传参数
     *
     * @return 上传信息
     */
    final String buildRequestJson() {
        JSONObject jsonObject = new JSONObject();
        // If CacheStore.getCity returns null, the body is "{}". If a put fails, the error is logged and
        // the partly filled object is still sent.
        if (CacheStore.getCity(mContext) != null) {
            try {
                jsonObject.put("puid", puid);
                jsonObject.put("cityid", cityId);
                jsonObject.put("userid", userId);
                jsonObject.put("categoryid", categoryId);
                // If refreshInfo is still null, this line throws, the exception is caught below,
                // and the body is sent without "count".
                jsonObject.put("count", refreshInfo.quantity);
            } catch (Exception e) {
                Logger.error("common", e);
            }
        }
        return jsonObject.toString();
    }

    /**
     * 显示刷新输入框
     */
    protected final void showRefreshForm() {
        loadingPanel.setVisibility(View.GONE);
        detailScroll.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏非导航元素的显示
     */
    protected final void hideAll() {
        loadingPanel.setVisibility(View.GONE);
        detailScroll.setVisibility(View.GONE);
        payLayout.setVisibility(View.GONE);
    }

    /**
     * 将第一个价格单位之前的文字设为20dp字号
     *
     * @param str html字符串
     * @return 设置了字号的spannable
     */
    public static SpannableString highlightPriceUnit(String str) {
        // The HTML is parsed first, and len is the index of the earliest unit. For example
        // "<b>3</b>万元" becomes "3万元", where 万 is at 1 and 元 at 2, so len is 1 and only "3" is
        // enlarged; "50元" gives len 2. With 万 and 亿 but no 元, the 万 branch is used even if 亿 comes
        // first.
        String price = str;
        int len = 0;
        SpannableString spannableString = new SpannableString(
                Html.fromHtml(price));
        if (spannableString.toString().contains("元")
                && spannableString.toString().contains("万")) {
            int temy = spannableString.toString().indexOf("万");
            int temh = spannableString.toString().indexOf("元");
            if (temy != -1 && temh != -1) {
                if (temy > temh) {
                    len = temh;
                } else {
                    len = temy;
                }
            } else {
                len = 0;
            }

        } else if (spannableString.toString().contains("元")
                && spannableString.toString().contains("亿")) {
            int temy = spannableString.toString().indexOf("亿");
            int temh = spannableString.toString().indexOf("元");

            if (temy != -1 && temh != -1) {
                if (temy > temh) {
                    len = temh;
                } else {
                    len = temy;
                }
            } else {
                len = 0;
            }

        } else if (spannableString.toString().contains("元")) {
            len = spannableString.toString().indexOf("元");
        } else if (spannableString.toString().contains("万")) {
            len = spannableString.toString().indexOf("万");
        } else if (spannableString.toString().contains("亿")) {
            len = spannableString.toString().indexOf("亿");
        }
        // The true flag makes 20 a dip size. When no unit is found, len stays 0 and the span
        // covers no characters, so the text keeps its normal size.
        spannableString.setSpan(new AbsoluteSizeSpan(20, true),
                0,
                len,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 1:
                ProgressDialog progress = new ProgressDialog(this);
                progress.setMessage(getString(R.string.posting));
                // A cancelable dialog can be dismissed with Back while the order request is still
                // pending.
                progress.setCancelable(true);
                dialog = progress;
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 100 closes this screen and passes RESULT_OK
        // back, and super still receives every result.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
