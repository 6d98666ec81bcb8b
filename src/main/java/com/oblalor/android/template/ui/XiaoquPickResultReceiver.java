/*
 * Takes the result of the xiaoqu picker for one form item. On success it shows the picked name in
 * the item's text view and stores the picked id as the item's value.
 */
package com.oblalor.android.template.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.data.UIItemData;

class XiaoquPickResultReceiver extends TemplateActivity.ActivityResultReceiver {
   final UIItem uiItem;
   final View contentView;
   final UIItemData uiItemData;

   XiaoquPickResultReceiver(UIItem uiItem, View contentView, UIItemData uiItemData) {
      super(UIItem.REQUEST_AGENT_PUBLISH_PICK_XIAOQU);
      this.uiItem = uiItem;
      this.contentView = contentView;
      this.uiItemData = uiItemData;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // A cancelled pick, or any other request code, leaves both the shown name and the stored
      // value unchanged.
      if(requestCode == 1002 && resultCode == Activity.RESULT_OK) {
         String xiaoquName = data.getStringExtra("extra_picked_xiaoqu");
         String xiaoquId = data.getStringExtra("extra_picked_xiaoqu_id");
         ((TextView)this.contentView).setText(xiaoquName);
         // The item's value is the id, not the shown name. If the extra is absent, null is stored.
         this.uiItemData.mValue = xiaoquId;
         return;
      }
   }
}
