package com.privenex.engine;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.privenex.office.evengine.EV;

public interface EngineCallbacks {

	interface ScreenBitmapProvider extends BitmapProvider {
		Bitmap getScreenBitmap();
	}

	/** 모바일 보기에서 엔진이 그릴 비트맵을 주는 쪽 */
	interface BitmapSource {
		Bitmap getBitmap();
	}

	interface BitmapProvider {
		Bitmap getBitmap(int width, int height);
		@Deprecated
		void setLayerVisible(int tool_idx, int layer_idx, int visibility, boolean nLayerProjectionTextureEnable);
		/** PageManager가 다음 페이지를 load하기 위해 호출 */
		void loadSource(String filePath);
		/** PrintModeUtil이 페이지 이름을 가져옴 */
		String getPageName(int pageIndex);
		/** 캐시된 위젯 이미지 릴리즈 */
		void releasePage(int cacheNo);
	}
	
	/**
	 * @brief Content View가 드로잉되는 시점을 외부모듈에 알리기 위해 사용
	 */
	interface DrawCallbacks extends TileProvider {
		/** onDraw 시작 시 호출 */
		void onDrawStart();
		/** onDraw 종료 시 호출 */
		void onDrawEnd();
		/** 지정 cacheNo 에 해당하는 캐시 타일비트맵 반환 */
		Bitmap renderTile(int cacheNo, int x, int y);
		/** 지정 cacheNo 에 해당하는 썸네일비트맵 반환 */
		Bitmap renderThumbnail(int nCacheNo, int x, int y);
		/** 지정페이지의 썸네일을 지정사이즈로 맞추어 화면에 그려넣는다. */
		void drawRegion(int pageNum, Rect targetRect, Rect clipRect);
		/** 지정페이지의 썸네일을 지정사이즈로 맞추어 투명도를 적용해서 화면에 그려넣는다. */
		void drawRegionAlpha(int pageNum, Rect targetRect, Rect clipRect, int overviewAlpha);
		/** 지정 페이지에 해당 좌표르 포함한 오브젝트가 있는지 확인 */
		boolean hitTestObject(int requestID, Point point, Point pointReturn, Rect clipRect, Rect bounds);
		/** 커서 이동시 */
		void onCursorMoved(int mode);
	}
	
	interface TileProvider {
		Bitmap getTile(int cacheNo, int tileIndex);
		/** 지정 페이지에 해당하는 타일 데이터 배열에 복사 */
		void fillTileData(int cacheNo, int x, int y, int length, int[] data);
	}
	
	interface ViewActions extends BitmapProvider {
		
		/** 페이지 정보를 설정한다. */
		public void setPageInfo(String filename, int pageIndex, int vp_width, int vp_height, int marginTop, int marginBottom, int marginLeft, int marginRight);
		
		/** 툴바를 보여준다. */
		public void showToolbar();
		
		/** 지정한 페이지의 썸네일을 반환한다. */
		public Bitmap getPageThumbnail(int pageNum, int size);

		/** 파일 이름을 넘겨준다. */
		public void setFilePath(String docFilePath);
		/** Viewport 크기를 변경한다. */
		public void setViewport(int width, int height);
		/** 페이지 번호를 강제로 셋팅한다. */
		public void setPageNumber(int n);
		/** 화면 회전모드를 설정한다. */
		public void setOrientation(int orientation);
	}

	interface EditorActions extends BitmapProvider {

		void setTitle(String filename);
		/** 버퍼복사 시 호출되며 CELL Merge 제거 */
		void setCellAt(int copyUnmergeStartX, int copyUnmergeStartY, int copyUnmergeWidth);
		/** Scroll Position 값을 변경 */
		void setScrollPosition(int iScrollPositionX, int iScrollPositionY);
		void selectSheet(int pageIndex);
		/** Edit Mode를 설정한다. */
		void setEditMode(boolean mode, boolean b);
		void setFocusIndex(int focusIndex);
		/** Cell Range를 설정한다. */
		void setCellRanges(int row, int[] starts, int[] ends);
		void setSelection(int start, int end);
		/** 현재 Selection된 문자열을 반환한다. */
		String getSelectedText();
		int[] getSelectionRange();
		void setCursorPosition(int x, int y);

		/** 셀의 크기를 매핑하기 위해 사용한다. */
		void setSizes(int[] pointArray, int nSize);
		/** 셀 merge 영역을 정의하기 위해 사용한다. */
		void setMergeRegions(int[] pointArrayX, int[] pointArrayY, int[] pointArrayWidth, int[] height);
		void setPageIndex(int n);
		void setPageBreaks(int rowBreakCount, int[] rowBreakPositions, int[] columnBreakPositions);
		
		/**
		 * @brief 문자열 삽입 요청 시 호출
		 * @param text
		 * 		장단어 형태의 삽입 문자열 지정
		 * @remark
		 * 		FormulaView에서 문자열 타이핑 상태(입력상태)에서 특수문자(기호 등)를 통한 문자열 삽입 시 호출\n
		 * 		넘겨 받은 문자열을 FormulaView의 입력 위치에 삽입하고 FormulaView가 가지고 있는 문자열을 Engine에 문자열 삽입 명령 전달
		 * 		FormulaView의 문자열 입력 상태를 유지한다. (전송버튼 등 보이지 않음)
		 */
		void insertText(String text);
		
		void setFormulaMode(int mode);
		/** 눈금선 / 머리글 표시 여부가 바뀌었을 때 */
		void setShowGrid(int show);
		void setShowHeaders(int show);
		/** 찾기 결과 표시를 지운다. */
		void clearSearchResults();
		void setDisplayMode(int n);
		void setDisplayUnit(int unit);
		
		/** Find 기능 닫는다. */
		void closeFind();
		
		/** 정렬된 Sheet Index 값을 반환한다. */
		int[] getSheetIndexes();
		
		/** 전달된 Cell 정보를 이용하여 Cell Object를 처리한다. */
		void processCellObject(int cellInfo);
		
		/** 다른 Page로 이동하기 위해 Callback을 받는다. */
		void nextPage();
		void gotoPage(int pageIndex);

		/** Current Zoom를 설정한다. */
		void setZoomMode(int zoomMode);
		void setViewMode(int viewMode);
		
		/** 지정 Page를 Update하기 위해 사용한다. */
		void refresh();
		void setPrintMode(int nSheetIndex);
		
		void setWrapTextMode(int n);
		
		void setFreezePane(int nFreeze);
		
		/** 현재 찾아 놓은 단어로 찾기 */
		void setFindOption(int findDirection);
		/** 창을 닫을때 호출 */
		void setDocumentClose();
		void dismissPopup();
		String getFileTitle();
		void close();
		void save();
		void setFileName(String filePath);
		EV.SHEET_CELL_MULTIFORMAT[] getCellFormats();
		
		void undo();
		void redo();
		void copySelection();
		void setSheetTabs(String[] sheetNames, int[] sheetIntValues, int sheetOffset);
		void applySheetProperties(int nSheetIndex, int sheetNameIndex, String[] sheetNames, boolean[] sheetHidden, boolean[] sheetLocked, int windowSize, int[] sheetWindowValues);
	}

	interface InputListener extends EditEventListener {

		/** IME Event 발생 시 호출 */
		void onTextInput(int selectionStart, String inputString);
		/** Selection이 변경 되었을 때 호출 */
		void onSelectionChanged(boolean selectionMode, int startX, int startY, int length);
		/** Key board 입력이 발생했을 때 호출 */
		void onKeyDown(int keyCode);
		/** FormulaView 영역 선택 */
		void onFocusGained();
		/** 영역 선택 해제 */
		void onFocusLost();
	}

	interface ModeListener extends EditEventListener {
		/** Mode가 변경될때 호출 */
		void onModeChanged();
	}
	
	/** 모드 변경 및 문서 편집에 대한 상태 변화 체크 */
	interface EditEventListener {
		/** document 편집이 시작된 경우 호출 */
		void onEditBegin();
		/** document 편집이 최종 결정되어 더이상 undo 할수 없는 상태인 경우 호출 */
		void onEditEnd();
		void onEditCopyCut(int nSheetIndex, int nStartCellX, int nstartCellY, String copy, String text, int isgMoveAdjustCpjbMode);
		/** 오브젝트 좌표 변경 */
		void onObjectPointsChanged(EV.EDITOR_OBJECT_POINTARRAY arrayRtObjPointArray);
		/** document영역(sheet) 터치 좌표 */
		void onCellTapped(int column);
		/** 커맨드 이벤트 발생 */
		void onCommandExecuted(int type);
		void onRangeChanged(int nSheetIndex, int startColumn, int startRow, int row);
		/** Undo, Redo 상태 변화 */
		void onUndoStateChanged();
		/** 스크롤 발생 */
		void onScroll(int dx);
		void onLongPress(int editMode);
		void onZoom(int nID);
	}
	
}
