package com.oblalor.android.lib.http;

import com.oblalor.android.lib.b.HttpCompleteListener;

/**
 * Listener of a requester call; the requester hands it to HttpService as the entry's listener.
 */
public interface ResponseListener extends HttpCompleteListener {
}
