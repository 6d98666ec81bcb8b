/*
 * Registration screen. It checks the username length (4 to 20), the password length (6 to 16) and,
 * when its row is shown, a non-empty captcha, and marks every failing field at once before any
 * request is sent. A valid form goes to LoginManager.register with the trimmed nickname and email
 * and a fresh tag from registerAttempt. onRegisterSuccess returns the username and password from
 * the last submit with result code 200, which GJLifeLoginActivity turns into a direct login.
 * resetInputState restores the cursors that a failed check hid.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.login.LoginManager;


/**
 * 注册页：用户名、密码、昵称、邮箱（需要时带验证码）。成功后以200返回用户名和密码，登录页用它们直接登录
 */
public class GJLifeRegisterActivity extends GJLifeActivity {

	/** 本次注册请求的标记，旧请求的返回被忽略 */
	Integer requestTag;
	private int registerAttempt;
	/** 注册失败后是否重新提交 */
	boolean finishOnFailure;

	EditText phoneEditText;
	View phoneClearButton;
	EditText passwordEditText;
	View passwordClearButton;
	EditText inputEdit;
	View clearButton;
	EditText emailEditText;
	View emailClearButton;
	EditText imageCodeEditText;
	View imageCodeClearButton;
	TextView usernameErrorText;
	TextView passwordErrorText;
	TextView imageCodeErrorText;
	TextView captchaErrorText;
	TextView detailErrorText;
	ImageView captchaImageView;
	View captchaProgress;
	private View captchaLayout;
	private String username;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same early exit as the login screen: after an unexpected stop, no layout or listeners
		// are set.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(R.layout.activity_life_register);
		((TextView) findViewById(R.id.center_text)).setText("注册");

		phoneEditText = (EditText) findViewById(R.id.phone_edit);
		phoneClearButton = findViewById(R.id.phone_clear);
		phoneEditText.addTextChangedListener(new RegisterPhoneWatcher(this));
		phoneEditText.setOnFocusChangeListener(new RegisterFocusListener(this));
		phoneClearButton.setOnClickListener(new RegisterClearListener(this));
		usernameErrorText = (TextView) findViewById(R.id.username_error);

		passwordEditText = (EditText) findViewById(R.id.password_edit);
		passwordClearButton = findViewById(R.id.password_clear);
		passwordEditText.addTextChangedListener(new RegisterPasswordWatcher(this));
		passwordEditText.setOnFocusChangeListener(new RegisterPasswordFocusListener(this));
		passwordClearButton.setOnClickListener(new RegisterPasswordClearListener(this));
		passwordErrorText = (TextView) findViewById(R.id.password_error);

		inputEdit = (EditText) findViewById(R.id.nickname_edit);
		clearButton = findViewById(R.id.nickname_clear);
		inputEdit.addTextChangedListener(new LifeRegisterTextWatcher(this));
		inputEdit.setOnFocusChangeListener(new LifeRegisterFocusListener(this));
		clearButton.setOnClickListener(new LifeRegisterClearListener(this));

		emailEditText = (EditText) findViewById(R.id.email_edit);
		emailClearButton = findViewById(R.id.email_clear);
		emailEditText.addTextChangedListener(new RegisterCaptchaWatcher(this));
		emailEditText.setOnFocusChangeListener(new RegisterEmailFocusListener(this));
		emailClearButton.setOnClickListener(new RegisterEmailClearListener(this));

		captchaLayout = findViewById(R.id.captcha_layout);
		imageCodeEditText = (EditText) findViewById(R.id.captcha_edit);
		imageCodeClearButton = findViewById(R.id.captcha_clear);
		imageCodeEditText.addTextChangedListener(new RegisterImageCodeWatcher(this));
		imageCodeEditText.setOnFocusChangeListener(new RegisterImageCodeFocusListener(this));
		imageCodeClearButton.setOnClickListener(new RegisterImageCodeClearListener(this));
		captchaErrorText = (TextView) findViewById(R.id.captcha_error);
		// Both names refer to the same view, so an error written through either one shows in the
		// same place.
		imageCodeErrorText = captchaErrorText;
		captchaImageView = (ImageView) findViewById(R.id.captcha_image);
		captchaProgress = findViewById(R.id.random_progressbar);
		detailErrorText = (TextView) findViewById(R.id.detail_error);

		findViewById(R.id.content_layout).setOnClickListener(new RegisterClickHideListener(this));
		findViewById(R.id.submit_btn).setOnClickListener(new RegisterSubmitClickListener(this));
	}

	/**
	 * 检查输入并提交注册。用户名4-20个字符，密码6-16个字符，显示验证码时必须填写
	 */
	void submitForm() {
		// Kept in fields because onRegisterSuccess returns exactly these values once the reply
		// arrives; a later submit overwrites them.
		username = phoneEditText.getText().toString().trim();
		password = passwordEditText.getText().toString().trim();
		String captcha = null;
		// Every check runs before returning, so a short username and a short password are flagged
		// together. For example, "abc" (3 characters) fails the 4 to 20 rule. Each failing field
		// also hides its cursor, which resetInputState shows again.
		boolean valid = true;
		if (username.length() < 4 || username.length() > 20) {
			usernameErrorText.setVisibility(View.VISIBLE);
			phoneEditText.setCursorVisible(false);
			valid = false;
		}
		if (password.length() < 6 || password.length() > 16) {
			passwordErrorText.setVisibility(View.VISIBLE);
			passwordEditText.setCursorVisible(false);
			valid = false;
		}
		if (captchaLayout.getVisibility() == View.VISIBLE) {
			captcha = imageCodeEditText.getText().toString().trim();
			if (captcha.length() == 0) {
				imageCodeErrorText.setText("请输入验证码");
				imageCodeErrorText.setVisibility(View.VISIBLE);
				imageCodeEditText.setCursorVisible(false);
				valid = false;
			}
		}
		if (!valid) {
			return;
		}
		// The first request carries tag 1.
		requestTag = ++registerAttempt;
		showProgressDialog("注册中...", true);
		// The nickname and email are sent trimmed but unchecked, so either may be empty.
		LoginManager.register(username, password, inputEdit.getText().toString().trim(),
				emailEditText.getText().toString().trim(), captcha, requestTag, new RegisterResponseCallback(this));
	}

	/** 点空白处收起错误提示后，输入框的光标重新显示 */
	void resetInputState() {
		phoneEditText.setCursorVisible(true);
		passwordEditText.setCursorVisible(true);
		imageCodeEditText.setCursorVisible(true);
	}

	/**
	 * dialogId is ignored; the base progress dialog is dismissed whatever id is passed.
	 */
	void dismissProgressDialog(int dialogId) {
		dismissProgressDialog();
	}

	/** 注册成功：以200返回用户名和密码 */
	void onRegisterSuccess() {
		Intent data = new Intent();
		data.putExtra("username", username);
		data.putExtra("password", password);
		// 200 is the code the login screen checks for both its request and its result.
		setResult(200, data);
		toast("注册成功");
		finish();
	}

	/** 显示验证码一行并加载验证码图片 */
	void showCaptcha(boolean refresh) {
		captchaLayout.setVisibility(View.VISIBLE);
		if (!refresh) {
			return;
		}
		// Reuses the login screen's loader with type "register".
		GJLifeLoginActivity.loadCaptcha(this, "register", captchaProgress, new RegisterCaptchaLoadListener(this));
	}
}
