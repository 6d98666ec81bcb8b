package com.oblalor.android.control;

import java.util.List;

/**
 * Background worker of SuggestionActivity: it takes the latest typed text, answers it from the
 * activity's cache, or asks the subclass to request suggestions for it. Texts typed while one is
 * handled collapse into the newest.
 */
final class SuggestionThread extends Thread {
    final SuggestionActivity activity;
    private String pendingText;

    SuggestionThread(SuggestionActivity activity, byte unused) {
        super("SuggestionThread");
        this.activity = activity;
    }

    synchronized void request(String text) {
        pendingText = text;
        notify();
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                final String text;
                synchronized (this) {
                    while (pendingText == null) {
                        wait();
                    }
                    text = pendingText;
                    pendingText = null;
                }
                final List cached = (List) activity.resultCache.get(text);
                if (cached != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.showSuggestions(text, cached);
                        }
                    });
                } else {
                    activity.onTextChanged(text);
                }
            }
        } catch (InterruptedException e) {
        }
    }
}
