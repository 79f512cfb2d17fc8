/*
 * Collects pending view changes and applies them in one pass. Each UpdateItem pairs a view with an
 * int and a kind. Kind 1 uses the int as a string resource for the view's text, and kind 2 uses it
 * as a drawable resource shown above the text. Items whose view is not a TextView, or whose kind
 * is neither 1 nor 2, are skipped.
 */
package com.privenex.document.word.popup;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewUpdater {
	private static final int KIND_TEXT = 1;
	private static final int KIND_IMAGE = 2;
   public ArrayList<UpdateItem> items;

   public ViewUpdater() {
      this.items = new ArrayList();
   }

   /**
    * Items are applied in add order and stay in the list afterwards, so a later call applies them
    * again.
    */
   public final void apply() {
      if (this.items != null && !this.items.isEmpty()) {
         Iterator iterator = this.items.iterator();

         while(iterator.hasNext()) {
            UpdateItem item = (UpdateItem)iterator.next();
            if(item.kind == KIND_TEXT && item.view instanceof TextView) {
            	((TextView)item.view).setText(item.value);
        	}

			if(item.kind == KIND_IMAGE && item.view instanceof TextView) {
				((TextView)item.view).setCompoundDrawablesWithIntrinsicBounds(0, item.value, 0, 0);
			}
		 }
      }
   }

   public final void add(UpdateItem item) {
      this.items.add(item);
   }

   public static final class UpdateItem {
	  public int kind;
      public View view;
      public int value;

      /**
       * The first argument is stored as kind and only has an effect when it is 1 or 2.
       */
      public UpdateItem(int layoutId, View v, int val) {
         this.kind = layoutId;
         this.view = v;
         this.value = val;
      }
   }
}
