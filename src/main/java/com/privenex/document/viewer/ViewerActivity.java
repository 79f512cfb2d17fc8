/*
 * A viewer screen that sets its layout on creation and gives callers that layout's document
 * fragment as its controller, looking it up and caching it.
 */
package com.privenex.document.viewer;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.word.BaseWordActivity;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.ResourceIds;

public class ViewerActivity extends BaseWordActivity
{
    DocumentBaseFragment contentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.main_viewer_activity);
    }

    @Override
    public final DocumentBaseFragment getController()
    {
        // If the lookup finds nothing, the field stays null and the next call searches again, so
        // call this only after onCreate sets the content view.
        if (contentFragment == null)
        {
            contentFragment = (DocumentBaseFragment)getFragmentManager().findFragmentById(Id.fragment);
        }
        return contentFragment;
    }
}
