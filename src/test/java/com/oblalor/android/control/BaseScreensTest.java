package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.broker.activity.FastReplyActivity;
import com.oblalor.android.broker.activity.NotifySetActivity;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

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
 * App screens on each base class open with their title bar, back button and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GJApplication.class)
public class BaseScreensTest {

	/** 发布页基类的最简单子类 */
	public static class PubScreen extends PubBaseTemplateActivity {
	}

	@Before
	public void setUp() {
		GJApplication.syncLock = new Object();
		GJActivity.customDialogLayoutResID = R.layout.dialog_custom;
	}

	@After
	public void tearDown() {
		GJActivity.customDialogLayoutResID = 0;
	}

	@Test
	public void theNotifySettingsScreenOpensWithItsBackButton() {
		NotifySetActivity screen = Robolectric.buildActivity(NotifySetActivity.class).setup().get();
		assertEquals(View.VISIBLE, screen.backBtn.getVisibility());
	}

	@Test
	public void theQuickReplyScreenShowsItsTitle() {
		FastReplyActivity screen = Robolectric.buildActivity(FastReplyActivity.class).setup().get();
		assertEquals(screen.getString(R.string.fast_repley),
				((TextView) screen.findViewById(R.id.center_text)).getText().toString());
		screen.backBtn.performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void thePayHelpScreenAsksBeforeCallingSupport() {
		PayExplainActivity screen = Robolectric.buildActivity(PayExplainActivity.class).setup().get();
		screen.findViewById(R.id.submit_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("拨打", ((TextView) dialog.findViewById(R.id.right_btn)).getText().toString());
		dialog.findViewById(R.id.right_btn).performClick();
		Intent call = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-12345678", call.getDataString());
	}

	@Test
	public void aPublishScreenHasATitleBarAndAFormContainer() {
		PubScreen screen = Robolectric.buildActivity(PubScreen.class).setup().get();
		assertNotNull(screen.contentLayout);
		assertEquals(View.VISIBLE, screen.backBtn.getVisibility());
	}
}
