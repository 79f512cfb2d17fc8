package com.privenex.office.editcontrol;

/** Caret and editing state of the document, as the engine reports it. */
public final class CaretInfo {
	public int caretMode;
	/** status bits: 1 undo possible, 2 redo possible, 0x10 text being edited, ... */
	public int statusOp;
	public int objectType;
	public int statusOpEx;
}
