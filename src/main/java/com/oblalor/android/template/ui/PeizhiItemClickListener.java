/*
 * Toggles one item in the peizhi gallery and updates the owning UIItem through addPeizhiValue or
 * removePeizhiValue, using the ParamItem at the clicked position. Before toggling it counts the
 * selected name views among the gallery's children, so the "select all" checkbox can be set on the
 * last selection and cleared on the first deselection.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.model.ParamItem;
import com.oblalor.android.template.data.UIItemData;

import java.util.Vector;

class PeizhiItemClickListener implements AdapterView.OnItemClickListener {
   final UIItem uiItem;
   final Vector spinnerDatas;
   final UIItemData data;

   PeizhiItemClickListener(UIItem uiItem, Vector spinnerDatas, UIItemData data) {
      this.uiItem = uiItem;
      this.spinnerDatas = spinnerDatas;
      this.data = data;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      TextView nameView = (TextView)view.findViewById(R.id.peizhi_name);
      ImageView allSelectedView = (ImageView)this.uiItem.findNearestView(UIItem.peizhiGallery, R.id.all_selected_checkbox);
      ParamItem paramItem = (ParamItem)this.spinnerDatas.get(position);
      paramItem.getStringValue();
      int childCount = parent.getChildCount();
      int selectedCount = 0;

      // The count reflects the clicked item's state before the toggle.
      for(int index = 0; index < childCount; ++index) {
         if(((TextView)((LinearLayout)UIItem.peizhiGallery.getChildAt(index)).findViewById(R.id.peizhi_name)).isSelected()) {
            ++selectedCount;
         }
      }

      // Keep the "select all" checkbox in sync with the individual items
      if(nameView.isSelected()) {
         // For example, with 5 children all selected, deselecting one clears the checkbox.
         if(selectedCount == childCount) {
            allSelectedView.setSelected(false);
         }

         nameView.setSelected(false);
         this.uiItem.removePeizhiValue(paramItem, this.data);
      } else {
         // For example, with 4 of 5 selected, selecting the last one sets the checkbox.
         if(selectedCount == childCount - 1) {
            allSelectedView.setSelected(true);
         }

         nameView.setSelected(true);
         this.uiItem.addPeizhiValue(paramItem, this.data);
      }
   }
}
