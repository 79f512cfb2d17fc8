package com.privenex.editor;

import com.privenex.engine.EngineCallbacks;

/** the editor's engine callbacks: the engine's own (EngineCallbacks), under the names the word editor uses */
public interface EditorCallbacks {

	/** what the engine reports to a word editor (ISetWordListener) */
	interface ViewActions extends EngineCallbacks.ViewActions {
	}
}
