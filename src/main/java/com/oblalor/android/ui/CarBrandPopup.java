/*
 * Builds an anchored popup holding a brand list: the constructor creates a full-size list view,
 * gives it the caller's click listener and brands, then adds it to the inherited list container.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

public final class CarBrandPopup extends AnchoredPopupWindow {

    public CarBrandPopup(Context context, ArrayList brands, AdapterView.OnItemClickListener listener) {
        super(context);

        CarBrandListView brandListView = new CarBrandListView(this.context, true);
        brandListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        brandListView.setOnItemClickListener(listener);

        brandListView.populateBrands(brands);

        this.listContainer.addView(brandListView);
    }
}
