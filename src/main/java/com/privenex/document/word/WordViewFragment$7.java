package com.privenex.document.word;

import com.privenex.office.util.OfficeUtil;

final class WordViewFragment$7 implements Runnable
{
    final WordViewFragment fragment;

    WordViewFragment$7(WordViewFragment fragment)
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
