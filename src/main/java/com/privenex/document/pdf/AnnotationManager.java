package com.privenex.document.pdf;

import com.privenex.office.evengine.EV;

import java.util.ArrayList;

/**
 * The annotations the user has deleted from the annotation list, in order, until the engine
 * reports each removal (OnPDFRemoveAnnotation takes the last one to redraw its page).
 */
public final class AnnotationManager {
    private static AnnotationManager instance;

    public final ArrayList<EV.PDF_ANNOT_ITEM> annotList = new ArrayList<EV.PDF_ANNOT_ITEM>();

    public static synchronized AnnotationManager getInstance() {
        if (instance == null)
            instance = new AnnotationManager();
        return instance;
    }

    /** Queues an annotation that is being removed from the document. */
    public final void removeAnnotation(EV.PDF_ANNOT_ITEM item) {
        annotList.add(item);
    }
}
