/*
 * Drives a three-step password recovery on one screen. showStep reveals the current step's layout,
 * and each step's static method checks its inputs, shows a progress dialog and sends
 * GetBackPassword with the step number, method "1", the phone and that step's own value. The phone
 * is read and stored in step one and reused by steps two and three, so step one must run first.
 * The captcha image loads when the screen is created, and the timer is cancelled when the activity
 * is destroyed.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.lib.b.HttpCompleteListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码：1 手机号和图片验证码，2 短信验证码，3 新密码（成功即登录）。每一步经GetBackPassword提交，step为步骤号，method 1为手机
 */
public class ForgotPasswordActivity extends GJLifeActivity {

	/** 当前步骤：1 验证手机，2 短信验证码，3 设置新密码 */
	int step;

	EditText phoneEditText;
	EditText captchaEditText;
	View phoneClearButton;
	EditText codeEditText;
	View codeClearButton;
	Button getCodeButton;
	TextView smsErrorTextView;
	EditText passwordEditText;
	View passwordClearButton;
	/** 再次输入的新密码 */
	EditText inputEditText;
	View confirmClearButton;
	TextView messageView;
	/** 提交按钮，完成时显示"完成" */
	TextView doneView;
	ImageView captchaImageView;
	View captchaProgressView;

	Timer timer = new Timer();
	TimerTask timerTask;
	/** 短信倒计时的剩余秒数，0为没有在倒计时 */
	long remainingSeconds;
	/** 获取验证码时的时区偏移，-1为倒计时已结束 */
	long gmtOffset = -1L;

	HttpCompleteListener requestCallback = new SmsCodeCallback(this);

	private View[] stepLayouts;
	private String phone;

	/** 第一步：提交手机号和图片验证码，成功后发出短信验证码 */
	static void showPhoneStep(ForgotPasswordActivity activity) {
		String input = activity.readPhone();
		String captcha = activity.captchaEditText.getText().toString().trim();
		// When readPhone returns null it has already shown its own error, so a bad phone skips
		// both branches here.
		if (input != null && captcha.length() == 0) {
			activity.smsErrorTextView.setText("请填验证码");
			activity.smsErrorTextView.setVisibility(View.VISIBLE);
		} else if (input != null) {
			// Stored before the reply arrives; the later steps send this value.
			activity.phone = input;
			activity.showProgressDialog("验证中……", true);
			// Arguments in order: step "1", method "1", phone and captcha, with code and password
			// left null.
			ApiRequests.getInstance().requestFiveStrings(activity, new ForgotPasswordVerifyCallback(activity, input),
					"1", "1", input, captcha, null, null);
		}
	}

	/** 第二步：校验短信验证码 */
	static void showVerifyStep(ForgotPasswordActivity activity) {
		String code = activity.codeEditText.getText().toString().trim();
		if (code.length() == 0) {
			activity.smsErrorTextView.setText("请填短信验证码");
			activity.smsErrorTextView.setVisibility(View.VISIBLE);
			return;
		}
		// Any earlier error is cleared before sending.
		activity.smsErrorTextView.setVisibility(View.GONE);
		activity.showProgressDialog("验证中……", true);
		// Reuses the phone stored in step one; only the code is new.
		ApiRequests.getInstance().requestFiveStrings(activity, new ForgotPasswordResetCallback(activity),
				"2", "1", activity.phone, null, code, null);
	}

	/** 第三步：设置新密码，返回的登录信息由ForgotPasswordLoginCallback保存 */
	static void showResetStep(ForgotPasswordActivity activity) {
		String password = activity.passwordEditText.getText().toString().trim();
		// Length is counted after trimming: 5 characters are rejected, 6 and 16 pass, and 17 is
		// rejected.
		if (password.length() < 6 || password.length() > 16) {
			activity.toast("密码为6-16个字符");
			return;
		}
		// The confirmation is trimmed too, so spaces at either end never cause a mismatch.
		if (!password.equals(activity.inputEditText.getText().toString().trim())) {
			activity.toast("两次输入的密码不一致");
			return;
		}
		activity.showProgressDialog("提交中……", true);
		ApiRequests.getInstance().requestFiveStrings(activity, new ForgotPasswordLoginCallback(activity),
				"3", "1", activity.phone, null, null, password);
	}

	static void resetCountdown(ForgotPasswordActivity activity, long seconds) {
		// Only the stored count changes; no timer task is started here.
		activity.remainingSeconds = seconds;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After an unexpected stop the method returns before the layout is set, so none of the
		// view fields are bound.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(R.layout.activity_life_forgot_password);
		((TextView) findViewById(R.id.center_text)).setText("找回密码");

		phoneEditText = (EditText) findViewById(R.id.phone_edit);
		phoneClearButton = findViewById(R.id.phone_clear);
		phoneEditText.addTextChangedListener(new PhoneInputWatcher2(this));
		phoneClearButton.setOnClickListener(new ClearPhoneClickListener(this));

		codeEditText = (EditText) findViewById(R.id.sms_code_edit);
		codeClearButton = findViewById(R.id.sms_clear);
		codeEditText.addTextChangedListener(new CodeInputWatcher(this));
		codeClearButton.setOnClickListener(new ClearCodeClickListener(this));
		getCodeButton = (Button) findViewById(R.id.get_code_button);
		getCodeButton.setOnClickListener(new GetCodeClickListener(this));
		smsErrorTextView = (TextView) findViewById(R.id.sms_error);
		captchaEditText = (EditText) findViewById(R.id.captcha_edit);
		captchaImageView = (ImageView) findViewById(R.id.captcha_image);
		captchaProgressView = findViewById(R.id.random_progressbar);
		findViewById(R.id.change_random_code).setOnClickListener(new ForgotPasswordSubmitListener(this));

		messageView = (TextView) findViewById(R.id.message_text);
		passwordEditText = (EditText) findViewById(R.id.password_edit);
		passwordClearButton = findViewById(R.id.password_clear);
		passwordEditText.addTextChangedListener(new PasswordInputWatcher(this));
		passwordClearButton.setOnClickListener(new ClearPasswordClickListener(this));
		inputEditText = (EditText) findViewById(R.id.confirm_password_edit);
		confirmClearButton = findViewById(R.id.confirm_clear);
		inputEditText.addTextChangedListener(new ConfirmInputWatcher(this));
		confirmClearButton.setOnClickListener(new ClearInputClickListener(this));

		doneView = (TextView) findViewById(R.id.submit_btn);
		doneView.setOnClickListener(new ForgotPasswordStepListener(this));
		// Ordered so that index i holds step i+1, which showStep relies on.
		stepLayouts = new View[] {findViewById(R.id.step_one_layout), findViewById(R.id.step_two_layout),
				findViewById(R.id.step_three_layout)};
		// Starts at step one and loads the first captcha image.
		showStep(1);
		submit();
	}

	/** 只显示第n步的输入区 */
	void showStep(int n) {
		step = n;
		for (int i = 0; i < stepLayouts.length; i++) {
			// For example, showStep(2) shows index 1 only; a value outside 1 to 3 hides all three
			// layouts.
			stepLayouts[i].setVisibility(i == n - 1 ? View.VISIBLE : View.GONE);
		}
	}

	/** 手机号需为11位手机号码，否则提示并返回null */
	String readPhone() {
		String input = phoneEditText.getText().toString().trim();
		// The input must be 11 digits starting with 1; a 10- or 12-digit input fails.
		if (!input.matches("^1\\d{10}$")) {
			smsErrorTextView.setText("请输入正确的手机号");
			smsErrorTextView.setVisibility(View.VISIBLE);
			return null;
		}
		smsErrorTextView.setVisibility(View.GONE);
		return input;
	}

	/** 换一张：加载找回密码的验证码图片（type=get_password），如登录页的showCaptcha */
	void submit() {
		// Passes the progress view and a callback bound to this activity to the login page's
		// shared captcha loader.
		GJLifeLoginActivity.loadCaptcha(this, "get_password", captchaProgressView, new CaptchaImageCallback(this));
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the timer's background thread and drops any pending countdown tasks;
		// without this the thread keeps running.
		timer.cancel();
		super.onDestroy();
	}
}
