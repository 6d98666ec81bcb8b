/*
 * Records microphone audio to a timestamped AMR file in a folder on external storage, showing
 * RecordDialog with a countdown while it runs. start creates the folder, checks that storage is
 * mounted, prepares a new MediaRecorder and opens the dialog. stop is called by the user or by
 * CountdownThread when maxSeconds reaches 0. It closes the dialog, releases the recorder and
 * passes the file path and whole-second duration to the RecordListener. maxSeconds is shared with
 * the countdown, which lowers it once per second.
 */
package com.oblalor.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import com.oblalor.android.broker.R;
import com.oblalor.im.util.ToastUtils;

import java.io.File;

/**
 * 录制音频的部分
 *
 */
public final class AudioRecorder {

    public static String externalPath = Environment.getExternalStorageDirectory() + "/";
    private String recordDir = externalPath + "garield/" + "record";
    private MediaRecorder recorder;
    private String filePath;
    private RecordDialog dialog;
    private int duration;
    private long startTime;
    private boolean recording;
    /**
     * Seconds left to record. The dialog's countdown reads and decrements it, and every stop
     * resets it to 60.
     */
    int maxSeconds = 60;
    private RecordListener listener;

    public final void start(Context context, boolean showDialog,
                            RecordListener recordListener) {
        File dir = new File(recordDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        this.listener = recordListener;

        // 检查SD卡
        String status = Environment.getExternalStorageState();
        // Without mounted external storage, recording is abandoned after a toast. The listener has
        // already been replaced by then, but the recorder field is left as it was.
        boolean isSDExist = status.equals(Environment.MEDIA_MOUNTED);
        if (!isSDExist) {
            ToastUtils.showLong("sd卡不存在!");
            return;
        }

        startTime = System.currentTimeMillis();
        // The file name is the current millisecond time, so each recording writes a new file.
        filePath = dir.getAbsolutePath() + "/" + System.currentTimeMillis()
                + ".amr";

        recorder = new MediaRecorder();
        // 设置录音源
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置输出格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
        // 设置音频编码
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // 指定录音后文件的保存路径
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
            recorder.start();
            // The dialog is built on the first recording and reused by later ones.
            if (dialog == null) {
                dialog = new RecordDialog(this, context,
                        R.style.publish_btn_dialog);
            }
            dialog.showRecording(true);
            recording = true;
        } catch (Throwable e) {
            // If prepare, start or showing the dialog throws, recording stays false, so a later
            // stop only releases the recorder.
            recording = false;
            ToastUtils.showLong("录制失败,请重新录制!");
        }
    }

    /**
     * 停止录制，包括未录制时调用stop的情况
     */
    public final void stop() {
        // The reset happens even when nothing was recording, so the next start counts down from 60
        // again.
        maxSeconds = 60;
        if (null == recorder) {
            return;
        }

        if (recording) {
            try {
                if (dialog != null) {
                    dialog.stopRecording();
                }
                // The duration is truncated to whole seconds: 2500 ms gives 2, and anything under
                // 1000 ms gives 0, which is rejected below.
                duration = (int) (System.currentTimeMillis() - startTime) / 1000;
                startTime = System.currentTimeMillis();
                releaseRecorder();


                // A zero-length recording is reported to the user and its path is dropped. The
                // listener is not called in that case.
                if (duration <= 0) {
                    ToastUtils.showLong("录音时间太短，请重录！");
                    filePath = null;
                } else {
                    // 录音成功
                    listener.onRecordFinished(filePath, duration);
                }

            } catch (Throwable e) {
                ToastUtils.showLong("录制失败 ,失败信息=" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            releaseRecorder();
        }
    }

    /**
     * Errors from stop() or release() are ignored; the recorder is always released and the field cleared.
     */
    private void releaseRecorder() {
        if (null != recorder) {
            try {
                recorder.stop();
            } catch (Throwable e) {
            }
            try {
                recorder.release();
            } catch (Throwable e) {
            }
            recorder = null;

        }


    }

}
