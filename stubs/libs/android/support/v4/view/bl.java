// Stand-in for the Android support library's ViewPager.OnPageChangeListener (obfuscated android.support.v4.view.bl).
package android.support.v4.view;

public interface bl {
	/** onPageSelected */
	void a(int position);

	/** onPageScrolled */
	void a(int position, float positionOffset);

	/** onPageScrollStateChanged */
	void b(int state);
}
