// Stand-in for the Android support library's Fragment (android.support.v4.app).
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the lifecycle state a FragmentManager steps through these constants; unlike the library,
 * activity calls throw NullPointerException rather than IllegalStateException while detached.
 */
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

	public final Resources getResources() {
		return mActivity.getResources();
	}

	public final String getString(int resId) {
		return getResources().getString(resId);
	}

	public View getView() {
		return mView;
	}

	public final boolean isAdded() {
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

	/**
	 * Unlike the library, the request code goes straight to the activity, so the result isn't
	 * routed back to this fragment.
	 */
	public void startActivityForResult(Intent intent, int requestCode) {
		mActivity.startActivityForResult(intent, requestCode);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	public void onActivityCreated(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroyView() {
	}

	public void onDestroy() {
	}

	public void onHiddenChanged(boolean hidden) {
	}
}
