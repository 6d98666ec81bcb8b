/*
 * Dialog with a single hold-to-talk button. Pressing starts the activity's helper.recorder with
 * this dialog as listener, and lifting or cancelling the touch stops it. onRecordFinished stores
 * the file path on the activity, shows the attachment view with the duration in seconds and closes
 * the dialog.
 */
package com.oblalor.android.garield.searchroom;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.oblalor.audio.RecordListener;

/**
 * Records a voice note for the request while its button is held; the note becomes the form's
 * attachment.
 */
final class RecordDialog extends Dialog implements RecordListener {
    final PublicRequestActivity activity;

    RecordDialog(PublicRequestActivity activity, Context context) {
        super(context);
        this.activity = activity;
        setTitle("语音描述");
        Button button = new Button(context);
        button.setId(com.oblalor.android.R.id.record_voice);
        button.setText("按住说话");
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_CANCEL is handled like ACTION_UP, so a touch taken over by the system
                // still stops recording.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    RecordDialog.this.activity.helper.recorder.start(getContext(), false, RecordDialog.this);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    RecordDialog.this.activity.helper.recorder.stop();
                }
                // Returning true consumes the whole gesture, so its later events reach this
                // listener.
                return true;
            }
        });
        setContentView(button);
    }

    @Override
    public void onRecordFinished(String filePath, int duration) {
        activity.photoPath = filePath;
        activity.photoView.setVisibility(View.VISIBLE);
        activity.loadingText.setText(duration + "\"");
        dismiss();
    }
}
