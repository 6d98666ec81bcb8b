// Stand-in for the Android support library's FragmentPagerAdapter (android.support.v4.app): one fragment a page, detached when the pager lets the page go.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
	private final FragmentManager mManager;
	private FragmentTransaction mCurTransaction;

	public FragmentPagerAdapter(FragmentManager fm) {
		mManager = fm;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (mCurTransaction == null) {
			mCurTransaction = mManager.beginTransaction();
		}
		// The tag here always uses the position, while the library builds it from
		// getItemId(position), which subclasses may override and which defaults to the position.
		String tag = "android:switcher:" + container.getId() + ":" + position;
		Fragment fragment = mManager.findFragmentByTag(tag);
		if (fragment != null) {
			mCurTransaction.attach(fragment);
		} else {
			fragment = getItem(position);
			mCurTransaction.add(container, fragment, tag);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (mCurTransaction == null) {
			mCurTransaction = mManager.beginTransaction();
		}
		mCurTransaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mCurTransaction != null) {
			mCurTransaction.commitAllowingStateLoss();
			mCurTransaction = null;
			mManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
