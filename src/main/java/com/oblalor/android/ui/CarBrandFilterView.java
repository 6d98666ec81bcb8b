/*
 * Shows a filter row whose one button opens a dialog listing car brands, and records the brand the
 * user picks in selectedOption. buildUI creates the label and the button. onClick builds the
 * dialog and swaps the layout's stock list view for a CarBrandListView filled with the group's
 * options. onItemClick turns the clicked row or hot-brand cell into an ImageFilterOption, writes
 * its name on the button and closes the dialog. restoreOptions puts a saved choice's name back on
 * the button.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.datamodel.ImageFilterOption;
import com.oblalor.android.template.data.OptionDataSecondhandCarListItem;

import java.util.HashMap;

/**
 * 汽车品牌（点开后弹出框中显示一个列表）
 */
public class CarBrandFilterView extends FilterView implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Null until buildUI has run; restoreOptions and onItemClick write the chosen brand's name
     * onto it.
     */
    private Button brandButton; // 全部按钮

    private Dialog dialog;

    private CarBrandListView brandListView;

    public CarBrandFilterView(Context context) {
        super(context);
    }

    @Override
    protected final void buildUI() {
        // 主体的父View
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.item_filter, this, false);
        addView(parentView);

        // 左侧label
        TextView label = (TextView) parentView.findViewById(R.id.label);
        label.setText(formatLabel(filterGroup.title));

        // 右侧按钮容器
        ViewGroup buttonContainer = (ViewGroup) parentView.findViewById(R.id.buttons_container);

        // 右侧按钮: 全部
        brandButton = createButton();
        brandButton.setText("\u5168\u90e8");
        brandButton.setOnClickListener(this);
        buttonContainer.addView(brandButton);

    }// 主体

    @Override
    public final void restoreOptions(HashMap options, boolean removeEmptyValue) {
        FilterOption filterOption = (FilterOption) options.get(filterGroup.key);
        if (filterOption != null) {
            // An option with an empty name falls back to the group title, so the button is not
            // left blank.
            brandButton.setText(TextUtils.isEmpty(filterOption.name) ? filterGroup.title
                    : filterOption.name);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == brandButton) {
            dialog = GJLifeActivity.getCustomListDialog(getContext());
            TextView titleCenterView = (TextView) dialog.findViewById(R.id.center_text);
            titleCenterView.setText(filterGroup.title);
            TextView cancelButton = (TextView) dialog.findViewById(R.id.left_text_btn);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText("\u53d6\u6d88");
            // The cancel button shares this listener; onClick tells it apart by its view id, and
            // for it only dismisses the dialog.
            cancelButton.setOnClickListener(this);

            // The dialog's own list view is removed, and its index in the parent is kept so the
            // brand list takes exactly the same slot in the layout.
            View rawListView = ((ViewGroup) dialog.getWindow().getDecorView()).findViewById(R.id.listView);

            ViewGroup parent = (ViewGroup) rawListView.getParent();
            int index = parent.indexOfChild(rawListView);
            parent.removeViewAt(index);
            // A new list is built on every click of the button, using the constructor that selects
            // filter mode.
            brandListView = new CarBrandListView(getContext(), true);
            brandListView.populateBrands(this.filterGroup.options);
            brandListView.setOnItemClickListener(this);
            parent.addView(brandListView, index);

            dialog.show();
        }else if(v.getId()==R.id.left_text_btn){
            //取消按钮监听
            dialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 is the hot-brand path: CarBrandListView.onClick reports those cells as
        // position 0 with the cell as the view, and the cell's tag holds its ImageFilterOption;
        // any other position is read from the adapter.
        if (position == 0) {
            // 热门品牌
            if (view.getTag() instanceof ImageFilterOption) {
                selectedOption = (ImageFilterOption) view.getTag();
            }
        } else {
            // 其他
            OptionDataSecondhandCarListItem option = (OptionDataSecondhandCarListItem) parent.getAdapter().getItem(position);
            // Built from the list item's name and its id as a string (id 12 gives "12"), under
            // this group's key.
            selectedOption = new ImageFilterOption(option.getName(), String.valueOf(option.getId()), filterGroup.key);
        }

        // At position 0 with a view whose tag is not an ImageFilterOption, selectedOption keeps
        // its previous value and that name is shown again.
        brandButton.setText(this.selectedOption.name);
        dialog.dismiss();
    }// end onItemClick

}
