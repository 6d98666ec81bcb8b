/*
 * Holds the views of one SectionAdapter row: grid rows fill title, titleDivider and gridView,
 * while tag rows fill divider and secondGridView.
 */
package com.oblalor.android.ui;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

final class SectionViewHolder {

  ImageView divider;
  GridView gridView;
  GridView secondGridView;
  TextView title;
  ImageView titleDivider;
  final SectionAdapter owner;

  SectionViewHolder(SectionAdapter sectionadapter) {
    owner = sectionadapter;
  }
}
