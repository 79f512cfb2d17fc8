package com.privenex.document.function;

/** A function started by a touch on a document object (a link, a picture): ObjectClickHandler. */
public interface ActionListener extends DocFunction {

    void start2();

    @Override
    default void start() {
        start2();
    }
}
