/*
 * Writes the chosen deal type into the owning UIItem's data. With mFlag 1 the value is the visible
 * row text; otherwise it is the integer value of the ParamItem at the same position in
 * spinnerDatas, as a decimal string. Only when FilterState.selectedStreetId is 7, selectedMinorId
 * is 11 and the key is "deal_type" does it also switch the shared price row between the rent
 * spinner and the sale-price text field. That row is looked up by id in the TemplateActivity
 * singleton, so that activity must exist when a selection fires.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.model.ParamItem;
import com.oblalor.android.data.datamodel.FilterState;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.data.UIItemData;

import java.util.Vector;

class DealTypeSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
   final UIItem uiItem;
   final Vector spinnerDatas;

   DealTypeSpinnerSelectedListener(UIItem uiItem, Vector spinnerDatas) {
      this.uiItem = uiItem;
      this.spinnerDatas = spinnerDatas;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      if(this.uiItem.mFlag == 1) {
         ((UIItemData)this.uiItem.mData).mValue = ((TextView)view).getText().toString();
      } else {
         UIItemData itemData = (UIItemData)this.uiItem.mData;
         // The integer becomes a string so it can be compared with "3" and "4" below; for example,
         // getIntValue() 3 stores "3".
         StringBuilder valueBuilder = new StringBuilder(String.valueOf(((ParamItem)this.spinnerDatas.get(position)).getIntValue()));
         itemData.mValue = valueBuilder.toString();
      }

      // Deal types 3 and 4 show a sale price instead of the rent spinner
      if(FilterState.selectedStreetId == 7 && FilterState.selectedMinorId == 11 && ((UIItemData)this.uiItem.mData).mValue != null && ((UIItemData)this.uiItem.mData).mKey.equals("deal_type")) {
         // Any other value shows the spinner again, hides the second text field and sets the
         // label, then returns so the sale branch below is skipped.
         if(!String.valueOf(((UIItemData)this.uiItem.mData).mValue).equals(String.valueOf(3)) && !String.valueOf(((UIItemData)this.uiItem.mData).mValue).equals(String.valueOf(4))) {
            LinearLayout rentLayout = (LinearLayout)TemplateActivity.getInstance().findViewById(R.id.hou_fac_price);
            rentLayout.findViewById(R.id.ui_component_spinner).setVisibility(View.VISIBLE);
            rentLayout.findViewById(R.id.ui_component_text2).setVisibility(View.GONE);
            ((TextView)rentLayout.findViewById(R.id.ui_component_text)).setText("租        金");
            return;
         }

         LinearLayout priceLayout = (LinearLayout)TemplateActivity.getInstance().findViewById(R.id.hou_fac_price);
         priceLayout.findViewById(R.id.ui_component_spinner).setVisibility(View.GONE);
         priceLayout.findViewById(R.id.ui_component_text2).setVisibility(View.VISIBLE);
         ((TextView)priceLayout.findViewById(R.id.ui_component_text)).setText("售        价");
      }

   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
