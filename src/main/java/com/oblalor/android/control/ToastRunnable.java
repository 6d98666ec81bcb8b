/*
 * Runnable posted by ExpandMenu.showToast that shows a short toast of the given string resource in
 * the list activity.
 */
package com.oblalor.android.control;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
		final ExpandMenu menu;
		final int messageId;

		ToastRunnable(ExpandMenu menu, int messageId) {
			this.menu = menu;
			this.messageId = messageId;
		}

		@Override
		public final void run() {
			Toast.makeText(menu.activity, menu.activity.getResources().getString(messageId), Toast.LENGTH_SHORT).show();
		}
	}
