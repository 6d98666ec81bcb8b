/*
 * Looks up literal drawable ids in the app's resources: four must carry the asserted entry names
 * and one the type "drawable", and the loop passes only if each id resolves, since getDrawable
 * throws Resources.NotFoundException for an unknown id. If resources are renumbered, this test
 * fails first.
 */
package com.oblalor.android.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * PostContentScrollView and TagListAdapter hold these drawable ids as numbers in strings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumericDrawableIdsTest {

	@Test
	public void theNumbersInTheCodeNameTheirDrawables() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		assertEquals("ic_protected", res.getResourceEntryName(2130837892));
		assertEquals("ic_price_down", res.getResourceEntryName(2130837736));
		assertEquals("ic_price_up", res.getResourceEntryName(2130838345));
		assertEquals("icon_category_house", res.getResourceEntryName(2130837954));
		assertEquals("drawable", res.getResourceTypeName(2130837970));
		// 每个数字都能取到图片
		for (int id : new int[] { 2130837946, 2130837953, 2130837969, 2130837978, 2130837970 }) {
			// No assertion: a missing resource fails the test through the exception.
			res.getDrawable(id);
		}
	}
}
