// Stand-in for the Android support library's FragmentTransaction (android.support.v4.app): add, remove, show, hide, detach; commit runs it on the main looper.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentTransaction {
	private static final int ADD = 1, REMOVE = 2, HIDE = 3, SHOW = 4, DETACH = 5, ATTACH = 6;

	private final FragmentManager mManager;
	private final ArrayList<Integer> mCmds = new ArrayList<Integer>();
	private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	FragmentTransaction(FragmentManager manager) {
		mManager = manager;
	}

	private FragmentTransaction op(int cmd, Fragment f) {
		mCmds.add(cmd);
		mFragments.add(f);
		return this;
	}

	public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
		fragment.mContainerId = containerViewId;
		fragment.mTag = tag;
		return op(ADD, fragment);
	}

	public FragmentTransaction add(int containerViewId, Fragment fragment) {
		return add(containerViewId, fragment, null);
	}

	/** add into a view the caller holds (the pager adapters) */
	FragmentTransaction add(ViewGroup container, Fragment fragment, String tag) {
		fragment.mContainer = container;
		fragment.mTag = tag;
		return op(ADD, fragment);
	}

	/** the animations are not played */
	public FragmentTransaction setCustomAnimations(int enter, int exit) {
		return this;
	}

	public FragmentTransaction remove(Fragment fragment) {
		return op(REMOVE, fragment);
	}

	public FragmentTransaction hide(Fragment fragment) {
		return op(HIDE, fragment);
	}

	public FragmentTransaction show(Fragment fragment) {
		return op(SHOW, fragment);
	}

	public FragmentTransaction detach(Fragment fragment) {
		return op(DETACH, fragment);
	}

	public FragmentTransaction attach(Fragment fragment) {
		return op(ATTACH, fragment);
	}

	public int commit() {
		// A second commit queues the transaction again here, while the library throws
		// IllegalStateException; commit here also never checks for state loss, so it acts as
		// commitAllowingStateLoss.
		mManager.enqueue(this);
		return -1;
	}

	public int commitAllowingStateLoss() {
		return commit();
	}

	void run() {
		for (int i = 0; i < mCmds.size(); i++) {
			Fragment f = mFragments.get(i);
			switch (mCmds.get(i)) {
			case ADD:
				if (!mManager.mActive.contains(f)) {
					mManager.mActive.add(f);
				}
				f.mAdded = true;
				f.mDetached = false;
				mManager.moveToState(f, mManager.mCurState);
				break;
			case REMOVE:
				f.mAdded = false;
				mManager.mActive.remove(f);
				mManager.moveToState(f, Fragment.INITIALIZING);
				break;
			case HIDE:
			case SHOW:
				boolean hide = mCmds.get(i) == HIDE;
				if (f.mHidden != hide) {
					f.mHidden = hide;
					if (f.mView != null) {
						f.mView.setVisibility(hide ? View.GONE : View.VISIBLE);
					}
					f.onHiddenChanged(hide);
				}
				break;
			case DETACH:
				if (!f.mDetached) {
					f.mDetached = true;
					f.mAdded = false;
					mManager.moveToState(f, Math.min(mManager.mCurState, Fragment.CREATED));
				}
				break;
			case ATTACH:
				if (f.mDetached) {
					f.mDetached = false;
					f.mAdded = true;
					mManager.moveToState(f, mManager.mCurState);
				}
				break;
			}
		}
	}
}
