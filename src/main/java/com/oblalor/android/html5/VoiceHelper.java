/*
 * Voice support for web pages in two roles. Built with no arguments, it records to an AMR file in
 * the cache's voice directory, plays a file through a MediaPlayer and downloads remote voice files
 * on a background thread. Built with event arguments, it owns a Timer that sends play progress or
 * recording level events to the page through a WebEventHandler. Recording needs startRecord before
 * stopRecord, which fills in the duration; playback state lives in whichever instance prepare
 * receives as owner.
 */
package com.oblalor.android.html5;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.oblalor.android.GJApplication;
import com.oblalor.android.jsonrpc.WebEventHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 网页的语音功能：录音(amr)、播放、下载网络语音；带事件参数构造时是给网页定时发
 * 事件(updateMeters 录音音量 / playProgress 播放进度)的计时器。时长单位为秒。
 */
public class VoiceHelper {

    /**
     * 下载网络语音的结果，在下载线程上回调
     */
    public interface DownloadCallback {
        /**
         * Receives the absolute path of the fully written file.
         */
        void onDownloaded(String localPath);

        /**
         * Called after a failed download, once the partial file has been deleted.
         */
        void onFailed();
    }

    /**
     * Non-null only between a successful startRecord and the next stopRecord.
     */
    private MediaRecorder recorder;
    private MediaPlayer player;
    private String filePath;
    /**
     * Wall-clock start of recording in milliseconds, used by stopRecord.
     */
    private long recordStart;
    /**
     * Whole seconds, rounded up; set by stopRecord for recordings and by prepare on the owner for
     * playback.
     */
    private int duration;

    /**
     * Null unless the event constructor ran; startTimer schedules on it, so it needs an instance
     * built that way.
     */
    private Timer timer;
    private WebEventHandler dispatcher;
    private String event;
    private String playId;
    private String recordId;
    /**
     * Seconds reported so far; total is the value at which the progress task stops.
     */
    private int progress;
    private int total;

    public VoiceHelper() {
    }

    /**
     * 计时器：total 大于0时(播放)每秒发一次进度，到 total 停止；录音音量由 startTimer 开始
     */
    public VoiceHelper(WebEventHandler dispatcher, String event, String value, int progress, int total,
            String playId, String recordId, int length) {
        this.dispatcher = dispatcher;
        this.event = event;
        this.progress = progress;
        this.total = total;
        this.playId = playId;
        this.recordId = recordId;
        this.timer = new Timer();
        // Without a positive total nothing is scheduled here; the recording-level task comes from
        // startTimer instead.
        if (total > 0) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Incremented before dispatch, so with progress 0 and total 3 the page
                    // receives 1, 2 and 3 at one-second intervals, then the task stops.
                    VoiceHelper.this.progress++;
                    VoiceHelper.this.dispatcher.dispatchEvent(VoiceHelper.this.event, null,
                            VoiceHelper.this.progress, VoiceHelper.this.total, VoiceHelper.this.playId,
                            VoiceHelper.this.recordId, 0);
                    // Cancels only this task; the Timer's thread is not cancelled by it.
                    if (VoiceHelper.this.progress >= VoiceHelper.this.total) {
                        cancel();
                    }
                }
            }, 1000, 1000);
        }
    }

    /**
     * Returns null for instances built without event arguments.
     */
    public Timer getTimer() {
        return timer;
    }

    /**
     * 每200毫秒把录音音量(0-100)发给网页
     */
    public void startTimer(final MediaRecorder mediaRecorder) {
        // A null recorder schedules nothing.
        if (mediaRecorder == null) {
            return;
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                int meters;
                try {
                    // getMaxAmplitude reports the peak since the last call, from 0 to 32767,
                    // scaled here to 0-100 with integer division; 16384 gives 50, and the largest
                    // product still fits an int.
                    meters = mediaRecorder.getMaxAmplitude() * 100 / 32767;
                } catch (Exception e) {
                    // Any exception from the recorder cancels this task, so no further levels are
                    // sent.
                    cancel();
                    return;
                }
                dispatcher.dispatchEvent(event, String.valueOf(meters), 0, 0, playId, recordId, 0);
            }
        }, 0, 200);
    }

    /**
     * Creates the voice subdirectory of the cache directory when absent; recordings and downloads
     * both use it.
     */
    private static File voiceDir() {
        File dir = new File(GJApplication.getInstance().getCacheDir(), "voice");
        dir.mkdirs();
        return dir;
    }

    /**
     * Returns true once recording has started; on any failure it returns false with recorder null,
     * while filePath still names the intended file.
     */
    public boolean startRecord() {
        // Named by the current time in milliseconds.
        filePath = new File(voiceDir(), System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // Taken after start, so setup time is not counted in the duration.
            recordStart = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            recorder = null;
            return false;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public MediaRecorder getRecorder() {
        return recorder;
    }

    /**
     * Does nothing unless a recording is running.
     */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        // Any exception from stop is ignored so the recorder is still released.
        try {
            recorder.stop();
        } catch (Exception e) {
        }
        recorder.release();
        recorder = null;
        // Rounds up to whole seconds: 1 to 1000 ms gives 1, 1001 ms gives 2, and no elapsed time
        // gives 0.
        duration = (int) ((System.currentTimeMillis() - recordStart + 999) / 1000);
    }

    /**
     * Seconds of the last stopped recording or last prepared file, whichever was set most
     * recently.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * 用 owner 的播放器打开 path 并读出时长；play 为 true 时开始播放，放完调 listener
     */
    public void prepare(String path, VoiceHelper owner, MediaPlayer.OnCompletionListener listener, boolean play) {
        // Can be called on any instance; all player state is written to owner, whose previous
        // player is stopped and released first.
        owner.stopPlay();
        try {
            owner.player = new MediaPlayer();
            owner.player.setDataSource(path);
            owner.player.prepare();
            // getDuration is in milliseconds and is rounded up to seconds, so 2300 gives 3; a
            // value of -1 gives 0.
            owner.duration = (owner.player.getDuration() + 999) / 1000;
            owner.player.setOnCompletionListener(listener);
            if (play) {
                owner.player.start();
            }
        } catch (Exception e) {
            // On any failure the partly set-up player is released, leaving owner.player null;
            // owner.duration keeps its old value when the failure came before it was set.
            owner.stopPlay();
        }
    }

    /**
     * Any exception from stop is ignored so release still runs and player ends null.
     */
    public void stopPlay() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
            }
            player.release();
            player = null;
        }
    }

    /**
     * 在新线程上把 url 的语音存到本地缓存目录
     */
    public static void download(final String url, final DownloadCallback callback) {
        // Each call starts its own thread, and both callbacks run on that thread, not the UI
        // thread.
        new Thread() {
            @Override
            public void run() {
                // The file name is the hex of the URL's hash code, so repeated downloads of one
                // URL overwrite the same file, and URLs with equal hashes share a file.
                File file = new File(voiceDir(), Integer.toHexString(url.hashCode()) + ".amr");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        InputStream in = conn.getInputStream();
                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            try {
                                byte[] buf = new byte[4096];
                                int n;
                                while ((n = in.read(buf)) != -1) {
                                    out.write(buf, 0, n);
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                    } finally {
                        // Closed innermost first, with the connection disconnected last, whether
                        // or not copying succeeded.
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    // Any failure, including an HTTP error status that makes getInputStream throw,
                    // deletes the partial file and reports failure.
                    file.delete();
                    callback.onFailed();
                    return;
                }
                // Reached only after the whole body was written and the streams closed.
                callback.onDownloaded(file.getAbsolutePath());
            }
        }.start();
    }
}
