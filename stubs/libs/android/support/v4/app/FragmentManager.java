// Stand-in for the Android support library's FragmentManager (android.support.v4.app): runs transactions and moves fragments with the activity's state.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
	final FragmentActivity mActivity;
	int mCurState = Fragment.INITIALIZING;
	final ArrayList<Fragment> mActive = new ArrayList<Fragment>();
	private final ArrayList<FragmentTransaction> mPending = new ArrayList<FragmentTransaction>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mExecuting;
	private final Runnable mExecCommit = new Runnable() {
		@Override
		public void run() {
			executePendingTransactions();
		}
	};

	FragmentManager(FragmentActivity activity) {
		mActivity = activity;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(this);
	}

	public Fragment findFragmentByTag(String tag) {
		for (Fragment f : mActive) {
			if (tag != null && tag.equals(f.mTag)) {
				return f;
			}
		}
		return null;
	}

	void enqueue(FragmentTransaction transaction) {
		mPending.add(transaction);
		mHandler.removeCallbacks(mExecCommit);
		mHandler.post(mExecCommit);
	}

	void executePendingTransactions() {
		// A call made while transactions are running returns at once here, and the loop already
		// running finishes the queue; the support library throws IllegalStateException on such
		// recursive entry.
		if (mExecuting) {
			return;
		}
		mExecuting = true;
		try {
			while (!mPending.isEmpty()) {
				mPending.remove(0).run();
			}
		} finally {
			mExecuting = false;
		}
	}

	void moveTo(int state) {
		mCurState = state;
		for (Fragment f : new ArrayList<Fragment>(mActive)) {
			moveToState(f, f.mAdded ? state : Math.min(state, Fragment.CREATED));
		}
	}

	void moveToState(Fragment f, int newState) {
		if (f.mState < newState) {
			if (f.mState == Fragment.INITIALIZING) {
				// onAttach and onDetach are never called here, and every callback gets a null
				// saved state, while the library calls onAttach before onCreate and hands back any
				// saved state.
				f.mActivity = mActivity;
				f.mState = Fragment.CREATED;
				f.onCreate(null);
			}
			if (newState > Fragment.CREATED && f.mState == Fragment.CREATED) {
				if (f.mContainer == null && f.mContainerId != 0) {
					f.mContainer = (ViewGroup) mActivity.findViewById(f.mContainerId);
					if (f.mContainer == null) {
						throw new IllegalArgumentException("No view found for id 0x"
								+ Integer.toHexString(f.mContainerId) + " for fragment " + f);
					}
				}
				f.mState = Fragment.ACTIVITY_CREATED;
				f.mView = f.onCreateView(mActivity.getLayoutInflater(), f.mContainer, null);
				if (f.mView != null) {
					if (f.mContainer != null) {
						f.mContainer.addView(f.mView);
					}
					if (f.mHidden) {
						f.mView.setVisibility(View.GONE);
					}
					f.onViewCreated(f.mView, null);
				}
				f.onActivityCreated(null);
			}
			if (newState > Fragment.ACTIVITY_CREATED && f.mState == Fragment.ACTIVITY_CREATED) {
				f.mState = Fragment.STARTED;
				f.onStart();
			}
			if (newState > Fragment.STARTED && f.mState == Fragment.STARTED) {
				f.mState = Fragment.RESUMED;
				f.mResumed = true;
				f.onResume();
			}
		} else {
			if (newState < Fragment.RESUMED && f.mState == Fragment.RESUMED) {
				f.mState = Fragment.STARTED;
				f.mResumed = false;
				f.onPause();
			}
			if (newState < Fragment.STARTED && f.mState == Fragment.STARTED) {
				f.mState = Fragment.ACTIVITY_CREATED;
				f.onStop();
			}
			if (newState < Fragment.ACTIVITY_CREATED && f.mState == Fragment.ACTIVITY_CREATED) {
				f.mState = Fragment.CREATED;
				f.onDestroyView();
				if (f.mView != null && f.mContainer != null) {
					f.mContainer.removeView(f.mView);
				}
				f.mView = null;
			}
			if (newState < Fragment.CREATED && f.mState == Fragment.CREATED) {
				f.mState = Fragment.INITIALIZING;
				f.onDestroy();
				f.mActivity = null;
			}
		}
	}
}
