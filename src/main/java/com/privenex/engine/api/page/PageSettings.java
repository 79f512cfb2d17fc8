package com.privenex.engine.api.page;

import com.privenex.share.DocTypeHelper;

public abstract class PageSettings extends DocTypeHelper {
	/** 
	 * @brief 용지 및 단 설정 정보
	 */
	public final class PaperState {
		
		public int paperMask;
		
		public int menuType;

		public int applyType;

		// Paper Define
		public int paperSize;				// Paper Size
		public int paperWidth;				// Paper Width
		public int paperMargin;				// Paper margin

		public int leftMargin;				// Left margin
		public int topMargin;				// Top margin
		public int rightMargin;				// Right margin
		public int bottomMargin;			// Bottom margin

		public int unusedL;					// 미사용
		public int unusedM;					// 미사용
		public int pageDirection;			// 용지 방향

		/* Columnar Define */

		public boolean equalWidth;			// 단 너비를 같게

		public int unusedP;					// 미사용
		public int columnCount;				// Number of Column
		public int unusedR;					// 미사용
		public int columnWidths[];				// Column sizes
		public int columnSpaces[]; 				// Space sizes

		public int columnLineStyle;		// column 사이 선의 방식

		// column 사이 선의 색상
		public int columnLineColor;

		// column 사이 선의 두께
		public int columnLineThickness;

		public int columnType;

		public boolean columnBorder;		// column 사이에 선을 그림
		public int pageDividing;			// 쪽 나누기
		public int headerMargin;			// Header margin (the page layout screen logs it)
		public int footerMargin;			// Footer margin

		final int sizeLimit = 45;
		public PaperState() {
			columnWidths = new int[sizeLimit];
			columnSpaces = new int[sizeLimit];
		}
	}

	private static PageSettings instance;
	PageSettings() {}
	
	public static PageSettings getInstance() {

		if (instance != null)
			return instance;

		synchronized (PageSettings.class) {
			if (instance == null) {
				instance = new DefaultPageSettings();
			}
			return instance;
		}
	}
	
	public abstract int getSectionDocumentInfo();
	public abstract PaperState getPaperState();
	public abstract void setPaperState(int paperMask, PaperState paper);
	public abstract void setPageBreak(int nEvent);
}
