/*
 * Builds two lookup tables, filled once when the class loads, that turn a gradient direction or a
 * fill type into a small case number for switch statements elsewhere in the panel kit.
 */
package com.privenex.polarisoffice6.panel.kit;

import com.privenex.engine.command.format.GradientFormat;
import com.privenex.engine.command.format.ShapeFormatTypes;

/* synthetic */ final class FillSwitchMaps {
	/**
	 * Indexed by a direction's ordinal and holding case numbers 1 to 8, while any direction not
	 * set below stays 0.
	 */
	static final int[] gradientDirectionSwitchMap = new int[GradientFormat.Direction.values().length];
	static final int[] fillTypeSwitchMap;

	static {
		// Each entry sits in its own try, so a constant that is missing at run time leaves only
		// that slot at 0 and the other entries are still filled.
		try {
			gradientDirectionSwitchMap[GradientFormat.Direction.TOP_LEFT_TO_BOTTOM_RIGHT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			gradientDirectionSwitchMap[GradientFormat.Direction.DOWN.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			gradientDirectionSwitchMap[GradientFormat.Direction.TOP_RIGHT_TO_BOTTOM_LEFT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			gradientDirectionSwitchMap[GradientFormat.Direction.RIGHT.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			gradientDirectionSwitchMap[GradientFormat.Direction.LEFT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			gradientDirectionSwitchMap[GradientFormat.Direction.BOTTOM_LEFT_TO_TOP_RIGHT.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			gradientDirectionSwitchMap[GradientFormat.Direction.UP.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			gradientDirectionSwitchMap[GradientFormat.Direction.BOTTOM_RIGHT_TO_TOP_LEFT.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		// Indexed by the fill-type constant minus one, so a constant of 1 fills slot 0.
		fillTypeSwitchMap = new int[ShapeFormatTypes.FillType.values().length];
		try {
			fillTypeSwitchMap[ShapeFormatTypes.FillType.NONE - 1] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			fillTypeSwitchMap[ShapeFormatTypes.FillType.SOLID - 1] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			fillTypeSwitchMap[ShapeFormatTypes.FillType.GRADIENT - 1] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
