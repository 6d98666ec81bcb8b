/*
 * Dialog shown during recording, with a frame animation and an optional remaining-time label.
 * showRecording shows the dialog, which builds its views on first show, and starts a new
 * CountdownThread whose messages update timeText through the handler. stopRecording, called from
 * AudioRecorder.stop, dismisses the dialog and flags the thread to end.
 */
package com.oblalor.audio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;

/**
 * 录音UI
 * 
 */
final class RecordDialog extends AlertDialog implements OnShowListener {

	TextView timeText;

	private ImageView animImage;
	private AnimationDrawable animation;
	private CountdownThread countdownThread;
	/**
	 * The handler is built in the constructor on the caller's thread. Label updates from the
	 * countdown therefore run on that thread's looper rather than on the countdown thread.
	 */
	Handler handler;
	final AudioRecorder owner;

	public RecordDialog(AudioRecorder owner, Context context, int theme) {
		super(context, R.style.publish_btn_dialog);
		handler = new CountdownHandler(this);
		this.owner = owner;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_sound_layout);
		setOnShowListener(this);
		timeText = (TextView) findViewById(R.id.record_time);
		animImage = (ImageView) findViewById(R.id.recordImg);
	}

	final void showRecording(boolean showTime) {

		// show triggers onCreate the first time, so timeText is set before it is used below.
		show();
		if (showTime) {
			timeText.setVisibility(View.VISIBLE);
		} else {
			timeText.setVisibility(View.GONE);
		}
		// A new thread is created for each recording, because a Thread cannot be started twice.
		countdownThread = new CountdownThread(this);
		countdownThread.start();

	}

	final void stopRecording() {
		dismiss();
		if (null != countdownThread) {
			countdownThread.stopped = true;
		}
        if (null != animation) {
            animation.stop();
        }
    }

	@Override
	public final void onShow(DialogInterface dialog) {
		animation = (AnimationDrawable) animImage.getBackground();

		// Stopping before starting makes the animation run again from the beginning when the
		// dialog is reused, even if it was left running.
		animation.stop();
		animation.start();
	}
}
