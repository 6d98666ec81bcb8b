/*
 * Base activity that shows alert, confirm and progress dialogs, a shared toast, and open and close
 * transitions. Each show method first resets the shared dialog state, stores the title, message
 * and listeners in fields, and then calls showDialog. onCreateDialog builds a dialog for an id
 * when none is cached, and onPrepareDialog copies the stored fields into it on every show. When
 * the static customDialogLayoutResID is positive at onCreate, all three ids use one layout-based
 * Dialog instead of the platform AlertDialog and ProgressDialog. If GJApplication.syncLock is null
 * at creation, the activity starts the app's launch intent and finishes itself.
 */
package com.oblalor.android.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.Logger;

/**
 * 基础Activity，提供提示框、确认框、进度框、Toast以及页面打开/关闭动画
 */
public class GJActivity extends FragmentActivity {
	/** 确认对话框 */
	public static final int DIALOG_ID_CONFIRM = 670;
	/** 进度对话框 */
	public static final int DIALOG_ID_PROGRESS = 671;
	/** 提示对话框 */
	public static final int DIALOG_ID_ALERT = 689;

	/**
	 * Shared by every instance and created lazily in toast() from the application context; after
	 * that it is reused, and only its text is replaced.
	 */
	public static Toast toast = null;

	/** 打开动画，进入动画 */
	public static final String EXTRA_OPEN_ANIM_IN = "extra_open_anim_in";
	/** 打开动画，消失动画 */
	public static final String EXTRA_OPEN_ANIM_OUT = "extra_open_anim_out";
	/** 关闭动画，进入动画 */
	public static final String EXTRA_CLOSE_ANIM_IN = "extra_close_anim_in";
	/** 关闭动画，消失动画 */
	public static final String EXTRA_CLOSE_ANIM_OUT = "extra_close_anim_out";

	/**
	 * Must be above zero before an activity's onCreate runs, because onCreate reads it only once
	 * into mIsCustomDialog; the value zero keeps the platform dialogs.
	 */
	public static int customDialogLayoutResID = 0;

	/**
	 * Set when onCreate found syncLock null and redirected to the launch activity instead of
	 * starting normally.
	 */
	protected boolean mApplicationStopedUnexpectedly;
	/**
	 * Used when the intent carries no EXTRA_OPEN_ANIM_IN; both onCreate and configCloseAnimation
	 * read it.
	 */
	protected int mDefaultOpenAnimationIn = R.anim.activity_slide_in_right;
	AlertDialog mAlertDialog;
	AlertDialog mConfirmDialog;
	private AlertDialog mProgressDialog;

	/**
	 * Fixed in onCreate; it decides whether the show methods return mCustomDialog or one of the
	 * three platform dialogs.
	 */
	private boolean mIsCustomDialog;
	/**
	 * One field serves all three ids; each onCreateDialog call replaces it and rebinds the view
	 * fields below, so they point at the custom dialog created most recently.
	 */
	Dialog mCustomDialog;
	/**
	 * Applied in onPrepareDialog to custom dialogs and the platform progress dialog; reset() sets
	 * it back to true.
	 */
	private boolean mCancelable = true;

	// Views
	private View mMainPanel, mTitlePanel, mProgressbar, mButtonPanel;
	/**
	 * Filled only when a custom dialog is created, so with platform dialogs they stay null and the
	 * button and message setters do nothing.
	 */
	private TextView mTitleView, mMessageView;
	protected Button mLeftBtn, mRightBtn;

	// Dialog infos
	private String mDialogMessage, mDialogTitle;
	/**
	 * Package-visible so the listener classes in this package can call them. reset() clears the ok
	 * and cancel-button listeners; mOnCancelListener is assigned only by the three-argument
	 * showProgressDialog.
	 */
	DialogInterface.OnClickListener mOnOkButtonClickListener;
	DialogInterface.OnClickListener mOnCancelButtonClickListener;
	DialogInterface.OnCancelListener mOnCancelListener;

	// Close window animation
	@Override
	public void finish() {
		// overridePendingTransition only takes effect when called right after finish(), so
		// configCloseAnimation runs straight after it.
		super.finish();
		configCloseAnimation();
	}

	/**
	 * 弹出提示窗口
	 */
	public Dialog showAlertDialog(String message) {
		// A null title keeps the default title that reset() sets.
		return showAlertDialog(null, message, null);
	}

	/**
	 * 弹出包含指定标题和消息的提示窗口
	 */
	public Dialog showAlertDialog(String title, String message,
			DialogInterface.OnClickListener onOkButtonClickListener) {
		// Returns null without showing anything once the activity is finishing, so callers must
		// handle a null result.
		if (this.isFinishing()) {
			return null;
		}
		// Runs first so that the title, message, listeners and button texts of an earlier dialog
		// do not carry over; a null title then falls back to the default from reset().
		reset();
		mDialogTitle = title == null ? mDialogTitle : title;
		mDialogMessage = message;
		mOnOkButtonClickListener = onOkButtonClickListener;
		// showDialog calls onCreateDialog only the first time for this id, but calls
		// onPrepareDialog on every show, which fills in the stored fields.
		showDialog(DIALOG_ID_ALERT);

		// Returns the field that onCreateDialog assigned; for example, with
		// customDialogLayoutResID 0 this is mAlertDialog.
		return mIsCustomDialog ? mCustomDialog : mAlertDialog;
	}

	/**
	 * 弹出确认框
	 */
	public Dialog showConfirmDialog(String message,
			DialogInterface.OnClickListener exitAppListener) {
		return showConfirmDialog(null, message, exitAppListener, null);
	}

	/**
	 * 弹出包含指定标题和消息的确认框
	 */
	public Dialog showConfirmDialog(String title, String message,
			DialogInterface.OnClickListener onOkButtonClickListener,
			DialogInterface.OnClickListener onCancelButtonClickListener) {
		if (this.isFinishing()) {
			return null;
		}
		reset();
		mDialogTitle = title == null ? mDialogTitle : title;
		mDialogMessage = message;
		mOnOkButtonClickListener = onOkButtonClickListener;
		mOnCancelButtonClickListener = onCancelButtonClickListener;
		showDialog(DIALOG_ID_CONFIRM);

		return mIsCustomDialog ? mCustomDialog : mConfirmDialog;
	}

	/**
	 * 弹出进度条，可以取消
	 */
	public Dialog showProgressDialog(String message) {
		return showProgressDialog(message, true);
	}

	/**
	 * 弹出进度条
	 * 
	 * @param cancelable
	 *            true那么显示进度条，用户可以点击取消
	 */
	public Dialog showProgressDialog(String message, boolean cancelable) {
		if (this.isFinishing()) {
			return null;
		}
		reset();

		// Assigned after reset(), because reset() sets it back to true.
		mCancelable = cancelable;
		mDialogMessage = message;
		showDialog(DIALOG_ID_PROGRESS);

		return mIsCustomDialog ? mCustomDialog : mProgressDialog;
	}

	/**
	 * 弹出进度条
	 * 
	 * @param cancelable
	 *            true那么显示进度条，用户可以点击取消
	 * @param onCancelListener
	 *            dialog被取消时的事件处理。
	 */
	public Dialog showProgressDialog(String message, boolean cancelable,
			DialogInterface.OnCancelListener onCancelListener) {
		if (this.isFinishing()) {
			return null;
		}
		reset();

		mCancelable = cancelable;
		mDialogMessage = message;

		// Stored here for the cancel listener that onCreateDialog attaches to the progress dialog.
		mOnCancelListener = onCancelListener;
		showDialog(DIALOG_ID_PROGRESS);

		return mIsCustomDialog ? mCustomDialog : mProgressDialog;
	}

	/**
	 * Clears the shared dialog state, then removes the progress dialog if one was ever created;
	 * removeDialog drops it from the activity's cache, so the next show builds a new one.
	 */
	public void dismissProgressDialog() {
		reset();

		// In custom mode this checks mCustomDialog, which holds whichever of the three dialogs was
		// created last.
		Dialog dialog = mIsCustomDialog ? mCustomDialog : mProgressDialog;
		if (dialog != null) {
			removeDialog(DIALOG_ID_PROGRESS);
		}
	}

	/**
	 * Has an effect only in custom mode once a dialog exists. Call it after a show method, because
	 * the next reset() restores the default texts.
	 */
	public void setDialogRightButtonText(String text) {
		if (null != mRightBtn) {
			mRightBtn.setText(text);
		}
	}

	public void setDialogLeftButtonText(String text) {
		if (null != mLeftBtn) {
			mLeftBtn.setText(text);
		}
	}

	/**
	 * reset() does not restore the gravity, so it stays on that message view for later shows.
	 */
	public void setDialogCenterMessageCenter() {
		if (null != mMessageView) {
			mMessageView.setGravity(Gravity.CENTER);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (mIsCustomDialog) {
			switch (id) {
			case DIALOG_ID_CONFIRM:
			case DIALOG_ID_PROGRESS:
			case DIALOG_ID_ALERT:
				mCustomDialog = new Dialog(this);
				Window window = mCustomDialog.getWindow();
				// requestFeature must be called before setContentView, otherwise the window
				// throws.
				window.requestFeature(Window.FEATURE_NO_TITLE);
				window.setBackgroundDrawableResource(android.R.color.transparent);
				mCustomDialog.setContentView(customDialogLayoutResID);
				// Changing the width on the window attributes after the content is set makes the
				// dialog span the full screen width.
				window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

				// The same left and right buttons serve all three ids; the id passed to each
				// listener tells it which dialog to remove.
				mCustomDialog.findViewById(R.id.left_btn)
						.setOnClickListener(new DialogCancelClickListener(this, id));

				mCustomDialog.findViewById(R.id.right_btn)
						.setOnClickListener(new CustomDialogOkListener(this, id));

				mCustomDialog
						.setOnCancelListener(new CustomDialogCancelListener(this));

				mMainPanel = mCustomDialog.findViewById(R.id.main_panel);
				mTitlePanel = mCustomDialog.findViewById(R.id.title_panel);
				mTitleView = (TextView) mCustomDialog.findViewById(R.id.title);
				mProgressbar = mCustomDialog.findViewById(R.id.progressbar);
				mMessageView = (TextView) mCustomDialog.findViewById(R.id.message);
				mButtonPanel = mCustomDialog.findViewById(R.id.btn_panel);
				mLeftBtn = (Button) mCustomDialog.findViewById(R.id.left_btn);
				mRightBtn = (Button) mCustomDialog.findViewById(R.id.right_btn);

				// These are only defaults: onPrepareDialog overwrites the title, and reset()
				// overwrites the button texts, on every show.
				mTitleView.setText(getString(R.string.app_name));
				mLeftBtn.setText("取消");
				mRightBtn.setText("确定");

				return mCustomDialog;
			default:
				break;
			}
		} else {
			switch (id) {
			case DIALOG_ID_CONFIRM:
				// A placeholder message is set at build time so the dialog has a message view that
				// setMessage in onPrepareDialog can fill.
				mConfirmDialog = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.app_name)).setMessage(" ")
						.setPositiveButton("确定", new ConfirmDialogOkListener(this))
						.setNegativeButton("取消", new ConfirmDialogCancelListener(this))
						.create();

				return mConfirmDialog;
			case DIALOG_ID_PROGRESS:
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog
						.setOnCancelListener(new ProgressDialogCancelListener(this));

				return mProgressDialog;
			case DIALOG_ID_ALERT:
				mAlertDialog = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.app_name)).setMessage(" ")
						.setPositiveButton("确定", new AlertDialogOkListener(this)).create();

				return mAlertDialog;

			default:
				break;
			}
		}

		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (mIsCustomDialog) {
			switch (id) {
			case DIALOG_ID_CONFIRM:
			case DIALOG_ID_PROGRESS:
			case DIALOG_ID_ALERT:
				// One layout takes three shapes: progress hides the title and buttons and shows
				// the spinner, alert shows the title with only the right button, and confirm shows
				// both buttons. For example, DIALOG_ID_ALERT gives a visible title panel, a hidden
				// progressbar, a visible button panel and a hidden left button.
				mTitlePanel.setVisibility(id == DIALOG_ID_PROGRESS ?
						View.GONE : View.VISIBLE);
				mProgressbar.setVisibility(id == DIALOG_ID_PROGRESS ?
						View.VISIBLE : View.GONE);
				mButtonPanel.setVisibility(id == DIALOG_ID_PROGRESS ?
						View.GONE : View.VISIBLE);
				mLeftBtn.setVisibility(id == DIALOG_ID_ALERT ?
						View.GONE : View.VISIBLE);
				mMainPanel.setBackgroundResource(id == DIALOG_ID_PROGRESS ?
						R.drawable.bg_custom_dialog_white : R.drawable.bg_custom_dialog_with_btns);
				((TextView) dialog.findViewById(R.id.title)).setText(mDialogTitle);
				mMessageView.setText(mDialogMessage);
				dialog.setCancelable(mCancelable);
				return;

			default:
				break;
			}
		} else {
			switch (id) {
			case DIALOG_ID_CONFIRM:
				mConfirmDialog.setTitle(mDialogTitle);
				mConfirmDialog.setMessage(mDialogMessage);

				return;
			case DIALOG_ID_PROGRESS:
				mProgressDialog.setMessage(mDialogMessage);
				mProgressDialog.setCancelable(mCancelable);

				return;
			case DIALOG_ID_ALERT:
				mAlertDialog.setTitle(mDialogTitle);
				mAlertDialog.setMessage(mDialogMessage);

				return;
			default:
				break;
			}
		}

		// Ids this class does not handle go to the platform handler.
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Restores the defaults shared by every show call: cancelable, the default title, no message,
	 * no ok or cancel-button listener, and the default button texts on any custom dialog that
	 * already exists.
	 */
	private void reset() {
		mCancelable = true;
		mDialogTitle = "提示";
		mDialogMessage = null;
		mOnOkButtonClickListener = null;
		mOnCancelButtonClickListener = null;
		if (mLeftBtn != null) {
			mLeftBtn.setText("取消");
		}
		if (mRightBtn != null) {
			mRightBtn.setText("确定");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read only here, so changing customDialogLayoutResID later affects only activities
		// created afterwards.
		mIsCustomDialog = customDialogLayoutResID > 0;
		// With syncLock null the activity starts the app's launch activity and finishes instead of
		// running normally; subclasses can check mApplicationStopedUnexpectedly after
		// super.onCreate.
		if (GJApplication.syncLock == null) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					this.getPackageName());
			startActivity(intent);
			finish();
			mApplicationStopedUnexpectedly = true;
		} else {
			int openAnimationIn = getIntent().getIntExtra(EXTRA_OPEN_ANIM_IN,
					mDefaultOpenAnimationIn);
			// An EXTRA_OPEN_ANIM_IN of -1 turns off the open transition; the outgoing animation
			// defaults to activity_no_anim.
			if (openAnimationIn != -1) {
				overridePendingTransition(openAnimationIn,
						getIntent().getIntExtra(EXTRA_OPEN_ANIM_OUT, R.anim.activity_no_anim));
			}
		}
	}

	/**
	 * Open the dialog if parent Activity is not finishing.
	 * 
	 * @see android.app.Activity#showDialog(int)
	 */
	protected void preShowDialog(int dialogId) {
		// Unlike the show methods, this neither resets nor sets the stored title, message or
		// listeners.
		if (!this.isFinishing()) {
			showDialog(dialogId);
		}
	}

	public void preDismissDialog(int dialogId) {
		// dismissDialog throws IllegalArgumentException for an id that was never shown; that case
		// is only logged.
		try {
			dismissDialog(dialogId);
		} catch (IllegalArgumentException e) {
			Logger.log(this.getClass().getName(), e.toString());
		}
	}

	/**
	 * An explicit EXTRA_CLOSE_ANIM_OUT takes precedence; otherwise the close animation mirrors the
	 * open one. With no extras, the default slide-in-right opening maps to slide-out-right with
	 * activity_no_anim entering. An open animation outside the three mapped ones leaves -1, so no
	 * transition is overridden.
	 */
	private void configCloseAnimation() {
		int closeAnimationOut = getIntent().getIntExtra(EXTRA_CLOSE_ANIM_OUT, -1);
		if (closeAnimationOut == -1) {
			int openAnimationIn = getIntent().getIntExtra(EXTRA_OPEN_ANIM_IN,
					mDefaultOpenAnimationIn);
			if (openAnimationIn != -1) {
				if (openAnimationIn == R.anim.activity_push_up_in) {
					closeAnimationOut = R.anim.activity_push_down_out;
				} else if (openAnimationIn == R.anim.activity_scale_in) {
					closeAnimationOut = R.anim.activity_scale_out;
				} else if (openAnimationIn == R.anim.activity_slide_in_right) {
					closeAnimationOut = R.anim.activity_slide_out_right;
				}
			}
		}
		if (closeAnimationOut != -1) {
			overridePendingTransition(getIntent().getIntExtra(EXTRA_CLOSE_ANIM_IN,
					R.anim.activity_no_anim), closeAnimationOut);
		}
	}

	/**
	 * Apply the close animation when the back key is pressed
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		configCloseAnimation();
	}

	/**
	 * Reuses the one static Toast across all activities, so consecutive messages share the same
	 * view. On any exception, such as the layout lacking the text view, it falls back to a plain
	 * platform toast.
	 */
	public void toast(String msg) {
		try {
			if (null == toast) {
				// The application context keeps the static toast from referring to this activity.
				toast = new Toast(getApplicationContext());
				LinearLayout layout = (LinearLayout) LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.custom_toast_view, null);
				TextView textview = (TextView) layout
						.findViewById(R.id.toast_textview);
				textview.setText(msg);
				toast.setView(layout);
				toast.setDuration(Toast.LENGTH_LONG);
			} else {
				((TextView) toast.getView().findViewById(R.id.toast_textview))
						.setText(msg);
				toast.setDuration(Toast.LENGTH_LONG);
			}
			toast.show();
		} catch (Exception e) {
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
	}
}
