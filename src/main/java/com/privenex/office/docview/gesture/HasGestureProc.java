/*
 * Gives access to the gesture processor a component holds.
 */
package com.privenex.office.docview.gesture;

public interface HasGestureProc {
    public DocViewProcessor getGestureProc();
}
