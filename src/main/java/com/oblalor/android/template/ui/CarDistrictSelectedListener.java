/*
 * Handles selection in a district spinner. The chosen AreaNode's id becomes
 * FilterState.selectedCityId and is cached under "district_id" in DataCore. The spinner position
 * is saved to the "PostTemplateID" preferences under "car_district_selectedindex", where it can be
 * read back later.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.city.AreaNode;
import com.oblalor.android.data.datamodel.FilterState;

class CarDistrictSelectedListener implements AdapterView.OnItemSelectedListener {
   final UIItem uiItem;

   CarDistrictSelectedListener(UIItem uiItem) {
      this.uiItem = uiItem;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      // A null cityDistrictVector or an out-of-range position changes nothing; for example,
      // position 3 with a 3-element vector is ignored.
      if(this.uiItem.cityDistrictVector != null && position < this.uiItem.cityDistrictVector.size()) {
         FilterState.selectedCityId = ((AreaNode)this.uiItem.cityDistrictVector.get(position)).id;
         DataCore.putCache("district_id", Integer.valueOf(((AreaNode)this.uiItem.cityDistrictVector.get(position)).id));
         SharedPreferences.Editor editor = this.uiItem.mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE).edit();
         editor.putInt("car_district_selectedindex", position);
         editor.commit();
      }

   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
