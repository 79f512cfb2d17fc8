/*
 * Text editor fragment that replaces the parent's layout with its own and shows a watermark image
 * when the SDK reports one. It also turns off marked-area detection once the activity exists. Save
 * requests open SaveAsEditActivity, and the search-option and control popups it creates take this
 * fragment as their callback. The remaining overrides only delegate to the parent.
 */
package com.privenex.document.text.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.text.control.ControlPopup;
import com.privenex.document.text.control.ControlPopupImpl;
import com.privenex.document.text.control.SearchOptionPopup;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.print.PrintDispatcher;
import com.privenex.sdk.SdkManager;

public class SecTextEditorFragment extends TextEditorFragment {

    private PrintDispatcher textEngine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textEngine = PrintDispatcher.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // super.onCreateView is not called, so the parent's own inflation does not run for this
        // fragment.
        v = inflater.inflate(ResourceIds.Layout2.sec_te_textmain, container, false);

        /**
         * SDK 워터마크
         */
        if( SdkManager.getInstance().hasWaterMark() == true )
            v.findViewById(ResourceIds.Id.userWaterMarkImageView).setVisibility(View.VISIBLE);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated so that the parent's setup runs first and this
        // setting is applied last.
        editView.setDetectingMarkedArea(false);
    }

    @Override
    protected final Intent createSaveIntent() {
        return new Intent(getActivity(), SaveAsEditActivity.class);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public final void onOptionClick(int type, View checked) {
        super.onOptionClick(type, checked);
    }

    @Override
    protected final SearchOptionPopup createSearchOptionPopup(int title) {
        return new SearchOptionPopup(getActivity(), this, title);
    }

    @Override
    protected final ControlPopup createSubPopup(int type) {
        return new ControlPopupImpl(getActivity(), this, type);
    }
}
