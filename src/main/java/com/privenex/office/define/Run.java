package com.privenex.office.define;

/** Insert actions that DocEditFunction.runAction runs (see ActionSwitchMap.caseIds). */
public final class Run {

    /**
     * Values 101 to 107 are consecutive; a new insert action needs a value not already taken here.
     */
    public static final int RUN_INSERT_TABLE = 101;
    public static final int RUN_INSERT_CHART = 102;
    public static final int RUN_INSERT_GALLERY = 103;
    public static final int RUN_INSERT_CAMERA = 104;
    public static final int RUN_INSERT_VIDEO = 105;
    public static final int RUN_INSERT_MOVIE = 106;
    public static final int RUN_INSERT_HYPERLINK = 107;

    private Run() {
    }
}
