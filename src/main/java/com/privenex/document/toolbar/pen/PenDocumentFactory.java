/*
 * Action bar factory for pen-enabled documents: each create method returns the concrete bar, menu
 * or overlay used for one document kind (word, slide, sheet, PDF, HWP or viewer). Helper bars
 * receive this manager along with their fragment or activity, while overlays and the PDF pop-up
 * get only the host. The constructors differ only in the host type handed to the superclass.
 */
package com.privenex.document.toolbar.pen;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.PenDrawActionBar;
import com.privenex.document.extension.actionbar.PenToolbarController;
import com.privenex.document.hwp.HwpActionBarHandler;
import com.privenex.document.hwp.HwpEditActionBar;
import com.privenex.document.pdf.PdfActionBar;
import com.privenex.document.pdf.PenPdfActionBar;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.pdf.PdfSearchBar;
import com.privenex.document.sheet.SheetActionBar;
import com.privenex.document.sheet.SheetActionBarHandler;
import com.privenex.document.sheet.SheetFindOptionsBar;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.document.slide.SlideActionBar;
import com.privenex.document.slide.SlideActivity;
import com.privenex.document.slide.SlideReplaceToolbar;
import com.privenex.document.slide.SlideShowActionBar;
import com.privenex.document.viewer.BaseViewerFragment;
import com.privenex.document.viewer.FileActionMenu;
import com.privenex.document.viewer.ReflowActionBar;
import com.privenex.document.viewer.ViewerActionBarCompact;
import com.privenex.document.viewer.ViewerFindActionBar;
import com.privenex.document.viewer.ViewerFragment;
import com.privenex.document.word.WordActionBar;
import com.privenex.document.word.WordActionBarBase;
import com.privenex.document.word.WordActionBarController;
import com.privenex.document.word.WordViewFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public final class PenDocumentFactory extends DocumentActionBarManager {

    /**
     * Slide and sheet hosts are activities and the others are fragments; each constructor forwards
     * only that host to the matching superclass constructor.
     */
    public PenDocumentFactory(SlideActivity activity, String filePath) {
        super(activity);
    }

    public PenDocumentFactory(SheetActivity2 activity, String filePath) {
        super(activity);
    }

    public PenDocumentFactory(PdfEditorFragment fragment, String filePath) {
        super(fragment);
    }

    public PenDocumentFactory(ViewerFragment fragment, String filePath) {
        super(fragment);
    }

    public PenDocumentFactory(BaseViewerFragment fragment, String filePath) {
        super(fragment);
    }

    @Override
    public WordActionBarBase createWordHelper(WordViewFragment wordFragment) {
        return new WordActionBar(wordFragment, this);
    }

    @Override
    public SlideActionBar createSlideHelper(SlideActivity activity) {
        return new SlideShowActionBar(activity, this);
    }

    @Override
    public SheetActionBarHandler createSheetHelper(SheetActivity2 activity) {
        return new SheetActionBar(activity, this);
    }

    @Override
    public PdfActionBar createPdfHelper(PdfEditorFragment fragment) {
        return new PenPdfActionBar(fragment, this);
    }

    /**
     * The parameter is fully qualified because the hwp package's WordViewFragment shares its
     * simple name with the imported word WordViewFragment.
     */
    @Override
    public HwpEditActionBar createHwpHelper(com.privenex.document.hwp.WordViewFragment fragment) {
        return new HwpActionBarHandler(fragment, this);
    }

    /**
     * Declared return types are supertypes, so callers see only ReflowActionBar and FileActionMenu
     * while the find and compact variants are built here.
     */
    @Override
    public ReflowActionBar createViewerHelper(ViewerFragment fragment) {
        return new ViewerFindActionBar(fragment, this);
    }

    @Override
    public FileActionMenu createFileMenuHelper(BaseViewerFragment fragment) {
        return new ViewerActionBarCompact(fragment, this);
    }

    /**
     * The PDF pen pop-up is a PenToolbarFactory, whose pop-up items come from
     * PenToolbarItemBuilder.
     */
    @Override
    public PenDrawActionBar createPopupHelper(PdfEditorFragment fragment) {
        return new PenToolbarFactory(fragment);
    }

    /**
     * Overlays from here down are built from the host alone, without this manager.
     */
    @Override
    public WordActionBarController createWordOverlay(EvBaseViewerFragment fragment) {
        return new WordActionBarController(fragment);
    }

    @Override
    public SlideReplaceToolbar createSlideOverlay(SlideActivity activity) {
        return new SlideReplaceToolbar(activity);
    }

    @Override
    public SheetFindOptionsBar createSheetOverlay(SheetActivity2 activity) {
        return new SheetFindOptionsBar(activity);
    }

    @Override
    public PdfSearchBar createPdfOverlay(PdfEditorFragment fragment) {
        return new PdfSearchBar(fragment);
    }

    /**
     * The base overlay is PenToolbar, whose constructor registers the pen, erase, lasso and
     * free-draw panning toolbar ids with the fragment.
     */
    @Override
    public PenToolbarController createBaseOverlay(DocumentBaseFragment fragment) {
        return new PenToolbar(fragment);
    }
    
}
