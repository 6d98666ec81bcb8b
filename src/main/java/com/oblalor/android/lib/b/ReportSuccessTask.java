package com.oblalor.android.lib.b;

/**
 * Delivers a 200 reply on its own thread: the body goes into entry.extra, then the listener runs.
 */
final class ReportSuccessTask extends Thread {

    private final HttpWorkerThread worker;

    private final long requestEnd;

    private final long requestStart;

    private final HttpRequestEntry entry;

    private final String seqId;

    ReportSuccessTask(HttpWorkerThread worker, long requestEnd, long requestStart, HttpRequestEntry entry, String seqId) {
        this.worker = worker;
        this.requestEnd = requestEnd;
        this.requestStart = requestStart;
        this.entry = entry;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        entry.resultCode = 0;
        ReportFailureTask.deliver(entry, requestEnd, requestStart, seqId);
    }
}
