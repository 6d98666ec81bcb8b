/*
 * Completion listener that does nothing; dispatchMessage hands it to acknowledgeMessages.
 */
package com.oblalor.android.webim;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

final class EmptyHttpCallback implements HttpCompleteListener {

    EmptyHttpCallback() {
        super();
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {}
}
