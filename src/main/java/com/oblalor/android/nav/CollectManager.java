/*
 * Lazily created singleton with no state or behaviour of its own; getInstance is synchronized so
 * only one instance is made.
 */
package com.oblalor.android.nav;

/**
 * The house seeker's collected houses.
 */
public final class CollectManager {
    private static CollectManager instance;

    public static synchronized CollectManager getInstance() {
        if (instance == null) {
            instance = new CollectManager();
        }
        return instance;
    }
}
