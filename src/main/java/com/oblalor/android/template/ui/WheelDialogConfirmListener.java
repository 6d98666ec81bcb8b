/*
 * Confirms a wheel-picker dialog. Based on the data key, it builds text from the current wheel
 * positions, shows it in the shared static birthdate view and stores it as the data value, then
 * hides or shows the nearest error text. The dialog is dismissed on every click, including when
 * data is null or the key matches none of the four cases.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.template.data.UIItemData;

class WheelDialogConfirmListener implements View.OnClickListener {
   final UIItem uiItem;
   final UIItemData data;

   WheelDialogConfirmListener(UIItem uiItem, UIItemData data) {
      this.uiItem = uiItem;
      this.data = data;
   }

   @Override
   public void onClick(View view) {
      String text;
      if(this.data != null && this.data.mKey.equals("birthdate")) {
         // The year index and START_YEAR are added as integers before concatenation, and the
         // zero-based month index gets 1; for example, year index 3 and month index 0 give
         // START_YEAR+3, a hyphen and 1.
         text = this.uiItem.wv_year.getCurrentItem() + this.uiItem.START_YEAR + "-" + (this.uiItem.wv_month.getCurrentItem() + 1);
         UIItem.birthdate.setText(text);
         ((TextView)this.uiItem.findNearestView(UIItem.birthdate, R.id.ui_component_error_text)).setVisibility(View.GONE);
         this.data.mValue = text;
      } else if(this.data != null && this.data.mKey.equals("shi_ting_wei")) {
         // Only the first wheel is offset by 1; for example, indexes 1, 1 and 0 give the numbers
         // 2, 1 and 0 in the text.
         text = this.uiItem.wv_shi.getCurrentItem() + 1 + "室" + this.uiItem.wv_ting.getCurrentItem() + "厅" + this.uiItem.wv_wei.getCurrentItem() + "卫";
         UIItem.birthdate.setText(text);
         ((TextView)this.uiItem.findNearestView(UIItem.birthdate, R.id.ui_component_error_text)).setVisibility(View.GONE);
         this.data.mValue = text;
      } else if(this.data != null && this.data.mKey.equals("license_year_math")) {
         text = this.uiItem.wv_license_year.getCurrentItem() + this.uiItem.LICESEN_START_YEAR + "年" + (this.uiItem.wv_license_month.getCurrentItem() + 1) + "月";
         UIItem.birthdate.setText(text);
         ((TextView)this.uiItem.findNearestView(UIItem.birthdate, R.id.ui_component_error_text)).setVisibility(View.GONE);
         this.data.mValue = text;
      } else if(this.data != null && this.data.mKey.equals("age_len")) {
         // Ages on the wheels start at 16
         text = this.uiItem.age_min.getCurrentItem() + 16 + "-" + (this.uiItem.age_max.getCurrentItem() + 16) + "岁";
         UIItem.birthdate.setText(text);
         TextView errorView = (TextView)this.uiItem.findNearestView(UIItem.birthdate, R.id.ui_component_error_text);
         // A minimum above the maximum shows mTip and sets the static age_lenError flag, but the
         // text is still stored as the value.
         if(this.uiItem.age_min.getCurrentItem() > this.uiItem.age_max.getCurrentItem()) {
            errorView.setText(" " + this.data.mTip);
            UIItem.age_lenError = true;
            errorView.setVisibility(View.VISIBLE);
         } else {
            UIItem.age_lenError = false;
            errorView.setVisibility(View.GONE);
         }

         this.data.mValue = text;
      }

      this.uiItem.dialog.dismiss();
   }
}
