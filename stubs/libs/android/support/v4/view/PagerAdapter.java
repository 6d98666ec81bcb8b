// Stand-in for the Android support library's PagerAdapter (android.support.v4.view): supplies ViewPager's pages.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
	/** getCount */
	public abstract int b();

	/** getItemPosition: POSITION_UNCHANGED (-1) or POSITION_NONE (-2) */
	public int c() {
		return -1;
	}

	public abstract Object instantiateItem(ViewGroup container, int position);

	/** destroyItem */
	public abstract void a(ViewGroup container, int position, Object object);

	public abstract boolean isViewFromObject(View view, Object object);

	public void finishUpdate(ViewGroup container) {
	}
}
