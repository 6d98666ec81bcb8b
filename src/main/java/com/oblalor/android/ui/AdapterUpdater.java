/*
 * Runs on the UI thread, posted by SuggestionLoadListener, and gives the popup's hotword grid a
 * new HotwordAdapter over the loaded words.
 */
package com.oblalor.android.ui;

import java.util.Vector;

/** hotwordGrid设置适配器 */
final class AdapterUpdater implements Runnable {
    final SuggestionLoadListener owner;
    final Vector items;

    AdapterUpdater(SuggestionLoadListener suggestionLoadListener, Vector vector) {
        this.owner = suggestionLoadListener;
        this.items = vector;
    }

    @Override
    public final void run() {
        owner.owner.hotwordGrid.setAdapter(new HotwordAdapter(owner.owner.activity, items));
    }
}
