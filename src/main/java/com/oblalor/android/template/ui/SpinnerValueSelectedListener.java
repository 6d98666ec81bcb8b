/*
 * Stores a spinner selection as the owning UIItem's data value. With mFlag 1 it stores the shown
 * row text; otherwise it stores the integer value of the ParamItem at the same position in
 * spinnerDatas, as a decimal string.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblalor.android.data.model.ParamItem;
import com.oblalor.android.template.data.UIItemData;

import java.util.Vector;

class SpinnerValueSelectedListener implements AdapterView.OnItemSelectedListener {
   final UIItem uiItem;
   final Vector spinnerDatas;

   SpinnerValueSelectedListener(UIItem uiItem, Vector spinnerDatas) {
      this.uiItem = uiItem;
      this.spinnerDatas = spinnerDatas;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      if(this.uiItem.mFlag == 1) {
         ((UIItemData)this.uiItem.mData).mValue = ((TextView)view).getText().toString();
      } else {
         UIItemData itemData = (UIItemData)this.uiItem.mData;
         // spinnerDatas must line up with the adapter rows, because a position past its end makes
         // Vector.get throw; for example, getIntValue() 2 stores "2".
         StringBuilder valueBuilder = new StringBuilder(String.valueOf(((ParamItem)this.spinnerDatas.get(position)).getIntValue()));
         itemData.mValue = valueBuilder.toString();
      }

   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
