/*
 * Top-up screen that greets the logged-in user, shows the balance and hands the amount field and
 * error text to PayClickListener. A static instance field points at the live activity from
 * onCreate until onDestroy or finishInstance, which lets other code close it. Handler messages go
 * to PayHandler, which is created in the constructor.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.login.LoginManager;

import java.util.regex.Pattern;

/**
 * 充值界面
 */
public class PayActivity extends GJLifeActivity {
    LinearLayout progressLayout;

    private Handler handler;

    /**
     * 当前实例，用于在外部关闭PayActivity。
     */
    private static PayActivity instance;

    public PayActivity() {
        // Created in the constructor, so the handler exists before any lifecycle method runs.
        handler = new PayHandler(this);
    }

    /*
     * 进度条始终被隐藏，show参数未使用
     */
    static void showProgress(final PayActivity activity, final boolean show) {
        if (0 != 0) {
            activity.progressLayout.setVisibility(View.VISIBLE);
        } else {
            activity.progressLayout.setVisibility(View.GONE);
        }
    }

    /*
     * 校验充值金额格式（最多两位小数）
     */
    static boolean isValidAmount(final PayActivity activity, final String amount) {
        // Accepts a whole number without leading zeros, optionally with one or two decimals, or a
        // small value below 1. For example, "12.5" passes while "012" and "1.234" fail.
        return Pattern.compile("(([1-9]\\d*(\\.\\d{1,2})?|0\\.[1-9]\\d?|0\\.0[1-9]|0.0)$)").matcher(amount).matches();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (mApplicationStopedUnexpectedly) {
            return;
        }
        // Set only after the early-return check, so an aborted start never becomes the closable
        // instance.
        instance = this;
        setContentView(R.layout.activity_pay);
        ((TextView) findViewById(R.id.center_text)).setText("充值");
        final LinearLayout privilegeLayout = (LinearLayout) findViewById(R.id.pay_explain_to_bg);
        privilegeLayout.setOnClickListener(new PayExplainClickListener(this));
        final TextView userTextView = (TextView) findViewById(R.id.user_name_textview);
        final String name = LoginManager.getNickName(this);
        // The nickname wins; when it is empty the login name is used instead.
        if (!TextUtils.isEmpty(name)) {
            userTextView.setText(name + "，您好！");
        } else {
            userTextView.setText(LoginManager.getLoginName(this) + "，您好！");
        }
        final float balance = LoginManager.getBalance(this);
        // A negative balance leaves the layout's default text in place.
        if (balance >= 0) {
            ((TextView) findViewById(R.id.user_balance_textview)).setText(balance + "");
        }
        final EditText editText = (EditText) findViewById(R.id.pay_editText);// 充值金额
        progressLayout = (LinearLayout) findViewById(R.id.pay_progress);
        final TextView errorTextView = (TextView) findViewById(R.id.erro_textview);
        final LinearLayout payButton = (LinearLayout) findViewById(R.id.pay_button);
        payButton.setOnClickListener(new PayClickListener(this, editText, errorTextView));
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    public static void finishInstance() {
        // The field is cleared here too, so a second call does nothing even before onDestroy runs.
        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }
}
