/*
 * By default no key is handled here, so the Activity handles every key unless a subclass overrides
 * handleKeyDown.
 */
package com.oblalor.android.common;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * 列表页Fragment的基类。所在的Activity先把按键交给当前页签的Fragment处理
 */
public class BaseListFragment extends Fragment {

	/**
	 * @return true表示按键已处理，Activity不再处理
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
