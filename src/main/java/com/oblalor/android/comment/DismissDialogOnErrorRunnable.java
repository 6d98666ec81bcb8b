/*
 * OpenPostDetailRunnable posts this after catching an exception, to close the progress dialog
 * through its owner's activity.
 */
package com.oblalor.android.comment;

/**
 * 关闭等待框
 * 
 */
final class DismissDialogOnErrorRunnable implements Runnable {
	final OpenPostDetailRunnable parent;

	DismissDialogOnErrorRunnable(OpenPostDetailRunnable parent) {
		this.parent = parent;
	}

	public final void run() {
		parent.owner.activity.dismissProgressDialog();
	}
}
