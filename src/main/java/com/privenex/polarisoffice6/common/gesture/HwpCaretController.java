/*
 * Builds the context menu for a word-processor view, deferring to DocumentMenu's canDisplay and
 * buildItems while a document function is active. Otherwise it reads the caret mode and the
 * nStatusOP/nStatusOPEx masks straight from the engine's BWP op info and adds item ids by mode and
 * object type. Item 4 also depends on the fragment's caption support. An EditorMenu is installed
 * as the sub-popup. When the menu is hidden, it clears the frame set, selects all and refreshes.
 */
package com.privenex.polarisoffice6.common.gesture;

import android.view.View;

import com.privenex.document.hwp.WordViewFragment;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class HwpCaretController extends DocumentMenu {

    private WordViewFragment    hwpDoc;

    public HwpCaretController( EvBaseViewerFragment fragment, View v ) {
        super( fragment, v );
        subPopup = new EditorMenu( fragment, this );
        // The cast throws ClassCastException for any fragment that is not a WordViewFragment, and
        // hwpDoc is used for the caption checks.
        hwpDoc = (WordViewFragment)fragment;
    }

    @Override
    public final boolean canDisplay()
    {
        if(docEditor.isDocFunctionActive()) {
            return super.canDisplay();
        }

        // Outside FIND, pen or edit mode hides the menu and clears forceUpdate.
        if ( docEditor.getActionMode() != OfficeConstants.ActionMode2.FIND && docEditor.isPenOrEditMode() ) {
            forceUpdate = false;
            return false;
        }
        return true;
    }

    @Override
    protected final void buildItems() {

        if(docEditor.isDocFunctionActive()) {
            super.buildItems();
            return;
        }

        EV.BWP_OP_INFO cfInfo  = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        int       nOpProcess = cfInfo.nCaretMode;

        if ( nOpProcess == 1 ) {
            // Item 16 uses the same rule as in CaretController: bit 0x400 of nStatusOP set and bit
            // 0 of nStatusOPEx clear.
            if( (cfInfo.nStatusOP & 0x400) != 0 && (cfInfo.nStatusOPEx & 1) != 1 )
                addItem( 16 );
            if( (cfInfo.nStatusOP & 0x800000) != 0 )
                addItem( 2 );
            if( (cfInfo.nStatusOP & 0x400000) != 0 )
                addItem( 1 );
            if( (cfInfo.nStatusOP & 0x200) != 0 && hwpDoc.supportsCaptionMode() )
                addItem( 4 );
            return;
        } else if ( nOpProcess == 2 ) {
            // In FIND mode, item 1 is unconditional while items 2 and 4 keep their bit tests.
            // Outside FIND, items 2 and 1 are both unconditional.
            if (docEditor.getActionMode() == OfficeConstants.ActionMode2.FIND) {
                if(!docEditor.isDocFunctionActive())
                    if( (cfInfo.nStatusOP & 0x800000) != 0 )
                        addItem( 2 );
                addItem( 1 );
                if(!docEditor.isDocFunctionActive())
                    if( (cfInfo.nStatusOP & 0x200) != 0 && hwpDoc.supportsCaptionMode() )
                        addItem( 4 );
            } else {
                if( (cfInfo.nStatusOP & 0x400) != 0 && (cfInfo.nStatusOPEx & 1) != 1 )
                    addItem( 16 );
                addItem( 2 );
                addItem( 1 );
                if( (cfInfo.nStatusOP & 0x200) != 0 && hwpDoc.supportsCaptionMode() )
                    addItem( 4 );
            }
            return;
        } else if ( nOpProcess == 4 ) {
            if( (cfInfo.nStatusOP & 0x800000) != 0 )
                addItem( 2 );
            if( (cfInfo.nStatusOP & 0x400000) != 0 )
                addItem( 1 );
            // Item 3 is always added in mode 4 and for object type 2, after the other items.
            addItem( 3 );
            return;
        } else if (docController.getObjectType() == 2) {
            if( (cfInfo.nStatusOP & 0x800000) != 0 )
                addItem( 2 );
            if( (cfInfo.nStatusOP & 0x400000) != 0 )
                addItem( 1 );
            if( hwpDoc.supportsCaptionMode() )
                addItem( 4 );
            addItem( 3 );
            return;
        } else if ( nOpProcess == 6 ) {
            int type = docController.getObjectType();

            // When the engine reports a caret (bCaret 1) in mode 6, only the caption item 4 can be
            // added.
            if( EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
                if( hwpDoc.supportsCaptionMode() ) {
                    addItem( 4 );
                }
                return;
            }

            boolean ungroupEnable = true;
            // The item 16 check applies only to types 0, 6 and 113.
            if( type == 0 || type == 6 || type == 113 ) {
                if( (cfInfo.nStatusOP & 0x400) != 0 && (cfInfo.nStatusOPEx & 1) != 1 )
                    addItem( 16 );

                // a group holding an object of type 14 or 19 gets no items 1 and 2
                if (type == 113) {
                    // The scan stops at the first member of type 14 or 19, which blocks items 2
                    // and 1 for the whole group.
                    int nCount = docController.getObjectList().count;
                    for( int i = 0 ; i < nCount ; ++i ) {
                        int nType = docController.getObjectList().items[i].objectType;
                        if( nType == 14 || nType == 19 ) {
                            ungroupEnable = false;
                            break;
                        }
                    }
                }
            }

            // Types 14 and 19 themselves get neither items 2 and 1 nor the caption item.
            if( type != 14 && type != 19 ) {
                if( ungroupEnable ) {
                    if( (cfInfo.nStatusOP & 0x800000) != 0 )
                        addItem( 2 );
                    if( (cfInfo.nStatusOP & 0x400000) != 0 )
                        addItem( 1 );
                }

                // The caption item also needs a non-null anchorView, a type other than 6, 15, 9 or
                // 96, and bit 0x200 set.
                if( hwpDoc.supportsCaptionMode() && anchorView != null
                        && type != 6 && type != 15 && type != 9 && type != 96
                        && (cfInfo.nStatusOP & 0x200) != 0 )
                    addItem( 4 );
            }

            // Item 3 is added for every mode 6 type except 0.
            if( type != 0 )
                addItem( 3 );

            // The read-only rule matches CaretController, and the type 17 and wrapped type 10
            // cases return before ready is touched.
            if( type != 0 && type != 8 ) {
                if( type == 17 )
                    return;
                if( type == 10 && EvInterface.getInterface().IGetTextWrapType() == 1 && docController.getShapeInfo().y == 0 )
                    return;
                if( docEditor.getDocInfo().readOnly ) {
                    ready = false;
                }
            }
        }
    }

    @Override
    protected final void releaseInputFocus() {
        // Key input is re-enabled only when the view has an input handler.
        if(docEditor.evBaseView.getInputOnKeyProc() != null)
            docEditor.evBaseView.getInputOnKeyProc().setInputEnabled( true, true );
    }

    @Override
    protected final void onHidden() {
        // The refresh comes last so the redraw follows the engine's cleared frame set and new
        // select-all state.
        EvInterface.getInterface().IClearFrameSet();
        EvInterface.getInterface().ISelectAll();
        refresh();
    }
}
