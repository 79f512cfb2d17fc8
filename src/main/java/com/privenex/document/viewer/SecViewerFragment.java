/*
 * A document fragment that adds no behavior: its single override just forwards activity creation
 * to the parent.
 */
package com.privenex.document.viewer;

import android.os.Bundle;

import com.privenex.document.fragment.DocumentFragment;

public class SecViewerFragment extends DocumentFragment
{
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }
}
