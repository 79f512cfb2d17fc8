/*
 * Groups the data holders that pass document state to and from the engine as non-static inner
 * classes of EV, so each holder is created through an EV instance and keeps a reference to it.
 * Most holders are plain public fields with defaults. A few add small helpers: reset methods, a
 * page validity check, a chart setter, and a decoder that reads a flat int array in a fixed order
 * into a selection, handles and guides. EV keeps one holder per frequently filled kind and hands
 * out that stored object, while the list-item getters build a new object on each call. clone
 * copies EV shallowly, so the copy shares those holders.
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;
import android.graphics.Point;

// 엔진(EvNative)이 채워서 돌려주는 데이터 클래스들
public class EV implements Cloneable {

	/**
	 * Settings for one conditional-format rule that compares cells with the average;
	 * SHEET_EDIT_C_F keeps one of these in aboveAverageProperty next to the other rule kinds.
	 */
	public class ABOVE_AVERAGE_PROPERTY {
		public int nStdDev;
		public boolean bAboveAverage;
		public boolean bEqualAverage;
		public int nBorderColor;
		public int nFillColor;
		public int nTextColor;
	}

	/**
	 * Per-animation settings; nColorinfo is created with the holder, so a new ANIMATION_INFO never
	 * has a null colour object.
	 */
	public class ANIMATION_INFO {
		public int nPresetClass;
		public int nPresetID;
		public int nSubType;
		public int nPageNum;
		public int nTimingType;
		public int nDuration;
		public int nDelay;
		public int nTransparency;
		public int nScaleX;
		public int nScaleY;
		public int nAngle;
		public COLOR_INFO nColorinfo = new COLOR_INFO();
		public int nOrder;
		public int nFrameType;
		public int nFrameID;
		public int nFrameLen;
		public int nParallel;
		public int nRepeatCount;
		public int nRevolution;
		public int nRewind;
		public int nTriggerType;
		public int nDirection;
		public int nRepeat;
		public int nSpeed;
		public int nTriggerShapeID;
		public int nTimeLineID;
		public int nLevel;
		public int nLevelID;
	}

	/**
	 * Animation order for one frame: nAnimationOrderCnt says how many leading entries of
	 * ptAnimationOrder are meaningful. EV reuses a single instance of this through
	 * getAnimationObject.
	 */
	public class ANIMATION_OBJECT {
		public int nFrameId;
		public int nAnimationOrderCnt;
		/**
		 * Starts with 10 slots and nothing in this class resizes it, so whoever fills it must keep
		 * nAnimationOrderCnt within the array's length.
		 */
		public int[] ptAnimationOrder = new int[10];
	}

	/**
	 * Annotation geometry is held as float edges (left, top, right, bottom), while nPosX and nPosY
	 * are separate int positions; pAnnot is a long, so it holds 64-bit values.
	 */
	public class ANNOT_ITEM {
		public int nPageNum;
		public int nIndex;
		public int nType;
		public int style;
		public int nSubType;
		public float left;
		public float top;
		public float right;
		public float bottom;
		public String pText;
		public long pAnnot;
		public int color;
		public float nThickness;
		public int fillColor;
		public int time;
		public String szContents;
		public String szAuthor;
		public String szSubject;
		public float opacity;
		public int nPosX;
		public int nPosY;
	}

	/**
	 * Begin and end arrow kinds for a line; SHAPE_LINE_STYLE creates one eagerly in stArrow.
	 */
	public class ARROW {
		public int nBeginType;
		public int nEndType;
	}

	public class AUTO_CORRECTION_OPTION {
	}

	public class AUTO_TEXT_INFO {
	}

	public class BOOKMARK_INFO {
		public int nPage;
	}

	public class BOOKMARK_LABEL {
	}

	public class BOOK_CLIP {
	}

	/**
	 * One border side; WORDBORDER keeps four of these, one each for top, left, right and bottom.
	 */
	public class BORDER_LINE {
		public int nLineStyle;
		public int nWidthPrefix;
		public int nColor;
		public int nSpace;
		public boolean bExist;
	}

	public class BULLET_ITEM {
		public int nBulletItemMode;
		public int nBulletItemType;
	}

	public class BULLET_STATE {
	}

	/**
	 * Outline bullet description with a fixed table of 10 bullet items.
	 */
	public class BULLET_TYPE {
		public int nOutlineNumer;
		public BULLET_ITEM[] sBulletItem = new BULLET_ITEM[10];
		{
			// Runs as an instance initializer for every new BULLET_TYPE before any constructor
			// body, so all 10 slots hold a BULLET_ITEM and none is null.
			for (int i = 0; i < sBulletItem.length; i++) sBulletItem[i] = new BULLET_ITEM();
		}
	}

	public class BWP_CHART {
	}

	public class BWP_GRAP_ATTR_INFO {
		public int eObjectType;
		public int nShapeType;
		public int bReplacementAllowed;
	}

	/**
	 * nStatusOP is a long while the other status fields are ints, so it can carry bits above
	 * position 31.
	 */
	public class BWP_OP_INFO {
		public long nStatusOP;
		public int nCaretMode;
		public int nObjectType;
		public int nStatusOPEx;
	}

	public class BWP_SPLITCELL_MAXNUM {
	}

	/**
	 * Caret position and size; bCaret is an int flag, not a boolean, matching the int-based layout
	 * used across these holders.
	 */
	public class CARET_INFO {
		public int bCaret;
		public int nDirection;
		public int nWidth;
		public int nX;
		public int nY;
		public int nHeight;
		public int nFrameType;
	}

	/**
	 * A caret location as a column position inside a paragraph position.
	 */
	public class CARET_POS {
		public int nColPos;
		public int nParaPos;
	}

	public class CELL_PROPERTY {
	}

	/**
	 * Bundles the three cell-value-based rule variants (data bar, colour scale, icon set); all
	 * three are created up front whichever one a rule uses.
	 */
	public class CELL_VALUE_BASE_PROPERTY {
		public DATABAR_CUSTOM_ATTR databarCustomAttr = new DATABAR_CUSTOM_ATTR();
		public COLOR_SCALE_CUSTOM_ATTR colorScaleCustomAttr = new COLOR_SCALE_CUSTOM_ATTR();
		public ICONSET_CUSTOM_ATTR iconsetCustomAttr = new ICONSET_CUSTOM_ATTR();
	}

	/**
	 * The four-entry arrays are allocated here with zeros; the other array fields and cValInfo
	 * start as null until something assigns them.
	 */
	public class CHART_AXES {
		public int nChart;
		public int bExistAxes;
		public int[] bAxesInfo = new int[4];
		public int[] nAlignment = new int[4];
		public int[] bScaleInfo = new int[4];
		public double dLogBase;
		public int nUnitIndex;
		public int bHasMinusValue;
		public int nModifyType;
		public char[] cAxesInfo;
		public int[] nAxesUpdateRange;
		public int[] nTitleUpdateRange;
		public char[] cValInfo;
		public double[] dValUpdateRange;
		public int[] nGoodPracticeScaleChecker;
		public char cSeparator;
	}

	public class CHART_AXES_LAYOUT_INFO {
	}

	public class CHART_AXISLAYOUT {
	}

	public class CHART_CATEGORY_FILTER_INFO {
	}

	/**
	 * Chart creation or change request; building one also builds its RANGE and a CHART_DATA, which
	 * in turn creates 10 SERIAL_DATA objects.
	 */
	public class CHART_CREATE_MODIFY {
		public int nType;
		public int nModify;
		public RANGE tRange = new RANGE();
		public int nSlideIdx;
		public String szCatList;
		public String szDataList;
		public String szTitle;
		public int nOrder;
		public int nCatNamesRef;
		public int nHeadersRef;
		public char cSeparator;
		public int nDrawMode;
		public boolean bMajorVertGrid;
		public boolean bMajorHorzGrid;
		public CHART_DATA tChartData = new CHART_DATA();
		public boolean bRowCol;
		public boolean bResize;
	}

	/**
	 * Chart content: serialData has 10 preallocated series, with nSerialCnt and nItemCnt saying
	 * how much of it and of the name arrays is in use.
	 */
	public class CHART_DATA {
		public RANGE tRange = new RANGE();
		public int bPlotBorder;
		public int bFrameBorder;
		public int nMainType;
		/**
		 * Each SERIAL_DATA starts with strRow null, so a series row list exists only after it is
		 * assigned.
		 */
		public SERIAL_DATA[] serialData = new SERIAL_DATA[10];
		public int nSerialCnt;
		public int nItemCnt;
		public String[] strSerialName;
		public String[] strItemName;
		public int bSeriesInRows;
		public String szTitle;
		public String szXAxisTitle;
		public String szYAxisTitle;
		public int nLegend;
		public int nSubType;
		public int nStyleID;
		public int bPlotVisOnly;
		public int bPlaceHolder;
		public int bTitleOverlay;
		public String szRange;
		public int bExternData;
		{
			// Instance initializer filling every series slot, so serialData[i] is non-null for i
			// from 0 to 9 on a new CHART_DATA.
			for (int i = 0; i < serialData.length; i++) serialData[i] = new SERIAL_DATA();
		}

		/**
		 * Copies the thirteen arguments into their fields in one call; tRange, serialData, the
		 * counts, the name arrays, szRange and bExternData are left as they were.
		 */
		public void Set(int mainType, int styleId, int subType, int seriesInRows, int placeHolder, int legend, int frameBorder, int plotBorder,
				String title, String xAxisTitle, String yAxisTitle, int titleOverlay, boolean plotVisOnly) {
			nMainType = mainType; nStyleID = styleId; nSubType = subType; bSeriesInRows = seriesInRows; bPlaceHolder = placeHolder;
			nLegend = legend; bFrameBorder = frameBorder; bPlotBorder = plotBorder;
			// plotVisOnly arrives as a boolean but bPlotVisOnly is stored as an int: true becomes
			// 1 and false becomes 0.
			szTitle = title; szXAxisTitle = xAxisTitle; szYAxisTitle = yAxisTitle; bTitleOverlay = titleOverlay; bPlotVisOnly = plotVisOnly ? 1 : 0;
		}
	}

	/**
	 * Data label options; the nShow fields are ints rather than booleans, consistent with the
	 * other int flags here.
	 */
	public class CHART_DATALABEL {
		public int nType;
		public int nFlag;
		public int nLabelPos;
		public int bEnableNumFmt;
		public int nDecPlaces;
		public int nNegativeType;
		public int nSeperatePos;
		public int nShowOption;
		public int nModify;
		public int nShowSeries;
		public int nShowCategory;
		public int nShowValue;
		public int nShowPercent;
		public int nResetValueAxis;
	}

	public class CHART_ELEMENT_SELECTION {
	}

	public class CHART_ERRORBAR_DETAIL_INFO {
	}

	/**
	 * Chart font as a name with float size and ratio.
	 */
	public class CHART_FONT {
		public String fName;
		public float fRatio;
		public float fSize;
	}

	public class CHART_SELECT {
	}

	public class CHART_SERIES_FILTER_INFO {
	}

	public class CHART_STYLE {
		public int nStyle;
	}

	/**
	 * Starts as an empty array rather than null, so reading its length before it is filled gives 0
	 * instead of throwing.
	 */
	public class CHART_STYLE_LIST_INFO {
		public int nChartStyleCnt;
		public int[] nChartStyleList = new int[0];
	}

	public class CHART_TABLE {
	}

	public class CHART_TITLE {
		public int nModifyMask;
		public String szTitle;
	}

	public class CLBSHEET_SELECTION {
	}

	public class COLLABORATION_CONTENT {
	}

	public class COLLABORATION_COWORKER {
	}

	/**
	 * Colour plus theme palette index; nColor is a long, so a full 32-bit colour value fits
	 * without sign issues. Many holders embed one, such as GRADIENT_STOP, SHAPE_FILL, SHAPE_GLOW
	 * and WATERMARK.
	 */
	public class COLOR_INFO {
		public long nColor;
		public int nThemePaletteIndex;
	}

	/**
	 * Colour-scale rule: a type and a value text for each of the minimum, middle and maximum
	 * points, each with its own colour.
	 */
	public class COLOR_SCALE_CUSTOM_ATTR {
		public int nCfvoMaxType;
		public int nCfvoMidType;
		public int nCfvoMinType;
		public int nMaxColor;
		public int nMidColor;
		public int nMinColor;
		public String szCFRuleValueMid;
		public String szCFRuleValueMin;
		public String szCFRuleValueMax;
	}

	/**
	 * View configuration: current page, zoom range and page totals; EV reuses one instance through
	 * getConfigInfo.
	 */
	public class CONFIG_INFO {
		public int nCurPage;
		public int nZoomRatio;
		public int nMaxZoom;
		public int nMinZoom;
		public int nTotalPages;
		public int nReflowState;
		public int nCurCenterPage;
		public int nFitToWidthZoomValue;
	}

	public class CONTAIN_FORMAT_OPTION_PROPERTY {
		public int nOperatorType;
		public String szCFRuleFormula1;
		public int nBorderColor;
		public int nFillColor;
		public int nTextColor;
		public String szCFRuleFormula2;
		public String szCFRuleTimePeriod;
	}

	public class CURRENT_CHAR_POS_INFO {
	}

	public class CUSTOM_THEME_COLOR_THUMBNAIL {
	}

	public class ConCurInfo {
	}

	/**
	 * Data bar rule details; the bSameAsPositive flags sit alongside separate negative fill and
	 * border colours.
	 */
	public class DATABAR_CUSTOM_ATTR {
		public boolean bDrawBorder;
		public boolean bGradiant;
		public boolean bRTL;
		public boolean bShowValue;
		public int nCfvoMaxType;
		public int nCfvoMinType;
		public int nFillColor;
		public int nNegativeFillColor;
		public int nNegativeBorderColor;
		public int nNegativeAxisColor;
		public boolean bSameAsPositiveFill;
		public boolean bSameAsPositiveBorder;
		public int nAxisColor;
		public int nAxisType;
		public int nBorderColor;
		public String szCFRuleValueMin;
		public String szCFRuleValueMax;
	}

	public class DRAW_CELLLINE {
	}

	/**
	 * The colour fields are longs; bSupport and bBright are plain booleans. EV reuses one instance
	 * through getGradientDrawInfo.
	 */
	public class DRAW_GRADIENTCOLOR_INFO {
		public boolean bBright;
		public boolean bSupport;
		public long lColor1;
		public long lColor2;
		public long lColor3;
		public long lSelectedColor;
	}

	public class DROPCAPINFO {
	}

	public class DUALVIEW_POS {
		public int nPosX;
		public int nPosY;
	}

	public class DUP_UNIQUE_PROPERTY {
		public int nBorderColor;
		public int nFillColor;
		public int nTextColor;
	}

	/**
	 * The key, data type and result type are shorts, so values must fit in 16 bits.
	 */
	public class EDIT {
		public short nPrimaryKey;
		public short nDataType;
		public short nResultType;
		public String pText;
		public String pHTML;
		public String pImagePath;
		public int nRetMode;
	}

	/**
	 * Selection and handle geometry for the object being edited, filled from one int array by
	 * setValue. Default capacities are 10 object points, 20 smart guides, 10 adjust handles and 10
	 * connection points; setValue grows an array only when a count exceeds its current length.
	 */
	public class EDITOR_OBJECT_POINTARRAY {
		public EDIT_OBJECT_RANGE ptObjRange = new EDIT_OBJECT_RANGE();
		public int nMultiObj;
		public int nObjPointCnt;
		public Point clipStart = new Point();
		public Point clipEnd = new Point();
		public int bClipEnable;
		/**
		 * Entries past nObjPointCnt keep whatever an earlier setValue or the initializer left
		 * there, so readers should stop at the count.
		 */
		public OBJECT_POINT[] ptObjPoint = new OBJECT_POINT[10];
		public int nSmartGuidesCnt;
		public int[] ptSmartGuidesType = new int[20];
		public Point[] ptSmartGuidesStart = new Point[20];
		public Point[] ptSmartGuidesEnd = new Point[20];
		public int nAdjustHandleCnt;
		public OBJECT_POINT[] ptAdjustHandlePoint = new OBJECT_POINT[10];
		public int nAnimationOrderCnt;
		public int[] ptAnimationOrder = new int[10];
		public int nAnimationCount;
		public int nConnectionPointCnt;
		public OBJECT_POINT[] ptConnectionPoint = new OBJECT_POINT[10];
		{
			// Fills every slot up front so setValue's in-place path can write straight into
			// existing objects without null checks.
			for (int i = 0; i < ptObjPoint.length; i++) ptObjPoint[i] = new OBJECT_POINT();
			for (int i = 0; i < ptSmartGuidesStart.length; i++) ptSmartGuidesStart[i] = new Point();
			for (int i = 0; i < ptSmartGuidesEnd.length; i++) ptSmartGuidesEnd[i] = new Point();
			for (int i = 0; i < ptAdjustHandlePoint.length; i++) ptAdjustHandlePoint[i] = new OBJECT_POINT();
			for (int i = 0; i < ptConnectionPoint.length; i++) ptConnectionPoint[i] = new OBJECT_POINT();
		}

		// 엔진이 넘겨주는 int 배열을 차례대로 읽어 필드를 채운다:
		// 선택 영역(EDIT_OBJECT_RANGE), 다중 선택/클립, 점 목록(개수 + 점마다 종류,x,y),
		// 스마트 가이드(개수 + 종류,시작x,y,끝x,y), 조절 핸들, 연결점, 애니메이션 순서(개수 + 값)
		public void setValue(int[] data) {
			// The array and cursor are kept in fields so next, readPoint and readObjectPoints all
			// advance the same position.
			mData = data;
			// Resetting the cursor makes each call decode from index 0, so one instance can be
			// refilled repeatedly.
			mPos = 0;
			EDIT_OBJECT_RANGE r = ptObjRange;
			// The selection range takes the first 35 ints, indices 0 to 34: two points, four ints,
			// a size point, eEditing, two editing points, the group flag, eleven booleans and
			// seven trailing ints, in exactly this order.
			readPoint(r.startPoint);
			readPoint(r.endPoint);
			r.startMarkDirection = next();
			r.endMarkDirection = next();
			r.nObjectType = next();
			r.nObjectEditInfo = next();
			readPoint(r.sObjectSize);
			r.eEditing = next();
			readPoint(r.editingStartPoint);
			readPoint(r.editingEndPoint);
			r.bGroupEnabled = next();
			// Any nonzero int becomes true, so 1 and 2 both give true and only 0 gives false.
			r.bDML = next() != 0;
			r.bSupport3D = next() != 0;
			r.b2007DocxVML = next() != 0;
			r.bSupport3DBevel = next() != 0;
			r.b3D = next() != 0;
			r.b3DBevel = next() != 0;
			r.bSupportBgFillStyle = next() != 0;
			r.bSupportArtisticEffects = next() != 0;
			r.bSupportPerspectiveShadowForPPT = next() != 0;
			r.bSupportTxt3DRotate = next() != 0;
			r.bODTFrame = next() != 0;
			r.nMarkingRectCount = next();
			r.bRotationEnabled = next();
			r.bPureImage = next();
			r.nRotateAngle = next();
			r.nEditingAngle = next();
			r.nFrameID = next();
			r.nIsLineEndPointLock = next();
			r.nIsLineStartPointLock = next();
			// With the range done, nMultiObj is index 35 and bClipEnable index 36; the clip points
			// follow at 37 to 40.
			nMultiObj = next();
			bClipEnable = next();
			readPoint(clipStart);
			readPoint(clipEnd);
			// The point count is index 41. Each point then takes three ints (type, x, y), so with
			// a count of 2 the points occupy 42 to 47 and the smart guide count is read at 48.
			nObjPointCnt = next();
			// The result is stored back because readObjectPoints returns a new array when the
			// count exceeds the current one.
			ptObjPoint = readObjectPoints(ptObjPoint, nObjPointCnt);
			nSmartGuidesCnt = next();
			// When the count exceeds the current capacity, all three guide arrays are replaced
			// with arrays of exactly that size. Example: 25 guides against 20 slots gives three
			// arrays of 25.
			if (ptSmartGuidesStart.length < nSmartGuidesCnt) {
				ptSmartGuidesType = new int[nSmartGuidesCnt];
				ptSmartGuidesStart = newPoints(nSmartGuidesCnt);
				ptSmartGuidesEnd = newPoints(nSmartGuidesCnt);
			}
			// Keeps the type array at least as long as the start array, which also covers null or
			// a short array placed there through the public field, so the loop below can index it.
			if (ptSmartGuidesType == null || ptSmartGuidesType.length < ptSmartGuidesStart.length)
				ptSmartGuidesType = new int[ptSmartGuidesStart.length];
			// Each guide uses five ints: type, start x, start y, end x, end y. A zero or negative
			// count reads nothing.
			for (int i = 0; i < nSmartGuidesCnt; i++) {
				ptSmartGuidesType[i] = next();
				readPoint(ptSmartGuidesStart[i]);
				readPoint(ptSmartGuidesEnd[i]);
			}
			// Adjust handles and connection points use the same three-int layout as object points,
			// each preceded by its own count.
			nAdjustHandleCnt = next();
			ptAdjustHandlePoint = readObjectPoints(ptAdjustHandlePoint, nAdjustHandleCnt);
			nConnectionPointCnt = next();
			ptConnectionPoint = readObjectPoints(ptConnectionPoint, nConnectionPointCnt);
			nAnimationCount = next();
			// nAnimationCount is read first and stored only; nAnimationOrderCnt that follows
			// drives how many order values are read.
			nAnimationOrderCnt = next();
			// Replaced on every call with at least 10 slots. A count of 3 gives length 10 with
			// indices 0 to 2 filled and the rest 0; a count of 15 gives length 15; a negative
			// count gives length 10 and reads nothing.
			ptAnimationOrder = new int[Math.max(nAnimationOrderCnt, 10)];
			for (int i = 0; i < nAnimationOrderCnt; i++)
				ptAnimationOrder[i] = next();
			// Drops the reference to the caller's array once parsing ends, so this object does not
			// hold it after the call.
			mData = null;
		}

		/**
		 * Set only while setValue runs; null otherwise.
		 */
		private int[] mData;
		/**
		 * Index of the next int to read; advances only on reads that are within bounds.
		 */
		private int mPos;

		/**
		 * Returns 0 instead of throwing when there is no array or the cursor is past its end, and
		 * then does not move the cursor. Example: a 41-int array reads indices 0 to 40 normally,
		 * and every field from nObjPointCnt on comes out as 0, so all counts are zero.
		 */
		private int next() {
			return (mData != null && mPos < mData.length) ? mData[mPos++] : 0;
		}

		/**
		 * Reads x then y, so a point always takes two consecutive ints.
		 */
		private void readPoint(Point p) {
			p.x = next();
			p.y = next();
		}

		/**
		 * Builds an array of count fresh Points so no slot is null; only called with a count
		 * larger than an existing array's length, so it is positive there.
		 */
		private Point[] newPoints(int count) {
			Point[] points = new Point[count];
			for (int i = 0; i < count; i++)
				points[i] = new Point();
			return points;
		}

		/**
		 * Reuses the given array when it already has room and reads into its existing objects;
		 * otherwise allocates exactly count new OBJECT_POINTs. Each point reads its type first,
		 * then x and y. A zero or negative count returns the array unchanged and reads nothing.
		 */
		private OBJECT_POINT[] readObjectPoints(OBJECT_POINT[] points, int count) {
			if (points.length < count) {
				points = new OBJECT_POINT[count];
				for (int i = 0; i < count; i++)
					points[i] = new OBJECT_POINT();
			}
			for (int i = 0; i < count; i++) {
				points[i].nObjectType = next();
				readPoint(points[i].point);
			}
			return points;
		}
		/**
		 * Geometry and capability flags for the selected object; its layout of 35 ints is fixed by
		 * the read order in setValue.
		 */
		public class EDIT_OBJECT_RANGE {
			public Point startPoint = new Point();
			public Point endPoint = new Point();
			public int startMarkDirection;
			public int endMarkDirection;
			public int nObjectType;
			public int nObjectEditInfo;
			public Point sObjectSize = new Point();
			public int eEditing;
			public Point editingStartPoint = new Point();
			public Point editingEndPoint = new Point();
			public int bGroupEnabled;
			public boolean bDML;
			public boolean bSupport3D;
			public boolean b2007DocxVML;
			public boolean bSupport3DBevel;
			public boolean b3D;
			public boolean b3DBevel;
			public boolean bSupportBgFillStyle;
			public boolean bSupportArtisticEffects;
			public boolean bSupportPerspectiveShadowForPPT;
			public boolean bSupportTxt3DRotate;
			public boolean bODTFrame;
			public int nMarkingRectCount;
			public int bRotationEnabled;
			public int bPureImage;
			public int nRotateAngle;
			public int nEditingAngle;
			public int nFrameID;
			public int nIsLineEndPointLock;
			public int nIsLineStartPointLock;
		}

		/**
		 * One handle or point: a type and its coordinates, with the Point created eagerly so
		 * decoding can write into it.
		 */
		public class OBJECT_POINT {
			public Point point = new Point();
			public int nObjectType;
		}

	}

	public class ENCLOSE_CHAR_INFO {
	}

	public class EXPRESSION_PROPERTY {
		public int nBorderColor;
		public int nFillColor;
		public int nTextColor;
		public String szCFRuleExpression;
	}

	public class FIELD_FORMULA_CMD {
	}

	public class FIT_TEXT_DATA {
	}

	public class FONT_ATT {
	}

	/**
	 * Font attributes with separate masks (nMaskFontAtt, nMaskFontAttEx) beside the values; the
	 * size is a float while the colours are ints.
	 */
	public class FONT_INFO {
		public float fFSize;
		public int nMaskFontAtt;
		public int bUndo;
		public int nMaskFontAttEx;
		public int nFColor;
		public String szEngFontName;
		public String szHanFontName;
		public int nBColor;
		public int nFontAtt;
		public int nUNum;
		public int nUColor;
		public int nWidth;
		public int nHeight;
	}

	/**
	 * Detection margins as ints alongside a double device DIP value.
	 */
	public class FRAME_DETECTION_AREA {
		public double m_dDeviceDIP;
		public int m_nCtrlBoxMargin;
		public int m_nRotCtrlBoxHeight;
		public int m_nFrameDetectionMargin;
		public int m_nSheetDetectionMargin;
		public int m_nVMLShapeHandlePosMargin;
		public int m_nAdjustHandleDetectionMargin;
	}

	public class GESTURE_EVENT {
	}

	/**
	 * Gradient settings with 10 preallocated stops; nGradientStopNumbers says how many are in use.
	 */
	public class GRADIENT_FILL {
		public int nGBlur;
		public int nGBlurCenter;
		public int nGradientStopNumbers;
		public GRADIENT_STOP[] stGradientStop = new GRADIENT_STOP[10];
		public int nGradientDirection;
		public int nGradientType;
		public float fGradientAngle;
		public int nPreset;
		public int nXOffset;
		public int nYOffset;
		{
			// Instance initializer that makes every stop slot non-null, each with its own
			// COLOR_INFO.
			for (int i = 0; i < stGradientStop.length; i++) stGradientStop[i] = new GRADIENT_STOP();
		}
	}

	/**
	 * One gradient stop: a colour and its location, with the colour object created eagerly.
	 */
	public class GRADIENT_STOP {
		public COLOR_INFO nGradientStopColor = new COLOR_INFO();
		public int nGradientStopLocation;
	}

	public class GUIDES_INFO {
	}

	public class GUI_BORDER_EVENT {
		public int nBorderMask;
		public int nCellColor;
		public int nBorderLeftColor;
		public int nBorderStyle;
		public int nBorderWidth;
		public boolean bBorderOutlineEnabled;
		public int nColorMask;
	}

	public class GUI_SHEET_CHART_DATATABLEINFO_EVENT {
	}

	public class GUI_SHEET_CHART_EVENT {
	}

	public class HEADER_FOOTER {
		public int overflowState;
	}

	public class HEADER_FOOTER_EDIT {
		public int nPosition;
		public int nMode;
		public int nDocType;
	}

	public class HEADER_FOOTER_NAVIGATION {
		public int nFlag;
	}

	public class HEADER_FOOTER_OPTION {
		public boolean bOptionDifferentFirstPage;
		public boolean bOptionDifferentOddEvenPage;
		public boolean bHeaderLinkedToPreviousSection;
		public boolean bFooterLinkedToPreviousSection;
		public int nPosition;
	}

	public class HEADER_FOOTER_POSITION {
	}

	public class HEADER_FOOTER_TEMPLATE {
		public int nIndex;
		public int nCount;
		public int nType;
	}

	/**
	 * Hyperlink being edited; nLinkType and nLinkTypeMouseOver are separate ints, and bAutoHyper
	 * is an int flag while bUse is a boolean.
	 */
	public class HYPER_LINK_EDITOR {
		public boolean bUse;
		public String szHyperLink;
		public int nLinkType;
		public int nPageNum;
		public String szHyperText;
		public int nRunType;
		public int nSheet;
		public String szHyperCell;
		public int nLinkTypeMouseOver;
		public int bAutoHyper;
	}

	public class ICONSET_CUSTOM_ATTR {
		public boolean bIconsetGte2;
		public boolean bShowValue;
		public int nCfvoType1;
		public int nCfvoType2;
		public String szCFRuleValue1;
		public String szCFRuleValue2;
		public int nIconType;
		public boolean bIconsetGte3;
		public int nCfvoType3;
		public String szCFRuleValue3;
		public boolean bIconsetGte4;
		public int nCfvoType4;
		public String szCFRuleValue4;
		public boolean bIconsetGte1;
		public boolean bIconsetReverse;
	}

	public class INVALID_DRAW_INFO {
	}

	public class LOWVISIONBOOKMARK_INFO {
	}

	public class MANAGER_PPT_SIZE {
	}

	public class MEDIA_INFO {
		public boolean bLoop;
	}

	/**
	 * Memo command data, reused through EV.getMemoCmdData and reset with clear between uses.
	 */
	public class MEMO_CMD_DATA {
		public boolean bShow;
		public String szAuthor;
		public String strMemo;
		public int nMemoId;
		public int page_num;
		public String szDate;

		/**
		 * Returns every field to the value a new instance has: the flag false, the numbers 0 and
		 * the strings null.
		 */
		public void clear() {
			bShow = false;
			nMemoId = 0;
			page_num = 0;
			strMemo = null;
			szAuthor = null;
			szDate = null;
		}
	}

	public class MULTILEVEL_INFO {
	}

	/**
	 * Parameters for creating a new document, including the password text and its length given
	 * separately.
	 */
	public class NEW_DOC {
		public String szTemplate;
		public int nDocType;
		public int nWidth;
		public int nHeight;
		public int nAddFunction;
		public int nNewDocType;
		public int nPwdLen;
		public String szPassword;
		public String szTempPath;
		public boolean bPwdCheck;
		public int nWriteProtectPwd;
		public int nCodePage;
		public int nLangID;
	}

	public class NoteInfo {
	}

	public class OBJECT_LISTS {
	}

	public class OBJECT_SHOWHIDE {
	}

	/**
	 * Parameters for opening a file, held by EV's package-visible open field.
	 */
	public class OPEN {
		public String szFilePath;
		public int nWidth;
		public int nHeight;
		public int nLookOption;
		public int nLookProtection;
		public int nRenderingWidth;
		public String szCompPath;
		public String szPassword;
	}

	/**
	 * Extended open parameters: a plain and an encrypted password text side by side with a length
	 * and two flags.
	 */
	public class OPEN_EX {
		public String szFilePath;
		public String szPassword;
		public String szEncryptedPassword;
		public int nLength;
		public String szCompPath;
		public boolean bChartPass;
		public boolean bBackUp;
	}

	public class OUTLINEMODE_LAYOUT_INFO {
	}

	/**
	 * Position and size of one page on screen plus its header and footer boundary heights.
	 */
	public class PAGE_DISPLAY_INFO {
		public int nPageHeaderBoundaryHeight;
		public int nScreenPagePosX;
		public int nScreenPagePosY;
		public int nPageWidth;
		public int nPageNum;
		public int nPageFooterBoundaryHeight;
		public int nPageHeight;

		/**
		 * Valid only when both the width and the height are positive. A fresh instance has both at
		 * 0 and is invalid; a width of 800 with a height of 0 is still invalid.
		 */
		public boolean isValidInfo() {
			return nPageWidth > 0 && nPageHeight > 0;
		}
	}

	/**
	 * Paper and column layout; EV reuses one instance through getPaperInfo.
	 */
	public class PAPER_INFO {
		public int nBottom;
		public int nLeft;
		public int ePaperMargin;
		public int nPageDirection;
		public int nRight;
		public int nPaperSize;
		public int nTop;
		public int ePaperApply;
		public int nPaperMask;
		public int nColNum;
		public boolean bEqualWidth;
		/**
		 * Column widths and gaps each have 45 slots; nColNum says how many leading entries are
		 * used.
		 */
		public int[] nColWid = new int[45];
		public int[] nColSpace = new int[45];
		public int eColumnLineStyle;
		public int nColumnLineColor;
		public int nColumnLineThickness;
		public int eColumnType;
		public int eMenuType;
		public int nPaperWidth;
	}

	public class PAPER_LAYOUT_PRESET {
	}

	public class PARAASIAN_INFO {
	}

	public class PARAATT_INFO {
		public int a_MaskAtt;
		public int a_VAlign;
		public int a_HAlign;
		public int a_LeftMargineValue;
		public int a_RightMarginValue;
		public int a_FirstLineType;
		public int a_FirstLineValue;
		public int a_LineSpace;
		public double a_LineSpaceValue;
		public int a_ParaTopValue;
		public int a_ParaBottomValue;
		public int a_Bidi;
		public int a_Flow;
		public int a_Undo;
	}

	public class PARATAB_INFO {
	}

	/**
	 * rect holds four floats; AnnotItem is a long. EV.getPdfAnnotationListItem builds a new one
	 * per call, so list entries do not share state.
	 */
	public class PDF_ANNOT_ITEM {
		public int nPageNum;
		public int nType;
		public int nIndex;
		public float[] rect = new float[4];
		public long AnnotItem;
		public String pText;
		public int nStyle;
		public int nSubType;
		public int nTime;
	}

	/**
	 * One bookmark list entry; nTitleLen and nURLLen are stored next to their strings.
	 */
	public class PDF_BOOKMARK_LIST_ITEM {
		public boolean HasKids;
		public String szTitle;
		public long item;
		public int nTitleLen;
		public int BookmarkType;
		public int nURLLen;
		public String szURL;
		/**
		 * Three floats for the colour, allocated with zeros.
		 */
		public float[] color = new float[3];
		public int font_style;
		public int nPageNum;
		public int left;
		public int top;

		/**
		 * Resets the item, the page, the title and URL strings and their lengths; HasKids,
		 * BookmarkType, color, font_style, left and top keep their current values.
		 */
		public void clear() {
			item = 0;
			nPageNum = 0;
			szTitle = null;
			szURL = null;
			nTitleLen = 0;
			nURLLen = 0;
		}
	}

	public class PGNUM_FORMAT_INFO {
	}

	public class PHOTO_ALBUM_PICTURE {
	}

	/**
	 * Picture fill settings; the texture detail and the tiling holders are created eagerly.
	 */
	public class PICTURE_FILL {
		public PICTURE_TEXTURE_DETAIL stPictureTextureDetail = new PICTURE_TEXTURE_DETAIL();
		public boolean bPictureAsTile;
		public PICTURE_TILING stPictureTiling = new PICTURE_TILING();
		public boolean bPictureRotateWithShape;
	}

	public class PICTURE_TEXTURE_DETAIL {
		public int nPictureTextureSelector;
		public String szPictureFilePath;
		public int nPictureTextureType;
		/**
		 * The decoded picture as an Android Bitmap, null until assigned.
		 */
		public Bitmap pBitmapData;
	}

	public class PICTURE_TILING {
		public int nAlignment;
		public int nMirrorType;
		public int nOffsetX;
		public int nOffsetY;
		public int nScaleX;
		public int nScaleY;
	}

	/**
	 * Slide insert or delete range with an embedded page list created eagerly.
	 */
	public class PPTSLIDE_INSDEL {
		public int nFrom;
		public int nTo;
		public int nCount;
		public int nOption;
		public PPTSLIDE_PAGE_LIST pageList = new PPTSLIDE_PAGE_LIST();
	}

	public class PPTSLIDE_PAGE_LIST {
	}

	public class PPTTEXT_BOX_COLUMN {
	}

	public class PPT_SCROLLINFO_EDITOR {
		public int nCurPosY;
		public int nHeight;
	}

	public class PRINT_INFO {
		public int nPaperSize;
		public int nStartPage;
		public int nEndPage;
		public int nPrintOptions;
		public int nMargin;
		public int nPrintRes;
		public boolean bShowBorder;
		public String szFilePath;
		public String szPageBoundary;
		public String szOutputPath;
		public boolean bWithDraw;
		public String szOutputFilename;
	}

	public class PROPERTIES {
		public int byPageEdgeWidth;
		public int dwBgColor;
		public int dwEdgeColor;
		public int dwOutlineColor;
		public int nMakeThumbnailPages;
	}

	public class PROTECTED_RANGES {
	}

	/**
	 * Carries two groups of four ints: row/column pairs (nRow1, nCol1, nRow2, nCol2) and edges
	 * (nLeft, nTop, nRight, nBottom). Many holders embed one or more.
	 */
	public class RANGE {
		public int nRow1;
		public int nCol1;
		public int nRow2;
		public int nCol2;
		public int nLeft;
		public int nTop;
		public int nRight;
		public int nBottom;
	}

	public class RANGE_COPY_STATE {
	}

	public class ROTATION3D_VALUE_INFO {
	}

	public class RULERBAR_PAGE_INFO {
		public int nReturn;
		public int nPageLeftLogical;
		public int nTextLeftPos;
		public int nTextRightPos;
		public int nPageRightPos;
		public int nPageRightLogical;
	}

	public class SCREEN_INFO {
		public int nX;
		public int nWidth;
		public int nY;
		public int nHeight;
	}

	public class SCROLLINFO_EDITOR {
		public int nCurPosX;
		public int nCurPosY;
		public int nWidth;
		public int nHeight;
	}

	public class SECTION_INFO {
		public boolean bSectionFirstPage;
		public boolean bSectionOddPage;
		public boolean bSectionEvenPage;
		public int nTotalSectionNum;
		public int nSectionNum;
		public int nIndex;
	}

	public class SELECTED_DEFINED_NAMES {
	}

	public class SELECTED_USE_RANGES {
	}

	/**
	 * One series as an array of row strings, null until assigned.
	 */
	public class SERIAL_DATA {
		public String[] strRow;
	}

	public class SHAPE_3D_FORMAT {
		public int nBevelType;
		public int nDepth;
	}

	public class SHAPE_3D_ROTATION {
		public int nPreset;
	}

	public class SHAPE_ARTISTIC_EFFECT {
	}

	public class SHAPE_CROPPING {
	}

	public class SHAPE_EDIT {
		public int nEditShapeSelector;
		public int nShapeID;
	}

	public class SHAPE_EFFECT {
	}

	/**
	 * Fill choice with solid, gradient and picture variants all built up front; building one also
	 * builds ten gradient stops.
	 */
	public class SHAPE_FILL {
		public int nFillSelector;
		public COLOR_INFO nSolidColor = new COLOR_INFO();
		public GRADIENT_FILL stGradientFill = new GRADIENT_FILL();
		public PICTURE_FILL stPictureFill = new PICTURE_FILL();
		public int nSolidTransparency;
	}

	public class SHAPE_GLOW {
		public int nSize;
		public COLOR_INFO nColor = new COLOR_INFO();
	}

	public class SHAPE_LINE_COLOR {
		public int nSolidTransparency;
		public COLOR_INFO nSolidColor = new COLOR_INFO();
		public int nLineColorSelector;
	}

	public class SHAPE_LINE_STYLE {
		public float nWidth;
		public int nDashType;
		public int nCompoundType;
		public ARROW stArrow = new ARROW();
	}

	public class SHAPE_LOCATION {
	}

	public class SHAPE_PICTURE_COLOR {
	}

	public class SHAPE_PICTURE_COMPRESSION {
	}

	public class SHAPE_PICTURE_CORRECTION {
		public float nBrightness;
		public float nContrast;
		public int nBrightnessContrastPreset;
	}

	/**
	 * Complete shape format: seventeen sub-holders, all created when the property object is
	 * created, so none of them starts as null.
	 */
	public class SHAPE_PROPERTY {
		public int nShapeFormatSelector;
		public SHAPE_QUICK_STYLE stQuickStyle = new SHAPE_QUICK_STYLE();
		public SHAPE_FILL stFill = new SHAPE_FILL();
		public SHAPE_LINE_COLOR stLineColor = new SHAPE_LINE_COLOR();
		public SHAPE_LINE_STYLE stLineStyle = new SHAPE_LINE_STYLE();
		public SHAPE_SHADOW stShadow = new SHAPE_SHADOW();
		public SHAPE_REFLECTION stReflection = new SHAPE_REFLECTION();
		public SHAPE_GLOW stGlow = new SHAPE_GLOW();
		public SHAPE_SOFTEDGE stSoftEdge = new SHAPE_SOFTEDGE();
		public SHAPE_3D_FORMAT st3DFormat = new SHAPE_3D_FORMAT();
		public SHAPE_3D_ROTATION st3DRotation = new SHAPE_3D_ROTATION();
		public SHAPE_PICTURE_CORRECTION stPictureCorrection = new SHAPE_PICTURE_CORRECTION();
		public SHAPE_PICTURE_COLOR stPictureColor = new SHAPE_PICTURE_COLOR();
		public SHAPE_ARTISTIC_EFFECT stArtisticEffect = new SHAPE_ARTISTIC_EFFECT();
		public SHAPE_SIZE stSize = new SHAPE_SIZE();
		public SHAPE_LOCATION stLocation = new SHAPE_LOCATION();
		public SHAPE_TEXTBOX stTextBox = new SHAPE_TEXTBOX();
		public SHAPE_EDIT stShapeEdit = new SHAPE_EDIT();
	}

	public class SHAPE_QUICK_STYLE {
		public int nShapeThemePreset;
		public int nQuickStyleFrameType;
		public int nImageStylePreset;
		public int nPicturePreset;
		public int nShapePreset;
		public int nLineThemePreset;
	}

	public class SHAPE_REFLECTION {
		public int nSize;
		public int nTransparency;
		public int nPreset;
	}

	public class SHAPE_SHADOW {
		public int nPreset;
	}

	public class SHAPE_SIZE {
		public int bNoChangeAspect;
	}

	public class SHAPE_SOFTEDGE {
	}

	public class SHAPE_TEXTBOX {
	}

	public class SHEET_ALIGNMENT {
	}

	public class SHEET_ALLFINDLIST_VALUE {
	}

	/**
	 * Four separate RANGE objects for the filter, index, data and start ranges; EV reuses one
	 * context through getSheetAutoFilterContext.
	 */
	public class SHEET_AUTOFILTER_CONTEXT {
		public RANGE tFilterRange = new RANGE();
		public RANGE tIndexRange = new RANGE();
		public RANGE tDataRange = new RANGE();
		public RANGE tStartRange = new RANGE();
	}

	/**
	 * The item arrays run in parallel with nItemCount giving their used length; all of them are
	 * null until assigned.
	 */
	public class SHEET_AUTOFILTER_MENU_INFO {
		public int nHandleId;
		public int nFocusIndex;
		public String[] aItemTitle;
		public boolean[] aIsFixedInfo;
		public boolean[] aIsCheckedInfo;
		public int nItemCount;
		public int[] aCellPositionInfo;
	}

	public class SHEET_CALCULATION_MODE {
	}

	public class SHEET_CELL_FORMAT {
	}

	/**
	 * Cell selection state with five RANGEs and a formula error holder created eagerly.
	 */
	public class SHEET_CELL_INFO {
		public RANGE tActiveRange = new RANGE();
		public RANGE tSelectedRange = new RANGE();
		public RANGE tRowHeader = new RANGE();
		public RANGE tColumnHeader = new RANGE();
		public int wRowHeight;
		public int wColWidth;
		public int bProtectedRange;
		public RANGE tEditTextRange = new RANGE();
		public SHEET_FORMULA_ERR_INFO oFormulaErrInfo = new SHEET_FORMULA_ERR_INFO();
	}

	public class SHEET_CELL_MULTIFORMAT {
	}

	public class SHEET_CELL_STYLE_INFO {
		public int nCellStyle;
	}

	public class SHEET_DATAVALIDATION_INFO {
	}

	public class SHEET_DEFINED_NAMES {
	}

	/**
	 * pCFList is null until assigned and nCfListSize gives its used length; single rules come from
	 * EV.getSheetEditCF or getNewSheetCF.
	 */
	public class SHEET_EDIT_CFS_INFO {
		public int nCfListSize;
		public int nEditOption;
		public SHEET_EDIT_C_F[] pCFList;
		public int nAverageValue;
		public int nDeleteRuleIndex;
		public boolean bDisplayRuleInfoByWholeSheet;
	}

	/**
	 * One conditional-format rule; every property holder is created whatever eRuleType is, so code
	 * can read any of them without null checks.
	 */
	public class SHEET_EDIT_C_F {
		public int eRuleType;
		public CONTAIN_FORMAT_OPTION_PROPERTY containFormatOptionProperty = new CONTAIN_FORMAT_OPTION_PROPERTY();
		public DUP_UNIQUE_PROPERTY dupUniqueProperty = new DUP_UNIQUE_PROPERTY();
		public TOP10_PROPERTY top10Property = new TOP10_PROPERTY();
		public ABOVE_AVERAGE_PROPERTY aboveAverageProperty = new ABOVE_AVERAGE_PROPERTY();
		public CELL_VALUE_BASE_PROPERTY cellValueBaseProperty = new CELL_VALUE_BASE_PROPERTY();
		public RANGE tCFtargetRuleRange = new RANGE();
		public boolean bStopIfTrue;
		public String pRangeText;
		public EXPRESSION_PROPERTY expressionProperty = new EXPRESSION_PROPERTY();
	}

	public class SHEET_FILLCELL_INFO {
	}

	/**
	 * Number format choice with separate ints per category such as date, time, fraction, currency
	 * and accounting.
	 */
	public class SHEET_FORMAT {
		public int nFormat;
		public int nDecimalPlaces;
		public int bSeparate;
		public int nNegative;
		public int bUndo;
		public int nLanguage;
		public int nDateTerm;
		public int nDate;
		public int nTime;
		public int nFraction;
		public int nCurrency;
		public int nAccounting;
	}

	/**
	 * Cell format as ints, with the two strings for format code and font name null until filled.
	 */
	public class SHEET_FORMAT_INFO {
		public int bBold;
		public int bItalic;
		public int bStrikeout;
		public int wVerticalAlignment;
		public int wHorizontalAlignment;
		public int wFormat;
		public int wDecimalPlaces;
		public int bSeparate;
		public int wCurrency;
		public int wNegative;
		public int wAccounting;
		public int wDate;
		public int wTime;
		public int wFraction;
		public int wEtc;
		public int wLanguage;
		public int wUserCustom;
		public int wDateTerm;
		public String szFormatCode;
		public String szFontName;
		public int dwCellType;
		public int bUnderLine;
		public int bDoubleUnderLine;
		public int bSuperScript;
		public int bSubScript;
		public int dwFontColor;
		public int dwFillColor;
		public int nFontSize;
		public int bWrap;
		public int dwFontMask;
		public int bProtectionLocked;
	}

	public class SHEET_FORMULA_ERR_INFO {
		public int nErrorType;
		public RANGE tIndicatorPos = new RANGE();
	}

	public class SHEET_INFO {
		public String szSheetName;
		public int bProtectSheet;
		public int bFreeze;
		public int bPageBreak;
		public int bArabic;
	}

	public class SHEET_OUTLINE_GRP_RENDERING_DOT {
	}

	public class SHEET_OUTLINE_GRP_RENDERING_FULL_LINE {
	}

	public class SHEET_PIVOTTABLE_INFO {
	}

	public class SHEET_PROTECT_OPTION {
		public boolean bSheet;
		public boolean bSelectLockedCells;
		public boolean bSelectUnlockedCells;
	}

	public class SHEET_REPLACE_FORMAT_INFO {
	}

	public class SHEET_ROW_COL_HIDDEN_STATE {
	}

	public class SHEET_SCROLLINFO_EDITOR {
		public int nRowHdrSize;
		public int nColHdrSize;
		public int nCurPosY;
	}

	public class SHEET_SPARKLINE_COLOR_INFO {
	}

	public class SHEET_SPARKLINE_INFO {
	}

	public class SHOW_EDIT_SYMBOL_INFO {
		public boolean bUnderLines;
		public boolean bShowTabs;
		public boolean bShowSpaces;
		public boolean bShowParaMask;
		public boolean bShowObjectAnchors;
		public boolean bShowEndOfLine;
		public boolean bHideDrawingHidden;
	}

	public class SLIDE_ANIMATION_INFO {
		public int nIndex;
		public int nFrameLen;
		public int nID;
		public int nParallel;
		public int nRepeatCount;
		public int nRevolution;
		public int nRewind;
		public int nTriggerType;
		public int nDirection;
		public int nRepeat;
		public int nSpeed;
		public int nTriggerShapeID;
		public int nTimeLineID;
		public int nLevel;
		public int nLevelID;
		public long pShape;
	}

	public class SLIDE_CUSTOM_SHOW_INFO {
	}

	public class SLIDE_FOOTER {
	}

	public class SLIDE_SECTION {
	}

	public class SLIDE_SHOW_SETTING {
		public int nStartPage;
		public int nEndpage;
	}

	public class SLIDE_TRANSITION_INFO {
		public int nEffectType;
		public int bAdvClick;
		public int nTransTime;
		public int nAutoTime;
		public int nSpeed;
		public int nGLTransEffect;
	}

	public class SMARTART_INFO {
	}

	/**
	 * Sort request; nKeyArray is null until assigned and nKeyCount gives its used length.
	 */
	public class SORTING_INFO {
		public int nHandle;
		public boolean bCaseSensitive;
		public boolean bColumnSort;
		public int nKeyCount;
		public int[] nKeyArray;
	}

	public class SUMMARY_DATA {
		public int nPage;
		public int nWords;
		public String szTitle;
		public String szAuthor;
		public String szModifiedBy;
	}

	public class TABLETTSINFO {
	}

	/**
	 * nMask is a long, so it can carry more than 32 flag bits.
	 */
	public class TABLE_ATT {
		public long nMask;
		public int bAlign;
		public String pReplaceComment;
		public String pReplaceSubject;
	}

	public class TABLE_GUIDES {
		public int a_row_left;
		public int a_row_right;
		public int a_col_left;
		public int a_col_right;
		public int a_row_top;
		public int a_row_bottom;
		public int a_col_top;
		public int a_col_bottom;
	}

	public class TABLE_INFO {
		public int nID;
		public String szTableName;
		public int nTableStyleID;
		public int nTableStyleAtt;
		public RANGE tableRange = new RANGE();
	}

	public class TABLE_PEN_CMD {
	}

	public class TABLE_STYLE_INFO {
		public int nID;
		public int nOption;
	}

	public class TEXT_BORDER_LINE_INFO {
	}

	public class TEXT_EFFECT_DATA {
	}

	public class TEXT_FLOW {
	}

	public class TEXT_WRAP {
	}

	public class THEMECOLOR_SCHEME {
	}

	public class THEME_COLOR_PALETTE {
	}

	public class THEME_DATA {
	}

	public class THUMBNAIL_DATA {
		public int eThumbnailType;
		public int nThemeFormatSchemeType;
		public int nThumbnailCnt;
		public int nThumbnailDpi;
		public int nThumbnailIdx;
		public int nTableOption;
		public int eStartTableStyle;
		public int nWidth;
		public int nHeight;
	}

	public class TOP10_PROPERTY {
		public int nRank;
		public boolean bBottom;
		public boolean bPercent;
		public int nBorderColor;
		public int nFillColor;
		public int nTextColor;
	}

	public class TOUCH_INFO {
	}

	/**
	 * Watermark settings; the colour holder is created eagerly and bitmap is an int field, not a
	 * Bitmap.
	 */
	public class WATERMARK {
		public int nSelector;
		public String strText;
		public String strFont;
		public boolean bSemitransparent;
		public int nTextSize;
		public COLOR_INFO nColor = new COLOR_INFO();
		public boolean bLayoutDiagonal;
		public boolean bWashout;
		public int nScale;
		public String strImagePath;
		public int bitmap;
	}

	/**
	 * Paragraph border with one BORDER_LINE per side, each created eagerly.
	 */
	public class WORDBORDER {
		public int nBorderType;
		public BORDER_LINE stTopBorder = new BORDER_LINE();
		public BORDER_LINE stLeftBorder = new BORDER_LINE();
		public BORDER_LINE stRightBorder = new BORDER_LINE();
		public BORDER_LINE stBottomBorder = new BORDER_LINE();
		public int nOffsetFrom;
		public int nSelector;
	}

	public class WORD_CHANGES_DATA {
		public String szChangesContent;
		public String szAuthor;
		public int nChangesType;
	}

	public class WORD_CHANGES_TRACK_MODE {
		public boolean bTrackEnabled;
		public int nReviewMode;
	}

	public class WORD_COUNT_STATISTICS {
		public int nCharWithoutSpaceCnt;
		public int nCharCnt;
		public int nParaCnt;
		public int nLineCnt;
		public int nWordCnt;
	}

	/**
	 * Reviewer display state, reused through EV.getWordReviewerInfo.
	 */
	public class WORD_REVIEWER_INFO {
		public boolean bShow;
		public String szReviewerName;

		/**
		 * Resets both fields to the values a new instance has.
		 */
		public void clear() {
			bShow = false;
			szReviewerName = null;
		}
	}

	public class WORD_SHADING_INFO {
		public long lShadingFillColor;
	}

	public class WORK_BOOK_PROTECTION {
	}

	// 엔진이 채우는 정보마다 하나씩 두고 돌려쓴다
	private MEMO_CMD_DATA mMemoCmdData = new MEMO_CMD_DATA();
	private GESTURE_EVENT mGestureEvent = new GESTURE_EVENT();
	private CONFIG_INFO mConfigInfo = new CONFIG_INFO();
	private SCREEN_INFO mScreenInfo = new SCREEN_INFO();
	private SCROLLINFO_EDITOR mScrollInfoEditor = new SCROLLINFO_EDITOR();
	private CARET_INFO mCaretInfoEvent = new CARET_INFO();
	private EDITOR_OBJECT_POINTARRAY mEditorObjectPointArray = new EDITOR_OBJECT_POINTARRAY();
	private SHEET_EDIT_CFS_INFO mSheetEditCFSInfo = new SHEET_EDIT_CFS_INFO();
	private SHEET_EDIT_C_F mSheetEditCF = new SHEET_EDIT_C_F();
	private PPT_SCROLLINFO_EDITOR mPPTScrollInfo = new PPT_SCROLLINFO_EDITOR();
	private PRINT_INFO mPrintInfo = new PRINT_INFO();
	private SHEET_SCROLLINFO_EDITOR mSheetScrollInfo = new SHEET_SCROLLINFO_EDITOR();
	private RULERBAR_PAGE_INFO mRulerbarPgInfo = new RULERBAR_PAGE_INFO();
	private WORD_REVIEWER_INFO mWordReviewerInfo = new WORD_REVIEWER_INFO();
	private WATERMARK mWatermark = new WATERMARK();
	private SLIDE_SHOW_SETTING mSlideShowSetting = new SLIDE_SHOW_SETTING();
	private PAPER_INFO mPaperInfo = new PAPER_INFO();
	private RANGE mRange = new RANGE();
	private SHEET_INFO mSheetInfo = new SHEET_INFO();
	private SORTING_INFO mSortingInfo = new SORTING_INFO();
	private SHEET_AUTOFILTER_CONTEXT mSheetAutoFilterContext = new SHEET_AUTOFILTER_CONTEXT();
	private ANIMATION_OBJECT mAnimationObject = new ANIMATION_OBJECT();
	private HYPER_LINK_EDITOR mHyperLinkEditor = new HYPER_LINK_EDITOR();
	private SHAPE_QUICK_STYLE mShapeQuickStyleInfo = new SHAPE_QUICK_STYLE();
	private THUMBNAIL_DATA mThumbnailData = new THUMBNAIL_DATA();
	private TABLE_INFO mTableInfo = new TABLE_INFO();
	private SHEET_FORMAT mSheetFormat = new SHEET_FORMAT();
	private PPTSLIDE_PAGE_LIST mPptslidePageList = new PPTSLIDE_PAGE_LIST();
	private SHEET_CELL_STYLE_INFO mSheetCellStyleInfo = new SHEET_CELL_STYLE_INFO();
	private DRAW_GRADIENTCOLOR_INFO mGradientDrawInfo = new DRAW_GRADIENTCOLOR_INFO();
	/**
	 * Package-visible rather than private like the other holders, so classes in this package can
	 * reach it directly as well as through getOpen.
	 */
	OPEN open = new OPEN();

	/**
	 * Each getter returns the stored holder, not a copy, so every caller sees the same object and
	 * a later fill overwrites what earlier callers read.
	 */
	public OPEN getOpen() { return open; }
	public MEMO_CMD_DATA getMemoCmdData() { return mMemoCmdData; }
	public GESTURE_EVENT getGestureEvent() { return mGestureEvent; }
	public CONFIG_INFO getConfigInfo() { return mConfigInfo; }
	public SCREEN_INFO getScreenInfo() { return mScreenInfo; }
	public SCROLLINFO_EDITOR getScrollInfoEditor() { return mScrollInfoEditor; }
	public CARET_INFO getCaretInfoEvent() { return mCaretInfoEvent; }
	public EDITOR_OBJECT_POINTARRAY getEditorObjectPointArray() { return mEditorObjectPointArray; }
	public SHEET_EDIT_CFS_INFO getSheetEditCFSInfo() { return mSheetEditCFSInfo; }
	public SHEET_EDIT_C_F getSheetEditCF() { return mSheetEditCF; }
	public PPT_SCROLLINFO_EDITOR getPPTScrollInfo() { return mPPTScrollInfo; }
	public PRINT_INFO getPrintInfo() { return mPrintInfo; }
	public SHEET_SCROLLINFO_EDITOR getSheetScrollInfo() { return mSheetScrollInfo; }
	public RULERBAR_PAGE_INFO getRulerbarPgInfo() { return mRulerbarPgInfo; }
	public WORD_REVIEWER_INFO getWordReviewerInfo() { return mWordReviewerInfo; }
	public WATERMARK getWatermark() { return mWatermark; }
	public SLIDE_SHOW_SETTING getSlideShowSetting() { return mSlideShowSetting; }
	public PAPER_INFO getPaperInfo() { return mPaperInfo; }
	public RANGE getRange() { return mRange; }
	public SHEET_INFO getSheetInfo() { return mSheetInfo; }
	public SORTING_INFO getSortingInfo() { return mSortingInfo; }
	public SHEET_AUTOFILTER_CONTEXT getSheetAutoFilterContext() { return mSheetAutoFilterContext; }
	public ANIMATION_OBJECT getAnimationObject() { return mAnimationObject; }
	public HYPER_LINK_EDITOR getHyperLinkEditor() { return mHyperLinkEditor; }
	public SHAPE_QUICK_STYLE getShapeQuickStyleInfo() { return mShapeQuickStyleInfo; }
	public THUMBNAIL_DATA getThumbnailData() { return mThumbnailData; }
	public TABLE_INFO getTableInfo() { return mTableInfo; }
	public SHEET_FORMAT getSheetFormat() { return mSheetFormat; }
	public PPTSLIDE_PAGE_LIST getPptslidePageList() { return mPptslidePageList; }
	public SHEET_CELL_STYLE_INFO getSheetCellStyleInfo() { return mSheetCellStyleInfo; }
	public DRAW_GRADIENTCOLOR_INFO getGradientDrawInfo() { return mGradientDrawInfo; }

	// 목록 항목처럼 호출마다 새로 채우는 것들
	public PDF_ANNOT_ITEM getPdfAnnotationListItem() { return new PDF_ANNOT_ITEM(); }
	/**
	 * Unlike the shared getters above, these four build a new object per call, so list entries do
	 * not overwrite one another.
	 */
	public PDF_BOOKMARK_LIST_ITEM getPdfBookmarkListItem() { return new PDF_BOOKMARK_LIST_ITEM(); }
	/**
	 * Gives a separate rule object, while getSheetEditCF always returns the single shared one.
	 */
	public SHEET_EDIT_C_F getNewSheetCF() { return new SHEET_EDIT_C_F(); }
	/**
	 * Each call builds a CHART_DATA, which also builds its RANGE and 10 SERIAL_DATA objects.
	 */
	public CHART_DATA getNewChartData() { return new CHART_DATA(); }

	/**
	 * Shallow copy: the new EV refers to the same holder objects as this one, so a change through
	 * either is seen by both.
	 */
	@Override
	public EV clone() {
		try {
			// Works because EV implements Cloneable, so Object.clone does not throw here.
			return (EV) super.clone();
		} catch (CloneNotSupportedException e) {
			// Fallback that gives a fresh EV with default holders, not a copy of this one's state.
			return new EV();
		}
	}
}
