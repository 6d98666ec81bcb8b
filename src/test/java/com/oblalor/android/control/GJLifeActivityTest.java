/*
 * Checks that a GJLifeActivity subclass finishes during onCreate when GJApplication.syncLock is
 * null, which is why the other tests set the lock before building screens. A plain Application is
 * used.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GJLifeActivityTest {

	/** 一个普通的标题栏页面 */
	public static class TitleScreen extends GJLifeActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_input_phone);
		}
	}

	@Test
	public void withoutTheStartLockTheScreenClosesAtOnce() {
		GJApplication.syncLock = null;
		// Only create() is run, so finishing is seen right after onCreate.
		TitleScreen screen = Robolectric.buildActivity(TitleScreen.class).create().get();
		assertTrue(screen.isFinishing());
	}
}
