package com.oblalor.android.lifeservice;

/**
 * Listener slot of GJCustomScrollView; the view holds one but makes no calls on it.
 */
interface ScrollListener {
}
