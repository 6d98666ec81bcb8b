/*
 * Collects a phone number and, when the user must type one, a verification code, switching between
 * a masked stored number and the input fields. A logged-in user with a stored number of at least
 * 11 characters sees the masked form, and the change button clears phone and shows the inputs. The
 * get-code button validates the number, starts a 300-second countdown kept on the owning activity,
 * ticks it through a handler once per second and sends the code request. The reply shows a toast
 * and resets the countdown on failure. setOwnActivity must be called before any click, tick or
 * reply, since all of them use mActivity.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.publish.control.PubReservationTemplateActivity;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

// 手机号码及验证码输入view
public class PubDecoratePhoneCreditView extends PubBaseView implements
		IPubView {
	/**
	 * Last value read from the code field by checkData(EditText).
	 */
	public String code;
	/**
	 * Phone number to post: the stored number when masked, the typed one after reading the field,
	 * or empty after the change button.
	 */
	public String phone;

	public LinearLayout mCreditLv, mBandedLv;

	private EditText mPhoneYanNum;
	/**
	 * Hides the base activity field; it is set only through setOwnActivity.
	 */
	PubReservationTemplateActivity mActivity;
	private TextView mChangBtn;
	TextView mGetYanBtn;
	EditText mPhoneNum;
	private TextView mBandedNum;

	public PubDecoratePhoneCreditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		convertView = inflater.inflate(R.layout.pub_decorate_phone_credit_view, null);
		initView();
		addView(convertView);

	}

	@Override
	public void initView() {
		mBandedLv = (LinearLayout) convertView.findViewById(R.id.banded_layout);
		mCreditLv = (LinearLayout) convertView.findViewById(R.id.credit_layout);

		mPhoneNum = (EditText) convertView
				.findViewById(R.id.phone_num);
		mBandedNum = (TextView) convertView.findViewById(R.id.banded_num);
		String mobile = CacheStore.getUserPhone(getContext());
		// Masks characters 3 to 6, so 13812345678 becomes 138****5678; a stored number shorter
		// than 11 characters falls back to the input fields.
		if (LoginManager.isLoggedIn(getContext()) && mobile != null && mobile.length() >= 11) {
			phone = mobile;
			String mobile1 = mobile.substring(0, 3);
			String mobile2 = mobile.substring(7, 11);
			mBandedNum.setText(new StringBuilder(String.valueOf(mobile1))
					.append("****").append(mobile2).toString());
			mBandedLv.setVisibility(View.VISIBLE);
			mCreditLv.setVisibility(View.GONE);
		} else {
			mBandedLv.setVisibility(View.GONE);
			mCreditLv.setVisibility(View.VISIBLE);
		}
		mChangBtn = (TextView) convertView.findViewById(R.id.change_btn);
		mGetYanBtn = (TextView) convertView.findViewById(R.id.get_code_btn);
		mChangBtn.setOnClickListener(new MyOnclickListener());
		mGetYanBtn.setOnClickListener(new MyOnclickListener());
		mPhoneYanNum = (EditText) convertView
				.findViewById(R.id.phone_code_num);
		mPhoneNum.setOnFocusChangeListener(new inputOnfocusChangeListener());
		mPhoneYanNum.setOnFocusChangeListener(new inputOnfocusChangeListener());
	}

	class MyOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.get_code_btn) {
				ClientApplication.getInstance().logEvent(4123,
						NetworkUtils.getNetworkType());

				phone = mPhoneNum.getText().toString().trim();
				// Accepts 11 digits starting with 1 whose second and third digits match the listed
				// prefixes. On success the error view two levels up is hidden, the button is
				// greyed and disabled, and the countdown starts at 300 with the first tick one
				// second later.
				if (phone
						.matches("(^(1(([3578][0-9])|(47)|[8][0126789]))\\d{8}$)")) {
					((RelativeLayout) v.getParent().getParent())
							.findViewById(R.id.error_view).setVisibility(
									View.GONE);
					((TextView) v)
							.setTextColor(getResources().getColor(
									R.color.text_disabled));
					v.setEnabled(false);
					mActivity.setRemainSeconds(300);
					mGetYanBtn.setText(new StringBuilder(String
							.valueOf(mActivity.getRemainSeconds()))
							.append("后重试").toString());
					mReadSecondsHandler.sendEmptyMessageDelayed(0, 1000L);
					// Clearing needsRestore lets the handler keep rescheduling its ticks.
					mActivity.setNeedsRestore(false);
					sendPhoneObtainAuthenCode(getContext());
				} else {
					((RelativeLayout) v.getParent().getParent())
							.findViewById(R.id.error_view).setVisibility(
									View.VISIBLE);
				}

			} else if (v.getId() == R.id.change_btn) {
				ClientApplication.getInstance().logEvent(4125,
						NetworkUtils.getNetworkType());
				// Emptying phone drops the masked number; checkData then validates the now visible
				// input fields instead.
				phone = "";
				mCreditLv.setVisibility(View.VISIBLE);
				mBandedLv.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Each message decrements the activity's remaining seconds, even while paused, but it
	 * reschedules only while no restore is needed and the activity is active, so a pause ends the
	 * chain. Going below zero, for example from 0 to -1, resets the button.
	 */
	public Handler mReadSecondsHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			int remainSeconds = mActivity.getRemainSeconds();
			mActivity.setRemainSeconds(remainSeconds - 1);
			if (!mActivity.isNeedsRestore() && !mActivity.isPaused()
					&& !mActivity.isFinishing()) {
				if (mActivity.getRemainSeconds() < 0) {
					setCounterToInitStatus();
				} else {
					mGetYanBtn.setText(new StringBuilder(String
							.valueOf(mActivity.getRemainSeconds()))
							.append("后重试").toString());
					mReadSecondsHandler.sendEmptyMessageDelayed(0, 1000L);
				}
			}
		}
	};

	/**
	 * Resumes the countdown after a pause from the saved pause time and seconds; the defaults give
	 * a zero gap and zero seconds. For example, 120 saved seconds and a 45000 ms gap leave 75
	 * seconds and restart ticking; an elapsed time not below the activity's current remaining
	 * seconds resets instead.
	 */
	public void setCurrentCounterStatus() {
		mActivity.setNeedsRestore(false);

		long lastPausedTime = mActivity.prefs.getLong(
				"RESERVATION_LAST_TIME_PAUSED",
				System.currentTimeMillis());
		int lastPausedRemainSeconds = mActivity.prefs.getInt(
				"RESERVATION_LAST_REMAIN_SECONDS",
				0);

		long gapTime = System.currentTimeMillis() - lastPausedTime;
		if (gapTime / 1000 < mActivity.getRemainSeconds()) {
			int seconds = lastPausedRemainSeconds - (int) (gapTime / 1000);
			mActivity.setRemainSeconds(seconds);
			mReadSecondsHandler.sendEmptyMessageDelayed(0, 1000L);
			mGetYanBtn.setText(new StringBuilder(String.valueOf(mActivity
					.getRemainSeconds())).append("后重试").toString());
			mGetYanBtn.setEnabled(false);
			mGetYanBtn.setTextColor(getResources().getColor(
					R.color.text_disabled));
		} else {
			setCounterToInitStatus();
		}
	}

	/**
	 * Restores 300 seconds and the enabled button; setting needsRestore stops the next tick from
	 * rescheduling.
	 */
	final void setCounterToInitStatus() {
		mActivity.setRemainSeconds(300);
		mGetYanBtn.setText("发送验证码");
		mGetYanBtn.setEnabled(true);
		mGetYanBtn.setTextColor(getResources().getColor(
				R.color.text_enabled));
		mActivity.setNeedsRestore(true);
	}

	public void sendPhoneObtainAuthenCode(Context context) {
		HttpCompleteListener listener = new HttpCompleteListener() {
			@Override
			public void onHttpComplete(HttpRequestEntry caller) {
				// Replies that arrive after the activity is finishing are ignored.
				if (!mActivity.isFinishing()) {
					if (caller.state == 0) {
						// A successful state without a stream returns with no toast, leaving the
						// countdown running.
						if (caller.extra == null
								|| !(caller.extra instanceof InputStream)) {
							return;
						}
						try {
							InputStream is = (InputStream) caller.extra;
							String response = StreamUtils.readString(is);
							JSONObject obj = new JSONObject(response);
							// status is required, and errMessage is read when errDetail is empty;
							// a missing required key or unreadable JSON throws and is reported as
							// fault 2.
							String statusStr = obj.getString("status");
							String errMessage = obj.optString("errDetail");
							if (TextUtils.isEmpty(errMessage)) {
								errMessage = obj.getString("errMessage");
							}
							obtainAuthCodeReturnResult(
									StringUtils.parseInt(statusStr, -1), errMessage);
						} catch (Exception e) {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									obtainAuthCodeReturnFault(2);
								}
							});
						}
					} else {
						// Any non-zero state is passed on as the fault code, on the UI thread.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								obtainAuthCodeReturnFault(caller.state);
							}
						});
					}
				}
			}
		};
		PostDetailRequester.getInstance().requestPhoneCode(context, listener, "GetCode",
				"2", phone, null, null);
	}

	public void obtainAuthCodeReturnResult(final int statusCode,
			final String errMessage) {
		// Runs on the UI thread. Status 0 keeps the countdown running; any other status, including
		// the -1 fallback for an unparsable status, shows the message and resets.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (statusCode == 0) {
					mActivity.toast("验证码获取成功");
				} else {
					mActivity.toast(errMessage);
					setCounterToInitStatus();
				}
			}
		});
	}

	/**
	 * Codes 1, 2, 3 and 5 get a toast and others get none; every code resets the countdown.
	 */
	final void obtainAuthCodeReturnFault(Integer errorCode) {
		switch (errorCode) {
		case 1:
			mActivity.toast("网络连接错误");
			break;
		case 2:
			mActivity.toast("服务器错误");
			break;
		case 3:
			mActivity.toast("连接超时");
			break;
		case 5:
			mActivity.toast("不需要更新");
			break;
		}
		setCounterToInitStatus();
	}

	@Override
	public boolean checkData() {
		// With the inputs shown, both fields must pass, and short-circuiting leaves the code field
		// unchecked when the phone is invalid. With the masked form, phone only needs 11
		// characters.
		if (mCreditLv.isShown()) {
			if (checkData(mPhoneNum) && checkData(mPhoneYanNum)) {
				return true;
			} else
				return false;
		} else {
			if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
				return true;
			} else {
				return false;
			}
		}

	}

	/**
	 * Reads and validates the field by id, storing phone or code as a side effect. The phone error
	 * view sits two levels up and the code error view one level up; any other id returns true.
	 */
	final boolean checkData(EditText mEditText) {
		boolean ret = true;
		if (mEditText.getId() == R.id.phone_num) {
			phone = mEditText.getText().toString().trim();
			if (!phone
					.matches("(^(1(([3578][0-9])|(47)|[8][0126789]))\\d{8}$)")) {
				((RelativeLayout) mEditText.getParent().getParent())
						.findViewById(R.id.error_view).setVisibility(
								View.VISIBLE);
				ret = false;
			} else {
				((RelativeLayout) mEditText.getParent().getParent())
						.findViewById(R.id.error_view).setVisibility(
								View.GONE);
				ret = true;
			}

		} else if (mEditText.getId() == R.id.phone_code_num) {
			code = mEditText.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				((RelativeLayout) mEditText.getParent())
						.findViewById(R.id.error_view).setVisibility(
								View.VISIBLE);
				ret = false;
			} else {
				((RelativeLayout) mEditText.getParent())
						.findViewById(R.id.error_view).setVisibility(
								View.GONE);
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public HashMap loadUserPostData(HashMap allviewData) {
		// Posts phone whether or not checkData passed.
		mPostKeyValue.put(key, phone);
		allviewData.put(key, mPostKeyValue);
		return allviewData;
	}

	class inputOnfocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, final boolean hasFocus) {
			// Leaving a field validates it; entering one sets tip and tag to that field's hint and
			// last value before showTipToast.
			if (!hasFocus) {
				checkData((EditText) v);
			} else {
				if ((v.getId() == R.id.phone_num)) {
					tip = "请输入正确的手机号码";
					tag = phone;
				} else if (v.getId() == R.id.phone_code_num) {
					tip = "请输入验证码";
					tag = code;
				}
				showTipToast(v);
			}
		}
	}

	public void setOwnActivity(PubReservationTemplateActivity
			publishReservationTemplateActivity) {
		mActivity = publishReservationTemplateActivity;

	}

	@Override
	public HashMap loadUserSavePostData(HashMap allviewData) {
		return null;
	}

}
