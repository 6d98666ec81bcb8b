/*
 * Runs a three-step password reset: first a phone number with an image captcha, then an SMS code,
 * then a new password typed twice. setStep shows one step's layout, hides the other two and
 * records the active step in currentStep. Each static verify method checks its fields and updates
 * every error hint in one pass. Only when all checks pass does it show a progress dialog and send
 * requestFiveStrings with the step number and that step's single value, leaving the reply to the
 * callback object it passes. The captcha image loads asynchronously through ImageManager. The SMS
 * countdown state in timer, timerTask, countdownStartMillis and countdownElapsed is reconciled in
 * onResume and stopped in onDestroy.
 */
package com.oblalor.android.broker.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StringUtils;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

public class ForgotPasswordActivity extends GJLifeActivity {
    EditText phoneEditText;

    EditText messageCodeEditText;

    EditText newPasswordEditText;

    EditText newPasswordConfirmEditText;

    ImageView phoneClearView;

    ImageView messageCodeClearView;

    ImageView newPasswordClearView;

    ImageView newPasswordConfirmClearView;

    EditText randomCodeEditText;

    ImageView randomCodeClearView;

    ImageView randomCodeImage;

    ProgressBar randomProgressBar;

    private TextView phoneErrorHint;

    TextView randomCodeErrorHint;

    TextView messageCodeErrorHint;

    TextView messageCodeFailedHint;

    TextView newPasswordErrorHint;

    TextView newPasswordConfirmError;

    Button getMessageCodeButton;

    TextView phoneSuccessVerify;

    Button nextButton;

    /**
     * Holds stepPhone, stepCode or stepPassword; setStep writes it and onCreate starts it at
     * stepPhone.
     */
    int currentStep;

    /**
     * Used with String.matches, so the whole trimmed password must be two or three alternating
     * runs of letters and digits: abc123, 12ab34 and ab12cd pass, while abcdef, 123456 and a1b2
     * (four runs) fail.
     */
    private final String passwordPattern = "[A-Za-z]+[0-9]+|[0-9]+[A-Za-z]+|[0-9]+[A-Za-z]+[0-9]+|[A-Za-z]+[0-9]+[A-Za-z]+"; // 密码格式：字母与数字混合

    private LinearLayout stepOne;

    private LinearLayout stepTwo;

    private LinearLayout stepThree;

    private LinearLayout stepThreeLayout;

    /**
     * Steps 1 to 3; being final fields with constant initializers, they are compile-time
     * constants, which lets setStep use them as case labels.
     */
    private final int stepPhone = 1;

    private final int stepCode = 2;

    private final int stepPassword = 3;

    private LinearLayout stepOneLayout;

    private LinearLayout stepTwoLayout;

    private TextView changeRandomCode;

    private TextView centerText;

    /**
     * One Timer per activity; once onDestroy cancels it, scheduling on it throws
     * IllegalStateException.
     */
    Timer timer = new Timer();

    /**
     * The scheduled countdown task, if any; onResume cancels it once the countdown is over.
     */
    TimerTask timerTask;

    /**
     * -1 means no SMS countdown is running; onResume restores a countdown only when this is
     * positive, and sets it back to -1 when the countdown has run out.
     */
    long countdownStartMillis = -1;

    /**
     * Amount of the current countdown already used; onResume compares the recomputed value against
     * 300.
     */
    long countdownElapsed = 0;

    /**
     * Built together with the activity, so it exists before onCreate runs.
     */
    HttpResponseHandler responseHandler = new SendCodeResponseCallback(this);

    /**
     * Static so helper classes holding the activity can reset the counter; it zeroes
     * countdownElapsed and returns 0 whatever elapsed is passed.
     */
    static long resetCountdownElapsed(ForgotPasswordActivity activity, long elapsed) {
        activity.countdownElapsed = 0L;
        return 0L;
    }

    /**
     * 校验手机号和图片验证码，通过后提交第一步
     */
    static void verifyRandomCode(ForgotPasswordActivity activity) {
        // Phone validation always runs first, so its hint is refreshed even when the captcha field
        // is empty.
        String phoneNo = activity.validatePhone();
        String input = activity.randomCodeEditText.getText().toString();
        String randomCode;
        if (input != null) {
            randomCode = input.trim();
            if (randomCode.length() > 0) {
                activity.randomCodeErrorHint.setVisibility(View.GONE);
            } else {
                activity.randomCodeErrorHint.setText("请填验证码");
                activity.randomCodeErrorHint.setVisibility(View.VISIBLE);
                randomCode = null;
            }
        } else {
            activity.randomCodeErrorHint.setText("请填验证码");
            activity.randomCodeErrorHint.setVisibility(View.VISIBLE);
            randomCode = null;
        }
        // The request goes out only when both checks passed; otherwise the visible hints tell the
        // user which field to fix.
        if (phoneNo != null && randomCode != null) {
            activity.showProgressDialog("验证中……", true);
            // Sends step 1 with the phone and captcha, leaving the SMS-code and password slots
            // null; SendCodeCallback is given the validated phone number along with the activity.
            ApiRequests.getInstance().requestFiveStrings(activity, new SendCodeCallback(activity, phoneNo),
                    String.valueOf(1), String.valueOf(1), phoneNo, randomCode, null, null);
        }
    }

    /**
     * 校验手机号和短信验证码，通过后提交第二步
     */
    static void verifyMessageCode(ForgotPasswordActivity activity) {
        String phoneNo = activity.validatePhone();
        String input = activity.messageCodeEditText.getText().toString();
        String messageCode;
        if (input != null) {
            messageCode = input.trim();
            if (messageCode.length() > 0) {
                // Only a code of exactly six characters after trimming is accepted; 12345 or
                // 1234567 shows the wrong-code hint and sends nothing.
                if (messageCode.length() == 6) {
                    activity.messageCodeErrorHint.setVisibility(View.GONE);
                } else {
                    activity.messageCodeErrorHint.setText("验证码错误");
                    activity.messageCodeErrorHint.setVisibility(View.VISIBLE);
                    messageCode = null;
                }
            } else {
                activity.messageCodeErrorHint.setText("请填验证码");
                activity.messageCodeErrorHint.setVisibility(View.VISIBLE);
                messageCode = null;
            }
        } else {
            activity.messageCodeErrorHint.setText("请填验证码");
            activity.messageCodeErrorHint.setVisibility(View.VISIBLE);
            messageCode = null;
        }
        if (phoneNo != null && messageCode != null) {
            activity.showProgressDialog("验证中……", true);
            // Step 2 sends the phone and SMS code with the captcha and password slots null;
            // FinishStepCallback receives the reply.
            ApiRequests.getInstance().requestFiveStrings(activity, new FinishStepCallback(activity),
                    String.valueOf(2), String.valueOf(1), phoneNo, null, messageCode, null);
        }
    }

    /**
     * 校验手机号和两次输入的新密码，通过后提交第三步
     */
    static void verifyNewPassword(ForgotPasswordActivity activity) {
        String phoneNo = activity.validatePhone();
        String input = activity.newPasswordEditText.getText().toString();
        String newPassword;
        if (input != null) {
            newPassword = input.trim();
            if (newPassword.length() > 0) {
                // Length is checked before the pattern: abc12 (5 characters) or a 17-character
                // string fails on length, and abcdefgh (8) fails on the pattern. Both cases show
                // the same format hint.
                if (newPassword.length() >= 6 && newPassword.length() <= 16) {
                    if (!newPassword.matches(activity.passwordPattern)) {
                        activity.newPasswordErrorHint.setText("密码格式不对");
                        activity.newPasswordErrorHint.setVisibility(View.VISIBLE);
                        newPassword = null;
                    } else {
                        activity.newPasswordErrorHint.setVisibility(View.GONE);
                    }
                } else {
                    activity.newPasswordErrorHint.setText("密码格式不对");
                    activity.newPasswordErrorHint.setVisibility(View.VISIBLE);
                    newPassword = null;
                }
            } else {
                activity.newPasswordErrorHint.setText("请输入新登录密码");
                activity.newPasswordErrorHint.setVisibility(View.VISIBLE);
                newPassword = null;
            }
        } else {
            activity.newPasswordErrorHint.setText("请输入新登录密码");
            activity.newPasswordErrorHint.setVisibility(View.VISIBLE);
            newPassword = null;
        }
        // The confirmation is checked even when the first password failed, so both hints update
        // together.
        String confirmInput = activity.newPasswordConfirmEditText.getText().toString();
        String firstInput = activity.newPasswordEditText.getText().toString();
        String confirmPassword;
        if (confirmInput != null) {
            confirmPassword = confirmInput.trim();
            if (confirmPassword.length() > 0) {
                // Compares against the first field's current text, so the confirmation must equal
                // what was typed there.
                if (confirmPassword.contentEquals(firstInput)) {
                    activity.newPasswordConfirmError.setVisibility(View.GONE);
                } else {
                    activity.newPasswordConfirmError.setText("两次输入不匹配");
                    activity.newPasswordConfirmError.setVisibility(View.VISIBLE);
                    confirmPassword = null;
                }
            } else {
                activity.newPasswordConfirmError.setText("请确认新密码");
                activity.newPasswordConfirmError.setVisibility(View.VISIBLE);
                confirmPassword = null;
            }
        } else {
            activity.newPasswordConfirmError.setText("请确认新密码");
            activity.newPasswordConfirmError.setVisibility(View.VISIBLE);
            confirmPassword = null;
        }
        // Only the new password is sent; the confirmation serves just the local match check.
        // ResetPasswordCallback receives the step 3 reply.
        if (phoneNo != null && newPassword != null && confirmPassword != null) {
            activity.showProgressDialog("验证中……", true);
            ApiRequests.getInstance().requestFiveStrings(activity, new ResetPasswordCallback(activity),
                    String.valueOf(3), String.valueOf(1), phoneNo, null, null, newPassword);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On an unexpected application stop the method returns before setContentView, so no views
        // are bound and no listeners attached.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(R.layout.activity_forgot_password);

        centerText=(TextView)findViewById(R.id.center_text);
        centerText.setText("找回密码");

        // step:初始化到用户输入手机号码
        currentStep = stepPhone;

        stepOne = (LinearLayout) findViewById(R.id.step_one);
        stepOneLayout = (LinearLayout) findViewById(R.id.step_one_layout);
        phoneEditText = (EditText) findViewById(R.id.phone_edit_text);
        phoneClearView = (ImageView) findViewById(R.id.phone_clear_view);
        phoneErrorHint = (TextView) findViewById(R.id.phone_error_hint);
        randomCodeEditText = (EditText) findViewById(R.id.random_code_edit_text);
        randomCodeClearView = (ImageView) findViewById(R.id.random_code_clear_view); 
        randomCodeErrorHint = (TextView) findViewById(R.id.random_code_error_hint);
        randomCodeImage = (ImageView) findViewById(R.id.random_code);
        changeRandomCode = (TextView) findViewById(R.id.change_random_code);
        randomProgressBar = (ProgressBar) findViewById(R.id.random_progressbar);

        stepTwo = (LinearLayout) findViewById(R.id.step_two);
        stepTwoLayout = (LinearLayout) findViewById(R.id.step_two_layout);
        phoneSuccessVerify = (TextView) findViewById(R.id.phone_success_verify);
        messageCodeFailedHint = (TextView) findViewById(R.id.message_code_failed_hint);
        getMessageCodeButton = (Button) findViewById(R.id.get_message_code_button);
        messageCodeEditText = (EditText) findViewById(R.id.message_code_edit_text);
        messageCodeClearView = (ImageView) findViewById(R.id.message_code_clear_view);
        messageCodeErrorHint = (TextView) findViewById(R.id.message_code_error_hint);

        stepThree = (LinearLayout) findViewById(R.id.step_three);
        stepThreeLayout = (LinearLayout) findViewById(R.id.step_three_layout);
        newPasswordEditText = (EditText) findViewById(R.id.new_password_edit_text);
        newPasswordClearView = (ImageView) findViewById(R.id.new_password_clear_view);
        newPasswordErrorHint = (TextView) findViewById(R.id.new_password_error_hint);
        newPasswordConfirmEditText = (EditText) findViewById(R.id.new_password_confirm_edit_text);
        newPasswordConfirmClearView = (ImageView) findViewById(R.id.new_password_confirm_clear_view);
        newPasswordConfirmError = (TextView) findViewById(R.id.new_password_confirm_error);

        nextButton = (Button) findViewById(R.id.next_button);

        // Each input gets a watcher and each clear icon a click listener, all separate classes
        // constructed with this activity.
        phoneEditText.addTextChangedListener(new ClearButtonWatcher(this));
        phoneClearView.setOnClickListener(new ForgotClearFirstListener(this));
        randomCodeEditText.addTextChangedListener(new ForgotFirstInputWatcher(this));
        randomCodeClearView.setOnClickListener(new ForgotClearSecondListener(this));
        messageCodeEditText.addTextChangedListener(new ForgotSecondInputWatcher(this));
        messageCodeClearView.setOnClickListener(new ForgotClearThirdListener(this));

        newPasswordEditText.addTextChangedListener(new ForgotPasswordInputWatcher(this)); 
        newPasswordClearView.setOnClickListener(new ForgotPasswordClearClickListener(this));
        newPasswordConfirmEditText.addTextChangedListener(new ForgotPasswordSecondInputWatcher(this)); 
        newPasswordConfirmClearView.setOnClickListener(new ClearTextClickListener(this));

        changeRandomCode.setOnClickListener(new SubmitClickListener(this));

        getMessageCodeButton.setOnClickListener(new GetCodeClickListener(this));

        nextButton.setOnClickListener(new StepClickListener(this));

        // Called only after every view is bound, since setStep touches all three step containers
        // and requests focus on an input.
        setStep(1);

        loadRandomCode();
    }

    /**
     * 跳转到指定步骤
     * 
     * @param step 目标步骤
     */
    final void setStep(int step) {

        // Each case marks its step indicator, shows only its own layout, moves focus to that
        // step's input and reports a page view to the analytics tracker.
        switch (step) {
            case stepPassword: // 到输入新密码步骤
                currentStep = stepPassword;
                stepOne.setSelected(false);
                stepTwo.setSelected(false);
                stepThree.setSelected(true);

                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.GONE);
                stepThreeLayout.setVisibility(View.VISIBLE);

                newPasswordEditText.requestFocus();

                // 统计-找回密码-输入新密码页面
                GJApplication.getAnalyticsTracker().trackPage(778);
                break;
            case stepCode: // 到输入短信验证码步骤
                currentStep = stepCode;
                stepOne.setSelected(false);
                stepTwo.setSelected(true);
                stepThree.setSelected(false);

                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.VISIBLE);
                stepThreeLayout.setVisibility(View.GONE);
                messageCodeEditText.requestFocus();

                // 统计-找回密码-输入验证码页面
                GJApplication.getAnalyticsTracker().trackPage(777);
                break;
            case stepPhone: // 到输入手机号步骤
            // Any value other than 2 or 3 lands here and returns the form to the phone step.
            default:
                currentStep = stepPhone;
                stepOne.setSelected(true);
                stepTwo.setFocusable(false);
                stepThree.setSelected(false);

                stepOneLayout.setVisibility(View.VISIBLE);
                stepTwoLayout.setVisibility(View.GONE);
                stepThreeLayout.setVisibility(View.GONE);
                phoneEditText.requestFocus();

                // 统计-找回密码-输入手机号页面
                GJApplication.getAnalyticsTracker().trackPage(776);
                break;
        }

    }

    /**
     * 加载随机码，必须在randomCodeImage,randomProgressBar两个控件init后才能调用
     */
    final void loadRandomCode() {
        // The base URL comes from the life-business preferences, with a built-in fallback; the
        // toast branch is reached only when the stored value is empty.
        String randomCodeUrl = getSharedPreferences("life-business", MODE_PRIVATE).getString(
                "random_code_url", "http://wap.captcha.example/ajax.php?module=mclient_captcha&dir=common");
        if (!TextUtils.isEmpty(randomCodeUrl)) {

            // 80 by 24 dp converted to pixels for this screen, e.g. 160 by 48 at density 2.0. The
            // same size goes into the URL and onto the load task.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    getResources().getDisplayMetrics());
            // A fresh currentTimeMillis value in nocach makes every call produce a distinct URL,
            // so a reload asks for a new image instead of reusing the last one.
            randomCodeUrl = MessageFormat.format(randomCodeUrl
                            + "&type=get_password&tag=phone&nocach={0}&uuid={1}&w={2}&h={3}",
                    String.valueOf(System.currentTimeMillis()), AppDataHelper.getUuid(this), String.valueOf(width), String.valueOf(height));
            // The progress bar is shown before the asynchronous load starts; CaptchaImageCallback
            // receives the result.
            randomProgressBar.setVisibility(View.VISIBLE);

            ImageLoadTask imageLoadTask = new ImageLoadTask();
            imageLoadTask.url = randomCodeUrl;
            imageLoadTask.folderName = "postImage";
            imageLoadTask.requestWidth = width;
            imageLoadTask.requestHeight = height;
            imageLoadTask.callback = new CaptchaImageCallback(this);
            ImageManager.getInstance().loadAsync(imageLoadTask);
        } else {
            toast("无法获取验证码");
        }
    }

    /**
     * 判断手机号是否有效
     */
    public final String validatePhone() {

        String rr = phoneEditText.getText().toString();
        String phoneNo = null;

        // Returns the trimmed number when StringUtils.isValidPhone accepts it. Otherwise it
        // returns null with the matching hint shown, and every verify method treats null as
        // failure and skips its request.
        if (null == rr || 0 >= rr.trim().length()) {
            phoneErrorHint.setText("请填手机号");
            phoneErrorHint.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isValidPhone(rr.trim())) {
            phoneErrorHint.setText("手机号错误");
            phoneErrorHint.setVisibility(View.VISIBLE);
        } else {
            phoneNo = rr.trim();
            phoneErrorHint.setVisibility(View.GONE);
        }
        return phoneNo;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The back handler is reattached on every resume, replacing any earlier one.
        if (backBtn != null) {
            backBtn.setOnClickListener(new ForgotBackClickListener(this));
        }

        // 如果有未完成的倒计时，恢复短信验证码倒计时
        if (countdownStartMillis > 0) {
            Time nowTime = new Time();
            long now = nowTime.gmtoff;
            // Elapsed is now minus the recorded start; e.g. a start of 100 and a now of 130 give
            // 30, which lies in [0, 300), so the label shows 30 and the count continues from
            // there.
            long countdown = now - countdownStartMillis;
            if (countdown < 300 && countdown >= 0) {
                countdownElapsed = countdown;
                getMessageCodeButton.setText("获取短信验证码" + "  " + countdown);
            } else {
                // A negative or 300-plus result ends the countdown: the task is cancelled, the
                // button is re-enabled with its full 300 label, and both counters return to their
                // idle values.
                if (timerTask != null) {
                    timerTask.cancel();
                }

                getMessageCodeButton.setText("获取短信验证码" + "  " + "300");
                getMessageCodeButton.setEnabled(true);
                getMessageCodeButton.setTextColor(getResources().getColor(R.color.black));
                countdownStartMillis = -1;
                countdownElapsed = 0;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 终止短信验证码倒计时
        if (timer != null) {
            // Cancelling the Timer drops any pending countdown task so none runs after the
            // activity is destroyed.
            timer.cancel();
        }
    }

}
