/*
 * Collects a username, a password and, when randomCodeShown is set, an image captcha, then submits
 * them through LoginManager.loginByPassword. onCreate prefills the username from saved login info,
 * attaches watcher and listener classes built with this activity to each field, and shows or hides
 * the captcha row. doLogin checks fields in order, stopping at the first failure, then shows a
 * progress dialog and passes the shared LoginResponseCallback with an attempt counter.
 * loadRandomCode reveals the captcha row and fetches its image asynchronously. postLoginCheck and
 * fetchBrokerInfo hand follow-up work to LoginCheckRunnable and MainBrokerInfoCallback.
 */
package com.oblalor.android.broker.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.datamodel.VipUserInfo;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.HttpResponseHandler;

import java.text.MessageFormat;

public class LoginActivity extends GJLifeActivity {
	
	/**
	 * Trimmed values from the latest doLogin call, kept in fields after the request is sent.
	 */
	protected String username, password;
	
	EditText usernameEdit;
	ImageView usernameClearBtn;
	private TextView usernameErrorHint;
	EditText passwordEdit;
	ImageView passwordClearBtn;
	TextView passwordErrorHint;
	private View randomCodeContainer;
	EditText randomCodeEdit;
	ImageView randomCodeClearBtn;
	TextView randomCodeError;
	ImageView randomCodeImage;
	View randomProgress;
	private TextView changeRandomCode;
	private Button loginButton;
	/**
	 * While true, the captcha row is shown, and doLogin requires its code and sends it with the
	 * request.
	 */
	boolean randomCodeShown;

    // 登录请求次数
	int loginAttempt = -1;

    /**
     * One handler shared by every login request from this activity.
     */
    private HttpResponseHandler responseHandler = new LoginResponseCallback(this);

	/**
	 * Set in onCreate and set to null in onDestroy.
	 */
	private static LoginActivity instance;

	/**
	 * dismissWaitingDialog, hideWaitingDialog, closeWaitingDialog and removeWaitingDialog each
	 * call preDismissDialog(671) without reading id.
	 */
	static void dismissWaitingDialog(LoginActivity activity, int id) {
		activity.preDismissDialog(671);
	}

	/**
	 * Sets the flag to true and returns true whatever shown is.
	 */
	static boolean setRandomCodeShown(LoginActivity activity, boolean shown) {
		activity.randomCodeShown = true;
		return true;
	}

	static void hideWaitingDialog(LoginActivity activity, int id) {
		activity.preDismissDialog(671);
	}

	static void closeWaitingDialog(LoginActivity activity, int id) {
		activity.preDismissDialog(671);
	}

	static void removeWaitingDialog(LoginActivity activity, int id) {
		activity.preDismissDialog(671);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On an unexpected application stop the method returns before setContentView, so no views
		// are bound and no listeners attached.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		mShowBackButtonInTitleBar = false;
		instance = this;
		mContext = getApplicationContext();

		setContentView(R.layout.activity_login);
		usernameEdit = (EditText) findViewById(R.id.LoginName); 
		usernameClearBtn = (ImageView) findViewById(R.id.login_name_clear_btn); 
		usernameErrorHint = (TextView) findViewById(R.id.usernameerrorid); 
		// Only the first element is used as the username; a null or empty array leaves the field
		// blank. When a name is prefilled, its cursor is hidden.
		String[] loginInfo = LoginManager.getLoginInfo();
		if (loginInfo != null && loginInfo.length != 0) {
			String username = loginInfo[0];
			usernameEdit.setText(username);
			usernameEdit.setCursorVisible(false);
		}
		usernameEdit.addTextChangedListener(new LoginUsernameWatcher(this));
        usernameEdit.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
		usernameEdit.setOnTouchListener(new LoginPasswordTouchListener(this));
		usernameClearBtn.setOnClickListener(new LoginClearPasswordClickListener(this));
		
		passwordEdit = (EditText) this.findViewById(R.id.Password);
		passwordClearBtn = (ImageView) this.findViewById(R.id.clear_btn2);
		passwordErrorHint = (TextView) this.findViewById(R.id.passworderrorid);
		passwordEdit.addTextChangedListener(new LoginPasswordWatcher(this));
		passwordEdit.setOnFocusChangeListener(new LoginAccountFocusListener(this));
		passwordClearBtn.setOnClickListener(new LoginClearAccountClickListener(this));

		randomCodeContainer = findViewById(R.id.random_code_container);
		randomCodeEdit = (EditText) this.findViewById(R.id.random_code_edit);
		randomCodeClearBtn = (ImageView) this.findViewById(R.id.clear_btn3);
		randomCodeError = (TextView) this.findViewById(R.id.random_code_error);
		// The field defaults to false, so the captcha row starts hidden unless the flag was set
		// before this point.
		if (randomCodeShown) {
			randomCodeContainer.setVisibility(View.VISIBLE);
		} else {
			randomCodeContainer.setVisibility(View.GONE);
		}
        randomCodeEdit.addTextChangedListener(new LoginClearButtonWatcher(this));
		randomCodeEdit.setOnFocusChangeListener(new LoginClearButtonFocusListener(this));
		randomCodeClearBtn.setOnClickListener(new LoginClearUsernameClickListener(this));
		randomCodeImage = (ImageView) findViewById(R.id.random_code);
		randomProgress = findViewById(R.id.random_progressbar);
		changeRandomCode = (TextView) this.findViewById(R.id.change_random_code);
		changeRandomCode.setOnClickListener(new LoginButtonClickListener(this));
		
		loginButton = (Button) this.findViewById(R.id.BtnMenulogin);
		loginButton.setOnClickListener(new LoginSubmitClickListener(this));
		
		if (randomCodeShown) {
            // 此处需要显示并加载验证码
            loadRandomCode();
        }
	}

	public final void doLogin(String usenameLabel, String passwordLabel) {
		// Both values are trimmed before checking, and validation stops at the first failing
		// field, so hints for later fields keep their previous state.
		username = usernameEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
            usernameErrorHint.setText("请输入用户名");
			usernameErrorHint.setVisibility(View.VISIBLE);
            return;
		}
		usernameErrorHint.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(password)) {
            // Length counts trimmed characters: abc12 (5) fails, abc123 (6) passes, and anything
            // over 16 fails.
            if (password.length() < 6 || password.length() > 16) {
                passwordErrorHint.setText("密码为6-16个字符");
                passwordErrorHint.setVisibility(View.VISIBLE);
		return;
	}
        } else {
            passwordErrorHint.setText("请输入密码");
            passwordErrorHint.setVisibility(View.VISIBLE);
            return;
		}
		passwordErrorHint.setVisibility(View.GONE);


		// The captcha is required only while its row is shown.
		if (randomCodeShown && randomCodeEdit.getText().length() == 0) {
			randomCodeError.setText("请输入验证码");
			randomCodeError.setVisibility(View.VISIBLE);
			return;
		}
		randomCodeError.setVisibility(View.GONE);

        // From here the request is always sent; loginAttempt starts at -1 and is pre-incremented,
        // so the first login passes 0 and each retry one more.
        showProgressDialog("登录中...", true);

		String randomCode = null;
		if (randomCodeShown) {
			randomCode = randomCodeEdit.getText().toString().trim();
		}

        // 发起登录请求，结果交给统一的响应回调处理
		LoginManager.loginByPassword(username, password, randomCode, ++loginAttempt, responseHandler);
	}

	final void loadRandomCode() {
        // The row becomes visible before the URL check, so it shows even when only the toast
        // follows.
        randomCodeContainer.setVisibility(View.VISIBLE);

		String randomCodeUrl = getSharedPreferences("life-business", MODE_PRIVATE).getString("random_code_url", "http://wap.captcha.example/ajax.php?module=mclient_captcha&dir=common");
        if (!TextUtils.isEmpty(randomCodeUrl)) {
			randomProgress.setVisibility(View.VISIBLE);
            // 80 by 24 dp in pixels, e.g. 240 by 72 at density 3.0, sent in the URL and set as the
            // task's requested size.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    getResources().getDisplayMetrics());
            // type=login differs from the reset screen's get_password, and the current time in
            // nocach makes each URL distinct, so tapping change fetches a new image.
            randomCodeUrl = MessageFormat.format(randomCodeUrl
                            + "&type=login&nocach={0}&uuid={1}&w={2}&h={3}",
                    String.valueOf(System.currentTimeMillis()), AppDataHelper.getUuid(this), String.valueOf(width), String.valueOf(height));
            ImageLoadTask task = new ImageLoadTask();
            task.url = randomCodeUrl;
            task.folderName = "postImage";
            task.requestWidth = width;
            task.requestHeight = height;
            task.callback = new LoginCaptchaCallback(this);
            ImageManager.getInstance().loadAsync(task);
		} else {
			toast("无法获取验证码");
        }
	}


    public final void postLoginCheck() {
        // Lets callers on any thread trigger the check, since LoginCheckRunnable is run on the UI
        // thread.
        runOnUiThread(new LoginCheckRunnable(this));
    }

    public final void fetchBrokerInfo() {
        VipUserInfo.fetchUserInfo(null, new MainBrokerInfoCallback(this));
    }


	@Override
	protected void onDestroy() {
        // Cleared before super.onDestroy, so the static field stops referring to this activity.
        instance = null;

		super.onDestroy();
	}

}
