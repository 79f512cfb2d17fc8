/*
 * A single-method contract for objects that can be asked to refresh.
 */
package com.privenex.office.docview.view;

public interface Refreshable
{
    public void refresh();
}
