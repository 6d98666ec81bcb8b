/*
 * Handles a sub-category selection by setting FilterState's tag, ids and title and saving the
 * position under "categoryname". It uses the "index" preference written by
 * JobCategorySelectedListener to find the parent category in the cached "resumePositionConfig"
 * data for the current street. It refills the UIItem's sub-category vector from that category and
 * finally sets the spinner prompt to the saved full category name.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.datamodel.ArrayModel;
import com.oblalor.android.data.datamodel.FilterState;
import com.oblalor.android.data.datamodel.ResumeCategory;
import com.oblalor.android.data.datamodel.ResumeConfigItem;
import com.oblalor.android.data.datamodel.ResumeSubCategory;

import java.util.Vector;

class SubJobCategorySelectedListener implements AdapterView.OnItemSelectedListener {
   final UIItem uiItem;

   SubJobCategorySelectedListener(UIItem uiItem) {
      this.uiItem = uiItem;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      try {
         SharedPreferences preferences = this.uiItem.mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
         SharedPreferences.Editor editor = preferences.edit();
         new Vector<>();
         this.uiItem.subSubCategoryVector.clear();
         // If "index" was never saved, the first category (index 0) is used.
         ResumeCategory category = ((ResumeConfigItem)((ArrayModel)DataCore.getCache("resumePositionConfig" + FilterState.selectedStreetId, false)).getItems().get(0)).getCategories().get(preferences.getInt("index", 0));
         new Vector<>();
         Vector children = category.getSubCategories();

         for(int index = 0; index < children.size(); ++index) {
            this.uiItem.subSubCategoryVector.add(children.get(index));
         }

         // This is null when no name was saved, and that null is then passed to setPrompt.
         this.uiItem.fulljobcategoryname = preferences.getString("fulljobcategory", (String)null);
         editor.putInt("categoryname", position);
         editor.commit();
         // Positions beyond the refilled vector still save "categoryname" but leave FilterState
         // unchanged.
         if(this.uiItem.subSubCategoryVector != null && position < this.uiItem.subSubCategoryVector.size()) {
            FilterState.selectedTag = ((ResumeSubCategory)this.uiItem.subSubCategoryVector.get(position)).getCode();
            FilterState.selectedPriceId = ((ResumeSubCategory)this.uiItem.subSubCategoryVector.get(position)).getId();
            FilterState.selectedMinorId = ((ResumeSubCategory)this.uiItem.subSubCategoryVector.get(position)).getId();
            FilterState.selectedTitle = ((ResumeSubCategory)this.uiItem.subSubCategoryVector.get(position)).getName();
         }

         UIItem.subSubjobSpinner.setPrompt(this.uiItem.fulljobcategoryname);
      } catch (Exception e) {
         // Exceptions, such as an out-of-range category index, are printed and swallowed, and the
         // remaining steps are skipped.
         e.printStackTrace();
      }

   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
