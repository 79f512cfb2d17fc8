/*
 * Int codes of the export and insert document function commands.
 */
package com.privenex.office.action;

/** Document function commands (DocumentFunctions.handleCommand / handleInsertCommand). */
public final class ActionType {

    public static final int EXPORT = 2;
    public static final int INSERT = 23;

    private ActionType() {
    }
}
