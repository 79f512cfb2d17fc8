package com.privenex.docs.state;

import com.privenex.office.evengine.EvInterface;

/** Edit state of the open document. */
public final class DocumentEditState {
    private DocumentEditState() {
    }

    /** Marks the document modified, so that closing it asks to save. */
    public static void markModified() {
        EvInterface.getInterface().ISetForceDocumentModified(true);
    }
}
