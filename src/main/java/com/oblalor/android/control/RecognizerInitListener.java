package com.oblalor.android.control;

import com.iflytek.cloud.InitListener;

/**
 * Initialisation callback of the voice screen's recognizer.
 */
final class RecognizerInitListener implements InitListener {
    final VoiceRecognizeActivity activity;

    RecognizerInitListener(VoiceRecognizeActivity activity) {
        this.activity = activity;
    }
}
