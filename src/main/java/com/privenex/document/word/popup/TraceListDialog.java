/*
 * Shows a list dialog of tracked-change actions for a viewer fragment. Each caller label becomes a
 * row through ItemAdapter. A tap compares the label, ignoring case, with four word_trace_* strings
 * and calls RevisionManager.processRevision to apply or cancel the current change or all changes,
 * then closes the dialog. The dialog adds itself to the owner's listeners while open and removes
 * itself in dismiss.
 */
package com.privenex.document.word.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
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
import com.privenex.share.comment.review.RevisionManager;
import com.privenex.share.comment.review.RevisionManager.MarkupType;
import com.privenex.share.comment.review.RevisionManager.RevisionKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TraceListDialog extends AlertDialog implements ConfigurationChangeListener {
  
   int titleResId = 0;
   String[] items = null;
   Context context;
   ListView listView;
   private EvBaseViewerFragment owner;

   public TraceListDialog(EvBaseViewerFragment _owner, int titleId, String[] _items) {
      super(_owner.getActivity());
      this.owner = _owner;
      this.context = _owner.getActivity();
      this.titleResId = titleId;
      this.items = _items;

      DebugGuards.guardSave();

      LinearLayout _layoutRoot = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(ResourceIds.Layout2.layout_dlg, null);
      this.setView(_layoutRoot);
      // The layout must hold a view with android.R.id.list; otherwise listView is null and
      // setAdapter throws.
      listView = (ListView) _layoutRoot.findViewById(android.R.id.list);

      List<String> commentMenuItems = new ArrayList();
      // The array must not be null, because Collections.addAll reads its length.
      Collections.<String>addAll(commentMenuItems, this.items);
      this.setTitle(this.titleResId);

      final TraceListDialog.ItemAdapter adapter = new TraceListDialog.ItemAdapter(this.getContext(), commentMenuItems);
      listView.setAdapter(adapter);

      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


         @Override
         public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DebugGuards.guardSave();

            // The label text is what gets matched, so labels must equal the resource strings apart
            // from case; any other label only closes the dialog.
            String menuItem = (String) parent.getItemAtPosition(position);
            // Each action pairs a RevisionKind with a MarkupType of the same scope: actions on the
            // current change use CURRENT, and actions on all changes use ALL.
            if(menuItem.equalsIgnoreCase(TraceListDialog.this.context.getString(ResourceIds.StringIds.word_trace_current_apply))) {
               RevisionManager.getInstance().processRevision(RevisionKind.APPLY_CURRENT, MarkupType.CURRENT);            
            } else if(menuItem.equalsIgnoreCase(TraceListDialog.this.context.getString(ResourceIds.StringIds.word_trace_all_apply))) {
               RevisionManager.getInstance().processRevision(RevisionKind.APPLY_ALL, MarkupType.ALL);
            }else if(menuItem.equalsIgnoreCase(TraceListDialog.this.context.getString(ResourceIds.StringIds.word_trace_current_cancle))) {
               RevisionManager.getInstance().processRevision(RevisionKind.CANCEL_CURRENT, MarkupType.CURRENT);

            }else if(menuItem.equalsIgnoreCase(TraceListDialog.this.context.getString(ResourceIds.StringIds.word_trace_all_cancle))) {
               RevisionManager.getInstance().processRevision(RevisionKind.CANCEL_ALL, MarkupType.ALL);

            }
            TraceListDialog.this.dismiss();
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
        // Dialog.cancel ends in dismiss.
        super.dismiss();

        if (owner.listeners != null)
            owner.listeners.removeListener(this);
    }

   @Override
   public void onConfigurationChanged(Configuration arg0) {

   }

   /**
    * Adapter over the caller's label list, kept without copying.
    */
   class ItemAdapter extends BaseAdapter {
      private List<String> items = new ArrayList();
      private LayoutInflater inflater;
      public ItemAdapter(Context context,List<String> items) {
         this.inflater = LayoutInflater.from(context);
         this.items = items;

         for(int i=0; i < this.items.size(); i++) {
         }    	  
      }

      @Override
      public int getCount() {
         return this.items.size();
      }

      @Override
      public Object getItem(int position) {
         // For an empty list this returns null. An out-of-range position on a non-empty list still
         // throws from List.get.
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
         // The holder caches the row's TextView on first inflation, and recycled rows only get new
         // text. Text colour here comes from the row layout alone.
         if (convertView == null) {
            v = this.inflater.inflate(ResourceIds.Layout2.layout_item, null);
            TraceListDialog.ViewHolder holder = new TraceListDialog.ViewHolder();
            holder.text = (TextView) v.findViewById(ResourceIds.Id.txt);
            holder.text.setText((String)this.getItem(position));
            v.setTag(holder);
         } else {
            TraceListDialog.ViewHolder holder = (TraceListDialog.ViewHolder)v.getTag();
            holder.text.setText((String)this.getItem(position));
         }

         return v;
      }


   }

   class ViewHolder {
      TextView text;


   }
}
