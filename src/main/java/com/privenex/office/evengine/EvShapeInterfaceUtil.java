/*
 * Reads a shape's formatting from the engine and writes it back, one kind of formatting per
 * selector bit. getShapeInfo turns a bit mask into a table keyed by those single-bit selectors.
 * setShapeInfo takes a table of that form, fills one SHAPE_PROPERTY from it and applies it to the
 * engine in a single ISetShapeProperty call. Both methods go through the shared
 * EvInterface.getInterface() instance. A table read by the first method can therefore be edited
 * and handed straight to the second.
 */
package com.privenex.office.evengine;

import java.util.Hashtable;

/**
 * 도형 서식 정보를 선택자(EV_SHAPE_FORMAT_SELECTOR 비트) 단위로 엔진에서 읽고 되돌려 쓴다.
 * getShapeInfo(mask)는 mask에 켜진 비트마다 해당 정보를 담고, setShapeInfo는 담긴 정보를 한 번에 적용한다.
 */
public class EvShapeInterfaceUtil {

	/**
	 * Each selector is a distinct power of two, so selectors can be ORed into one mask and tested
	 * with a bitwise AND.
	 */
	public static final int QUICK_STYLE			= 1;
	public static final int FILL				= 2;
	public static final int LINE_COLOR			= 4;
	public static final int LINE_STYLE			= 8;
	public static final int SHADOW				= 16;
	public static final int REFLECTION			= 32;
	public static final int GLOW				= 64;
	public static final int SOFTEDGE			= 128;
	public static final int FORMAT_3D			= 256;
	public static final int ROTATION_3D			= 512;
	public static final int PICTURE_CORRECTION	= 1024;
	public static final int PICTURE_COLOR		= 2048;
	public static final int ARTISTIC_EFFECT		= 4096;
	public static final int SIZE				= 16384;
	public static final int LOCATION			= 32768;
	public static final int TEXTBOX				= 65536;
	public static final int SHAPE_EDIT			= 131072;

	/**
	 * Only the formatting whose bit is set in mask is fetched, and its entry is keyed by that bit.
	 * For example, FILL|SHADOW = 18 yields two entries, keyed 2 and 16. A mask of 0 returns an
	 * empty table, and bits that match no selector are ignored.
	 */
	public static Hashtable<Integer, Object> getShapeInfo(int mask) {
		EvInterface evInterface = EvInterface.getInterface();
		Hashtable<Integer, Object> info = new Hashtable<Integer, Object>();
		if ((mask & QUICK_STYLE) != 0)			info.put(QUICK_STYLE, evInterface.IGetShapeQuickStyleInfo());
		if ((mask & FILL) != 0)					info.put(FILL, evInterface.IGetShapeFillInfo());
		if ((mask & LINE_COLOR) != 0)			info.put(LINE_COLOR, evInterface.IGetShapeLineColorInfo());
		if ((mask & LINE_STYLE) != 0)			info.put(LINE_STYLE, evInterface.IGetShapeLineStyleInfo());
		if ((mask & SHADOW) != 0)				info.put(SHADOW, evInterface.IGetShapeShadowInfo());
		if ((mask & REFLECTION) != 0)			info.put(REFLECTION, evInterface.IGetShapeReflectionInfo());
		if ((mask & GLOW) != 0)					info.put(GLOW, evInterface.IGetShapeGlowInfo());
		if ((mask & SOFTEDGE) != 0)				info.put(SOFTEDGE, evInterface.IGetShapeSoftEdgeInfo());
		if ((mask & FORMAT_3D) != 0)			info.put(FORMAT_3D, evInterface.IGetShape3DFormatInfo());
		if ((mask & ROTATION_3D) != 0)			info.put(ROTATION_3D, evInterface.IGetShape3DRotationInfo());
		if ((mask & PICTURE_CORRECTION) != 0)	info.put(PICTURE_CORRECTION, evInterface.IGetShapePictureCorrectionInfo());
		if ((mask & PICTURE_COLOR) != 0)		info.put(PICTURE_COLOR, evInterface.IGetShapePictureColorInfo());
		if ((mask & ARTISTIC_EFFECT) != 0)		info.put(ARTISTIC_EFFECT, evInterface.IGetShapeArtisticEffectInfo());
		if ((mask & SIZE) != 0)					info.put(SIZE, evInterface.IGetShapeSizeInfo());
		if ((mask & LOCATION) != 0)				info.put(LOCATION, evInterface.IGetShapeLocationInfo());
		if ((mask & TEXTBOX) != 0)				info.put(TEXTBOX, evInterface.IGetShapeTextBoxInfo());
		if ((mask & SHAPE_EDIT) != 0)			info.put(SHAPE_EDIT, evInterface.IGetShapeEditInfo());
		return info;
	}

	public static void setShapeInfo(Hashtable<Integer, Object> info, boolean changed) {
		// With no table, or when nothing was marked changed, the engine is not called at all.
		if (info == null || !changed)
			return;
		EvInterface evInterface = EvInterface.getInterface();
		// SHAPE_PROPERTY is an inner class of EV, so it is created through the engine's EV()
		// instance.
		EV.SHAPE_PROPERTY property = evInterface.EV().new SHAPE_PROPERTY();
		int mask = 0;
		// A Hashtable holds no null keys or values, so every selector unboxes and every value is
		// non-null. A value of the wrong type for its selector throws ClassCastException at its
		// cast.
		for (Integer selector : info.keySet()) {
			Object value = info.get(selector);
			switch (selector) {
			case QUICK_STYLE:			property.stQuickStyle = (EV.SHAPE_QUICK_STYLE) value; break;
			case FILL:					property.stFill = (EV.SHAPE_FILL) value; break;
			case LINE_COLOR:			property.stLineColor = (EV.SHAPE_LINE_COLOR) value; break;
			case LINE_STYLE:			property.stLineStyle = (EV.SHAPE_LINE_STYLE) value; break;
			case SHADOW:				property.stShadow = (EV.SHAPE_SHADOW) value; break;
			case REFLECTION:			property.stReflection = (EV.SHAPE_REFLECTION) value; break;
			case GLOW:					property.stGlow = (EV.SHAPE_GLOW) value; break;
			case SOFTEDGE:				property.stSoftEdge = (EV.SHAPE_SOFTEDGE) value; break;
			case FORMAT_3D:				property.st3DFormat = (EV.SHAPE_3D_FORMAT) value; break;
			case ROTATION_3D:			property.st3DRotation = (EV.SHAPE_3D_ROTATION) value; break;
			case PICTURE_CORRECTION:	property.stPictureCorrection = (EV.SHAPE_PICTURE_CORRECTION) value; break;
			case PICTURE_COLOR:			property.stPictureColor = (EV.SHAPE_PICTURE_COLOR) value; break;
			case ARTISTIC_EFFECT:		property.stArtisticEffect = (EV.SHAPE_ARTISTIC_EFFECT) value; break;
			case SIZE:					property.stSize = (EV.SHAPE_SIZE) value; break;
			case LOCATION:				property.stLocation = (EV.SHAPE_LOCATION) value; break;
			case TEXTBOX:				property.stTextBox = (EV.SHAPE_TEXTBOX) value; break;
			case SHAPE_EDIT:			property.stShapeEdit = (EV.SHAPE_EDIT) value; break;
			// A key that is no selector is skipped before the OR below, so it never reaches the
			// mask sent to the engine.
			default:					continue;
			}
			// The mask grows with each recognised key. For example, keys FILL and SIZE give 2 |
			// 16384 = 16386.
			mask |= selector;
		}
		// The same mask is stored in the property and also passed as the first argument. An empty
		// table still makes the call, with mask 0.
		property.nShapeFormatSelector = mask;
		evInterface.ISetShapeProperty(mask, true, property);
	}
}
