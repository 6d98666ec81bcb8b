/*
 * Runs the reservation publish form on top of the base template form and adds a phone-verification
 * panel with a countdown. bindPubView captures the panel and opens its preferences file.
 * collectPubView validates the panel, copies its data into the post data and keeps the scroll
 * offset used to jump to the first invalid field. onPause stores the pause time and the remaining
 * seconds, and onResume asks the panel to refresh its counter. Submitting saves a draft and then
 * requests an auth code; a successful publish result opens the success screen and finishes this
 * screen.
 */
package com.oblalor.android.publish.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblalor.android.broker.R;
import com.oblalor.android.GJApplication;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.publish.ui.PubDecoratePhoneCreditView;

/**
 * 预约类的发布界面，带手机验证面板
 */
public class PubReservationTemplateActivity extends PubBaseTemplateActivity {
	/**
	 * 保存暂停时刻的键
	 */
	public final String lastPausedKey = "RESERVATION_LAST_TIME_PAUSED";
	/**
	 * 保存倒计时剩余时间的键
	 */
	public final String remainSecondsKey = "RESERVATION_LAST_REMAIN_SECONDS";

	/**
	 * 此界面中的手机验证面板
	 */
	private PubDecoratePhoneCreditView creditView;

	/**
	 * 是否在暂停状态
	 */
	private boolean paused = false;

	/**
	 * 记录当前剩余的时间
	 */
	private int remainSeconds = 0;

	/**
	 * Stays null until bindPubView meets the credit panel. onPause writes to it only when
	 * creditView is set, and both are assigned in the same branch.
	 */
	public SharedPreferences prefs;

	/**
	 * This class only ever sets the flag to true, on each pause while the panel exists; nothing
	 * here resets it.
	 */
	private boolean needsRestore = false;

	public final boolean isPaused() {
		return paused;
	}

	public final void setNeedsRestore(boolean needsRestore) {
		this.needsRestore = needsRestore;
	}

	public final boolean isNeedsRestore() {
		return this.needsRestore;
	}

	public final void setRemainSeconds(int seconds) {
		remainSeconds = seconds;
	}

	public final int getRemainSeconds() {
		return remainSeconds;
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (creditView != null) {
			// The wall-clock pause time and the remaining seconds are written together. commit()
			// writes them synchronously before onPause returns.
			paused = true;
			setNeedsRestore(true);
			// 记录当前的时间
			prefs.edit().putLong(lastPausedKey, System.currentTimeMillis())
					.putInt(remainSecondsKey, getRemainSeconds()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (creditView != null) {
			paused = false;
			// paused is cleared before the panel refreshes, so isPaused() already reports false
			// while setCurrentCounterStatus runs.
			creditView.setCurrentCounterStatus();
		}
	}

	@Override
	protected final boolean bindPubView(View v) {
		boolean isDealed;
		boolean baseDealed = super.bindPubView(v);
		// The panel is claimed only when the base class did not handle the view, so base field
		// types keep their own binding.
		if (!baseDealed && v instanceof PubDecoratePhoneCreditView) {
			creditView = (PubDecoratePhoneCreditView) v;
			creditView.setOwnActivity(this);
			prefs = getSharedPreferences("ForgotPasswordActivity", Context.MODE_PRIVATE);
			isDealed = true;
		} else {
			isDealed = baseDealed;
		}
		return isDealed;

	}

	@Override
	protected final boolean collectPubView(View v) {
		boolean isDealed;
		boolean baseDealed = super.collectPubView(v);
		if (!baseDealed && v instanceof PubDecoratePhoneCreditView) {
			// allValid is combined with &=, so one failed check keeps it false for the whole pass.
			// On the first failure the form scrolls to the offset built up from the earlier views,
			// and needScroll stops any later jump. Otherwise the panel's height is added so later
			// views scroll correctly. Example: earlier views total 300px and the panel fails, so
			// the form scrolls to y=300.
			allValid &= creditView.checkData();
			creditView.loadUserPostData(getPostData());
			if (!allValid && needScroll) {
				scrollView.scrollTo(0, scrollOffset);
				needScroll = false;
			} else {
				scrollOffset += creditView.getHeight();
			}
			isDealed = true;
		} else {
			isDealed = baseDealed;
		}
		return isDealed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!mApplicationStopedUnexpectedly) {
			initViews();
			setupForm();
		}
	}

	@Override
	protected final void submitForm() {
		// The draft is saved before the request, so the filled form is stored even if the
		// auth-code call fails.
		saveDraft(getPostData());
		requestAuthCode();
	}

	@Override
	protected final void requestAuthCode() {
		// 验证面板显示时，单独请求验证码
		if (creditView.mCreditLv.isShown()) {
			// When the verification list is visible, dialog 1 is shown and the code is sent with
			// the panel's phone and code through AuthCodeCallback. Otherwise the base class
			// handles the request.
			final Context mContext = this.mContext;
			showDialog(1);
			// 获取验证码
			AuthCodeCallback callback = new AuthCodeCallback(this);
			PostDetailRequester.getInstance().sendAuthCode(mContext, callback, "AuthCode", "2",
					creditView.phone, creditView.code);
		} else {
			super.requestAuthCode();
		}
	}

	/**
	 * Results can arrive off the main thread, so the message and error-code tasks are posted with
	 * runOnUiThread.
	 */
	public final void showMessageOnUi(String title, String message) {
		runOnUiThread(new ShowMessageTask(this, title, message));
	}

	public final void showCodeOnUi(final Integer errorCode) {
		runOnUiThread(new ShowCodeTask(this, errorCode));
	}

	@Override
	protected final void initTitle() {
		super.initTitle();
		titleText.setText("预约");
	}

	@Override
	protected final void addCategoryView() {
		super.addCategoryView();
		publishButton.setText("免费发布");
		switch (categoryId) {
		case 101:
			serviceLayout = (LinearLayout) inflater.inflate(R.layout.pub_reservation_extra,
					null);
			contentLayout.addView(serviceLayout);
			ImageView imgView = (ImageView) findViewById(R.id.reservation_image);
			Bitmap uploadImageBitmap = BitmapFactory.decodeResource(mContext
					.getResources(), R.drawable.reservation_banner);

			// The banner fills the screen width minus 10dp and keeps the bitmap's aspect ratio.
			// Example: a 1080px screen at 3x density gives 1080-30=1050px of width; a 750x250
			// bitmap has ratio 0.333, so the height is 350px.
			int heightLogo = (int) (((float) (GJApplication.getScreenWidth() - DensityUtil2
					.dipToPx(10F))) * (((float) uploadImageBitmap.getHeight())
					/ ((float) uploadImageBitmap.getWidth())));
			int widthLogo = GJApplication.getScreenWidth()
					- DensityUtil2.dipToPx(10F);
			imgView.getLayoutParams().height = heightLogo;
			imgView.getLayoutParams().width = widthLogo;
			imgView.setImageBitmap(uploadImageBitmap);
			break;
		default:
			break;
		}
	}

	/**
	 * 回调函数，返回成功与信息
	 */
	@Override
	protected final void onPublishResult(boolean dealing, String message,
			String shareUrl, String[] uploadImgPaths, String posttitle,
			String bstid, String vin, String imgurls, boolean check) {
		try {
			// dismissDialog throws when dialog 1 was never shown, and that exception is swallowed
			// so the result is still handled.
			dismissDialog(1);
		} catch (Exception e) {
		}
		if (!dealing) {
			toast(message);
		} else {
			toast("预约成功");
			if (dealing) {
				// The category id travels in the result and in the success screen's intent, and
				// finish() removes this form from the back stack.
				Intent i = new Intent(this, PublicSucessActivity.class);
				i.putExtra("extra_category_id", categoryId);
				this.setResult(Activity.RESULT_OK, i);
				startActivity(i);
				finish();
			}
		}
	}

	@Override
	protected final void reloadContent() {
		// Calls the base loadViews directly, so the post-info load, recovery fill and submit-state
		// update in this class's loadViews are skipped.
		super.loadViews();
	}

	@Override
	protected final void loadViews() {
		super.loadViews();
		// Post info is fetched only when none is loaded yet. After that the recovery data and
		// submit state are applied every time.
		if (postInfo == null) {
			loadPostInfo();
		}
		fillRecoveryData();
		updateSubmitState();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected final void showAbandonDialog(int action) {
		showConfirmDialog(getResources().getString(R.string.dialog_title),
				"是否放弃预约？", new AbandonDialogListener(this), null);
	}
}
