/*
 * Shows the launch screen, waits for network access, then sends the user either to login or to
 * auto-login. onCreate and onResume call checkNetwork, which either offers a settings-or-exit
 * dialog or posts LaunchInitTask after 50 ms. startAppFlow requests a user id when no uuid is
 * stored and otherwise calls continueLaunch. That method either initializes app data, when
 * AppInfo's launch value equals Constants.launchValue, or calls redirectByLoginState.
 * redirectByLoginState opens LoginActivity no sooner than 1.5 s after onCreate, or starts
 * LoginManager.autoLogin. onDestroy unregisters the user-change receiver if
 * registerAutoLoginReceiver created one.
 */
package com.oblalor.android.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.oblalor.android.AppInfo;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.data.config.Constants;
import com.oblalor.android.data.datamodel.VipUserInfo;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.FeatureUtil;
import com.umeng.a.a_2;

/**
 * 启动界面。未登录时至少停留1.5秒后跳转到登录界面。
 */
public class LaunchActivity extends GJLifeActivity {

    /**
     * elapsedRealtime at onCreate; unlike wall-clock time it is unaffected by clock changes, so
     * the minimum-wait calculation stays correct.
     */
    private long startTime;

    private LaunchAutoLoginReceiver autoLoginReceiver;

	/**
	 * onResume re-checks only while this is false, so coming back from settings retries but a
	 * later resume does not start initialization again.
	 */
	private boolean networkOk = false;

    static void continueLaunch(LaunchActivity activity) {
        String value = AppInfo.getLaunchValue(activity);
        if (Constants.launchValue.equals(value)) {
            // Marks the application as initializing before the asynchronous
            // AppDataHelper.initialize; LaunchInitCallback handles completion.
            GJApplication.initializing = true;
            AppDataHelper.initialize(activity, new LaunchInitCallback(activity));
        } else {
            activity.redirectByLoginState();
        }
    }

    /**
     * Dismisses dialog 671 regardless of the id passed.
     */
    static void dismissWaitingDialog(LaunchActivity activity, int id) {
        activity.preDismissDialog(671);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so a new lock object exists before the base class's
		// onCreate runs.
		GJApplication.syncLock = new Object();
        super.onCreate(savedInstanceState);
        
        // umeng
        a_2.a();
        
        // 记录一次启动
        Analytics.trackEvent("start");

        startTime = SystemClock.elapsedRealtime();

        mShowBackButtonInTitleBar = false;

        setContentView(R.layout.activity_launch);

        // 检查网络是否就绪
        checkNetwork();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// 二次检测网络就绪
		if (!networkOk) {
			checkNetwork();
		}
	}

	private void checkNetwork() {
		boolean isNetworkConnected = FeatureUtil.isNetworkConnected(LaunchActivity.this);
		if (!isNetworkConnected) {
			networkOk = false;

			showConfirmDialog("联网失败",
			        "本应用需要联网才能正常使用，是否开启网络？", new LaunchSettingsDialogListener(this), new LaunchExitDialogListener(this));

			// 设置对话框的按钮文字
			setDialogLeftButtonText("退出");
			setDialogRightButtonText("设置");
		} else {
			networkOk = true;

			// 延迟执行初始化
            new Handler().postDelayed(new LaunchInitTask(LaunchActivity.this), 50);
		}

	}
	
	/**
	 * 未注册的设备先取得用户id，再继续启动
	 */
	final void startAppFlow() {
		// A missing key reads as an empty string here, so both cases lead to registration before
		// launch continues.
		if (getSharedPreferences("uuid", Context.MODE_PRIVATE).getString("uuid", "").length() == 0) {
			AppDataHelper.requestUserRegister(this, new LaunchUserIdCallback(this));
		} else {
			continueLaunch(this);
		}
	}

	/**
	 * 注册自动登录广播接收器
	 */
	public final void registerAutoLoginReceiver() {
		autoLoginReceiver = new LaunchAutoLoginReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.userChangeAction);
        registerReceiver(autoLoginReceiver, filter);
	}

	/**
	 * 无保存的登录信息时跳转到LoginActivity，否则自动登录
	 */
	final void redirectByLoginState() {
        if (!LoginManager.hasSavedCredentials(getApplicationContext())) {
            // 启动后至少等待1.5秒再跳转到登录界面
            final long duration = SystemClock.elapsedRealtime() - startTime;
            // If 400 ms have passed, the timer fires after 1100 ms. The Handler runs the task
            // on the main looper, so no extra thread is left behind.
            if (duration >= 1500) {
                final Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                // Posts only the remaining time, 1500 - duration, so the total wait since onCreate
                // comes to 1.5 s.
                new Handler(Looper.getMainLooper()).postDelayed(
                        new LaunchRedirectTimerTask(this, LoginActivity.class), 1500 - duration);
            }

		} else {
            // 自动登录
            LoginManager.autoLogin(getApplicationContext());
		}
	}

    public final void fetchBrokerInfo() {
        VipUserInfo.fetchUserInfo(null, new LaunchBrokerInfoCallback(this));
    }
	
	@Override
	public void onDestroy() {
        // Guarded because the receiver exists only after registerAutoLoginReceiver ran;
        // unregistering one never registered throws IllegalArgumentException.
        if (autoLoginReceiver != null) {
            unregisterReceiver(autoLoginReceiver);
        }
		super.onDestroy();
	}
}
