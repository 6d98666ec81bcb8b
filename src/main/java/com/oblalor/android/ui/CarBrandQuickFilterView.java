/*
 * Quick filter for car brands: a label that opens a CarBrandPopup and reports the picked brand.
 * setFilterGroups must run first, because it keeps the first group and creates the popup that the
 * other methods use. A pick arrives in onItemClick either as a hot-brand cell at position 0 or as
 * a list row, and becomes an ImageFilterOption. When it differs from the previous pick, it updates
 * the label, closes the popup and is sent to filterListener as a one-element list.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.datamodel.ImageFilterOption;
import com.oblalor.android.template.data.OptionDataSecondhandCarListItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 品牌的 Quick filter view
 */
public class CarBrandQuickFilterView extends QuickFilterView implements AdapterView.OnItemClickListener {

    protected CarBrandPopup popupWindow;

    private FilterOption selectedItem;

    public CarBrandQuickFilterView(Context context) {
        super(context, 1);
    }

    @Override
    public final void setFilterGroups(ArrayList filters) {
        // 只取第一个group
        filterGroup = (FilterGroup) filters.get(0);
        popupWindow = new CarBrandPopup(getContext(), filterGroup.options, this);

        refreshView();
    }

    @Override
    public final void showOptions(HashMap options) {

        FilterOption filterOption = (FilterOption) options.get(filterGroup.key);
        if (filterOption != null) {
            label.setText(filterOption.name);
        }

    }

    @Override
    public final boolean dismissPopup() {

        boolean result = false;
        // Returns true only when a showing popup was closed by this call.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            result = true;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the 500 ms gap; a tap
        // that itself closed the popup falls within 500 ms of that dismissal and does not reopen
        // it.
        long now = SystemClock.elapsedRealtime();

        // 距离上次关闭的时间超过500ms(点本按钮关掉弹框时不再立即弹出)
        if (now - popupWindow.getDismissTime() > 500) {
            // 弹出
            popupWindow.showAtAnchor(anchor);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ImageFilterOption option = null;

        if (position == 0) {
            // 热门品牌
            if (view.getTag() instanceof ImageFilterOption) {
                option = (ImageFilterOption) view.getTag();
            }
        } else {
            // 其他
            OptionDataSecondhandCarListItem item = (OptionDataSecondhandCarListItem) parent.getAdapter().getItem(position);
            option = new ImageFilterOption(item.getName(), String.valueOf(item.getId()), filterGroup.key);
        }

        // A null option, or one equal to the previous pick, does nothing: no label change, no
        // dismissal and no callback.
        if (option != null && !option.equals(selectedItem)) {
            selectedItem = option;
            // The all row has value "-1", so choosing it shows the group title instead of a brand
            // name.
            label.setText(selectedItem.value.equals("-1") ? filterGroup.title : selectedItem.name);
            popupWindow.dismiss();
            if (filterListener != null) {
                ArrayList list = new ArrayList();
                list.add(this.selectedItem);
                filterListener.onResult(list);
            }
        }

    }

}
