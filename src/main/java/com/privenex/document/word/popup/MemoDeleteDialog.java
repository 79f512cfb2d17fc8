/*
 * Shows a list dialog of memo-deletion choices for a viewer fragment. The constructor builds rows
 * from the caller's labels through ItemAdapter. A tap compares the tapped label, ignoring case,
 * with the memo_delete_* strings to pick the EvTaskManager delete call, then closes the dialog. A
 * label that matches none of them only closes the dialog. While open, the dialog is registered in
 * the owner's listeners and removed again in dismiss.
 */
package com.privenex.document.word.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.common.dialog.ConfigurationChangeListener;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.storage.FileTypes;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MemoDeleteDialog extends AlertDialog implements ConfigurationChangeListener {
   private int titleResId = 0;
   private String[] items = null;
   private Context context;
   private EvBaseViewerFragment owner;
   DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
      public final void onClick(DialogInterface dialog, int which) {
         MemoDeleteDialog.this.dismiss();
      }
   };

   public MemoDeleteDialog(EvBaseViewerFragment _owner, int titleId, String[] _items) {
      super(_owner.getActivity());
      this.owner = _owner;
      this.context = _owner.getActivity();
      this.titleResId = titleId;
      this.items = _items;

      DebugGuards.guardSave();

      // The layout must contain a view with android.R.id.list; otherwise listView is null and the
      // following calls on it throw.
      LinearLayout _layoutRoot = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(ResourceIds.Layout2.layout_dlg, null);
      this.setView(_layoutRoot);
      ListView listView = (ListView) _layoutRoot.findViewById(android.R.id.list);

      if(FileTypes.FeatureFlags.isEnabledForMode()) {
    	  listView.setBackgroundColor(Color.WHITE);
      }

      // The labels are copied into a list for the adapter. The array must not be null, because
      // Collections.addAll reads its length.
      List<String> commentMenuItems = new ArrayList();
      Collections.<String>addAll(commentMenuItems, this.items);
      this.setTitle(this.titleResId);

      final MemoDeleteDialog.ItemAdapter adapter = new MemoDeleteDialog.ItemAdapter(this.getContext(), commentMenuItems);
      listView.setAdapter(adapter);

      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


         @Override
         public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DebugGuards.guardSave();

            // getItemAtPosition returns the adapter's getItem, which is the label text. Matching
            // is done on text, so labels must equal the resource strings apart from case.
            String menuItem = (String) parent.getItemAtPosition(position);
            if(menuItem.equalsIgnoreCase(MemoDeleteDialog.this.context.getString(ResourceIds.StringIds.memo_delete_current))) {
            	EvTaskManager.getInstance().deleteCurrentMemo();
            } else if(menuItem.equalsIgnoreCase(MemoDeleteDialog.this.context.getString(ResourceIds.StringIds.memo_delete_all))) {
            	EvTaskManager.getInstance().deleteAllMemos();
            }
            else if(menuItem.equalsIgnoreCase(MemoDeleteDialog.this.context.getString(ResourceIds.StringIds.memo_delete_current)))
            {
            	EvTaskManager.getInstance().deleteCurrentMemo();
            }
            else if(menuItem.equalsIgnoreCase(MemoDeleteDialog.this.context.getString(ResourceIds.StringIds.memo_delete_current_slide)))
            {
            	EvTaskManager.getInstance().deleteCurrentSlideMemos();
            }
            else if(menuItem.equalsIgnoreCase(MemoDeleteDialog.this.context.getString(ResourceIds.StringIds.memo_delete_all))){
            	EvTaskManager.getInstance().deleteAllMemos();
            }

            MemoDeleteDialog.this.dismiss();
         }
      });
      this.setCancelable(true);
      this.setCanceledOnTouchOutside(true);

        // If owner.listeners is null, the dialog is never registered and dismiss also skips
        // removal.
        if (owner.listeners != null)
            owner.listeners.addListener(this);
   }
    @Override
    public void dismiss() {
        // This also runs when the dialog is cancelled by back or an outside touch, because
        // Dialog.cancel ends in dismiss. The owner therefore stops forwarding configuration
        // changes to a closed dialog.
        super.dismiss();

        if (owner.listeners != null)
            owner.listeners.removeListener(this);
    }

   @Override
   public void onConfigurationChanged(Configuration config) {

   }

   /**
    * Adapter over the label list. It keeps the list it is given without copying, so changes to
    * that list appear on the next redraw.
    */
   class ItemAdapter extends BaseAdapter {
      private List<String> items = new ArrayList();
      private LayoutInflater inflater;
      public ItemAdapter(Context context,List<String> items) {
         this.inflater = LayoutInflater.from(context);
         this.items = items;

         for(int i = 0; i < this.items.size(); i++){
         }
      }

      @Override
      public int getCount() {
         return this.items.size();
      }

      @Override
      public Object getItem(int position) {
         // For an empty list this returns null instead of throwing. A position out of range on a
         // non-empty list still throws from List.get.
         if (this.items.size() == 0) {
            return null;
         } else {
            return this.items.get(position);
         }
      }

      @Override
      public long getItemId(int position) {
         return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         View v = convertView;
         // A fresh row is inflated and its TextView is cached in a ViewHolder tag. A recycled row
         // reads the holder from its tag and only rewrites the text.
         if (convertView == null) {
            v = this.inflater.inflate(ResourceIds.Layout2.layout_item, null);
            MemoDeleteDialog.ViewHolder holder = new MemoDeleteDialog.ViewHolder();
            holder.text = (TextView) v.findViewById(ResourceIds.Id.txt);
            holder.text.setText((String)this.getItem(position));

           // The white dark-theme colour is set only when a row is first inflated; recycled rows
           // keep the colour they were created with.
           if(DisplayUtils.isDarkTheme(MemoDeleteDialog.this.context) == true)
              holder.text.setTextColor(Color.WHITE);

            v.setTag(holder);
         } else {
            MemoDeleteDialog.ViewHolder holder = (MemoDeleteDialog.ViewHolder)v.getTag();
            holder.text.setText((String)this.getItem(position));
         }

         return v;
      }
   }

   class ViewHolder {
      TextView text;
   }
}
