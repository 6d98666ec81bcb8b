/*
 * Worker loop that takes requests from HttpService's shared pending list and runs them with its
 * own Apache HttpClient, retrying once after an IOException. Each pass locks the owner to remove
 * the front entry, or waits up to three seconds so that a cleared running flag is noticed. The
 * outcome is written into the entry's state and statusCode, and a new ReportSuccessTask or
 * ReportFailureTask thread is started with copies of the SeqID and timing fields. Once the service
 * stops running, the client's connection manager is shut down.
 */
package com.oblalor.android.lib.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.ClientParams;
import com.oblalor.android.lib.util.FeatureUtil;
import com.oblalor.android.lib.util.Logger;

import java.io.IOException;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class HttpWorkerThread extends Thread {

    /**
     * The shared service whose pending list and monitor coordinate all workers; its running flag
     * ends the loop.
     */
    final HttpService owner;

    ThreadSafeClientConnManager connManager = null;

    private DefaultHttpClient client;

    private HttpRequestEntry current;

    /**
     * Overwritten by each request that gets a SeqID header, which is why reports copy it before
     * they start.
     */
    private String requestId;

    private long requestStart;

    private long requestEnd;

    HttpWorkerThread(HttpService owner) {
        super();
        this.owner = owner;
    }

    static DefaultHttpClient newHttpClient() {
        // Set when the mobile network is connected or connecting; it selects the longer timeouts
        // below.
        boolean isWifi = false;
        final ConnectivityManager connectivity = (ConnectivityManager)GJApplication.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (null != connectivity) {
            final NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (null != mobile
                    && (mobile.getState() == NetworkInfo.State.CONNECTED
                    || mobile.getState() == NetworkInfo.State.CONNECTING)) {
                isWifi = true;
            }

        }

        HttpParams params = new BasicHttpParams();
        // Turn off stale checking.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);

        // Longer connection and socket timeouts while the mobile network is connected.
        HttpConnectionParams.setConnectionTimeout(params, isWifi ? 30 * 1000 : 15 * 1000);
        HttpConnectionParams.setSoTimeout(params, isWifi ? 60 * 1000 : 30 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        // Redirects are not followed, so a 3xx response reaches run() as a non-200 status and is
        // reported as a failure.
        HttpClientParams.setRedirecting(params, false);

        // Register standard protocols.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
        DefaultHttpClient httpClient = new DefaultHttpClient(manager, params);

        // Applies further setup after the defaults. run() rebuilds the client through this method
        // after each IOException or 304.
        FeatureUtil.configureClient(GJApplication.getInstance(), httpClient);

        return httpClient;
    }

    @Override
    public final void run() {
        boolean success = false;
        boolean fallback = false;
        int error = 0;
        while (owner.running) {
            current = null;
            try {
                synchronized (owner) {
                    if (owner.pending.size() > 0) {
                        current = (HttpRequestEntry)owner.pending.remove(0);
                    } else {
                        // The bounded wait lets the loop recheck owner.running, and submit's
                        // notifyAll wakes the thread sooner.
                        owner.wait(3000);
                    }
                }
            } catch (Exception e) {
            }

            // Entries cancelled while they were queued are dropped without any report.
            if ((null != current) && !current.cancelled) {
                if (null == client) {
                    client = newHttpClient();
                }
                // error counts IOException attempts and is reset for each request, so every
                // request gets one retry.
                error = 0;
                boolean valid = true;
                do {
                    fallback = false;
                    success = false;
                    valid = false;
                    try {
                        // SeqID is added only when profiling is on, and for async requests only
                        // when image profiling is on as well; the containsHeader check keeps a
                        // retry from adding a second header.
                        if (GJApplication.profilingEnabled && (!current.async || GJApplication.profilingImageEnabled)) {
                            if (!current.request.containsHeader("SeqID")) {
                                requestId = ClientParams.createSeqId();
                                current.request.addHeader("SeqID", requestId);
                            }
                        }
                        requestStart = SystemClock.uptimeMillis();
                        current.response = client.execute(current.request);
                        requestEnd = SystemClock.uptimeMillis();

                        // A 304 sets state 5 and rebuilds the client, and any other non-200 sets
                        // state 2. Since valid is already false, non-200 responses are reported
                        // once without a retry.
                        if (current.response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                            current.statusCode = current.response.getStatusLine().getStatusCode(); // http
                            // exception
                            if (current.response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED) {
                                current.state = 5;
                                fallback = true;
                            } else {
                                current.state = 2;
                            }
                            if (current.retryMode == 1) {
                                valid = false;
                            }
                        } else {
                            success = true;
                        }
                    } catch (IOException e) {
                        // http exception
                        requestEnd = SystemClock.uptimeMillis();
                        // Only an IOException allows a retry, and it also forces a fresh client;
                        // other exceptions set state 1 and are reported at once.
                        valid = true;
                        fallback = true;
                        current.state = 1;
                        Logger.log("ServiceClient", current.toString(), e);
                    } catch (Exception e) {
                        requestEnd = SystemClock.uptimeMillis();
                        current.state = 1;
                        Logger.log("ServiceClient", current.toString(), e);
                    }
                    if (fallback) {
                        fallback = false;
                        if (null != client) {
                            client.getConnectionManager().shutdown();
                            client = newHttpClient();
                        }
                    }
                    // Cancellation during the call consumes the response body so the connection is
                    // released, then leaves the loop without any report.
                    if (current.cancelled) {
                        if (null != current.response && null != current.response.getEntity()) {
                            try {
                                current.response.getEntity().consumeContent();
                            } catch (Exception e) {
                            }
                        }
                        valid = false;
                        success = false;
                        break;
                    }
                    // Trace for an IOException: on the first failure error goes from 0 to 1 and
                    // the loop runs again; on the second, error is already 1, so valid becomes
                    // false, reportFailure runs and the loop ends. That makes at most two attempts
                    // and one failure report.
                    if (!success) {
                        // try once
                        if (valid) {
                            if (error > 0) {
                                // retried
                                valid = false;
                                reportFailure(current);
                            }
                            ++error;
                        } else {
                            // report failure when no retry is allowed
                            reportFailure(current);
                        }
                    }
                } while (valid);
                // On success the state is set to 0 and ReportSuccessTask starts with copies of the
                // SeqID and times, because the next request overwrites those fields.
                if (success) {
                    HttpRequestEntry entry = current;
                    if (null == entry.response) {
                        entry.state = 1;
                        reportFailure(entry);
                    } else {
                        if (entry.response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                            if (entry.response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED) {
                                entry.state = 5;
                            } else {
                                entry.state = 2;
                            }
                            reportFailure(entry);
                        } else {
                            entry.state = 0;
                            final String seqId = requestId;
                            final long reqStart = requestStart;
                            final long reqEnd = requestEnd;
                            new ReportSuccessTask(this, reqEnd, reqStart, entry, seqId).start();
                        }
                    }
                }
            }
        }
        // Reached once owner.running is false; shutting down the connection manager closes this
        // worker's pooled connections.
        if (null != client) {
            client.getConnectionManager().shutdown();
            client = null;
        }
    }

    final void reportFailure(HttpRequestEntry request) {
        final String seqId = requestId;
        final long reqStart = requestStart;
        final long reqEnd = requestEnd;
        new ReportFailureTask(this, request, reqEnd, reqStart, seqId).start();
    }

    /**
     * Returns 0 for requests that are not POST or when an exception occurs, and the available byte
     * count when the entity's content supports mark. Otherwise, including for a POST without an
     * entity, it returns -1.
     */
    static int getPostLength(HttpRequestEntry request) {
        int sizeCount = 0;
        if (request.request instanceof HttpPost) {
            HttpPost post = (HttpPost)request.request;
            try {
                if ((null != post.getEntity()) && (post.getEntity().getContent() != null)
                        && (post.getEntity().getContent().markSupported())) {
                    sizeCount = post.getEntity().getContent().available();
                } else {
                    sizeCount = -1;
                }
            } catch (Exception e) {
            }
        }
        return sizeCount;
    }
}
