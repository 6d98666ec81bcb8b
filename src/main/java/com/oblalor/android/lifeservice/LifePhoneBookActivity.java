/*
 * Runs a two-tab phone book page and the call flow around it, with tabs tagged "lvnearby" and
 * "lvmyxq". switchTab shows or adds the fragment for a tag and moves the tab labels and indicator.
 * Without cached Xiaoqu data it sends the user to XiaoQuListActivity instead of opening the second
 * tab; that result (request 200) reloads the cache and picks the tab. onCreate binds
 * GJPhoneService, whose connection gives the monitor uiHandler and creates a CallRecorder.
 * dialPhone starts a call under request 100 and records its start; when that returns,
 * onActivityResult may open CalledCommentActivity. ClientApplication.currentTab keeps the second
 * tab selected across onDestroy and onCreate.
 */
package com.oblalor.android.lifeservice;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.CacheStore;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.GJApplication;
import com.oblalor.android.comment.CallCommentManager;
import com.oblalor.android.comment.CallRecorder;
import com.oblalor.android.comment.CalledCommentActivity;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.comment.PhoneStateMonitor;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.datamodel.Xiaoqu;
import com.oblalor.android.lib.ui.BoldTextView;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.ui.SimpleTextAdapter;

import java.util.Arrays;

public class LifePhoneBookActivity extends GJLifeActivity {

	// Object
	private Resources resources = null;

	// Widget
	public LinearLayout bottomBar = null;
	private BoldTextView myXiaoQuLabel = null;
	private BoldTextView nearbyLabel = null;
	private RelativeLayout nearbyIndicator = null;
	private RelativeLayout myXiaoQuIndicator = null;
	private RelativeLayout nearbyTab = null;
	private RelativeLayout myXiaoQuTab = null;

	/**
	 * The tag last passed to switchTab; the next switch compares against it to skip the indicator
	 * animation for the same tab.
	 */
	private String currentTab = "lvnearby";
	/**
	 * Null means no cached Xiaoqu selection; switchTab then opens XiaoQuListActivity instead of
	 * the second tab.
	 */
	private Xiaoqu xiaoQuData = null;

	private Drawable nearbyIcon = null;
	private Drawable nearbyIconSelected = null;
	private Drawable myXiaoQuIcon = null;
	private Drawable myXiaoQuIconSelected = null;

	public final String outOfAreaMessage = "您所在的地区还没有开通此服务\n小驴正赶往那里洽谈！";
	public final String networkErrorMessage = "当前网络环境不好\n请点击刷新按钮重新获取数据！";
	public final String lifeHelperTitle = "驴小二-生活帮手\n为您提供所需的各类生活服务信息相关电话...";

	public final int stateNormal = 0;
	public final int stateNoService = 1;
	public final int stateNetworkError = 2;
	public final int stateLoading = 3;
	public final int stateEmpty = 4;

	// ///////////////////////////////////////////////////////////////////////////////////////
	// Commont Fields
	// ///////////////////////////////////////////////////////////////////////////////////////
	private Toast toast = null;

	// ///////////////////////////////////////////////////////////////////////////////////////
	// Public Methods
	// ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void cancelToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	/**
	 * Maps the four tab resource ids to drawables loaded once in onCreate; any other id, or a call
	 * before onCreate, returns null.
	 */
	public final Drawable getTabIcon(int iconId) {
		if (iconId == R.drawable.phone_tab_above) {
			return nearbyIcon;
		} else if (iconId == R.drawable.phone_tab_accent) {
			return nearbyIconSelected;
		} else if (iconId == R.drawable.phone_tab_below) {
			return myXiaoQuIcon;
		} else if (iconId == R.drawable.phone_tab_accent2) {
			return myXiaoQuIconSelected;
		} else
			return null;
	}

	public final Resources getSavedResources() {
		return resources;
	}

	public final void setCallComment(CallCommentManager cc) {
		callComment = cc;
	}

	/**
	 * The "lvnearby" branch always switches fragments. The "lvmyxq" branch switches only when
	 * xiaoQuData is set. Any other tag changes no fragment, yet the labels and indicator below are
	 * still updated and currentTab still records it.
	 */
	public final void switchTab(String tag) {
		String nearbyTag = "lvnearby";
		String myXiaoQuTag = "lvmyxq";
		Fragment nearbyFragment = getSupportFragmentManager().findFragmentByTag(nearbyTag);
		Fragment myXiaoQuFragment = getSupportFragmentManager().findFragmentByTag(myXiaoQuTag);

		if (nearbyTag.equals(tag)) {
			GJApplication.getTracker().trackEvent(749);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (animateTabSwitch)
				ft.setCustomAnimations(R.anim.nearby_in, R.anim.myxq_out);

			if (myXiaoQuFragment != null)
				ft.hide(myXiaoQuFragment);

			// An existing fragment is only shown when it still has a view; otherwise a new
			// instance is added to R.id.fragmentContainer under the same tag.
			if (nearbyFragment != null && nearbyFragment.getView() != null)
				ft.show(nearbyFragment);
			else
				ft.add(R.id.fragmentContainer, Fragment.instantiate(this, NearbyFragment.class.getName()), nearbyTag);
			ft.commit();
		} else if (myXiaoQuTag.equals(tag)) {
			// Without cached data the list activity is opened with request code 200;
			// onActivityResult later calls switchTab again with the outcome.
			if (xiaoQuData == null) {
				Intent i = new Intent(this, XiaoQuListActivity.class);
				i.putExtra("extra_open_anim_in", R.anim.nearby_open_in);
				startActivityForResult(i, 200);
			} else {
				GJApplication.getTracker().trackEvent(749);
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				if (animateTabSwitch)
					ft.setCustomAnimations(R.anim.myxq_in, R.anim.nearby_out);

				if (nearbyFragment != null)
					ft.hide(nearbyFragment);

				if (myXiaoQuFragment != null && myXiaoQuFragment.getView() != null)
					ft.show(myXiaoQuFragment);
				else
					ft.add(R.id.fragmentContainer, Fragment.instantiate(this, MyXiaoQuFragment.class.getName()), myXiaoQuTag);
				ft.commit();
			}
		}

		// A second tab saved by onDestroy is highlighted without animation, and the saved value is
		// cleared so this happens only once.
		if (myXiaoQuTag.equals(ClientApplication.currentTab)) {
			myXiaoQuLabel.setTextColor(Color.GRAY);
			nearbyLabel.setTextColor(Color.WHITE);
			myXiaoQuIndicator.setVisibility(View.VISIBLE);
			nearbyIndicator.setVisibility(View.INVISIBLE);
			ClientApplication.currentTab = "";
		} else {
			myXiaoQuIndicator.setVisibility(View.INVISIBLE);
			nearbyIndicator.setVisibility(View.VISIBLE);
			TranslateAnimation ta;
			if (nearbyTag.equals(tag)) {
				// The indicator slides between the tabs' left edges; the active tab's label turns
				// gray and the other's white.
				ta = new TranslateAnimation(myXiaoQuTab.getLeft(), nearbyTab.getLeft(), 0, 0);
				myXiaoQuLabel.setTextColor(Color.WHITE);
				nearbyLabel.setTextColor(Color.GRAY);
			} else {
				ta = new TranslateAnimation(nearbyTab.getLeft(), myXiaoQuTab.getLeft(), 0, 0);
				myXiaoQuLabel.setTextColor(Color.GRAY);
				nearbyLabel.setTextColor(Color.WHITE);
			}
			ta.setFillEnabled(true);
			// Fill-after keeps the indicator at the end position once the 200 ms animation
			// finishes.
			ta.setFillAfter(true);
			ta.setDuration(200);

			// Re-selecting the current tab does not animate; e.g. the first call from onCreate
			// passes "lvnearby" while currentTab already holds "lvnearby".
			if (!currentTab.equals(tag))
				nearbyIndicator.startAnimation(ta);
		}

		currentTab = tag;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// Callback Methods
	// ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returns before the layout and views are set up when the inherited flag is raised.
		if (mApplicationStopedUnexpectedly)
			return;

		setContentView(R.layout.life_phone_book_layout);

		xiaoQuData = CacheStore.loadXiaoQuData(ClientApplication.getAppContext());

		bottomBar = (LinearLayout) findViewById(R.id.bottomBar);

		myXiaoQuLabel = (BoldTextView) findViewById(R.id.myXiaoQuLabel);
		nearbyLabel = (BoldTextView) findViewById(R.id.nearbyLabel);
		nearbyIndicator = (RelativeLayout) findViewById(R.id.nearbyIndicator);
		myXiaoQuIndicator = (RelativeLayout) findViewById(R.id.myXiaoQuIndicator);
		nearbyTab = (RelativeLayout) findViewById(R.id.nearbyTab);
		myXiaoQuTab = (RelativeLayout) findViewById(R.id.myXiaoQuTab);

		nearbyTab.setOnClickListener(new NearbyTabClickListener(this));
		myXiaoQuTab.setOnClickListener(new MyXiaoQuTabClickListener(this));
		bottomBar.setOnClickListener(new BottomBarClickListener(this));

		resources = getResources();

		nearbyIcon = resources.getDrawable(R.drawable.phone_tab_above);
		nearbyIconSelected = resources.getDrawable(R.drawable.phone_tab_accent);
		myXiaoQuIcon = resources.getDrawable(R.drawable.phone_tab_below);
		myXiaoQuIconSelected = resources.getDrawable(R.drawable.phone_tab_accent2);

		String nearbyTag = "lvnearby";
		String myXiaoQuTag = "lvmyxq";

		// Fragments the manager restored under either tag are detached; switchTab then shows such
		// a fragment only if it still has a view, otherwise it adds a new one.
		Fragment nearbyFragment = getSupportFragmentManager().findFragmentByTag(nearbyTag);
		if (nearbyFragment != null && !nearbyFragment.isDetached()) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.detach(nearbyFragment);
			ft.commit();
		}

		Fragment myXiaoQuFragment = getSupportFragmentManager().findFragmentByTag(myXiaoQuTag);
		if (myXiaoQuFragment != null && !myXiaoQuFragment.isDetached()) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.detach(myXiaoQuFragment);
			ft.commit();
		}

		if (myXiaoQuTag.equals(ClientApplication.currentTab)) {
			currentTab = ClientApplication.currentTab;
		}

		// The first switch runs with animateTabSwitch false, so no custom fragment animations;
		// only later switches animate.
		switchTab(currentTab);
		animateTabSwitch = true;

		Intent doIntent = new Intent(LifePhoneBookActivity.this, GJPhoneService.class);
		phoneServiceConnection = new PhoneServiceConnection(LifePhoneBookActivity.this);
		// The connection is kept so onDestroy can unbind it.
		bindService(doIntent, phoneServiceConnection, BIND_AUTO_CREATE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-attaches uiHandler to the recorder each time the page comes back to the front.
		if (callRecorder != null)
			callRecorder.setHandler(uiHandler);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Only the second tab is remembered for the next onCreate; anything else is stored as "".
		ClientApplication.currentTab = "lvmyxq".equals(currentTab) ? currentTab : "";

		if (phoneServiceConnection != null) {
			try {
				// Failures to unbind are logged, not rethrown; the recorder is dropped either way.
				unbindService(phoneServiceConnection);
			} catch (Exception e) {
				Logger.logError("devname", e.getMessage());
			}
			callRecorder = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		case 100:
			// Request 100 is the call started by dialPhone. Comments open only for an unfinished
			// record whose whole elapsed seconds reach the minimum; the division truncates, so
			// 9999 ms counts as 9 s.
			if (callRecorder != null && !callRecorder.isCompleted()
					&& (System.currentTimeMillis() - callRecorder.getCallStartTime()) / 1000L >= CallCommentManager.minElapsedSeconds)
				openCalledComments();
			break;
		case 200:
			// Request 200 returns from XiaoQuListActivity; the cache is reread, and with still no
			// data the page falls back to the first tab.
			xiaoQuData = CacheStore.loadXiaoQuData(ClientApplication.getAppContext());
			if (xiaoQuData != null) {
				switchTab("lvmyxq");
			} else {
				switchTab("lvnearby");
			}
			break;
		default:
			break;
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// Custom Call Comment
	// ///////////////////////////////////////////////////////////////////////////////////////
	public CallCommentManager callComment = null;
	CallRecorder callRecorder = null;
	/**
	 * Created with the activity and shared by the phone monitor and every CallRecorder it gets.
	 */
	Handler uiHandler = new UiHandler(this);
	private ServiceConnection phoneServiceConnection = null;

	/**
	 * Connection to GJPhoneService: the phone monitor reports to uiHandler, and the page gets the
	 * CallRecorder that onDestroy drops together with the connection.
	 */
	static final class PhoneServiceConnection implements ServiceConnection {
		final LifePhoneBookActivity activity;

		PhoneServiceConnection(LifePhoneBookActivity activity) {
			this.activity = activity;
		}

		public final void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is used directly as the PhoneStateMonitor, so the service must run in
			// this process; each connection creates a fresh CallRecorder.
			PhoneStateMonitor monitor = (PhoneStateMonitor) service;
			monitor.setHandler(activity.uiHandler);
			monitor.registerListener();
			activity.callRecorder = new CallRecorder();
			activity.callRecorder.setHandler(activity.uiHandler);
		}

		public final void onServiceDisconnected(ComponentName name) {
		}
	}

	final void openCalledComments() {
		// A callComment set through setCallComment with commentId -1 opens nothing. Otherwise the
		// object is stored in CacheStore and only its key goes in the intent.
		if (callComment != null && callComment.commentId != -1) {
			Intent i = new Intent(this, CalledCommentActivity.class);
			String key = CacheStore.createCommentKey();
			CacheStore.saveCallComment(key, callComment);
			i.putExtra("key", key);
			startActivity(i);
		}
	}

	/**
	 * The text named by phone_text_to_replace is swapped for its replacement before dialing. The
	 * call starts with request code 100 so its return triggers the comment check. An
	 * ActivityNotFoundException shows a toast, and any other exception is only logged.
	 */
	final void dialPhone(String phone, int position) {
		String replaceFrom = getString(R.string.phone_text_to_replace);
		if (phone.contains(replaceFrom)) {
			phone = phone.replace(replaceFrom, getString(R.string.phone_text_replacement));
		}
		try {
			Uri uri = Uri.parse("tel:" + phone);
			// This action places the call directly rather than opening the dialer.
			startActivityForResult(new Intent("android.intent.action.CALL", uri), 100);
			if (callRecorder != null) {
				// The start time is recorded after the call activity is launched; onActivityResult
				// measures elapsed time from it.
				callRecorder.recordCallStart();
				callRecorder.setPhoneNumber(phone);
			}
		} catch (ActivityNotFoundException e) {
			toast("抱歉，您的设备不支持拨打电话");
		} catch (Exception e) {
			// other failures are logged
			Logger.logError("devname", e.getMessage());
		}
	}

	/**
	 * Stays false until onCreate has made its first switchTab, so the initial tab appears without
	 * custom animations.
	 */
	private boolean animateTabSwitch = false;

	/**
	 * Shows the bottom bar when the second position is more than 20 above the first one,
	 * hides it when it is more than 20 below.
	 */
	public final void updateBottomBarVisibility(final float y, final float o) {
		if (bottomBar != null) {
			// Differences within 20 either way leave the bar as it is, e.g. o 100 and y 70 differ
			// by 30 and show a hidden bar.
			if (o - y > 20.0F && bottomBar.getVisibility() == View.INVISIBLE) {
				Animation a = AnimationUtils.loadAnimation(this, R.anim.bottom_bar_show);
				bottomBar.setAnimation(a);
				bottomBar.setVisibility(View.VISIBLE);
			} else if (o - y < -20.0F && bottomBar.getVisibility() == View.VISIBLE) {
				Animation a = AnimationUtils.loadAnimation(this, R.anim.bottom_bar_hide);
				bottomBar.setAnimation(a);
				bottomBar.setVisibility(View.INVISIBLE);
			}
		}
	}

	public final void showPhoneNumberChooser(String[] phones, int position) {
		// Spaces are removed in the caller's own array. Two or more numbers open a list dialog,
		// one number opens a confirm dialog, and an empty array only shows a toast.
		if (phones.length > 1) {
			for (int i = 0; i < phones.length; i++) {
				phones[i] = phones[i].replaceAll(" ", "");
			}

			final Dialog dialog = new Dialog(this);
			Window dw = dialog.getWindow();
			dw.requestFeature(Window.FEATURE_NO_TITLE);
			dw.setBackgroundDrawableResource(android.R.color.transparent);
			dialog.setContentView(R.layout.life_phone_book_dialog);
			WindowManager.LayoutParams p = dw.getAttributes();
			p.width = WindowManager.LayoutParams.FILL_PARENT;

			TextView t = (TextView) dialog.findViewById(R.id.phoneNumberListTitle);
			t.setText(getString(R.string.phone_number_list_title));

			ListView lv = (ListView) dialog.findViewById(R.id.listView);
			lv.setAdapter(new SimpleTextAdapter(this, Arrays.asList(phones)));
			// The listener gets the dialog, the cleaned numbers and the position, so a tap can act
			// on the chosen number and close the dialog.
			lv.setOnItemClickListener(new PhoneNumberItemClickListener(this, dialog, phones, position));

			dialog.show();
		} else if (phones.length == 1) {
			final String phone = phones[0].replaceAll(" ", "");
			showConfirmDialog(getString(R.string.mcall_confirm_message), phone, new PhoneNumberConfirmListener(this, phone, position), null);
		} else if (phones.length == 0) {
			toast("没有留电话号码");
		}
	}

	public final void startGoodCompanyList(final String com, final int lt, final String cn, final String ln, final String sci, final int csi, final String ll) {
		// Each parameter goes into the GoodCompanyActivity intent under the extra key set next to
		// it, e.g. csi as "cityScriptIndex" and ll as "latlng".
		Intent intent = new Intent(this, GoodCompanyActivity.class);
		intent.putExtra("cityScriptIndex", csi);
		intent.putExtra("latlng", ll);
		intent.putExtra("listType", lt);
		intent.putExtra("com", com);
		intent.putExtra("categoryName", cn);
		intent.putExtra("cityName", ln);
		intent.putExtra("searchConditionIndex", sci);
		startActivity(intent);
	}
}
