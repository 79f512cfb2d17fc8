/*
 * Two lookup tables, filled once when the class loads, turn an action number or an OfficeCommand
 * into the small case number that a switch in DocEditFunction branches on. An entry left at 0
 * sends that input to the default path.
 */
package com.privenex.document.function;

import com.privenex.office.OfficeConstants.OfficeCommand;
import com.privenex.office.OfficeConstants.PanelEvent;
import com.privenex.office.define.Run;

/**
 * Maps the actions and insert commands that DocEditFunction handles itself to the cases of
 * its switches; 0 leaves the action to DocumentFunction.
 */
final class ActionSwitchMap {

    /** case of runAction, by action - 1 */
    static final int[] caseIds = new int[128];

    /** case of onInsertRequest, by OfficeCommand.ordinal() */
    static final int[] commandCaseIds = new int[OfficeCommand.values().length];

    static {
        // Each index is the constant minus one, so every action set here must lie between 1 and
        // 128; a larger one would throw while the class initialises.
        caseIds[Run.RUN_INSERT_TABLE - 1] = 1;
        caseIds[Run.RUN_INSERT_CHART - 1] = 2;
        caseIds[Run.RUN_INSERT_GALLERY - 1] = 3;
        caseIds[Run.RUN_INSERT_CAMERA - 1] = 4;
        caseIds[Run.RUN_INSERT_VIDEO - 1] = 5;
        // Video and movie insertion share case 5, so one switch branch serves both.
        caseIds[Run.RUN_INSERT_MOVIE - 1] = 5;
        caseIds[Run.RUN_INSERT_HYPERLINK - 1] = 6;
        // Panel events share this table with the Run actions; if a panel event had the same number
        // as a Run action, the later line here would overwrite the earlier entry.
        caseIds[PanelEvent.HIDE_EDIT_PANEL - 1] = 7;
        caseIds[PanelEvent.HIDE_COMPONENT_EDIT_PANEL - 1] = 8;
        caseIds[PanelEvent.SHOW_EDIT_PANEL - 1] = 9;
        caseIds[PanelEvent.HIDE_PPT_CHECK - 1] = 14;

        // This table is indexed by ordinal and sized from values().length, so every OfficeCommand
        // has a slot and unlisted ones stay 0.
        commandCaseIds[OfficeCommand.ON_PASTE.ordinal()] = 1;
        commandCaseIds[OfficeCommand.ON_INSERT_BLANK_IMAGE.ordinal()] = 2;
        commandCaseIds[OfficeCommand.ON_INSERT_BLANK_GALLERY.ordinal()] = 3;
        commandCaseIds[OfficeCommand.ON_INSERT_BLANK_MOVIE.ordinal()] = 4;
        commandCaseIds[OfficeCommand.ON_INSERT_BLANK_CAMERA.ordinal()] = 5;
        commandCaseIds[OfficeCommand.ON_INSERT_BLANK_VIDEO.ordinal()] = 6;
        commandCaseIds[OfficeCommand.ON_INSERT_BLANK_TABLE.ordinal()] = 7;
        commandCaseIds[OfficeCommand.ON_INSERT_BLANK_CHART.ordinal()] = 8;
    }

    private ActionSwitchMap() {
    }
}
