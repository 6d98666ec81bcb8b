/*
 * Declares an empty interface; implementing it adds no methods.
 */
package com.oblalor.android.ui;

public interface Marker {}
