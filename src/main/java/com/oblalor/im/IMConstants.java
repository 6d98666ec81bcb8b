package com.oblalor.im;

import com.oblalor.android.AppConstants;

/**
 * Broadcast actions of the IM screens.
 */
public interface IMConstants {
	/** The IM connection is up. */
	String ACTION_IM_CONNECTED = AppConstants.basePackage + ".action.IM_CONNECTED";
}
