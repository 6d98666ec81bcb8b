/*
 * Routes a click to a UIItem method whose name is held in the item's mOnclick value. The method is
 * found by reflection with a (View, UIItemData) signature, cached in handler, and called on the
 * owning UIItem with the content view and the item data.
 */
package com.oblalor.android.template.ui;

import android.view.View;

import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.template.data.UIItemData;

import java.lang.reflect.Method;

class OnclickMethodListener implements View.OnClickListener {
   private Method handler;
   final UIItem uiItem;
   final UIItemData uiItemData;
   final View contentView;

   OnclickMethodListener(UIItem uiItem, UIItemData uiItemData, View contentView) {
      this.uiItem = uiItem;
      this.uiItemData = uiItemData;
      this.contentView = contentView;
   }

   @Override
   public void onClick(View view) {
      // The handler is looked up by the name given in mOnclick and cached
      if(this.handler == null) {
         // The lookup repeats until it succeeds. With logging off, a failed lookup leaves handler
         // null, so invoke fails, that failure is caught and dropped, and the next click tries the
         // lookup again.
         try {
            this.handler = UIItem.class.getDeclaredMethod(this.uiItemData.mOnclick.toString(), new Class[]{View.class, UIItemData.class});
            this.handler.setAccessible(true);
         } catch (Exception e) {
            if(Logger.enabled) {
               throw new RuntimeException("could not find method " + this.uiItemData.mOnclick + " in UIItem class!");
            }
         }
      }

      try {
         this.handler.invoke(this.uiItem, new Object[]{this.contentView, this.uiItemData});
      } catch (Exception e) {
         if(Logger.enabled) {
            throw new RuntimeException(e);
         }
      }
   }
}
