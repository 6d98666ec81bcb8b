/*
 * Login screen. It checks the typed account, the password and, when its row is shown, the captcha,
 * then sends them through LoginManager.loginByPassword with loginCallback; each request gets a
 * fresh tag from loginAttempt. A register result with code 200 feeds its username and password
 * straight into login, and in that case a failure closes the page through submitForm.
 * activeInstance points at the screen most recently created so that finishActiveInstance can close
 * it from elsewhere; onDestroy clears it and unregisters the QQ receiver.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.login.LoginListener;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.login.QQLogin;
import com.oblalor.android.lib.login.WeiboLogin;

import java.text.MessageFormat;

/**
 * 登录页：用户名密码登录（需要时带验证码）、QQ和微博登录，成功后以RESULT_OK返回
 */
public class GJLifeLoginActivity extends GJLifeActivity {

	/** 注册页的请求码，注册成功后用返回的用户名密码直接登录 */
	private static final int REQUEST_REGISTER = 200;

	/**
	 * Lets the static finishActiveInstance reach the screen; it is set in onCreate only after the
	 * early-return check.
	 */
	private static GJLifeLoginActivity activeInstance;

	/** 登录用的账号，成功后保存 */
	String context;
	/** 第三方登录的昵称，登录成功后保存 */
	String token;
	/** 本次登录请求的标记，旧请求的返回被忽略 */
	Integer requestTag;
	/** 自动登录（注册后）失败时不留在登录页 */
	boolean finishOnFailure;
	private int loginAttempt;

	HttpResponseHandler loginCallback;
	QQLogin qqLogin;
	LoginListener qqLoginListener;
	WeiboLogin weiboLogin;
	LoginListener weiboListener;

	EditText usernameEditText;
	EditText passwordEditText;
	private EditText captchaEditText;
	View usernameClearButton;
	View passwordClearButton;
	View captchaClearButton;
	TextView passwordErrorText;
	TextView captchaErrorText;
	ImageView captchaImageView;
	View captchaProgress;
	private View captchaLayout;
	CheckBox rememberCheckBox;

	/** 找回密码成功后关闭登录页 */
	public static void finishActiveInstance() {
		if (activeInstance != null) {
			activeInstance.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base class reports an unexpected stop, nothing below runs: no views or
		// listeners are set and activeInstance is not taken.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		activeInstance = this;
		setContentView(R.layout.activity_life_login);
		((TextView) findViewById(R.id.center_text)).setText("登录");

		loginCallback = new LoginResponseCallback(this);
		qqLoginListener = new ThirdPartyLoginListener(this);
		weiboListener = new WeiboLoginListener(this);

		usernameEditText = (EditText) findViewById(R.id.username_edit);
		usernameClearButton = findViewById(R.id.username_clear);
		usernameEditText.addTextChangedListener(new LoginUsernameWatcher(this));
		usernameEditText.setOnFocusChangeListener(new LoginUsernameFocusListener(this));
		usernameClearButton.setOnClickListener(new LoginUsernameClearListener(this));

		passwordEditText = (EditText) findViewById(R.id.password_edit);
		passwordClearButton = findViewById(R.id.password_clear);
		passwordErrorText = (TextView) findViewById(R.id.password_error);
		passwordEditText.addTextChangedListener(new LoginPasswordWatcher(this));
		passwordEditText.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
		passwordEditText.setOnTouchListener(new LoginPasswordTouchListener(this));
		passwordClearButton.setOnClickListener(new LoginPasswordClearListener(this));

		captchaLayout = findViewById(R.id.captcha_layout);
		captchaEditText = (EditText) findViewById(R.id.captcha_edit);
		captchaClearButton = findViewById(R.id.captcha_clear);
		captchaErrorText = (TextView) findViewById(R.id.captcha_error);
		captchaImageView = (ImageView) findViewById(R.id.captcha_image);
		captchaProgress = findViewById(R.id.random_progressbar);
		captchaEditText.addTextChangedListener(new LoginCaptchaWatcher(this));

		rememberCheckBox = (CheckBox) findViewById(R.id.remember_checkbox);
		findViewById(R.id.submit_btn).setOnClickListener(new LoginSubmitClickListener(this));
		findViewById(R.id.btn_register).setOnClickListener(new LoginRegisterClickListener(this));
		findViewById(R.id.btn_forgot_password).setOnClickListener(new ForgotPasswordClickListener(this));
		findViewById(R.id.btn_qq_login).setOnClickListener(new QqLoginClickListener(this));
		findViewById(R.id.btn_weibo_login).setOnClickListener(new WeiboLoginClickListener(this));
	}

	/**
	 * 登录。name和password为null时取输入框的内容并检查，否则直接用给出的账号登录（注册后），失败即关闭页面
	 */
	void login(String name, String password) {
		String captcha = null;
		// True only when both values are given; if only one is non-null, the typed fields are read
		// and checked instead.
		finishOnFailure = name != null && password != null;
		if (!finishOnFailure) {
			name = usernameEditText.getText().toString().trim();
			password = passwordEditText.getText().toString().trim();
			if (name.length() == 0) {
				toast("请输入用户名");
				return;
			}
			// Example: a 5-character password shows "密码为6-16个字符", an empty one shows "请输入密码", and
			// no request is sent. The checks stop at the first failing field, so only one error
			// shows at a time.
			if (password.length() < 6 || password.length() > 16) {
				passwordErrorText.setText(password.length() == 0 ? "请输入密码" : "密码为6-16个字符");
				passwordErrorText.setVisibility(View.VISIBLE);
				return;
			}
			passwordErrorText.setVisibility(View.GONE);
			if (captchaLayout.getVisibility() == View.VISIBLE) {
				captcha = captchaEditText.getText().toString().trim();
				if (captcha.length() == 0) {
					captchaErrorText.setText("请输入验证码");
					captchaErrorText.setVisibility(View.VISIBLE);
					return;
				}
			}
			// Also reached when the captcha row is hidden, which clears any old captcha error.
			captchaErrorText.setVisibility(View.GONE);
		}
		context = name;
		token = null;
		// Pre-increment, so the first login uses tag 1, the next uses 2, and so on.
		requestTag = ++loginAttempt;
		showProgressDialog("登录中...", true);
		LoginManager.loginByPassword(name, password, captcha, requestTag, loginCallback);
	}

	void handleLoginClick() {
		login(null, null);
	}

	void onLoginSuccess() {
		runOnUiThread(new LoginSuccessRunnable(this));
	}

	/** 自动登录失败：关闭登录页，调用者收到RESULT_CANCELED */
	void submitForm() {
		// setResult comes before finish so the caller receives RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	/** 显示验证码一行并加载验证码图片 */
	void showCaptcha(boolean refresh) {
		captchaLayout.setVisibility(View.VISIBLE);
		// With refresh false the row is shown but the current image is kept.
		if (!refresh) {
			return;
		}
		loadCaptcha(this, "login", captchaProgress, new CaptchaLoadListener(this));
	}

	/** 加载type（login、register、get_password）的验证码图片，加载时显示progress，结果交给callback */
	static void loadCaptcha(GJLifeActivity activity, String type, View progress, ImageCallback callback) {
		// The captcha address comes from the "life-business" preferences; an empty or missing
		// value only shows a toast and leaves the progress view hidden.
		String url = activity.getSharedPreferences("life-business", MODE_PRIVATE).getString("random_code_url", "");
		if (TextUtils.isEmpty(url)) {
			activity.toast("无法获取验证码");
			return;
		}
		// 80 by 24 dp converted to pixels and truncated; at a density of 2.0 that gives 160 by 48.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, activity.getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, activity.getResources().getDisplayMetrics());
		progress.setVisibility(View.VISIBLE);
		ImageLoadTask task = new ImageLoadTask();
		// The current time in milliseconds makes every request URL different, so each call fetches
		// a new image; {2} and {3} carry the same pixel size that is requested from the image
		// loader.
		task.url = MessageFormat.format(url + "&type=" + type + "&nocach={0}&uuid={1}&w={2}&h={3}",
				String.valueOf(System.currentTimeMillis()), AppDataHelper.getUuid(activity),
				String.valueOf(width), String.valueOf(height));
		task.folderName = "postImage";
		task.requestWidth = width;
		task.requestHeight = height;
		task.callback = callback;
		ImageManager.getInstance().loadAsync(task);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册页以200返回用户名和密码
		if (requestCode == REQUEST_REGISTER && resultCode == REQUEST_REGISTER && data != null) {
			login(data.getStringExtra("username"), data.getStringExtra("password"));
		}
	}

	@Override
	protected void onDestroy() {
		// The check stops an older instance's destruction from wiping the reference held by a
		// newer login screen.
		if (activeInstance == this) {
			activeInstance = null;
		}
		if (qqLogin != null) {
			// A receiver is only released when a QQ login object exists.
			qqLogin.unregisterReceiver();
		}
		super.onDestroy();
	}
}
