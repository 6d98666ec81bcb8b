/*
 * Supplies the member center ViewPager with three fragments taken from the activity, in the fixed
 * order my posts, audit posts, deleted posts. The pager position indexes straight into that list.
 */
package com.oblalor.android.myinfo.control;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.ArrayList;

final class MemberCenterPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{
  final MemberCenterActivity activity;
  private ArrayList fragments = new ArrayList();

  public MemberCenterPagerAdapter(MemberCenterActivity activity, android.support.v4.app.FragmentManager manager)
  {
    super(manager);
    this.activity = activity;
    this.fragments.add(activity.myPostsFragment);
    this.fragments.add(activity.auditPostFragment);
    this.fragments.add(activity.deletedPostFragment);
  }

  @Override
  public final Fragment getItem(int position)
  {
    return (Fragment)this.fragments.get(position);
  }

  @Override
  public final int getCount()
  {
    return this.fragments.size();
  }

  /**
   * Overridden with an empty body, so pages that leave the pager's range are not detached by the
   * base class.
   */
  @Override
  public final void destroyItem(ViewGroup container, int position, Object object)
  {
  }
}
