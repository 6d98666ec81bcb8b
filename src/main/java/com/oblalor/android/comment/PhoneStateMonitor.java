/*
 * A Binder tied to a GJPhoneService that tracks an outgoing call. startTracking marks it active,
 * stamps the current time and registers a receiver for phone-state and outgoing-call broadcasts.
 * If the service lacks a receiver or TelephonyManager, it creates them first. unregisterListener
 * removes the receiver and clears the service's instance and the handler. Registration, active
 * state and the handler are guarded by this object's lock.
 */
package com.oblalor.android.comment;

import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.telephony.TelephonyManager;

/**
 * 电话监听类
 * 
 */
public final class PhoneStateMonitor extends Binder {
	final GJPhoneService service;

	private boolean registered = false;

	private boolean active = false;

	/**
	 * Milliseconds since the epoch from markUpdated, or 0 if it has never been called. Unlike the
	 * flags, it is read and written without the lock.
	 */
	private long lastUpdateTime = 0;

	public Handler handler;

	public PhoneStateMonitor(GJPhoneService service) {
		super();
		this.service = service;
	}

	// 上次更新的时间戳
	public final long getLastUpdateTime() {
		return lastUpdateTime;
	}

	// 更新时间戳
	public final void markUpdated() {
		lastUpdateTime = System.currentTimeMillis();
	}

	// 注册事件监听
	public synchronized final void registerListener() {
		// The registered flag turns repeat calls into no-ops, so the receiver is never registered
		// twice.
		if (!registered) {

			if (service.phoneStateReceiver == null) {
				service.phoneStateReceiver = new GJPhoneService.PhoneStateReceiver(
						service);
			}
			
			if (service.telephonyManager == null) {
				// "phone" is the value of Context.TELEPHONY_SERVICE.
				service.telephonyManager = (TelephonyManager) service.getSystemService("phone");
			}

			IntentFilter phoneFilter = new IntentFilter();
			phoneFilter.addAction("android.intent.action.PHONE_STATE");// 电话状态
			phoneFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");// 拨出电话
			service.registerReceiver(service.phoneStateReceiver, phoneFilter);

			registered = true;
		}
	}

	// 取消事件监听
	final synchronized void unregisterListener() {
		// The guard matters because unregisterReceiver throws IllegalArgumentException for a
		// receiver that is not registered.
		if (registered) {

			service.unregisterReceiver(service.phoneStateReceiver);

			registered = false;

			service.instance = null;
			handler = null;
		}
	}

	// 设置更新界面的handler
	public final synchronized void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final synchronized boolean isActive() {
		return active;
	}

	// 拨出电话后开始监听，挂断时 GJPhoneService 结束
	public final void startTracking() {
		// The active flag and the timestamp are set before registration, so the first broadcast
		// already sees an active monitor with a fresh time.
		setActive(true);
		markUpdated();
		registerListener();
	}

	synchronized void setActive(boolean a) {
		active = a;
	}
}
