/*
 * Orders FilterOption objects in ascending order of the integer taken from their value field.
 */
package com.oblalor.android.api;

import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.util.ImageUrlUtils;

import java.util.Comparator;

final class PriceEntryComparator
  implements Comparator
{
  @Override
  public final int compare(Object left, Object right)
  {
    FilterOption option1 = (FilterOption)left;
    FilterOption option2 = (FilterOption)right;

    // Each value is passed to ImageUrlUtils.toInt with 0 as the fallback argument; the difference
    // of the two results sets the order, and a negative result puts left first.
    int min1 = ImageUrlUtils.toInt(option1.value, 0);
    int min2 = ImageUrlUtils.toInt(option2.value, 0);

    return min1 - min2;
  }
}
