/*
 * Groups engine constant sets as nested interfaces inside one top-level interface, so a class
 * picks a set by naming EvConstants and the set in its implements clause. Every nested type here
 * is implicitly public and static, as Java requires of member types of an interface, so each can
 * be implemented or referenced without an enclosing instance. The nested interfaces declare no
 * members and do not extend one another. None of them holds state or needs calls in any order.
 */
package com.privenex.office.evengine;

// 엔진 상수 묶음: 화면 쪽 클래스들이 필요한 묶음을 implements 한다
public interface EvConstants {

	/**
	 * Implementing this or any sibling makes that nested interface a supertype of the class, so an
	 * instanceof check against it is true for every implementer.
	 */
	interface EV_BOOKMARK_EDITOR_MODE {
	}

	interface EV_BORDER_STYLE {
	}

	interface EV_BULLET_NUMBERING {
	}

	interface EV_CARET_DIRECTION_TYPE {
	}

	interface EV_CARET_MARK {
	}

	interface EV_CELL_DELETE_MODE {
	}

	interface EV_CELL_INSERT_DELETE {
	}

	interface EV_CELL_INSERT_MODE {
	}

	interface EV_CHART_BAR_TYPE {
	}

	interface EV_CHART_EFFECT {
	}

	interface EV_CHAR_INPUT {
	}

	interface EV_CLIPBOARD_MODE {
	}

	interface EV_CORENOTIFY2 {
	}

	interface EV_DOCTYPE {
	}

	interface EV_EDITOR_TYPE {
	}

	interface EV_EDIT_CURSOR_MODE {
	}

	interface EV_EDIT_OBJECT_BASE_TYPE {
	}

	interface EV_EDIT_OBJECT_POINT_TYPE {
	}

	interface EV_EDIT_OBJECT_TYPE {
	}

	/**
	 * Interfaces carry no instance fields, so a class can implement several of these bundles
	 * together without any clash over instance data.
	 */
	interface EV_ERROR_CODE {
	}

	interface EV_GUI_EVENT {
	}

	interface EV_HEADER_FOOTER_ACTION {
	}

	interface EV_HEADER_FOOTER_NAVIGATION {
	}

	interface EV_HEADER_FOOTER_TEMPLATE {
	}

	interface EV_HEADER_FOOTER_TYPE {
	}

	interface EV_HID_ACTION {
	}

	interface EV_IMAGE_MASK {
	}

	interface EV_INDENTATION {
	}

	interface EV_KEY_TYPE {
	}

	interface EV_MASK_ATT {
	}

	interface EV_MOVE_TYPE {
	}

	interface EV_PAGEBREAK_TYPE {
	}

	interface EV_PAGELAYOUT_SCOPE {
	}

	interface EV_PARAGRAPH_ALIGN {
	}

	interface EV_PARAGRAPH_MASK {
	}

	interface EV_PEN_MODE {
	}

	interface EV_REDO_UNDO {
	}

	interface EV_ROTATE_TYPE {
	}

	interface EV_SCROLL_COMMAND_TYPE {
	}

	interface EV_SCROLL_FACTOR_TYPE {
	}

	interface EV_SELECT_CELL_MODE {
	}

	interface EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET {
	}

	interface EV_SHAPE_3DROTATION_PRESET {
	}

	interface EV_SHAPE_FILL_SELECTOR {
	}

	interface EV_SHAPE_FORMAT_SELECTOR {
	}

	interface EV_SHAPE_GRADIENT_DIRECTION {
	}

	interface EV_SHAPE_GRADIENT_TYPE {
	}

	interface EV_SHAPE_LINE_ARROW_TYPE {
	}

	interface EV_SHAPE_LINE_STYLE_DASH {
	}

	interface EV_SHAPE_REFLECTION_PRESET {
	}

	interface EV_SHAPE_SHADOW_PRESET {
	}

	/**
	 * Implements clauses and qualified references must use this exact spelling, so renaming it
	 * breaks each of them.
	 */
	interface EV_SHEERT_CHART_DIMENSIONS {
	}

	interface EV_SHEET_AREA_SUB_CHART_TYPE {
	}

	interface EV_SHEET_BAR_SUB_CHART_TYPE {
	}

	interface EV_SHEET_BUBBLE_SUB_CHART_TYPE {
	}

	interface EV_SHEET_CHART_AXIS {
	}

	interface EV_SHEET_CHART_LEGEND {
	}

	interface EV_SHEET_CHART_SERIES {
	}

	interface EV_SHEET_CHART_TYPE {
	}

	interface EV_SHEET_COLUMN_SUB_CHART_TYPE {
	}

	interface EV_SHEET_DOUGHNUT_SUB_CHART_TYPE {
	}

	interface EV_SHEET_EDIT {
	}

	interface EV_SHEET_FORMAT {
	}

	interface EV_SHEET_LINE_SUB_CHART_TYPE {
	}

	interface EV_SHEET_PIE_SUB_CHART_TYPE {
	}

	interface EV_SHEET_RADAR_SUB_CHART_TYPE {
	}

	interface EV_SHEET_SCATTER_SUB_CHART_TYPE {
	}

	interface EV_SHEET_STOCK_SUB_CHART_TYPE {
	}

	interface EV_SHEET_SURFACE_SUB_CHART_TYPE {
	}

	interface EV_SLIDESHOW_PLAY_TYPE {
	}

	interface EV_SLIDE_TEMPLATE_TYPE {
	}

	/**
	 * EV_STATUS and EV_STATUS_EX are separate types with no extends link, so implementing one does
	 * not make a class an instance of the other.
	 */
	interface EV_STATUS {
	}

	interface EV_STATUS_EX {
	}

	interface EV_TABLE_STYLE_TYPE {
	}

	interface EV_TEXTMARK_DIRECTION_TYPE {
	}

	interface EV_TTS_REQUEST_TYPE {
	}

	interface EV_VKEYS {
	}

	interface EV_WORD_BULLET_TYPE {
	}

	interface EV_WORD_CELL_EQUAL_WIDTH_HEIGHT {
	}

	interface EV_WORD_CELL_MERGE_SEP {
	}

	/**
	 * A new set is added by declaring another nested interface in this body; it is then reachable
	 * as EvConstants followed by its name.
	 */
	interface EV_ZOOM_TYPE {
	}
}
