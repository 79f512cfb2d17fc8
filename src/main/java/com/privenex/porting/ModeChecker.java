/*
 * Reports whether dialog mode is allowed for a source value: false only for 5, and true for every
 * other int.
 */
package com.privenex.porting;

public class ModeChecker {

	protected static boolean isDialogModeAllowed(int from) {
		switch (from) {
		case 5:
			return false;

		default:
			return true;
		}
	}
}
