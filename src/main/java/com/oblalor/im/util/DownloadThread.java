/*
 * Background thread behind MediaDownloader.downloadFile. It creates a file under the sound
 * directory named after the url, streams the HTTP response body into it, and reports the absolute
 * path or a failure to the DownloadCallback. Streams are closed and the connection released in
 * finally, whatever the outcome.
 */
package com.oblalor.im.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadThread extends Thread {

        DownloadThread(String url, DownloadCallback callback) {
            super();
            this.url = url;
            this.callback = callback;
        }

        final String url;
        final DownloadCallback callback;

        /**
         * @see Thread#run()
         */
        @Override
        public final void run() {
            FileOutputStream outputStream = null;
            InputStream inputStream = null;
            HttpURLConnection con = null;
            try {
                File tempFile = null;
                // 文件类型: 1 语音, 2 图片
                int fileType = 1;
                if (fileType == 1) {
                    // 创建目录
                    File dir = new File(MediaDownloader.soundDir);
                    // mkdirs also creates missing parent directories. Its result is unchecked, so
                    // a failure shows up later as an IOException when the file is created or
                    // opened.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The name is the url with the default voice host prefix removed, slashes
                    // turned into dashes and .amr dropped: that prefix plus voice/ab.amr becomes
                    // voice-ab. The first argument is a regular expression, so its dots match any
                    // character.
                    String fileName = url.replaceAll("http://image.example/", "").replaceAll("/", "-")
                            .replace(".amr", "");

                    // 在目录下创建FILE
                    String path = MediaDownloader.soundDir + fileName;
                    tempFile = new File(path);
                    // createNewFile leaves an existing file in place, and the output stream below
                    // truncates it, so downloading the same url again overwrites the earlier file.
                    tempFile.createNewFile();
                } else if (fileType == 2) {
                    // 创建目录
                    File dir = new File(MediaDownloader.picDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String fileName = MediaDownloader.picDir + System.currentTimeMillis() + ".jpeg";

                    // 在目录下创建FILE
                    tempFile = new File(fileName);
                    tempFile.createNewFile();
                }

                if (tempFile == null) {
                    throw new IOException();
                }

                // The file is opened before the request is made, so a failed request still leaves
                // an empty file at the path.
                outputStream = new FileOutputStream(tempFile);

                con = (HttpURLConnection) new URL(url).openConnection();
                con.setDoInput(true);
                con.connect();
                int responseCode = con.getResponseCode();
                // Only status 200 counts as success; any other status reports failure without
                // reading the body.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = con.getInputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    // read returns -1 at the end of the stream; the loop stops at any count that
                    // is not positive.
                    while ((len = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, len);
                    }
                    // The streams are closed before onSuccess so that the file is complete when
                    // the callback uses it. The close calls in finally repeat on streams that are
                    // already closed, which has no further effect.
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                    if (callback != null) {
                        callback.onSuccess(tempFile.getAbsolutePath());
                    }
                } else {
                    callback.onFailure();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure();
                }
            } finally {
                closeQuietly(outputStream);
                closeQuietly(inputStream);
                if (con != null) {
                    con.disconnect();
                }
            }
        }

        /**
         * Swallows the IOException from close, so cleanup in finally cannot replace the result
         * already reported.
         */
        private static void closeQuietly(Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
