/*
 * Plain holder for a post detail section's contact, address and share layouts, its wage,
 * head-count, degree, contact and address texts, and four dividers, tied to its
 * PostContentAdapter.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DetailViewHolder {
    final PostContentAdapter outer;

    DetailViewHolder(PostContentAdapter aAdapter) {
        outer = aAdapter;
    }

    LinearLayout contactLayout;

    LinearLayout addressLayout;

    LinearLayout shareLayout;

    TextView wageText;
    TextView needNumText;
    TextView degreeText;
    TextView contactText;
    TextView addressText;
    View topDivider;
    View shareDivider;
    View phoneDivider;
    View bottomDivider;
}
