/*
 * Builds an inline context popup's items and anchor position from the engine's current caret mode
 * and the selected object's type. buildItems reads caretMode and the statusOp/statusOpEx bit masks
 * from EventLogger's op info and adds item ids. canShow works out an anchor rectangle and passes
 * it to updateAnchorRect, whose result decides whether the popup appears. Both methods test their
 * branches in the same order: caret modes 1, 2 and 4, then object type 2, then mode 6. A
 * SelectionActionHandler is installed as the sub-popup, and prepare is empty here so subclasses
 * can add setup.
 */
package com.privenex.polarisoffice6.common.gesture;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.handle.CaretHandleInfo;
import com.privenex.office.docview.handle.DocViewModel;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class CaretController extends InlineContextPopup {
    public CaretController( EvBaseViewerFragment fragment, View v ) {
        super( fragment, v );
        // The sub-popup is given this controller as its parent popup.
        subPopup = new SelectionActionHandler( fragment, this );
    }
    @Override
    protected void prepare() {
        // do nothing
    }
    @Override
    public boolean canDisplay() {
        return true;
    }
    @Override
    protected void buildItems() {
        // caretMode picks the branch below, and statusOp and statusOpEx are bit masks tested for
        // individual items.
        int       nOpProcess    = EventLogger.getInstance().getOpInfo().caretMode;
        int       nOpStatusInfo = EventLogger.getInstance().getOpInfo().statusOp;
        int       nOpStatusInfoEx = EventLogger.getInstance().getOpInfo().statusOpEx;

        // In modes 1 and 4 and for object type 2, item 1 is offered only when bit 0x400000 of
        // statusOp is set.
        if ( nOpProcess == 1 ) {
            if( (nOpStatusInfo & 0x400000) != 0 )
                addItem( 1 );
            return;
        } else if ( nOpProcess == 2 ) {
            // In FIND action mode, mode 2 offers item 1 without checking the status bit.
            if (docEditor.getActionMode() == OfficeConstants.ActionMode2.FIND) {
                addItem( 1 );
                return;
            }
            if( (nOpStatusInfo & 0x400000) != 0 )
                addItem( 1 );
            return;
        } else if ( nOpProcess == 4 ) {
            if( (nOpStatusInfo & 0x400000) != 0 )
                addItem( 1 );
            return;
        } else if (docController.getObjectType() == 2) {
            if( (nOpStatusInfo & 0x400000) != 0 )
                addItem( 1 );
            return;
        } else if ( nOpProcess == 6 ) {
            // Object types 128 and 144 get no items and leave ready unchanged.
            int type = docController.getObjectType();
            if( type != 128 &&
                    type != 144 ){
                boolean ungroupEnable = true;
                if(type == 113){
                    // Item 16 needs bit 0x400 set in statusOp and bit 0 clear in statusOpEx. For
                    // example, statusOp 0x400 with statusOpEx 0 adds it, but statusOpEx 1 does
                    // not.
                    if( (nOpStatusInfo & 0x400) != 0 && (nOpStatusInfoEx & 1) != 1 )
                        addItem( 16 );

                    if (type == 113) {
                        // a group holding an object of type 14 or 6 gets no item 1
                        int nCount = docController.getObjectList().count;
                        // The scan stops at the first member of type 14 or 6.
                        for( int i = 0 ; i < nCount ; ++i )
                        {
                            int nType = docController.getObjectList().items[i].objectType;
                            if( nType == 14 || nType == 6 ) {
                                ungroupEnable = false;
                                break;
                            }
                        }
                    }
                }

                // Types 14 and 6, and groups that contain them, never get item 1.
                if( type != 14 && type != 6 &&
                        ungroupEnable &&
                        (nOpStatusInfo & 0x400000) != 0 )
                    addItem( 1 );

                // For types other than 0 and 8, a read-only document clears ready. Type 17, and
                // type 10 with wrap type 1 and a shape y of 0, return first and keep ready as it
                // was.
                if( type != 0 && type != 8 )
                {
                    if( type == 17 )
                        return;
                    if( type == 10 && EvInterface.getInterface().IGetTextWrapType() == 1 && docController.getShapeInfo().y == 0 )
                        return;
                    if(docEditor.getDocInfo().readOnly)
                        ready = false;
                }
            }
        }
    }

    @Override
    protected final void openHyperlink() {
        HyperLinkBase.HLink currentInfo = HyperLinkBase.getInstance().getCurrentInfo();
        String url;

        // Nothing opens when there is no current info or the entry is not a link.
        if(currentInfo != null && currentInfo.isLink) {
            url = currentInfo.url;

            if(url.startsWith("HTTP") || url.startsWith("Http")) {
                url = url.replaceFirst("H(TTP|ttp)", "http");
            }

            HyperLinkBase.getInstance().open( activity, url );
        }
    }

    @Override
    protected boolean canShow() {
        int       nOpProcess  = EventLogger.getInstance().getOpInfo().caretMode;
        // Caret modes outside the branches below leave this false, so the popup stays hidden.
        boolean canShow = false;
        if ( nOpProcess == 1 ) {
            EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
            // The anchor is the caret's own box, and anchorMode becomes 1 only when
            // updateAnchorRect accepts it.
            if( updateAnchorRect(caretInfo.nX, caretInfo.nY, caretInfo.nX + caretInfo.nWidth, caretInfo.nY + caretInfo.nHeight ) ) {
                canShow = true;
                anchorMode = 1;
            }

            // The caret info is handed to the controller only when its height is positive.
            if( caretInfo.nHeight > 0 ) {
                docController.setCaretInfo( caretInfo );
            }

            // The redraw area reaches 30 px either side of the caret x, 1 px above it and 50 px
            // below its bottom. For example, a caret at (100,200) with height 20 redraws
            // (70,199)-(130,270). This happens whether or not the popup shows.
            Rect r = new Rect(caretInfo.nX -30, caretInfo.nY -1, caretInfo.nX +30, caretInfo.nY +caretInfo.nHeight +50);
            anchorView.invalidate( r );
        } else if ( nOpProcess == 2 ) {
            // Modes 2 and 4 and object type 2 all anchor on the rectangle from the crop
            // anchorPoint to its startPoint.
            DocViewModel.CropInfo crop = docController.getObjectInfo();
            canShow = updateAnchorRect( crop.anchorPoint.x, crop.anchorPoint.y, crop.startPoint.x, crop.startPoint.y );
        } else if ( nOpProcess == 4 ) {
            DocViewModel.CropInfo crop = docController.getObjectInfo();
            canShow = updateAnchorRect( crop.anchorPoint.x, crop.anchorPoint.y, crop.startPoint.x, crop.startPoint.y );
        } else if (docController.getObjectType() == 2) {
            DocViewModel.CropInfo crop = docController.getObjectInfo();
            canShow = updateAnchorRect( crop.anchorPoint.x, crop.anchorPoint.y, crop.startPoint.x, crop.startPoint.y );
        } else if ( nOpProcess == 6 ) {
            DocViewModel.CropInfo crop = docController.getObjectInfo();

            Rect anchorRect = new Rect();
            // baseType 2 uses the resize handles and baseType 5 the multi-selection bounds. Any
            // other base type uses the crop points, or a zero-size point at the view centre when
            // no object type is set.
            if( crop.baseType == 2 ) {
                DocViewModel.ResizeHandles handle = docController.getShapeInfo();
                // handle.center serves as the north-west corner and handle.anchor as the
                // south-east corner. A non-zero mode is passed to rotatePoint as the rotation.
                if( handle.mode != 0 ) {
                    // bounding box of the rotated corners
                    PointF pivot = new PointF( (handle.center.x + handle.anchor.x) / 2.0F, (handle.center.y + handle.anchor.y) / 2.0F );

                    PointF nwPnt = new PointF ( handle.center.x, handle.center.y );
                    PointF neAnchorPnt;
                    PointF sePnt = new PointF ( handle.anchor.x, handle.anchor.y );
                    PointF swPnt = new PointF ( handle.center.x, handle.anchor.y );

                    neAnchorPnt = new PointF ( handle.anchor.x, handle.center.y );

                    // This point lies 55 px above the middle of the top edge. In the example above
                    // it is (50,-55) before rotation.
                    PointF centerPnt = new PointF ( (neAnchorPnt.x + nwPnt.x) / 2.0F, neAnchorPnt.y - 55.0F );
                    nwPnt = CaretHandleInfo.rotatePoint(nwPnt, pivot, handle.mode);
                    neAnchorPnt = CaretHandleInfo.rotatePoint(neAnchorPnt, pivot, handle.mode);
                    sePnt = CaretHandleInfo.rotatePoint(sePnt, pivot, handle.mode);
                    swPnt = CaretHandleInfo.rotatePoint(swPnt, pivot, handle.mode);
                    centerPnt = CaretHandleInfo.rotatePoint(centerPnt, pivot, handle.mode);

                    // The int casts truncate toward zero after the min and max over the four
                    // rotated corners.
                    int right = (int) Math.max( Math.max(nwPnt.x, neAnchorPnt.x), Math.max(sePnt.x, swPnt.x));
                    int left = (int) Math.min( Math.min(nwPnt.x, neAnchorPnt.x), Math.min(sePnt.x, swPnt.x));
                    int bottom = (int) Math.max( Math.max(nwPnt.y, neAnchorPnt.y), Math.max(sePnt.y, swPnt.y));
                    int top = (int) Math.min( Math.min(nwPnt.y, neAnchorPnt.y), Math.min(sePnt.y, swPnt.y));

                    // also take in the point 55 above the top edge
                    if(handle.y != 0) {
                        if( centerPnt.x > right )   right = (int)centerPnt.x;
                        if( centerPnt.y > bottom )   bottom = (int)centerPnt.y;
                        if( centerPnt.x < left )   left = (int)centerPnt.x;
                        if( centerPnt.y < top )   top = (int)centerPnt.y;
                    }

                    anchorRect.set( left, top, right, bottom );

                } else {
                    // Without rotation, a non-zero handle.y raises the top by 55 px. For example,
                    // a center y of 40 gives a top of -15.
                    if( handle.y != 0  )
                        anchorRect.set( handle.center.x, handle.center.y - 55, handle.anchor.x, handle.anchor.y );
                    else
                        anchorRect.set( handle.center.x, handle.center.y, handle.anchor.x, handle.anchor.y );
                }

                // anchorMode changes only on this baseType 2 path, and every other path leaves it
                // unchanged.
                if(handle.y != 0)
                    anchorMode = 2;
            }
            else if( crop.baseType == 5 ) {
                anchorRect.set(docController.getMultiSelectBounds());
            }
            else {
                if(docController.getObjectType() == 0) {
                    final int width = anchorView.getWidth();
                    final int height = anchorView.getHeight();
                    // For example, a 1080x1920 view anchors at the single point (540,960).
                    anchorRect.set(width / 2, height / 2, width / 2, height / 2);
                } else {
                    anchorRect.set(crop.anchorPoint.x, crop.anchorPoint.y, crop.startPoint.x, crop.startPoint.y);
                }
            }

            // The result of updateAnchorRect becomes the method's return value.
            canShow = updateAnchorRect( anchorRect.left, anchorRect.top, anchorRect.right, anchorRect.bottom );
        }
        return canShow;
    }
}
