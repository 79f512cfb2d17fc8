/*
 * Handles a tap on an option list row: it clears the row's selection highlight, passes the
 * position to the panel, then refreshes the adapter.
 */
package com.privenex.document.extension.actionbar;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.common.ItemListAdapter;
import com.privenex.util.DisplayUtils;

final class OptionItemClickListener implements AdapterView.OnItemClickListener {
    final ActionBarPanel panel;
    final ItemListAdapter adapter;
    
    OptionItemClickListener(ActionBarPanel panel, ItemListAdapter adapter){
        super();
        this.panel = panel;
        this.adapter = adapter;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
        DisplayUtils.hideSelection(view);
        
        this.panel.onItemClicked(position);
        
        // The refresh is posted so it runs after the panel has handled the click and the current
        // event has finished, letting the list redraw with the updated state.
        view.post(new Runnable(){
            @Override
            public final void run() {
                OptionItemClickListener.this.adapter.notifyDataSetChanged();
            }
        });
    }
}
