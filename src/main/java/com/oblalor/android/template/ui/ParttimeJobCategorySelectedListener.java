/*
 * Handles a part-time job category selection. It saves the positions to the "PostTemplateID"
 * preferences and copies the chosen ResumeCategory's id and name into FilterState and
 * UIItem.mMajorCategoryIndex. The category is taken from _subCategoryVectorPart by position when
 * the position lies inside it, or by matching the adapter's item text when the spinner has more
 * rows than the vector.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.datamodel.FilterState;
import com.oblalor.android.data.datamodel.ResumeCategory;

import java.util.Iterator;

class ParttimeJobCategorySelectedListener implements AdapterView.OnItemSelectedListener {
   final UIItem uiItem;

   ParttimeJobCategorySelectedListener(UIItem uiItem) {
      this.uiItem = uiItem;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Preferences are written before any null check, so they change even when
      // _subCategoryVectorPart is null.
      SharedPreferences.Editor editor = this.uiItem.mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE).edit();
      editor.putInt("partmajorcategoryid", UIItem.subjobCategorySpinner.getSelectedItemPosition());
      editor.putInt("index", position);
      editor.commit();
      // Positions past the vector are matched by the adapter's item name
      if(this.uiItem._subCategoryVectorPart != null && position > this.uiItem._subCategoryVectorPart.size() - 1) {
         String itemName = (String)parent.getAdapter().getItem(position);
         Iterator iterator = this.uiItem._subCategoryVectorPart.iterator();

         ResumeCategory category;
         do {
            if(!iterator.hasNext()) {
               return;
            }

            category = (ResumeCategory)iterator.next();
         } while(category == null || !category.getName().equals(itemName));

         FilterState.selectedPriceId = category.getId();
         FilterState.selectedMinorId = category.getId();
         UIItem.mMajorCategoryIndex = category.getId();
         FilterState.selectedTitle = category.getName();
         return;
      }

      if(this.uiItem._subCategoryVectorPart != null) {
         FilterState.selectedPriceId = ((ResumeCategory)this.uiItem._subCategoryVectorPart.get(position)).getId();
         FilterState.selectedMinorId = ((ResumeCategory)this.uiItem._subCategoryVectorPart.get(position)).getId();
         UIItem.mMajorCategoryIndex = ((ResumeCategory)this.uiItem._subCategoryVectorPart.get(position)).getId();
         FilterState.selectedTitle = ((ResumeCategory)this.uiItem._subCategoryVectorPart.get(position)).getName();
      }
   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
