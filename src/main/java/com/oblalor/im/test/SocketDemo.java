/*
 * Activity that also implements Runnable; its run method does no work.
 */
package com.oblalor.im.test;

import android.app.Activity;

public class SocketDemo extends Activity implements Runnable {
    @Override
    public void run() {
    }
}
