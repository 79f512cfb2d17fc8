/*
 * Routes taps on the search option list back to the editor. It reads the tapped row's labelResId
 * from the popup's items, and for ids 9 through 14 it passes that id and the row view to
 * attachView; it ignores any other id.
 */
package com.privenex.document.text.control;

import android.view.View;
import android.widget.AdapterView;

final class OptionItemClickHandler implements AdapterView.OnItemClickListener
{
	final SearchOptionPopup popup;
	
	OptionItemClickHandler(SearchOptionPopup popup) {
		this.popup = popup;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        int eventId = popup.items.get(position).labelResId;
        
        switch(eventId)
        {
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                popup.editorContainer.attachView(eventId, v);
                break;
                
        }
        
    }
}
