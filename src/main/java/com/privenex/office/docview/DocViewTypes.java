/*
 * An empty marker interface whose nested Listener declares no methods.
 */
package com.privenex.office.docview;

public interface DocViewTypes {
	interface Listener {
	}
}
