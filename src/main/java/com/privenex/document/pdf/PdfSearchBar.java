/*
 * Gives the shared find panel PDF-specific styling and two checkbox options whose checked states
 * mirror the FindReplaceManager singleton. The constructor replaces the backgrounds of the
 * buttons, header, footer and input field, and the option callbacks are forwarded unchanged to the
 * base handlers.
 */
package com.privenex.document.pdf;

import com.privenex.common.ItemListAdapter;
import com.privenex.common.ListItem;
import com.privenex.document.extension.actionbar.ActionBarPanel;
import com.privenex.e.search.FindReplaceManager;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.ResourceIds;

public final class PdfSearchBar extends ActionBarPanel {

    public PdfSearchBar( EvBaseViewerFragment host ) {
        super(host);
        
        // PDF 전용 추가 구성
        checkboxSelectorRes = ResourceIds.Drawable2.checkbox_selector_pdf;
        defaultButton.setBackgroundResource(ResourceIds.Drawable2.btn_default_selector_pdf);
        headerView.setBackgroundResource(ResourceIds.Drawable2.title_bg_pdf);
        footerView.setBackgroundResource(ResourceIds.Drawable2.title_bg_pdf);
        
        inputField.setBackgroundResource(ResourceIds.Drawable2.textfield_selector_pdf);
        // The left and right padding both come from the common text padding dimension; top and
        // bottom are set to zero.
        int padding= selectOptionButton.getResources().getDimensionPixelSize(ResourceIds.Dimen.common_text_left_padding);
        inputField.setPadding(padding, 0, padding, 0);
    }

    @Override
    public final void addOptionItems() {
        ListItem item1 = createOptionItem(matchCaseLabel,checkboxSelectorRes, checkboxItemType);
        if( !FindReplaceManager.getInstance().isMatchCase() ) {
            item1.checkedState = ItemListAdapter.CheckState.UNCHECKED;
        }
        else {
            item1.checkedState = ItemListAdapter.CheckState.CHECKED;
        }
        
        // The second checkbox is labelled wholeWordLabel but mirrors the manager's isMatchCells
        // setting.
        ListItem item02 = createOptionItem(wholeWordLabel,checkboxSelectorRes, checkboxItemType);
        if( !FindReplaceManager.getInstance().isMatchCells() ) {
            item02.checkedState = ItemListAdapter.CheckState.UNCHECKED;
        }
        else {
            item02.checkedState = ItemListAdapter.CheckState.CHECKED;
        }
        
        addOptionItem(item1);
        addOptionItem(item02);
    }

    @Override
    public final void onOptionSelected( int menuId ) {
        handleOptionSelected(menuId);
    }

    @Override
    public final void onOptionValueSelected( int menuId, int option ) {
        handleOptionValue(menuId, option);
    }

}
