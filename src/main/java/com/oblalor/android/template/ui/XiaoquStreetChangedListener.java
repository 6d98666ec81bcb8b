/*
 * On each event, restores the xiaoqu selection prompt in the content view and sets the item's
 * stored value to null, discarding any earlier choice; the event arguments are ignored.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.data.UIItemData;

class XiaoquStreetChangedListener implements TemplateActivity.UIItemEventListener {
   final UIItem uiItem;
   final View contentView;
   final UIItemData uiItemData;

   XiaoquStreetChangedListener(UIItem uiItem, View contentView, UIItemData uiItemData) {
      this.uiItem = uiItem;
      this.contentView = contentView;
      this.uiItemData = uiItemData;
   }

   @Override
   public void onEvent(Object... args) {
      ((TextView)this.contentView).setText("请选择小区");
      this.uiItemData.mValue = null;
   }
}
