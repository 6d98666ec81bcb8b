/*
 * Ticks once a second while a recording runs: it posts a label update to the dialog's handler,
 * sleeps, then decrements maxSeconds. When it finds maxSeconds at 0 it stops itself and calls
 * AudioRecorder.stop. Starting from 60, the recording therefore ends after about 60 seconds.
 */
package com.oblalor.audio;

final class CountdownThread extends Thread {
	/**
	 * Set from another thread by RecordDialog.stopRecording. Being volatile lets the loop see the
	 * change.
	 */
	volatile boolean stopped = false;
	final RecordDialog dialog;

	CountdownThread(RecordDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		while (!stopped) {
			if (dialog.owner.maxSeconds == 0) {
				stopped = true;
				dialog.owner.stop();
			}
			dialog.handler.obtainMessage().sendToTarget();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!stopped) {
				dialog.owner.maxSeconds--;
			}
		}
	}
}
