/*
 * Toggles the "select all" checkbox of the peizhi gallery. The checkbox's current state decides
 * the direction: every gallery child's name view is set to the new state, then the owning UIItem
 * adds or removes values for spinnerDatas in a single call.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.template.data.UIItemData;

import java.util.Vector;

class PeizhiSelectAllClickListener implements View.OnClickListener {
   final UIItem uiItem;
   final Vector spinnerDatas;
   final UIItemData data;

   PeizhiSelectAllClickListener(UIItem uiItem, Vector spinnerDatas, UIItemData data) {
      this.uiItem = uiItem;
      this.spinnerDatas = spinnerDatas;
      this.data = data;
   }

   @Override
   public void onClick(View view) {
      // The visual update covers the gallery's current child views, while the value change is
      // given the spinnerDatas vector.
      int childCount = UIItem.peizhiGallery.getChildCount();
      ImageView allSelectedView = (ImageView)this.uiItem.findNearestView(view, R.id.all_selected_checkbox);
      if(allSelectedView.isSelected()) {
         allSelectedView.setSelected(false);

         for(int index = 0; index < childCount; ++index) {
            ((TextView)((LinearLayout)UIItem.peizhiGallery.getChildAt(index)).findViewById(R.id.peizhi_name)).setSelected(false);
         }

         this.uiItem.removeAllPeizhiValue(this.spinnerDatas, this.data);
      } else {
         allSelectedView.setSelected(true);

         for(int index = 0; index < childCount; ++index) {
            ((TextView)((LinearLayout)UIItem.peizhiGallery.getChildAt(index)).findViewById(R.id.peizhi_name)).setSelected(true);
         }

         this.uiItem.addAllPeizhiValue(this.spinnerDatas, this.data);
      }
   }
}
