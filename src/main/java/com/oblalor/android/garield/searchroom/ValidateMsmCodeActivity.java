/*
 * Lets the user confirm a mobile number by SMS code and then submit it together with the code.
 * sendCode checks the number against the 11-digit pattern and fires a "GetCode" request whose
 * reply goes to requestCallback. startCountdown runs a CountdownTask once per second from 300.
 * submit validates both fields, locks the inputs and hands code and phone to the
 * SearchRoomRequestManager singleton, which reports back through the SubmitCallback methods. The
 * back key goes to confirmExit, and onDestroy releases the manager and cancels any running timer.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证手机号界面
 *
 */
public class ValidateMsmCodeActivity extends GJLifeActivity implements SubmitCallback {
	/**
	 * 获取验证码按钮
	 */
	Button sendCodeButton;
	/**
	 * 提交请求按钮
	 */
	Button submitButton;
	/**
	 * 手机号输入框
	 */
	EditText phoneEditText;;
	/**
	 * 验证码输入框
	 */
	EditText codeEditText;
	/**
	 * 用倒计时计数
	 */
	int countdownSeconds;
	/**
	 * 用于倒计时的计时器
	 */
	Timer countdownTimer;
	/**
	 * 用于倒计时的计时器任务
	 */
	TimerTask countdownTask;
	boolean pendingFlag;
	/**
	 * 是否已提交
	 */
	boolean submitted;
	/**
	 * 倒计时开始时记录的值，-1 表示未记录
	 */
	long elapsedTime = -1;
	/**
	 * Cleared back to 0 by resetLastSendTime.
	 */
	long lastSendTime = 0;
	/**
	 * 获取验证码请求的回调接口
	 */
	HttpCompleteListener requestCallback = new GetCodeResponseListener(this);

	/**
	 * Sets elapsedTime back to -1 (not recorded) whatever value is passed in.
	 */
	static void resetElapsedTime(ValidateMsmCodeActivity activity, long value) {
		activity.elapsedTime = -1L;
	}

	/**
	 * Sets lastSendTime back to 0 whatever value is passed in.
	 */
	static void resetLastSendTime(ValidateMsmCodeActivity activity, long value) {
		activity.lastSendTime = 0L;
	}
	
	/**
	 * 生命周期
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validate_msm_code);
		// Registers with the shared request manager, and onDestroy calls release on that same
		// singleton.
		SearchRoomRequestManager.getInstance().addActivity(this);
		
		((TextView)findViewById(R.id.title_text)).setText(getResources().getString(R.string.verify_phone));
		
		TextView titleRightButton = (TextView)findViewById(R.id.title_right_btn);
		titleRightButton.setBackgroundResource(R.drawable.title_right_btn_bg);
		titleRightButton.setText(R.string.title_right_text);
		titleRightButton.setVisibility(View.VISIBLE);
		titleRightButton.setOnClickListener(new TitleRightClickListener(this));
		
		//有关保密性描述
		TextView tv = (TextView)findViewById(R.id.privacy_tip);
		String content = "短信验证用于确保需求有效性，示例网将严格为您" + "保密!";
		SpannableStringBuilder ssb = new SpannableStringBuilder(content);
		ForegroundColorSpan fcs = new ForegroundColorSpan(0xff3e9317);
		// The span runs from the start of "保密!" for two characters, so it colours the two
		// characters before the "!". SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at its end take
		// the colour too.
		int start = content.indexOf("保密!");
		int end = start + 2;
		ssb.setSpan(fcs, start, end,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv.setText(ssb);
		
		sendCodeButton = (Button)findViewById(R.id.send_code_btn);
		sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
		// Both buttons start disabled. In this class only setInputEnabled(true) turns the send
		// button back on, and only once countdownSeconds is zero or below.
		sendCodeButton.setEnabled( false );
		
		submitButton = (Button)findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(new SubmitClickListener (this ));
		submitButton.setEnabled(false);
		
		phoneEditText = (EditText)findViewById(R.id.phone_edit);
		phoneEditText.addTextChangedListener(new PhoneTextWatcher(this));
		
		codeEditText = (EditText)findViewById(R.id.code_edit);
		codeEditText.addTextChangedListener(new CodeTextWatcher(this));
		
		DensityUtil2.onPageEvent("message_verification");
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		SearchRoomRequestManager.getInstance().release();
		// The timer is created only in startCountdown, so it is null when no code was ever
		// requested.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed, so the activity never finishes here. Once submitted is
		// true, confirmExit shows nothing and back does nothing.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			confirmExit();
			return true;
		}
		return super.onKeyDown( keyCode, event );
	}

	/**
	 * 判断手机号码格式是否正确
	 */
	public static boolean isValidMobile(String inputMobileNumber) {
		boolean flag = false;
		// Null or whitespace-only input returns false before the regex runs.
		if (inputMobileNumber == null || inputMobileNumber.trim().length() == 0) {
			return false;
		}
		// Matches "1" followed by exactly ten digits, for 11 in all: "13800138000" passes, while
		// "+8613800138000" and "1380013800" fail.
		Pattern pattern = Pattern.compile("^1\\d{10}$");
		Matcher matcher = pattern.matcher(inputMobileNumber);
		if (matcher.matches()) {
			flag = pattern.matcher(inputMobileNumber).matches();
		}
		return flag;
	}
	
	/**
	 * 确认退出
	 */
	final void confirmExit() {
		if (!submitted ) {			
			// The dialog offers "继续发布" on the left and "放弃" on the right, and clicks go to
			// GiveUpClickListener.
			showConfirmDialog("只差一步就能享受经纪人的专业服务。\n真的要放弃么？",new GiveUpClickListener(this));
			setDialogLeftButtonText("继续发布");
			setDialogRightButtonText("放弃");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned result finishes this activity, whatever the request or result code.
		finish();
	}

	/**
	 * 校验输入后提交验证码和手机号
	 */
	static void submit(ValidateMsmCodeActivity activity) {
		String phone = activity.phoneEditText.getText().toString();
		boolean valid;
		// Checks run in order, phone format first and then a non-empty code, and only the first
		// failure is toasted.
		if (phone != null && !isValidMobile(phone)) {
			activity.toast(activity.getResources().getString(R.string.invalid_phone));
			valid = false;
		} else if (TextUtils.isEmpty(activity.codeEditText.getText().toString())) {
			activity.toast(activity.getResources().getString(R.string.empty_code));
			valid = false;
		} else {
			valid = true;
		}
		if (valid) {
			// submitted is set before the request is sent, so the back key stops prompting. The
			// inputs stay disabled until onCountdownFinished restores them.
			activity.submitted = true;
			activity.submitButton.setText(R.string.submitting);
			activity.setInputEnabled(false);
			// The callback and the verify info are stored before submit(true), so the manager
			// already holds both when the submission starts.
			SearchRoomRequestManager.getInstance().setCallback(activity);
			SearchRoomRequestManager.getInstance().setVerifyInfo(activity.codeEditText.getText().toString(),
					activity.phoneEditText.getText().toString());
			SearchRoomRequestManager.getInstance().submit(true);
		}
	}

	/**
	 * 请求发送验证码
	 */
	static void sendCode(ValidateMsmCodeActivity activity) {
		String phone = activity.phoneEditText.getText().toString();
		// An invalid number only gets a toast. A valid one sends "GetCode" with "2" and the phone,
		// and the reply arrives at GetCodeResponseListener bound to this activity.
		if (phone != null) {
			if (!isValidMobile(phone)) {
				activity.toast(activity.getResources().getString(R.string.invalid_phone));
			} else {
				ApiRequests.getInstance();
				ApiRequests.requestFiveStrings(activity, activity.requestCallback, "GetCode", "2", phone, null, null);
			}
		}
	}

	/**
	 * 开始每秒一次的倒计时
	 */
	static void startCountdown(ValidateMsmCodeActivity activity) {
		// Stores the gmtoff of a freshly built Time, which moves elapsedTime off its -1 "not
		// recorded" value.
		activity.elapsedTime = new Time().gmtoff;
		activity.countdownTimer = new Timer();
		// 300 ticks at 1000 ms with no initial delay: the first tick runs at once and the run
		// lasts about five minutes.
		activity.countdownSeconds = 300;
		activity.countdownTask = new CountdownTask(activity);
		activity.countdownTimer.schedule(activity.countdownTask, 0L, 1000L);
	}

	/**
	 * 恢复提交按钮和输入框状态
	 */
	@Override
	public final void onCountdownFinished() {
		// Restores the button label, re-enables the inputs and clears submitted, so the back key
		// prompts again.
		submitButton.setText(R.string.verify_phone);
		setInputEnabled( true );
		submitted = false;
	}

	private void setInputEnabled(boolean enabled) {
		// While enabling, the send button stays off as long as the countdown is still positive:
		// with countdownSeconds at 120, only the two fields come back. Disabling always turns the
		// send button off, and both fields follow the flag in every case.
		if(enabled&&countdownSeconds > 0){
			
		}else if(enabled&&countdownSeconds <= 0){
			sendCodeButton.setEnabled( enabled );
		}else if(enabled == false ){
			sendCodeButton.setEnabled( enabled );
		}
		phoneEditText.setEnabled( enabled );
		codeEditText.setEnabled( enabled );
	}
}
