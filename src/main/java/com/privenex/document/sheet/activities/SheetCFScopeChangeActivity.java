/*
 * Hosts a sheet surface on which a conditional-format rule's scope is changed, then hands the
 * result back to the activity that started it. onCreate builds the surface, gesture handler,
 * action bar and hidden tab bar, registers this activity with the imported SheetOperations as tile
 * provider and editor actions, and sizes the engine screen once layout is done. The engine then
 * calls getTile and fillTileData to paint the surface, setPageBreaks to pass scope data to it, and
 * setFileName to record the scope string. onMenuCommand returns the item position and scope with
 * RESULT_OK, while back press returns no result.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles.DocumentType;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.document.sheet.SheetSurfaceGesture;
import com.privenex.document.sheet.surfaceviews.SheetCFScopeChangeSurfaceView;
import com.privenex.document.sheet.tab.SheetTabBarDefault;
import com.privenex.engine.EngineCallbacks;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.e.a.sheet.SheetOperations;
import com.privenex.office.docview.gesture.GestureConstants;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.DisplayUtils;

public class SheetCFScopeChangeActivity extends ColorActivity
								implements TitleBarController.ActionBarListener, EngineCallbacks.TileProvider, EngineCallbacks.EditorActions {

	/**
	 * Read by the tile, redraw and scope callbacks, so it must be set in onCreate before the
	 * engine is told to draw.
	 */
	SheetCFScopeChangeSurfaceView surfaceView;
	private GestureConstants gesture;
	private SheetTabBarDefault tabBar = null;
	/**
	 * Taken from the intent and sent back unchanged, so the caller can tell which rule the result
	 * belongs to.
	 */
	private int selectedItemPos;
	/**
	 * Stays null unless the intent gave a non-empty scope or onScopeChanged runs. Whatever it
	 * holds is returned as CFRuleManageChangeScope, null included.
	 */
	private String startScope = null;
	/**
	 * Sheet index when the screen opened, compared on back press to see whether the user moved to
	 * another sheet.
	 */
	private int startSheetIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayUtils.init();
		setContentView(R.layout.sheet_conditional_format_scope_change);
		
		// The cast needs the sheet_image view in this layout to be a
		// SheetCFScopeChangeSurfaceView.
		surfaceView = (SheetCFScopeChangeSurfaceView) findViewById(R.id.sheet_image);
		gesture = new SheetSurfaceGesture(this, surfaceView);

		actionBarHelper = new DocumentActionBarManager(this, this,
				ActionBarConstants.ActionBarKind.SHEET_CF_SCOPE_CHANGE, DocumentType.eSheet);
		actionBarHelper.show();
		
		// onDestroy makes the same call with null as the first argument, so the registration here
		// lasts for this activity's lifetime.
		SheetOperations.getInstance().setCallbacks(this, this, null);
		// Posting waits until the view is laid out. Before layout, getWidth and getHeight both
		// return 0.
		surfaceView.post ( new Runnable() {
			public void run () {
				EvInterface.getInterface().IChangeScreen(
						1, surfaceView.getWidth(), surfaceView.getHeight(), 0);
			}
		} );
		
		// Throws if the intent has no extras at all. A missing key reads as 0.
		selectedItemPos = getIntent().getExtras().getInt("CFRuleManageSelectedItemPos");
		String strSheetId = getIntent().getStringExtra("CFRuleManageStartScope");
		// isEmpty is true for both null and "". In that case the format SheetOperations is only
		// enabled and startScope stays null.
		if(TextUtils.isEmpty(strSheetId)){
			com.privenex.chart.format.SheetOperations.getInstance().setEnabled(true);
		}else{
			com.privenex.chart.format.SheetOperations.getInstance().setSheetName(strSheetId);
			startScope = strSheetId;
		}
		// Read after the sheet name is applied, so it is the index the screen starts on.
		startSheetIndex = SheetOperations.getInstance().getCurrentSheetIndex();
		
		if ( tabBar == null ) {
			tabBar = new SheetTabBarDefault( this, surfaceView );
		}
		// The tab bar is kept only so fillTileData can reload it. It is never shown here.
		tabBar.setTabsVisible(false);
	}

	@Override
	public void onDestroy() {
		// The format SheetOperations is closed before the callbacks are cleared, matching the
		// order used on confirm and back.
		com.privenex.chart.format.SheetOperations.getInstance().close();
		SheetOperations.getInstance().setCallbacks(null, this, null);
		super.onDestroy();
	}
	
	@Override
	public final Bitmap getTile(int tileX, int tileY) {
		return surfaceView.ensureBitmap ( tileX, tileY );
	}

	@Override
	public final void fillTileData(int kind, int tileX, int tileY, int aTileId, int[] anData) {
		surfaceView.redraw ();
		 
		// Every kind redraws the surface. Only kind 11 also reloads the tab bar, and only once the
		// bar exists.
		if ( kind == 11 ) {
			if ( tabBar != null ) {
				tabBar.reload();
			}
		}
	}

	@Override
	public final void onMenuCommand(int nNotifyID) {
		// nNotifyID is not checked, so any menu command confirms and finishes with a result.
		com.privenex.chart.format.SheetOperations.getInstance().close();
		
		Intent intent = new Intent();
		intent.putExtra("CFRuleManageSelectedItemPos", selectedItemPos);
		intent.putExtra("CFRuleManageChangeScope", startScope);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		com.privenex.chart.format.SheetOperations.getInstance().close();
		// A change is logged with the starting index plus one, so starting on index 2 logs 3. No
		// setResult happens, so the caller gets the default canceled result.
		int changeSheetIndex = SheetOperations.getInstance().getCurrentSheetIndex();
		if(startSheetIndex != changeSheetIndex) {
			EventLogger.getInstance().log(EventLogger.EventType.SHEET_CHANGE,
					startSheetIndex + 1);
		}
		
		super.onBackPressed();
	}

	@Override
	public final int[] getSheetIndexes() {
		return new int[0];
	}
	
	@Override
	public final int[] getSelectionRange() {
		return new int[0];
	}

	@Override
	public final EV.SHEET_CELL_MULTIFORMAT[] getCellFormats() {
		return new EV.SHEET_CELL_MULTIFORMAT[0];
	}

	@Override
	public final void save() {}
	@Override
	public final void copySelection() {}
	@Override
	public final void close() {}
	@Override
	public final void closeFind() {}
	@Override
	public final void setFindOption(int nOption) {}
	@Override
	public final void setZoomMode(int nZoomCenterX) {}
	@Override
	public final void setCursorPosition(int nParam1, int nParam2) {}
	@Override
	public final void setScrollPosition(int nParam1, int nParam2) {}
	@Override
	public final void gotoPage(int nPage) {}
	@Override
	public final void nextPage() {}
	@Override
	public final void setPageIndex(int nIndex) {}
	@Override
	public final void refresh() {}
	@Override
	public final void undo() {}
	@Override
	public final void redo() {}
	@Override
	public final void setViewMode(int nMode) {}
	@Override
	public final void setDisplayMode(int nMode) {}
	@Override
	public final void setDisplayUnit(int nMeasuringUnit) {}
	@Override
	public final void setTitle(String a_sTitle) {}
	@Override
	public final void setSelection(int nStart, int nEnd) {}
	@Override
	public final void insertText(String aText) {}
	@Override
	public final void setFocusIndex(int nFocusType) {}
	@Override
	public final void dismissPopup() {}
	@Override
	public final void setEditMode(boolean canResize, boolean isEdit) {}
	@Override
	public final void selectSheet(int nSheetId) {}
	@Override
	public final void setSizes(int[] nSizes, int nSizeCount) {}
	@Override
	public final void setCellRanges(int nPage, int[] nArrCellStartIdx,	int[] nArrCellEndIdx) {}
	@Override
	public final void setPageBreaks(int nPage, int[] nArrHPageEnd, int[] nArrVPageEnd) {
		// A non-zero nPage passes both arrays on. For zero the surface gets 0 and two nulls
		// instead of the arrays.
		if ( nPage != 0 ) {
			surfaceView.applyScopeChange(nPage, nArrHPageEnd, nArrVPageEnd);
		} else {
			surfaceView.applyScopeChange(0, null, null);
		}
	}
	@Override
	public final void setLayerVisible(int nEditMode, int a_nLayerID, int nTotalPageCount, boolean bVisibility) {}
	@Override
	public final void setSheetTabs(String[] sheetNames, int[] aSheetIds,	int nSelectedSheet) {}
	@Override
	public final void setPrintMode(int nMode) {}
	@Override
	public final void setFormulaMode(int bEnable) {}
	@Override
	public final void setCellAt(int aBlockID, int aRowIdx, int aColIdx) {}
	@Override
	public final void setShowGrid(int bShows) {}
	@Override
	public final void setShowHeaders(int bShows) {}
	@Override
	public final void setFreezePane(int nFreezePane) {}
	@Override
	public final void setMergeRegions(int[] a_nStartRows,
			int[] a_nStartCols, int[] a_nEndRows, int[] a_nEndCols) {}
	@Override
	public final void applySheetProperties(int nSheetNameMode,
			int nSelectedSheetIndex, String[] sSheetNama, boolean[] bProtected,
			boolean[] bBlockRect, int nSplitRow, int[] nHiddenList) {}

	@Override
	public final Bitmap getBitmap(int aWidth, int aHeight) { return null; }
	/**
	 * Each call overwrites the earlier scope, so onMenuCommand returns the most recent one.
	 */
	public final void onScopeChanged(String scope) { startScope = scope; }
	@Override
	public final void setFileName(String a_sFileName) { onScopeChanged(a_sFileName); }
	@Override
	public final String getFileTitle() { return null; }
	@Override
	public final String getPageName(int a_nIndex) { return null; }
	@Override
	public final String getSelectedText() { return null; }
	@Override
	public final void releasePage(int a_nIndex){}
	@Override
	public final void clearSearchResults() {}
	@Override
	public final void setDocumentClose() {}
	@Override
	public final void setWrapTextMode(int nMode) {}
	@Override
	public final void processCellObject(int nCellInfo) {}
	@Override
	public final void loadSource(String a_sPath) {}
	
}
