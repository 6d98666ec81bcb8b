/*
 * Drives a multi-step registration screen, with one path by phone and SMS code and another by form
 * with an optional captcha. onCreate binds the views and the first listeners, and the showStep
 * methods switch which rows are visible. The check methods read the EditTexts into fields such as
 * username, password, smsCode and phoneNumber, and return true only when the input passes. Later
 * steps swap the submit button's listener: initSmsCodeListeners leads to requestSmsCode and
 * registerByPhone, and initPasswordStepListeners leads to submitRegistration. The success handlers
 * return the stored fields as extras with result code 200, so the validation or register call that
 * fills those fields must run first. Error popups reuse one lazily built PopupWindow.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.lib.http.ResponseListener;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.InputValidator;
import com.oblalor.android.lib.util.PasswordRules;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends GJLifeActivity {

    /**
     * Overwritten by isPhoneNumberValid, isMobileNumber, requestSmsCode and registerByPhone with
     * the trimmed username text; finishWithCredentials returns it as the "username" extra.
     */
    String phoneNumber;

    String smsCode;

    /**
     * Set only in registerByPhone and read back in finishWithCredentials, so the phone path
     * returns the password that was actually sent.
     */
    String savedPassword;

    /**
     * Set to "GetCode" in requestSmsCode just before it is passed to verifyAuthCodeWithUser.
     */
    String requestType;

    TextView stepOneTitle;

    TextView stepTwoTitle;

    TextView stepThreeTitle;

    LinearLayout usernameLayout;

    EditText usernameEdit;

    ImageView usernameClearButton;

    LinearLayout passwordLayout;

    EditText passwordEdit;

    ImageView passwordClearButton;

    LinearLayout smsCodeLayout;

    EditText smsCodeEdit;

    Button getCodeButton;

    ImageView smsClearButton;

    EditText confirmPasswordEdit;

    ImageView confirmClearButton;

    LinearLayout emailLayout;

    EditText emailEdit;

    ImageView emailClearButton;

    RelativeLayout captchaLayout;

    EditText captchaEdit;

    ImageView captchaClearButton;

    View captchaImageContainer;

    ImageView captchaImage;

    TextView captchaRefreshText;

    View usernameErrorView;

    View passwordErrorView;

    View confirmErrorView;

    View smsErrorView;

    View captchaErrorView;

    View emailErrorView;

    View codeRowView;

    View passwordRowView;

    View emailRowView;

    View captchaRowView;

    View confirmRowView;

    Button submitButton;

    /**
     * Created on the first requestSmsCode call and reused afterwards; it stays null until a code
     * is requested, which cancelCountDown checks for.
     */
    CodeCountDownTimer countDownTimer;

    /**
     * Snapshot of the trimmed email text, refreshed in initPasswordStepListeners and at the start
     * of submitRegistration.
     */
    String email;

    /**
     * Filled by checkUsername; onRegisterSuccess returns it, so it holds whatever the last check
     * read.
     */
    String username;

    /**
     * Filled by checkPassword, checkConfirmPassword and initPasswordStepListeners;
     * submitRegistration compares the confirmation against it and sends it to
     * LoginManager.register.
     */
    String password;

    String confirmPassword;

    /**
     * Built once on the first showErrorPopup call; later calls only replace its text and move it.
     */
    PopupWindow errorPopup;

    /**
     * Decides at initPasswordStepListeners time whether the email and captcha rows show, and in
     * submitRegistration whether an empty captcha blocks submission and whether its text is sent.
     */
    boolean captchaRequired;

    /**
     * Applied only to the first two characters: "1" followed by 3, 5, 7 or 8, so "13" passes and
     * "12" fails.
     */
    private final String phonePrefixPattern = "(^1[3578])";

    /**
     * Whole-string match of exactly 11 digits: "1", two digits from the listed combinations, then
     * eight more. For example, "147" followed by eight digits passes through the (47) branch.
     */
    private final String mobileNumberPattern = "(^(1(([3578][0-9])|(47)|[8][0126789]))\\d{8}$)";

    /**
     * String.matches needs the whole string to match, so exactly six digits pass; "12345" and
     * "1234567" both fail.
     */
    private final String smsCodePattern = "\\d{6}"; // 判断动态密码的正则表达式

    protected boolean busy = false;

    /**
     * Read from the "extra_from" extra, defaulting to 0; the value 1 only changes the submit
     * button's label.
     */
    public int fromSource = 0;

    /**
     * Passed to LoginManager.register; onRegisterSuccess opens the login screen only when it is
     * non-empty.
     */
    private String referrer = null;

    /**
     * Pre-incremented in submitRegistration, so the first register call sends 0, the next sends 1,
     * and so on.
     */
    int requestSeq = -1;

    Handler handler = new Handler();

    //注册的回调函数
    private ResponseListener registerCallback = new RegisterResponseListener(this);

    /**
     * Passes the fixed id 671 to preDismissDialog whatever dialogId is given.
     */
    void dismissRegisterDialog(int dialogId) {
        preDismissDialog(671);
    }

    void setCaptchaRequired(boolean required) {
        captchaRequired = required;
    }

    /**
     * 根据结果码给出提示
     */
    void showUpdateResult(Integer result) {
        // Codes 1, 2, 3 and 5 each show a toast, and all others show nothing. The Integer is
        // unboxed by the switch, so null throws NullPointerException.
        switch (result) {
            case 1:
                toast(getString(R.string.update_error));
                break;
            case 2:
                toast(getString(R.string.update_network_error));
                break;
            case 3:
                toast("\u8fde\u63a5\u8d85\u65f6");
                break;
            case 5:
                toast("\u4e0d\u9700\u8981\u66f4\u65b0");
                break;
            default:
                break;
        }
    }

    /**
     * 失败后提示
     * 
     * @param errorCode 错误码
     * @param message 错误信息
     */
    protected final void showRequestError(int errorCode, String message) {

        // Code 0 attaches the message to the username field, code 7 shows a fixed text under the
        // SMS field, and every other code shows the server message as a long toast.
        if (errorCode == 0) {

            showErrorPopup(usernameEdit, message);
        } else if (errorCode == 7) {

            showErrorPopup(smsCodeEdit, "\u77ed\u4fe1\u9a8c\u8bc1\u5931\u8d25");
        } else {
            AppDataHelper.showToastWithDuration(RegisterActivity.this, message, Toast.LENGTH_LONG);
        }
    }

    /**
     * 注册失败时的处理
     * 
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    public final void onRegisterFailed(int errorCode, String errorMessage) {
        // Any nonzero code stops the SMS countdown; code 0 leaves it running.
        if (errorCode != 0) {
            cancelCountDown();
        }
        // Code -8 gets a fixed popup on the username field instead of the server text.
        if (errorCode == -8) {
            showErrorPopup(usernameEdit, "\u8be5\u624b\u673a\u53f7\u5df2\u7ecf\u88ab\u6ce8\u518c");
        } else {
            AppDataHelper.showToastWithDuration(RegisterActivity.this, errorMessage, Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the inherited flag is set, the method returns before setContentView, so no view
        // fields are bound and every view-touching method would fail.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(R.layout.activity_register);

        Intent intent = getIntent();
        // Without an intent the activity closes; all view binding happens only in the else branch.
        if (intent == null) {
            finish();
        } else {

            // A missing extra leaves 0, which keeps the default submit label.
            fromSource = intent.getIntExtra("extra_from", 0);

            ((TextView) findViewById(R.id.title_text)).setText("\u6ce8\u518c");

            stepOneTitle = (TextView) findViewById(R.id.step_one_title);
            stepTwoTitle = (TextView) findViewById(R.id.step_two_title);
            stepThreeTitle = (TextView) findViewById(R.id.step_three_title);

            usernameEdit = (EditText) findViewById(R.id.username_edit);
            usernameClearButton = (ImageView) findViewById(R.id.username_clear);
            passwordEdit = (EditText) findViewById(R.id.password_edit);
            passwordClearButton = (ImageView) findViewById(R.id.password_clear);
            usernameLayout = (LinearLayout) findViewById(R.id.username_layout);

            smsCodeEdit = (EditText) findViewById(R.id.sms_code_edit);
            smsClearButton = (ImageView) findViewById(R.id.sms_clear);
            getCodeButton = (Button) findViewById(R.id.get_code_button);
            passwordLayout = (LinearLayout) findViewById(R.id.password_layout);

            confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_edit);
            confirmClearButton = (ImageView) findViewById(R.id.confirm_clear);
            smsCodeLayout = (LinearLayout) findViewById(R.id.sms_code_layout);

            emailEdit = (EditText) findViewById(R.id.email_edit);
            emailClearButton = (ImageView) findViewById(R.id.email_clear);
            emailLayout = (LinearLayout) findViewById(R.id.email_layout);
            captchaEdit = (EditText) findViewById(R.id.captcha_edit);
            captchaClearButton = (ImageView) findViewById(R.id.captcha_clear);
            captchaLayout = (RelativeLayout) findViewById(R.id.captcha_layout);
            captchaImage = (ImageView) findViewById(R.id.captcha_image);
            captchaImageContainer = findViewById(R.id.captcha_image_container);
            captchaRefreshText = (TextView) findViewById(R.id.captcha_refresh);

            usernameErrorView = findViewById(R.id.username_error);
            passwordErrorView = findViewById(R.id.password_error);
            smsErrorView = findViewById(R.id.sms_error);
            confirmErrorView = findViewById(R.id.confirm_error);
            emailErrorView = findViewById(R.id.email_error);
            captchaErrorView = findViewById(R.id.captcha_error);

            codeRowView = findViewById(R.id.code_row);
            passwordRowView = findViewById(R.id.password_row);
            emailRowView = findViewById(R.id.email_row);
            captchaRowView = findViewById(R.id.captcha_row);
            confirmRowView = findViewById(R.id.confirm_row);

            submitButton = (Button) findViewById(R.id.submit_button);

            // Source 1 gets its own label; the click behaviour stays the same.
            if (fromSource == 1) {
                submitButton.setText("\u6ce8\u518c\u5e76\u521b\u5efa");
            }

            // 注册按钮单击
            submitButton.setOnClickListener(new NextStepClickListener(this));

            // Only the username and password fields get listeners here; the SMS, confirm, email
            // and captcha fields are wired later by initSmsCodeListeners and
            // initPasswordStepListeners.
            usernameEdit.addTextChangedListener(new UsernameTextWatcher(this));

            // 密码
            passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));

            // 密码清除
            passwordClearButton.setOnClickListener(new PasswordClearClickListener(this));

            // Focus and touch handlers are set for the password field here; the clear button was
            // wired on the previous statement.
            passwordEdit.setOnFocusChangeListener(new PasswordFocusChangeListener(this));
            passwordEdit.setOnTouchListener(new PasswordTouchListener(this));

            // 手机号清除
            usernameClearButton.setOnClickListener(new UsernameClearClickListener(this));

            usernameEdit.setOnFocusChangeListener(new UsernameFocusChangeListener(this));
            usernameEdit.setOnTouchListener(new UsernameTouchListener(this));

        }
    }

    InputFilter inputFilter = new RegisterInputFilter(this);

    /**
     * 显示第一步的界面
     */
    void showStepOne() {
        // Hides every input layout, row and error marker, leaving only the step-one title visible;
        // highlightInvalidFields relies on the username and password layouts being GONE in this
        // state.
        usernameLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
        smsCodeLayout.setVisibility(View.GONE);
        emailLayout.setVisibility(View.GONE);
        captchaLayout.setVisibility(View.GONE);
        usernameErrorView.setVisibility(View.GONE);
        passwordErrorView.setVisibility(View.GONE);
        captchaErrorView.setVisibility(View.GONE);
        confirmErrorView.setVisibility(View.GONE);
        emailErrorView.setVisibility(View.GONE);
        smsErrorView.setVisibility(View.GONE);
        stepOneTitle.setVisibility(View.VISIBLE);
        stepTwoTitle.setVisibility(View.GONE);
        stepThreeTitle.setVisibility(View.GONE);
        codeRowView.setVisibility(View.GONE);
        passwordRowView.setVisibility(View.GONE);
        emailRowView.setVisibility(View.GONE);
        captchaRowView.setVisibility(View.GONE);
        confirmRowView.setVisibility(View.GONE);
    }

    /**
     * 显示第三步的界面
     */
    void showStepThree() {
        // Hides the username layout, shows the password, SMS, email and captcha layouts, and hides
        // the captcha and confirm rows. The password, SMS, email and confirm error markers keep
        // whatever state they already had.
        usernameLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.VISIBLE);
        smsCodeLayout.setVisibility(View.VISIBLE);
        emailLayout.setVisibility(View.VISIBLE);
        captchaLayout.setVisibility(View.VISIBLE);
        stepOneTitle.setVisibility(View.GONE);
        stepTwoTitle.setVisibility(View.GONE);
        stepThreeTitle.setVisibility(View.VISIBLE);
        usernameErrorView.setVisibility(View.GONE);
        captchaErrorView.setVisibility(View.GONE);
        codeRowView.setVisibility(View.VISIBLE);
        passwordRowView.setVisibility(View.VISIBLE);
        emailRowView.setVisibility(View.VISIBLE);
        captchaRowView.setVisibility(View.GONE);
        confirmRowView.setVisibility(View.GONE);
    }

    /**
     * 显示第二步的界面
     */
    void showStepTwo() {
        // Shows only the username layout with the code and password rows, and clears the username,
        // confirm and email error markers; the password, SMS and captcha markers are left as they
        // were.
        usernameLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.GONE);
        smsCodeLayout.setVisibility(View.GONE);
        emailLayout.setVisibility(View.GONE);
        captchaLayout.setVisibility(View.GONE);
        stepOneTitle.setVisibility(View.GONE);
        stepTwoTitle.setVisibility(View.VISIBLE);
        stepThreeTitle.setVisibility(View.GONE);
        usernameErrorView.setVisibility(View.GONE);
        confirmErrorView.setVisibility(View.GONE);
        emailErrorView.setVisibility(View.GONE);
        codeRowView.setVisibility(View.VISIBLE);
        passwordRowView.setVisibility(View.VISIBLE);
        emailRowView.setVisibility(View.GONE);
        captchaRowView.setVisibility(View.GONE);
        confirmRowView.setVisibility(View.GONE);
    }

    /**
     * 第一步时标出未正确填写的输入框
     */
    void highlightInvalidFields() {
        // Acts only in the layout state left by showStepOne, where both the username and password
        // layouts are GONE.
        if (usernameLayout.getVisibility() == View.GONE && passwordLayout.getVisibility() == View.GONE) {
            // With a non-blank, valid username, only the password marker can be raised, and only
            // when the password is blank.
            if (!usernameEdit.getText().toString().trim().equals("") && checkUsername(false)) {
                if (!usernameEdit.getText().toString().trim().equals("") && checkUsername(false)
                        && passwordEdit.getText().toString().trim().equals("")) {
                    passwordErrorView.setVisibility(View.VISIBLE);
                    passwordEdit.setCursorVisible(false);
                }
            } else {
                // A blank or invalid username marks both the username and password fields and
                // hides both cursors.
                usernameErrorView.setVisibility(View.VISIBLE);
                passwordErrorView.setVisibility(View.VISIBLE);
                usernameEdit.setCursorVisible(false);
                passwordEdit.setCursorVisible(false);
            }
        }
    }

    /**
     * 判断手机号是否有效
     */
    final boolean isPhoneNumberValid() {
        // Example: "13812345678" passes the prefix test on "13", is all digits and has length 11,
        // so the method returns true. "12812345678" fails on its prefix.
        phoneNumber = usernameEdit.getText().toString().trim();
        // matches() anchors the pattern to the whole string, so any non-digit character makes the
        // number invalid.
        Pattern patternUserName = Pattern.compile("[0-9]*");
        Matcher matchUserName = patternUserName.matcher(phoneNumber);
        // TextUtils.isEmpty is tested first, so the short-circuit keeps substring from running on
        // an empty string.
        if (TextUtils.isEmpty(phoneNumber) || !phoneNumber.substring(0, 2).matches(phonePrefixPattern)
                || !matchUserName.matches() || phoneNumber.length() != 11) {
            return false;
        }
        return true;
    }

    /**
     * 判断输入的是否为手机号码
     */
    boolean isMobileNumber() {
        // Stricter than isPhoneNumberValid, because the digits after the leading 1 must also fit
        // mobileNumberPattern.
        phoneNumber = usernameEdit.getText().toString().trim();
        return !TextUtils.isEmpty(phoneNumber) && phoneNumber.matches(mobileNumberPattern);
    }

    /**
     * addTextChangedListener adds a watcher rather than replacing one, so calling this twice
     * stacks duplicate SMS watchers. The last line replaces the submit button's listener.
     */
    void initSmsCodeListeners() {
        smsCodeEdit.addTextChangedListener(new SmsCodeTextWatcher(this));
        smsClearButton.setOnClickListener(new SmsCodeClearClickListener(this));
        smsCodeEdit.setOnFocusChangeListener(new SmsCodeFocusChangeListener(this));
        smsCodeEdit.setOnTouchListener(new SmsCodeTouchListener(this));
        getCodeButton.setOnClickListener(new RegisterCodeClickListener(this));
        submitButton.setOnClickListener(new SmsRegisterClickListener(this));
    }

    /**
     * 开始倒计时并请求短信验证码
     */
    void requestSmsCode() {
        // The same timer is kept across requests and restarted on each call, before the network
        // request is sent.
        if (countDownTimer == null) {
            countDownTimer = new CodeCountDownTimer(this, 300000L, 1000L);
        }
        countDownTimer.start();
        requestType = "GetCode";
        phoneNumber = usernameEdit.getText().toString().trim();
        GetCodeResponseListener listener = new GetCodeResponseListener(this);
        PostDetailRequester.getInstance();
        // Sends the trimmed phone number with type "GetCode"; the result goes to
        // GetCodeResponseListener.
        PostDetailRequester.verifyAuthCodeWithUser(this, listener, requestType, "1", phoneNumber, null, null);
    }

    /**
     * 取消倒计时
     */
    final void cancelCountDown() {
        // Does nothing until requestSmsCode has created the timer. onFinish is called by hand
        // after cancel, so its end-of-countdown work also runs on an early stop.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    /**
     * 检查用户名、密码和动态密码，不弹出提示
     */
    boolean checkSmsStep() {
        // Checks in order: username and phone format, then password, then SMS code. Each failure
        // marks its own field and every later one and hides their cursors, and no popups are
        // shown.
        boolean valid = false;
        if (checkUsername(false) && isPhoneNumberValid()) {
            if (!checkPassword(false)) {
                passwordErrorView.setVisibility(View.VISIBLE);
                smsErrorView.setVisibility(View.VISIBLE);
                passwordEdit.setCursorVisible(false);
                smsCodeEdit.setCursorVisible(false);
            } else if (!checkSmsCode(false)) {
                smsErrorView.setVisibility(View.VISIBLE);
                smsCodeEdit.setCursorVisible(false);
            } else {
                valid = true;
            }
        } else {
            usernameErrorView.setVisibility(View.VISIBLE);
            passwordErrorView.setVisibility(View.VISIBLE);
            smsErrorView.setVisibility(View.VISIBLE);
            usernameEdit.setCursorVisible(false);
            passwordEdit.setCursorVisible(false);
            smsCodeEdit.setCursorVisible(false);
        }
        return valid;
    }

    /**
     * 检查动态密码
     */
    final boolean checkSmsCode(boolean showError) {
        // Despite its name, this flag is set to true only when the code is valid, so the method
        // returns true on success.
        boolean cancel = false;
        smsCode = smsCodeEdit.getText().toString().trim();

        // An empty code can show a popup when showError is true, but it never changes the error
        // marker.
        if (TextUtils.isEmpty(smsCode)) {

            if (showError) {

                showErrorPopup(smsCodeEdit, "\u8bf7\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801");
            }
        } else if (smsCode.matches(smsCodePattern)) {
            cancel = true;

            // A valid code hides the SMS error marker whatever showError is.
            smsErrorView.setVisibility(View.GONE);
        } else {

            if (showError) {

                showErrorPopup(smsCodeEdit, "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u9519\u8bef");
            }

            if (showError) {
                smsErrorView.setVisibility(View.VISIBLE);
            }
        }
        return cancel;
    }

    /**
     * 检查用户名
     */
    final boolean checkUsername(boolean showErrorPopup) {
        // Returns true only when the trimmed name passes both the weighted-length test and the
        // character test. With showErrorPopup false it reports nothing and only returns false.
        username = usernameEdit.getText().toString().trim();
        boolean cancel = false;
        if (username == null || username.length() == 0) {
            if (showErrorPopup) {
                showErrorPopup(usernameEdit, "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a");
                usernameErrorView.setVisibility(View.VISIBLE);
            }
            return cancel;
        }

        // Matches one CJK character at a time from U+4E00 to U+9FA5.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(username);

        // 字符串中中文的个数
        int chineseCount = 0;
        // The pattern has no groups, so groupCount() is 0 and the inner loop adds one per match;
        // chineseCount ends up as the number of CJK characters.
        while (m.find()) {
            for (int j = 0; j <= m.groupCount(); j++) {
                chineseCount++;
            }
        }

        // 字符串中非中文的个数
        int letterCount = username.length() - chineseCount;

        // 字符串的总长度（中文按两个字符计）
        int length = chineseCount * 2 + letterCount;
        // CJK characters count as two. Two CJK characters plus "ab" give 2*2+2 = 6 and pass, while
        // one CJK character alone gives 2 and fails, as does "abc" with 3.
        if (length < 4 || length > 20) {
            if (showErrorPopup) {
                showErrorPopup(usernameEdit, "\u7528\u6237\u540d\u4e3a2-10\u4e2a\u6c49\u5b57\uff0c\u62164-20\u4e2a\u5b57\u7b26");
                usernameErrorView.setVisibility(View.VISIBLE);
            }
            return cancel;
        } else {
            // \w covers only ASCII letters, digits and underscore in Java, so with the CJK range
            // added, a name such as "ab-cd" fails here.
            String check = "^[\\w\\u4E00-\\u9FA5]*$";
            if (username.matches(check)) {
                cancel = true;
            } else {
                if (showErrorPopup) {
                    showErrorPopup(usernameEdit, "\u7528\u6237\u540d\u4ec5\u53ef\u4f7f\u7528\u6c49\u5b57\uff0c\u82f1\u6587\uff0c\u6570\u5b57\u6216\u4e0b\u5212\u7ebf");
                    usernameErrorView.setVisibility(View.VISIBLE);
                }
            }
        }

        return cancel;
    }

    /**
     * 检查密码
     */
    final boolean checkPassword(boolean showErrorPopup) {
        // Returns true only at the final else. Each earlier rule stops at its first failure, and
        // the popup appears only when showErrorPopup is true.
        boolean cancel = false;
        password = passwordEdit.getText().toString().trim();

        // The space test runs on the raw text, while the later length tests use the trimmed copy.
        if (PasswordRules.containsSpace(passwordEdit.getText().toString())) {
            if (showErrorPopup) {
                passwordErrorView.setVisibility(View.VISIBLE);
                showErrorPopup(passwordEdit, "6-16\u4e2a\u5b57\u7b26,\u4e0d\u542b\u7a7a\u683c");
            }

        } else {

            if (password == null || password.length() == 0) {
                if (showErrorPopup) {
                    passwordErrorView.setVisibility(View.VISIBLE);
                    showErrorPopup(passwordEdit, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                }

                return cancel;
            }

            // Trimmed length must be 6 to 16. An all-numeric password, as judged by
            // InputValidator.isNumeric, must also be at least 9 long, so "12345678" is rejected
            // and "123456789" passes that test.
            if (password.length() < 6 || password.length() > 16) {

                if (showErrorPopup) {
                    passwordErrorView.setVisibility(View.VISIBLE);
                    showErrorPopup(passwordEdit, "6-16\u4e2a\u5b57\u7b26,\u4e0d\u542b\u7a7a\u683c");
                }

                return cancel;
            }

            else if (InputValidator.isNumeric(password) && password.length() < 9)
            {
                if (showErrorPopup) {

                    passwordErrorView.setVisibility(View.VISIBLE);

                    showErrorPopup(passwordEdit, "\u8bf7\u52ff\u4f7f\u75289\u4f4d\u4ee5\u4e0b\u7eaf\u6570\u5b57\u5bc6\u7801\uFF01");

                }
            }

            else if (PasswordRules.hasRepeatedChars(password)) {

                // After the length and numeric tests, passwords flagged by
                // PasswordRules.hasRepeatedChars are rejected.
                if (showErrorPopup) {
                    passwordErrorView.setVisibility(View.VISIBLE);
                    showErrorPopup(passwordEdit, "\u8bf7\u52ff\u4f7f\u7528\u8fde\u7eed\u91cd\u590d\u5b57\u7b26");
                }

            } else {

                cancel = true;
            }
        }

        return cancel;
    }

    /**
     * 使用手机号和动态密码注册
     */
    void registerByPhone() {
        // Rereads all three fields instead of using earlier check results; savedPassword is stored
        // here so that finishWithCredentials can return it.
        phoneNumber = usernameEdit.getText().toString().trim();
        smsCode = smsCodeEdit.getText().toString().trim();
        savedPassword = passwordEdit.getText().toString().trim();
        PhoneRegisterResponseListener listener = new PhoneRegisterResponseListener(this);
        // The progress dialog is shown before the call; PhoneRegisterResponseListener receives the
        // outcome.
        showProgressDialog("\u8d26\u53f7\u6ce8\u518c\u4e2d", true);
        com.oblalor.android.lib.login.LoginManager.registerByPhone(phoneNumber, smsCode, savedPassword, "1",
                listener);
    }

    /**
     * 成功后关闭该activity
     */
    public final void finishWithCredentials() {

        // Phone-path result: code 200 with the phone number and the password that was sent, as the
        // "username" and "password" extras.
        Intent backIntent = new Intent();

        backIntent.putExtra("username", phoneNumber);

        backIntent.putExtra("password", savedPassword);

        setResult(200, backIntent);
        AppDataHelper.showToastWithDuration(this, "\u6ce8\u518c\u6210\u529f", Toast.LENGTH_LONG);
        finish();
    }

    /**
     * Wires the confirm, email and captcha fields and replaces the submit listener with
     * RegisterFormSubmitListener. Watchers are added, not replaced, so a second call stacks
     * duplicates. The password, confirm and email snapshots are taken at call time.
     */
    void initPasswordStepListeners() {
        confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
        password = passwordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();
        confirmPasswordEdit.setOnFocusChangeListener(new ConfirmPasswordFocusChangeListener(this));
        confirmPasswordEdit.setOnTouchListener(new ConfirmPasswordTouchListener(this));
        confirmClearButton.setOnClickListener(new ConfirmPasswordClearClickListener(this));
        emailEdit.addTextChangedListener(new EmailTextWatcher(this));
        email = emailEdit.getText().toString().trim();
        emailEdit.setOnFocusChangeListener(new EmailFocusChangeListener(this));
        emailEdit.setOnTouchListener(new EmailTouchListener(this));
        emailClearButton.setOnClickListener(new EmailClearClickListener(this));
        // Visibility follows captchaRequired at call time; if the flag changes later, this method
        // or loadCaptcha must run again to update the rows.
        if (captchaRequired) {
            emailLayout.setVisibility(View.VISIBLE);
            captchaLayout.setVisibility(View.VISIBLE);
            captchaRowView.setVisibility(View.VISIBLE);
            confirmRowView.setVisibility(View.VISIBLE);
        } else {
            emailLayout.setVisibility(View.GONE);
            captchaLayout.setVisibility(View.GONE);
            captchaRowView.setVisibility(View.GONE);
            confirmRowView.setVisibility(View.GONE);
        }
        captchaEdit.addTextChangedListener(new CaptchaTextWatcher(this));
        captchaEdit.setOnFocusChangeListener(new CaptchaFocusChangeListener(this));
        captchaClearButton.setOnClickListener(new CaptchaClearClickListener(this));
        captchaRefreshText.setOnClickListener(new CaptchaRefreshClickListener(this));
        submitButton.setOnClickListener(new RegisterFormSubmitListener(this));
    }

    /**
     * 检查注册信息
     */
    public final void submitRegistration() {

        // 邮箱地址校验
        email = emailEdit.getText().toString().trim();

        // Checks in order: username, password, confirmation, email and captcha. A username or
        // password failure also marks the confirm field, plus the email field when it is non-empty
        // but malformed, plus the captcha when one is required.
        if (!checkUsername(false)) {

            usernameErrorView.setVisibility(View.VISIBLE);
            passwordErrorView.setVisibility(View.VISIBLE);
            confirmErrorView.setVisibility(View.VISIBLE);

            usernameEdit.setCursorVisible(false);
            passwordEdit.setCursorVisible(false);
            confirmPasswordEdit.setCursorVisible(false);

            //user没填写正确，不弹窗口了，绿框变红框
            if (!email.equals("")
                    && !email
                            .matches("^(\\w[\\w\\.\\-]*)@[a-zA-Z0-9_\\-]+(\\.(com|cn|org|edu|hk)){1,2}+$")) {
                emailErrorView.setVisibility(View.VISIBLE);
                emailEdit.setCursorVisible(false);
            }

            if (captchaRequired) {
                captchaErrorView.setVisibility(View.VISIBLE);
            }

        } else if (!checkPassword(false)) {

            passwordErrorView.setVisibility(View.VISIBLE);
            passwordEdit.setCursorVisible(false);
            confirmErrorView.setVisibility(View.VISIBLE);
            confirmPasswordEdit.setCursorVisible(false);
            if (!email.equals("")
                    && !email
                            .matches("^(\\w[\\w\\.\\-]*)@[a-zA-Z0-9_\\-]+(\\.(com|cn|org|edu|hk)){1,2}+$")) {
                emailErrorView.setVisibility(View.VISIBLE);
                emailEdit.setCursorVisible(false);
            }

            if (captchaRequired) {
                captchaErrorView.setVisibility(View.VISIBLE);
            }

        } else {
            //校验确认密码
            confirmPassword = confirmPasswordEdit.getText().toString().trim();
            // checkPassword has just refreshed password, and the confirmation is compared against
            // that trimmed value.
            if (TextUtils.isEmpty(confirmPassword)) {
                confirmErrorView.setVisibility(View.VISIBLE);
                confirmPasswordEdit.setCursorVisible(false);
                if (!email.equals("")
                        && !email
                                .matches("^(\\w[\\w\\.\\-]*)@[a-zA-Z0-9_\\-]+(\\.(com|cn|org|edu|hk)){1,2}+$")) {
                    emailErrorView.setVisibility(View.VISIBLE);
                    emailEdit.setCursorVisible(false);
                }
                if (captchaRequired) {
                    captchaErrorView.setVisibility(View.VISIBLE);
                }

            } else if (!TextUtils.isEmpty(confirmPassword) && !confirmPassword.equals(password)) {

                // A mismatch marks only the confirm field and a malformed email; the captcha
                // marker is not raised in this branch.
                confirmPasswordEdit.setCursorVisible(false);
                confirmErrorView.setVisibility(View.VISIBLE);
                if (!email.equals("")
                        && !email
                                .matches("^(\\w[\\w\\.\\-]*)@[a-zA-Z0-9_\\-]+(\\.(com|cn|org|edu|hk)){1,2}+$")) {
                    emailErrorView.setVisibility(View.VISIBLE);
                    emailEdit.setCursorVisible(false);
                }
            } else if (!email.equals("")
                    && !email
                            .matches("^(\\w[\\w\\.\\-]*)@[a-zA-Z0-9_\\-]+(\\.(com|cn|org|edu|hk)){1,2}+$")) {
                emailEdit.setCursorVisible(false);
                emailErrorView.setVisibility(View.VISIBLE);
            } else if (captchaRequired && captchaEdit.getText().length() == 0) {
                // Tests the raw length, so a captcha made only of spaces gets past this check and
                // is then sent trimmed.
                showErrorPopup(captchaEdit, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                captchaErrorView.setVisibility(View.VISIBLE);
            } else {
                // 表单可以提交
                showProgressDialog("\u8d26\u53f7\u6ce8\u518c\u4e2d", true);
                // Runs only after every check above has passed, right after the progress dialog is
                // shown.
                GJApplication.getInstance().startRequest(868);

                // Stays null when no captcha is required, so no captcha text is sent in that case.
                String verifyCode = null;

                // 需要校验码
                if (captchaRequired) {
                    verifyCode = captchaEdit.getText().toString().trim();

                }
                com.oblalor.android.lib.login.LoginManager.register(username, password, referrer, email,
                        verifyCode, ++requestSeq, registerCallback);
            }
        }
    }

    /**
     * 检查确认密码
     */
    boolean checkConfirmPassword() {
        // Unlike the other checks, this always shows a popup on failure and returns true only when
        // the confirmation is non-empty and equals the trimmed password.
        boolean cancel = false;

        password = passwordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            confirmErrorView.setVisibility(View.VISIBLE);
            showErrorPopup(confirmPasswordEdit, "\u786e\u8ba4\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (!TextUtils.isEmpty(confirmPassword) && !confirmPassword.equals(password)) {
            confirmErrorView.setVisibility(View.VISIBLE);
            showErrorPopup(confirmPasswordEdit,
                    "\u60a8\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u6837,\u8bf7\u518d\u6b21\u8f93\u5165");
        } else {
            cancel = true;
        }

        return cancel;
    }

    /**
     * 显示验证码输入区域并加载验证码图片
     */
    void loadCaptcha() {
        // The email and captcha rows are made visible before the image is fetched, even when the
        // fetch cannot start.
        emailLayout.setVisibility(View.VISIBLE);
        captchaLayout.setVisibility(View.VISIBLE);
        captchaRowView.setVisibility(View.VISIBLE);
        confirmRowView.setVisibility(View.VISIBLE);
        // The URL comes from the "life-business" preferences under "random_code_url", with a
        // built-in default when the key is missing.
        String captchaUrl = getSharedPreferences("life-business", Context.MODE_PRIVATE).getString("random_code_url",
                "http://wap.classifieds.example/ajax.php?module=mclient_captcha&dir=common");
        // A stored empty string replaces the default and leads to the error toast instead of a
        // fetch.
        if (!TextUtils.isEmpty(captchaUrl)) {
            captchaImageContainer.setVisibility(View.VISIBLE);
            // Size in pixels from 80 x 24 dp, e.g. 160 x 48 at density 2. The same values go into
            // the query and into the ImageLoadTask.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0F,
                    getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F,
                    getResources().getDisplayMetrics());
            // Every argument is passed as a String, so MessageFormat does not add grouping
            // separators to the millisecond stamp or the sizes. The stamp changes on each load, so
            // each captcha URL is different.
            String url = MessageFormat.format(
                    captchaUrl + "&type=register&tag={0}&nocach={1}&uuid={2}&w={3}&h={4}",
                    GJApplication.clientTag, String.valueOf(System.currentTimeMillis()),
                    AppDataHelper.getUuid(this), String.valueOf(width), String.valueOf(height));
            // The same pixel sizes as in the query are given to the loader, and
            // RegisterCaptchaCallback receives the result.
            ImageLoadTask request = new ImageLoadTask();
            request.url = url;
            request.folderName = "postImage";
            request.requestWidth = width;
            request.requestHeight = height;
            request.callback = new RegisterCaptchaCallback(this);
            ImageManager.getInstance().loadAsync(request);
        } else {
            AppDataHelper.showToastWithDuration(this, "\u65e0\u6cd5\u83b7\u53d6\u9a8c\u8bc1\u7801", Toast.LENGTH_LONG);
        }
    }

    /**
     * 注册成功后返回结果并关闭
     */
    public final void onRegisterSuccess() {
        // Form-path result: code 200 with the username and password last read by the check methods
        // during submitRegistration.
        Intent backIntent = new Intent();

        backIntent.putExtra("username", username);

        backIntent.putExtra("password", password);

        setResult(200, backIntent);
        AppDataHelper.showToastWithDuration(this, "\u6ce8\u518c\u6210\u529f", Toast.LENGTH_LONG);
        // When referrer is non-empty, the login screen is also opened with the same credentials
        // before this activity finishes.
        if (referrer != null && referrer.length() > 0) {
            // 当referrer不为空，跳登陆页面

            Intent intent = new Intent(this, GJLifeLoginActivity.class);

            intent.putExtra("username", username);
            intent.putExtra("password", password);
            startActivity(intent);
        }

        finish();
    }

    /**
     * Package-visible entry point for the listener classes, since showErrorPopup is private.
     */
    void showErrorTip(View anchor, String text) {
        showErrorPopup(anchor, text);
    }

    /**
     * 弹出错误提示框
     */
    private void showErrorPopup(View anchor, String text) {
        int width;

        // The inflated root is cast to TextView, so popup_error_tip must have a TextView as its
        // root.
        if (null == errorPopup) {

            TextView v = (TextView) LayoutInflater.from(this).inflate(R.layout.popup_error_tip, null);

            errorPopup = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        TextView textView = (TextView) errorPopup.getContentView();

        textView.setText(text);
        // Not focusable, so the keyboard stays with the anchor field. Outside touches are enabled,
        // and a background drawable is set so that those touches can close the popup.
        errorPopup.setFocusable(false);
        errorPopup.setOutsideTouchable(true);
        errorPopup.setBackgroundDrawable(new BitmapDrawable());

        getSystemService(WINDOW_SERVICE);

        // Centres the text under the anchor, then shifts it left by dip2px(30). Example: an anchor
        // 600 px wide and text 200 px wide give 300-100 = 200; if dip2px(30) is 60, the x offset
        // is 140.
        float length = textView.getPaint().measureText(text.toString());// 计算字符串长度
        int l = (int) length / 2; // 计算插值
        width = anchor.getWidth() / 2 - l - DensityUtil2.dip2px(30.0F);

        // The y offset of -7 px pulls the popup up slightly so it overlaps the bottom edge of the
        // anchor.
        errorPopup.showAsDropDown(anchor, width, -7);
        // Every call posts its own DismissPopupRunnable 3000 ms later, and earlier posts are not
        // removed.
        anchor.postDelayed(new DismissPopupRunnable(this), 3 * 1000);
    }

}
