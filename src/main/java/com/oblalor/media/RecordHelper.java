package com.oblalor.media;

import com.oblalor.audio.AudioRecorder;

/**
 * The voice recorder of a request form.
 */
public class RecordHelper {
    public final AudioRecorder recorder = new AudioRecorder();
}
