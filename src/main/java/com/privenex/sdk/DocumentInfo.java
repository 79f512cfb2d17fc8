package com.privenex.sdk;

import java.util.ArrayList;

public interface DocumentInfo {

    String getTitle();

    ArrayList<String> getNames();

    boolean isReady();

    int getSize();

    /** the same answers, under the names the save menus use: the names, whether to confirm, and the message */
    default ArrayList<String> getItemNames() {
        return getNames();
    }

    default ArrayList<String> getFileNames() {
        return getNames();
    }

    default boolean isConfirmNeeded() {
        return isReady();
    }

    default boolean isSaveDirect() {
        return !isReady();
    }

    default String getConfirmMessage() {
        return getTitle();
    }

    default String getSaveMessage() {
        return getTitle();
    }

}
