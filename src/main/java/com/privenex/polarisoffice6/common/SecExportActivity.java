/*
 * Declares an ExportActivity subclass that adds or overrides nothing of its own.
 */
package com.privenex.polarisoffice6.common;

public class SecExportActivity extends ExportActivity {
}
