package com.oblalor.android.lib.b;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Delivers a failed request on its own thread. An error reply's body (the server explains the
 * error in it, e.g. [{"Code":100}]) is put into entry.extra like a successful one; after an
 * exception extra stays null.
 */
final class ReportFailureTask extends Thread {

    private final HttpWorkerThread worker;

    private final HttpRequestEntry entry;

    private final long requestEnd;

    private final long requestStart;

    private final String seqId;

    ReportFailureTask(HttpWorkerThread worker, HttpRequestEntry entry, long requestEnd, long requestStart, String seqId) {
        this.worker = worker;
        this.entry = entry;
        this.requestEnd = requestEnd;
        this.requestStart = requestStart;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        entry.resultCode = entry.state == 1 ? -2 : -1;
        if (entry.description == null || entry.description.length() == 0) {
            entry.description = entry.state == 1 ? "网络连接失败" : "服务器错误(" + entry.statusCode + ")";
        }
        deliver(entry, requestEnd, requestStart, seqId);
    }

    /**
     * Reads the reply body into memory (gunzipped when Content-Encoding is gzip) so the listener
     * can read it on any thread, then calls the listener unless the request was cancelled.
     */
    static void deliver(HttpRequestEntry entry, long requestEnd, long requestStart, String seqId) {
        if (entry.response != null && entry.state != 1) {
            try {
                HttpEntity body = entry.response.getEntity();
                if (body != null) {
                    InputStream in = body.getContent();
                    Header encoding = body.getContentEncoding();
                    if (encoding == null) {
                        encoding = entry.response.getFirstHeader("Content-Encoding");
                    }
                    if (encoding != null && encoding.getValue() != null
                            && encoding.getValue().toLowerCase().indexOf("gzip") >= 0) {
                        in = new GZIPInputStream(in);
                    }
                    byte[] bytes = StreamUtils.readBytes(in);
                    entry.extra = new ByteArrayInputStream(bytes == null ? new byte[0] : bytes);
                    // An async GET (HttpService.getAsync) saves the body to the file its tag names.
                    if (entry.async && entry.tag != null && entry.state == 0 && bytes != null) {
                        new File(entry.tag).getParentFile().mkdirs();
                        FileOutputStream out = new FileOutputStream(entry.tag);
                        try {
                            out.write(bytes);
                        } finally {
                            out.close();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.log("ServiceClient", entry.toString(), e);
                if (entry.state == 0) {
                    entry.state = 1;
                    entry.resultCode = -2;
                }
            }
        }
        if (GJApplication.profilingEnabled) {
            Logger.debug("ServiceClient", "SeqID=" + seqId + " state=" + entry.state + " "
                    + (requestEnd - requestStart) + "ms " + entry.toString());
        }
        if (!entry.cancelled && entry.listener != null) {
            entry.listener.onHttpComplete(entry);
        }
    }
}
