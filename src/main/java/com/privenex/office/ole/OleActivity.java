/*
 * Hosts a word-document activity with an OLE layout, and exposes the fragment that layout declares
 * as its controller, looked up lazily.
 */
package com.privenex.office.ole;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.word.BaseWordActivity;
import com.privenex.polarisoffice6.ResourceIds;

/** < OLE Activity 생성. */
public class OleActivity extends BaseWordActivity
{
    DocumentBaseFragment fragment;
 
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.main_ole_activity);
    }
    
    @Override
    public final DocumentBaseFragment getController() 
    {
        if (null == fragment)
        {
            // Only a non-null result is cached. Until the fragment is attached this returns null
            // and retries on the next call.
            fragment = (DocumentBaseFragment)getFragmentManager().findFragmentById(ResourceIds.Id.fragment);
        }
        return fragment;
    }
}
