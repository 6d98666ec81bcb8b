/*
 * Completion listener that ignores every result, used for requests whose responses need no
 * handling, such as message acknowledgements.
 */
package com.oblalor.android.exwebim;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

final class NoopHttpListener implements HttpCompleteListener {
	@Override
	public final void onHttpComplete(HttpRequestEntry entry) {
	}
}
