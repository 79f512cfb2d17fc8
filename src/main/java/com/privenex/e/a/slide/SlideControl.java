/*
 * Slide editing and navigation requests are forwarded to the inherited evInterface engine. Copy,
 * cut, paste and move first fetch the engine's current slide page list and then pass it, with the
 * command and page arguments, to ISlideManage. Master and layout commands go through
 * ISetMasterLayoutFunc, and page changes go through IMovePage.
 */
package com.privenex.e.a.slide;

import com.privenex.office.evengine.EV;

public final class SlideControl extends SlideSettings
{
    
    @Override
    public final void copySlide(int pageNumber)
    {
        EV.PPTSLIDE_PAGE_LIST pptSlidePageList = null;
        pptSlidePageList = evInterface.EV().getPptslidePageList();
        // Each SlideCommand and SlideTarget constant is passed minus one. Unlike copySlides, the
        // range-end and target arguments are zero here.
        evInterface.ISlideManage(SlideSettings.SlideCommand.COPY - 1, pageNumber, SlideSettings.SlideTarget.CLIPBOARD - 1, 0, 0, pptSlidePageList);
    }

    @Override
    public final void cutSlide(int pageNumber)
    {
        EV.PPTSLIDE_PAGE_LIST pptSlidePageList = null;
        pptSlidePageList = evInterface.EV().getPptslidePageList();
        // This is the same call shape as copySlide, with CUT as the command.
        evInterface.ISlideManage(SlideSettings.SlideCommand.CUT - 1, pageNumber, SlideSettings.SlideTarget.CLIPBOARD - 1, 0, 0, pptSlidePageList);
    }

    @Override
    public final void insertSlide()
    {
        evInterface.IEditDocument(8, 3, null, 0);

    }

    @Override
    public final void moveSlideBefore(int nSrcPage, int nDstPage)
    {
        EV.PPTSLIDE_PAGE_LIST pptSlidePageList = null;
        pptSlidePageList = evInterface.EV().getPptslidePageList();
        // Here the POSITION target is used, and nDstPage fills the final position argument instead
        // of zero.
        evInterface.ISlideManage(SlideSettings.SlideCommand.MOVE_BEFORE - 1, nSrcPage, SlideSettings.SlideTarget.POSITION - 1, 0, nDstPage, pptSlidePageList);

        // show the destination page
        evInterface.IMovePage(6, nDstPage);
    }
    
    @Override
    public final void moveSlideAfter(int nSrcPage, int nDstPage)
    {
        EV.PPTSLIDE_PAGE_LIST pptSlidePageList = null;
        pptSlidePageList = evInterface.EV().getPptslidePageList();
        // This mirrors moveSlideBefore with MOVE_AFTER. The page shown afterwards is one past the
        // destination: moving after page 3 displays page 4.
        evInterface.ISlideManage(SlideCommand.MOVE_AFTER - 1, nSrcPage, SlideTarget.POSITION - 1, 0, nDstPage, pptSlidePageList);
        
        // show the page after the destination
        evInterface.IMovePage(6, nDstPage + 1);
    }
    
    @Override
    public final void setSlideHidden(int nPage, boolean isHide)
    {
        evInterface.ISetSlideHide(nPage, isHide);
    }

    @Override
    public final void moveToPage(int nPage)
    {
        // The engine call is skipped when the configured current page already equals nPage. For
        // example, selecting page 5 while on page 5 issues no IMovePage.
        if(evInterface.IGetConfig().nCurPage == nPage)
            return;
        
        evInterface.IMovePage(6, nPage);
    }

    @Override
    public final void moveToLastPage()
    {
        // The page total is passed as the page number, so a 12-page deck is moved to page 12.
        evInterface.IMovePage(6, evInterface.IGetConfig().nTotalPages);
    }
    
    @Override
    public final void copySlides(int sour_start, int sour_end, int target)
    {
        EV.PPTSLIDE_PAGE_LIST pptSlidePageList = null;
        pptSlidePageList = evInterface.EV().getPptslidePageList();
        // In this range form, sour_start and sour_end bound the slides, and target occupies the
        // final position argument.
        evInterface.ISlideManage(SlideSettings.SlideCommand.COPY - 1, sour_start, SlideSettings.SlideTarget.CLIPBOARD - 1, sour_end, target, pptSlidePageList);
    }

    @Override
    public final void cutSlides(int sour_start, int sour_end, int target)
    {
        EV.PPTSLIDE_PAGE_LIST pptSlidePageList = null;
        pptSlidePageList = evInterface.EV().getPptslidePageList();
        evInterface.ISlideManage(SlideCommand.CUT - 1, sour_start, SlideTarget.CLIPBOARD - 1, sour_end, target, pptSlidePageList);
    }

    @Override
    public final void pasteSlides(int sour_start, int sour_end, int target)
    {
        EV.PPTSLIDE_PAGE_LIST pptSlidePageList = null;
        pptSlidePageList = evInterface.EV().getPptslidePageList();
        // Paste also passes the CLIPBOARD target, with the same range and target layout as
        // copySlides.
        evInterface.ISlideManage(SlideSettings.SlideCommand.PASTE - 1, sour_start, SlideSettings.SlideTarget.CLIPBOARD - 1, sour_end, target, pptSlidePageList);
    }

    @Override
    public final void addMaster()
    {
        // Master and layout commands use the same minus-one offset, and only applyLayout passes a
        // nonzero second argument.
        evInterface.ISetMasterLayoutFunc(MasterLayoutCommand.ADD_MASTER - 1, 0);
    }

    @Override
    public final void addLayout()
    {
        evInterface.ISetMasterLayoutFunc(MasterLayoutCommand.ADD_LAYOUT - 1, 0);
    }

    @Override
    public final void removeLayout()
    {
        evInterface.ISetMasterLayoutFunc(MasterLayoutCommand.REMOVE_LAYOUT - 1, 0);
    }

    @Override
    public final void applyLayout(int nLayoutKind)
    {
        evInterface.ISetMasterLayoutFunc(MasterLayoutCommand.APPLY_LAYOUT - 1, nLayoutKind);
    }

    @Override
    public final boolean isFlagSet()
    {
        // This returns true only when flag 0 reads exactly 1; any other value yields false.
        return evInterface.IBrGetFlag(0) == 1 ? true : false;
    }

    @Override
    public final void deleteSlide()
    {
        evInterface.IEditDocument(5, 0, null, 0);

    }

    @Override
    public final boolean isLayoutUnused(int nLayoutKind, int nSetValue)
    {
        // The engine's used-layout check is inverted, so true means the layout is not in use.
        return !evInterface.IIsUsedLayoutPage(nLayoutKind, nSetValue);
    }
}
