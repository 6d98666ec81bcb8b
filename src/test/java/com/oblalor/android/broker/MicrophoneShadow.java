package com.oblalor.android.broker;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Part of the device that AppStart and the tests run the app on: the phone's microphone. Robolectric's
 * MediaRecorder records into nothing; with this shadow a recording that is stopped leaves its output
 * file behind as a phone's recorder does (an AMR header and silent frames). Registered in
 * robolectric.properties.
 */
@Implements(MediaRecorder.class)
public class MicrophoneShadow extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        if (getOutputPath() != null) {
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
                out.write(new byte[320]);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
