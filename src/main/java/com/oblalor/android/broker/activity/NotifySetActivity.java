/*
 * Settings screen for the IM message push switch, reminder sound and vibration, and time window,
 * all backed by the NotificationSetting instance. onCreate attaches listeners to each control and
 * calls refreshNotifyWay and refreshTimeButtons to make the views match the stored values; those
 * listeners live in other classes and call back into these refresh methods through the
 * package-visible settings field. The settings are saved only when the back key is pressed.
 */
package com.oblalor.android.broker.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.model.NotificationSetting;

public class NotifySetActivity extends GJLifeActivity {

	NotificationSetting settings;

	private LinearLayout openLayout, closeLayout, notifyWayLayout,
			notifyTimeLayout;

	private TextView regionText;

	private CheckBox soundCheck, shakeCheck;

	private Button whiteDayButton, allDayButton;

	private TextView titleText;

	private RelativeLayout imMessageLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}

		settings = NotificationSetting.getInstance();

		// Both states are forced to 0 every time the screen opens, before any view is built.
		settings.receivePostState = 0;
		settings.receiveMsgState = 0;

		setContentView(R.layout.house_b_activity_notify_set);

		titleText = (TextView) findViewById(R.id.center_text);
		titleText.setText("推送设置");

		imMessageLayout = (RelativeLayout) findViewById(R.id.im_message_id);
		imMessageLayout.setOnClickListener(new PushSwitchClickListener(this));

		openLayout = (LinearLayout) findViewById(R.id.im_message_id)
				.findViewById(R.id.openid);
		closeLayout = (LinearLayout) findViewById(R.id.im_message_id)
				.findViewById(R.id.closeid);

		// 推送方式Layout
		notifyWayLayout = (LinearLayout) findViewById(R.id.notify_way);

		soundCheck = (CheckBox) findViewById(R.id.sound_id);
		soundCheck.setOnCheckedChangeListener(new VoiceRemindCheckListener(this));

		shakeCheck = (CheckBox) findViewById(R.id.shake_id);
		shakeCheck.setOnCheckedChangeListener(new ShockRemindCheckListener(this));

		// 推送时间Layout
		notifyTimeLayout = (LinearLayout) findViewById(R.id.notify_time);

		whiteDayButton = (Button) findViewById(R.id.white_day);
		whiteDayButton.setOnClickListener(new QuietHoursStartClickListener(this));

		allDayButton = (Button) findViewById(R.id.all_day_push);
		allDayButton.setOnClickListener(new QuietHoursEndClickListener(this));

		// 推送区域
		regionText = (TextView) findViewById(R.id.text_region_id);

		// refreshNotifyWay also runs refreshCheckBoxes, so these two calls sync every control.
		refreshNotifyWay();
		refreshTimeButtons();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (backBtn != null) {
			// Runs on each resume, giving the inherited back button the ClearCacheClickListener.
			backBtn.setOnClickListener(new ClearCacheClickListener(this));
		}
	}

	final void refreshNotifyWay() {
		// Only receiveImState 1 counts as on; any other value shows the closed state and hides the
		// reminder options.
		if (settings.receiveImState == 1) {
			openLayout.setVisibility(View.VISIBLE);
			closeLayout.setVisibility(View.GONE);
			notifyWayLayout.setVisibility(View.VISIBLE);
			regionText.setVisibility(View.VISIBLE);
		} else {
			openLayout.setVisibility(View.GONE);
			closeLayout.setVisibility(View.VISIBLE);
			notifyWayLayout.setVisibility(View.GONE);
			regionText.setVisibility(View.GONE);
		}
		// Must run last because it sets regionText's final visibility: shown only when IM push is
		// on and sound or vibration is checked.
		refreshCheckBoxes();
	}

	final void refreshCheckBoxes() {
		// setChecked fires the check listeners attached in onCreate whenever the state changes, so
		// a refresh also runs them.
		if (settings.remindType == 1) {
			soundCheck.setChecked(true);
		} else {
			soundCheck.setChecked(false);
		}

		if (settings.remindExtra == 1) {
			shakeCheck.setChecked(true);
		} else {
			shakeCheck.setChecked(false);
		}

		// With both sound and vibration unchecked the time section and region text are hidden
		// whatever receiveImState is.
		if (!soundCheck.isChecked() && !shakeCheck.isChecked()) {
			notifyTimeLayout.setVisibility(View.GONE);
			regionText.setVisibility(View.GONE);
		} else {
			notifyTimeLayout.setVisibility(View.VISIBLE);
			if (settings.receiveImState == 1) {
				regionText.setVisibility(View.VISIBLE);
			} else {
				regionText.setVisibility(View.GONE);
			}
		}
	}

	final void refreshTimeButtons() {
		// Only the exact pair startTime 8 and endTime 22 selects whiteDayButton; any other pair,
		// such as 0 and 24, selects allDayButton.
		if (settings.startTime == 8 && settings.endTime == 22) {
			whiteDayButton.setSelected(true);
			allDayButton.setSelected(false);
		} else {
			whiteDayButton.setSelected(false);
			allDayButton.setSelected(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Settings are written only here, so leaving the screen by any route other than the
			// back key does not save them.
			NotificationSetting.save(settings);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
