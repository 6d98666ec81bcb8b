/*
 * Checks how ItemAdapter walks a FilterNode tree. A row with children opens its level and calls
 * onEnterSubLevel, a leaf goes to onItemSelected, and a maximum level turns an opening click into
 * a pick. setUp builds the chain root, 北京, 朝阳, 望京 with one child per level, so row 0 is the only
 * row at each level. The listener keeps the last pick in picked and counts entered levels in
 * entered.
 */
package com.oblalor.android.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemAdapterTest {

	private FilterNode root;
	private FilterNode city;
	private FilterNode district;
	private FilterNode street;
	private ItemAdapter adapter;
	private FilterItem picked;
	private int entered;

	@Before
	public void setUp() {
		// Each node is given its parent here and also added to that parent with addChild, so the
		// links run both ways.
		root = new FilterNode("root", null, null, null);
		city = new FilterNode("北京", root, null, "bj");
		root.addChild(city);
		district = new FilterNode("朝阳", city, null, "cy");
		city.addChild(district);
		street = new FilterNode("望京", district, null, "wj");
		district.addChild(street);
		adapter = new ItemAdapter(RuntimeEnvironment.getApplication(), root);
		adapter.setItemSelectListener(new ItemSelectListener() {
			@Override
			public void onItemSelected(FilterItem item) {
				picked = item;
			}

			@Override
			public void onEnterSubLevel() {
				entered++;
			}
		});
	}

	@Test
	public void anItemWithChildrenOpensItsLevel() {
		// Row 0 at the root is 北京, which has a child, so the click opens it: level 1, one entry
		// and 朝阳 as its first row.
		adapter.onItemClick(null, null, 0, 0);
		assertSame(city, adapter.getCurrentItem());
		assertEquals(1, adapter.getLevel());
		assertEquals(1, entered);
		assertSame(district, adapter.getItem(0));
		assertEquals(null, picked);
	}

	@Test
	public void aLeafIsPicked() {
		// Starting at 朝阳, row 0 is 望京, which has no children, so it is picked and no level is
		// entered.
		adapter.setCurrentItem(district);
		adapter.onItemClick(null, null, 0, 0);
		assertSame(street, picked);
		assertEquals(0, entered);
	}

	@Test
	public void theMaxLevelPicksInsteadOfOpening() {
		// With max level 1, the first click opens 北京 (level 1, entered 1). The second click on 朝阳
		// would reach level 2, so 朝阳 is picked even though it has a child.
		adapter.setMaxLevel(1);
		adapter.onItemClick(null, null, 0, 0);
		adapter.onItemClick(null, null, 0, 0);
		assertSame(district, picked);
		assertEquals(1, entered);
	}

	@Test
	public void aRootWhoseChildrenKnowNoParentCountsThemAsLevelOne() {
		FilterNode a = new FilterNode("a", null, null, null);
		ItemAdapter flat = new ItemAdapter(RuntimeEnvironment.getApplication(),
				new FilterNode(null, null, new ArrayList(Arrays.asList(a)), null));
		flat.setCurrentItem(a);
		assertEquals(1, flat.getLevel());
	}
}
