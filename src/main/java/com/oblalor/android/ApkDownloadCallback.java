/*
 * Saves the body of a finished HTTP download to a new .apk file, reports byte progress to the
 * service's handler no more than about once every half second, and then asks the system to open
 * the file with the package installer. On every outcome it cancels the service's progress
 * notification and calls signalCompletion, which releases the service thread waiting in
 * awaitCompletion. A failed request or a thrown exception instead sends a what=2 failure message
 * that the handler shows as a toast.
 */
package com.oblalor.android;

import android.content.Intent;
import android.net.Uri;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.FileUtils;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.protocol.HTTP;

/**
 * Each download request gets its own instance, which holds the service so it can reach that
 * service's handler, notification manager and completion signal.
 */
final class ApkDownloadCallback implements HttpCompleteListener {

    final ApkInstallerService installerService;
    final String apkName;

    ApkDownloadCallback(ApkInstallerService installerService, String apkName) {
        this.installerService = installerService;
        this.apkName = apkName;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        // Only state 0 with an InputStream payload counts as a body to save; any other combination
        // goes straight to the failure message in the else branch.
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            Header[] lengthHeaders = entry.response.getHeaders(HTTP.CONTENT_LEN);
            // lengthTotal stays 0 when there is no Content-Length header or parseInt falls back to
            // the 0 it is given, and a total of 0 turns off progress messages in the loop.
            int lengthTotal = 0, lengthCurrent = 0;
            if (lengthHeaders.length > 0) {
                lengthTotal = ImageUrlUtils.parseInt(lengthHeaders[0].getValue(), 0);
            }
            File storageDir = new File(FileUtils.getDirectory(GJApplication.getInstance(), "apk"));
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            // The name comes from the current time in milliseconds, so each download gets a new
            // file in the apk directory.
            File outputFile = new File(storageDir, System.currentTimeMillis() + ".apk");
            BufferedInputStream src = null;
            BufferedOutputStream dst = null;
            try {
                src = new BufferedInputStream((InputStream) entry.extra);
                dst = new BufferedOutputStream(new FileOutputStream(outputFile));
                byte[] buffer = new byte[1024];
                int current = 0;
                long lastUpdateTime = System.currentTimeMillis();
                while ((current = src.read(buffer)) != -1) {
                    dst.write(buffer, 0, current);
                    lengthCurrent += current;
                    if (lengthTotal > 0) {
                        long timeNow = System.currentTimeMillis();
                        // Progress is throttled: a message is sent only when more than 500 ms have
                        // passed since the last one, so the first update comes half a second in
                        // rather than after the first 1024-byte chunk.
                        if (timeNow - lastUpdateTime > 500) {
                            lastUpdateTime = timeNow;
                            // what=1 carries the total in arg1 and the bytes so far in arg2, which
                            // matches the (max, progress) order of setProgress in
                            // ApkInstallHandler.
                            installerService.progressHandler.sendMessage(installerService.progressHandler.obtainMessage(1, lengthTotal, lengthCurrent));
                        }
                    }
                }
                // This is reached only when the copy loop ends without an exception.
                // FLAG_ACTIVITY_NEW_TASK is needed because a Service, not an Activity, starts the
                // installer.
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setDataAndType(Uri.fromFile(outputFile),
                        "application/vnd.android.package-archive");
                installerService.startActivity(installIntent);
            } catch (IOException e) {
                Logger.error("ApkInstallerService", e);
                installerService.progressHandler.sendMessage(installerService.progressHandler.obtainMessage(2, 0, 0, apkName + "下载失败"));
            } catch (RuntimeException e) {
                Logger.error("ApkInstallerService", e);
                installerService.progressHandler.sendMessage(installerService.progressHandler.obtainMessage(2, 0, 0, apkName + "下载失败"));
            } finally {
                // This runs on every path out of the try, including when a stream was never opened
                // and is still null.
                StreamUtils.closeQuietly(dst);
                StreamUtils.closeQuietly((Closeable) src);
            }
        } else {
            installerService.progressHandler.sendMessage(installerService.progressHandler.obtainMessage(2, 0, 0, apkName + "下载失败"));
        }
        // This runs on every branch. It removes the ongoing notification and releases the service
        // thread even after a failure, so signalCompletion has to stay last.
        installerService.notificationManager.cancel(717);
        installerService.signalCompletion();
    }

}
