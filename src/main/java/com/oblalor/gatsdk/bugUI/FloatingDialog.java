/*
 * Builds a floating debug panel as an overlay window and wires its buttons to click listeners.
 * initUI sets up window parameters and a root layout. That layout holds an open button that is
 * always visible and a hidden group of close, sync, bug and exit buttons. initUI adds the root to
 * the WindowManager, then attaches the listeners. All state lives in static fields, several of
 * them package-private, so other classes in this package can read the same views. A second initUI
 * call would add another window and overwrite the references to the first.
 */
package com.oblalor.gatsdk.bugUI;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.oblalor.android.broker.R;
import com.oblalor.gatsdk.util.CommonUtil;

public class FloatingDialog {

	private static final String string_btn_open = "open";
	private static final String string_btn_close = "close";
	private static final String string_btn_sync = "sync";
	private static final String string_btn_bug = "bug";
	private static final String string_btn_exit = "exit";

	/**
	 * View ids reuse existing dimen resource ids, which are distinct non-zero integers that
	 * RelativeLayout rules can point at.
	 */
	private static final int id_group = R.dimen.msp_dimen_40;
	private static final int id_btn_open = R.dimen.msp_margin_left;
	private static final int id_btn_close = R.dimen.msp_margin_top;
	private static final int id_btn_sync = R.dimen.msp_margin_right;
	private static final int id_btn_bug = R.dimen.msp_margin_bottom;
	private static final int id_btn_exit = R.dimen.msp_margin_default;

	public static Application mApplication;
	static WindowManager mWindowManager;
	static LayoutParams wmParams;
	static RelativeLayout mainLayout;
	private static RelativeLayout groupLayout;
	static ViewGroup group;
	static Button btn_open;
	private static Button btn_close;
	private static Button btn_sync;
	private static Button btn_bug;
	private static Button btn_exit;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void initUI(Application activity) {
	    // Every view is built on the application context, so none is tied to an activity.
	    mApplication=  activity;

		wmParams = new LayoutParams();
		mWindowManager = (WindowManager) mApplication
				.getSystemService(Context.WINDOW_SERVICE);
		// TYPE_PHONE makes the panel a system overlay, which needs the overlay permission.
		// FLAG_NOT_FOCUSABLE lets key input go to the window beneath it.
		wmParams.type = LayoutParams.TYPE_PHONE;
		wmParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = (Gravity.LEFT | Gravity.TOP);
		// With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner, so the panel
		// starts 90 px right of it and 90 px below it.
		wmParams.x = 90;
		wmParams.y = 90;
		wmParams.width = LayoutParams.WRAP_CONTENT;
		wmParams.height = LayoutParams.WRAP_CONTENT;
		wmParams.format = PixelFormat.RGBA_8888;

		mainLayout = new RelativeLayout(mApplication);
		groupLayout = new RelativeLayout(mApplication);
		groupLayout.setId(id_group);
		group = groupLayout;

		btn_open = new Button(mApplication);
		btn_open.setId(id_btn_open);
		btn_open.setText(string_btn_open);
		// Every button is given the same asset image as its background.
		btn_open.setBackgroundDrawable(CommonUtil.getAssertDrawable(mApplication,
				"ic_launcher999.png"));

		btn_close = new Button(mApplication);
		btn_close.setId(id_btn_close);
		btn_close.setText(string_btn_close);

		btn_sync = new Button(mApplication);
		btn_sync.setId(id_btn_sync);
		btn_sync.setText(string_btn_sync);

		btn_bug = new Button(mApplication);
		btn_bug.setId(id_btn_bug);
		btn_bug.setText(string_btn_bug);

		btn_exit = new Button(mApplication);
		btn_exit.setId(id_btn_exit);
		btn_exit.setText(string_btn_exit);

		// Close button sits in the middle, the other buttons are placed around it
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(55, 45);
		// For this boolean rule any non-zero value switches it on, so the group id only acts as
		// true, and the close button is centred in groupLayout.
		closeParams.addRule(RelativeLayout.CENTER_IN_PARENT, id_group);
		btn_close.setBackgroundDrawable(CommonUtil.getAssertDrawable(mApplication,
				"ic_launcher999.png"));
		groupLayout.addView(btn_close, closeParams);

		RelativeLayout.LayoutParams syncParams = new RelativeLayout.LayoutParams(50, 45);
		// Sync sits above close with right edges aligned, bug sits to its right with tops aligned,
		// and exit sits below it with right edges aligned. Sizes are in pixels.
		syncParams.addRule(RelativeLayout.ABOVE, id_btn_close);
		syncParams.addRule(RelativeLayout.ALIGN_RIGHT, id_btn_close);
		btn_sync.setBackgroundDrawable(CommonUtil.getAssertDrawable(mApplication,
				"ic_launcher999.png"));
		groupLayout.addView(btn_sync, syncParams);

		RelativeLayout.LayoutParams bugParams = new RelativeLayout.LayoutParams(50, 45);
		bugParams.addRule(RelativeLayout.RIGHT_OF, id_btn_close);
		bugParams.addRule(RelativeLayout.ALIGN_TOP, id_btn_close);
		btn_bug.setBackgroundDrawable(CommonUtil.getAssertDrawable(mApplication,
				"ic_launcher999.png"));
		groupLayout.addView(btn_bug, bugParams);

		RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams(50, 45);
		exitParams.addRule(RelativeLayout.BELOW, id_btn_close);
		exitParams.addRule(RelativeLayout.ALIGN_RIGHT, id_btn_close);
		btn_exit.setBackgroundDrawable(CommonUtil.getAssertDrawable(mApplication,
				"ic_launcher999.png"));
		groupLayout.addView(btn_exit, exitParams);

		// The group is a fixed 150x150 px box that starts GONE, so until a listener changes its
		// visibility only the open button shows and takes space.
		RelativeLayout.LayoutParams groupParams = new RelativeLayout.LayoutParams(150, 150);
		groupLayout.setVisibility(View.GONE);
		groupLayout.setLayoutParams(groupParams);

		// group and groupLayout are the same layout. It is added before btn_open, and with no
		// placement rules both sit at the top-left, so btn_open draws on top where they overlap.
		mainLayout.addView(group);

		RelativeLayout.LayoutParams openParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btn_open.setVisibility(View.VISIBLE);
		btn_open.setLayoutParams(openParams);

		mainLayout.addView(btn_open);
		// Adding the window shows the overlay at once; the call throws if the app may not draw
		// overlays.
		mWindowManager.addView(mainLayout, wmParams);

		// btn_open has both a touch listener and a click listener; the click fires only when the
		// touch listener returns false for the gesture.
		btn_open.setOnTouchListener(new OpenButtonTouchListener());

		btn_open.setOnClickListener(new OpenClickListener());
		btn_close.setOnClickListener(new CloseClickListener());
		btn_exit.setOnClickListener(new ExitClickListener());

		btn_bug.setOnClickListener(new BugClickListener());

		btn_sync.setOnClickListener(new SyncClickListener());
	}

}
