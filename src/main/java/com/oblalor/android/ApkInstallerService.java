/*
 * Downloads an APK named in the intent extras on the IntentService worker thread and hands it to
 * the system installer. onHandleIntent posts an ongoing notification that reopens the app's
 * launcher activity, shows a start toast, and submits an asynchronous GET to HttpService with an
 * ApkDownloadCallback. It then blocks in awaitCompletion until that callback calls
 * signalCompletion. Progress and toasts go through progressHandler, so the UI work runs on the
 * thread that created it and not on the worker or HTTP threads. Because the worker waits, download
 * intents that queue up run one after another.
 */
package com.oblalor.android;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.Logger;

import org.apache.http.client.methods.HttpGet;

public class ApkInstallerService extends IntentService {

    private String downloadUrl;
    /**
     * signalCompletion sets this flag and awaitCompletion clears it, both under this object's
     * monitor, so a signal that arrives before the wait begins is not lost.
     */
    private boolean completionSignaled;
    /**
     * ApkInstallHandler and ApkDownloadCallback share this field and notificationManager. Both are
     * set before the request is submitted, so they exist by the time any progress message or
     * completion arrives.
     */
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    /**
     * The field is built while the service is constructed, on the main thread, so the Handler is
     * bound to that thread's Looper.
     */
    Handler progressHandler = new ApkInstallHandler(this);

    public ApkInstallerService() {
        super(ApkInstallerService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug("ApkInstallerService", "ApkInstallerService start");
        // Intents with any other action are skipped and only produce the start and stop log lines.
        if (intent.getAction().equals("com.oblalor.android.ApkInstallerService.action.DOWNLOAD_APK")) {
            downloadUrl = intent.getStringExtra("extra_apk_url");
            // A missing or empty URL ends the call with no notification and no request.
            if (!TextUtils.isEmpty(downloadUrl)) {
                String apkName = intent.getStringExtra("extra_apk_name");
                if (TextUtils.isEmpty(apkName)) {
                    apkName = "应用程序";
                }
                String url = downloadUrl;
                String displayText = "正在下载" + apkName + "...";
                Intent notificationIntent = new Intent();
                // Tapping the notification opens the app's launcher component as a fresh task, in
                // the way the home-screen icon does.
                notificationIntent.setComponent(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent());
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.setAction(Intent.ACTION_MAIN);
                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
                        this,
                        0,
                        notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                builder.setContentTitle(displayText)
                        .setSmallIcon(R.drawable.ic_download)
                        .setLargeIcon(BitmapFactory.decodeResource(GJApplication.getInstance().getResources(), R.drawable.icon))
                        .setOngoing(true)
                        .setContentIntent(pendingNotificationIntent);
                notificationBuilder = builder;
                // Progress is indeterminate until the first what=1 message supplies the total and
                // current byte counts.
                notificationBuilder.setProgress(0, 0, true);
                notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(717, notificationBuilder.build());
                // what=2 with the text in obj is shown as a toast by ApkInstallHandler.
                progressHandler.sendMessage(progressHandler.obtainMessage(2, "开始下载" + apkName + "..."));
                HttpRequestEntry entry = new HttpRequestEntry();
                entry.request = new HttpGet(url);
                entry.cacheable = true;
                entry.listener = new ApkDownloadCallback(this, apkName);
                HttpService.getInstance().submit(entry);
                // This keeps onHandleIntent from returning while the download runs, so the
                // IntentService does not stop itself before the callback finishes.
                awaitCompletion();
            }
        }
        Logger.debug("ApkInstallerService", "ApkInstallerService stop");
    }

    // Blocks the worker thread until the download callback calls signalCompletion().
    private synchronized void awaitCompletion() {
        try {
            // The loop re-checks the flag after each wakeup. An interrupt ends the wait early.
            while (!completionSignaled) {
                wait();
            }
        } catch (InterruptedException e) {
        }
        // The flag is reset so that the next intent this instance handles waits again.
        completionSignaled = false;
    }

    /**
     * This is called from the HTTP callback. It holds the same monitor as awaitCompletion, which
     * makes the flag visible to the waiting thread and wakes it.
     */
    final synchronized void signalCompletion() {
        completionSignaled = true;
        notify();
    }

}
