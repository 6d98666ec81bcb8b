/*
 * Activity whose onCreate only calls the superclass, so it sets no layout.
 */
package com.oblalor.im.test;

import android.app.Activity;
import android.os.Bundle;

public class ImActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
