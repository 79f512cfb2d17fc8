/*
 * Adds no methods; it only gives the page allocation dialog an OpenInfoInterface type.
 */
package com.privenex.office.viewext;

import com.privenex.office.docview.OpenInfoInterface;

public interface PageAllocationDialog extends OpenInfoInterface {

}
