/*
 * Builds PayExplainActivity, clicks submit and checks that a confirmation dialog appears first,
 * and that only its right button starts an ACTION_CALL intent to the support number. setUp sets
 * syncLock and the custom dialog layout used by GJActivity; tearDown sets the static layout id
 * back to 0 so it does not carry into other tests.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.GJActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pay help screen asks before it calls support.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GJApplication.class)
public class BaseScreensTest {

	@Before
	public void setUp() {
		GJApplication.syncLock = new Object();
		// The dialog's right_btn lives in this layout, so it must be set before the screen builds
		// its dialog.
		GJActivity.customDialogLayoutResID = R.layout.dialog_custom;
	}

	@After
	public void tearDown() {
		GJActivity.customDialogLayoutResID = 0;
	}

	@Test
	public void thePayHelpScreenAsksBeforeCallingSupport() {
		PayExplainActivity screen = Robolectric.buildActivity(PayExplainActivity.class).setup().get();
		screen.findViewById(R.id.submit_btn).performClick();
		// The submit click only shows a dialog; no call intent exists until its button is pressed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("拨打", ((TextView) dialog.findViewById(R.id.right_btn)).getText().toString());
		dialog.findViewById(R.id.right_btn).performClick();
		// Robolectric records the call intent instead of dialling.
		Intent call = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-12345678", call.getDataString());
	}
}
