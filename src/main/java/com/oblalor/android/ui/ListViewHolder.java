/*
 * Holds the views of one TagListAdapter row; fields its layout lacks stay null.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ListViewHolder {

  ImageView arrow;
  ImageView icon;
  TextView rightText;
  TextView subtitle;
  TextView title;

  final TagListAdapter owner;

  ListViewHolder(TagListAdapter taglistadapter) {
    owner = taglistadapter;
  }
}
