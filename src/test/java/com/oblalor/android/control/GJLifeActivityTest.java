package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.GJActivity;
import com.oblalor.im.activity.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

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

	/** 首页类页面：不显示返回按钮 */
	public static class HomeScreen extends TitleScreen {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			mShowBackButtonInTitleBar = false;
			super.onCreate(savedInstanceState);
		}
	}

	public static class ImScreen extends BaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.fast_reply_view);
			setTitleText(R.string.app_name);
		}
	}

	private int okClicks, cancelClicks;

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
	public void theBackButtonInTheTitleBarClosesTheScreen() {
		TitleScreen screen = Robolectric.buildActivity(TitleScreen.class).setup().get();
		assertEquals(View.VISIBLE, screen.backBtn.getVisibility());
		screen.backBtn.performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aScreenCanHideTheBackButton() {
		HomeScreen screen = Robolectric.buildActivity(HomeScreen.class).setup().get();
		assertEquals(View.GONE, screen.backBtn.getVisibility());
	}

	@Test
	public void withoutTheStartLockTheScreenClosesAtOnce() {
		GJApplication.syncLock = null;
		TitleScreen screen = Robolectric.buildActivity(TitleScreen.class).create().get();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theConfirmDialogButtonsCallTheirListeners() {
		TitleScreen screen = Robolectric.buildActivity(TitleScreen.class).setup().get();
		Dialog dialog = screen.showConfirmDialog("标题", "确定删除吗？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				okClicks++;
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				cancelClicks++;
			}
		});
		screen.setDialogLeftButtonText("以后再说");
		assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		Button left = (Button) dialog.findViewById(R.id.left_btn);
		assertEquals("以后再说", left.getText().toString());
		left.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, cancelClicks);
		assertEquals(0, okClicks);

		dialog = screen.showConfirmDialog("删除？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				okClicks++;
			}
		});
		// 每次弹出都恢复默认的按钮文字
		assertEquals("取消", ((Button) dialog.findViewById(R.id.left_btn)).getText().toString());
		dialog.findViewById(R.id.right_btn).performClick();
		assertEquals(1, okClicks);
	}

	@Test
	public void theAlertDialogHasOnlyTheOkButton() {
		TitleScreen screen = Robolectric.buildActivity(TitleScreen.class).setup().get();
		Dialog dialog = screen.showAlertDialog("已是最新版本");
		assertEquals(View.GONE, dialog.findViewById(R.id.left_btn).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.right_btn).getVisibility());
	}

	@Test
	public void theProgressDialogShowsNoButtonsAndIsDismissed() {
		TitleScreen screen = Robolectric.buildActivity(TitleScreen.class).setup().get();
		Dialog dialog = screen.showProgressDialog("正在检查新版本...");
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_panel).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.progressbar).getVisibility());
		// 关闭后再弹出的是新的进度框
		screen.dismissProgressDialog();
		assertNotSame(dialog, screen.showProgressDialog("正在检查新版本..."));
	}

	@Test
	public void theCustomListDialogHidesItsCancelButtonUntilAskedFor() {
		TitleScreen screen = Robolectric.buildActivity(TitleScreen.class).setup().get();
		Dialog dialog = GJLifeActivity.getCustomListDialog(screen);
		assertEquals(View.GONE, dialog.findViewById(R.id.left_text_btn).getVisibility());
		assertTrue(dialog.findViewById(R.id.listView) != null);
		assertTrue(dialog.findViewById(R.id.center_text) != null);
	}

	@Test
	public void anImScreenShowsItsTitle() {
		ImScreen screen = Robolectric.buildActivity(ImScreen.class).setup().get();
		assertEquals(screen.getString(R.string.app_name),
				((TextView) screen.findViewById(R.id.center_text)).getText().toString());
		assertEquals(View.VISIBLE, screen.backBtn.getVisibility());
	}
}
