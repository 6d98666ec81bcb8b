/*
 * Reacts to a job category selection by rebuilding the dependent sub-category spinner and
 * persisting the choice. The categories come from the DataCore cache entry "resumePositionConfig"
 * plus FilterState.selectedStreetId. The selected position indexes the first config item's
 * categories, and that category's sub-categories fill the UIItem's vector and name list, which
 * back a new adapter on the static subSubjobSpinner. A sub-selection is then restored either from
 * a stored name to modify or from saved preferences. Finally the positions, the full category name
 * and "index" are written to "PostTemplateID", and SubJobCategorySelectedListener reads "index"
 * back.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.datamodel.ArrayModel;
import com.oblalor.android.data.datamodel.FilterState;
import com.oblalor.android.data.datamodel.ResumeCategory;
import com.oblalor.android.data.datamodel.ResumeConfigItem;
import com.oblalor.android.data.datamodel.ResumeSubCategory;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.ui.FilterSpinnerAdapter;

import java.util.Vector;

class JobCategorySelectedListener implements AdapterView.OnItemSelectedListener {
   final UIItem uiItem;

   JobCategorySelectedListener(UIItem uiItem) {
      this.uiItem = uiItem;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      try {
         new Vector<>();
         // The vector is cleared before refilling, as is the name list below, so entries from the
         // previously chosen category don't remain.
         this.uiItem.subSubCategoryVector.clear();
         ResumeCategory category = ((ResumeConfigItem)((ArrayModel)DataCore.getCache("resumePositionConfig" + FilterState.selectedStreetId, false)).getItems().get(0)).getCategories().get(position);
         new Vector<>();
         Vector children = category.getSubCategories();

         for(int index = 0; index < children.size(); ++index) {
            this.uiItem.subSubCategoryVector.add(children.get(index));
         }

         this.uiItem.subsubCategoryList.clear();

         for(int index = 0; index < this.uiItem.subSubCategoryVector.size(); ++index) {
            this.uiItem.subsubCategoryList.add(((ResumeSubCategory)this.uiItem.subSubCategoryVector.get(index)).getName());
         }

         this.uiItem.subSubjobCategoryAdapter = new FilterSpinnerAdapter(this.uiItem.mContext, this.uiItem.subsubCategoryList);
         UIItem.subSubjobSpinner.setAdapter(this.uiItem.subSubjobCategoryAdapter);
         if(this.uiItem.isNotFirst_Category && AppDataHelper.hasCache("categoryName_modifty")) {
            // Select the category name that was stored for modification
            String categoryName = (String)AppDataHelper.getCache("categoryName_modifty", true);
            int count = this.uiItem.subSubjobCategoryAdapter.getCount();
            View itemView = null;

            // Each adapter row is rendered through getView, reusing the previous row as the
            // convert view, and its text is compared with the stored name. The first match is
            // selected; when nothing matches, the selection is left as is.
            for(int index = 0; index < count; ++index) {
               itemView = this.uiItem.subSubjobCategoryAdapter.getView(index, itemView, null);
               if(itemView instanceof TextView && ((TextView)itemView).getText().equals(categoryName)) {
                  UIItem.subSubjobSpinner.setSelection(index);
                  break;
               }
            }
         } else {
            if(!this.uiItem.isNotFirst_Category) {
               this.uiItem.isNotFirst_Category = true;
            }

            SharedPreferences preferences = this.uiItem.mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
            this.uiItem.categoryName = preferences.getInt("categoryname", 0);
            this.uiItem.mMajorCategoryID = preferences.getInt("majorcategoryid", 0);
            // The saved sub index only applies when the new position equals the stored major id or
            // categoryselection; otherwise the sub-spinner starts at its first entry.
            if(position != this.uiItem.mMajorCategoryID && position != this.uiItem.categoryselection) {
               this.uiItem.categoryName = 0;
            }

            if(UIItem.subSubjobSpinner.getCount() > 0) {
               // The index is clamped to the adapter's range; for example, a saved value 5 with 3
               // entries selects 0.
               UIItem.subSubjobSpinner.setSelection(this.uiItem.categoryName >= 0 && this.uiItem.categoryName < UIItem.subSubjobSpinner.getCount() ? this.uiItem.categoryName : 0);
            }
         }

         SharedPreferences.Editor editor = this.uiItem.mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE).edit();
         editor.putInt("majorcategoryid", UIItem.subjobCategorySpinner.getSelectedItemPosition());
         editor.putInt("categoryname", this.uiItem.categoryName >= 0 && this.uiItem.categoryName < UIItem.subSubjobSpinner.getCount() ? this.uiItem.categoryName : 0);
         editor.putString("fulljobcategory", (String)this.uiItem.subjobCategoryList.get(position));
         Logger.log("fulljobcategory", (String)this.uiItem.subjobCategoryList.get(position));
         editor.putInt("index", position);
         editor.commit();
      } catch (Exception e) {
         // Any exception, such as an out-of-range position, is printed and ends the method, so
         // none of the preferences above are written.
         e.printStackTrace();
      }

   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
