/*
 * Moves page decoration settings (watermark, page/section/table borders and the page background
 * fill) between API info objects and engine EV records. Each getter asks evInterface for the
 * current record and copies it into a cache object that is created lazily and reused, so callers
 * share one instance per kind. Each setter fetches the current record, overwrites the fields it
 * manages and sends it back through the matching ISet call, so fields it leaves alone keep the
 * engine's values. Numeric selectors link the two sides: watermark 0/1/2 means none/image/text,
 * border 0/1/2 means page/section/table, and fill 0/1/2/3 means none/solid/gradient/picture.
 */
package com.privenex.engine.api.page;

import com.privenex.office.evengine.EV;

final class PageStyleEditor extends ApplyManager {

	private WatermarkInfo watermarkCache;
	private BorderInfo borderCache;
	private BorderInfo tableBorderCache;
	private GradientInfo gradientCache;
	
	/**
	 * These are final fields initialised with constant expressions, so they are constant variables
	 * and can serve as switch case labels.
	 */
	private final int modeZero = 0;
	private final int modeOne = 1;
	private final int modeTwo = 2;

	PageStyleEditor() {
	}


	//* 문서 Watermark 관련
	@Override
	public final WatermarkInfo getSectionDocumentInfo() {
		
		EV.WATERMARK nWatermark =  evInterface.IGetWatermark();
		
		if( watermarkCache == null )
			watermarkCache = new WatermarkInfo();
		
		// A selector outside 0–2 leaves type unchanged: the previous call's value, or the default
		// of a newly created cache.
		switch( nWatermark.nSelector )
		{
		case modeZero:			//	no watermark
			watermarkCache.type = WatermarkType.NONE;
			break;
		case modeOne:			//	image watermark
			watermarkCache.type = WatermarkType.IMAGE;
			break;
		case modeTwo:			//	text watermark
			watermarkCache.type = WatermarkType.TEXT;
			break;
		}	//switch( nWatermark.nSelector )
			
		watermarkCache.imagePath = nWatermark.strImagePath;
		watermarkCache.bitmap = nWatermark.bitmap;
		watermarkCache.scale = nWatermark.nScale;
		
		watermarkCache.textSize = nWatermark.nTextSize;
		watermarkCache.color = (int) nWatermark.nColor.nColor;
		watermarkCache.font = nWatermark.strFont;
		watermarkCache.text = nWatermark.strText;
		watermarkCache.washout = nWatermark.bWashout;
		watermarkCache.semitransparent = nWatermark.bSemitransparent;
		watermarkCache.layoutDiagonal = nWatermark.bLayoutDiagonal;
		
		return watermarkCache;
	}

	@Override
	public final void setWatermark(WatermarkInfo wi) {
		
		EV.WATERMARK nWatermark = evInterface.IGetWatermark();
		
		// A type that matches no case leaves nSelector as the engine reported it.
		switch( wi.type )
		{
		case WatermarkType.NONE:			//	no watermark
			nWatermark.nSelector = modeZero;
			break;
		case WatermarkType.IMAGE:			//	image watermark
			nWatermark.nSelector = modeOne;
			break;
		case WatermarkType.TEXT:			//	text watermark
			nWatermark.nSelector = modeTwo;
			break;
		}	//switch( wi.type )
		
		// The image path is replaced only when it is non-null and the type is IMAGE; otherwise the
		// engine keeps its current path.
		if( wi.imagePath != null)
		{
			if( wi.type == WatermarkType.IMAGE)
				nWatermark.strImagePath = wi.imagePath;
		}
		nWatermark.bitmap = wi.bitmap;
		nWatermark.nScale = wi.scale;
		
		nWatermark.nTextSize = wi.textSize;
		nWatermark.nColor.nColor = wi.color;
		nWatermark.strFont = wi.font;
		nWatermark.strText = wi.text;
		nWatermark.bWashout = wi.washout;
		nWatermark.bSemitransparent = wi.semitransparent;
		nWatermark.bLayoutDiagonal = wi.layoutDiagonal;
		evInterface.ISetWatermark(nWatermark);
		
	}
	
	@Override
	public final BorderInfo setPageBreak(int scope) {
		
		BorderInfo borderInfo;
		// Table borders have their own cache, so reading page or section borders does not
		// overwrite a held table result; page and section share borderCache.
		if(scope == ApplyScope.TABLE) {
			if(tableBorderCache == null) {
				tableBorderCache = new BorderInfo();
			}
			borderInfo = tableBorderCache;
		} else {
			if(borderCache == null) {
				borderCache = new BorderInfo();
			}
			borderInfo = borderCache;
		}
		
		// Any scope other than the three listed falls back to selector 0, the page.
		int selector = 0;
		switch (scope) {
		case ApplyScope.PAGE:
			selector = 0;
			break;
		case ApplyScope.SECTION:
			selector = 1;
			break;
		case ApplyScope.TABLE:
			selector = 2;
			break;
		}
		
		EV.WORDBORDER bi = evInterface.IGetWordBorder(selector);
		borderInfo.scope = scope;
		borderInfo.borderType = bi.nBorderType;
		// Only the top edge's style, width and color are reported, standing for all four edges;
		// spacing is read per edge. A line style of -1 is reported as 0.
		borderInfo.lineStyle = bi.stTopBorder.nLineStyle;
		if(borderInfo.lineStyle == -1) {
			borderInfo.lineStyle = 0;
		}
		borderInfo.widthPrefix = bi.stTopBorder.nWidthPrefix;
		borderInfo.color = bi.stTopBorder.nColor;
		borderInfo.topSpace = bi.stTopBorder.nSpace;
		borderInfo.leftSpace = bi.stLeftBorder.nSpace;
		borderInfo.rightSpace = bi.stRightBorder.nSpace;
		borderInfo.bottomSpace = bi.stBottomBorder.nSpace;
		borderInfo.offsetFrom = bi.nOffsetFrom;
		
		return borderInfo;
	}
	
	/**
	 * 테두리 선 적용
	 * @param borderInfo
	 */
	@Override
	public final void setWordBorder(BorderInfo borderInfo) {
		
		// Uses the same scope-to-selector mapping as the border getter.
		int selector = 0;
		switch (borderInfo.scope) {
		case ApplyScope.PAGE:
			selector = 0;
			break;
		case ApplyScope.SECTION:
			selector = 1;
			break;
		case ApplyScope.TABLE:
			selector = 2;
			break;
		}
		
		EV.WORDBORDER tableBorder = evInterface.IGetWordBorder(selector);
		
		// The record's selector is set as well as used for the fetch, so the engine applies the
		// record to the same target.
		tableBorder.nSelector = selector;
		tableBorder.nBorderType = borderInfo.borderType;
		
		// One style, width and color is written to all four edges, and every edge is marked as
		// existing.
		tableBorder.stTopBorder.nLineStyle = borderInfo.lineStyle;
		tableBorder.stTopBorder.nWidthPrefix = borderInfo.widthPrefix;
		tableBorder.stTopBorder.nColor = borderInfo.color;
		tableBorder.stLeftBorder.nLineStyle = borderInfo.lineStyle;
		tableBorder.stLeftBorder.nWidthPrefix = borderInfo.widthPrefix;
		tableBorder.stLeftBorder.nColor = borderInfo.color;
		tableBorder.stRightBorder.nLineStyle = borderInfo.lineStyle;
		tableBorder.stRightBorder.nWidthPrefix = borderInfo.widthPrefix;
		tableBorder.stRightBorder.nColor = borderInfo.color;
		tableBorder.stBottomBorder.nLineStyle = borderInfo.lineStyle;
		tableBorder.stBottomBorder.nWidthPrefix = borderInfo.widthPrefix;
		tableBorder.stBottomBorder.nColor = borderInfo.color;
		
		tableBorder.stTopBorder.nSpace = borderInfo.topSpace;
		tableBorder.stLeftBorder.nSpace = borderInfo.leftSpace;
		tableBorder.stRightBorder.nSpace = borderInfo.rightSpace;
		tableBorder.stBottomBorder.nSpace = borderInfo.bottomSpace;
		
		tableBorder.stTopBorder.bExist = true;
		tableBorder.stLeftBorder.bExist = true;
		tableBorder.stRightBorder.bExist = true;
		tableBorder.stBottomBorder.bExist = true;
		
		tableBorder.nOffsetFrom = borderInfo.offsetFrom;
		
		evInterface.ISetWordBorder(tableBorder);
	}
	
	
	/**
	 * 배경 색 설정
	 * @param iColor
	 */
	@Override
	public final void setPageColor(int iColor) {
		EV.SHAPE_FILL Fill = evInterface.IGetPageColor();

		// Nothing is sent when the page is already a solid fill of the same color.
		if (Fill.nFillSelector == 1 && Fill.nSolidColor.nColor == iColor)
			return;
		
		// 0 과 -1 은 투명(채우기 없음)으로 처리
		if (iColor == 0 || iColor == -1) {
			// For example, iColor -1 with selector 0 returns at once; with selector 1 it switches
			// to 0 and still stores -1 as the color.
			if (Fill.nFillSelector == 0) {
				return;
			} else {
				Fill.nFillSelector = 0;
			}
		} else {
			Fill.nFillSelector = 1;
		}

		Fill.nSolidColor.nColor = iColor;
		// The theme palette index is reset to 0, so the color is taken as a plain value.
		Fill.nSolidColor.nThemePaletteIndex = 0;

		this.evInterface.ISetWordBackgroundColor(Fill);
	}

	@Override
	public final void setGradientColor(GradientInfo info) {
		EV.SHAPE_FILL Fill = evInterface.IGetPageColor();

		Fill.nFillSelector = 2;
		// Blur is fixed at 255 and the blur center at 50 for every gradient set here.
		Fill.stGradientFill.nGBlur = 255;
		Fill.stGradientFill.nGBlurCenter = 50;
		Fill.stGradientFill.nGradientStopNumbers = info.stopCount;
		// stopCount must not exceed the caller's stop arrays or the engine's stop array.
		// Direction, type and angle are assigned inside the loop, so with zero stops they keep the
		// engine's values.
		for (int i = 0; i < info.stopCount; i++) 
		{
			Fill.stGradientFill.stGradientStop[i].nGradientStopColor.nColor = info.stopColors[i];
			Fill.stGradientFill.stGradientStop[i].nGradientStopLocation = info.stopLocations[i];
			Fill.stGradientFill.nGradientDirection = info.direction;
			Fill.stGradientFill.nGradientType = info.type;
			Fill.stGradientFill.fGradientAngle = info.angle;
		}

		this.evInterface.ISetWordBackgroundColor(Fill);
	}

	/**
	 * 그림을 배경으로 설정
	 * @param szPictureFilePath 그림파일 경로
	 */
	@Override
	public final void setPictureColor(String szPictureFilePath) {
		
		EV.SHAPE_FILL sShapeFill = evInterface.IGetPageColor();
		
		sShapeFill.nFillSelector = 3;
		// Picture texture selector 1 is paired with a file path.
		sShapeFill.stPictureFill.stPictureTextureDetail.nPictureTextureSelector = 1;
		sShapeFill.stPictureFill.stPictureTextureDetail.szPictureFilePath = szPictureFilePath;
		
		evInterface.ISetWordBackgroundColor(sShapeFill);
		
	}

	@Override
	public final GradientInfo getGradientColor() {

		if (gradientCache == null)
			gradientCache = new GradientInfo();

		EV.SHAPE_FILL Fill = evInterface.IGetPageColor();

		gradientCache.stopCount = Fill.stGradientFill.nGradientStopNumbers;
		// The loop bound is the engine's stop count, which the cache arrays must hold. The angle
		// is not read back.
		for (int i = 0; i < Fill.stGradientFill.nGradientStopNumbers; i++) 
		{
			gradientCache.stopColors[i] = Fill.stGradientFill.stGradientStop[i].nGradientStopColor.nColor;
			gradientCache.stopLocations[i] = Fill.stGradientFill.stGradientStop[i].nGradientStopLocation;
			gradientCache.direction = Fill.stGradientFill.nGradientDirection;
			gradientCache.type = Fill.stGradientFill.nGradientType;
		}

		return gradientCache;
	}

	@Override
	public final long getSolidColor() {

		EV.SHAPE_FILL Fill = evInterface.IGetPageColor();
		// Returns the stored solid color even when the current fill is not solid.
		return Fill.nSolidColor.nColor;
	}

	@Override
	public final int getPaperState() {

		EV.SHAPE_FILL Fill = evInterface.IGetPageColor();
		int nFillStyle = FillType.NONE;

		// Selector 0 and any unlisted value both give FillType.NONE.
		switch (Fill.nFillSelector) {
		case 1:
			nFillStyle = FillType.SOLID;
			break;

		case 3:
			nFillStyle = FillType.PICTURE;
			break;

		case 2:
			nFillStyle = FillType.GRADIENT;
			break;

		default:
			break;
		}

		return nFillStyle;
	}
}
