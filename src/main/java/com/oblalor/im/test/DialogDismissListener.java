/*
 * Positive-button listener for the connection-error dialog; its onClick does nothing, and the
 * AlertDialog closes itself after the press.
 */
package com.oblalor.im.test;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener { 

	final ChatTestActivity activity;
	
	DialogDismissListener(final ChatTestActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
	}

}
