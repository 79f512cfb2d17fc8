/*
 * Runnable that, when run, asks OfficeUtil to refresh the fragment's evBaseView, and does nothing
 * if that view is null at the time.
 */
package com.privenex.document.word;

import com.privenex.office.util.OfficeUtil;

final class ViewUpdateRunnable implements Runnable
{
    final WordViewFragment fragment;

    ViewUpdateRunnable(WordViewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        if(fragment.evBaseView != null)
        {
            OfficeUtil.updateView( fragment.evBaseView );
        }
    }
}
