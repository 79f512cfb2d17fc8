/*
 * Maps shape-format requests onto the engine's shape-info tables and onto PlaybackOptions. Most
 * style setters and getters pass their values straight to PlaybackOptions. The fill, quick-style,
 * line and edit methods follow one read-modify-write pattern: fetch a Hashtable from
 * EvShapeInterfaceUtil.getShapeInfo with a selector, cast the entry under a key, change its fields
 * in place, then pass the same table to setShapeInfo. Which preset or gradient fields get written
 * depends on getMode() and the compatibility version reported by evBridge.
 */
package com.privenex.chart.format;

import android.graphics.Bitmap;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

/**
 * Go by the bodies, not the method names: setDuration writes quick-style theme presets, setParams
 * writes gradient fills, setRepeat swaps the selected shape, and startTransition queries gradient
 * draw colors.
 */
final class ShapeFormatAdapter extends TransitionManager implements E, E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_GRADIENT_DIRECTION{
	
	/**
	 * Only setShapeStyleK, L and M go through this instance; every other forwarding method calls
	 * PlaybackOptions on the class itself.
	 */
	private PlaybackOptions shapeHelper = 	new PlaybackOptions();
	
	/**
	 * Each setter from here through setShapeStyleT passes its arguments to PlaybackOptions
	 * unchanged, with no range check or conversion.
	 */
	@Override
	public void setShapeStyleE(int value) {
		PlaybackOptions.setShapeStyleE(value);
	}

	@Override
	public void setShapeStyleF(int value) {
		PlaybackOptions.setShapeStyleF(value);
	}

	@Override
	public void setShapeStyleG(int value) {
		PlaybackOptions.setShapeStyleG(value);
	}

	@Override
	public void setShapeStyleD(int nOption, int nType) {
		PlaybackOptions.setShapeStyleD(nOption, nType);
	}

	@Override
	public void setShapeStyleH(int value) {
		PlaybackOptions.setShapeStyleH(value);
	}

	@Override
	public void setShapeStyleI(int value) {
		PlaybackOptions.setShapeStyleI(value);
	}

	@Override
	public void setShapeStyleK(int value) {
		shapeHelper.setShapeStyleK(value);
	}

	@Override
	public void setShapeStyleL(int value) {
		shapeHelper.setShapeStyleL(value);
	}

	@Override
	public void setShapeStyleM(int value) {
		shapeHelper.setShapeStyleM(value);
	}

	@Override
	public void setShapeStyleN(int value) {
		PlaybackOptions.setShapeStyleN(value);
	}

	@Override
	public void setShapeStyleO(int value) {
		PlaybackOptions.setShapeStyleO(value);
	}

	@Override
	public void setShapeStyleP(int value) {
		PlaybackOptions.setShapeStyleP(value);
	}

	@Override
	public void setShapeStyleQ(int value) {
		PlaybackOptions.setShapeStyleQ(value);
	}

	@Override
	public void setShapeStyleR(int value) {
		PlaybackOptions.setShapeStyleR(value);
	}

	@Override
	public void setShapeStyleU(int value) {
		PlaybackOptions.setShapeStyleU(value);
	}

	@Override
	public void setShapeStyleJ(int value) {
		PlaybackOptions.setShapeStyleJ(value);
	}

	@Override
	public void setShapeStyleS(int value) {
		PlaybackOptions.setShapeStyleS(value);
	}

	@Override
	public void setShapeStyleV(int value) {
		PlaybackOptions.setShapeStyleV(value);
	}

	@Override
	public void setShapeStyleT(int value) {
		PlaybackOptions.setShapeStyleT(value);
	}
	
	/*
	 *	이미지 변경시 
	 */
	@Override
	public void setBitmap(Bitmap bitmap) {
		
		// The fill selector becomes 3 in every case, but the tiling and bitmap fields are written
		// only when a texture detail object already exists. When it is null, the table is still
		// written back carrying just the selector change.
		Hashtable<Integer, Object> info =  EvShapeInterfaceUtil.getShapeInfo(2);
		
		EV.SHAPE_FILL fillinfo = (EV.SHAPE_FILL)info.get(2);
		
		fillinfo.nFillSelector = 3;
		
		if(fillinfo.stPictureFill.stPictureTextureDetail != null)
		{
			fillinfo.stPictureFill.stPictureTextureDetail.nPictureTextureSelector = 2;
			fillinfo.stPictureFill.stPictureTextureDetail.nPictureTextureType = 0;
			fillinfo.stPictureFill.stPictureTextureDetail.pBitmapData = null;
			fillinfo.stPictureFill.bPictureAsTile = true;
			fillinfo.stPictureFill.stPictureTiling.nAlignment = 0;
			fillinfo.stPictureFill.stPictureTiling.nMirrorType = 0;
			fillinfo.stPictureFill.stPictureTiling.nOffsetX =  0;
			fillinfo.stPictureFill.stPictureTiling.nOffsetY = 0;
			fillinfo.stPictureFill.stPictureTiling.nScaleX = 100;
			fillinfo.stPictureFill.stPictureTiling.nScaleY = 100;
			fillinfo.stPictureFill.bPictureRotateWithShape = true;
			fillinfo.stPictureFill.stPictureTextureDetail.pBitmapData = bitmap;
		}
		
		// The table handed back is the one getShapeInfo returned, so the in-place edits to
		// fillinfo are what get applied; every write in this class passes true as the second
		// argument.
		EvShapeInterfaceUtil.setShapeInfo(info, true);
		
	}

	@Override
	public int getState() {
		
		// Reads the theme preset when isNewCompatibilityMode is true and the legacy shape preset
		// otherwise, the same choice setMode makes when writing. A missing entry under key 1
		// throws NullPointerException on the field read.
		Hashtable<Integer, Object> info =  EvShapeInterfaceUtil.getShapeInfo(1);
		EV.SHAPE_QUICK_STYLE frametype = (EV.SHAPE_QUICK_STYLE)info.get(1);
		
		int state =0;	
		
		if(isNewCompatibilityMode()){
			state = frametype.nShapeThemePreset;
		}else{			
			state = frametype.nShapePreset;
		}		
		return state;
	}

	@Override
	public void setMode(int mode) {
		
		Hashtable<Integer, Object> info =  EvShapeInterfaceUtil.getShapeInfo(1);
		EV.SHAPE_QUICK_STYLE frametype = (EV.SHAPE_QUICK_STYLE)info.get(1);
		
		if(frametype == null)
		{
			throw new NullPointerException("QuickStyle Info is NULL, request Selector = 1");
		}

		// The frame type and the preset field are chosen together. For example, mode 7 at
		// compatibility version 14 stores frame type 4 and nShapeThemePreset 7, while version 13
		// in mode 1 stores frame type 0 and nShapePreset 7.
		if (isNewCompatibilityMode()){
			frametype.nQuickStyleFrameType = 4; //version14이상은 테마 프리셋 사용
			frametype.nShapeThemePreset = mode;
		}else{
			frametype.nQuickStyleFrameType = 0;
			frametype.nShapePreset = mode;
		}
		
		// The object put back is the one read from key 1, so this line leaves the table's contents
		// as they were; setShapeInfo sees the in-place edits above.
		info.put(1, frametype);
		EvShapeInterfaceUtil.setShapeInfo(info, true);
	}
	/*
	 *	프레임 타입(4: 도형, 5: 선)의 테마 프리셋 가져오기
	 */
	@Override
	public int getTransitionType(int type) {
		
		Hashtable<Integer, Object> info =  EvShapeInterfaceUtil.getShapeInfo(1);
		EV.SHAPE_QUICK_STYLE shapetype = (EV.SHAPE_QUICK_STYLE)info.get(1);
		
		// Any type other than 4 or 5 returns 0 without reading a preset.
		int shape = 0;
		
		if(type == 4)
			 shape = shapetype.nShapeThemePreset;
		else if(type == 5)
			 shape = shapetype.nLineThemePreset;
		
		return shape;
	}
	
	/*
	 *	프레임 타입(4: 도형, 5: 선)의 테마 프리셋 설정하기 
	 */
	@Override
	public void setDuration(int type, int value) {
		
		
		Hashtable<Integer, Object> info =  EvShapeInterfaceUtil.getShapeInfo(1);
		EV.SHAPE_QUICK_STYLE frametype = (EV.SHAPE_QUICK_STYLE)info.get(1);
		
		if(frametype == null)
		{
			throw new NullPointerException("QuickStyle Info is NULL, request Selector = 1");
		}
		
		// The frame type is stored as given even when it is neither 4 nor 5. In that case no
		// preset changes, but the new frame type is still written back.
		frametype.nQuickStyleFrameType = type;
		
		if(type == 4)
			 frametype.nShapeThemePreset = value;
		else if(type == 5)
			 frametype.nLineThemePreset = value;
			
		info.put(1, frametype);
		EvShapeInterfaceUtil.setShapeInfo(info, true);
		
	}
	
	/**
	 * True for every mode except 1. In mode 1 it is true only when evBridge is non-null and
	 * reports version 14 or higher: version 13 gives false, and a null evBridge also gives false.
	 */
	private boolean isNewCompatibilityMode(){
		
		boolean result = false;
		
		if (getMode() == 1)
		{
			if(evBridge != null)
			{
				result = (evBridge.IGetCompatibilityModeVersion() >= 14);
			}
		}
		else
			result = true;
	
		return result;
	}
	
	/*
	 *	선 색상, 두께, 대시 종류 설정
	 */

	@Override
	public void setTransitionOption(int repeat_count, int interval, int duration) {
		
		// By the code, repeat_count becomes the solid line color, interval the line width and
		// duration the dash type. Line color selector 1 and palette index 0 are set alongside the
		// explicit color.
		Hashtable<Integer, Object> info =  EvShapeInterfaceUtil.getShapeInfo(12);
		EV.SHAPE_LINE_COLOR color = (EV.SHAPE_LINE_COLOR)info.get(4);
		EV.SHAPE_LINE_STYLE line = (EV.SHAPE_LINE_STYLE)info.get(8);
		
		color.nSolidColor.nColor = repeat_count;
		line.nWidth = interval;
		line.nDashType = duration;
		color.nLineColorSelector = 1;
		color.nSolidColor.nThemePaletteIndex = 0x00;
		
		EvShapeInterfaceUtil.setShapeInfo(info, true);
	}

	/*
	 *  선택된 도형을 지정한 도형 ID로 변경
	 */
	@Override
	public void setRepeat(int type) {
		
		Hashtable<Integer, Object> info =  EvShapeInterfaceUtil.getShapeInfo(131072);
		EV.SHAPE_EDIT edit = (EV.SHAPE_EDIT)info.get(131072);
		
		// The missing-entry case is reported with an explicit message before any field is touched.
		if(edit == null)
		{
			throw new NullPointerException("shapeEdit Info is NULL, request Selector = 131072");
		}
		edit.nEditShapeSelector = 1;
		edit.nShapeID = type;
		
		info.put(131072, edit);
		EvShapeInterfaceUtil.setShapeInfo(info, true);
	}
	
	/**
	 * These getters return PlaybackOptions values with no caching or conversion.
	 */
	@Override
	public int getShapeStyleN() {
		return PlaybackOptions.getShapeStyleN();
	}
	
	@Override
	public int getShapeStyleO() {
		return PlaybackOptions.getShapeStyleO();
	}
	
	@Override
	public ChartSeriesInfo getShapeStyleP() {
		// A fresh ChartSeriesInfo is allocated on every call and passed in. The result is whatever
		// PlaybackOptions returns.
		ChartSeriesInfo info = new ChartSeriesInfo();
		return PlaybackOptions.getShapeStyleP(info);
	}
	
	@Override
	public ChartPointInfo getShapeStyleQ() {
		ChartPointInfo info = new ChartPointInfo();
		return PlaybackOptions.getShapeStyleQ(info);
	}
	
	@Override
	public int getShapeStyleR() {
		return PlaybackOptions.getShapeStyleR();
	}
	
	@Override
	public float getShapeStyleS() {
		return PlaybackOptions.getShapeStyleS();
	}
	
	@Override
	public int getShapeStyleT() {
		return PlaybackOptions.getShapeStyleT();
	}
	
	/**
	 * Created once by getParams and reused afterwards, so every call returns the same object with
	 * its fields overwritten; an earlier result held by a caller changes too.
	 */
	private TransitionParams gradient;

	@Override
	public TransitionParams getParams() {
		
		if(gradient == null)
			gradient = new TransitionParams();
		
		Hashtable<Integer, Object> info =  EvShapeInterfaceUtil.getShapeInfo(2);// 채움색 정보
		EV.SHAPE_FILL fillinfo = (EV.SHAPE_FILL)info.get(2);	
		
		// The stored angle is truncated into width, so 45.7 becomes 45, and the gradient type goes
		// into height.
		gradient.width = (int)fillinfo.stGradientFill.fGradientAngle;
		gradient.height = fillinfo.stGradientFill.nGradientType;
		
		// Only stored direction 9 maps back to FROM_CENTER; every linear direction written by
		// setParams reads back as INVALID.
		if(fillinfo.stGradientFill.nGradientDirection == 9)
			gradient.direction = TransitionDirection.FROM_CENTER;
		else
			gradient.direction = TransitionDirection.INVALID;
		
		return gradient;
		
	}
	
	@Override
	public void setParams(TransitionParams params) {
		
		
		Hashtable<Integer, Object> info =  EvShapeInterfaceUtil.getShapeInfo(2);// 채움색 정보
		EV.SHAPE_FILL fillinfo = (EV.SHAPE_FILL)info.get(2);	
		
		// Every call writes a two-stop gradient at locations 0 and 100 with preset 0, and uses
		// params.stepDuration and params.interval as the two stop colors. A null direction throws
		// at the switch.
		fillinfo.nFillSelector = 2;// = 그라디에션 설정시
		
		fillinfo.stGradientFill.nGradientType = 1;
		fillinfo.stGradientFill.nGradientStopNumbers = 2;
		fillinfo.stGradientFill.nPreset = 0;
		
		fillinfo.stGradientFill.stGradientStop[0].nGradientStopLocation = 0;
		fillinfo.stGradientFill.stGradientStop[1].nGradientStopLocation = 100;
		
		// The eight linear directions map to codes 1 to 8 (DOWN 1, UP 2, LEFT 3, RIGHT 4,
		// diagonals 5 to 8). Every other direction, FROM_CENTER included, maps to 0.
		int gradientdirectionvalue = 0;
		
		switch(params.direction)
		{		
		case INVALID :
			gradientdirectionvalue = 0;
			break;
		
		case RIGHT:		
			gradientdirectionvalue = 4;
			break;
		case LEFT:
			gradientdirectionvalue = 3;
			break;			
		case DOWN:
			gradientdirectionvalue = 1;
			break;
		case UP:		
			gradientdirectionvalue = 2;
			break;
		case TOP_LEFT_TO_BOTTOM_RIGHT :
			gradientdirectionvalue = 5;
			break;
		case BOTTOM_RIGHT_TO_TOP_LEFT :
			gradientdirectionvalue = 8;
			break;
		case BOTTOM_LEFT_TO_TOP_RIGHT :
			gradientdirectionvalue = 7;
			break;
		case TOP_RIGHT_TO_BOTTOM_LEFT:
			gradientdirectionvalue = 6;
			break;
			
		case HORIZONTAL_IN :
			gradientdirectionvalue = 0;
			break;
		case HORIZONTAL_OUT :
			gradientdirectionvalue = 0;
			break;
		case VERTICAL_IN :
			gradientdirectionvalue = 0;
			break;
		case VERTICAL_OUT:
			gradientdirectionvalue = 0;
			break;
			
		case FROM_CENTER :
			gradientdirectionvalue = 0;
			break;
			
		case FROM_BOTTOM_LEFT_CORNER:
			gradientdirectionvalue = 0;
			break;
		case FROM_BOTTOM_RIGHT_CORNER:
			gradientdirectionvalue = 0;
			break;
		case FROM_TOP_LEFT_CORNER:
			gradientdirectionvalue = 0;
			break;
		case FROM_TOP_RIGHT_CORNER:
			gradientdirectionvalue = 0;
			break;
		case LINEAR_ANGLE:
			gradientdirectionvalue = 0;
			break;
		default:
			gradientdirectionvalue = 0;
			break;
		}
		
		float angle = 0;
		boolean isnewtype = false;
		
		if (getMode() == 1)
		{
			if(evBridge != null)
			{
				// True only in mode 1 with a non-null evBridge reporting a version below 14. This
				// is the inverse of isNewCompatibilityMode, except that both are false in mode 1
				// when evBridge is null.
				isnewtype = (evBridge.IGetCompatibilityModeVersion() < 14);
			}			
		}
		
		// This branch uses gradient type 2 for FROM_CENTER instead of 3, never writes an angle,
		// leaves the stop palette indexes as they were, and returns before the shared code below.
		if(isnewtype){//호환모드 13이하 버전
			
			if(params.direction.equals(TransitionDirection.FROM_CENTER))
			{
				fillinfo.stGradientFill.nGradientType = 2;
				fillinfo.stGradientFill.nGradientDirection = 9;
			}
			else 
				fillinfo.stGradientFill.nGradientDirection = gradientdirectionvalue;
			
			fillinfo.stGradientFill.stGradientStop[0].nGradientStopColor.nColor = params.stepDuration;
			fillinfo.stGradientFill.stGradientStop[1].nGradientStopColor.nColor = params.interval;
			
			EvShapeInterfaceUtil.setShapeInfo(info, true);
			
			return;
		}
		
		// Mode 6 also sets blur and offsets, placing the start at 0 or 100 per axis; for example,
		// LEFT gives offset (100, 0) with angle 90. FROM_CENTER sets offset (50, 50) with angle 0,
		// and directions outside the listed cases keep angle 0 and their previous offsets.
		if(getMode() == 6)
		{		
			fillinfo.stGradientFill.nGBlur = 0xFF;
			fillinfo.stGradientFill.nGBlurCenter = 50;			
			
			switch(params.direction)
			{				
			case RIGHT:	
				fillinfo.stGradientFill.nXOffset = 0;
				fillinfo.stGradientFill.nYOffset = 0;				
				angle = 90;
				break;			
			case LEFT:
				fillinfo.stGradientFill.nXOffset = 100;
				fillinfo.stGradientFill.nYOffset = 0;
				angle = 90;
				break;			
			case DOWN:
				fillinfo.stGradientFill.nXOffset = 0;
				fillinfo.stGradientFill.nYOffset = 0;					
				angle = 0;
				break;		
			case UP:			
				fillinfo.stGradientFill.nXOffset = 0;
				fillinfo.stGradientFill.nYOffset = 100;
				angle = 0;
				break;		
				
			case TOP_LEFT_TO_BOTTOM_RIGHT :					
				fillinfo.stGradientFill.nXOffset = 100;
				fillinfo.stGradientFill.nYOffset = 100;
				angle = 135;
				break;				
			case BOTTOM_RIGHT_TO_TOP_LEFT :					
				fillinfo.stGradientFill.nXOffset = 0;
				fillinfo.stGradientFill.nYOffset = 0;	
				angle = 135;
				break;			
			case BOTTOM_LEFT_TO_TOP_RIGHT :				
				fillinfo.stGradientFill.nXOffset = 100;
				fillinfo.stGradientFill.nYOffset = 0;	
				angle = 45;				
				break;			
			case TOP_RIGHT_TO_BOTTOM_LEFT:				
				fillinfo.stGradientFill.nXOffset = 0;
				fillinfo.stGradientFill.nYOffset = 100;	
				angle = 45;
				break;		
			case FROM_CENTER :
				fillinfo.stGradientFill.nXOffset = 50;
				fillinfo.stGradientFill.nYOffset = 50;
				break;
			}		
		}
		else
		{
			// Outside mode 6: RIGHT 0, DOWN 90, LEFT 180, UP 270, and the diagonals 45, 135, 225
			// or 315. All non-linear directions get 0.
			switch(params.direction)
			{
			case INVALID :
				angle = 0;
				break;
			case RIGHT:		
				angle = 0;			
				break;
			case LEFT:
				angle = 180;
				break;			
			case DOWN:
				angle = 90;
				break;
			case UP:		
				angle = 270;
				break;
			case TOP_LEFT_TO_BOTTOM_RIGHT :					
				angle = 45;
				break;
			case BOTTOM_RIGHT_TO_TOP_LEFT :					
				angle = 225;
				break;
			case BOTTOM_LEFT_TO_TOP_RIGHT :
				angle = 315;
				break;
			case TOP_RIGHT_TO_BOTTOM_LEFT:
				angle = 135;
				break;
			case HORIZONTAL_IN :
				angle = 0;
				break;
			case HORIZONTAL_OUT :
				angle = 0;
				break;
			case VERTICAL_IN :
				angle = 0;
				break;
			case VERTICAL_OUT:
				angle = 0;
				break;
			case FROM_CENTER :
				angle = 0;				
				break;
			case FROM_BOTTOM_LEFT_CORNER:
				angle = 0;				
				break;
			case FROM_BOTTOM_RIGHT_CORNER:
				angle = 0;
				break;
			case FROM_TOP_LEFT_CORNER:
				angle = 0;				
				break;
			case FROM_TOP_RIGHT_CORNER:
				angle = 0;				
				break;
			case LINEAR_ANGLE:
				angle = 0;				
				break;
			default:
				angle = 0;	
				break;
			}					
		}
		
		// FROM_CENTER forces gradient type 3 and direction 9, the value getParams recognises, and
		// leaves the stored angle alone. Other directions store the computed angle and direction
		// code.
		if(params.direction.equals(TransitionDirection.FROM_CENTER))
		{
			fillinfo.stGradientFill.nGradientType = 3;
			fillinfo.stGradientFill.nGradientDirection = 9;	
		}
		else
		{	
			fillinfo.stGradientFill.fGradientAngle = angle;			
			fillinfo.stGradientFill.nGradientDirection = gradientdirectionvalue;			
		}		
		fillinfo.stGradientFill.stGradientStop[0].nGradientStopColor.nColor = params.stepDuration;
		fillinfo.stGradientFill.stGradientStop[1].nGradientStopColor.nColor = params.interval;
		// Both stops get palette index 0 alongside their explicit colors, which the pre-14 branch
		// does not do.
		fillinfo.stGradientFill.stGradientStop[0].nGradientStopColor.nThemePaletteIndex = 0;
		fillinfo.stGradientFill.stGradientStop[1].nGradientStopColor.nThemePaletteIndex = 0;
		
		EvShapeInterfaceUtil.setShapeInfo(info, true);
		
	}

	@Override
	public TransitionInfo startTransition(TransitionInfo transitionInfo) {
		
		// Null input returns a new TransitionInfo without calling the engine, so it is not the
		// caller's object.
		if(transitionInfo == null)
		{
			return new TransitionInfo();
		}
		
		EV.DRAW_GRADIENTCOLOR_INFO info = evBridge.EV().getGradientDrawInfo();

		// Field mapping, used both ways: reverse to bBright, loop to bSupport, duration to
		// lColor1, delay to lColor2, endTime to lColor3, startTime to lSelectedColor.
		info.bBright = transitionInfo.reverse;
		info.bSupport = transitionInfo.loop;	
		info.lColor1 = transitionInfo.duration;
		info.lColor2 = transitionInfo.delay;
		info.lColor3 = transitionInfo.endTime;
		info.lSelectedColor = transitionInfo.startTime;
		
		// info is replaced by the engine's returned object, so the copy-back below reads the
		// engine's answer rather than the values just written.
		info = evBridge.IGetGradientDrawColorInfo(info);
	
		// 엔진 결과를 전달받은 객체에 그대로 채워 돌려준다
		transitionInfo.reverse = info.bBright;
		transitionInfo.loop = info.bSupport;	
		transitionInfo.duration = info.lColor1;
		transitionInfo.delay = info.lColor2;
		transitionInfo.endTime = info.lColor3;
		transitionInfo.startTime = info.lSelectedColor;
		
		return transitionInfo;
	}
	@Override
	public int getShapeStyleU() {
		return PlaybackOptions.getShapeStyleU();
	}
	@Override
	public int getShapeStyleV() {
		return PlaybackOptions.getShapeStyleV();
	}
	
	@Override
	public long getShapeStyleW() {
		return PlaybackOptions.getShapeStyleW();
	}
	
	@Override
	public boolean isRunning() {
		
		// True whenever the fill has a picture texture detail object, whatever the current fill
		// selector is.
		Hashtable<Integer, Object> info =  EvShapeInterfaceUtil.getShapeInfo(2);// 채움색 정보
		EV.SHAPE_FILL fillinfo = (EV.SHAPE_FILL)info.get(2);	
		
		if(fillinfo.stPictureFill.stPictureTextureDetail != null)
			return true;
		
		return false;
	}
	@Override
	public void setShapeStyleEx(int value1, int value2) {
		PlaybackOptions.setShapeStyleEx(value1, value2);
	}
	
	@Override
	public void setShapeStyleFlag(int flag, int mask, boolean value) {
		PlaybackOptions.setShapeStyleFlag(flag, mask, value);
	}
		
		@Override
		public void setMultiSelect(boolean isMultiSleect) {
			// evBridge is used here without a null check, as in setFrameGroup and
			// isSheetObjClicked, so it must be set before these run. true maps to 1 and false to
			// 0.
			if(isMultiSleect)
				evBridge.ISetMultiSelect(1);
			else
				evBridge.ISetMultiSelect(0);
		}
		@Override
		public void setFrameGroup(boolean isGroup) {
			// Grouping sends 0x01 and ungrouping 0x02, so both requests reach the engine as
			// distinct non-zero values.
			if(isGroup)
				evBridge.ISetFrameGroup(0x01);
			else
				evBridge.ISetFrameGroup(0x02);
		}
		
		@Override
		public boolean isSheetObjClicked() {
			
			return evBridge.ISheetIsObjClicked();
		}
}
