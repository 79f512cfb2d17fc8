/*
 * Shows the PDF bookmark layout and handles back presses. If the bookmark fragment's editMode is
 * 2, back leaves edit mode through toggleEditMode; otherwise the activity handles back as usual.
 */
package com.privenex.document.pdf;

import android.os.Bundle;

import com.privenex.base.ColorActivity;
import com.privenex.polarisoffice6.ResourceIds;

public class PdfBookmarkActivity extends ColorActivity 
{   
	private PdfBookmarkFragment bookmarkFragment;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.pdf_tableofcontent_listview);
        
        // This lookup must follow setContentView, because the fragment is declared in that layout.
        bookmarkFragment = (PdfBookmarkFragment) this.getFragmentManager().findFragmentById(ResourceIds.Id.pdf_bookmark_fragment);
        
    }//end onCreate().
    
    @Override
    public void onBackPressed() {
    	if(bookmarkFragment != null && bookmarkFragment.editMode == 2)
    		bookmarkFragment.toggleEditMode();
    	else
    		super.onBackPressed();
    }
}//end class.
