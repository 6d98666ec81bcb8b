// Stand-in for the Android support library's PagerAdapter (android.support.v4.view): supplies ViewPager's pages.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
	public abstract int getCount();

	/** POSITION_UNCHANGED (-1) or POSITION_NONE (-2) */
	public int getItemPosition(Object object) {
		return -1;
	}

	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract void destroyItem(ViewGroup container, int position, Object object);

	public abstract boolean isViewFromObject(View view, Object object);

	public void finishUpdate(ViewGroup container) {
	}
}
