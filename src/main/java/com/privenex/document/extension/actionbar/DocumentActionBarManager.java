/*
 * Builds and coordinates the action-bar helpers for one document host. Each host constructor fills
 * a different subset of the shared slots: handler (main bar), popup (search or find overlay),
 * drawer (highlight bar), contextBar (pen toolbar), popupBar (PDF pen bar) and dialog (page-move
 * or cell-reference field). Slots a host does not use stay null. Later callbacks, such as mode
 * changes, draw toggles, action commands and hide requests, go to whichever helpers exist and
 * mostly end in the superclass. The null checks on these slots are what let one class serve hosts
 * that lack some helpers.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.hwp.HwpEditActionBar;
import com.privenex.document.pdf.PdfActionBar;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.pdf.PdfPageMoveField;
import com.privenex.document.pdf.PdfSearchBar;
import com.privenex.document.sheet.SheetActionBarHandler;
import com.privenex.document.sheet.SheetFindOptionsBar;
import com.privenex.document.sheet.SheetHighlightActionBar;
import com.privenex.document.sheet.SheetPenActionBar;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.document.sheet.common.CellReferenceField;
import com.privenex.document.slide.SlideActionBar;
import com.privenex.document.slide.SlideActivity;
import com.privenex.document.slide.SlideHighlightToolbar;
import com.privenex.document.slide.SlidePageMoveBar;
import com.privenex.document.slide.SlidePenToolbar;
import com.privenex.document.slide.SlideReplaceToolbar;
import com.privenex.document.viewer.BaseViewerFragment;
import com.privenex.document.viewer.FileActionMenu;
import com.privenex.document.viewer.ReflowActionBar;
import com.privenex.document.viewer.ViewerFragment;
import com.privenex.document.word.PageMoveBar;
import com.privenex.document.word.WordActionBarController;
import com.privenex.document.word.WordEditActionBar;
import com.privenex.document.word.WordViewFragment;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.ole.OleViewerFragment;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.PermissionCheck;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkManager;
import com.privenex.sdk.SdkPermission;

public class DocumentActionBarManager extends ActionBarManager implements DocumentControllerProvider {
	/**
	 * Pen toolbar, set only by the Word, slide, sheet and HWP constructors. Slide and sheet assign
	 * their own subclasses of PenToolbarController.
	 */
	public PenToolbarController contextBar;
	/**
	 * PDF pen bar, assigned only by the PDF constructor. Every other host leaves it null, so the
	 * PDF-only branches below are skipped for them.
	 */
	PenDrawActionBar popupBar;

	/**
	 * The Word host is the only one that fills handler, popup, drawer, contextBar and dialog
	 * together.
	 */
	public DocumentActionBarManager(WordViewFragment host) {
		super(host);
		handler = createWordHelper(host);
		popup = createWordOverlay(host);
		drawer = new PenActionBarController(host);
		contextBar = createBaseOverlay(host);
		dialog = new PageMoveBar(host);
	}

	public DocumentActionBarManager(SlideActivity slideActivity) {
		super(slideActivity);
		handler = createSlideHelper(slideActivity);
		popup = createSlideOverlay(slideActivity);
		drawer = new SlideHighlightToolbar(slideActivity);
		contextBar = new SlidePenToolbar(slideActivity);
		dialog = new SlidePageMoveBar(slideActivity);
	}

	public DocumentActionBarManager(SheetActivity2 sheetActivty2) {
		super(sheetActivty2);
		handler = createSheetHelper(sheetActivty2);
		popup = createSheetOverlay(sheetActivty2);
		drawer = new SheetHighlightActionBar(sheetActivty2);
		contextBar = new SheetPenActionBar(sheetActivty2);
		dialog = new CellReferenceField(sheetActivty2);
	}

	/**
	 * The PDF host gets popupBar instead of drawer and contextBar.
	 */
	public DocumentActionBarManager(PdfEditorFragment pdfEditorFragment) {
		super(pdfEditorFragment);
		handler = createPdfHelper(pdfEditorFragment);
		popup = createPdfOverlay(pdfEditorFragment);
		popupBar = createPopupHelper(pdfEditorFragment);
		dialog = new PdfPageMoveField(pdfEditorFragment);
	}

	/**
	 * The HWP host reuses the Word overlay and pen toolbar but has no highlight drawer.
	 */
	public DocumentActionBarManager(com.privenex.document.hwp.WordViewFragment host) {
		super(host);
		handler = createHwpHelper(host);
		popup = createWordOverlay(host);
		contextBar = createBaseOverlay(host);
		dialog = new PageMoveBar(host);
	}

	/**
	 * Viewer hosts get only a handler, a search overlay and a page-move bar, so the pen branches
	 * below never run for them.
	 */
	public DocumentActionBarManager(ViewerFragment viewerFragment) {
		super(viewerFragment);
		handler = createViewerHelper(viewerFragment);
		popup = createWordOverlay(viewerFragment);
		dialog = new PageMoveBar(viewerFragment);
	}

	public DocumentActionBarManager(OleViewerFragment host) {
		super(host);
		// The handler is built directly here rather than through createViewerHelper, so overriding
		// that factory does not change this host.
		handler = new ReflowActionBar(host, this);
		popup = createWordOverlay(host);
		dialog = new PageMoveBar(host);
	}

	/**
	 * This host gets no popup, only a file-action handler and a page-move bar.
	 */
	public DocumentActionBarManager(BaseViewerFragment host) {
		super(host);
		handler = createFileMenuHelper(host);
		dialog = new PageMoveBar(host);
	}

	/**
	 * These constructors fill no helper slots themselves. The setupEditor overrides below, whose
	 * arguments match theirs, install the handler.
	 */
	public DocumentActionBarManager(ColorActivity activity, TitleBarController.ActionBarListener l, int layoutId) {
		super(activity, l, layoutId);
	}

	public DocumentActionBarManager(Activity activity, int layoutId) {
		super(activity, layoutId);
	}

	public DocumentActionBarManager(ColorActivity activity, TitleBarController.ActionBarListener l, int layoutId, ControlStyles.DocumentType docType) {
		super(activity, l, layoutId, docType);
	}

	public DocumentActionBarManager(Activity activity, TitleBarController.ActionBarListener l, int layoutId, ControlStyles.DocumentType docType) {
		super(activity, l, layoutId, docType);
	}

	@Override
	protected final void setupEditor(ColorActivity activity, TitleBarController.ActionBarListener l, int type) {
		// The handler is cast back to ActionBarItemFactory to attach the listener, because the
		// field's declared type lacks setListener.
		handler = new ActionBarItemFactory(activity, type);
		((ActionBarItemFactory)handler).setListener(l);
	}

	@Override
	protected final void setupEditor(Activity activity, int type) {
		handler = new ActionBarItemFactory(activity, type);
		((ActionBarItemFactory)handler).setListener(null);
	}

	@Override
	protected final void setupEditor(ColorActivity activity, TitleBarController.ActionBarListener l, int type, ControlStyles.DocumentType dt) {
		handler = new ActionBarItemFactory(activity, type, dt);
		((ActionBarItemFactory)handler).setListener(l);
	}

	@Override
	protected final void setupEditor(Activity activity, TitleBarController.ActionBarListener l, int type, ControlStyles.DocumentType dt) {
		handler = new ActionBarItemFactory(activity, type, dt);
		((ActionBarItemFactory)handler).setListener(l);
	}

	@Override
	public final void onModeChanged(int mode) {
		// Only mode 2 selects the small button layout. For example, mode 2 gives small = true, and
		// any other value gives full-size buttons.
		boolean small = mode == 2;
		if (popupBar != null) {
			popupBar.updateButtonWidths(small);
			// An open pen popup window is dismissed and the pen options are closed, so no floating
			// panel outlives the layout change.
			if (popupBar.popupWindow != null && popupBar.popupWindow.isShowing()) {
				popupBar.popupWindow.dismiss();
			}
			popupBar.hidePenOptions();
		}
		if (contextBar != null) {
			contextBar.resizeButtons(small);
			contextBar.hidePenOptions();
		}
		// The superclass runs last, after the pen bars have been resized.
		super.onModeChanged(mode);
	}

	@Override
	public final void onDrawItemToggled(int id, boolean on) {
		// Both draw buttons go through the permission gate before anything else happens.
		if (id == ResourceIds.Id.actionbar_draw1 || id == ResourceIds.Id.actionbar_draw2) {
			// On restricted devices the SDK permission check may block drawing
			if (PortingUtil.deviceType == PortingUtil.DeviceType.RESTRICTED) {
				SdkConfig config = SdkManager.getInstance().config;
				if (config != null && config.permissionCheck != null) {
					PermissionCheck permissionCheck = config.permissionCheck;
					int permission = SdkPermission.DRAW;
					// A denied check returns before any toolbar changes and before the superclass,
					// so the toggle has no effect.
					if (permissionCheck.isDenied()) {
						return;
					}
				}
			}
		}
		// The first draw button is handled here only when a PDF pen bar exists. This branch
		// returns without calling the superclass.
		if (id == ResourceIds.Id.actionbar_draw1 && popupBar != null) {
			baseFragment.onCommand(OfficeConstants.OfficeCommand.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, new Object[0]);

			if (on) {
				// new Handler() binds to the current thread's looper, so show2 runs on a later
				// pass, after this toggle finishes. The runnable checks popupBar again because the
				// field may change before it runs.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						if (popupBar != null) {
							popupBar.show2();
						}
					}
				});
				// Annotations are forced visible when drawing starts, so the user can see strokes
				// on the PDF.
				if (baseFragment instanceof PdfEditorFragment) {
					PdfEditorFragment fragment = (PdfEditorFragment) baseFragment;
					if (!fragment.annotShown) {
						fragment.toggleAnnotShow();
					}
				}
			} else {
				popupBar.hide();
			}
			return;
		}
		// Turning the pen toolbar on or off first hides the soft keyboard. Unlike the PDF branch,
		// this one falls through to the superclass.
		if (id == ResourceIds.Id.actionbar_draw2 && contextBar != null) {
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			baseFragment.onCommand(OfficeConstants.OfficeCommand.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, new Object[0]);
			if (on) {
				contextBar.showToolbar();
			} else {
				contextBar.hideToolbar();
			}
		}
		// Reached by the second draw button, by any other id, and by the first draw button when
		// there is no PDF pen bar.
		super.onDrawItemToggled(id, on);
	}

	@Override
	public final void onActionCommand(int what, Object... args) {
		switch (what) {
		case ActionCommands.Type.SET_PEN_MODE:
			// args[0] must be an Integer holding the pen mode.
			popupBar.setPenMode(((Integer)args[0]).intValue());
			return;
		case ActionCommands.Type.PEN_TOOLBAR_CONTROL:
			// args[0] must be a Boolean. When it is true, the pen toolbar is hidden before the
			// superclass also handles the command.
			if (contextBar != null && (Boolean)args[0]) {
				contextBar.hideToolbar();
			}
			super.onActionCommand(what, args);
			return;
		case ActionCommands.Type.SHOW_SLIDE_TOOLBAR:
			((SlideActionBar) handler).showToolbarAnimated();
			return;
		default:
			super.onActionCommand(what, args);
			return;
		}
	}

	@Override
	public final boolean isPopupShowing() {
		// A visible pen toolbar or PDF annotation strip counts as an open popup before the
		// superclass is asked.
		if (contextBar != null && contextBar.isToolbarShowing()) {
			return true;
		}
		if (popupBar != null && popupBar.annotationScrollView.getVisibility() == View.VISIBLE) {
			return true;
		}
		return super.isPopupShowing();
	}

	@Override
	public final void hideDrawer() {
		// The background command is sent on every call, even when nothing ends up closed.
		baseFragment.onCommand(OfficeConstants.OfficeCommand.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, new Object[0]);
		// At most one layer closes per call, in this order: pen toolbar, PDF pen bar, search
		// overlay, then the superclass. Each hide returns true when it closed something, and that
		// stops the chain.
		if (contextBar != null && contextBar.hideToolbar()) {
			return;
		}
		if (popupBar != null && popupBar.hide()) {
			return;
		}
		if (popup != null && popup.hide(false)) {
			// Popup was closed: drop the document listener and refresh the handler
			baseFragment.setDocListener(null);
			handler.refresh();
			return;
		}
		super.hideDrawer();
	}

	@Override
	public final void onActionRequested(int panel) {
		// The superclass handles the request first, and any pen toolbar state is cleaned up
		// afterwards.
		super.onActionRequested(panel);

		if (contextBar != null) {
			contextBar.cleanup();
		}
	}

	public final void refreshDocument() {
		if (drawer != null && drawer.isPenOptionsVisible()) {
			// Hide the pen options with a short delay, then restore the default delay
			drawer.hideDelay = 20;
			drawer.hidePenOptions();
			drawer.hideDelay = 200;
		}
		// The host switches into find mode before the overlay is shown and relaid out.
		baseFragment.setActionMode(OfficeConstants.ActionMode2.FIND);
		popup.show(true, false);
		((ActionBarPanel) popup).refreshLayout();
	}

	public final int getCurrentIndex() {
		// Valid only when handler is an ActionBarController, so it does not apply to hosts set up
		// through ActionBarItemFactory.
		return ((ActionBarController) handler).getDefaultMenuId();
	}

	@Override
	public final boolean isDialogShowing() {
		return handler.isDialogShowing();
	}

	@Override
	public final ActionBarController getDocumentController() {
		// Returns the same handler object, cast, so callers share the state of the main bar.
		return (ActionBarController) handler;
	}

	/**
	 * Protected factory so a subclass can substitute the Word handler. Each handler factory
	 * receives this manager as well as the host.
	 */
	protected WordEditActionBar createWordHelper(WordViewFragment host) {
		return new WordEditActionBar(host, this);
	}

	protected SlideActionBar createSlideHelper(SlideActivity slideActivity) {
		return new SlideActionBar(slideActivity, this);
	}

	protected SheetActionBarHandler createSheetHelper(SheetActivity2 sheetActivty2) {
		return new SheetActionBarHandler(sheetActivty2, this);
	}

	protected PdfActionBar createPdfHelper(PdfEditorFragment pdfEditorFragment) {
		return new PdfActionBar(pdfEditorFragment, this);
	}

	protected HwpEditActionBar createHwpHelper(com.privenex.document.hwp.WordViewFragment host) {
		return new HwpEditActionBar(host, this);
	}

	protected ReflowActionBar createViewerHelper(ViewerFragment viewerFragment) {
		return  new ReflowActionBar(viewerFragment, this);
	}

	protected FileActionMenu createFileMenuHelper(BaseViewerFragment fragment) {
		return new FileActionMenu(fragment, this);
	}

	/**
	 * The PDF pen bar receives only the fragment, not this manager.
	 */
	protected PenDrawActionBar createPopupHelper(PdfEditorFragment pdfEditorFragment) {
		return new PenDrawActionBar(pdfEditorFragment);
	}

	/**
	 * Shared search overlay for the Word, HWP, viewer and OLE constructors.
	 */
	protected WordActionBarController createWordOverlay(EvBaseViewerFragment fragment) {
		return new WordActionBarController(fragment);
	}

	protected SlideReplaceToolbar createSlideOverlay(SlideActivity slideActivity) {
		return new SlideReplaceToolbar(slideActivity);
	}

	protected SheetFindOptionsBar createSheetOverlay(SheetActivity2 sheetActivty2) {
		return new SheetFindOptionsBar(sheetActivty2);
	}

	protected PdfSearchBar createPdfOverlay(PdfEditorFragment pdfEditorFragment) {
		return new PdfSearchBar(pdfEditorFragment);
	}

	/**
	 * Default pen toolbar used by both the Word and HWP constructors.
	 */
	protected PenToolbarController createBaseOverlay(DocumentBaseFragment host) {
		return new PenToolbarController(host);
	}
}
