// Stand-in for the Android support library's Fragment (android.support.v4.app), real and obfuscated member names as the app calls them.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
	static final int INITIALIZING = 0, CREATED = 1, ACTIVITY_CREATED = 2, STARTED = 3, RESUMED = 4;

	int mState = INITIALIZING;
	FragmentActivity mActivity;
	View mView;
	ViewGroup mContainer;
	int mContainerId;
	String mTag;
	Bundle mArguments;
	boolean mAdded, mHidden, mDetached, mResumed;

	public Fragment() {
	}

	public static Fragment instantiate(Context context, String fname) {
		try {
			return (Fragment) Class.forName(fname, true, context.getClassLoader()).newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Unable to instantiate fragment " + fname, e);
		}
	}

	public void setArguments(Bundle args) {
		mArguments = args;
	}

	public final Bundle getArguments() {
		return mArguments;
	}

	public final FragmentActivity getActivity() {
		return mActivity;
	}

	/** getActivity */
	public final FragmentActivity b() {
		return mActivity;
	}

	public final Resources getResources() {
		return mActivity.getResources();
	}

	/** getResources */
	public final Resources c() {
		return getResources();
	}

	public final String getString(int resId) {
		return getResources().getString(resId);
	}

	/** getString */
	public final String a(int resId) {
		return getString(resId);
	}

	public View getView() {
		return mView;
	}

	/** getView */
	public View m() {
		return mView;
	}

	/** isAdded */
	public final boolean e() {
		return mActivity != null && mAdded;
	}

	public final boolean isResumed() {
		return mResumed;
	}

	public final boolean isDetached() {
		return mDetached;
	}

	public void startActivity(Intent intent) {
		mActivity.startActivity(intent);
	}

	/** startActivity */
	public void a(Intent intent) {
		startActivity(intent);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		mActivity.startActivityForResult(intent, requestCode);
	}

	/** startActivityForResult */
	public void a(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	// Lifecycle: the manager calls the obfuscated hook, whose base calls the real-named one, so an
	// override of either name runs (and a direct call of n() reaches an onResume() override).

	/** onCreate */
	public void b(Bundle savedInstanceState) {
		onCreate(savedInstanceState);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	/** onCreateView */
	public View a(LayoutInflater inflater, ViewGroup container) {
		return onCreateView(inflater, container);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return onCreateView(inflater, container, null);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	/** onActivityCreated */
	public void c(Bundle savedInstanceState) {
		onActivityCreated(savedInstanceState);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	/** onResume */
	public void n() {
		onResume();
	}

	public void onResume() {
	}

	/** onPause */
	public void o() {
		onPause();
	}

	public void onPause() {
	}

	public void onStop() {
	}

	/** onDestroyView */
	public void p() {
	}

	public void onDestroy() {
	}

	public void onHiddenChanged(boolean hidden) {
	}
}
