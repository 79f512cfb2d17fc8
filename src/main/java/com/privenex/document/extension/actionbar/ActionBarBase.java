/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.privenex.document.extension.actionbar;

public abstract class ActionBarBase {
}
