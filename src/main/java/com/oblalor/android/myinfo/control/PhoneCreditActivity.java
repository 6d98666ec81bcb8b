/*
 * Verifies a phone number in two steps. The obtain-code button sends a GetCode request for the
 * typed number. The OK button then sends an AuthCode request with the number and the typed code.
 * Both requests are tied to the current login id. Replies go to SendCodeCallback and
 * AuthCodeCallback, and onGetCodeResult and onAuthResult update the screen for each step. A
 * successful check saves the number through DataCore and finishes the activity, returning
 * RESULT_OK when it was started with source 1 or 2. Dialog 101 is the progress dialog shown while
 * the code is checked.
 */
package com.oblalor.android.myinfo.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.login.LoginManager;

public class PhoneCreditActivity extends GJLifeActivity implements View.OnClickListener {
    private String action;
    private TextView obtainCodeText;
    private String phone;
    private EditText phoneInput;
    private EditText codeInput = null;
    Button obtainCodeButton = null;
    private Button okButton = null;
    private String code = null;
    LinearLayout progressLayout = null;
    private LinearLayout successLayout = null;
    private Context context = null;
    /**
     * Read from the extra_from extra, default 1. Value 2 rewrites the first tip and hides the
     * second, and 1 or 2 make a successful check return RESULT_OK.
     */
    private int source;
    /**
     * Set once onDestroy has run, when the handler is also dropped.
     */
    protected boolean destroyed = false;
    /**
     * Accepts exactly 11 digits: a 1, then 3, 5 or 8 plus any digit, or 47, or 8 plus one of
     * 0,1,2,6,7,8,9, then eight more digits. Example: 13812345678 matches; a number starting 12
     * does not.
     */
    private final String phonePattern = "(^(1(([358][0-9])|(47)|[8][0126789]))\\d{8}$)";
    Handler handler = new PhoneCreditHandler(this);

    /**
     * Puts the obtain-code button back and hides its spinner when no request can be sent.
     */
    static void showObtainCodeButton(PhoneCreditActivity activity) {
        activity.obtainCodeButton.setVisibility(View.VISIBLE);
        activity.progressLayout.setVisibility(View.GONE);
    }

    // Shows a toast for the given request error code.
    static void showRequestError(PhoneCreditActivity activity, Integer errorCode) {
        // Codes not listed, such as 4, show no toast.
        switch (errorCode) {
            case 1:
                activity.toast("网络连接错误");
                break;
            case 2:
                activity.toast("服务器错误");
                break;
            case 3:
                activity.toast("连接超时");
                break;
            case 5:
                activity.toast("不需要更新");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports an unexpected stop, setup is skipped and no views or
        // listeners are bound.
        if (this.mApplicationStopedUnexpectedly) {
            return;
        }
        GJApplication.getAnalyticsTracker().trackEvent(608);
        this.context = getApplicationContext();
        this.source = getIntent().getIntExtra("extra_from", 1);
        setContentView(R.layout.mobilephone_verification_code);
        TextView titleTv = (TextView) findViewById(R.id.center_text);
        titleTv.setText("手机认证");
        TextView tip1 = (TextView) findViewById(R.id.tip1);
        TextView tip2 = (TextView) findViewById(R.id.tip2);
        if (this.source == 2) {
            tip1.setText("发布招聘信息前，须进行手机认证。示例平台承诺不会向任何人透漏相关信息或发送广告!");
            tip2.setVisibility(View.GONE);
        }
        this.phoneInput = (EditText) findViewById(R.id.ObtainAuthCodePhone);
        this.codeInput = (EditText) findViewById(R.id.verification_code);
        this.obtainCodeButton = (Button) findViewById(R.id.BtnObtainAuthCode);
        this.okButton = (Button) findViewById(R.id.btn_verification_code_ok);
        this.progressLayout = (LinearLayout) findViewById(R.id.RootProgressBarRelativeLayout);
        this.successLayout = (LinearLayout) findViewById(R.id.verification_code_success);
        this.obtainCodeText = (TextView) findViewById(R.id.BtnObtainAuthCodeTv);
        this.obtainCodeButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
        this.handler = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.BtnObtainAuthCode) {
            ClientApplication.getAnalyticsTracker().trackEvent(243);
            // The input is trimmed before matching, so surrounding spaces do not fail the check.
            this.phone = this.phoneInput.getText().toString().trim();
            if (this.phone.matches("(^(1(([358][0-9])|(47)|[8][0126789]))\\d{8}$)")) {
                Context ctx = getBaseContext();
                this.action = "GetCode";
                // The button is replaced by the progress layout until onGetCodeResult or
                // showObtainCodeButton brings it back.
                this.obtainCodeButton.setVisibility(View.GONE);
                this.progressLayout.setVisibility(View.VISIBLE);
                String login = LoginManager.getLoginId();
                // Without a login id no request is sent and the button returns at once.
                if (login != null && login.length() != 0) {
                    SendCodeCallback callback = new SendCodeCallback(this);
                    ApiRequests.getInstance();
                    // Arguments in order: action, "1", phone, login id and the code, which is null
                    // for GetCode.
                    ApiRequests.requestFiveStrings(ctx, callback, this.action, "1", this.phone, login, null);
                    return;
                }
                showObtainCodeButton(this);
                return;
            }
            // An invalid number marks the input with an error and greys the button; no request is
            // sent.
            this.phoneInput.setError(Html.fromHtml("<font color=#000000>" + getString(R.string.right_authen_number) + "</font>"));
            this.obtainCodeButton.setTextColor(getResources().getColor(R.color.gray));
        } else if (id == R.id.btn_verification_code_ok) {
            this.code = this.codeInput.getText().toString().trim();
            this.phone = this.phoneInput.getText().toString().trim();
            if (this.phone.matches("(^(1(([358][0-9])|(47)|[8][0126789]))\\d{8}$)")) {
                Context ctx2 = this.context;
                this.action = "AuthCode";
                // The dialog is built by onCreateDialog under id 101 and dismissed in
                // onAuthResult.
                showDialog(101);
                String login2 = LoginManager.getLoginId();
                if (login2 != null && login2.length() != 0) {
                    AuthCodeCallback callback2 = new AuthCodeCallback(this);
                    ApiRequests.getInstance();
                    ApiRequests.requestFiveStrings(ctx2, callback2, this.action, "1", this.phone, login2, this.code);
                    return;
                }
                return;
            }
            this.phoneInput.setError(Html.fromHtml("<font color=#000000>" + getString(R.string.right_authen_number) + "</font>"));
        }
    }

    @Override
    public void toast(String msg) {
        DataCore.showToast(this.context, msg);
    }

    /**
     * Both paths hide the progress layout and toast the server message. State 0 replaces the
     * button with the sent-code text and success layout; any other state brings the button back
     * for another try.
     */
    public final void onGetCodeResult(int state, String message) {
        this.progressLayout.setVisibility(View.GONE);
        if (state == 0) {
            this.obtainCodeButton.setVisibility(View.GONE);
            this.obtainCodeText.setVisibility(View.VISIBLE);
            this.successLayout.setVisibility(View.VISIBLE);
            toast(message);
            return;
        }
        this.obtainCodeButton.setVisibility(View.VISIBLE);
        this.progressLayout.setVisibility(View.GONE);
        toast(message);
    }

    /**
     * Status "0" means success: the number is stored, the result is set for sources 1 and 2, and
     * the activity closes. Any other status toasts the message and keeps the screen open.
     */
    public final void onAuthResult(String status, String msg) {
        dismissDialog(101);
        if (status.equals("0")) {
            ClientApplication.getAnalyticsTracker().trackEvent(244);
            toast("手机验证成功!");
            DataCore.setHasPhone(this, this.phone);
            if (this.source == 1 || this.source == 2) {
                setResult(Activity.RESULT_OK, new Intent());
            }
            finish();
            return;
        }
        toast(msg);
        this.obtainCodeButton.setTextColor(getResources().getColor(R.color.gray));
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 101:
                dialog = new ProgressDialog(this);
                ((ProgressDialog) dialog).setMessage("验证中...");
                ((ProgressDialog) dialog).setIndeterminate(true);
                ((ProgressDialog) dialog).setCancelable(true);
                ((ProgressDialog) dialog).setOnCancelListener(new DialogCancelListener(this));
                break;
        }
        return dialog;
    }
}
