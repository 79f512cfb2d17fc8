/*
 * Supplies an ActionBarController; implementers define getDocumentController, and
 * getActionBarController delegates to it.
 */
package com.privenex.document.extension.actionbar;

public interface DocumentControllerProvider {
	public ActionBarController getDocumentController();

	default ActionBarController getActionBarController() {
		return getDocumentController();
	}
}
