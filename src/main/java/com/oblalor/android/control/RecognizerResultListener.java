package com.oblalor.android.control;

import android.view.View;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechError;

/**
 * Ends a listening session that failed: the ripple stops, the error is shown and the idle icon comes
 * back so the mic can be tapped again.
 */
final class RecognizerResultListener implements RecognizerListener {
    final VoiceRecognizeActivity activity;

    RecognizerResultListener(VoiceRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(SpeechError error) {
        activity.errorCode = error.getErrorCode();
        activity.rippleView.setVisibility(View.GONE);
        activity.statusText.setText(error.getPlainDescription(false));
        activity.startIconAnimation(activity.idleIcon);
    }
}
