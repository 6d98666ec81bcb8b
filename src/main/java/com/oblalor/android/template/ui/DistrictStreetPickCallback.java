/*
 * Receives the result of a geography picker. It shows the picked area and child as "area-child" in
 * the content view, records their ids in FilterState and hides the nearest error text. It then
 * re-enables the xiaoqu text view found in the current TemplateManager activity, restoring its
 * clickability, background, color, prompt text and padding.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.city.AreaNode;
import com.oblalor.android.data.city.ChildItem;
import com.oblalor.android.data.datamodel.FilterState;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.ui.GeographyPickCallback;

class DistrictStreetPickCallback implements GeographyPickCallback {
   final UIItem uiItem;
   final View contentView;

   DistrictStreetPickCallback(UIItem uiItem, View contentView) {
      this.uiItem = uiItem;
      this.contentView = contentView;
   }

   @Override
   public void onPickGeography(CityNode city, AreaNode area, ChildItem child) {
      // A pick missing either the area or the child leaves the view and FilterState untouched.
      if(area != null && child != null) {
         ((TextView)this.contentView).setText(area.name + "-" + child.name);
         // The area id goes to selectedCityId and the child id to selectedPostType; names "A" and
         // "B" display as "A-B".
         FilterState.selectedCityId = area.id;
         FilterState.selectedPostType = child.id;
         ((TextView)this.uiItem.findNearestView(this.contentView, R.id.ui_component_error_text)).setVisibility(View.GONE);

         // Once an area is picked, the xiaoqu selector becomes clickable again
         LinearLayout layout = (LinearLayout)TemplateManager.instance.getActivity().findViewById(R.id.ui_component_1lable1view_noclick);
         // When the activity has no view with this id, only the steps above take effect.
         if(layout != null) {
            TextView xiaoquView = (TextView)layout.findViewById(R.id.ui_component_text2);
            xiaoquView.setClickable(true);
            xiaoquView.setEnabled(true);
            xiaoquView.setFocusable(true);
            xiaoquView.setBackgroundResource(R.drawable.spinner2_bg);
            xiaoquView.setTextColor(this.uiItem.mContext.getResources().getColor(R.color.black_gray));
            xiaoquView.setText("请选择小区");
            xiaoquView.setPadding(TemplateManager.instance.getActivity().getResources().getDimensionPixelSize(R.dimen.publishSpinnerPaddingLeft), 0,
                  TemplateManager.instance.getActivity().getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);
         }
      }

   }
}
